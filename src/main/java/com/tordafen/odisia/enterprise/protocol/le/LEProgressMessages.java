/*
 * Builds localized progress messages for signing and for DTBS download, turning a step index and a
 * document count into an integer percentage.
 */
package com.tordafen.odisia.enterprise.protocol.le;

import com.tordafen.odisia.enterprise.i18n.MessageBundle;

import java.text.MessageFormat;

final class LEProgressMessages {
	
	private LEProgressMessages() {}

	static String createDtbsSignatureProgressPercentageByDocumentMessage(int index, int documentCount) {
		return createSigningProgressMessage(computePercentage(index, documentCount));
	}
	
	/**
	 * With the extra step, index 3 of 3 documents gives 300 / 4 = 75, so the download message
	 * stays below 100 at the last document.
	 */
	static String createDtbsDownloadProgressPercentageByDocumentMessage(int index, int documentCount) {
		// One extra step is counted beyond the documents themselves
		return createDownloadDtbsProgressMessage(computePercentage(index, documentCount + 1));
	}
	
	/**
	 * Integer division truncates, so index 1 of 3 gives 33. A total of 0 throws
	 * ArithmeticException.
	 */
	private static int computePercentage(int progress, int total) {
		return (progress * 100) / total;
	}
	
	private static String createSigningProgressMessage(int progression) {
		return MessageFormat.format(MessageBundle.getMessage("signInProgress.signing.progress"), Integer.valueOf(progression));
	}
	
	private static String createDownloadDtbsProgressMessage(int progression) {
		return MessageFormat.format(MessageBundle.getMessage("signInProgress.downloading.dtbs.progress"), Integer.valueOf(progression));
	}
}
