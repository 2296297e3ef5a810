/*
 * Sends the Broker an application-exit notice for each given transaction, one HTTP request per
 * transaction, in list order. The body of each request sets signaturePageInstanceId to an empty
 * string. execute runs the loop and maps failures to OdisiaException: unknown host, connect or
 * timeout failures, and any other exception, each get a localized message. An OdisiaException
 * built from a Broker error response passes through unchanged. Each request builds its URL from
 * the application's Broker URL. On an HTTP error status it throws what BrokerProtocol.processError
 * returns for the parsed ErrorDto.
 */
package com.tordafen.odisia.enterprise.protocol.broker;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.odisia.broker.api.ErrorDto;
import com.tordafen.odisia.broker.api.transaction.TransactionDto;
import com.tordafen.odisia.enterprise.application.OdisiaApplication;
import com.tordafen.odisia.enterprise.error.OdisiaException;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.utils.io.HTTPConnectionUtils;
import com.tordafen.odisia.enterprise.utils.io.HTTPSimpleClient;
import com.tordafen.odisia.enterprise.utils.io.HTTPStringResponse;
import com.tordafen.odisia.enterprise.utils.json.JsonUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Application exit notification request to Broker
 */

class PATCHNotifyBrokerExitRequest {

	private static final LPLogger logger = LPLogger.getLogger(PATCHNotifyBrokerExitRequest.class);

	/**
	 * Assigned in the constructor; read for the Broker URL and passed to each HTTPSimpleClient
	 * created per transaction.
	 */
	private OdisiaApplication odisiaApplication;

	/**
	 * Constructor.
	 * 
	 * @param odisiaApplication
	 */
	PATCHNotifyBrokerExitRequest(OdisiaApplication odisiaApplication) {
		this.odisiaApplication = odisiaApplication;
	}

	/**
	 * Triggers Broker application exit notification.
	 * 
	 * @param transactions
	 * @throws OdisiaException
	 */
	void execute(List<TransactionDto> transactions) throws OdisiaException {
		// OdisiaException must stay ahead of the generic Exception catch; otherwise a processed
		// Broker error would be wrapped under broker.exception.
		try {
			notifyBrokerExitForAllTransactions(transactions);
		} catch (UnknownHostException e) {
			throw new OdisiaException(MessageBundle.getMessage("broker.unknown.host.exception"), e);

		} catch (ConnectException | SocketTimeoutException e) {
			throw new OdisiaException(MessageBundle.getMessage("broker.connect.exception"), e);

		} catch (OdisiaException e) {
			// let it go (processed)
			throw e;
		} catch (Exception e) {
			throw new OdisiaException(MessageBundle.getMessage("broker.exception"), e);
		}
	}

	/**
	 * Loops over transactions and notify Broker application exit for each of
	 * them.
	 * 
	 * @param transactions
	 * @throws IOException
	 * @throws OdisiaException
	 */
	private void notifyBrokerExitForAllTransactions(
			List<TransactionDto> transactions) throws IOException, OdisiaException {
		// The loop stops at the first transaction that fails, so the remaining transactions get no
		// notice. An empty list sends no request at all.
		for (TransactionDto transaction : transactions) {
			notifyBrokerExitForTransaction(transaction);
		}
	}

	/**
	 * Sends request to Broker for application exit notification.
	 * 
	 * @param transaction
	 * @throws IOException
	 * @throws OdisiaException
	 */
	private void notifyBrokerExitForTransaction(
			TransactionDto transaction) throws IOException, OdisiaException {
		final String transactionId = transaction.getId();
		logger.info("Notify broker for application exit (transactionId: " + transactionId + ")..");

		// The URL differs per transaction, but the body is the same fixed text for every
		// transaction: signaturePageInstanceId sent as an empty string.
		String url = BrokerProtocol.makePATCHTransactionURL(this.odisiaApplication.getParams().getBrokerUrl(), transactionId);

		// {"signaturePageInstanceId":""}
		String requestJson = "{\"signaturePageInstanceId\":\"\"}";

		// A fresh client is built for each transaction with the shared BrokerHeadersFactory
		// instance, and the request goes out through its executePOSTMethod.
		HTTPSimpleClient client = new HTTPSimpleClient(this.odisiaApplication, BrokerHeadersFactory.INSTANCE);
		HTTPStringResponse response = client.executePOSTMethod(url, requestJson);

		String responseJson = response.getBody();
		final int statusCode = response.getCode();

		// An error status means the body is expected to hold a Broker ErrorDto; processError
		// receives it with the notifyBrokerExit.general key, and its result is thrown.
		if (HTTPConnectionUtils.isHTTPError(statusCode)) {
			logger.info("Failed to notify broker for application exit. statusCode: " + statusCode);
			ErrorDto error = JsonUtils.fromBrokerJson(responseJson, ErrorDto.class);
			throw BrokerProtocol.processError(error, "notifyBrokerExit.general");
		}

		// On success, the response is parsed only to log the signaturePageInstanceId that the
		// Broker reports back; the method returns nothing.
		TransactionDto brokerSignTransaction = JsonUtils.fromBrokerJson(responseJson, TransactionDto.class);
		logger.info("Broker notified successfully for application exit. SignaturePageInstanceId: " + brokerSignTransaction.getSignaturePageInstanceId());
	}
}
