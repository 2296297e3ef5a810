/*
 * Shows the application logs from LogLoader in a read-only scrollable area, with a link that
 * copies them and a back button to the previous panel. A link that sends a log report is added
 * only when the application parameters carry a report URL. The panel is its own logs loader and
 * holder: refreshDisplayedLogs fills the logs field and the text area together, so the copy and
 * report listeners work on the same text that is displayed.
 */
package com.tordafen.odisia.enterprise.ui.panel;

import com.tordafen.odisia.enterprise.application.OdisiaApplication;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.ui.components.InternalButton;
import com.tordafen.odisia.enterprise.ui.components.OdisiaLink;
import com.tordafen.odisia.enterprise.ui.components.RoundedCornerBorder;
import com.tordafen.odisia.enterprise.ui.styles.Styles;
import com.tordafen.odisia.enterprise.utils.logs.LogLoader;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class ErrorDetailsPanel extends OdisiaPanel implements ApplicationLogsLoader, ApplicationLogsHolder {
    private static final long serialVersionUID = 1L;

    /**
     * Last text loaded by refreshDisplayedLogs; getLogs returns it, so listeners copy or send
     * exactly what is on screen.
     */
    private String logs;
    private JTextArea logsTextArea;

    public ErrorDetailsPanel(MasterPanel masterPanel, OdisiaPanel previousPanel) {
        super(masterPanel, previousPanel);
        initComponents();
    }

    /**
     * Two-column grid: the logs span both columns in row 1, the links sit in column 1 and the back
     * button sits in column 2.
     */
    private void initComponents() {
        setLayout(new GridBagLayout());

        setBackground(Styles.getBackground("errorDetailsPanel"));
        setOpaque(true);

        setBorder(new EmptyBorder(15, 31, 10, 31));

        JPanel logsPanel = new JPanel();
        logsPanel.setOpaque(false);
        logsPanel.setLayout(new BorderLayout());
        logsPanel.setBorder(new RoundedCornerBorder());

        logsTextArea = new JTextArea();
        logsTextArea.setFont(Styles.getFont("errorDetailsPanel.logs"));
        logsTextArea.setEditable(false);
        logsTextArea.setMargin(new Insets(8, 8, 8, 8));
        logsTextArea.setCaretPosition(0);
        logsTextArea.setBorder(new EmptyBorder(0, 0, 0, 0));
        // Must come after logsTextArea is created because it writes to it; this first load fills
        // the area before the panel is shown.
        refreshDisplayedLogs();

        JScrollPane logsScrollPane = new JScrollPane(logsTextArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        logsScrollPane.setViewportBorder(null);
        logsScrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));

        logsPanel.add(logsScrollPane, BorderLayout.CENTER);

        GridBagConstraints gbcLogsPanel = new GridBagConstraints();
        gbcLogsPanel.gridx = 1;
        gbcLogsPanel.gridy = 1;
        gbcLogsPanel.fill = GridBagConstraints.BOTH;
        gbcLogsPanel.insets = new Insets(0, 0, 10, 0);
        gbcLogsPanel.anchor = GridBagConstraints.CENTER;
        gbcLogsPanel.weightx = 1;
        // Only the logs panel has vertical weight, so it takes all extra height while the link and
        // button rows keep their preferred height.
        gbcLogsPanel.weighty = 1;
        gbcLogsPanel.gridwidth = 2;

        add(logsPanel, gbcLogsPanel);

        OdisiaLink copyLogsLink = new OdisiaLink(MessageBundle.getMessage("linkCopyLogs"), "errorDetailsPanel.copyLogsLink");
        copyLogsLink.setHorizontalAlignment(SwingConstants.LEFT);
        // The listener gets this panel as its holder and calls getLogs when clicked.
        copyLogsLink.addMouseListener(new CopyLogsToClipboardMouseListener(this));

        GridBagConstraints gbcCopyLogsLink = new GridBagConstraints();
        gbcCopyLogsLink.gridx = 1;
        gbcCopyLogsLink.gridy = 2;
        gbcCopyLogsLink.anchor = GridBagConstraints.LINE_START;
        gbcCopyLogsLink.fill = GridBagConstraints.BOTH;
        gbcCopyLogsLink.insets = new Insets(0, 65, 0, 0);

        add(copyLogsLink, gbcCopyLogsLink);

        OdisiaLink logReportLink = null;

        // The application or its report URL may be null; in either case no report link is created
        // and logReportLink stays null.
        OdisiaApplication odisiaParameters = masterPanel.getOdisiaApplication();

        if (odisiaParameters != null) {
            String logReportUrl = odisiaParameters.getParams().getLogReportUrl();

            if (logReportUrl != null) {
                logReportLink = new OdisiaLink(MessageBundle.getMessage("logReportLink"), "errorDetailsPanel.logReportLink");
                logReportLink.setHorizontalAlignment(SwingConstants.LEFT);
                logReportLink.addMouseListener(new SendLogReportMouseListener(logReportUrl, masterPanel, this, this));

                GridBagConstraints gbcPostLogsLink = new GridBagConstraints();
                gbcPostLogsLink.gridx = 1;
                gbcPostLogsLink.gridy = 3;
                gbcPostLogsLink.anchor = GridBagConstraints.LINE_START;
                gbcPostLogsLink.fill = GridBagConstraints.BOTH;
                gbcPostLogsLink.insets = new Insets(0, 65, 0, 0);

                add(logReportLink, gbcPostLogsLink);
            }
        }

        JButton backButton = new InternalButton(MessageBundle.getMessage("btnBack"),
                Styles.getBackground("errorDetailsPanel.backButton"));
        backButton.setForeground(Styles.getForeground("errorDetailsPanel.backButton"));
        backButton.setFont(Styles.getFont("errorDetailsPanel.backButton"));
        backButton.setContentAreaFilled(false);
        backButton.setOpaque(true);
        backButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        backButton.setMinimumSize(new Dimension(110, 35));
        backButton.setPreferredSize(new Dimension(110, 35));
        backButton.setMaximumSize(new Dimension(110, 35));
        backButton.addActionListener((ActionEvent e) -> {
            back();
        });

        GridBagConstraints gbcBackButton = new GridBagConstraints();
        gbcBackButton.gridx = 2;
        gbcBackButton.gridy = 2;
        gbcBackButton.anchor = GridBagConstraints.LINE_END;
        gbcBackButton.fill = GridBagConstraints.NONE;
        gbcBackButton.insets = new Insets(0, 0, 0, 65);

        // The back button spans the link rows: only row 2 when the copy link stands alone, or rows
        // 2 and 3 when the report link sits below it; LINE_END keeps it at the right edge of that
        // span.
        if (logReportLink == null) {
            gbcBackButton.gridheight = 1;
        } else {
            gbcBackButton.gridheight = 2;
        }

        add(backButton, gbcBackButton);
    }

    private void back() {
        masterPanel.displayPreviousPanel();
    }

    @Override
    public void refreshDisplayedLogs() {
        logs = LogLoader.loadLogs();
        logsTextArea.setText(logs);
    }

    @Override
    public String getLogs() {
        return logs;
    }
}
