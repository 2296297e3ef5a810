package com.tordafen.odisia.enterprise.keystore;

import com.tordafen.exceptions.LPException;
import com.tordafen.keystores.keystore.privatekey.KeyEntry;

/**
 * Lets callers get the current key entry, and learn whether it moved, without depending on the
 * combo box directly.
 */
public interface KeyEntryHolder {

    /**
     * Return the selected <code>KeyEntry</code>
     *
     * @return a key entry
     * @throws LPException if an error occur
     */
    KeyEntry getSelectedKeyEntry() throws LPException;

    /**
     * Return true if selected key has change since last time data has been
     * retrieve
     *
     * @return <code>true</code> if a new <code>KeyEntry</code> has been
     * selected, <code>false</code> otherwise.
     */
    boolean hasSelectedKeyEntryChanged();
}
