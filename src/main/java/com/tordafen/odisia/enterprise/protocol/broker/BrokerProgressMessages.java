/*
 * Turns signing progress into localized percentage messages. Files and transactions can share one
 * scale: files take the first slots and transactions follow, so progress over both runs toward 100
 * across their combined count.
 */
package com.tordafen.odisia.enterprise.protocol.broker;

import com.tordafen.odisia.enterprise.i18n.MessageBundle;

import java.text.MessageFormat;

final class BrokerProgressMessages
{
	private BrokerProgressMessages()
	{
	}
	
	static String createFileProgressPercentageByFileAndTransactionMessage(
			int fileIndex, int brokerFilesToSignCount, int brokerSignTransactionsCount)
	{
		return createSigningProgressMessage(computePercentage(fileIndex, brokerFilesToSignCount + brokerSignTransactionsCount));
	}

	static String createTransactionProgressPercentageByFileAndTransactionMessage(
			int transactionIndex, int brokerFilesToSignCount, int brokerSignTransactionsCount)
	{
		// With 2 files and 3 transactions, transaction index 1 maps to 3 of 5, which is 60
		// percent.
		return createSigningProgressMessage(computePercentage(brokerFilesToSignCount + transactionIndex, brokerFilesToSignCount + brokerSignTransactionsCount));
	}

	static String createFileProgressPercentageByFileMessage(int fileIndex, int brokerFilesToSignCount)
	{
		return createSigningProgressMessage(computePercentage(fileIndex, brokerFilesToSignCount));
	}
	
	private static int computePercentage(int progress, int total)
	{
		// Integer division truncates, so 1 of 3 gives 33; a total of zero throws
		// ArithmeticException.
		return (progress * 100) / total;
	}

	private static String createSigningProgressMessage(int progression)
	{
		return MessageFormat.format(MessageBundle.getMessage("signInProgress.signing.progress"), Integer.valueOf(progression));
	}
}
