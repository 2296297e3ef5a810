/*
 * Collects the input files of every transaction id in the application parameters. For each
 * transaction in turn it pages through the broker's input files endpoint, and it concatenates the
 * results in order. execute wraps the whole run and turns failures into localized
 * OdisiaExceptions, so one failed page aborts the entire listing and no partial list is returned.
 */
package com.tordafen.odisia.enterprise.protocol.broker;

import static com.tordafen.odisia.enterprise.protocol.broker.BrokerProtocol.processError;
import static com.tordafen.odisia.enterprise.utils.json.JsonUtils.fromBrokerJson;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.odisia.broker.api.ErrorDto;
import com.tordafen.odisia.broker.api.file.FileDto;
import com.tordafen.odisia.broker.api.file.FileListDto;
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

class GETSignTransactionsInputFilesRequest
{
	private static final LPLogger logger = LPLogger.getLogger(GETSignTransactionsInputFilesRequest.class);
	private OdisiaApplication odisiaApplication;

	GETSignTransactionsInputFilesRequest(OdisiaApplication odisiaApplication)
	{
		this.odisiaApplication = odisiaApplication;
	}

	/**
	 * Unknown host and connection or timeout failures get their own messages; OdisiaExceptions
	 * already built from broker error bodies pass through unchanged; any other exception becomes
	 * the generic broker message.
	 */
	List<FileDto> execute() throws OdisiaException {
		try
		{
			return retrieveFileListForAllTransactions();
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

	private List<FileDto> retrieveFileListForAllTransactions() throws IOException, OdisiaException
	{
		List<FileDto> allInputFiles = new ArrayList<>();
		// An empty id array yields an empty list without any HTTP call.
		String[] transactionIds = odisiaApplication.getParams().getTransactionIds();
		for (int i=0; i< transactionIds.length; i++)
		{
			allInputFiles.addAll(
				retrieveFileListForTransaction(transactionIds[i]));
		}
		
		logger.info("All input files of all transacions are listed successfully. Total number of these files: " + allInputFiles.size());
		return allInputFiles;
	}
	
	private List<FileDto> retrieveFileListForTransaction(String transactionId) throws IOException, OdisiaException
	{
		logger.info("Getting sign transaction input files list from Broker(transactionId: " + transactionId + ")..");
		List<FileDto> inputFiles = new ArrayList<>();
		
		// Paging starts at page 0 and stops at the first page holding fewer items than its
		// reported page size: with page size 50, pages of 50, 50 and 12 items take three requests.
		// If the last page is exactly full, one more request is made, and that page must come back
		// short, for example empty, to end the loop.
		int pageNumber = 0;
		int pageSize = 0;
		int filesNumberInThisIteration = 0;
		// a full page means there may be more pages to fetch
		do 
		{
			FileListDto filesList = retrieveFileListFromCurrentPage(transactionId, pageNumber);
			pageSize = filesList.getPageSize();
			inputFiles.addAll(filesList.getItems());
			filesNumberInThisIteration = filesList.getItems().size();
			pageNumber++;
		}
		while (filesNumberInThisIteration == pageSize);
	
		logger.info("Broker input files listed successfully for this transaction. Number of these files: " + inputFiles.size());
		return inputFiles;
	}

	private FileListDto retrieveFileListFromCurrentPage(String transactionId, int pageNumber) throws IOException, OdisiaException
	{
		String url = BrokerProtocol.makeGETSignTransactionsInputFilesURL(odisiaApplication.getParams().getBrokerUrl(), transactionId, pageNumber);
		
		// A new client is built for each page request.
		HTTPSimpleClient client = new HTTPSimpleClient(odisiaApplication, BrokerHeadersFactory.INSTANCE);
		HTTPStringResponse response = client.executeGETMethod(url);

		String responseBody = response.getBody();
		int statusCode = response.getCode();

		if (HTTPConnectionUtils.isHTTPError(statusCode))
		{
			logger.info("Failed to list input files from broker. statusCode: " + statusCode);
			// On an HTTP error status the body is parsed as an ErrorDto and mapped to a message
			// key, with getSignTransactionsInputFiles.general as the default part.
			throw processError(fromBrokerJson(responseBody, ErrorDto.class), "getSignTransactionsInputFiles.general");
		}
		
		FileListDto filesList = fromBrokerJson(responseBody, FileListDto.class);
		logger.info("Broker input files listed successfully in this iteration");
		return filesList;
	}
}
