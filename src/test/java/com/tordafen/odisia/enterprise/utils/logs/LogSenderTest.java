package com.tordafen.odisia.enterprise.utils.logs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordafen.commons.net.parameters.RuntimeNetworkParameters;
import com.tordafen.commons.utils.LPLogger;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.SupportServer;

class LogSenderTest {

    @Test
    void postsTheLogToTheReportServer(@TempDir Path reports) throws Exception {
        String message = "report line " + System.nanoTime();
        LPLogger.getLogger(LogSenderTest.class).info(message);
        SupportServer server = new SupportServer(new String[] {"--reports", reports.toString()});
        server.start();
        try {
            new LogSender(server.getLogReportUrl(), new RuntimeNetworkParameters(5000, 5000, null), "session=1").postAllLogs();
        } finally {
            server.stop();
        }
        File report = reports.resolve("log-report-1.txt").toFile();
        assertTrue(new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8).contains(message));
    }
}
