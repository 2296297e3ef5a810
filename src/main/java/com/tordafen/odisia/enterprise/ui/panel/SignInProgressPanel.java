/*
 * Shows a waiting screen (loading image, message pane, cancel button) and starts the signature
 * task from within the constructor, so every instance begins signing as soon as it is created. The
 * two constructors differ only in the task initiator: one signs request-manager documents, the
 * other broker transactions and files. initComponents must run first, because the cancel button
 * and message pane it creates are passed into the initiator and worker. Cancelling interrupts the
 * task and always returns to the previous panel.
 */
package com.tordafen.odisia.enterprise.ui.panel;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.odisia.broker.api.file.FileDto;
import com.tordafen.odisia.broker.api.transaction.TransactionDto;
import com.tordafen.odisia.desktop.resources.Resources;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.keystore.DefaultKeyEntryHolder;
import com.tordafen.odisia.enterprise.keystore.KeyEntryHolder;
import com.tordafen.odisia.enterprise.keystore.KeystoresComboBoxManager;
import com.tordafen.odisia.enterprise.ui.components.InternalButton;
import com.tordafen.odisia.enterprise.ui.styles.Styles;
import com.tordafen.odisia.enterprise.ui.styles.UIUtils;
import com.tordafen.odisia.enterprise.ui.worker.OdisiaSwingWorker;
import com.tordafen.odisia.rm.api.documents.DocumentDto;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Wait for sign.
 */
public class SignInProgressPanel extends OdisiaPanel {
    
	private static final long serialVersionUID = 1L;
	
    private static final LPLogger logger = LPLogger.getLogger(SignInProgressPanel.class);

    private JTextPane userMessageTextPane;
    /**
     * Marked transient, so it is skipped when the panel is serialized.
     */
    private transient OdisiaSwingWorker<Void, String> signatureTask;
    private JButton cancelButton;

    public SignInProgressPanel(MasterPanel masterPanel, SignTransactionPanel previousPanel, 
            List<DocumentDto> documents, KeystoresComboBoxManager keystoresComboBoxManager, 
            boolean hasSelectedKeyEntryChanged) {
        super(masterPanel, previousPanel);
        
        logger.info("Selected key entry has changed? => " + hasSelectedKeyEntryChanged);
        
        // Must precede the initiator and worker creation below, which receive cancelButton and
        // userMessageTextPane; before this call both are null.
        initComponents();
        
        // The request-manager path passes the key-entry-changed flag to the holder. The broker
        // constructor uses the single-argument holder instead.
        KeyEntryHolder keyEntryHolder = new DefaultKeyEntryHolder(keystoresComboBoxManager, hasSelectedKeyEntryChanged);
        SignatureTaskInitiator signatureTaskInitiator = new RequestManagerSignatureTaskInitiator(cancelButton, 
                keyEntryHolder, masterPanel, documents);
        
        signatureTask = new SignatureTaskWorker(masterPanel, previousPanel, userMessageTextPane, signatureTaskInitiator);
        signatureTask.execute();
    }

    public SignInProgressPanel(MasterPanel masterPanel, SignTransactionPanel previousPanel, 
            List<TransactionDto> brokerSignTransactions, List<FileDto> brokerFilesToSign, 
            KeystoresComboBoxManager keystoresComboBoxManager) {
        super(masterPanel, previousPanel);
        
        initComponents();

        // Same start sequence as the other constructor, except that no key-entry-changed flag is
        // given.
        KeyEntryHolder keyEntryHolder = new DefaultKeyEntryHolder(keystoresComboBoxManager);
        SignatureTaskInitiator signatureTaskInitiator = new BrokerSignatureTaskInitiator(cancelButton, 
                keyEntryHolder, masterPanel, brokerSignTransactions, brokerFilesToSign);
        
        signatureTask = new SignatureTaskWorker(masterPanel, previousPanel, userMessageTextPane, signatureTaskInitiator);
        signatureTask.execute();
    }

    /**
     * Lays out one centered column (gridx 1): loading image in row 1, message in row 2, button
     * panel in row 3, then a spacer added with argument 4.
     */
    private void initComponents() {
    	setLayout(new GridBagLayout());
        setBackground(Styles.getBackground("signInProgressPanel"));
        setOpaque(true);

        JLabel imageLabel = new JLabel(Resources.getLoading6464());

        GridBagConstraints gbcImage = new GridBagConstraints();
        gbcImage.gridx = 1;
        gbcImage.gridy = 1;
        gbcImage.fill = GridBagConstraints.NONE;
        // A 60-pixel top inset pushes the image down from the top edge.
        gbcImage.insets = new Insets(60, 0, 0, 0);
        gbcImage.anchor = GridBagConstraints.CENTER;
        add(imageLabel, gbcImage);

        userMessageTextPane = new JTextPane();

        SimpleAttributeSet attribs = new SimpleAttributeSet();
        StyleConstants.setAlignment(attribs, StyleConstants.ALIGN_CENTER);
        Font font = Styles.getFont("signInProgressPanel.message");
        StyleConstants.setFontFamily(attribs, font.getFontName());
        StyleConstants.setFontSize(attribs, font.getSize());
        StyleConstants.setForeground(attribs, Styles.getForeground("signInProgressPanel.message"));
        // The second argument true replaces any existing paragraph attributes, so the centered
        // alignment, font and color apply to the whole pane.
        userMessageTextPane.setParagraphAttributes(attribs, true);
        userMessageTextPane.setEditable(false);
        userMessageTextPane.setFocusable(false);
        userMessageTextPane.setOpaque(false);
        userMessageTextPane.setText(MessageBundle.getMessage("signInProgress.loading"));

        GridBagConstraints gbcUserMessage = new GridBagConstraints();
        gbcUserMessage.gridx = 1;
        gbcUserMessage.gridy = 2;
        gbcUserMessage.fill = GridBagConstraints.BOTH;
        gbcUserMessage.insets = new Insets(20, 0, 0, 0);
        gbcUserMessage.anchor = GridBagConstraints.CENTER;
        // weightx 1 with fill BOTH lets the message pane take all spare horizontal width, so the
        // centered text is centered across the panel.
        gbcUserMessage.weightx = 1;
        add(userMessageTextPane, gbcUserMessage);
        
        // A one-by-one grid holding a single button; the 40-pixel gaps have no visible effect with
        // one cell.
        JPanel buttonsPanel = new JPanel(new GridLayout(1, 1, 40, 40));
        buttonsPanel.setFocusable(false);
        buttonsPanel.setOpaque(false);
        
        // Add button
        cancelButton = new InternalButton(MessageBundle.getMessage("btnCancelDownload"),
        		Styles.getBackground("signInProgressPanel.cancelButton"));
        cancelButton.setForeground(Styles.getForeground("signInProgressPanel.cancelButton"));
        cancelButton.setFont(Styles.getFont("signInProgressPanel.cancelButton"));
        cancelButton.setContentAreaFilled(false);
        cancelButton.setOpaque(true);
        cancelButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // Minimum, preferred and maximum are all 110 by 35, so the layout cannot resize the
        // button.
        cancelButton.setMinimumSize(new Dimension(110, 35));
        cancelButton.setPreferredSize(new Dimension(110, 35));
        cancelButton.setMaximumSize(new Dimension(110, 35));
        cancelButton.addActionListener(actionEvent -> cancel());
		
        buttonsPanel.add(cancelButton);
        
        GridBagConstraints gbcButtonsPanel = new GridBagConstraints();
        gbcButtonsPanel.gridx = 1;
        gbcButtonsPanel.gridy = 3;
        gbcButtonsPanel.fill = GridBagConstraints.NONE;
        gbcButtonsPanel.insets = new Insets(20, 0, 0, 0);
        add(buttonsPanel, gbcButtonsPanel);
        
        UIUtils.addSpacer(this, 4);
    }

    private void cancel() {
        try {
            // Guards against a click arriving before the worker field is assigned, since the
            // button exists from initComponents onward.
            if (signatureTask != null) {
                // true asks for the running task to be interrupted. Any failure here is only
                // logged, so the navigation below still happens.
                signatureTask.cancel(true);
            }
        } catch (Exception ignored) {
            logger.warn("Error while trying to cancel the signature in progress", ignored);
        }
        
        // Go back to previous panel
        this.masterPanel.displayPreviousPanel();
    }
}
