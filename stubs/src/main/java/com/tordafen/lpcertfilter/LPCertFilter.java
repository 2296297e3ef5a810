/* Stand-in for the maker's certificate filter library: filters certificates with an expression of
 * its context. */
package com.tordafen.lpcertfilter;

import com.tordafen.lpcertfilter.engine.FilteringContext;

import java.security.cert.X509Certificate;

public class LPCertFilter {

	private final FilteringContext context;

	public LPCertFilter(FilteringContext context) {
		this.context = context;
	}

	public boolean accept(X509Certificate certificate, String expressionId) {
		return context.accept(certificate, expressionId);
	}
}
