/*
 * Enumerates four external endpoints: request manager, evidence manager, latest version and log
 * report.
 */
package com.tordafen.odisia.enterprise.utils.security;

public enum ExternalHostname {
    REQUEST_MANAGER, EVIDENCE_MANAGER, LATEST_VERSION, LOG_REPORT;
}
