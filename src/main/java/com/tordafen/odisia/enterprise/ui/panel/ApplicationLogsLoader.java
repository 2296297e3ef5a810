package com.tordafen.odisia.enterprise.ui.panel;

/**
 * Loads or reloads the Odisia application logs. 
 *
 */
interface ApplicationLogsLoader {

    /**
     * Reloads the logs and updates the view that currently shows them.
     */
    void refreshDisplayedLogs();

}
