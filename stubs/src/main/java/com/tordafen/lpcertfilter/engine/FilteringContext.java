/* Stand-in for the maker's certificate filter library: the named expressions of a filter text. The
 * text is a properties text; each key is an expression id and each value clauses joined by &&:
 * subject~<regex>, issuer~<regex> (found in the distinguished name) and keyUsage=<name> (as in
 * X.509: digitalSignature, nonRepudiation, keyEncipherment, ...). */
package com.tordafen.lpcertfilter.engine;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilteringContext {

	private static final List<String> KEY_USAGES = List.of("digitalSignature", "nonRepudiation", "keyEncipherment",
			"dataEncipherment", "keyAgreement", "keyCertSign", "cRLSign", "encipherOnly", "decipherOnly");
	private static final Pattern CLAUSE = Pattern.compile("(subject|issuer)~(.+)|keyUsage=(\\w+)");

	private final Map<String, List<Predicate<X509Certificate>>> expressions = new HashMap<>();

	public void loadContext(InputStream in) throws FilteringContextException {
		Properties properties = new Properties();
		try {
			properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException | IllegalArgumentException e) {
			throw new FilteringContextException("Cannot read the filter", e);
		}
		for (String id : properties.stringPropertyNames()) {
			List<Predicate<X509Certificate>> clauses = new ArrayList<>();
			for (String clause : properties.getProperty(id).split("&&")) {
				clauses.add(parse(id, clause.trim()));
			}
			expressions.put(id, clauses);
		}
	}

	private static Predicate<X509Certificate> parse(String id, String clause) throws FilteringContextException {
		Matcher matcher = CLAUSE.matcher(clause);
		if (!matcher.matches() || matcher.group(3) != null && !KEY_USAGES.contains(matcher.group(3))) {
			throw new FilteringContextException("Cannot read the clause \"" + clause + "\" of " + id, null);
		}
		if (matcher.group(3) != null) {
			int bit = KEY_USAGES.indexOf(matcher.group(3));
			return certificate -> certificate.getKeyUsage() != null && certificate.getKeyUsage()[bit];
		}
		try {
			Pattern pattern = Pattern.compile(matcher.group(2));
			boolean subject = matcher.group(1).equals("subject");
			return certificate -> pattern.matcher((subject ? certificate.getSubjectX500Principal() : certificate.getIssuerX500Principal())
					.getName()).find();
		} catch (IllegalArgumentException e) {
			throw new FilteringContextException("Cannot read the expression of " + id, e);
		}
	}

	/**
	 * Whether the certificate meets every clause of the expression; an expression that is not
	 * defined lets no certificate through.
	 */
	public boolean accept(X509Certificate certificate, String expressionId) {
		List<Predicate<X509Certificate>> clauses = expressions.get(expressionId);
		return clauses != null && clauses.stream().allMatch(clause -> clause.test(certificate));
	}
}
