/*
 * Adapts a KeystoresComboBoxManager to KeyEntryHolder. Each request for the selected entry is
 * passed straight to the manager, while the "changed" answer is a flag fixed at construction. The
 * one-argument constructor sets that flag to true.
 */
package com.tordafen.odisia.enterprise.keystore;

import com.tordafen.exceptions.LPException;
import com.tordafen.keystores.keystore.privatekey.KeyEntry;

public class DefaultKeyEntryHolder implements KeyEntryHolder {

    private KeystoresComboBoxManager keystoresComboBoxManager;
    /**
     * Nothing changes this flag after construction, so hasSelectedKeyEntryChanged gives the same
     * answer on every call.
     */
    private boolean selectedKeyEntryChanged;

    public DefaultKeyEntryHolder(KeystoresComboBoxManager keystoresComboBoxManager) {
        this(keystoresComboBoxManager, true);
    }

    public DefaultKeyEntryHolder(KeystoresComboBoxManager keystoresComboBoxManager, boolean selectedKeyEntryChanged) {
        this.keystoresComboBoxManager = keystoresComboBoxManager;
        this.selectedKeyEntryChanged = selectedKeyEntryChanged;
    }

    @Override
    public KeyEntry getSelectedKeyEntry() throws LPException {
        return keystoresComboBoxManager.getSelectedKeyEntry();
    }

    @Override
    public boolean hasSelectedKeyEntryChanged() {
        return selectedKeyEntryChanged;
    }
}
