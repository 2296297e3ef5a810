/*
 * Holds the broker REST vocabulary: error code strings, request parameter names and status values,
 * plus builders for transaction, input file, local signature and transaction group URLs. Each
 * builder appends fixed path pieces directly to the broker base URL, so that base must end with a
 * slash. PATCH calls are expressed as URLs carrying a _method=PATCH query parameter, and
 * processError turns a broker error into a localized OdisiaException.
 */
package com.tordafen.odisia.enterprise.protocol.broker;

import com.tordafen.odisia.broker.api.ErrorDto;
import com.tordafen.odisia.broker.api.file.FileDto;
import com.tordafen.odisia.enterprise.error.OdisiaException;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;

final class BrokerProtocol
{
	private BrokerProtocol()
	{
	}

	static final String ERROR_TRANSACTION_NOT_FOUND = "TransactionNotFound";
	static final String ERROR_INVALID_TRANSACTION_STATUS = "InvalidTransactionStatus";
	static final String ERROR_TRANSACTION_STATUS_NOT_IN_PROGRESS = "TransactionStatusNotInProgress";
	static final String ERROR_SIGN_METHOD_NOT_ALLOWED = "SignMethodNotAllowed";
	static final String ERROR_SIGN_METHOD_CONFLICT = "SignMethodConflict";
	static final String ERROR_FILE_NOT_FOUND = "FileNotFound";
	static final String ERROR_TRANSACTION_STATUS_NOT_CREATED = "TransactionStatusNotCreated";
	static final String ERROR_SIGNATURE_NOT_FOUND = "SignatureNotFound";
	static final String ERROR_CERTIFICATE_REVOKED = "CertificateRevoked";
	static final String ERROR_FILE_ALREADY_SIGNED = "FileAlreadySigned";
	static final String ERROR_CERTIFICATE_PATH_INCOMPLETE = "CertificatePathIncomplete";
	static final String ERROR_DOCUMENT_NOT_VALIDATED = "DocumentNotValidated";
	static final String ERROR_CERTIFICATE_PATH_NOT_VALIDATED = "CertificatePathNotValidated";
	static final String ERROR_CERTIFICATE_REVOCATION_UNDETEMINED = "CertificateRevocationUndetermined";
	static final String ERROR_INVALID_CERTIFICATE_LEVEL = "InvalidCertificateLevel";

	static final String PARAM_SIGNATURE_PAGE_INSTANCE_ID = "signaturePageInstanceId";
	static final String PARAM_SIGNATURE_VALUE = "signatureValue";
	static final String PARAM_SIGNATURE_VALUES = "signatureValues";
	static final String PARAM_STATUS = "status";
	/**
	 * REFUSED and FINISHED are status values used with PARAM_STATUS, not parameter names.
	 */
	static final String PARAM_REFUSED = "REFUSED";
	static final String PARAM_FINISHED = "FINISHED";
	private static final String PARAM_PAGE_NUMBER = "pageNumber";
	

	private static final String BASE_URL = "api/v1/transactions/";
	private static final String BASE_URL_TRANSACTION_GROUPS = "api/v1/transactionGroups/";
	private static final String TRANSACTIONS_URL = "/transactions";
	private static final String INPUT_FILES_URL = "/inputFiles";
	private static final String LOCAL_SIGNATURES_URL = "/localSignatures";
	
	private static final String QUERY_PARAM_METHOD = "_method";
	private static final String PATCH_METHOD = "PATCH";

	/**
	 * Passes broker.error., the error's code (or exception when no error was parsed) and the
	 * caller's default key part to MessageBundle; the exception is returned rather than thrown, so
	 * callers write throw processError(...).
	 */
	static OdisiaException processError(ErrorDto error, String defaultKeyPart)
	{
		return new OdisiaException(MessageBundle.getMessage("broker.error.", error == null ? "exception" : error.getCode(), defaultKeyPart));
	}

	static String makeGETSignTransactionsInputFilesURL(String brokerUrl, String transactionId, int pageNumber)
	{
		// Example: base B/, transaction t1, page 2 gives
		// B/api/v1/transactions/t1/inputFiles?pageNumber=2.
		return brokerUrl + BASE_URL + transactionId + INPUT_FILES_URL + '?' + PARAM_PAGE_NUMBER + '=' + pageNumber;
	}
	
	static String makePATCHTransactionURL(String brokerUrl, String transactionId)
	{
		// The transaction URL with the PATCH override query appended.
		return makeCustomPatchMethod(brokerUrl + BASE_URL + transactionId);
	}
	
	static String makePOSTInitializeSignatureURL(String brokerUrl, FileDto fileToSign)
    {
        // Path to the local signatures collection of one input file, built from the file's own
        // transaction id and file id.
        return brokerUrl + BASE_URL + fileToSign.getTransactionId() + INPUT_FILES_URL + '/' + fileToSign.getId() + LOCAL_SIGNATURES_URL;
    }

	static String makePATCHFinishLocalSignatureURL(String brokerUrl, FileDto fileToSign, String signatureId)
	{
		// Same path as the initialize URL plus the signature id, sent as PATCH through the query
		// override.
		return makeCustomPatchMethod(
				brokerUrl + BASE_URL + fileToSign.getTransactionId() + INPUT_FILES_URL + '/' + fileToSign.getId() + LOCAL_SIGNATURES_URL + '/' + signatureId);
	}
	

	static String makeGETSignTransactionIdsFromGroupURL(String brokerUrl, String transactionGroupId, int pageNumber)
	{
		// Example: base B/, group g1, page 0 gives
		// B/api/v1/transactionGroups/g1/transactions?pageNumber=0.
		return brokerUrl + BASE_URL_TRANSACTION_GROUPS + transactionGroupId + TRANSACTIONS_URL + '?' + PARAM_PAGE_NUMBER + '=' + pageNumber;
	}

	private static String makeCustomPatchMethod(String incompleteUrl)
	{
		// Always opens the query with '?', so it only fits a URL that has no query string yet.
		return incompleteUrl + '?' + QUERY_PARAM_METHOD + '=' + PATCH_METHOD;
	}
}
