/*
 * Holds the LE protocol constants and builds the RequestManager and EvidenceManager endpoint URLs
 * by plain string concatenation. It also maps an ErrorDto to an OdisiaException.
 */
package com.tordafen.odisia.enterprise.protocol.le;

import com.tordafen.odisia.enterprise.error.OdisiaException;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.rm.api.ErrorDto;

final class LEProtocol {

	static final String PARAM_SIGNATURE_PAGE_INSTANCE_ID = "instanceId";
	static final String PROFILE_SIGNATURE_TYPE = "signatureType";

	static final String PROFILE_SIGNATURE_TYPE_ATTACHMENT = "attachment";
	static final String PROFILE_SIGNATURE_TYPE_APPROVAL = "approval";

	private static final String RM_BASE_URL = "api/requests/";
	/**
	 * The request info suffix reuses the instanceId parameter name, which gives
	 * .../requests/{id}/instanceId.
	 */
	private static final String REQUEST_INFO_URL_SUFFIX = "/" + PARAM_SIGNATURE_PAGE_INSTANCE_ID;
	private static final String DOCUMENTS_URL_SUFFIX = "/documents";
	private static final String DTBS_URL_SUFFIX = "/dtbs";
	private static final String FINISH_REQUEST_URL_SUFFIX = "/finish";
	
	private static final String EM_BASE_URL = "api/evidences/";
	private static final String SIGNER_CERTIFICATE_URL_SUFFIX = "/signerCertificate";
	private static final String LOCAL_SIGNING_URL_SUFFIX = "/localSigning";
	
	private static final String CLIENTS_BASE_URL = "api/clients/";

	/**
	 * A null error uses "exception" as the code part. The key prefix, the code and defaultKeyPart
	 * are handed to MessageBundle, which chooses the text.
	 */
	static OdisiaException processError(ErrorDto error, String defaultKeyPart) {
		return new OdisiaException(MessageBundle.getMessage("le.error.", error==null ? "exception" : error.getCode(), defaultKeyPart));
	}
	
	static String makeGETClientConfigurationRequestURL(String emUrl, String clientId) {
		return emUrl + CLIENTS_BASE_URL + clientId;
	}
	
	/**
	 * No separator is inserted between the base URL and the path, so emUrl and rmUrl must end with
	 * a slash. For example, rmUrl base/ and request 42 give base/api/requests/42/documents.
	 */
	static String makeGETSignatureRequestDocumentsURL(String rmUrl, String requestId) {
		return rmUrl + RM_BASE_URL + requestId + DOCUMENTS_URL_SUFFIX;
	}
	
	static String makePOSTSignatureRequestInfoURL(String rmUrl, String requestId) {
		return rmUrl + RM_BASE_URL + requestId + REQUEST_INFO_URL_SUFFIX;
	}
	
	static String makePOSTSetSignerCertificatePathURL(String emUrl, String evidenceId) {
		return emUrl + EM_BASE_URL + evidenceId + SIGNER_CERTIFICATE_URL_SUFFIX;
	}

	/**
	 * Nests under the documents path: request 42 and document 7 give
	 * api/requests/42/documents/7/dtbs after the base URL.
	 */
	static String makePOSTCreateDtbsURL(String rmUrl, String requestId, String documentId) {
		return rmUrl + RM_BASE_URL + requestId + DOCUMENTS_URL_SUFFIX + "/" + documentId + DTBS_URL_SUFFIX;
	}
	
	static String makePOSTPerformLocalSigning(String emUrl, String evidenceId) {
		return emUrl + EM_BASE_URL + evidenceId + LOCAL_SIGNING_URL_SUFFIX;
	}
		
	static String makePOSTFinishSignatureURL(String rmUrl, String requestId) {
		return rmUrl + RM_BASE_URL + requestId + FINISH_REQUEST_URL_SUFFIX;
	}

	private LEProtocol() {}
}
