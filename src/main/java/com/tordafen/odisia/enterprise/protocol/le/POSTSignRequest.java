/*
 * Signs a list of documents through the RequestManager and EvidenceManager services with the
 * user's selected key, and turns every failure into an OdisiaException for the caller. execute
 * reaches signDocuments, which unlocks the key and registers the signer certificate path with
 * EvidenceManager when needed. It then asks RequestManager for each document's DTBS, signs them
 * locally, posts the signatures to EvidenceManager and forwards that answer to RequestManager to
 * finish the request. State between runs lives in the application's RequestManagerDataCache
 * (validated certificate chain, unsigned DTBS per document, signed DTBS list), so a retry with the
 * same key skips steps already done. The certificate step must come before DTBS creation because
 * createDtbs posts the cached validated chain.
 */
package com.tordafen.odisia.enterprise.protocol.le;

import static com.tordafen.odisia.enterprise.utils.json.JsonUtils.fromRequestManagerJson;
import static com.tordafen.odisia.enterprise.utils.json.JsonUtils.toRequestManagerJson;

import com.tordafen.commons.cert.PrivateKeyAndCertificates;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.exceptions.LPException;
import com.tordafen.exceptions.general.CancelException;
import com.tordafen.exceptions.identity.DigitalIdentityLoadingException;
import com.tordafen.exceptions.identity.PINLockedException;
import com.tordafen.keystores.keystore.privatekey.KeyEntry;
import com.tordafen.odisia.em.api.evidences.LocalSigningRequest;
import com.tordafen.odisia.em.api.evidences.SignedDtbsDto;
import com.tordafen.odisia.enterprise.application.OdisiaApplication;
import com.tordafen.odisia.enterprise.dto.CertificateChainDto;
import com.tordafen.odisia.enterprise.error.OdisiaException;
import com.tordafen.odisia.enterprise.error.OperationCanceledException;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.keystore.KeyEntryHolder;
import com.tordafen.odisia.enterprise.keystore.KeyEntryUtils;
import com.tordafen.odisia.enterprise.protocol.ProgressiveAction;
import com.tordafen.odisia.enterprise.protocol.UserInteractionFactory;
import com.tordafen.odisia.enterprise.utils.io.HTTPConnectionUtils;
import com.tordafen.odisia.enterprise.utils.io.HTTPSimpleClient;
import com.tordafen.odisia.enterprise.utils.io.HTTPStringResponse;
import com.tordafen.odisia.enterprise.utils.security.CertificateUtils;
import com.tordafen.odisia.rm.api.ErrorDto;
import com.tordafen.odisia.rm.api.documents.DocumentDto;
import com.tordafen.odisia.rm.api.dtbs.CreateDtbsResponse;
import com.tordafen.odisia.rm.api.dtbs.DtbsDto;
import com.tordafen.odisia.rm.api.requests.RequestDto;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class POSTSignRequest {

	private static final LPLogger logger = LPLogger.getLogger(POSTSignRequest.class);

	/**
	 * Supplies the password listener used when the selected key is unlocked.
	 */
	private UserInteractionFactory userExperience;
	/**
	 * Source of the service URLs, request and evidence ids, the digest algorithm OID and the
	 * shared RequestManagerDataCache.
	 */
	private OdisiaApplication odisiaApplication;

	POSTSignRequest(UserInteractionFactory userExperience, OdisiaApplication odisiaApplication) {
		this.userExperience = userExperience;
		this.odisiaApplication = odisiaApplication;
	}

	/**
	 * Turns failures into OdisiaException with a localized message. Cancel, identity-loading and
	 * OdisiaException pass through unchanged. Unknown host, refused connections and timeouts get
	 * network messages, and a locked PIN gets the locked-token message. Anything else gets the
	 * generic message.
	 */
	void execute(List<DocumentDto> documents, KeyEntryHolder keyEntryHolder, ProgressiveAction action)
			throws OdisiaException, LPException {
		try {
			tryToSign(documents, keyEntryHolder, action);
		} catch (CancelException | DigitalIdentityLoadingException | OdisiaException ex) {
			throw ex;
		} catch (UnknownHostException ex) {
			throw new OdisiaException(MessageBundle.getMessage("rm.em.unknown.host.exception"), ex);
		} catch (ConnectException | SocketTimeoutException ex) {
			throw new OdisiaException(MessageBundle.getMessage("rm.em.connect.exception"), ex);
		} catch (PINLockedException ex) {
			throw new OdisiaException(MessageBundle.getMessage("error.locked.token"), ex);
		} catch (Exception ex) {
			throw new OdisiaException(MessageBundle.getMessage("rm.em.exception"), ex);
		}
	}

	/**
	 * Logs and swallows OperationCanceledException, so that exception ends signing early and
	 * execute returns normally instead of reporting an error.
	 */
	private void tryToSign(List<DocumentDto> documents, KeyEntryHolder keyEntryHolder, ProgressiveAction action)
			throws LPException, OdisiaException, GeneralSecurityException, IOException {
		try {
			signDocuments(documents, keyEntryHolder, action);
		} catch (OperationCanceledException ex) {
			logger.warn(ex.getMessage());
		}
	}

	private void signDocuments(List<DocumentDto> documents, KeyEntryHolder keyEntryHolder,
			ProgressiveAction action) throws LPException, OdisiaException, GeneralSecurityException, IOException {

		KeyEntry keyEntry = keyEntryHolder.getSelectedKeyEntry();
		// The signer certificate is checked before any password prompt or network call.
		CertificateUtils.checkSignerCertificateValidity(keyEntry);
		// Unlocking may prompt the user through the password listener; the resulting key and chain
		// are used later by signAllDtbs.
		PrivateKeyAndCertificates privateKeyAndCertificates = keyEntry
				.getPrivateKeyAndCertificates(null, userExperience.createPasswordListener());

		// Checked after unlocking, so a cancel pressed during the prompt stops here before any
		// server call.
		action.stopIfCanceled("\"Cancel signature\" button clicked. So stop signing here.");
		// This one flag drives three decisions below: re-sending the certificate path, re-creating
		// DTBS and clearing earlier signatures.
		boolean hasSelectedKeyEntryChanged = keyEntryHolder.hasSelectedKeyEntryChanged();

		defineSignerCertificatePathIfNecessary(hasSelectedKeyEntryChanged, keyEntry);

		createAllDtbs(documents, hasSelectedKeyEntryChanged, action);

		// Short pauses keep each progress message visible before the next one replaces it.
		waitToAllowUserToSeeUIMessage();
		signAllDtbs(documents, privateKeyAndCertificates, hasSelectedKeyEntryChanged, action);
		waitToAllowUserToSeeUIMessage();

		action.displayProgress(MessageBundle.getMessage("signInProgress.saving.signed.dtbs"));
		action.stopIfCanceled("\"Cancel signature\" button clicked. So stop signing here.");
		// From here on the user can no longer cancel; the last two calls post the signatures to
		// EvidenceManager and then finish the request in RequestManager.
		action.setCancelable(false);

		// EvidenceManager's response body is forwarded unchanged as the body of the finish call.
		String partsJson = performLocalSigning();
		finishSignature(partsJson);
	}

	private void defineSignerCertificatePathIfNecessary(boolean hasSelectedKeyEntryChanged, KeyEntry keyEntry)
			throws CertificateEncodingException, IOException, OdisiaException {

		// The path is registered only when the key changed or no validated chain is cached yet;
		// otherwise the cached chain is reused and the step is just logged.
		if (isSelectedKeyChangedOrNoCertificatePathDefined(hasSelectedKeyEntryChanged)) {
			defineSignerCertificatePath(KeyEntryUtils.getUnexpiredCertificatePath(keyEntry));
		} else {
			logger.info("This signer certificate was already set to EvidenceManager (evidenceId: "
					+ odisiaApplication.getParams().getEvidenceId() + ").");
		}
	}

	private boolean isSelectedKeyChangedOrNoCertificatePathDefined(boolean hasSelectedKeyEntryChanged) {
		return hasSelectedKeyEntryChanged
				|| odisiaApplication.getRequestManagerDataCache().getValidatedCertificateChainJson() == null;
	}

	/**
	 * Sends the Base64 certificate path together with the cached Base64 request JSON and parts
	 * JSON to EvidenceManager. On success the response body is cached as the validated certificate
	 * chain, which createDtbs then posts to RequestManager. On any other status the body is parsed
	 * as ErrorDto and thrown through LEProtocol.processError with the setSignerCertificate
	 * fallback key.
	 */
	private void defineSignerCertificatePath(Certificate[] signerCertificatePath)
			throws CertificateEncodingException, IOException, OdisiaException {

		String[] signerCertificatePathBase64Encoded = CertificateUtils.createBase64EncodedCertificatePath(signerCertificatePath);
		CertificateChainDto signerCertificatePathDto = new CertificateChainDto(
				Arrays.asList(signerCertificatePathBase64Encoded),
				odisiaApplication.getRequestManagerDataCache().getRequestJsonBase64Encoded(),
				odisiaApplication.getRequestManagerDataCache().getPartsJsonBase64Encoded());

		String signerCertificatePathJSON = toRequestManagerJson(signerCertificatePathDto);
		logger.info("signerCertificatePathJSON:\n" + signerCertificatePathJSON);

		logger.info("Setting signer certificate to EvidenceManager (evidenceId: "
				+ odisiaApplication.getParams().getEvidenceId() + ")...");

		String url = LEProtocol.makePOSTSetSignerCertificatePathURL(odisiaApplication.getParams().getEmUrl(),
				odisiaApplication.getParams().getEvidenceId());
		HTTPSimpleClient client = new HTTPSimpleClient(odisiaApplication, LEHeadersFactory.INSTANCE);
		HTTPStringResponse response = client.executePOSTMethod(url, signerCertificatePathJSON);
		int statusCode = response.getCode();
		String responseBody = response.getBody();

		if (HTTPConnectionUtils.isHTTPSuccess(statusCode)) {
			odisiaApplication.getRequestManagerDataCache().setValidatedCertificateChainJson(responseBody);
			logger.info("Signer certificate successfully set to EvidenceManager. Validated certificateChain:\n"
					+ responseBody);
		} else {
			logger.info("Failed to set signer certificate to EvidenceManager. statusCode: " + statusCode);
			ErrorDto error = fromRequestManagerJson(responseBody, ErrorDto.class);
			throw LEProtocol.processError(error, "em.setSignerCertificate.general");
		}
	}

	/**
	 * Requests a DTBS for each document unless the key is unchanged and one is already cached for
	 * that document id, so a retry with the same key reuses earlier results. Progress is published
	 * once before the loop with index 1 and then after each document, so with 3 documents the
	 * indexes shown are 1, 2, 3 and 4.
	 */
	private void createAllDtbs(List<DocumentDto> documents, boolean hasSelectedKeyEntryChanged,
			ProgressiveAction action) throws IOException, OdisiaException {

		int dtbsCreationIndex = 1;
		publishDtbsCreationProgress(action, dtbsCreationIndex, documents.size());
		dtbsCreationIndex++;

		for (DocumentDto document : documents) {
			String requestId = odisiaApplication.getParams().getRequestId();
			String documentId = document.getId();

			if (!hasSelectedKeyEntryChanged && odisiaApplication.getRequestManagerDataCache()
					.getUnsignedDtbsByDocumentId().containsKey(documentId)) {
				logger.info("DTBS already created in RequestManager for this document (requestId: " + requestId
						+ ", documentId: " + documentId + ").");
			} else {
				// The cancel check runs only before a real network call; cached documents are
				// passed over without it.
				action.stopIfCanceled("\"Cancel signature\" button clicked. So stop signing here.");
				createDtbs(requestId, documentId);
			}
			publishDtbsCreationProgress(action, dtbsCreationIndex, documents.size());
			dtbsCreationIndex++;
		}
	}

	/**
	 * Posts the cached validated certificate chain JSON as the body, so it depends on
	 * defineSignerCertificatePath having succeeded in this run or an earlier one. On success the
	 * returned DTBS list replaces any cached entry for the document id, which is how a key change
	 * refreshes stale DTBS.
	 */
	private void createDtbs(String requestId, String documentId) throws IOException, OdisiaException {
		logger.info("Creating DTBS in RequestManager (requestId: " + requestId + ", documentId: "
				+ documentId + ")...");
		
		String url = LEProtocol.makePOSTCreateDtbsURL(odisiaApplication.getParams().getRmUrl(), requestId, documentId);
		String entity = odisiaApplication.getRequestManagerDataCache().getValidatedCertificateChainJson();

		HTTPSimpleClient client = new HTTPSimpleClient(odisiaApplication, LEHeadersFactory.INSTANCE);
		HTTPStringResponse response = client.executePOSTMethod(url, entity);
		String responseBody = response.getBody();
		int statusCode = response.getCode();

		if (HTTPConnectionUtils.isHTTPSuccess(statusCode)) {
			CreateDtbsResponse dtbs = fromRequestManagerJson(responseBody, CreateDtbsResponse.class);
			odisiaApplication.getRequestManagerDataCache().getUnsignedDtbsByDocumentId().put(documentId, dtbs.getDtbs());

			logger.info("DTBS created successfully for document: " + documentId + ". Size: " + dtbs.getDtbs().size());

		} else {
			logger.info("Failed to create DTBS for document: " + documentId + ".\n statusCode: " + statusCode);
			ErrorDto error = fromRequestManagerJson(responseBody, ErrorDto.class);
			throw LEProtocol.processError(error, "rm.createDTBS.general");
		}
	}

	private void publishDtbsCreationProgress(ProgressiveAction action, int index, int documentCount) {
		action.displayProgress(LEProgressMessages.createDtbsDownloadProgressPercentageByDocumentMessage(index,
				documentCount));
	}

	/**
	 * Signs each document's cached DTBS with the unlocked key and the application's digest
	 * algorithm OID. Every document is handed the same signed-DTBS list from the cache, and
	 * performLocalSigning later sends that list as a whole.
	 */
	private void signAllDtbs(List<DocumentDto> documents, PrivateKeyAndCertificates privateKeyAndCertificates,
			boolean hasSelectedKeyEntryChanged, ProgressiveAction action)
			throws GeneralSecurityException, OdisiaException {
		action.displayProgress(MessageBundle.getMessage("signInProgress.signing"));
		String digestAlgorithmOid = odisiaApplication.getDigestAlgorithmOid();

		// On Windows the key may be swapped for a SunMSCAPI one before signing; elsewhere it is
		// used as is.
		SecurityProviderFixer fixer = new SecurityProviderFixer();
		DTBSSigner dtbsSigner = new DTBSSigner(digestAlgorithmOid,
				fixer.ensurePrivateKeyAndCertificatesCanSign(privateKeyAndCertificates));
		int signatureIndex = 1;

		// A new key makes earlier signatures unusable, so the shared list is emptied; with an
		// unchanged key the list keeps whatever it already holds.
		if (hasSelectedKeyEntryChanged) {
			logger.info("Key entry has changed, cleaning previous signatures.");
			odisiaApplication.getRequestManagerDataCache().getSignedDtbsValues().clear();
		}

		for (DocumentDto document : documents) {
			action.stopIfCanceled("\"Cancel signature\" button clicked. So stop signing here.");

			Map<String, List<DtbsDto>> unsignedDtbsByDocumentId = odisiaApplication.getRequestManagerDataCache()
					.getUnsignedDtbsByDocumentId();
			// Despite the name, this is the cache's single list for all documents, not one list
			// per document.
			List<SignedDtbsDto> signedDtbsOfDocument = odisiaApplication.getRequestManagerDataCache()
					.getSignedDtbsValues();
			// Relies on createAllDtbs having filled the map for every document id in the list.
			List<DtbsDto> unsignedDtbsOfDocument = unsignedDtbsByDocumentId.get(document.getId());

			logger.info("Local signing of document: " + document.getId());

			dtbsSigner.signDtbs(unsignedDtbsOfDocument, signedDtbsOfDocument);

			logger.info("Finished local signing of all DTBS for document: " + document.getId());
			action.displayProgress(LEProgressMessages.createDtbsSignatureProgressPercentageByDocumentMessage(signatureIndex,
					documents.size()));
			signatureIndex++;
		}

		logger.info("Finished local signing of all documents.");
	}

	/**
	 * Wraps every signed DTBS from the cache in one LocalSigningRequest and posts it to
	 * EvidenceManager. The raw response body is returned for finishSignature without being parsed
	 * here.
	 */
	private String performLocalSigning() throws IOException, OdisiaException {
		LocalSigningRequest localSigningRequest = new LocalSigningRequest(
				odisiaApplication.getRequestManagerDataCache().getSignedDtbsValues());

		String evidenceId = odisiaApplication.getParams().getEvidenceId();
		logger.info("Performing local signing in EvidenceManager (evidenceId: " + evidenceId + ")...");

		String url = LEProtocol.makePOSTPerformLocalSigning(odisiaApplication.getParams().getEmUrl(),
				evidenceId);
		String entity = toRequestManagerJson(localSigningRequest);

		HTTPSimpleClient client = new HTTPSimpleClient(odisiaApplication, LEHeadersFactory.INSTANCE);
		HTTPStringResponse response = client.executePOSTMethod(url, entity);
		String responseBody = response.getBody();
		int statusCode = response.getCode();

		if (HTTPConnectionUtils.isHTTPSuccess(statusCode)) {
			logger.info("Local signing performed successfully in EvidenceManager.");
			return responseBody;
		} else {
			logger.info("Failed to perform local signing in EvidenceManager. statusCode: " + statusCode);
			ErrorDto error = fromRequestManagerJson(responseBody, ErrorDto.class);
			throw LEProtocol.processError(error, "em.performLocalSigning.general");
		}
	}

	/**
	 * Posts EvidenceManager's output to RequestManager to close the request; on success the
	 * returned RequestDto is parsed only so its status can be logged.
	 */
	private void finishSignature(String signatureToBeFinished) throws IOException, OdisiaException {
		String requestId = odisiaApplication.getParams().getRequestId();
		logger.info("Finishing signature request in RequestManager (requestId: " + requestId + ")...");

		String url = LEProtocol.makePOSTFinishSignatureURL(odisiaApplication.getParams().getRmUrl(), requestId);

		HTTPSimpleClient client = new HTTPSimpleClient(odisiaApplication, LEHeadersFactory.INSTANCE);
		HTTPStringResponse response = client.executePOSTMethod(url, signatureToBeFinished);
		String responseBody = response.getBody();
		int statusCode = response.getCode();

		if (HTTPConnectionUtils.isHTTPSuccess(statusCode)) {
			RequestDto finishedSignatureRequest = fromRequestManagerJson(responseBody, RequestDto.class);
			logger.info("Signature request finished successfully. status: "
					+ finishedSignatureRequest.getStatus().toString());
		} else {
			logger.info("Failed to finish signature request. statusCode: " + statusCode);
			ErrorDto error = fromRequestManagerJson(responseBody, ErrorDto.class);
			throw LEProtocol.processError(error, "rm.finishRequest.general");
		}
	}

	/**
	 * Sleeps 300 ms. If interrupted, it sets the thread's interrupt flag again before wrapping the
	 * error, so callers further up can still see the interruption.
	 */
	private void waitToAllowUserToSeeUIMessage() throws OdisiaException {
		try {
			TimeUnit.MILLISECONDS.sleep(300);
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
			throw new OdisiaException(MessageBundle.getMessage("rm.em.exception"), ex);
		}
	}

}
