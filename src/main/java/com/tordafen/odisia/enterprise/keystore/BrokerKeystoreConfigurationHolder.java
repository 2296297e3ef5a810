/*
 * Adapts a broker-supplied LocalCertificateControl to the KeystoreConfigurationHolder view,
 * translating its keystore and truststore type sets, certificate filter and PKCS#11 module list
 * into local configuration types. checkIntegrity is the only method that tests for a null control;
 * every other method dereferences it directly, so checkIntegrity must pass before they are used.
 * Nothing is cached: each getter re-reads the control.
 */
package com.tordafen.odisia.enterprise.keystore;

import com.tordafen.commons.utils.ValidationUtils;
import com.tordafen.odisia.broker.api.transaction.CertificateFilter;
import com.tordafen.odisia.broker.api.transaction.KeystoreType;
import com.tordafen.odisia.broker.api.transaction.LocalCertificateControl;
import com.tordafen.odisia.broker.api.transaction.Pkcs11Module;
import com.tordafen.odisia.enterprise.error.OdisiaException;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BrokerKeystoreConfigurationHolder implements KeystoreConfigurationHolder
{
	private LocalCertificateControl localCertificateControl;

	public BrokerKeystoreConfigurationHolder(LocalCertificateControl localCertificateControl)
	{
		this.localCertificateControl = localCertificateControl;
	}

	@Override
	public void checkIntegrity() throws OdisiaException
	{
		if (localCertificateControl == null)
		{
			throw new OdisiaException("Invalid broker sign transaction: LocalCertificateControl is mandatory");
		}
	}

	@Override
	public Set<KeyStoreType> getKeyStoreTypes()
	{
		// With no broker keystore types, PKCS11 then OS are used, in that order.
		return convertKeystoreTypes(localCertificateControl.getKeystoreTypes(),
				KeyStoreType.PKCS11_KEYSTORE_TYPE, KeyStoreType.OS_KEYSTORE_TYPE);
	}

	@Override
	public Set<KeyStoreType> getTrustStoreTypes()
	{
		// With no broker truststore types, only JKS is used; any listed LP, OS or PKCS11 type
		// replaces it entirely.
		return convertKeystoreTypes(localCertificateControl.getTruststoreTypes(),
				KeyStoreType.JKS_KEYSTORE_TYPE);
	}

	/**
	 * Returns an insertion-ordered set holding the defaults when brokerTypes is null or empty, and
	 * otherwise the mapped broker types. Example: {OS, null} yields {OS}, while {null} yields an
	 * empty set rather than the defaults, because the emptiness test runs before null elements are
	 * skipped.
	 */
	private Set<KeyStoreType> convertKeystoreTypes(
			Set<KeystoreType> brokerTypes,
			KeyStoreType... keyStoreTypes)
	{
		Set<KeyStoreType> convertedTypes = new LinkedHashSet<>();

		// No types defined - use default
		if (ValidationUtils.isCollectionNullOrEmpty(brokerTypes))
		{
			convertedTypes.addAll(Arrays.asList(keyStoreTypes));
		}
		// Types defined - map to local keystore types
		else
		{
			for (KeystoreType brokerType : brokerTypes)
			{
				if (brokerType != null)
				{
					switch (brokerType)
					{
						case LP:
							convertedTypes.add(KeyStoreType.LP_KEYSTORE_TYPE);
							break;
						case OS:
							convertedTypes.add(KeyStoreType.OS_KEYSTORE_TYPE);
							break;
						case PKCS11:
							convertedTypes.add(KeyStoreType.PKCS11_KEYSTORE_TYPE);
						default:
							break;
					}
				}
			}
		}

		return convertedTypes;
	}

	@Override
	public CertificateFilterConfiguration getCertificateFilterConfiguration()
	{
		CertificateFilter certificateFilter = localCertificateControl.getFilter();

		if (certificateFilter != null)
		{
			// The filter's raw bytes are decoded as UTF-8. A missing filter yields null rather
			// than an empty configuration, so callers must check for null.
			return new CertificateFilterConfiguration(new String(certificateFilter.getData(), StandardCharsets.UTF_8),
					certificateFilter.getExpression());
		}

		return null;
	}

	@Override
	public List<Pkcs11ModuleConfiguration> getPkcs11ModuleConfigurations()
	{
		List<Pkcs11Module> specificTypes = localCertificateControl.getPkcs11Modules();

		// A null module list becomes an immutable empty list, so callers can iterate without a
		// null check.
		if (specificTypes == null)
		{
			return Collections.emptyList();
		}

		List<Pkcs11ModuleConfiguration> convertedTypes = new ArrayList<>(specificTypes.size());

		Pkcs11ModuleConfiguration convertedType = null;

		for (Pkcs11Module specificType : specificTypes)
		{
			convertedType = new Pkcs11ModuleConfiguration(specificType.getDescription(),
					specificType.getLibraryPath(), specificType.getLibraryRegKey());
			convertedTypes.add(convertedType);
		}

		return convertedTypes;
	}


}
