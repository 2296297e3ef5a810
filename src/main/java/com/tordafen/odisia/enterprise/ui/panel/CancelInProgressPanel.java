/*
 * Shows a loading image and a message, and starts cancelling the broker signature as soon as it is
 * constructed. The constructor builds the components first, then cancel launches a SwingWorker. On
 * its background thread, the worker asks a new BrokerSignTransactionManager to cancel the given
 * transactions. On failure it logs the exception and switches the master panel to an ErrorPanel
 * carrying the exception message. On success it sets the frame's cancel flag and closes the frame,
 * posting every UI change to the event dispatch thread with invokeLater.
 */
package com.tordafen.odisia.enterprise.ui.panel;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.odisia.broker.api.transaction.TransactionDto;
import com.tordafen.odisia.desktop.resources.Resources;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.protocol.broker.BrokerSignTransactionManager;
import com.tordafen.odisia.enterprise.ui.styles.Styles;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Panel which initiates the cancel broker signature local file step, displays progress, and displays the results.
 *
 */
public class CancelInProgressPanel extends OdisiaPanel {

    private static final long serialVersionUID = 1L;
    private static final LPLogger logger = LPLogger.getLogger(CancelInProgressPanel.class);

    private transient List<TransactionDto> brokerSignTransactions;
    /**
     * Assigned on the worker's background thread in doInBackground, so it is null until the worker
     * starts.
     */
    private transient BrokerSignTransactionManager brokerSignTransactionManager;
    private JTextPane userMessageTextPane;

    /**
     * Creates new form CancelInProgressPanel
     */
    public CancelInProgressPanel(MasterPanel masterPanel, OdisiaPanel previousPanel,
            List<TransactionDto> brokerSignTransactions) {
        super(masterPanel, previousPanel);
        this.brokerSignTransactions = brokerSignTransactions;
        initComponents();
        // cancel runs after initComponents, so userMessageTextPane exists before process can write
        // to it. The worker starts while the constructor is still running, before the panel is
        // displayed.
        cancel();
    }

    private void initComponents() {

        // Setup this panel as a GridBagLayout
        setLayout(new GridBagLayout());
        setBackground(Styles.getBackground("cancelInProgressPanel"));
        setOpaque(true);

        // Image panel
        JLabel imageLabel = new JLabel(Resources.getLoading6464());
        // Add image
        GridBagConstraints gbcImage = new GridBagConstraints();
        gbcImage.gridx = 1;
        gbcImage.gridy = 1;
        gbcImage.fill = GridBagConstraints.BOTH;
        gbcImage.insets = new Insets(0, 0, 0, 0);
        gbcImage.anchor = GridBagConstraints.CENTER;
        add(imageLabel, gbcImage);

        // Create the message pane background & opacity
        userMessageTextPane = new JTextPane();
        SimpleAttributeSet attribs = new SimpleAttributeSet();
        StyleConstants.setAlignment(attribs, StyleConstants.ALIGN_CENTER);
        Font font = Styles.getFont("cancelInProgressPanel.message");
        StyleConstants.setFontFamily(attribs, font.getFontName());
        StyleConstants.setFontSize(attribs, font.getSize());
        StyleConstants.setForeground(attribs, Styles.getForeground("cancelInProgressPanel.message"));
        userMessageTextPane.setParagraphAttributes(attribs, true);
        userMessageTextPane.setEditable(false);
        userMessageTextPane.setFocusable(false);
        userMessageTextPane.setOpaque(false);
        userMessageTextPane.setText(MessageBundle.getMessage("cancelInProgress.canceling"));

        // Add message below the image
        GridBagConstraints gbcStatusMessage = new GridBagConstraints();
        gbcStatusMessage.gridx = 1;
        gbcStatusMessage.gridy = 2;
        // 10 pixels separate the message from the image above, and 40 pixels leave space below it.
        gbcStatusMessage.insets = new Insets(10, 0, 40, 0);
        gbcStatusMessage.fill = GridBagConstraints.BOTH;
        gbcStatusMessage.anchor = GridBagConstraints.CENTER;
        add(userMessageTextPane, gbcStatusMessage);
    }

    /**
     * Cancel the signature
     */
    private void cancel() {

        SwingWorker<Void, String> signatureTask = new SwingWorker<Void, String>() {

            @Override
            public Void doInBackground() {
                // Built inside doInBackground, so the manager's construction runs on the
                // background thread rather than the event dispatch thread.
                brokerSignTransactionManager = new BrokerSignTransactionManager(masterPanel,
                        masterPanel.getOdisiaApplication());

                try {
                    brokerSignTransactionManager.cancelSign(brokerSignTransactions);
                } catch (Exception ex) {
                    logger.error("Error occurred while trying to cancel local signature in broker", ex);
                    // The ErrorPanel is given this panel's own previousPanel rather than this
                    // panel.
                    SwingUtilities.invokeLater(() -> masterPanel.displayNextPanel(
                            new ErrorPanel(masterPanel, previousPanel, ex.getMessage(), false)));
                    // Returning here stops the success flag and frame close below from running
                    // after a failure.
                    return null;
                }
                // The success flag is set before the frame is closed, so it already holds when the
                // closing code runs on the event dispatch thread.
                masterPanel.getOdisiaFrame().setCancelSignatureSuccess(true);
                SwingUtilities.invokeLater(masterPanel.getOdisiaFrame()::closeFrame);
                return null;
            }

            @Override
            protected void process(java.util.List<String> chunks) {
                // Only the newest chunk is shown; for example, a batch of ["a", "b"] displays "b".
                // An empty batch leaves the text unchanged.
                if (!chunks.isEmpty()) {
                    userMessageTextPane.setText(chunks.get(chunks.size() - 1));
                }
            }
        };

        // execute schedules doInBackground on a worker thread and returns at once.
        signatureTask.execute();
    }

}
