/*
 * Runs the request-manager calls against a local RequestManagerServer serving one document, one
 * attachment and a PKCS#11 module path, checking each parsed reply and what the application
 * caches. The calls chain: the signature request info gives the client id used for the client
 * configuration, and its attachment profiles filter the document list.
 */
package com.tordafen.odisia.enterprise.protocol.le;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tordafen.odisia.em.api.clients.ClientDto;
import com.tordafen.odisia.enterprise.application.OdisiaApplication;
import com.tordafen.odisia.rm.api.documents.DocumentDto;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.RequestManagerServer;

class RequestManagerRequestsTest {

    @Test
    void requestClientAndDocumentsWithoutAttachments(@TempDir Path folder) throws Exception {
        // The plain path becomes a document to sign, "--attachment" marks annex.xml as an
        // attachment, and "--pkcs11" sets the module path that the client configuration reports.
        RequestManagerServer server = new RequestManagerServer(new String[] {
            Files.writeString(folder.resolve("contract.pdf"), "contract").toString(),
            "--attachment", Files.writeString(folder.resolve("annex.xml"), "annex").toString(),
            "--pkcs11", "/usr/lib/token.so"});
        server.start();
        try {
            OdisiaApplication application = new OdisiaApplication(new String[] {server.launchArgument()}, "2.1.11");
            SignatureRequestInfo info = new POSTSignatureRequestInfoRequest(application).execute();
            // The single attachment profile "attach" is what the document request below filters
            // with.
            assertEquals(Set.of("attach"), info.getAttachmentDocumentProfiles());
            assertEquals("IN_PROGRESS", info.getSignatureRequest().getStatus());

            ClientDto client = new GETClientConfigurationRequest(application).execute(info.getSignatureRequest().getClientId());
            assertEquals("/usr/lib/token.so", client.getPkcs11Modules().get(0).getPath());
            assertEquals("requester.example.org", application.getSignatureRequesterName(client, info.getSignatureRequest()));

            // The attachment is left out of the document list, so only contract.pdf comes back.
            List<DocumentDto> documents = new GETSignatureRequestDocumentsRequest(application).execute(info.getAttachmentDocumentProfiles());
            assertEquals(1, documents.size());
            assertEquals("contract.pdf", documents.get(0).getParts().get(0).getFilename());
            // The cache keeps each part as Base64-encoded JSON, and index 1 holds the attachment
            // even though the document list omitted it.
            List<String> parts = application.getRequestManagerDataCache().getPartsJsonBase64Encoded();
            assertEquals("{\"filename\":\"annex.xml\"}", new String(Base64.getDecoder().decode(parts.get(1))));
        } finally {
            server.stop();
        }
    }
}
