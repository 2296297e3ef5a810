/*
 * Best-effort exit notification to the broker: it makes up to three attempts with a 500 ms pause
 * between failed ones, logs each failure as a warning and never passes an error to the caller.
 */
package com.tordafen.odisia.enterprise.protocol.broker;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.odisia.broker.api.transaction.TransactionDto;

import java.util.List;

public final class NotificationHandler
{
	private static final LPLogger logger = LPLogger.getLogger(NotificationHandler.class);

	private NotificationHandler()
	{
	}

	public static void sendHTTPNotificationExit(BrokerSignTransactionManager brokerSignTransactionManager, List<TransactionDto> brokerSignTransactions)
	{
		int attemptsBeforeAbandon = 3;
		int intervalBeforeRetry = 1;

		boolean success = false;
		// The loop ends on the first success or after three attempts.
		for (int retry = 0; !success && retry < attemptsBeforeAbandon; retry++)
		{
			try
			{
				brokerSignTransactionManager.notifyBrokerExit(brokerSignTransactions);
				success = true;
			}
			catch (Exception e)
			{
				logger.warn(
						"An error occured while trying to notify Broker on application exit. "
						+ "This error is ignored since it has no impact (Attempt number " + (retry + 1) + ')', e);

				// There is no pause after the last attempt, so total failure costs about one
				// second of waiting.
				if (retry < attemptsBeforeAbandon - 1)
					waitBeforeNextAttempt(intervalBeforeRetry * 500);
			}
		}
	}

	private static void waitBeforeNextAttempt(long interval)
	{
		try
		{
			Thread.sleep(interval);
		}
		catch (InterruptedException e)
		{
			// Restores the interrupt flag so callers can still see the interruption; any remaining
			// attempts still run.
			Thread.currentThread().interrupt();
		}
	}
}
