/* Stand-in for the maker's certificate validation library: a certificate path built up to a trust
 * anchor, with the paths from that anchor up to a root (none when the anchor is a root). */
package com.tordafen.cert.validator;

import java.security.PublicKey;
import java.security.cert.CertPath;
import java.security.cert.PKIXCertPathBuilderResult;
import java.security.cert.TrustAnchor;
import java.util.List;

public class LPCertPath extends PKIXCertPathBuilderResult {

	private final List<CertPath> certPathsFromTrustAnchor;

	public LPCertPath(CertPath certPath, TrustAnchor trustAnchor, PublicKey subjectPublicKey, List<CertPath> certPathsFromTrustAnchor) {
		super(certPath, trustAnchor, null, subjectPublicKey);
		this.certPathsFromTrustAnchor = certPathsFromTrustAnchor;
	}

	public List<CertPath> getCertPathsFromTrustAnchor() {
		return certPathsFromTrustAnchor;
	}
}
