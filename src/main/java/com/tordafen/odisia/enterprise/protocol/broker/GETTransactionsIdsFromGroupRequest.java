/*
 * Resolves a transaction group into the ids of its transactions. It pages through the broker's
 * group transactions endpoint until a short page arrives, then copies each transaction's id into
 * an array in the order received. Failures map to localized OdisiaExceptions as in the input file
 * listing, except that an HTTP error status always yields the general transaction infos message
 * without reading the error body.
 */
package com.tordafen.odisia.enterprise.protocol.broker;

import static com.tordafen.odisia.enterprise.utils.json.JsonUtils.fromBrokerJson;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.odisia.broker.api.transaction.TransactionDto;
import com.tordafen.odisia.broker.api.transaction.TransactionListDto;
import com.tordafen.odisia.enterprise.application.OdisiaApplication;
import com.tordafen.odisia.enterprise.error.OdisiaException;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.utils.io.HTTPConnectionUtils;
import com.tordafen.odisia.enterprise.utils.io.HTTPSimpleClient;
import com.tordafen.odisia.enterprise.utils.io.HTTPStringResponse;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

class GETTransactionsIdsFromGroupRequest
{
	private static final LPLogger logger = LPLogger.getLogger(GETTransactionsIdsFromGroupRequest.class);
	private OdisiaApplication odisiaApplication;
	
	GETTransactionsIdsFromGroupRequest(OdisiaApplication odisiaApplication)
	{
		this.odisiaApplication = odisiaApplication;
	}

	String[] execute(String transactionGroupId) throws OdisiaException {
		try
		{
			return retrieveTransactionIdsFromGroup(transactionGroupId);
		}
		catch (UnknownHostException e)
		{
			throw new OdisiaException(MessageBundle.getMessage("broker.unknown.host.exception"), e);
		}
		catch (ConnectException | SocketTimeoutException e)
		{
			throw new OdisiaException(MessageBundle.getMessage("broker.connect.exception"), e);
		}
		catch (OdisiaException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new OdisiaException(MessageBundle.getMessage("broker.exception"), e);
		}
	}
	
	private String[] retrieveTransactionIdsFromGroup(String transactionGroupId) throws IOException, OdisiaException {
		{
			// Same stop rule as the input file paging: start at page 0 and stop when a page holds
			// fewer items than its page size, so an exactly full final page costs one extra
			// request.
			int pageNumber = 0;
			int pageSize;
			int transactionsNumberInThisIteration = 0;
			List<TransactionDto> transactions = new ArrayList<>();
			do
			{
				String url = BrokerProtocol.makeGETSignTransactionIdsFromGroupURL(odisiaApplication.getParams().getBrokerUrl(), transactionGroupId, pageNumber);
				
				HTTPSimpleClient client = new HTTPSimpleClient(odisiaApplication, BrokerHeadersFactory.INSTANCE);
				HTTPStringResponse response = client.executeGETMethod(url);

				String responseBody = response.getBody();
				int statusCode = response.getCode();
				
				if (HTTPConnectionUtils.isHTTPError(statusCode))
				{
					logger.info("Failed to list transactions IDs from transactionGroupId. statusCode: " + statusCode);
					// The response body is not parsed as an ErrorDto here, so the broker's
					// specific error code does not reach the message.
					throw new OdisiaException(MessageBundle.getMessage("broker.error.getSignTransactionsInfos.general"));
				}
				
				TransactionListDto transactionsList = fromBrokerJson(responseBody, TransactionListDto.class);
				logger.info("Transactions for this iteration listed successfully from transactionGroupId");
				pageSize = transactionsList.getPageSize();
				
				transactions.addAll(transactionsList.getItems());
				transactionsNumberInThisIteration = transactionsList.getItems().size();
				pageNumber++;
			}
			while (transactionsNumberInThisIteration == pageSize);
			
			// Ids are copied in page order; repeated ids across pages are kept as they are.
			String[] transactionsIds = new String[transactions.size()];
			for(int i=0; i< transactions.size(); i++)
			{
				transactionsIds[i] = transactions.get(i).getId();
			}
			return transactionsIds;
		}
	}
}
