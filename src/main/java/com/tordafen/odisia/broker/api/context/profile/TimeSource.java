package com.tordafen.odisia.broker.api.context.profile;

/**
 * Time source definition.
 *
 */
public enum TimeSource {

    /**
     * Using system time from server.
     */
    SYSTEM,

    CLIENT,

    /**
     * NONE is an explicit value, distinct from a null timeSource.
     */
    NONE
}
