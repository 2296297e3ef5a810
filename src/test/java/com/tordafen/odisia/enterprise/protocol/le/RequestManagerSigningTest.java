/*
 * Signs both documents of a request twice with an LP store key and checks the
 * RequestManagerServer's event log after each pass. The first pass, with a default
 * DefaultKeyEntryHolder, logs data to be signed for every document, then a verification of every
 * document, then FINISHED. The second pass, with a holder built with false, adds only
 * verifications and FINISHED. The request info, client configuration and document list must be
 * fetched before the combo and sign calls that use them.
 */
package com.tordafen.odisia.enterprise.protocol.le;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.tordafen.odisia.em.api.clients.ClientDto;
import com.tordafen.odisia.enterprise.application.OdisiaApplication;
import com.tordafen.odisia.enterprise.keystore.DefaultKeyEntryHolder;
import com.tordafen.odisia.enterprise.keystore.KeystoresComboBoxConfig;
import com.tordafen.odisia.enterprise.keystore.KeystoresComboBoxManager;
import com.tordafen.odisia.enterprise.keystore.LEKeystoreConfigurationHolder;
import com.tordafen.odisia.enterprise.keystore.TestIdentities;
import com.tordafen.odisia.rm.api.documents.DocumentDto;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.RequestManagerServer;

class RequestManagerSigningTest {

    @Test
    void signsEveryDocumentThenSignsAgainWithWhatIsDone(@TempDir Path folder) throws Exception {
        TestIdentities.lpStore("signer:digitalSignature,nonRepudiation");
        RequestManagerServer server = new RequestManagerServer(new String[] {"--keystore-types", "LP",
            Files.writeString(folder.resolve("one.pdf"), "one").toString(), Files.writeString(folder.resolve("two.pdf"), "two").toString()});
        server.start();
        try {
            OdisiaApplication application = new OdisiaApplication(new String[] {server.launchArgument()}, "2.1.11");
            // Every password prompt, for any entry, gets "secret".
            SignatureRequestManager manager = new SignatureRequestManager(() -> entry -> "secret".toCharArray(), application);
            SignatureRequestInfo info = manager.getSignatureRequestInfo();
            ClientDto client = manager.getClientConfiguration(info.getSignatureRequest().getClientId());
            List<DocumentDto> documents = manager.listSignatureRequestDocuments(info.getAttachmentDocumentProfiles());
            // Sets an empty map and list in the cache before signing; both sign calls below run
            // with these same cache objects.
            application.getRequestManagerDataCache().setUnsignedDtbsByDocumentId(new HashMap<>());
            application.getRequestManagerDataCache().setSignedDtbsValues(new ArrayList<>());
            KeystoresComboBoxManager comboManager = new KeystoresComboBoxManager(new JPanel());
            comboManager.init(new KeystoresComboBoxConfig(application.getShortOperationNetworkParameters(),
                    new LEKeystoreConfigurationHolder(info.getSignatureRequest(), client)));

            manager.sign(documents, new DefaultKeyEntryHolder(comboManager), TestIdentities.progress(new ArrayList<>()));
            // All data-to-be-signed events come before any verification, in document order d1 then
            // d2.
            assertEquals(List.of("d1 dtbs", "d2 dtbs", "d1 verified", "d2 verified", "r1 FINISHED"), server.getEvents());

            // Only verifications and FINISHED are appended, with no new dtbs events, so the second
            // pass reuses what the first one produced.
            manager.sign(documents, new DefaultKeyEntryHolder(comboManager, false), TestIdentities.progress(new ArrayList<>()));
            assertEquals(List.of("d1 dtbs", "d2 dtbs", "d1 verified", "d2 verified", "r1 FINISHED", "d1 verified", "d2 verified", "r1 FINISHED"),
                    server.getEvents());
        } finally {
            server.stop();
        }
    }
}
