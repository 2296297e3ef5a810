/* Stand-in for the maker's certificate library: distinguished names shown as the values of the
 * attributes a format lists (e.g. "CN"), or whole when it lists none present. */
package com.tordafen.commons.cert;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.security.auth.x500.X500Principal;

public final class DNTools {

	private DNTools() {
	}

	public static String getFormattedSubjectDN(X509Certificate certificate, String format) {
		return format(certificate.getSubjectX500Principal(), format);
	}

	public static String getFormattedIssuerDN(X509Certificate certificate, String format) {
		return format(certificate.getIssuerX500Principal(), format);
	}

	private static String format(X500Principal principal, String format) {
		String name = principal.getName();
		try {
			List<Rdn> rdns = new LdapName(name).getRdns();
			List<String> values = new ArrayList<>();
			for (String type : format.split(",")) {
				for (int i = rdns.size() - 1; i >= 0; i--) {
					if (rdns.get(i).getType().equalsIgnoreCase(type.trim())) {
						values.add(rdns.get(i).getValue().toString());
					}
				}
			}
			return values.isEmpty() ? name : String.join(", ", values);
		} catch (InvalidNameException e) {
			return name;
		}
	}
}
