/*
 * Fetches the signature request from RequestManager and turns it into a SignatureRequestInfo.
 * execute wraps the work and maps unknown hosts, connection failures and unexpected exceptions to
 * OdisiaException with localized messages, passing OdisiaException through. The request step posts
 * the instance id and sends error statuses to LEProtocol.processError. It then parses the body as
 * RequestDto, caches the raw body Base64-encoded for later EvidenceManager calls, and collects the
 * profile keys treated as attachment documents.
 */
package com.tordafen.odisia.enterprise.protocol.le;

import static com.tordafen.odisia.enterprise.utils.json.JsonUtils.fromRequestManagerJson;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.odisia.enterprise.application.OdisiaApplication;
import com.tordafen.odisia.enterprise.error.OdisiaException;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.utils.io.HTTPConnectionUtils;
import com.tordafen.odisia.enterprise.utils.io.HTTPSimpleClient;
import com.tordafen.odisia.enterprise.utils.io.HTTPStringResponse;
import com.tordafen.odisia.rm.api.ErrorDto;
import com.tordafen.odisia.rm.api.requests.RequestDto;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class POSTSignatureRequestInfoRequest {

	private static final LPLogger logger = LPLogger.getLogger(POSTSignatureRequestInfoRequest.class);

	private OdisiaApplication odisiaApplication;

	POSTSignatureRequestInfoRequest(OdisiaApplication odisiaApplication) {
		this.odisiaApplication = odisiaApplication;
	}

	SignatureRequestInfo execute() throws OdisiaException {
		try {
			return createSignatureRequestInfo();
		} catch (UnknownHostException ex) {
			throw new OdisiaException(MessageBundle.getMessage("rm.em.unknown.host.exception"), ex);
		} catch (ConnectException | SocketTimeoutException ex) {
			throw new OdisiaException(MessageBundle.getMessage("rm.em.connect.exception"), ex);
		} catch (OdisiaException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new OdisiaException(MessageBundle.getMessage("rm.em.exception"), ex);
		}
	}

	private SignatureRequestInfo createSignatureRequestInfo() throws IOException, OdisiaException {
		logger.info("Getting signature request infos from RequestManager (requestId: "
				+ odisiaApplication.getParams().getRequestId() + ")...");

		String url = LEProtocol.makePOSTSignatureRequestInfoURL(odisiaApplication.getParams().getRmUrl(),
				odisiaApplication.getParams().getRequestId());
		String entity = "{\"instanceId\":\"" + odisiaApplication.getParams().getInstanceId() + "\"}";
		HTTPSimpleClient client = new HTTPSimpleClient(odisiaApplication, LEHeadersFactory.INSTANCE);
		HTTPStringResponse response = client.executePOSTMethod(url, entity);
		String responseBody = response.getBody();
		int statusCode = response.getCode();

		// Statuses that isHTTPError accepts are thrown as processed errors; every other code goes
		// on to parsing the body.
		if (HTTPConnectionUtils.isHTTPError(statusCode)) {
			logger.info("Failed to retrieve signature request. statusCode: " + statusCode);
			ErrorDto error = fromRequestManagerJson(responseBody, ErrorDto.class);
			throw LEProtocol.processError(error, "rm.getSignatureRequestInfo.general");
		}

		return createSignatureRequestInfo(responseBody);
	}

	/**
	 * Parses the body once into RequestDto and also keeps its exact original text. That Base64
	 * value in the cache is later sent by POSTSignRequest inside the signer certificate path
	 * payload.
	 */
	private SignatureRequestInfo createSignatureRequestInfo(String signatureRequestResponseJSON)
			throws IOException {

		SignatureRequestInfo signatureRequestInfo = new SignatureRequestInfo();

		RequestDto signatureRequest = fromRequestManagerJson(signatureRequestResponseJSON, RequestDto.class);

		signatureRequestInfo.setSignatureRequest(signatureRequest);
		logger.info("signature request retrieved successfully. ID: " + signatureRequest.getClientId());

		// Keep requestJson as Base64 encoded String, to send it back to EvidenceManager
		odisiaApplication.getRequestManagerDataCache().setRequestJsonBase64Encoded(
				Base64.getEncoder().encodeToString(signatureRequestResponseJSON.getBytes(StandardCharsets.UTF_8)));

		// The set is attached before it is filled, so the info object sees every profile added
		// below. A profile is kept when its signatureType is attachment or approval: profiles A
		// with attachment, B with approval and C with any other type yield {A, B}. Comparing from
		// the constant side means a missing signatureType just leaves the profile out.
		Set<String> attachmentDocumentProfiles = new HashSet<>();
		signatureRequestInfo.setAttachmentDocumentProfiles(attachmentDocumentProfiles);
		for (Map.Entry<String, Map<String, String>> profile : signatureRequest.getProfiles().entrySet()) {
			String signatureType = profile.getValue().get("signatureType");
			if ("attachment".equals(signatureType) || "approval".equals(signatureType)) {
				attachmentDocumentProfiles.add(profile.getKey());
			}
		}
		return signatureRequestInfo;
	}

}
