/*
 * Returns a key that can be used for signing. On Windows, a candidate whose provider is named
 * LPBrowserProvider is replaced by the matching key entry from the Windows-MY store, opened
 * through SunMSCAPI. In every other case the candidate comes back unchanged.
 */
package com.tordafen.odisia.enterprise.protocol.le;

import com.tordafen.commons.cert.DigestUtils;
import com.tordafen.commons.cert.PrivateKeyAndCertificates;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.commons.utils.OSUtils;
import com.tordafen.odisia.enterprise.error.OdisiaException;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.cert.Certificate;
import java.util.Enumeration;

class SecurityProviderFixer {

	private static final LPLogger logger = LPLogger.getLogger(SecurityProviderFixer.class);
	
	PrivateKeyAndCertificates ensurePrivateKeyAndCertificatesCanSign(PrivateKeyAndCertificates candidate) throws OdisiaException {
		
		if(OSUtils.isWindows()) {
			logger.info("Windows detected, ensure Private Key is usable");
			return ensurePrivateKeyAndCertificatesCanSignOnWindows(candidate);
		}
		return candidate;
	}
	
	private PrivateKeyAndCertificates ensurePrivateKeyAndCertificatesCanSignOnWindows(PrivateKeyAndCertificates candidate) throws OdisiaException {
		
		Provider provider = candidate.getProvider();
		if(provider != null) {
			logger.info("Provider name: "+provider.getName());
			if(provider.getName().equalsIgnoreCase("LPBrowserProvider")) {
				logger.info("Switching to SunMSCAPI Provider");
				try {
					KeyStore keyStore = KeyStore.getInstance("Windows-MY", "SunMSCAPI");
					keyStore.load(null, null);
					
					Enumeration<String> aliases = keyStore.aliases();
					while(aliases.hasMoreElements()) {
						String alias = aliases.nextElement();
						
						if(keyStore.isKeyEntry(alias)) {
							Certificate certificate = keyStore.getCertificate(alias);
						
							String certificateDigest = DigestUtils.digestCertificateSHA1(certificate);
						
							// An entry matches when the SHA-1 digest string of its certificate
							// equals the candidate's entry alias, ignoring case. The first match
							// wins; the new object keeps the candidate's certificate path but
							// takes the store's key, provider and alias.
							if(candidate.getEntryAlias().equalsIgnoreCase(certificateDigest)) {
								Certificate[] certificates = candidate.getCertificatePath();
								PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, null);
								return new PrivateKeyAndCertificates(privateKey,certificates,keyStore.getProvider(),alias);
							}
						}
					}
					
					// With no matching entry the candidate is returned as it was.
					return candidate;
				} catch(Exception e) {
					throw new OdisiaException(e.getMessage(),e);
				}
			}
		}
		return candidate;
	}
}
