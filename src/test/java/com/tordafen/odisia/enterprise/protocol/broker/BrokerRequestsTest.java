/*
 * Runs the Broker request classes against the BrokerServer stub, fed with files made by files, and
 * against a bare HttpServer for an error answer. Each test builds an OdisiaApplication from a
 * launch argument, calls the requests one after another and checks the results and the events the
 * stub records. The finally blocks always stop the server.
 */
package com.tordafen.odisia.enterprise.protocol.broker;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sun.net.httpserver.HttpServer;
import com.tordafen.odisia.broker.api.file.FileDto;
import com.tordafen.odisia.broker.api.transaction.TransactionDto;
import com.tordafen.odisia.enterprise.application.OdisiaApplication;
import com.tordafen.odisia.enterprise.application.OdisiaApplicationTest;
import com.tordafen.odisia.enterprise.error.OdisiaException;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.utils.io.HTTPSimpleClient;
import com.tordafen.odisia.enterprise.utils.io.HTTPStringResponse;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.BrokerServer;

class BrokerRequestsTest {

    @TempDir
    Path folder;

    private String[] files(String... options) throws Exception {
        // The array holds the options followed by three file paths. For example,
        // files("--page-size", "2") gives --page-size, 2, then the paths of doc0.pdf, doc1.pdf and
        // doc2.pdf.
        String[] args = new String[options.length + 3];
        System.arraycopy(options, 0, args, 0, options.length);
        for (int i = 0; i < 3; i++) {
            // writeString returns the path it wrote, so one step both creates each file and stores
            // its path.
            args[options.length + i] = Files.writeString(folder.resolve("doc" + i + ".pdf"), "content " + i).toString();
        }
        return args;
    }

    @Test
    void groupIsResolvedLoadedRefusedAndThenAlreadyProcessed() throws Exception {
        // A page size of 2 is smaller than the three files, so all three results come back only if
        // the requests follow the pages.
        BrokerServer server = new BrokerServer(files("--group", "--page-size", "2"));
        server.start();
        try {
            OdisiaApplication application = new OdisiaApplication(new String[] {server.launchArgument()}, "2.1.11");
            String[] ids = new GETTransactionsIdsFromGroupRequest(application).execute("g1");
            assertArrayEquals(new String[] {"t1", "t2", "t3"}, ids);

            // The resolved ids are stored in the launch parameters, because the info request below
            // takes no ids as arguments.
            application.getParams().setTransactionIds(ids);
            List<TransactionDto> transactions = new PATCHSignTransactionsInfosRequest(application).execute();
            // The second transaction has the second file's name and is still IN_PROGRESS, because
            // nothing has been refused yet.
            assertEquals("doc1.pdf", transactions.get(1).getName());
            assertEquals("IN_PROGRESS", transactions.get(1).getStatus());

            new PATCHCancelTransactionRequest(application).execute(transactions);
            // The cancel request refuses every transaction, and the stub records them in order.
            assertEquals(List.of("t1 REFUSED", "t2 REFUSED", "t3 REFUSED"), server.getEvents());

            OdisiaException refused = assertThrows(OdisiaException.class, () -> new PATCHSignTransactionsInfosRequest(application).execute());
            // The stub's error code now reaches the caller as the message of the key
            // broker.error.TransactionAlreadyProcessed.
            assertEquals(MessageBundle.getMessage("broker.error.TransactionAlreadyProcessed"), refused.getMessage());
        } finally {
            server.stop();
        }
    }

    @Test
    void inputFilesArePagedAndTheExitIsNotified() throws Exception {
        BrokerServer server = new BrokerServer(files("--page-size", "2"));
        server.start();
        try {
            OdisiaApplication application = new OdisiaApplication(new String[] {server.launchArgument()}, "2.1.11");
            List<FileDto> inputFiles = new GETSignTransactionsInputFilesRequest(application).execute();
            // Getting all three names in order shows that the pages were joined.
            assertEquals(List.of("doc0.pdf", "doc1.pdf", "doc2.pdf"), inputFiles.stream().map(FileDto::getName).collect(Collectors.toList()));

            List<TransactionDto> transactions = new PATCHSignTransactionsInfosRequest(application).execute();
            new PATCHNotifyBrokerExitRequest(application).execute(transactions);
            // The stub records a single exit event, for t1.
            assertEquals(List.of("t1 exit"), server.getEvents());
        } finally {
            server.stop();
        }
    }

    @Test
    void anErrorAnswerWithoutABodyReachesTheCallerWithItsStatus() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // A response length of -1 sends the status with no body.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        server.start();
        try {
            String brokerUrl = "http://localhost:" + server.getAddress().getPort() + "/";
            OdisiaApplication application = new OdisiaApplication(new String[] {OdisiaApplicationTest.launch("demo",
                    Map.of("brokerUrl", brokerUrl, "transactionIds", List.of("t1")))}, "2.1.11");
            HTTPStringResponse response = new HTTPSimpleClient(application, BrokerHeadersFactory.INSTANCE)
                    .executePOSTMethod(BrokerProtocol.makePATCHTransactionURL(brokerUrl, "t1"), "{}");
            assertEquals(503, response.getCode());
            assertEquals("", response.getBody());
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            server.stop(0);
        }
    }
}
