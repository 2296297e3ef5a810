/*
 * Checks the dialog that asks whether the user trusts the evidence manager host. Allowing with the
 * check boxes ticked writes the host into whiteList.json under the given home folder, and a second
 * check for that host returns with no dialog. Refusing a different host throws OdisiaException. In
 * each dialog case a separate thread answers the dialog while the test thread blocks inside
 * checkIfUserTrustsHostname.
 */
package com.tordafen.odisia.enterprise.ui;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordafen.odisia.enterprise.application.OdisiaApplication;
import com.tordafen.odisia.enterprise.application.OdisiaApplicationTest;
import com.tordafen.odisia.enterprise.error.OdisiaException;
import com.tordafen.odisia.enterprise.ui.panel.ExternalHostnameInteractiveChecker;
import com.tordafen.odisia.enterprise.utils.security.ExternalHostname;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

@Timeout(120)
class HostnameTrustTest {

    /**
     * Disposes any dialog a failed test left open, so the next test's text searches see only its
     * own windows.
     */
    @AfterEach
    void close() throws Exception {
        ScreenRobot.closeAll();
    }

    /**
     * Builds a demo launch argument in which only the evidence manager URL varies between calls.
     */
    private static OdisiaApplication application(String evidenceManager) throws OdisiaException {
        return new OdisiaApplication(new String[] {OdisiaApplicationTest.launch("demo", Map.of("rmUrl", "http://localhost/rm/",
                "requestId", "r1", "emUrl", evidenceManager, "evidenceId", "e1"))}, "2.1.11");
    }

    @Test
    void aTrustedHostIsRememberedAndAnotherCanBeRefused(@TempDir Path home) throws Exception {
        ExternalHostnameInteractiveChecker checker = new ExternalHostnameInteractiveChecker(application("https://em.example.org/em/"), home.toString(), null);
        // The answer runs on its own thread because the check blocks until the dialog closes.
        // Waiting for the host name first makes sure the dialog is up before the boxes are ticked.
        Thread user = new Thread(() -> {
            ScreenRobot.waitFor("em.example.org");
            ScreenRobot.tickAll();
            ScreenRobot.click("Allow");
        });
        user.start();
        checker.checkIfUserTrustsHostname(ExternalHostname.EVIDENCE_MANAGER);
        // Joining ensures the clicks have been issued before the file is read.
        user.join();
        assertTrue(Files.readString(home.resolve("whiteList.json")).contains("\"emUrl\":[\"em.example.org\"]"));

        // No thread answers a dialog here, so this call returns only because the host was
        // remembered; a dialog would block until the 120-second timeout.
        checker.checkIfUserTrustsHostname(ExternalHostname.EVIDENCE_MANAGER);

        ExternalHostnameInteractiveChecker other = new ExternalHostnameInteractiveChecker(application("https://em.other.net/em/"), home.toString(), null);
        // The click thread starts before the check and polls up to 30 seconds for the button.
        new Thread(() -> ScreenRobot.click("Do not allow")).start();
        assertThrows(OdisiaException.class, () -> other.checkIfUserTrustsHostname(ExternalHostname.EVIDENCE_MANAGER));
    }
}
