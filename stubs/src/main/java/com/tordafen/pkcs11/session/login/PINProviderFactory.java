/* Stand-in for the maker's PKCS#11 library: PIN prompts, a password dialog and a wrong-PIN warning
 * owned by the parent's window, shown on the event dispatch thread. */
package com.tordafen.pkcs11.session.login;

import com.tordafen.exceptions.general.CancelException;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

public class PINProviderFactory {

	private Component parent;

	public void setParent(Component parent) {
		this.parent = parent;
	}

	public PINProvider create(PINProviderType type) {
		return new PINProvider() {
			@Override
			public char[] getPIN(String tokenLabel) throws CancelException {
				char[] pin = onEventThread(() -> {
					JPasswordField field = new JPasswordField(12);
					JPanel panel = new JPanel();
					panel.add(new JLabel("PIN of " + tokenLabel));
					panel.add(field);
					JOptionPane pane = new JOptionPane(panel, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION) {
						private static final long serialVersionUID = 1L;

						@Override
						public void selectInitialValue() {
							field.requestFocusInWindow();
						}
					};
					pane.createDialog(parent, "PIN").setVisible(true);
					return Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue()) ? field.getPassword() : null;
				});
				if (pin == null) {
					throw new CancelException("The user cancelled the PIN of " + tokenLabel);
				}
				return pin;
			}

			@Override
			public boolean retryAfterWrongPIN(String tokenLabel) {
				Integer answer = onEventThread(() -> JOptionPane.showConfirmDialog(parent, "Wrong PIN for " + tokenLabel + ". Try again?",
						"PIN", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE));
				return answer != null && answer == JOptionPane.OK_OPTION;
			}
		};
	}

	private static <T> T onEventThread(Callable<T> dialog) {
		FutureTask<T> task = new FutureTask<>(dialog);
		try {
			if (SwingUtilities.isEventDispatchThread()) {
				task.run();
			} else {
				SwingUtilities.invokeAndWait(task);
			}
			return task.get();
		} catch (InterruptedException | InvocationTargetException | java.util.concurrent.ExecutionException e) {
			return null;
		}
	}
}
