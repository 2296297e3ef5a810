/*
 * Handles clicks on a "send log report" control by posting all application logs to a report URL,
 * at most once per listener instance. A successful post sets a flag, so later clicks only show an
 * "already done" notice. Any failure refreshes the displayed logs, shows an error notification and
 * leaves the flag unset, so the user can click again. A wait cursor is shown on the parent
 * component during the post and is always reset in the finally block.
 */
package com.tordafen.odisia.enterprise.ui.panel;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.odisia.enterprise.application.OdisiaApplication;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.ui.notification.NotificationMessageLevel;
import com.tordafen.odisia.enterprise.utils.logs.LogSender;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SendLogReportMouseListener extends MouseAdapter {

    private static final LPLogger logger = LPLogger.getLogger(SendLogReportMouseListener.class);

    /**
     * Set only after postAllLogs returns without an exception.
     */
    private boolean logsAlreadySent = false;
    private String logReportUrl;
    private MasterPanel masterPanel;
    private Component parentComponent;
    private ApplicationLogsLoader logsLoader;
    
    SendLogReportMouseListener(String logReportUrl, MasterPanel masterPanel, Component parentComponent, 
            ApplicationLogsLoader logsLoader) {
        this.logReportUrl = logReportUrl;
        this.masterPanel = masterPanel;
        this.parentComponent = parentComponent;
        this.logsLoader = logsLoader;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        try {
            if (logsAlreadySent) {
                masterPanel.displayNotification(NotificationMessageLevel.INFO, MessageBundle.getMessage("post.logs.already.done"));
            } else {
                OdisiaApplication odisiaApplication = masterPanel.getOdisiaApplication();
                // Only when this application flag is on is the user asked to trust the log-report
                // host name. If that check throws, the logs are not sent.
                if (odisiaApplication.isAllowableLogReportStared()) {
                    try {
                        masterPanel.getOdisiaFrame().checkIfUserTrustsLogReportHostname();
                    } catch (Exception ignored) {
                        logger.warn("Will not send logs report to server bacause hostname is not trusted by the user", ignored);
                        // Returning here still runs the finally block. No notification is shown,
                        // only a log warning.
                        return;
                    }
                }

                parentComponent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // Uses the long-operation network settings and the configured cookie for the post.
                LogSender logSender = new LogSender(logReportUrl, odisiaApplication.getLongOperationNetworkParameters(), 
                        odisiaApplication.getParams().getCookie());
                // Runs synchronously inside the click handler, so the handler does not return
                // until the post completes or fails.
                logSender.postAllLogs();
                masterPanel.displayNotification(NotificationMessageLevel.INFO, MessageBundle.getMessage("post.logs.success"));
                logsAlreadySent = true;
            }
        } catch (Exception exception) {
            logger.warn("Error while trying to send all logs to " + logReportUrl, exception);
            logsLoader.refreshDisplayedLogs();
            masterPanel.displayNotification(NotificationMessageLevel.ERROR, MessageBundle.getMessage("post.logs.error"), null, false);
        } finally {
            parentComponent.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
