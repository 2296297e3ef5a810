/*
 * Facade over the broker request classes: each public method builds a new single-use request
 * object bound to the application and runs it, so no request state survives between calls. The
 * manager itself keeps only the interaction factory and the application.
 * getSignTransactionsInputFiles takes no ids and reads the transaction ids from the application
 * parameters, so those must be set before it runs; the group lookup returns ids but does not store
 * them there.
 */
package com.tordafen.odisia.enterprise.protocol.broker;

import com.tordafen.exceptions.LPException;
import com.tordafen.odisia.broker.api.file.FileDto;
import com.tordafen.odisia.broker.api.transaction.TransactionDto;
import com.tordafen.odisia.enterprise.application.OdisiaApplication;
import com.tordafen.odisia.enterprise.error.OdisiaException;
import com.tordafen.odisia.enterprise.keystore.KeyEntryHolder;
import com.tordafen.odisia.enterprise.protocol.ProgressiveAction;
import com.tordafen.odisia.enterprise.protocol.UserInteractionFactory;

import java.util.List;

public class BrokerSignTransactionManager
{
	private UserInteractionFactory userExperience;
	private OdisiaApplication odisiaApplication;

	public BrokerSignTransactionManager(UserInteractionFactory userExperience, OdisiaApplication odisiaApplication)
	{
		this.userExperience = userExperience;
		this.odisiaApplication = odisiaApplication;
	}
	
	public String[] getTransactionsIdsFromGroup(String transactionGroupId) throws OdisiaException
	{
		GETTransactionsIdsFromGroupRequest request = new GETTransactionsIdsFromGroupRequest(odisiaApplication); 
        return request.execute(transactionGroupId);
	}

	public List<TransactionDto> getSignTransactionsInfos() throws OdisiaException
	{
		PATCHSignTransactionsInfosRequest request = new PATCHSignTransactionsInfosRequest(odisiaApplication); 
        return request.execute();
	}

	public List<FileDto> getSignTransactionsInputFiles() throws OdisiaException
	{
		GETSignTransactionsInputFilesRequest request = new GETSignTransactionsInputFilesRequest(odisiaApplication); 
        return request.execute();
	}

	/**
	 * Only sign uses the user interaction factory, handing it to the POST request together with
	 * the key entry holder and the progress action.
	 */
	public void sign(
			List<TransactionDto> brokerSignTransactions,
			List<FileDto> brokerFilesToSign,
			KeyEntryHolder keyEntryHolder,
			ProgressiveAction action) throws OdisiaException, LPException
	{
		POSTSignRequest request = new POSTSignRequest(userExperience, odisiaApplication);
		request.execute(brokerSignTransactions, brokerFilesToSign, keyEntryHolder, action);
	}

    public void cancelSign(List<TransactionDto> brokerSignTransactions) throws OdisiaException
    {
		PATCHCancelTransactionRequest request = new PATCHCancelTransactionRequest(odisiaApplication);
		request.execute(brokerSignTransactions);
    }
    
    /**
     * NotificationHandler calls this with retries and swallows any failure it throws.
     */
    public void notifyBrokerExit(List<TransactionDto> brokerSignTransactions) throws OdisiaException 
    {
		PATCHNotifyBrokerExitRequest request = new PATCHNotifyBrokerExitRequest(odisiaApplication);
		request.execute(brokerSignTransactions);
    }
}
