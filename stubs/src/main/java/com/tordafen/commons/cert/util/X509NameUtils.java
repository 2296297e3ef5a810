/* Stand-in for the maker's certificate library: whole distinguished names, escaped for HTML. */
package com.tordafen.commons.cert.util;

import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

public final class X509NameUtils {

	private X509NameUtils() {
	}

	public static String formatSubjectDN(X509Certificate certificate) {
		return format(certificate.getSubjectX500Principal());
	}

	public static String formatIssuerDN(X509Certificate certificate) {
		return format(certificate.getIssuerX500Principal());
	}

	private static String format(X500Principal principal) {
		return principal.getName().replace("&", "&amp;").replace("<", "&lt;");
	}
}
