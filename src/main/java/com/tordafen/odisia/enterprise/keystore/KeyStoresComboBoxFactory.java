/*
 * Builds a keystore selection combo box from a configuration. createKeyStoresComboBox first
 * creates a fresh key caching manager. It then builds the key-store and trust-store collections
 * from the configured type lists, sets up a renderer from the display parameters, and attaches the
 * configured listeners. The concrete stores are created lazily and kept in fields, so one instance
 * serves both collections and later calls on the same factory reuse it.
 */
package com.tordafen.odisia.enterprise.keystore;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.fileutils.io.InputClassPathSource;
import com.tordafen.keystore.LP7KeyStoreManager;
import com.tordafen.keystores.LPKeyStores;
import com.tordafen.keystores.LPTrustStores;
import com.tordafen.keystores.keystore.AbstractKeyStore;
import com.tordafen.keystores.keystore.BrowserKeyStore;
import com.tordafen.keystores.keystore.CertificateAuthorityType;
import com.tordafen.keystores.keystore.JKSKeyStore;
import com.tordafen.keystores.keystore.LPKeyStore;
import com.tordafen.keystores.keystore.OSKeyStore;
import com.tordafen.keystores.keystore.Pkcs11KeyStore;
import com.tordafen.keystores.keystore.privatekey.KeyCachingManager;
import com.tordafen.keystores.ui.KeyStoresListener;
import com.tordafen.keystores.ui.combo.LPKeyStoresComboBox;
import com.tordafen.odisia.enterprise.ui.styles.Styles;
import com.tordafen.pkcs11.module.LPModule;
import com.tordafen.pkcs11.module.loading.UserModuleHandler;
import com.tordafen.pkcs11.session.login.PINProvider;

import java.security.Provider;
import java.util.List;

import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicComboPopup;

public class KeyStoresComboBoxFactory {

    private static LPLogger logger = LPLogger.getLogger(KeyStoresComboBoxFactory.class);

    /**
     * Each store stays null until its type is first requested. A store whose construction failed
     * stays null and is tried again the next time its type is requested.
     */
    private BrowserKeyStore browserKeyStore;
    private LPKeyStore lpKeyStore;
    private OSKeyStore osKeyStore;
    private Pkcs11KeyStore pkcs11KeyStore;
    private JKSKeyStore jksIntermediateKeyStore;
    private JKSKeyStore jksRootKeyStore;

    private LP7KeyStoreManager keyStoreManager;
    private Provider jceProvider;
    private PINProvider pkcs11LoginManager;

    /**
     * Replaced on every createKeyStoresComboBox call. It must be set before getKeyStores runs,
     * because the LPKeyStores collection is built with it.
     */
    private KeyCachingManager keyCachingManager;

    public KeyStoresComboBoxFactory(LP7KeyStoreManager keyStoreManager, Provider jceProvider,
            PINProvider pkcs11LoginManager) {
        this.keyStoreManager = keyStoreManager;
        this.jceProvider = jceProvider;
        this.pkcs11LoginManager = pkcs11LoginManager;
    }

    public LPKeyStoresComboBox createKeyStoresComboBox(KeystoresComboBoxConfig params) {
        keyCachingManager = new KeyCachingManager(params.getMultipleContextKeyCaching());
        KeyStoresComboBoxParams comboParam = params.getKeyStoreComboBoxParams();

        // Create Keystores world
        LPKeyStores keyStores = getKeyStores(params.getKeyStoreTypes(), comboParam);
        // The trust-store list is read on its own. A type in both lists reuses the store already
        // built for the key stores instead of creating a second one.
        LPTrustStores trustStores = getTrustStores(params.getTrustStoreTypes(), comboParam);

        CustomCertificateComboRenderer renderer = new CustomCertificateComboRenderer();
        renderer.setCertificatesSubjectDNFormat(comboParam.getCertificatesSubjectDNFormat());
        renderer.setKeyUsageColumnVisible(comboParam.isKeyUsageColumnVisible());
        renderer.setValidityColumnVisible(comboParam.isValidityColumnVisible());
        renderer.setEnabledIncompleteCertificatePath(comboParam.isEnabledIncompleteCertificatePath());
        renderer.setTextFont(comboParam.getTextFont());
        renderer.setTextForeground(comboParam.getTextForeground());
        renderer.init();

        LPKeyStoresComboBox combo = new LPKeyStoresComboBox(keyStores, trustStores);
        combo.addSelectItem(comboParam.isAddSelectComboItem());
        combo.setAscendantSort(comboParam.isAscendantSort());
        combo.setSortedColumn(comboParam.getSortedColumn());
        combo.setRenderer(renderer);

        // The cast assumes the combo's first accessible child is its BasicComboPopup. Any other
        // type throws ClassCastException and no combo is returned.
        Object child = combo.getAccessibleContext().getAccessibleChild(0);
        BasicComboPopup popup = (BasicComboPopup) child;
        popup.setBorder(new LineBorder(Styles.getBorderColor("center.panel")));

        // Listeners are attached after the combo is fully configured, in the order the parameters
        // list them.
        for (KeyStoresListener listener : comboParam.getKeyStoresParsingListener()) {
            combo.addKeyStoreListener(listener);
        }
        return combo;
    }

    /**
     * Stores are added in the order of the type list. A type listed twice passes the same instance
     * to addKeyStore again. An empty list gives an empty collection.
     */
    private LPKeyStores getKeyStores(List<KeyStoreType> keyStoresType, KeyStoresComboBoxParams comboParam) {
        LPKeyStores keyStores = new LPKeyStores(keyCachingManager);
        logger.info("Keystore types: " + keyStoresType);
        for (KeyStoreType type : keyStoresType) {
            switch (type) {
            case BROWSER_KEYSTORE_TYPE:
                initBrowserKeyStore(comboParam);
                addStoreToKeyStore(browserKeyStore, keyStores);
                break;
            case LP_KEYSTORE_TYPE:
                initLPKeyStore();
                addStoreToKeyStore(lpKeyStore, keyStores);
                break;
            case OS_KEYSTORE_TYPE:
                initOSKeyStore();
                addStoreToKeyStore(osKeyStore, keyStores);
                break;
            case PKCS11_KEYSTORE_TYPE:
                initPkcs11KeyStore(comboParam);
                addStoreToKeyStore(pkcs11KeyStore, keyStores);
                break;
            case JKS_KEYSTORE_TYPE:
                // A JKS entry in the key-store list is only logged. JKS stores are loaded solely
                // on the trust-store side, as CA certificate sources.
                logger.warn("JKS keystore type does not load any private keys.");
                break;
            default:
                break;
            }
        }
        return keyStores;
    }

    /**
     * Skips stores whose construction failed (left null), so one unusable source does not stop the
     * rest from loading.
     */
    private void addStoreToKeyStore(AbstractKeyStore keyStore, LPKeyStores keyStores) {
        if (keyStore != null) {
            keyStores.addKeyStore(keyStore);

        }
    }

    private LPTrustStores getTrustStores(List<KeyStoreType> keyStoresType, KeyStoresComboBoxParams comboParam) {
        LPTrustStores trustStores = new LPTrustStores();
        logger.info("Truststore types: " + keyStoresType);
        for (KeyStoreType type : keyStoresType) {
            switch (type) {
            case BROWSER_KEYSTORE_TYPE:
                initBrowserKeyStore(comboParam);
                addStoreToTrustStore(browserKeyStore, trustStores);
                break;
            case LP_KEYSTORE_TYPE:
                initLPKeyStore();
                addStoreToTrustStore(lpKeyStore, trustStores);
                break;
            case OS_KEYSTORE_TYPE:
                initOSKeyStore();
                addStoreToTrustStore(osKeyStore, trustStores);
                break;
            case PKCS11_KEYSTORE_TYPE:
                initPkcs11KeyStore(comboParam);
                addStoreToTrustStore(pkcs11KeyStore, trustStores);
                break;
            // JKS contributes two stores to the trust side, intermediate and root, and each is
            // added only if it is non-null.
            case JKS_KEYSTORE_TYPE:
                initJKSKeystore();
                addStoreToTrustStore(jksIntermediateKeyStore, trustStores);
                addStoreToTrustStore(jksRootKeyStore, trustStores);
                break;
            default:
                break;
            }
        }
        return trustStores;
    }

    private void addStoreToTrustStore(AbstractKeyStore keyStore, LPTrustStores trustStores) {
        if (keyStore != null) {
            trustStores.addKeyStore(keyStore);

        }
    }

    /**
     * A construction failure is logged and swallowed, so the browser type simply contributes
     * nothing.
     */
    private void initBrowserKeyStore(KeyStoresComboBoxParams comboParam) {
        if (browserKeyStore == null) {
            try {
                browserKeyStore = new BrowserKeyStore(comboParam.getBrowser());
            } catch (Exception e) {
                logger.warn("Cannot use browser keystore", e);
            }
        }
    }

    /**
     * Unlike the browser and OS cases, failures here are not caught and propagate out of
     * createKeyStoresComboBox.
     */
    private void initLPKeyStore() {
        if (lpKeyStore == null) {
            lpKeyStore = new LPKeyStore(keyStoreManager, jceProvider, pkcs11LoginManager);
        }
    }

    private void initOSKeyStore() {
        if (osKeyStore == null) {
            try {
                osKeyStore = new OSKeyStore();
            } catch (Exception e) {
                logger.warn("Cannot use os keystore", e);
            }
        }
    }

    /**
     * modules is the parameters object's own list, so modules read from properties files are
     * appended to it in place. contains relies on LPModule.equals, so a module already present is
     * not added twice.
     */
    private void initPkcs11KeyStore(KeyStoresComboBoxParams comboParam) {
        if (pkcs11KeyStore == null) {
            List<LPModule> modules = comboParam.getPkcs11Modules();
            if (comboParam.isUsePkcs11ModulesPropertiesFiles()) {
                UserModuleHandler pkcs11UserModuleHandler = new UserModuleHandler();
                for (LPModule moduleInfo : pkcs11UserModuleHandler.getModules()) {
                    if (!modules.contains(moduleInfo)) {
                        logger.info("Add pkcs11 module (from properties file): " + moduleInfo.getDescription());
                        modules.add(moduleInfo);
                    }
                }
            }
            pkcs11KeyStore = new Pkcs11KeyStore(modules, pkcs11LoginManager);
        }
    }

    /**
     * Both stores are read from classpath resources next to this class with a fixed password. Each
     * field is checked separately, so one already built is not rebuilt.
     */
    private void initJKSKeystore() {
        if (jksIntermediateKeyStore == null) {
            jksIntermediateKeyStore = new JKSKeyStore(CertificateAuthorityType.INTERMEDIATE, new InputClassPathSource(
                    getClass(), "intermediate.jks"), "changeit".toCharArray());
        }

        if (jksRootKeyStore == null) {
            jksRootKeyStore = new JKSKeyStore(CertificateAuthorityType.ROOT, new InputClassPathSource(getClass(),
                    "root.jks"), "changeit".toCharArray());
        }
    }
}
