/*
 * Builds a user-agent string from the localized "frame.title" message, an optional client name,
 * the client id and the version, e.g. title "T", null name, id "abc" and version "1.2" give "T -
 * abc - version 1.2".
 */
package com.tordafen.odisia.enterprise.application;

import com.tordafen.odisia.enterprise.i18n.MessageBundle;

final class UserAgentGenerator {

	private UserAgentGenerator() {
	}

	static String generateUserAgent(String clientName, String clientId, String currentVersion) {
		StringBuilder builder = new StringBuilder();
		builder.append(MessageBundle.getMessage("frame.title"));
		if (clientName != null) {
			builder.append(" - ");
			builder.append(clientName);
		}
		builder.append(" - ");
		builder.append(clientId);
		builder.append(" - version ");
		builder.append(currentVersion);
		return builder.toString();
	}
}
