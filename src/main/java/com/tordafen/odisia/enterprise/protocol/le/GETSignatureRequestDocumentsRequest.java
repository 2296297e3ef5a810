/*
 * Lists the documents of the current signature request from the RequestManager and returns only
 * the ones to be signed. The URL comes from the configured RM base URL and request id. On an error
 * status an ErrorDto is parsed and thrown through LEProtocol.processError; otherwise the body is
 * parsed as a DocumentDto list. Before attachments are dropped, the JSON of every part of every
 * document, attachments included, is stored base64-encoded in the RequestManager data cache.
 * execute maps network and other failures to localized OdisiaException messages.
 */
package com.tordafen.odisia.enterprise.protocol.le;

import com.google.gson.reflect.TypeToken;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.fileutils.codecs.BinaryCodecs;
import com.tordafen.odisia.enterprise.application.OdisiaApplication;
import com.tordafen.odisia.enterprise.error.OdisiaException;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.utils.io.HTTPConnectionUtils;
import com.tordafen.odisia.enterprise.utils.io.HTTPSimpleClient;
import com.tordafen.odisia.enterprise.utils.io.HTTPStringResponse;
import com.tordafen.odisia.rm.api.ErrorDto;
import com.tordafen.odisia.rm.api.documents.DocumentDto;
import com.tordafen.odisia.rm.api.documents.Part;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class GETSignatureRequestDocumentsRequest {

	private static final LPLogger logger = LPLogger.getLogger(GETSignatureRequestDocumentsRequest.class);

	private OdisiaApplication odisiaApplication;

	GETSignatureRequestDocumentsRequest(OdisiaApplication odisiaApplication) {
		this.odisiaApplication = odisiaApplication;
	}

	List<DocumentDto> execute(Set<String> attachmentDocumentProfiles) throws OdisiaException {
		try {
			return retrieveSignatureRequestDocuments(attachmentDocumentProfiles);
		} catch (UnknownHostException e) {
			throw new OdisiaException(MessageBundle.getMessage("rm.em.unknown.host.exception"), e);
		} catch (ConnectException | SocketTimeoutException e) {
			throw new OdisiaException(MessageBundle.getMessage("rm.em.connect.exception"), e);
		} catch (OdisiaException e) {
			throw e; //just re-throw it
		} catch (Exception e) {
			throw new OdisiaException(MessageBundle.getMessage("rm.em.exception"), e);
		}
	}

	private List<DocumentDto> retrieveSignatureRequestDocuments(Set<String> attachmentDocumentProfiles) throws IOException, OdisiaException {

		String url = LEProtocol.makeGETSignatureRequestDocumentsURL(
				odisiaApplication.getParams().getRmUrl(), 
				odisiaApplication.getParams().getRequestId()
				);

		HTTPSimpleClient client = new HTTPSimpleClient(odisiaApplication, LEHeadersFactory.INSTANCE);
		HTTPStringResponse response = client.executeGETMethod(url);

		String responseBody = response.getBody();
		int statusCode = response.getCode();
		if (HTTPConnectionUtils.isHTTPError(statusCode)) {
			logger.info("failed to list documents from RequestManager. statusCode: " + statusCode);
			throw LEProtocol.processError(com.tordafen.odisia.enterprise.utils.json.JsonUtils.fromRequestManagerJson(responseBody, ErrorDto.class), "rm.listSignatureRequestDocuments.general");
		} else {
			Type listType = new TypeToken<List<DocumentDto>>(){}.getType();
			// Parsing goes through the fully qualified utils.json.JsonUtils because the simple
			// name JsonUtils in this package refers to the package's own JsonUtils class.
			List<DocumentDto> documentsList = com.tordafen.odisia.enterprise.utils.json.JsonUtils.fromRequestManagerJson(responseBody, listType);

			// Order matters here. Parts are cached before removeAttachments runs, so the cache
			// also holds the parts of attachment documents. Removal then works on the same list
			// that is returned.
			List<String> partsJsonList = extractPartsJson(documentsList);
			odisiaApplication.getRequestManagerDataCache().setPartsJsonBase64Encoded(partsJsonList);
			removeAttachments(attachmentDocumentProfiles, documentsList);

			return documentsList;
		}
	}

	/**
	 * Removes entries in place through the iterator, which avoids a
	 * ConcurrentModificationException. A document stays when its profile id is not in the given
	 * set, so an empty set keeps every document. The list must be modifiable, which holds for the
	 * list Gson builds for a List type.
	 */
	private void removeAttachments(Set<String> attachmentDocumentProfiles, List<DocumentDto> documentsList) {
		Iterator<DocumentDto> iterator = documentsList.iterator();
		while (iterator.hasNext()) {
			final DocumentDto document = iterator.next();
			if (attachmentDocumentProfiles.contains(document.getProfileId())) {
				iterator.remove();
			}
		}
		logger.info("Total number of documents to sign (not including attachments): " + documentsList.size());
	}

	private List<String> extractPartsJson(List<DocumentDto> documentsList) {
		logger.info("Documents listed successfully from RequestManager. Total number of documents (including attachments): " + documentsList.size());
		List<String> partsJsonList = new ArrayList<>();
		// Parts are appended in document order, then in part order within each document.
		for (DocumentDto documentDto : documentsList) {
			for (Part part : documentDto.getParts()) {
				// Each part's JSON representation is stored base64-encoded (UTF-8 bytes)
				partsJsonList.add(BinaryCodecs.BASE64.encode(com.tordafen.odisia.enterprise.utils.json.JsonUtils.toRequestManagerJson(part).getBytes(StandardCharsets.UTF_8)));
			}
		}
		return partsJsonList;
	}
}
