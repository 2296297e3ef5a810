/*
 * A mutable holder for the options that KeyStoresComboBoxFactory reads when it builds a combo box.
 * These cover renderer display settings, sorting, the browser keystore, PKCS#11 modules and
 * parsing listeners. Unset booleans are false and unset objects are null, and both are passed to
 * the renderer and combo unchanged.
 */
package com.tordafen.odisia.enterprise.keystore;

import com.tordafen.browser.keystore.BrowserKeyStore;
import com.tordafen.keystores.keystore.privatekey.SortedColumn;
import com.tordafen.keystores.ui.KeyStoresListener;
import com.tordafen.pkcs11.module.LPModule;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

public class KeyStoresComboBoxParams {

    private String certificatesSubjectDNFormat;
    private boolean keyUsageColumnVisible;
    private boolean validityColumnVisible;
    private boolean usePkcs11ModulesPropertiesFiles;
    private boolean addSelectComboItem;
    private boolean ascendantSort;
    private SortedColumn sortedColumn;
    private BrowserKeyStore browser;
    /**
     * Starts as an empty ArrayList and is handed out by reference. When properties-file loading is
     * enabled, the factory appends modules to this same list.
     */
    private List<LPModule> pkcs11Modules = new ArrayList<LPModule>();
    /**
     * Duplicates are allowed, and each copy is registered on the combo as a separate listener.
     */
    private List<KeyStoresListener> keyStoresParsingListener = new ArrayList<KeyStoresListener>();
    /**
     * Read by the factory and passed to the renderer as its incomplete-certificate-path setting.
     */
    private boolean isEnabledIncompleteCertificatePath;
    private Font textFont;
    private Color textForeground;

    public String getCertificatesSubjectDNFormat() {
        return certificatesSubjectDNFormat;
    }

    public void setCertificatesSubjectDNFormat(String certificatesSubjectDNFormat) {
        this.certificatesSubjectDNFormat = certificatesSubjectDNFormat;
    }

    public boolean isKeyUsageColumnVisible() {
        return keyUsageColumnVisible;
    }

    public void setKeyUsageColumnVisible(boolean keyUsageColumnVisible) {
        this.keyUsageColumnVisible = keyUsageColumnVisible;
    }

    public boolean isValidityColumnVisible() {
        return validityColumnVisible;
    }

    public void setValidityColumnVisible(boolean validityColumnVisible) {
        this.validityColumnVisible = validityColumnVisible;
    }

    public boolean isUsePkcs11ModulesPropertiesFiles() {
        return usePkcs11ModulesPropertiesFiles;
    }

    public void setUsePkcs11ModulesPropertiesFiles(boolean usePkcs11ModulesPropertiesFiles) {
        this.usePkcs11ModulesPropertiesFiles = usePkcs11ModulesPropertiesFiles;
    }

    public boolean isAddSelectComboItem() {
        return addSelectComboItem;
    }

    public void setAddSelectComboItem(boolean addSelectComboItem) {
        this.addSelectComboItem = addSelectComboItem;
    }

    public boolean isAscendantSort() {
        return ascendantSort;
    }

    public void setAscendantSort(boolean ascendantSort) {
        this.ascendantSort = ascendantSort;
    }

    public SortedColumn getSortedColumn() {
        return sortedColumn;
    }

    public void setSortedColumn(SortedColumn sortedColumn) {
        this.sortedColumn = sortedColumn;
    }

    public BrowserKeyStore getBrowser() {
        return browser;
    }

    public void setBrowser(BrowserKeyStore browser) {
        this.browser = browser;
    }

    public List<LPModule> getPkcs11Modules() {
        return pkcs11Modules;
    }

    /**
     * Replaces the list, and modules added earlier are dropped. If the factory later appends
     * properties-file modules, the list must support add, or an UnsupportedOperationException
     * follows.
     */
    public void setPkcs11Modules(List<LPModule> pkcs11Modules) {
        this.pkcs11Modules = pkcs11Modules;
    }

    /**
     * Appends to the current list, so the module order here is the order handed to the PKCS#11
     * keystore.
     */
    public void addPkcs11Module(LPModule pkcs11Module) {
        pkcs11Modules.add(pkcs11Module);
    }

    public List<KeyStoresListener> getKeyStoresParsingListener() {
        return keyStoresParsingListener;
    }

    /**
     * Takes effect only for combos created after the call, since the factory copies listeners when
     * it builds the combo.
     */
    public void addKeyStoresParsingListener(KeyStoresListener keyStoresParsingListener) {
        this.keyStoresParsingListener.add(keyStoresParsingListener);
    }

    /**
     * Removes the first equal occurrence only. A listener that is not present is ignored.
     */
    public void removeKeyStoresParsingListener(KeyStoresListener keyStoresParsingListener) {
        this.keyStoresParsingListener.remove(keyStoresParsingListener);
    }

    public boolean isEnabledIncompleteCertificatePath() {
        return isEnabledIncompleteCertificatePath;
    }

    public void setEnableIncompleteCertificatePath(boolean isEnabledIncompleteCertificatePath) {
        this.isEnabledIncompleteCertificatePath = isEnabledIncompleteCertificatePath;
    }

    public Font getTextFont() {
        return textFont;
    }

    public void setTextFont(Font textFont) {
        this.textFont = textFont;
    }

    public Color getTextForeground() {
        return textForeground;
    }

    public void setTextForeground(Color textForeground) {
        this.textForeground = textForeground;
    }

}
