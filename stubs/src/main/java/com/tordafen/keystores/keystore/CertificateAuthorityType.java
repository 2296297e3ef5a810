/* Stand-in for the maker's key stores library: whether a trust store holds roots or intermediates. */
package com.tordafen.keystores.keystore;

public enum CertificateAuthorityType {
	INTERMEDIATE,
	ROOT
}
