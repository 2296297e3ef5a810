/*
 * Supplies keystore settings from a signature request's parameter map and a client's PKCS#11
 * module list. Key store and trust store types come from comma-separated params, with fixed
 * defaults when a param is missing or empty. The certificate filter comes from two params, and the
 * modules come from the client. checkIntegrity must pass first, because the request-based getters
 * call getParams() without a null check.
 */
package com.tordafen.odisia.enterprise.keystore;

import com.tordafen.commons.utils.ValidationUtils;
import com.tordafen.odisia.em.api.clients.ClientDto;
import com.tordafen.odisia.em.api.clients.Pkcs11Module;
import com.tordafen.odisia.enterprise.error.OdisiaException;
import com.tordafen.odisia.rm.api.requests.RequestDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LEKeystoreConfigurationHolder implements KeystoreConfigurationHolder {

	private static final String REQUEST_PARAM_KEYSTORETYPES = "keystoreTypes";
	private static final String REQUEST_PARAM_TRUSTSTORETYPES = "truststoreTypes";
	private static final String KEYSTORES_SEPARATOR = ",";
	private static final String REQUEST_PARAM_CERTIFICATE_FILTER_DATA = "certificateFilterData";
	private static final String REQUEST_PARAM_CERTIFICATE_FILTER_EXPRESSION = "certificateFilterExpression";

	private RequestDto signatureRequest;
	private ClientDto client;

	public LEKeystoreConfigurationHolder(RequestDto signatureRequest, ClientDto client) {
		this.signatureRequest = signatureRequest;
		this.client = client;
	}


	@Override
	public void checkIntegrity() throws OdisiaException {
		if(signatureRequest.getParams() == null) {
			throw new OdisiaException("Invalid signature request: request Params are mandatory");
		}
	}

	@Override
	public Set<KeyStoreType> getKeyStoreTypes() {
		return convertKeystoreTypes(signatureRequest.getParams().get(REQUEST_PARAM_KEYSTORETYPES), KeyStoreType.PKCS11_KEYSTORE_TYPE, KeyStoreType.OS_KEYSTORE_TYPE);

	}
	@Override
	public Set<KeyStoreType> getTrustStoreTypes() {
		// JKS can only come from the default, because no token is mapped to it; a non-empty param
		// such as "OS" replaces JKS entirely.
		return convertKeystoreTypes(signatureRequest.getParams().get(REQUEST_PARAM_TRUSTSTORETYPES), KeyStoreType.JKS_KEYSTORE_TYPE);
	}

	/**
	 * Null or empty input yields the defaults in argument order. Otherwise each comma-separated
	 * token is trimmed and matched exactly and case-sensitively against OS, PKCS11 and LP. Other
	 * tokens are ignored, and the LinkedHashSet drops repeats while keeping first-seen order.
	 * Example: " PKCS11, foo,OS,PKCS11" gives [PKCS11, OS], while "foo" alone gives an empty set,
	 * not the defaults.
	 */
	private Set<KeyStoreType> convertKeystoreTypes(String keystoresString, KeyStoreType ... keyStoreTypes) {
		Set<KeyStoreType> convertedTypes = new LinkedHashSet<>();
		if(ValidationUtils.isStringNullOrEmpty(keystoresString)) {
			convertedTypes.addAll(Arrays.asList(keyStoreTypes));
		} else {
			String[] keystores = keystoresString.split(KEYSTORES_SEPARATOR);
			for(String keystore: keystores) {
				keystore = keystore.trim();
				if("OS".equals(keystore)) {
					convertedTypes.add(KeyStoreType.OS_KEYSTORE_TYPE);
				}
				if("PKCS11".equals(keystore)) {
					convertedTypes.add(KeyStoreType.PKCS11_KEYSTORE_TYPE);
				}
				if("LP".equals(keystore)) {
					convertedTypes.add(KeyStoreType.LP_KEYSTORE_TYPE);
				}
			}
		}
		return convertedTypes;
	}

	@Override
	public CertificateFilterConfiguration getCertificateFilterConfiguration() {
		Map<String, String> requestParams = signatureRequest.getParams();
		String certificateFilterData = requestParams.get(REQUEST_PARAM_CERTIFICATE_FILTER_DATA);
		// The expression is read separately and may be null even when filter data is present;
		// without filter data the method returns null.
		if(certificateFilterData != null) {
			return new CertificateFilterConfiguration(certificateFilterData, requestParams.get(REQUEST_PARAM_CERTIFICATE_FILTER_EXPRESSION));
		}
		return null;
	}


	@Override
	public List<Pkcs11ModuleConfiguration> getPkcs11ModuleConfigurations() {
		List<Pkcs11Module> specificTypes = client.getPkcs11Modules();
		// A null module list from the client yields an immutable empty list, so the config's loop
		// runs zero times.
		if(specificTypes == null) {
			return Collections.emptyList();
		}

		List<Pkcs11ModuleConfiguration> convertedTypes = new ArrayList<>(specificTypes.size());
		for(Pkcs11Module specificType: specificTypes) {
			convertedTypes.add(new Pkcs11ModuleConfiguration(specificType.getId(), specificType.getPath(), specificType.getRegKey()));
		}
		return convertedTypes;
	}
}
