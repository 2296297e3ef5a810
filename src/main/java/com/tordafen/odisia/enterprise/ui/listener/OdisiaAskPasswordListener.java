/*
 * Supplies a key entry password by asking the user through an AskPasswordDialog. The dialog's
 * owner is the nearest Frame found by walking up from the container given at construction.
 */
package com.tordafen.odisia.enterprise.ui.listener;

import com.tordafen.keystores.keystore.privatekey.IAskPasswordListener;
import com.tordafen.keystores.keystore.privatekey.KeyEntry;
import com.tordafen.uiutils.DialogResult;
import com.tordafen.uiutils.dialogs.AskPasswordDialog;

import java.awt.Container;
import java.awt.Frame;

/**
 * This listener displays an AskPasswordDialog when the getKeyEntryPassword method is called. 
 *
 */
public class OdisiaAskPasswordListener implements IAskPasswordListener {

    private Container container;

    public OdisiaAskPasswordListener(Container container) {
        this.container = container;
    }

    @Override
    public char[] getKeyEntryPassword(KeyEntry keyEntry) {
        // The dialog result and password are read right after the constructor returns.
        AskPasswordDialog dialog = new AskPasswordDialog(getContainerFrame(container));
        // On cancel the caller gets an empty array rather than null, so a zero length marks the
        // cancel.
        if (dialog.getDialogResult() == DialogResult.CANCEL) {
            return new char[0];
        }
        return dialog.getPassword();
    }

    /**
     * Recurses up the parent chain until it meets a Frame. A null container, or a chain that tops
     * out without one, gives null, and that null becomes the dialog's owner.
     */
    private Frame getContainerFrame(Container container) {
        if (container == null) {
            return null;
        }
        if (container instanceof Frame) {
            return (Frame) container;
        }
        if (container.getParent() != null) {
            return getContainerFrame(container.getParent());
        }
        return null;
    }

}
