/* Stand-in for the maker's authentication library: asks the user for a user name and password in a
 * small dialog, and saves what was entered in the password manager. */
package com.tordafen.auth.urlconnection;

import com.tordafen.auth.credentials.CredentialsItem;
import com.tordafen.auth.credentials.ICredentialsRetriever;
import com.tordafen.commons.password.PasswordManager;

import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.lang.reflect.InvocationTargetException;
import java.net.Authenticator;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class InteractiveCredentialsRetriever implements ICredentialsRetriever {

	private final PasswordManager passwordManager;
	private final Authenticator.RequestorType requestorType;
	private final boolean save;

	public InteractiveCredentialsRetriever(PasswordManager passwordManager, Authenticator.RequestorType requestorType, boolean save) {
		this.passwordManager = passwordManager;
		this.requestorType = requestorType;
		this.save = save;
	}

	@Override
	public CredentialsItem retrieveCredentials(String realm, String scheme, String host, int port) {
		if (GraphicsEnvironment.isHeadless()) {
			return null;
		}
		CredentialsItem[] answer = new CredentialsItem[1];
		Runnable ask = () -> {
			JTextField username = new JTextField(20);
			JPasswordField password = new JPasswordField(20);
			JPanel panel = new JPanel(new GridLayout(0, 1));
			panel.add(new JLabel((requestorType == Authenticator.RequestorType.PROXY ? "Proxy " : "Server ") + host + ":" + port
					+ (realm == null ? "" : " (" + realm + ")")));
			panel.add(new JLabel("User name"));
			panel.add(username);
			panel.add(new JLabel("Password"));
			panel.add(password);
			if (JOptionPane.showConfirmDialog(null, panel, "Authentication", JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
				answer[0] = new CredentialsItem(username.getText(), password.getPassword());
			}
		};
		try {
			if (SwingUtilities.isEventDispatchThread()) {
				ask.run();
			} else {
				SwingUtilities.invokeAndWait(ask);
			}
		} catch (InterruptedException | InvocationTargetException e) {
			return null;
		}
		if (save && answer[0] != null) {
			passwordManager.put(host, port, realm, answer[0]);
		}
		return answer[0];
	}
}
