/*
 * Owns one key stores combo box inside an AWT container and is the interface callers use to fill,
 * filter and query it. init must run first. It builds a KeystoresComboBoxInitializer and passes
 * that object's key store manager, BC provider and PIN provider, together with the config, to
 * KeyStoresComboBoxFactory. It then loads the entries and adds the box to contentPane. Most later
 * methods work through keystoresComboBox and need init to have created it. Filter and expression
 * are stored separately and pushed to the box only once both are known. Selection by index is
 * deferred through a listener while no entries are loaded.
 */
package com.tordafen.odisia.enterprise.keystore;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.exceptions.general.ParameterException;
import com.tordafen.keystore.LP7KeyStoreManager;
import com.tordafen.keystores.keystore.IPkcs12Listener;
import com.tordafen.keystores.keystore.privatekey.KeyEntry;
import com.tordafen.keystores.ui.combo.LPKeyStoresComboBox;
import com.tordafen.lpcertfilter.LPCertFilter;
import com.tordafen.pkcs11.module.LPModule;
import com.tordafen.pkcs11.session.login.PINProvider;

import java.awt.Container;
import java.io.File;
import java.security.Provider;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;

public class KeystoresComboBoxManager {

    private static final LPLogger logger = LPLogger.getLogger(KeystoresComboBoxManager.class);

    private KeystoresComboBoxInitializer keystoresComboBoxInitializer;
    private KeystoresComboBoxConfig keystoresComboBoxConfig;
    private Container parent;
    private Container contentPane;
    private LPKeyStoresComboBox keystoresComboBox;
    private IPkcs12Listener pkcs12Listener;
    private LPCertFilter filter;
    private String filterExpression;

    /**
     * One container serves both as the parent for the PIN dialog and as the place the combo box is
     * added.
     */
    public KeystoresComboBoxManager(Container contentPane) {
        this(contentPane, contentPane);
    }

    public KeystoresComboBoxManager(Container parent, Container contentPane) {
        this.parent = parent;
        this.contentPane = contentPane;
    }

    public void init(KeystoresComboBoxConfig keystoresComboBoxConfig) {
        this.keystoresComboBoxConfig = keystoresComboBoxConfig;
        // A new initializer is created on every init call, so a second init builds a fresh key
        // store manager and PIN provider and adds another combo box to contentPane.
        keystoresComboBoxInitializer =
                new KeystoresComboBoxInitializer(parent);
        Provider jceProvider =
                keystoresComboBoxInitializer.getJceProvider();
        LP7KeyStoreManager keyStoreManager =
                keystoresComboBoxInitializer.getKeyStoreManager();
        PINProvider pkcs11LoginManager =
                keystoresComboBoxInitializer.getPkcs11LoginManager();

        // If the config or any initializer product is null, nothing is built and keystoresComboBox
        // keeps its previous value, which is null on the first call.
        if (keystoresComboBoxConfig
                != null && jceProvider != null && keyStoreManager != null && pkcs11LoginManager != null) {
            KeyStoresComboBoxFactory factory =
                    new KeyStoresComboBoxFactory(keyStoreManager, jceProvider, pkcs11LoginManager
                    );

            keystoresComboBox =
                    factory.createKeyStoresComboBox(keystoresComboBoxConfig);

            // A refresh failure is only logged; the box is still added, possibly empty, and
            // refreshCertificateList can retry the load.
            try {
                keystoresComboBox.refreshKeyEntries();
            } catch(ParameterException e) {
                logger.warn("Cannot refresh key entries", e);
            }

            contentPane.add(keystoresComboBox);
        }

    }

    /**
     * Filter and expression may arrive in either order; whichever setter completes the pair pushes
     * both to the box, and later calls push again with the stored other half. Example:
     * setKeyEntriesFilterExpression("e") only logs a warning, then setKeyEntriesFilter(f) applies
     * (f, "e").
     */
    public void setKeyEntriesFilter(LPCertFilter filter) {
        this.filter = filter;
        if (filterExpression != null) {
            logger.info("Filter and filter expression specified");
            keystoresComboBox.setKeyEntriesFilter(filter, filterExpression);
        } else {
            logger.warn("Filter expression not yet specified");
        }
    }

    public void setKeyEntriesFilterExpression(String filterExpression) {
        this.filterExpression = filterExpression;
        if (filter != null) {
            logger.info("Filter and filter expression specified");
            keystoresComboBox.setKeyEntriesFilter(filter, filterExpression);
        } else {
            logger.warn("Filter not yet specified");
        }
    }

    public void addTrustAnchor(TrustAnchor trustAnchor) {
        keystoresComboBox.addTrustAnchor(trustAnchor);
    }

    public void addIntermediateCertificate(X509Certificate certificate) {
        keystoresComboBox.addIntermediateCertificate(certificate);
    }

    /**
     * Uses whatever listener setPkcs12Listener stored, which is null until it is set. Any
     * exception is logged and rethrown as KeyStoresException with RET_INVALID_METHOD_PARAM,
     * keeping the cause.
     */
    public void addPkcs12Certificate(File p12File, char[] password) throws KeyStoresException {
        try {
            keystoresComboBox.addPkcs12KeyEntry(p12File, password, pkcs12Listener);
            logger.info("addPkcs11Module(): Pkcs12 certificate added with success.");
        } catch(Exception exception) {
            logger.error("addPkcs12Certificate: Cannot add pkcs12 certificate", exception);
            throw new KeyStoresException(ResultCode.RET_INVALID_METHOD_PARAM,
                    "Cannot add pkcs12 certificate",
                    exception
            );
        }
    }

    /**
     * Adds the module directly to the existing box, unlike the config's modules, which go into
     * KeyStoresComboBoxParams before the box is built. Any failure while loading or adding the
     * module becomes a KeyStoresException.
     */
    public void addPkcs11Module(String pkcs11LibraryPath, String description) throws KeyStoresException {
        try {
            LPModule moduleInfo = LPModule.getInstance(new File(pkcs11LibraryPath), description);
            moduleInfo.setProvider("BC");
            keystoresComboBox.addPkcs11Module(moduleInfo);
            logger.info("addPkcs11Module(): Pkcs11 module added with success [pkcs11LibraryPath=" + pkcs11LibraryPath + "]");
        } catch(Exception exception) {
            logger.error("addPkcs11Module: Cannot add pkcs11 module", exception);
            throw new KeyStoresException(ResultCode.RET_INVALID_METHOD_PARAM,
                    "Cannot add pkcs11 module",
                    exception
            );
        }
    }

    /**
     * Same steps as addPkcs11Module with the regKey string wrapped in a File; unlike the config,
     * this method does no Windows check.
     */
    public void addPkcs11ModuleFromRegKey(String pkcs11LibraryRegKey, String description) throws KeyStoresException {
        try {
            LPModule moduleInfo = LPModule.getInstance(new File(pkcs11LibraryRegKey), description);
            moduleInfo.setProvider("BC");
            keystoresComboBox.addPkcs11Module(moduleInfo);
            logger.info("addPkcs11ModuleFromRegKey(): Pkcs11 module added with success [pkcs11LibraryRegKey=" +
                    pkcs11LibraryRegKey + "]");
        } catch(Exception exception) {
            logger.error("addPkcs11ModuleFromRegKey: Cannot add pkcs11 module", exception);
            throw new KeyStoresException(ResultCode.RET_INVALID_METHOD_PARAM,
                    "Cannot add pkcs11 module",
                    exception
            );
        }
    }

    public KeyEntry getSelectedKeyEntry() throws ParameterException {
        return keystoresComboBox.getSelectedKeyEntry();
    }

    public void setPkcs12Listener(IPkcs12Listener pkcs12Listener) {
        logger.info("Redefined Pkcs12Listener: " + pkcs12Listener);
        this.pkcs12Listener = pkcs12Listener;
    }

    public int getCertificateListSize() {
        return keystoresComboBox.getKeyEntriesSize();
    }

    /**
     * Any exception from the lookup is logged and turned into a null result, so callers must check
     * for null.
     */
    public X509Certificate getCertificate(int index) {
        try {
            return keystoresComboBox.getKeyEntry(index).getCertificate();
        } catch(Exception exception) {
            logger.error("getCertificate: Cannot get certificate", exception);
            return null;
        }
    }
    
    /**
     * Reloads the entries; unlike in init, a ParameterException here reaches the caller.
     */
    public void refreshCertificateList() throws ParameterException {
        keystoresComboBox.refreshKeyEntries();
    }

    /**
     * Returns null both when getSelectedKeyEntry throws ParameterException and when reading the
     * certificate fails.
     */
    public X509Certificate getSelectedCertificate() {
        try {
            return getSelectedKeyEntry().getCertificate();
        } catch(Exception exception) {
            logger.error("getSelectedCertificate: Cannot get certificate", exception);
            return null;
        }
    }

    /**
     * Returns -1 for an empty list without consulting the box; otherwise it returns the box's
     * selected index unchanged.
     */
    public int getSelectedCertificateIndex() {
        if (getCertificateListSize() == 0) {
            return -1;
        }
        return keystoresComboBox.getSelectedIndex();
    }

    /**
     * The index is passed on without a range check in both branches.
     */
    public void setSelectedCertificate(int index) {
        if (getCertificateListSize() == 0) {
            // Entries are not loaded yet: select once the key store has been parsed
            SetSelectedCertificateListener listener = new SetSelectedCertificateListener(keystoresComboBox, index);
            keystoresComboBox.addKeyStoreListener(listener);
        } else {
            keystoresComboBox.setSelectedIndex(index);
        }
    }

    public KeystoresComboBoxInitializer getKeystoresComboBoxInitializer() {
        return keystoresComboBoxInitializer;
    }

    public KeystoresComboBoxConfig getKeystoresComboBoxConfig() {
        return keystoresComboBoxConfig;
    }
}
