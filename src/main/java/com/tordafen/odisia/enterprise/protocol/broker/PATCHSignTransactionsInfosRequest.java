/*
 * Fetches Broker transaction data for every transaction id in the application params, one HTTP
 * request per id, and returns the parsed transactions in id order. Each request sends the
 * configured instanceId as signaturePageInstanceId. execute maps failures to OdisiaException:
 * unknown host, connect or timeout failures, and any other exception, each get a localized
 * message. An OdisiaException built from a Broker error response passes through unchanged. The
 * Broker URL and the instanceId both come from the same params object that holds the ids.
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
import java.util.ArrayList;
import java.util.List;

/**
 * Transaction infos request to Broker
 */
class PATCHSignTransactionsInfosRequest {

	private static final LPLogger logger = LPLogger.getLogger(PATCHSignTransactionsInfosRequest.class);

	/**
	 * Assigned in the constructor; its params give the transaction ids, the Broker URL and the
	 * instanceId, and it is passed to each HTTPSimpleClient.
	 */
	private OdisiaApplication odisiaApplication;

	/**
	 * Constructor.
	 *
	 * @param odisiaApplication
	 */
	PATCHSignTransactionsInfosRequest(OdisiaApplication odisiaApplication) {
		this.odisiaApplication = odisiaApplication;
	}

	/**
	 * Triggers transactions infos retrieval from Broker.
	 *
	 * @throws OdisiaException
	 */
	List<TransactionDto> execute() throws OdisiaException {
		// On any failure, no partial list is returned; the caller gets either every transaction or
		// an OdisiaException.
		try {
			return retrieveTransactions();
		} catch (UnknownHostException e) {
			throw new OdisiaException(MessageBundle.getMessage("broker.unknown.host.exception"), e);

		} catch (ConnectException | SocketTimeoutException e) {
			throw new OdisiaException(MessageBundle.getMessage("broker.connect.exception"), e);

		} catch (OdisiaException e) {
			// Kept ahead of the generic Exception catch so that the message built from the Broker
			// error response is not replaced by broker.exception.
			throw e;
		} catch (Exception e) {
			throw new OdisiaException(MessageBundle.getMessage("broker.exception"), e);
		}
	}

	/**
	 * Loops over transaction Ids and retrieves for each the transaction data.
	 *
	 * @throws IOException
	 * @throws OdisiaException
	 */
	private List<TransactionDto> retrieveTransactions() throws IOException, OdisiaException {
		List<TransactionDto> brokerSignTransactions = new ArrayList<TransactionDto>();
		// The ids are read from the params on every call, so one execute reflects the params as
		// they are at that moment.
		String[] transactionIds = this.odisiaApplication.getParams().getTransactionIds();
		// Each id leads to exactly one request, and the list keeps the order of the id array; for
		// ids [a, b], the result is [transaction a, transaction b]. An empty array returns an
		// empty list, and a failure on any id discards the transactions already fetched.
		for (int i = 0; i < transactionIds.length; i++) {
			brokerSignTransactions.add(retrieveTransaction(transactionIds[i]));
		}
		return brokerSignTransactions;
	}

	/**
	 * Gets the local sign transaction data from Broker for a given
	 * transactionId.
	 *
	 * @param transactionId
	 * @return
	 * @throws IOException
	 * @throws OdisiaException
	 */
	private TransactionDto retrieveTransaction(String transactionId) throws IOException, OdisiaException {
		logger.info("Getting sign transaction infos from Broker (transactionId: " + transactionId + ")...");

		// The URL holds the transaction id; the body built next embeds the instanceId from the
		// params as signaturePageInstanceId.
		String url = BrokerProtocol.makePATCHTransactionURL(this.odisiaApplication.getParams().getBrokerUrl(), transactionId);

		// {"signaturePageInstanceId":"instanceId"}
		String requestJson = "{\"signaturePageInstanceId\":\"" + this.odisiaApplication.getParams().getInstanceId() + "\"}";

		// A new client is built for each id with the shared BrokerHeadersFactory instance, and the
		// request is sent through its executePOSTMethod.
		HTTPSimpleClient client = new HTTPSimpleClient(this.odisiaApplication, BrokerHeadersFactory.INSTANCE);
		HTTPStringResponse response = client.executePOSTMethod(url, requestJson);

		String responseJson = response.getBody();
		final int statusCode = response.getCode();

		// On an error status, the body is parsed as a Broker ErrorDto and handed to processError
		// with the getSignTransactionsInfos.general key; the exception it returns is thrown.
		if (HTTPConnectionUtils.isHTTPError(statusCode)) {
			logger.info("Failed to retrieve broker sign transaction. statusCode: " + statusCode);
			ErrorDto error = JsonUtils.fromBrokerJson(responseJson, ErrorDto.class);
			throw BrokerProtocol.processError(error, "getSignTransactionsInfos.general");
		}

		// The parsed transaction is both logged by name and returned, so it becomes the list entry
		// for this id.
		TransactionDto brokerSignTransaction = JsonUtils.fromBrokerJson(responseJson, TransactionDto.class);
		logger.info("Broker sign transaction retrieved successfully. Name: " + brokerSignTransaction.getName());

		return brokerSignTransaction;
	}

}
