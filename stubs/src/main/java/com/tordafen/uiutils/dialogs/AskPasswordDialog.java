/* Stand-in for the maker's Swing utilities: a modal dialog that asks for a password, shown by its
 * constructor. */
package com.tordafen.uiutils.dialogs;

import com.tordafen.uiutils.DialogResult;

import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class AskPasswordDialog {

	private final JPasswordField passwordField = new JPasswordField(16);
	private DialogResult dialogResult = DialogResult.CANCEL;

	public AskPasswordDialog(Frame owner) {
		this(owner, "Password of the key", "Password");
	}

	public AskPasswordDialog(Frame owner, String prompt, String title) {
		JPanel panel = new JPanel();
		panel.add(new JLabel(prompt));
		panel.add(passwordField);
		JOptionPane pane = new JOptionPane(panel, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION) {
			private static final long serialVersionUID = 1L;

			@Override
			public void selectInitialValue() {
				passwordField.requestFocusInWindow();
			}
		};
		pane.createDialog(owner, title).setVisible(true);
		if (Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue())) {
			dialogResult = DialogResult.OK;
		}
	}

	public DialogResult getDialogResult() {
		return dialogResult;
	}

	/**
	 * The password typed; empty after a cancel.
	 */
	public char[] getPassword() {
		return dialogResult == DialogResult.OK ? passwordField.getPassword() : new char[0];
	}
}
