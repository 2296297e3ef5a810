package com.tordafen.odisia.enterprise.utils.logs;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.tordafen.commons.utils.LPLogger;

import org.junit.jupiter.api.Test;

class LogLoaderTest {

    @Test
    void loadsWhatTheProgramLogged() {
        String message = "log line " + System.nanoTime();
        LPLogger.getLogger(LogLoaderTest.class).warn(message);

        assertTrue(LogLoader.loadLogs().contains(message));
    }
}
