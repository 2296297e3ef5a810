/*
 * Cancels each given Broker transaction by sending one HTTP request per transaction, in list
 * order, with a body that sets the status to REFUSED. execute runs the loop and turns failures
 * into OdisiaException. Unknown host, connect and timeout failures, and any other exception, get
 * their own localized messages. An OdisiaException built from a Broker error response is rethrown
 * unchanged. cancelTransaction builds the URL from the application's Broker URL, sends the body
 * through HTTPSimpleClient, and on an HTTP error status throws what BrokerProtocol.processError
 * returns.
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
 * Transaction cancellation request to Broker
 */
class PATCHCancelTransactionRequest {

	private static final LPLogger logger = LPLogger.getLogger(PATCHCancelTransactionRequest.class);

	/**
	 * Set once in the constructor; supplies the Broker URL through getParams and is handed to
	 * every HTTPSimpleClient this class creates.
	 */
	private OdisiaApplication odisiaApplication;

	/**
	 * Constructor.
	 * 
	 * @param odisiaApplication
	 */
	PATCHCancelTransactionRequest(OdisiaApplication odisiaApplication) {
		this.odisiaApplication = odisiaApplication;
	}

	/**
	 * Triggers Broker transaction cancellation.
	 * 
	 * @param transactions
	 * @throws OdisiaException
	 */
	void execute(List<TransactionDto> transactions) throws OdisiaException {
		// The catch order matters: the specific network exceptions come first, and OdisiaException
		// is caught before the generic Exception so that it is not wrapped again.
		try {
			cancelTransactions(transactions);
		} catch (UnknownHostException e) {
			throw new OdisiaException(MessageBundle.getMessage("broker.unknown.host.exception"), e);

		} catch (ConnectException | SocketTimeoutException e) {
			throw new OdisiaException(MessageBundle.getMessage("broker.connect.exception"), e);

		} catch (OdisiaException e) {
			// Rethrown as is, so an error already built from the Broker response keeps its message
			// instead of being replaced by the generic broker.exception message below.
			throw e;
		} catch (Exception e) {
			throw new OdisiaException(MessageBundle.getMessage("broker.exception"), e);
		}
	}

	/**
	 * Loops over transactions and cancels them by sending request to Broker.
	 * @param transactions
	 * @throws IOException
	 * @throws OdisiaException
	 */
	private void cancelTransactions(List<TransactionDto> transactions)
			throws IOException, OdisiaException {
		// Requests go out one at a time, and the first failure stops the loop; later transactions
		// are not sent, and requests already sent are not undone here. An empty list sends
		// nothing.
		for (TransactionDto transaction : transactions) {
			cancelTransaction(transaction);
		}
	}

	/**
	 * Sends request to Broker for transaction cancellation.
	 * 
	 * @param transaction
	 * @throws IOException
	 * @throws OdisiaException
	 */
	private void cancelTransaction(TransactionDto transaction)
			throws IOException, OdisiaException {
		final String transactionId = transaction.getId();
		logger.info("Cancel sign transaction (transactionId: " + transactionId + ")..");

		String url = BrokerProtocol.makePATCHTransactionURL(this.odisiaApplication.getParams().getBrokerUrl(), transactionId);

		// The body is fixed and carries only the status field, so it is the same for every
		// transaction.
		String requestJson = "{\"status\":\"REFUSED\"}";

		// A new client is built for each transaction with the shared BrokerHeadersFactory
		// instance; the body goes out through its executePOSTMethod.
		HTTPSimpleClient client = new HTTPSimpleClient(this.odisiaApplication, BrokerHeadersFactory.INSTANCE);
		HTTPStringResponse response = client.executePOSTMethod(url, requestJson);

		String responseJson = response.getBody();
		final int statusCode = response.getCode();

		// On an error status, the response body is parsed as a Broker ErrorDto and passed to
		// processError together with the cancelLocalSignature.general key; the exception it
		// returns is thrown.
		if (HTTPConnectionUtils.isHTTPError(statusCode)) {
			logger.info("Failed to cancel broker sign transaction. statusCode: " + statusCode);
			ErrorDto error = JsonUtils.fromBrokerJson(responseJson, ErrorDto.class);
			throw BrokerProtocol.processError(error, "cancelLocalSignature.general");
		}

		// On success, the body is parsed only to log the status the Broker reports; nothing is
		// returned to the caller.
		TransactionDto brokerSignTransaction = JsonUtils.fromBrokerJson(responseJson, TransactionDto.class);
		logger.info("Broker sign transaction canceled successfully. Status: " + brokerSignTransaction.getStatus());
	}
}
