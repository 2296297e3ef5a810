/*
 * Supplies a key entry's password by opening an AskPasswordDialog and returning whatever the
 * dialog yields. The dialog's owner is the nearest Frame found by walking up from the container
 * given at construction, or null when none is found.
 */
package com.tordafen.odisia.enterprise.keystore;

import com.tordafen.keystores.keystore.privatekey.IAskPasswordListener;
import com.tordafen.keystores.keystore.privatekey.KeyEntry;
import com.tordafen.uiutils.dialogs.AskPasswordDialog;

import java.awt.Container;
import java.awt.Frame;

public class DefaultAskPasswordListener implements IAskPasswordListener {

    private Container container;

    /**
     * The container parameter could be <code>NULL</code>.
     *
     * @param container
     */
    public DefaultAskPasswordListener(Container container) {
        this.container = container;
    }

    @Override
    public char[] getKeyEntryPassword(KeyEntry keyEntry) {
        // The owner frame is looked up again on every call, so it follows the container's current
        // parent chain. The key entry passed in plays no part in building the dialog.
        AskPasswordDialog dialog = new AskPasswordDialog(getContainerFrame(container));
        return dialog.getPassword();
    }

    /**
     * Recurses up getParent(): a container that is a Frame is returned as is, otherwise its parent
     * is tried. A null container, or a chain that ends without a Frame, gives null. For example, a
     * panel inside a frame's content pane resolves to that frame.
     */
    private Frame getContainerFrame(Container container) {
        if (container == null)
            return null;
        else if (container instanceof Frame)
            return (Frame) container;
        else if (container.getParent() != null)
            return getContainerFrame(container.getParent());
        else
            return null;
    }
}
