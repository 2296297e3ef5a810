/* Stand-in for the maker's key stores library: the certificate picker. A refresh reads every store,
 * builds each entry's certificate paths (PKIX, from the trust stores and the certificates the entry
 * carries), filters, sorts and tells the listeners. */
package com.tordafen.keystores.ui.combo;

import com.tordafen.cert.validator.LPCertPath;
import com.tordafen.commons.cert.DNTools;
import com.tordafen.exceptions.general.ParameterException;
import com.tordafen.keystores.LPKeyStores;
import com.tordafen.keystores.LPTrustStores;
import com.tordafen.keystores.keystore.AbstractKeyStore;
import com.tordafen.keystores.keystore.IPkcs12Listener;
import com.tordafen.keystores.keystore.KeyEntriesParsingException;
import com.tordafen.keystores.keystore.LPKeyStore;
import com.tordafen.keystores.keystore.Pkcs11KeyStore;
import com.tordafen.keystores.keystore.privatekey.KeyEntry;
import com.tordafen.keystores.keystore.privatekey.SortedColumn;
import com.tordafen.keystores.ui.KeyStoresListener;
import com.tordafen.lpcertfilter.LPCertFilter;
import com.tordafen.pkcs11.module.LPModule;
import com.tordafen.pkcs11.session.login.PINProviderFactory;
import com.tordafen.pkcs11.session.login.PINProviderType;

import java.io.File;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertStore;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.PKIXCertPathBuilderResult;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class LPKeyStoresComboBox extends JComboBox<KeyEntryItem> {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(LPKeyStoresComboBox.class.getName());

	private final transient LPKeyStores keyStores;
	private final transient LPTrustStores trustStores;
	private final transient List<KeyStoresListener> listeners = new CopyOnWriteArrayList<>();
	private final transient Set<TrustAnchor> addedAnchors = new HashSet<>();
	private final transient List<X509Certificate> addedIntermediates = new ArrayList<>();
	private transient List<KeyEntry> keyEntries = new ArrayList<>();
	private transient List<KeyEntry> shownEntries = new ArrayList<>();
	private transient LPCertFilter filter;
	private String expressionId;
	private boolean selectItem;
	private boolean ascendantSort = true;
	private SortedColumn sortedColumn;

	public LPKeyStoresComboBox(LPKeyStores keyStores, LPTrustStores trustStores) {
		this.keyStores = keyStores;
		this.trustStores = trustStores;
	}

	public void addSelectItem(boolean selectItem) {
		this.selectItem = selectItem;
	}

	public void setAscendantSort(boolean ascendantSort) {
		this.ascendantSort = ascendantSort;
	}

	public void setSortedColumn(SortedColumn sortedColumn) {
		this.sortedColumn = sortedColumn;
	}

	public void addKeyStoreListener(KeyStoresListener listener) {
		listeners.add(listener);
	}

	public void removeKeyStoreListener(KeyStoresListener listener) {
		listeners.remove(listener);
	}

	public void addTrustAnchor(TrustAnchor trustAnchor) {
		addedAnchors.add(trustAnchor);
	}

	public void addIntermediateCertificate(X509Certificate certificate) {
		addedIntermediates.add(certificate);
	}

	public void addPkcs12KeyEntry(File pkcs12File, char[] password, IPkcs12Listener listener) throws ParameterException {
		LPKeyStore fileStore = new LPKeyStore(() -> List.of(pkcs12File), null, null);
		keyStores.addKeyStore(fileStore);
		refreshKeyEntries();
		if (listener != null) {
			List<KeyEntry> added = new ArrayList<>();
			for (KeyEntry keyEntry : keyEntries) {
				if (keyEntry.getSourceName().equals(pkcs12File.getName())) {
					added.add(keyEntry);
				}
			}
			listener.keyEntriesAdded(added);
		}
	}

	public void addPkcs11Module(LPModule module) throws ParameterException {
		Pkcs11KeyStore tokens = null;
		for (AbstractKeyStore keyStore : keyStores.getKeyStores()) {
			if (keyStore instanceof Pkcs11KeyStore) {
				tokens = (Pkcs11KeyStore) keyStore;
			}
		}
		if (tokens == null) {
			PINProviderFactory pinProviderFactory = new PINProviderFactory();
			pinProviderFactory.setParent(this);
			tokens = new Pkcs11KeyStore(new ArrayList<>(), pinProviderFactory.create(PINProviderType.DIALOG_PASSWORD_FIELD));
			keyStores.addKeyStore(tokens);
		}
		tokens.addModule(module);
		refreshKeyEntries();
	}

	/**
	 * Reads every store again.
	 */
	public void refreshKeyEntries() throws ParameterException {
		for (KeyStoresListener listener : listeners) {
			listener.startGetKeyEntries();
		}
		List<KeyEntriesParsingException> errors = new ArrayList<>();
		keyEntries = keyStores.loadKeyEntries(errors);
		Set<TrustAnchor> anchors = new HashSet<>(addedAnchors);
		for (X509Certificate root : trustStores.getCertificates(true, errors)) {
			anchors.add(new TrustAnchor(root, null));
		}
		List<X509Certificate> intermediates = new ArrayList<>(addedIntermediates);
		intermediates.addAll(trustStores.getCertificates(false, errors));
		for (KeyEntry keyEntry : keyEntries) {
			keyEntry.setCertificatePaths(buildPaths(keyEntry, anchors, intermediates));
		}
		for (KeyEntriesParsingException error : errors) {
			LOGGER.log(Level.WARNING, error.getMessage(), error);
		}
		showEntries();
		for (KeyStoresListener listener : listeners) {
			listener.endGetKeyEntries(new ArrayList<>(shownEntries), errors);
		}
	}

	private static List<LPCertPath> buildPaths(KeyEntry keyEntry, Set<TrustAnchor> anchors, List<X509Certificate> intermediates) {
		List<LPCertPath> paths = new ArrayList<>();
		if (anchors.isEmpty()) {
			return paths;
		}
		try {
			X509CertSelector target = new X509CertSelector();
			target.setCertificate(keyEntry.getCertificate());
			PKIXBuilderParameters parameters = new PKIXBuilderParameters(anchors, target);
			parameters.setRevocationEnabled(false);
			List<X509Certificate> certificates = new ArrayList<>(intermediates);
			certificates.addAll(Arrays.asList(keyEntry.getCertificateChain()));
			parameters.addCertStore(CertStore.getInstance("Collection", new CollectionCertStoreParameters(certificates)));
			PKIXCertPathBuilderResult result = (PKIXCertPathBuilderResult) CertPathBuilder.getInstance("PKIX").build(parameters);
			paths.add(new LPCertPath(result.getCertPath(), result.getTrustAnchor(), result.getPublicKey(), List.of()));
		} catch (Exception e) {
			LOGGER.info("No certificate path for " + keyEntry.getCertificate().getSubjectX500Principal() + ": " + e);
		}
		return paths;
	}

	/**
	 * Keeps the filter for the next refreshes, and filters the entries already read.
	 */
	public void setKeyEntriesFilter(LPCertFilter filter, String expressionId) {
		this.filter = filter;
		this.expressionId = expressionId;
		showEntries();
	}

	private void showEntries() {
		KeyEntry selected = getSelectedItem() == null ? null : ((KeyEntryItem) getSelectedItem()).getKeyEntry();
		shownEntries = new ArrayList<>();
		for (KeyEntry keyEntry : keyEntries) {
			if (filter == null || filter.accept(keyEntry.getCertificate(), expressionId)) {
				shownEntries.add(keyEntry);
			}
		}
		if (sortedColumn == SortedColumn.SUBJECT_SORTING) {
			Comparator<KeyEntry> bySubject = Comparator.comparing(e -> DNTools.getFormattedSubjectDN(e.getCertificate(), "CN"),
					String.CASE_INSENSITIVE_ORDER);
			shownEntries.sort(ascendantSort ? bySubject : bySubject.reversed());
		}
		DefaultComboBoxModel<KeyEntryItem> model = new DefaultComboBoxModel<>();
		if (selectItem) {
			model.addElement(new KeyEntryItem(null, "Select a certificate"));
		}
		for (KeyEntry keyEntry : shownEntries) {
			KeyEntryItem item = new KeyEntryItem(keyEntry, null);
			model.addElement(item);
			if (selected != null && keyEntry.getCertificate().equals(selected.getCertificate())) {
				model.setSelectedItem(item);
			}
		}
		setModel(model);
	}

	/**
	 * The selected entry; null when none is, or when a message is.
	 */
	public KeyEntry getSelectedKeyEntry() throws ParameterException {
		return getSelectedItem() == null ? null : ((KeyEntryItem) getSelectedItem()).getKeyEntry();
	}

	public int getKeyEntriesSize() {
		return shownEntries.size();
	}

	public KeyEntry getKeyEntry(int index) {
		return shownEntries.get(index);
	}
}
