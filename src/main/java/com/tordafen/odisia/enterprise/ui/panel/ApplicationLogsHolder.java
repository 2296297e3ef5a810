package com.tordafen.odisia.enterprise.ui.panel;

/**
 * Provides access to the Odisia application logs.
 *
 */
interface ApplicationLogsHolder {

    /**
     * Returns the current application log content as a single string.
     */
    String getLogs();

}
