/*
 * A one-shot keystore listener: once key entries finish loading into the combo box, it selects the
 * entry at a fixed index and then unregisters itself, so later reloads leave the selection alone.
 */
package com.tordafen.odisia.enterprise.keystore;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.keystores.keystore.KeyEntriesParsingException;
import com.tordafen.keystores.keystore.privatekey.KeyEntry;
import com.tordafen.keystores.ui.KeyStoresListener;
import com.tordafen.keystores.ui.combo.LPKeyStoresComboBox;

import java.util.List;

public class SetSelectedCertificateListener implements KeyStoresListener
{
	private static final LPLogger logger = LPLogger.getLogger(SetSelectedCertificateListener.class);
	
	private LPKeyStoresComboBox keystoresComboBox;
	private int index;
	
	public SetSelectedCertificateListener(LPKeyStoresComboBox keystoresComboBox, int index)
	{
		this.keystoresComboBox = keystoresComboBox;
		this.index = index;
	}
	
	@Override
	public void startGetKeyEntries()
	{
	}

	@Override
	public void endGetKeyEntries(List<KeyEntry> entry, List<KeyEntriesParsingException> exceptions)
	{
		logger.info("Select entry: " + index);
		keystoresComboBox.setSelectedIndex(index);
		// Removing itself here makes the selection happen once per registration.
		keystoresComboBox.removeKeyStoreListener(this);
	}
}
