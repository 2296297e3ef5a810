/*
 * Assembles the settings a key stores combo box is built from: which key store and trust store
 * types to list, PKCS#11 modules, a certificate filter, network parameters and display options
 * kept in a KeyStoresComboBoxParams. The constructor runs in a fixed order. It seeds defaults,
 * then calls checkIntegrity on the holder before reading any of its getters. It then loads types,
 * modules, network parameters and the filter from the holder, and calls configureComboBox last, so
 * its display values overwrite the earlier ones. Most public setters forward to the same params
 * object returned by getKeyStoreComboBoxParams, so changes made after construction land there.
 */
package com.tordafen.odisia.enterprise.keystore;

import com.tordafen.browser.keystore.BrowserKeyStore;
import com.tordafen.commons.net.ProxyResolver;
import com.tordafen.commons.net.parameters.RuntimeNetworkParameters;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.commons.utils.OSUtils;
import com.tordafen.keystores.keystore.privatekey.SortedColumn;
import com.tordafen.keystores.ui.KeyStoresListener;
import com.tordafen.lpcertfilter.LPCertFilter;
import com.tordafen.lpcertfilter.engine.FilteringContext;
import com.tordafen.lpcertfilter.engine.FilteringContextException;
import com.tordafen.odisia.enterprise.error.OdisiaException;
import com.tordafen.odisia.enterprise.ui.styles.Styles;
import com.tordafen.pkcs11.module.LPModule;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class KeystoresComboBoxConfig {

	private static final LPLogger logger = LPLogger.getLogger(KeystoresComboBoxConfig.class);

	/**
	 * Null unless the holder supplied a certificate filter configuration; set together with
	 * certFilterExpression.
	 */
	private LPCertFilter certFilter;
	private String certFilterExpression;
	private KeyStoresComboBoxParams keyStoreComboBoxParams;
	private List<KeyStoreType> keyStoreTypes;
	/**
	 * Kept only in this object, not in keyStoreComboBoxParams; the constructor sets it to true.
	 */
	private boolean keyCaching;
	private List<KeyStoreType> trustStoreTypes;
	private RuntimeNetworkParameters runtimeNetworkParameters;

	public KeystoresComboBoxConfig(RuntimeNetworkParameters runtimeNetworkParameters,
			KeystoreConfigurationHolder keystoreConfigurationHolder)
			   throws OdisiaException, FilteringContextException {
		// These default lists (PKCS#11 and OS key stores, JKS trust store) are replaced by fresh
		// lists in configureKeyStoresTypes and configureTrustStoresTypes, so the finished object
		// holds the holder's types, not these.
		initKeyStoreTypes();
		initTrustStoreTypes();
		// Builds a parameters object with 30000 ms connect and read timeouts that shares the
		// caller's proxy resolver; the later setRuntimeNetworkParameters call stores the caller's
		// own object in this field instead, so getRuntimeNetworkParameters returns the caller's
		// instance.
		initRuntimeNetworkParameters(runtimeNetworkParameters.getProxyResolver());
		keyStoreComboBoxParams = new KeyStoresComboBoxParams();
		// The DN format and validity column set here are overwritten by configureComboBox at the
		// end of the constructor, leaving subject shown as CN only and validity hidden.
		keyStoreComboBoxParams.setCertificatesSubjectDNFormat("CN,SOURCE");
		keyStoreComboBoxParams.setKeyUsageColumnVisible(true);
		keyStoreComboBoxParams.setValidityColumnVisible(true);
		keyStoreComboBoxParams.setUsePkcs11ModulesPropertiesFiles(false);
		// Must precede the holder getters below: LEKeystoreConfigurationHolder throws
		// OdisiaException here when the request has no params, whereas its getters would otherwise
		// fail with a NullPointerException on the null map.
		keystoreConfigurationHolder.checkIntegrity();
		configureKeyStoresTypes(keystoreConfigurationHolder.getKeyStoreTypes());
		configureTrustStoresTypes(keystoreConfigurationHolder.getTrustStoreTypes());
		setMultipleContextKeyCaching(true);
		configurePkcs11Modules(keystoreConfigurationHolder.getPkcs11ModuleConfigurations());
		setRuntimeNetworkParameters(runtimeNetworkParameters);
		// Any FilteringContextException from loading the filter propagates and aborts
		// construction.
		configureCertificateFilter(keystoreConfigurationHolder.getCertificateFilterConfiguration());
		configureComboBox();
	}

	/**
	 * Starts from an empty list, so only the holder's types remain, in the set's iteration order;
	 * the LE holder returns a LinkedHashSet, which keeps the order the types appear in the
	 * request.
	 */
	private void configureKeyStoresTypes(Set<KeyStoreType> types) {
		setKeyStoreTypes(new ArrayList<>());
		for (KeyStoreType keyStoreType : types) {
			addKeyStoreType(keyStoreType);
		}
	}

	private void configureTrustStoresTypes(Set<KeyStoreType> types) {
		setTrustStoreTypes(new ArrayList<>());
		for (KeyStoreType trustStoreType : types) {
			addTrustStoreType(trustStoreType);
		}
	}

	/**
	 * Each configuration can register up to two modules: one from its file path and, on Windows
	 * only, one from its regKey. Each attempt is wrapped in its own try, so a failing module is
	 * logged and skipped without stopping the others or the constructor. Modules are given the BC
	 * (Bouncy Castle) provider name.
	 */
	private void configurePkcs11Modules(List<Pkcs11ModuleConfiguration> pkcs11Modules) {
		for (Pkcs11ModuleConfiguration pkcs11Module : pkcs11Modules) {
        	String pkcs11ModuleLibraryPath = pkcs11Module.getFilePath();
        	if (pkcs11ModuleLibraryPath != null) {
        		try {
        			LPModule module = LPModule.getInstance(new File(pkcs11ModuleLibraryPath), pkcs11Module.getId());
        			module.setProvider("BC");
        			addPkcs11Module(module);
        		} catch(Exception exception) {
        			logger.warn("Cannot add PKCS#11 module " + pkcs11ModuleLibraryPath + ": " + exception.toString());
        		}
        	}
        	if (OSUtils.isWindows()) {
        		String pkcs11ModuleRegKey = pkcs11Module.getRegKey();
        		if (pkcs11ModuleRegKey != null) {
        			try {
        				LPModule module = LPModule.getInstance(new File(pkcs11ModuleRegKey), pkcs11Module.getId());
        				module.setProvider("BC");
        				addPkcs11Module(module);
        			} catch(Exception exception) {
        				logger.warn("Cannot add PKCS#11 module from Windows RegKey " + pkcs11ModuleRegKey + ": "
								+ exception.toString());
        			}
        		}
        	}
        }
	}

	private void configureCertificateFilter(CertificateFilterConfiguration signerCertFilter) throws FilteringContextException {
		if (signerCertFilter != null) {
        	FilteringContext filteringContext = new FilteringContext();
			// The filter text is encoded as UTF-8 and fed to the filtering context as a byte
			// stream.
			filteringContext.loadContext(new ByteArrayInputStream(signerCertFilter.getFilter().getBytes
					(StandardCharsets.UTF_8)));
        	certFilter = new LPCertFilter(filteringContext);
        	// The expression id may be null even when a filter was loaded, because the LE holder
        	// reads it from a separate param.
        	certFilterExpression = signerCertFilter.getExpressionId();
        }
	}

	/**
	 * Runs last in the constructor, so these values win: key usage column shown, validity column
	 * hidden, subject shown as CN only, ascending sort by subject, incomplete certificate paths
	 * allowed, and font and colour taken from the keystoreCombobox style.
	 */
	private void configureComboBox() {
		setKeyUsageColumnVisible(true);
        setEnableIncompleteCertificatePath(true);
        setValidityColumnVisible(false);
        setCertificatesSubjectDNFormat("CN");
        setAscendantSort(true);
        setSortedColumn(SortedColumn.SUBJECT_SORTING);
        getKeyStoreComboBoxParams().setTextFont(Styles.getFont("keystoreCombobox"));
        getKeyStoreComboBoxParams().setTextForeground(Styles.getForeground("keystoreCombobox"));
	}

	public LPCertFilter getCertFilter() {
		return certFilter;
	}

	public String getCertFilterExpression() {
		return certFilterExpression;
	}

	public KeyStoresComboBoxParams getKeyStoreComboBoxParams() {
		return keyStoreComboBoxParams;
	}

	public void setAddSelectComboItem(boolean addSelectComboItem) {
		keyStoreComboBoxParams.setAddSelectComboItem(addSelectComboItem);
	}

	public void setAscendantSort(boolean ascendantSort) {
		keyStoreComboBoxParams.setAscendantSort(ascendantSort);
	}

	public void setSortedColumn(SortedColumn sortedColumn) {
		keyStoreComboBoxParams.setSortedColumn(sortedColumn);
	}

	public void setKeyUsageColumnVisible(boolean keyUsageColumnVisible) {
		keyStoreComboBoxParams.setKeyUsageColumnVisible(keyUsageColumnVisible);
	}

	public void setValidityColumnVisible(boolean validityColumnVisible) {
		keyStoreComboBoxParams.setValidityColumnVisible(validityColumnVisible);
	}

	public void setEnableIncompleteCertificatePath(boolean enableIncompleteCertificatePath) {
		keyStoreComboBoxParams.setEnableIncompleteCertificatePath(enableIncompleteCertificatePath);
	}

	/**
	 * Stores the flag in this object and logs it; it is not forwarded to keyStoreComboBoxParams.
	 */
	public void setMultipleContextKeyCaching(boolean multipleContextKeyCaching) {
		logger.info("Multiple key caching: " + multipleContextKeyCaching);
		keyCaching = multipleContextKeyCaching;
	}

	public boolean getMultipleContextKeyCaching() {
		return keyCaching;
	}

	public void setBrowser(BrowserKeyStore browser) {
		keyStoreComboBoxParams.setBrowser(browser);
	}

	public void setCertificatesSubjectDNFormat(String certificatesSubjectDNFormat) {
		keyStoreComboBoxParams.setCertificatesSubjectDNFormat(certificatesSubjectDNFormat);
	}

	public List<KeyStoreType> getKeyStoreTypes() {
		return keyStoreTypes;
	}

	/**
	 * Keeps the given list reference, so later addKeyStoreType calls modify the caller's list.
	 */
	public void setKeyStoreTypes(List<KeyStoreType> keyStoreTypes) {
		this.keyStoreTypes = keyStoreTypes;
	}

	public void addKeyStoreType(KeyStoreType keyStoreType) {
		// Does nothing when the list was set to null through setKeyStoreTypes.
		if (keyStoreTypes != null) {
			keyStoreTypes.add(keyStoreType);
		}
	}

	public List<KeyStoreType> getTrustStoreTypes() {
		return trustStoreTypes;
	}

	public void setTrustStoreTypes(List<KeyStoreType> trustStoreTypes) {
		this.trustStoreTypes = trustStoreTypes;
	}

	public void addTrustStoreType(KeyStoreType trustStoreType) {
		// Does nothing when the list was set to null through setTrustStoreTypes.
		if (trustStoreTypes != null) {

			trustStoreTypes.add(trustStoreType);
		}
	}

	public void setUsePkcs11ModulesPropertiesFiles(boolean usePkcs11ModulesPropertiesFiles) {
		keyStoreComboBoxParams.setUsePkcs11ModulesPropertiesFiles(usePkcs11ModulesPropertiesFiles);
	}

	public void setPkcs11Modules(List<LPModule> modules) {
		keyStoreComboBoxParams.setPkcs11Modules(modules);
	}

	public void addPkcs11Module(LPModule module) {
		keyStoreComboBoxParams.addPkcs11Module(module);
	}

	public void addKeyStoresParsingListener(KeyStoresListener listener) {
		keyStoreComboBoxParams.addKeyStoresParsingListener(listener);
	}

	public void removeKeyStoresParsingListener(KeyStoresListener listener) {
		keyStoreComboBoxParams.removeKeyStoresParsingListener(listener);
	}

	public RuntimeNetworkParameters getRuntimeNetworkParameters() {
		return runtimeNetworkParameters;
	}

	public void setRuntimeNetworkParameters(RuntimeNetworkParameters runtimeNetworkParameters) {
		this.runtimeNetworkParameters = runtimeNetworkParameters;
	}

	private void initKeyStoreTypes() {
		keyStoreTypes = new ArrayList<>();
		keyStoreTypes.add(KeyStoreType.PKCS11_KEYSTORE_TYPE);
		keyStoreTypes.add(KeyStoreType.OS_KEYSTORE_TYPE);
	}

	private void initTrustStoreTypes() {
		trustStoreTypes = new ArrayList<>();
		trustStoreTypes.add(KeyStoreType.JKS_KEYSTORE_TYPE);
	}

	private void initRuntimeNetworkParameters(ProxyResolver proxyResolver) {
		runtimeNetworkParameters = new RuntimeNetworkParameters();
		runtimeNetworkParameters.setConnectionTimeout(30000);
		runtimeNetworkParameters.setReadTimeout(30000);
		runtimeNetworkParameters.setProxyResolver(proxyResolver);
	}
}
