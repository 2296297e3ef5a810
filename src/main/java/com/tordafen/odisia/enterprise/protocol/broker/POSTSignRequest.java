/*
 * Signs a batch of broker files with one locally held key and reports the results to the broker
 * over HTTP. execute maps every failure to an OdisiaException with a localized message, and
 * tryToSign absorbs OperationCanceledException. signFiles checks the certificate and unlocks the
 * key once, builds one certificate-path JSON body, then runs a two-request exchange per file:
 * initialize (broker returns digests), sign locally, finish. After every file is handled, each
 * transaction is marked FINISHED. The shared ProgressiveAction is polled for cancellation between
 * steps, made non-cancelable before the last file and fed progress messages.
 */
package com.tordafen.odisia.enterprise.protocol.broker;

import com.tordafen.commons.algorithm.LP7AlgoUtils;
import com.tordafen.commons.cert.PrivateKeyAndCertificates;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.exceptions.LPException;
import com.tordafen.exceptions.general.CancelException;
import com.tordafen.exceptions.identity.DigitalIdentityLoadingException;
import com.tordafen.exceptions.identity.PINLockedException;
import com.tordafen.keystores.keystore.privatekey.KeyEntry;
import com.tordafen.odisia.broker.api.ErrorDto;
import com.tordafen.odisia.broker.api.context.profile.DigestAlgorithm;
import com.tordafen.odisia.broker.api.file.FileDto;
import com.tordafen.odisia.broker.api.signature.SignatureDto;
import com.tordafen.odisia.broker.api.transaction.TransactionDto;
import com.tordafen.odisia.enterprise.application.OdisiaApplication;
import com.tordafen.odisia.enterprise.dto.CertificatePathDto;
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
import com.tordafen.odisia.enterprise.utils.json.JsonUtils;
import com.tordafen.odisia.enterprise.utils.security.CertificateUtils;
import com.tordafen.odisia.enterprise.utils.security.SignatureUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Unique entry point: {@link #execute(List, List, KeyEntryHolder, ProgressiveAction)}
 */
class POSTSignRequest {

    private static final LPLogger logger = LPLogger.getLogger(POSTSignRequest.class);
    /**
     * Supplies the password listener used when the private key is unlocked.
     */
    private UserInteractionFactory userExperience;
    /**
     * Source of the broker URL for every request, and passed to each HTTP client.
     */
    private OdisiaApplication odisiaApplication;

    /**
     * @param userExperience     Factory of GUI components.
     * @param odisiaApplication Odisia application parameters
     */
    POSTSignRequest(UserInteractionFactory userExperience, OdisiaApplication odisiaApplication) {
        this.userExperience = userExperience;
        this.odisiaApplication = odisiaApplication;
    }

    /**
     * Sign files
     *
     * @param brokerSignTransactions : broker sign transactions
     * @param brokerFilesToSign      : files of broker sign transactions
     * @param keyEntryHolder         : signature certificate
     * @param action                 : action launched on the "OK" button
     * @throws OdisiaException             : Odisia exception
     * @throws LPException                 : Tordafen exception
     */
    void execute(List<TransactionDto> brokerSignTransactions, List<FileDto> brokerFilesToSign, KeyEntryHolder keyEntryHolder,
                 ProgressiveAction action) throws OdisiaException, LPException {
        // The catch order matters: CancelException, DigitalIdentityLoadingException and
        // OdisiaException are rethrown unchanged, so their own messages reach the caller. The
        // remaining clauses map a locked PIN, an unknown host and connect or timeout failures to
        // specific messages. Any other exception gets the generic broker message, so nothing but
        // these types escapes.
        try {
            tryToSign(brokerSignTransactions, brokerFilesToSign, keyEntryHolder, action);
        } catch (CancelException | DigitalIdentityLoadingException | OdisiaException e) {
            throw e;
        } catch (PINLockedException e) {
            throw new OdisiaException(MessageBundle.getMessage("error.locked.token"), e);
        } catch (UnknownHostException e) {
            throw new OdisiaException(MessageBundle.getMessage("broker.unknown.host.exception"), e);
        } catch (ConnectException | SocketTimeoutException e) {
            throw new OdisiaException(MessageBundle.getMessage("broker.connect.exception"), e);
        } catch (Exception e) { //NOSONAR
            throw new OdisiaException(MessageBundle.getMessage("broker.exception"), e);
        }
    }

    private void tryToSign(List<TransactionDto> brokerSignTransactions, List<FileDto> brokerFilesToSign,
                           KeyEntryHolder keyEntryHolder, ProgressiveAction action) throws LPException, OdisiaException, GeneralSecurityException, IOException {
        try {
            // An OperationCanceledException thrown anywhere in signFiles ends the run here. It is
            // logged and not rethrown, so execute returns normally. Files finished before the
            // cancel stay signed, but the FINISHED notifications at the end of signFiles are
            // skipped.
            signFiles(brokerSignTransactions, brokerFilesToSign, keyEntryHolder, action);
        } catch (OperationCanceledException e) {
            logger.warn(e.getMessage());
        }
    }

    private void signFiles(List<TransactionDto> brokerSignTransactions, List<FileDto> brokerFilesToSign,
                           KeyEntryHolder keyEntryHolder, ProgressiveAction action) throws LPException, OdisiaException, GeneralSecurityException, IOException {
        KeyEntry keyEntry = keyEntryHolder.getSelectedKeyEntry();
        // Validity is checked before the key is unlocked, so an unusable certificate fails before
        // the password listener is involved.
        CertificateUtils.checkSignerCertificateValidity(keyEntry);

        // The key is obtained once and reused for every file in the batch.
        PrivateKeyAndCertificates privateKeyAndCertificates = keyEntry.getPrivateKeyAndCertificates(null,
                userExperience.createPasswordListener());
        Certificate[] signerCertificatePath = KeyEntryUtils.getUnexpiredCertificatePath(keyEntry);
        // Built once and posted unchanged in each file's initialize request.
        String signerCertificatePathBody = createSignerCertificatPathBody(signerCertificatePath);
        logger.info("signerCertificatePathJSON:\n" + signerCertificatePathBody);
        int signTransactionCount = brokerSignTransactions.size();
        int fileToSignCount = brokerFilesToSign.size();
        // The index is 1-based, so it equals fileToSignCount exactly on the last file. With 3
        // files, cancel stays possible on iterations 1 and 2 and is turned off on 3.
        int fileIndex = 1;
        for (FileDto fileToSign : brokerFilesToSign) {
            // Polled before any request for this file, so after a cancel no new initialize call
            // reaches the broker.
            action.stopIfCanceled("\"Cancel signature\" button clicked. So stop signing files here " +
                    "(position: start of iteration, before even initializeSignature).");
            // With a single file this runs on the first iteration, but only after the cancellation
            // check above, so a cancel issued before the loop is still honoured.
            if (fileIndex == fileToSignCount) { // signing the last file: the "Cancel" button is disabled.
                action.setCancelable(false);
            }
            signFile(fileToSign, privateKeyAndCertificates, signerCertificatePathBody, action, signTransactionCount,
                    fileToSignCount, fileIndex);
            fileIndex++;
        }
        // Reached only if every file completed without an exception.
        notifyBrokerTransactionsFinished(brokerSignTransactions, brokerFilesToSign, action);
    }

    private String createSignerCertificatPathBody(Certificate[] signerCertificatePath)
            throws CertificateEncodingException {
        String[] signerCertificatePathBase64Encoded = CertificateUtils.createBase64EncodedCertificatePath(signerCertificatePath);
        // The "Z" pattern yields a sign and four digits.
        String formattedTimeZone = new SimpleDateFormat("Z").format(new Date()); // e.g: +0100
        // The characters are split at fixed positions. "+0100" becomes "+01" and "00", giving
        // GMT+01:00; "-0530" gives GMT-05:30.
        String signerTimeZone = "GMT" + formattedTimeZone.substring(0, 3) + ":" + formattedTimeZone.substring(3, 5); // e.g: GMT+01:00
        CertificatePathDto signerCertificatePathDto = new CertificatePathDto(
                Arrays.asList(signerCertificatePathBase64Encoded), signerTimeZone);
        return JsonUtils.toBrokerJson(signerCertificatePathDto);
    }

    private void signFile(FileDto fileToSign, PrivateKeyAndCertificates privateKeyAndCertificates,
                          String signerCertificatePathBody, ProgressiveAction action, int signTransactionCount, int fileToSignCount,
                          int fileIndex) throws IOException, OdisiaException {

        logger.info("Initializing local signature for file (fileId: " + fileToSign.getId() + ", transactionId: "
                + fileToSign.getTransactionId() + ")..");

        String url = BrokerProtocol.makePOSTInitializeSignatureURL(odisiaApplication.getParams().getBrokerUrl(), fileToSign);
        // A new client is created for every request in this class.
        HTTPSimpleClient client = new HTTPSimpleClient(odisiaApplication, BrokerHeadersFactory.INSTANCE);
        HTTPStringResponse response = client.executePOSTMethod(url, signerCertificatePathBody);
        String responseBody = response.getBody();
        int statusCode = response.getCode();

        SignatureDto localSignature = null;
        // A success response carries a SignatureDto with the digest or digests to sign.
        // Cancellation is checked again before the private key is used, then the signature values
        // are sent in the finish request.
        if (HTTPConnectionUtils.isHTTPSuccess(statusCode)) {
            localSignature = JsonUtils.fromBrokerJson(responseBody, SignatureDto.class);
            logger.info("local signature of this file is initialized successfully. digestAlgorithm: "
                    + localSignature.getDigestAlgorithm());

            action.stopIfCanceled("\"Cancel signature\" button clicked. So stop signing files here " +
                    "(position: after initializeSignature and just before initSign).");

            String signatureValuesBody = createSignatureValuesBody(localSignature, privateKeyAndCertificates);
            finishLocalSignature(localSignature, fileToSign, signatureValuesBody, fileIndex, action, signTransactionCount,
                    fileToSignCount);
        } else {
            logger.info("failed to initialize local signature of this file. statusCode: " + statusCode);

            ErrorDto error = JsonUtils.fromBrokerJson(responseBody, ErrorDto.class);
            // Only the FileAlreadySigned code is tolerated: the file is counted as done and the
            // loop moves on. Any other error code is turned into an exception through processError
            // with the given message key, which stops the whole batch.
            if (!"FileAlreadySigned".equals(error.getCode())) {
                throw BrokerProtocol.processError(error, "initializeLocalSignature.general");
            }
            logger.warn("This file is already signed (fileId: " + fileToSign.getId() + ", transactionId: "
                    + fileToSign.getTransactionId() + "). Go to next file...");

            // An already-signed file reports the per-file progress message, whereas a file
            // finished here reports the message that also takes the transaction count.
            action.displayProgress(BrokerProgressMessages.createFileProgressPercentageByFileMessage(fileIndex, fileToSignCount));
            logger.info("file " + fileIndex + "/" + fileToSignCount + " signature completed.");
        }
    }

    private String createSignatureValuesBody(SignatureDto localSignature, PrivateKeyAndCertificates privateKeyAndCertificates)
            throws OdisiaException {
        String signatureValuesBody = null;
        DigestAlgorithm digestAlgorithm = localSignature.getDigestAlgorithm();
        PrivateKey privateKey = privateKeyAndCertificates.getPrivateKey();
        // The broker's digest algorithm is kept and mapped to its OID.
        String digestAlgorithmOid = LP7AlgoUtils.getAlgorithmOID(digestAlgorithm.toString()); // keep same digestAlgorithm as client.

        // The OID and the certificate's public key together determine the signature algorithm, so
        // the key type and the broker's digest choice decide how each digest is signed.
        String signatureAlgorithm = LP7AlgoUtils.getAlgorithmName(digestAlgorithmOid,
                privateKeyAndCertificates.getCertificate().getPublicKey());

        Map<String, byte[]> digestValues = localSignature.getDigestValues();
        // The broker response can take two shapes. If the digestValues map is present, every entry
        // is signed and sent back under the same key as {"signatureValues":{key:base64,...}}.
        // Otherwise the single digestValue field is signed and sent as
        // {"signatureValue":"base64"}.
        if (digestValues != null) {
            logger.info("The field digestValues is present in response of Init Local Signature.");

            // LinkedHashMap keeps the signature values in the iteration order of the received
            // digest map.
            Map<String, String> signatureValuesBase64Encoded = new LinkedHashMap<>();
            for (Map.Entry<String, byte[]> digest : digestValues.entrySet()) {
                logger.info("Signing the digestValue identified by the key: " + digest.getKey());
                String signatureValue = SignatureUtils.signDigestValueToBase64(signatureAlgorithm, privateKey,
                        digest.getValue());
                signatureValuesBase64Encoded.put(digest.getKey(), signatureValue);
            }

            String signatureValuesJSON = JsonUtils.toBrokerJson(signatureValuesBase64Encoded);
            signatureValuesBody = "{\"signatureValues\":" + signatureValuesJSON + "}";
        } else {
            logger.info(
                    "The field digestValues is not present in response of Init Local Signature. So we handle digestValue field.");

            byte[] digestValue = localSignature.getDigestValue();
            String signatureValueBase64Encoded = SignatureUtils.signDigestValueToBase64(signatureAlgorithm, privateKey,
                    digestValue);
            // Base64 text contains no quote or backslash, so plain concatenation produces valid
            // JSON here.
            signatureValuesBody = "{\"signatureValue\":\"" + signatureValueBase64Encoded + "\"}";
        }

        return signatureValuesBody;
    }

    private void finishLocalSignature(SignatureDto localSignature, FileDto fileToSign, String signatureValuesBody, int fileIndex,
                                      ProgressiveAction action, int brokerSignTransactionsCount, int brokerFilesToSignCount) throws IOException, OdisiaException {

        logger.info("Finishing local signature for file (fileId: " + fileToSign.getId() + ", transactionId: "
                + fileToSign.getTransactionId() + ")..");

        String url = BrokerProtocol.makePATCHFinishLocalSignatureURL(odisiaApplication.getParams().getBrokerUrl(),
                fileToSign, localSignature.getId());
        HTTPSimpleClient client = new HTTPSimpleClient(odisiaApplication, BrokerHeadersFactory.INSTANCE);
        // The finish URL combines the file with the id of the signature created by the initialize
        // step, so each finish request pairs with its own initialization.
        HTTPStringResponse response = client.executePOSTMethod(url, signatureValuesBody);
        String responseBody = response.getBody();
        int statusCode = response.getCode();

        // Unlike the initialize step, no error code is tolerated here: any error status stops the
        // batch through processError.
        if (HTTPConnectionUtils.isHTTPError(statusCode)) {
            logger.info("Failed to finish local signature of this file. statusCode: " + statusCode);
            throw BrokerProtocol.processError(JsonUtils.fromBrokerJson(responseBody, ErrorDto.class),
                    "finishLocalSignature.general");
        }

        logger.info("Local signature of this file is finished successfully.");

        action.displayProgress(BrokerProgressMessages.createFileProgressPercentageByFileAndTransactionMessage(fileIndex,
                brokerFilesToSignCount, brokerSignTransactionsCount));
        logger.info("File " + fileIndex + "/" + brokerFilesToSignCount + " signature completed.");
    }

    private void notifyBrokerTransactionsFinished(List<TransactionDto> brokerSignTransactions,
                                                  List<FileDto> brokerFilesToSign, ProgressiveAction action) throws IOException, OdisiaException {
        // Transactions are notified in list order. Each success is followed by a progress message
        // built from its 1-based index and both totals.
        int transactionIndex = 1;
        for (TransactionDto signTransaction : brokerSignTransactions) {
            notifyBrokerTransactionFinished(signTransaction);
            action.displayProgress(BrokerProgressMessages
                    .createTransactionProgressPercentageByFileAndTransactionMessage(transactionIndex, brokerFilesToSign.size(),
                            brokerSignTransactions.size()));
            logger.info("Transaction " + transactionIndex + "/" + brokerSignTransactions.size() + " updated successfully.");
            // Only the last transaction triggers the pause, so a batch waits one second in total
            // however many transactions it has.
            if (transactionIndex == brokerSignTransactions.size()) {
                // After the last transaction, pause briefly so the final progress stays visible.
                waitAfterFinishingTransaction();
            }
            transactionIndex++;
        }
    }

    private void waitAfterFinishingTransaction() throws OdisiaException {
        try {
            TimeUnit.SECONDS.sleep(1);
        } catch (InterruptedException e) {
            // The interrupt flag is restored before the generic broker error is thrown, so code
            // further up the thread can still see the interruption.
            Thread.currentThread().interrupt();

            throw new OdisiaException(MessageBundle.getMessage("broker.exception"), e);
        }
    }

    private void notifyBrokerTransactionFinished(TransactionDto signTransaction) throws IOException, OdisiaException {
        String transactionId = signTransaction.getId();
        logger.info("Notify broker for sign success (transactionId: " + transactionId + ")..");

        String url = BrokerProtocol.makePATCHTransactionURL(odisiaApplication.getParams().getBrokerUrl(), transactionId);

        // Asks the broker to move this transaction to the FINISHED status.
        String entity = "{\"status\":\"FINISHED\"}";
        HTTPSimpleClient client = new HTTPSimpleClient(odisiaApplication, BrokerHeadersFactory.INSTANCE);
        HTTPStringResponse response = client.executePOSTMethod(url, entity);
        String responseBody = response.getBody();
        int statusCode = response.getCode();

        // On success the returned transaction is parsed only to log its status.
        if (HTTPConnectionUtils.isHTTPSuccess(statusCode)) {
            TransactionDto brokerSignTransaction = JsonUtils.fromBrokerJson(responseBody, TransactionDto.class);
            logger.info("Broker notified successfully for sign success. Status: " + brokerSignTransaction.getStatus());
        } else {
            logger.info("Failed to notify broker for sign success. statusCode: " + statusCode);

            ErrorDto error = JsonUtils.fromBrokerJson(responseBody, ErrorDto.class);
            // TransactionStatusNotInProgress is not treated as a failure, as the transaction is
            // taken to be already finished. Any other error code stops the notifications for the
            // remaining transactions.
            if (!"TransactionStatusNotInProgress".equals(error.getCode())) {
                throw BrokerProtocol.processError(error, "notifyBrokerSignSuccess.general");
            }
            logger.info("Transaction status already updated to FINISHED");
        }

    }

}
