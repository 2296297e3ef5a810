/*
 * Fetches a client's configuration from the EvidenceManager over HTTP GET and turns it into a
 * ClientDto. execute wraps retrieveClientConfiguration, which builds the URL from the configured
 * EM base URL and the client id and sends the request with the LE headers. The body is then parsed
 * as an ErrorDto or a ClientDto, depending on the status code. execute maps any failure to a
 * localized OdisiaException message.
 */
package com.tordafen.odisia.enterprise.protocol.le;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.odisia.em.api.clients.ClientDto;
import com.tordafen.odisia.enterprise.application.OdisiaApplication;
import com.tordafen.odisia.enterprise.error.OdisiaException;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.utils.io.HTTPConnectionUtils;
import com.tordafen.odisia.enterprise.utils.io.HTTPSimpleClient;
import com.tordafen.odisia.enterprise.utils.io.HTTPStringResponse;
import com.tordafen.odisia.rm.api.ErrorDto;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

class GETClientConfigurationRequest {

	private static final LPLogger logger = LPLogger.getLogger(GETClientConfigurationRequest.class);

	private OdisiaApplication odisiaApplication;

	GETClientConfigurationRequest(OdisiaApplication odisiaApplication) {
		this.odisiaApplication = odisiaApplication;
	}

	ClientDto execute(String clientId) throws OdisiaException {
		try {
			return retrieveClientConfiguration(clientId);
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

	private ClientDto retrieveClientConfiguration(String clientId) throws IOException, OdisiaException {

		logger.info("Retrieving client configuration from EvidenceManager (clientId: " + clientId + ")...");

		String url = LEProtocol.makeGETClientConfigurationRequestURL(odisiaApplication.getParams().getEmUrl(), clientId);

		HTTPSimpleClient client = new HTTPSimpleClient(odisiaApplication, LEHeadersFactory.INSTANCE);
		HTTPStringResponse response = client.executeGETMethod(url);

		String responseBody = response.getBody();
		int statusCode = response.getCode();
		// On an error status the body is read as an ErrorDto and processError chooses the message,
		// with em.getClientConfiguration.general passed as the default key part.
		if (HTTPConnectionUtils.isHTTPError(statusCode)) {
			logger.info("Failed to retrieve client configuration. statusCode: " + statusCode);
			throw LEProtocol.processError(com.tordafen.odisia.enterprise.utils.json.JsonUtils.fromRequestManagerJson(responseBody, ErrorDto.class), "em.getClientConfiguration.general");
		} else {	
			ClientDto clientDto = com.tordafen.odisia.enterprise.utils.json.JsonUtils.fromRequestManagerJson(responseBody, ClientDto.class);
			logger.info("Client configuration retrieved successfully. redirectUrl: " + clientDto.getRedirectUrl());
			return clientDto;
		}
	}
}
