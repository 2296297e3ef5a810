/*
 * Fronts the signature-request workflow with four methods. Each builds a fresh request object
 * around the shared OdisiaApplication and returns what its execute call yields, so no request
 * instance or result is kept between calls. Only signing also receives the UserInteractionFactory,
 * together with the caller's key entry and progress handle.
 */
package com.tordafen.odisia.enterprise.protocol.le;

import com.tordafen.exceptions.LPException;
import com.tordafen.odisia.em.api.clients.ClientDto;
import com.tordafen.odisia.enterprise.application.OdisiaApplication;
import com.tordafen.odisia.enterprise.error.OdisiaException;
import com.tordafen.odisia.enterprise.keystore.KeyEntryHolder;
import com.tordafen.odisia.enterprise.protocol.ProgressiveAction;
import com.tordafen.odisia.enterprise.protocol.UserInteractionFactory;
import com.tordafen.odisia.rm.api.documents.DocumentDto;

import java.util.List;
import java.util.Set;

public class SignatureRequestManager 
{
	private UserInteractionFactory userExperience;
	private OdisiaApplication odisiaApplication;

	public SignatureRequestManager(UserInteractionFactory userExperience, OdisiaApplication odisiaApplication)
	{
		this.userExperience = userExperience;
		this.odisiaApplication = odisiaApplication;
	}

	public SignatureRequestInfo getSignatureRequestInfo() throws OdisiaException
	{
		// A new request is created on each call, so repeated lookups never share request state.
		POSTSignatureRequestInfoRequest request = new POSTSignatureRequestInfoRequest(odisiaApplication);

		return request.execute();
	}

	public ClientDto getClientConfiguration(String clientId) throws OdisiaException
	{
		GETClientConfigurationRequest request = new GETClientConfigurationRequest(odisiaApplication);
		
		return request.execute(clientId);
	}

	public List<DocumentDto> listSignatureRequestDocuments(Set<String> attachmentDocumentProfiles) throws OdisiaException
	{
		GETSignatureRequestDocumentsRequest request = new GETSignatureRequestDocumentsRequest(odisiaApplication);
		
		return request.execute(attachmentDocumentProfiles);
	}

	/**
	 * progressiveAction is handed to the request unchanged, and nothing here catches errors, so
	 * OdisiaException or LPException from the request reaches the caller directly.
	 */
	public void sign(List<DocumentDto> documents, KeyEntryHolder keyEntryHolder,
			ProgressiveAction progressiveAction) throws OdisiaException, LPException
	{
		POSTSignRequest request = new POSTSignRequest(userExperience, odisiaApplication);

		request.execute(documents, keyEntryHolder, progressiveAction);
	}
}
