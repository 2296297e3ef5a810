/* Stand-in for the maker's key stores library: the texts of the certificate picker, in English. */
package com.tordafen.keystores.i18n;

import java.text.MessageFormat;
import java.util.Map;

public final class MessageFactory {

	private static final Map<String, String> MESSAGES = Map.of(
			"validity.format", "dd/MM/yyyy",
			"source.tooltip.text", "<b>Source:</b> ",
			"issued.to.tooltip.text", "<b>Issued to:</b> {0}",
			"issuer.tooltip.text", "<b>Issued by:</b> {0}",
			"notbefore.tooltip.text", "<b>Valid from:</b> {0}",
			"notafter.tooltip.text", "<b>Valid to:</b> {0}");

	private MessageFactory() {
	}

	/**
	 * The text of the key with its arguments, or the key itself when there is no such text.
	 */
	public static String create(String key, Object... arguments) {
		String message = MESSAGES.get(key);
		return message == null ? key : MessageFormat.format(message, arguments);
	}
}
