/*
 * Copies the text held by an ApplicationLogsHolder to the system clipboard each time the component
 * it listens to is clicked.
 */
package com.tordafen.odisia.enterprise.ui.panel;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CopyLogsToClipboardMouseListener extends MouseAdapter {
    private ApplicationLogsHolder logsHolder;

    CopyLogsToClipboardMouseListener(ApplicationLogsHolder logsHolder) {
        this.logsHolder = logsHolder;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        copy();
    }

    private void copy() {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // The logs are read at click time, so the copy reflects the holder's latest load.
        StringSelection copy = new StringSelection(logsHolder.getLogs());
        // The selection object serves as both the contents and the clipboard owner.
        clipboard.setContents(copy, copy);
    }
}
