package com.tordafen.odisia.enterprise.ui;

import static com.tordafen.odisia.enterprise.ui.ScreenRobot.click;
import static com.tordafen.odisia.enterprise.ui.ScreenRobot.waitFor;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tordafen.odisia.enterprise.ui.frame.OdisiaFrame;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import stubs.BrokerServer;
import stubs.RequestManagerServer;
import stubs.StubServer;
import stubs.SupportServer;

@Timeout(120)
class UpdateScreensTest {

    @TempDir
    Path folder;
    /**
     * Created in startSupport; tests build their servers' latestVersionUrl from it.
     */
    private SupportServer support;
    /**
     * Holds the server each test starts, so the shared teardown can stop it.
     */
    private StubServer server;

    @BeforeEach
    void startSupport() throws Exception {
        support = new SupportServer(new String[] {"--version", "2.1.12.1"});
        support.start();
    }

    @AfterEach
    void stop() throws Exception {
        // Windows close first, then the servers, so no frame is still talking to a stopped server.
        ScreenRobot.closeAll();
        server.stop();
        support.stop();
    }

    /**
     * Rewrites the same contract.pdf on each call and returns its path.
     */
    private String document() throws Exception {
        return Files.writeString(folder.resolve("contract.pdf"), "contract").toString();
    }

    @Test
    void aRequiredUpdateOffersTheUpdateOrAsksToUpdateByHand() throws Exception {
        BrokerServer broker = new BrokerServer(new String[] {"--set", "minVersion=2.1.12", "--set", "latestVersionUrl=" + support.getLatestVersionUrl(), document()});
        server = broker;
        server.start();
        new OdisiaFrame(new String[] {broker.launchArgument()}, "2.1.11");
        waitFor("Your version 2.1.11.1 is too old: an update is required.");
        waitFor("Update");
        // Closing the first frame keeps its text from matching the next waitFor.
        ScreenRobot.closeAll();

        BrokerServer newer = new BrokerServer(new String[] {"--set", "minVersion=2.2", "--set", "latestVersionUrl=" + support.getLatestVersionUrl(), document()});
        newer.start();
        try {
            new OdisiaFrame(new String[] {newer.launchArgument()}, "2.1.11");
            waitFor("version 2.2 is required. Please close the application and update it.");
        } finally {
            newer.stop();
        }
    }

    @Test
    void noToAnOptionalUpdateGoesOnWithTheRequestManagerFlow() throws Exception {
        // Without minVersion, checkLatestVersion alone leads to an optional offer of 2.1.12.1.
        RequestManagerServer requestManager = new RequestManagerServer(new String[] {"--set", "checkLatestVersion=true",
            "--set", "latestVersionUrl=" + support.getLatestVersionUrl(), document()});
        server = requestManager;
        server.start();
        new OdisiaFrame(new String[] {requestManager.launchArgument()}, "2.1.11");
        waitFor("A new version 2.1.12.1 is available. Do you want to update now?");
        click("No");
        // After No, the request manager flow continues to its document list.
        waitFor("1 document to sign");
    }

    @Test
    void aFailedDownloadIsLoggedAndShowsTheUpdateError() throws Exception {
        // Port 0 lets the system pick a free port, which the latestVersionUrl below reads back.
        HttpServer updates = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        updates.createContext("/latest", exchange -> {
            exchange.getResponseHeaders().set("ETag", "2.1.12.1");
            exchange.sendResponseHeaders(exchange.getRequestMethod().equals("HEAD") ? 200 : 503, -1);
            exchange.close();
        });
        updates.start();
        try {
            BrokerServer broker = new BrokerServer(new String[] {"--set", "checkLatestVersion=true",
                "--set", "latestVersionUrl=http://localhost:" + updates.getAddress().getPort() + "/latest", document()});
            server = broker;
            server.start();
            new OdisiaFrame(new String[] {broker.launchArgument()}, "2.1.11");
            waitFor("A new version 2.1.12.1 is available. Do you want to update now?");
            Path log = Path.of(System.getProperty("user.home"), ".tordafen", "OdisiaDesktop", "OdisiaDesktop.log");
            // The log size is taken before clicking Yes, so only lines written by the update
            // attempt are checked.
            long logged = Files.size(log);
            click("Yes");
            waitFor("The update failed.");
            // ISO-8859-1 maps each byte to one char, so the byte count taken earlier is also the
            // right index into this string.
            String written = new String(Files.readAllBytes(log), StandardCharsets.ISO_8859_1).substring((int) logged);
            assertTrue(written.contains("HTTP server returned \"503"));
        } finally {
            // Stops the update server with no delay, since none of its exchanges are pending.
            updates.stop(0);
        }
    }
}
