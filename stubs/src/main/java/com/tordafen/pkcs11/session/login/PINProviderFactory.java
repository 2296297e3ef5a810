/* Stand-in for the maker's PKCS#11 library: PIN prompts (the password dialog, asking for the PIN)
 * and a wrong-PIN (or wrong-password) warning, owned by the parent's window, shown on the event
 * dispatch thread. */
package com.tordafen.pkcs11.session.login;

import com.tordafen.exceptions.general.CancelException;
import com.tordafen.uiutils.DialogResult;
import com.tordafen.uiutils.dialogs.AskPasswordDialog;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.swing.JOptionPane;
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
					AskPasswordDialog dialog = new AskPasswordDialog(JOptionPane.getFrameForComponent(parent), "PIN of " + tokenLabel, "PIN");
					return dialog.getDialogResult() == DialogResult.OK ? dialog.getPassword() : null;
				});
				if (pin == null) {
					throw new CancelException("The user cancelled the PIN of " + tokenLabel);
				}
				return pin;
			}

			@Override
			public boolean retryAfterWrongPIN(String tokenLabel) {
				Integer answer = onEventThread(() -> JOptionPane.showConfirmDialog(parent, "Wrong PIN or password for " + tokenLabel + ". Try again?",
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
		} catch (InterruptedException | InvocationTargetException | ExecutionException e) {
			return null;
		}
	}
}
