/*
 * All work happens eagerly in the constructor, so every new instance creates the home folder if
 * needed and builds a new key store manager and PIN provider. The getters only return those
 * objects. KeystoresComboBoxManager.init creates one instance per call and passes its three
 * products to the combo box factory.
 */
package com.tordafen.odisia.enterprise.keystore;

import com.tordafen.commons.cert.SecurityUtils;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.fileutils.SpecialFolders;
import com.tordafen.keystore.LP7KeyStoreManager;
import com.tordafen.keystore.file.FileKeyStoreManager;
import com.tordafen.pkcs11.session.login.PINProvider;
import com.tordafen.pkcs11.session.login.PINProviderFactory;
import com.tordafen.pkcs11.session.login.PINProviderType;

import java.awt.Container;
import java.io.File;
import java.security.Provider;

/**
 * Builds what the combo box factory needs: a file key store manager in the user's Tordafen home
 * folder, the BouncyCastle provider, and a dialog PIN provider.
 */
public class KeystoresComboBoxInitializer {

    private static final LPLogger logger = LPLogger.getLogger(KeystoresComboBoxInitializer.class);

    private Container parentComponent;
    private Provider bcProvider;
    private File homeDirectory;
    private LP7KeyStoreManager keyStoreManager;
    private PINProvider pkcs11LoginManager;

    public KeystoresComboBoxInitializer(Container parentComponent) {
        this.parentComponent = parentComponent;
        this.homeDirectory = SpecialFolders.USER_HOME_DOT_LEX_PERSONA;
        // The boolean result is ignored, so construction continues whether the folder was created,
        // already existed or could not be made.
        this.homeDirectory.mkdirs();
        logger.info("Init LP7KeyStoreManager.");
        keyStoreManager = new FileKeyStoreManager(this.homeDirectory);
        bcProvider = SecurityUtils.getBouncyCastleProvider();
        logger.info("Init pkcs11 login manager");
        PINProviderFactory pinProviderFactory = new PINProviderFactory();
        // Set before create, so the DIALOG_PASSWORD_FIELD provider is built with this container as
        // its parent.
        pinProviderFactory.setParent(parentComponent);
        pkcs11LoginManager = pinProviderFactory.create(PINProviderType.DIALOG_PASSWORD_FIELD);
    }

    public Container getParentComponent() {
        return parentComponent;
    }

    public Provider getJceProvider() {
        return bcProvider;
    }

    public LP7KeyStoreManager getKeyStoreManager() {
        return keyStoreManager;
    }

    public PINProvider getPkcs11LoginManager() {
        return pkcs11LoginManager;
    }
}
