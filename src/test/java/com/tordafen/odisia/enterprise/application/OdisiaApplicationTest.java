/*
 * Checks how OdisiaApplication reads a launch argument and how URLAccessChecker applies the host
 * allow lists. launch builds arguments in the form odisia-<client>:<Base64 of JSON>, and
 * BrokerRequestsTest uses it too. Each case checks the mode, version and flags that result, or
 * that an OdisiaException is thrown.
 */
package com.tordafen.odisia.enterprise.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.tordafen.odisia.enterprise.dto.AllowableHostnamesDto;
import com.tordafen.odisia.enterprise.dto.LaunchRequestDto;
import com.tordafen.odisia.enterprise.error.OdisiaException;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

public class OdisiaApplicationTest {

    public static String launch(String clientId, Map<String, ?> fields) {
        // Gson turns the field map into JSON, which is encoded as UTF-8 and then as standard
        // Base64, with odisia-, the client id and a colon put in front.
        return "odisia-" + clientId + ":" + Base64.getEncoder().encodeToString(new Gson().toJson(fields).getBytes(StandardCharsets.UTF_8));
    }

    private static OdisiaApplication start(String argument) throws OdisiaException {
        return new OdisiaApplication(new String[] {argument}, "2.1.11");
    }

    /**
     * The smallest broker-mode request: a broker on localhost over http and a single transaction
     * id.
     */
    private static final Map<String, ?> BROKER = Map.of("brokerUrl", "http://localhost:8080/", "transactionIds", List.of("t1"));

    @Test
    void launchArgumentChoosesTheModeAndTheClientVersion() throws Exception {
        OdisiaApplication broker = start(launch("DEMO", BROKER));
        assertFalse(broker.isRequestManager());
        // The constructor was given 2.1.11, yet the reported current version is 2.1.11.1. The
        // client id DEMO in capitals is accepted just like demo below.
        assertEquals("2.1.11.1", broker.getCurrentVersion().toString());

        // rmUrl and requestId together with emUrl and evidenceId select Request Manager mode. Only
        // the evidence manager flag is expected to be set.
        OdisiaApplication requestManager = start(launch("demo", Map.of("rmUrl", "http://localhost/rm/", "requestId", "r1",
                "emUrl", "https://em.example.org/em/", "evidenceId", "e1")));
        assertTrue(requestManager.isRequestManager());
        assertTrue(requestManager.isAllowableEvidenceManagerStared());
        assertFalse(requestManager.isAllowableRequestManagerStared());
    }

    @Test
    void launchArgumentsThatAreRefused() {
        // Each of these is refused: an unknown client id, the argument without its odisia- prefix,
        // a broker on a non-local https host given a group id, and a Request Manager on a
        // non-local http host.
        assertThrows(OdisiaException.class, () -> start(launch("other", BROKER)));
        assertThrows(OdisiaException.class, () -> start(launch("demo", BROKER).substring("odisia-".length())));
        assertThrows(OdisiaException.class, () -> start(launch("demo", Map.of("brokerUrl", "https://broker.example.org/", "transactionGroupId", "g"))));
        assertThrows(OdisiaException.class, () -> start(launch("demo", Map.of("rmUrl", "http://rm.example.org/", "requestId", "r1",
                "emUrl", "http://localhost/em/", "evidenceId", "e1"))));
    }

    @Test
    void allowListsWithStarsAndSubdomains() throws Exception {
        AllowableHostnamesDto allowed = new AllowableHostnamesDto();
        allowed.setRmUrl(new String[] {"*.example.org"});
        allowed.setEmUrl(new String[] {"*"});
        LaunchRequestDto params = new Gson().fromJson("{\"rmUrl\":\"https://rm.example.org/\",\"requestId\":\"r\","
                + "\"emUrl\":\"https://em.other.net/\",\"evidenceId\":\"e\"}", LaunchRequestDto.class);
        // rm.example.org matches *.example.org, and em.other.net matches *.
        URLAccessChecker checker = new URLAccessChecker("demo", new String[0], params, allowed);
        checker.checkURLAccess();
        assertTrue(checker.isAllowableEvidenceManagerStared());

        // params is changed in place, so this latestVersionUrl stays set for every check below.
        params.setLatestVersionUrl("https://updates.example.org/latest");
        assertThrows(OdisiaException.class, () -> new URLAccessChecker("demo", new String[0], params, allowed).checkURLAccess());

        // This check fails with the deeper subdomain while latestVersionUrl is still set.
        params.setRmUrl("https://a.rm.example.org/");
        assertThrows(OdisiaException.class, () -> new URLAccessChecker("demo", new String[0], params, allowed).checkURLAccess());

        params.setRmUrl("http://anything.test/");
        // With this client id the check passes even though the hosts are outside the lists, and
        // the checker reports a test version.
        URLAccessChecker evaluation = new URLAccessChecker("00000000-demo", new String[0], params, allowed);
        evaluation.checkURLAccess();
        assertTrue(evaluation.isTestVersion());
    }
}
