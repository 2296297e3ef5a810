/*
 * Drives the main OdisiaFrame through ScreenRobot against local servers. One test walks the broker
 * flow's transaction details, certificate details and credits. One checks the error screen for a
 * malformed launch argument. One checks an unreachable-server error, its window placement, and its
 * log details, which are copied to the clipboard and sent to a SupportServer. Tests check only
 * what appears on screen, and closeAll after each test removes the windows it opened.
 */
package com.tordafen.odisia.enterprise.ui;

import static com.tordafen.odisia.enterprise.ui.ScreenRobot.click;
import static com.tordafen.odisia.enterprise.ui.ScreenRobot.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordafen.odisia.enterprise.keystore.TestIdentities;
import com.tordafen.odisia.enterprise.ui.frame.OdisiaFrame;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import stubs.BrokerServer;
import stubs.SupportServer;

@Timeout(120)
class SignScreenTest {

    @TempDir
    Path folder;

    @AfterEach
    void close() throws Exception {
        ScreenRobot.closeAll();
    }

    @Test
    void transactionAndCertificateDetailsAndTheCredits() throws Exception {
        TestIdentities.lpStore("Alice:digitalSignature,nonRepudiation");
        BrokerServer broker = new BrokerServer(new String[] {"--keystore-types", "LP", "--set", "hotlineUrl=mailto:help@example.org",
            Files.writeString(folder.resolve("contract.pdf"), "contract").toString(), Files.writeString(folder.resolve("annex.xml"), "<a/>").toString()});
        broker.start();
        try {
            // The frame is not kept, because every later step finds components by their text.
            new OdisiaFrame(new String[] {broker.launchArgument()}, "2.1.11");
            waitFor("Demo requester");
            click("Details of the transaction");
            waitFor("annex.xml");
            waitFor("Documents to sign");
            // Each Back click returns to the main screen; the next click then polls until its
            // button shows there.
            click("Back");
            click("Certificate details");
            waitFor("Issued to");
            waitFor("RSA 2048 bits");
            click("Back");
            click("\u00A9 " + Calendar.getInstance().get(Calendar.YEAR) + " Tordafen. All rights reserved.");
            waitFor("version 2.1.11.1 (Demo)");
            waitFor("help@example.org");
        } finally {
            broker.stop();
        }
    }

    @Test
    void aMalformedLaunchArgumentShowsTheErrorScreen() {
        // A launch argument without parameters cannot be parsed, which leads to the error screen.
        new OdisiaFrame(new String[] {"odisia-demo"}, "2.1.11");
        waitFor("The application could not be loaded.");
    }

    @Test
    void anErrorShowsItsDetailsWithTheLogThatCanBeCopiedAndSent() throws Exception {
        SupportServer support = new SupportServer(new String[] {"--reports", folder.toString()});
        support.start();
        // windowX=5000 lies past the screen edge. The asserted x, screen width minus 499, shows
        // the position was pulled back; on a 1280-pixel-wide display that is x 781 at y 30.
        BrokerServer broker = new BrokerServer(new String[] {"--set", "logReportUrl=" + support.getLogReportUrl(),
            "--set", "windowX=5000", "--set", "windowY=30", "--set", "alwaysOnTop=true",
            Files.writeString(folder.resolve("contract.pdf"), "contract").toString()});
        // The launch argument is read, then the server starts and stops, so the argument names a
        // server that no longer listens and connecting fails.
        String launch = broker.launchArgument();
        broker.start();
        broker.stop();
        try {
            JFrame window = new OdisiaFrame(new String[] {launch}, "2.1.11").getFrame();
            waitFor("The signature server cannot be reached.");
            assertEquals(new Point(Toolkit.getDefaultToolkit().getScreenSize().width - 499, 30), window.getLocation());
            assertTrue(window.isAlwaysOnTop());
            click("Details");
            waitFor("java.net.ConnectException");
            click("Copy the log");
            click("Send the log report");
            waitFor("The log report has been sent.");
            // The SupportServer writes each received report into the folder, and the first one is
            // log-report-1.txt.
            assertTrue(Files.readString(folder.resolve("log-report-1.txt")).contains("java.net.ConnectException"));
            assertTrue(Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor).toString().contains("java.net.ConnectException"));
        } finally {
            // Only the SupportServer needs stopping here, because the broker was already stopped
            // before the frame opened.
            support.stop();
        }
    }
}
