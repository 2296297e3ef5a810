/*
 * Asks the user to confirm cancelling the signature. It shows a centred message above a row
 * holding a back link and a Yes button. The back link returns the master panel to its previous
 * panel. The Yes button hands the master panel, this panel and the broker transactions to a
 * YesButtonActionListener, which carries the cancel forward.
 */
package com.tordafen.odisia.enterprise.ui.panel;

import com.tordafen.odisia.broker.api.transaction.TransactionDto;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.ui.components.InternalButton;
import com.tordafen.odisia.enterprise.ui.components.OdisiaLink;
import com.tordafen.odisia.enterprise.ui.styles.Styles;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Panel which asks the user if they want to continue to cancel signing.
 *
 */
public class CancelConfirmPanel extends OdisiaPanel {

    private static final long serialVersionUID = 1L;
    private transient List<TransactionDto> brokerSignTransactions;

    /**
     * Creates new form CancelConfirmPanel
     */
    public CancelConfirmPanel(MasterPanel masterPanel, SignTransactionPanel previousPanel,
            List<TransactionDto> brokerSignTransactions) {
        super(masterPanel, previousPanel);
        // Must be assigned before initComponents, which passes this list to the Yes button's
        // listener; swapping these two lines would hand the listener null.
        this.brokerSignTransactions = brokerSignTransactions;
        initComponents();
    }

    private void initComponents() {
        // Setup this panel as a GridBagLayout
        setLayout(new GridBagLayout());
        setBorder(new EmptyBorder(15, 20, 10, 20));
        setBackground(Styles.getBackground("cancelConfirmPanel"));
        setOpaque(true);
        
        String confirmMessageText = BrokerSignTransactionDefaults.CANCEL_CONFIRMATION_TEXT;
        // Confirmation message text pane
        JTextPane messageTextPane = new JTextPane();
        SimpleAttributeSet attribs = new SimpleAttributeSet();
        StyleConstants.setAlignment(attribs, StyleConstants.ALIGN_CENTER);
        Font font = Styles.getFont("cancelConfirmPanel.message");
        // Only the style font's name and size are copied into the text attributes.
        StyleConstants.setFontFamily(attribs, font.getFontName());
        StyleConstants.setFontSize(attribs, font.getSize());
        StyleConstants.setForeground(attribs, Styles.getForeground("cancelConfirmPanel.message"));
        // The alignment and colours are applied as paragraph attributes so the message is centred.
        // The pane is read-only, unfocusable and transparent so it reads like a label over the
        // panel background.
        messageTextPane.setParagraphAttributes(attribs, true);
        messageTextPane.setText(confirmMessageText);
        messageTextPane.setEditable(false);
        messageTextPane.setFocusable(false);
        messageTextPane.setOpaque(false);
        // Add the message
        GridBagConstraints gbcConfirmMessage = new GridBagConstraints();
        // The message takes row 1 and the buttons row 2 in the default column, so they stack
        // vertically. No weights are set, so the whole group sits at its preferred size, centred
        // in the panel.
        gbcConfirmMessage.gridy = 1;
        gbcConfirmMessage.fill = GridBagConstraints.BOTH;
        gbcConfirmMessage.anchor = GridBagConstraints.CENTER;
        gbcConfirmMessage.insets = new Insets(0, 0, 0, 0);
        add(messageTextPane, gbcConfirmMessage);

        // Add a buttons panel
        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 20));
        buttonsPanel.setFocusable(false);
        buttonsPanel.setOpaque(false);

        // Add back link
        OdisiaLink backLink = new OdisiaLink(MessageBundle.getMessage("btnPopupReturn"), "cancelConfirmPanel.backLink");
        // The link reacts to mouse clicks through a MouseAdapter rather than an action listener.
        backLink.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                masterPanel.displayPreviousPanel();
            }
        });
        buttonsPanel.add(backLink);

        // Add yes button
        JButton yesButton = new InternalButton(MessageBundle.getMessage("lblYes"),
                Styles.getBackground("cancelConfirmPanel.yesButton"));
        yesButton.setForeground(Styles.getForeground("cancelConfirmPanel.yesButton"));
        yesButton.setFont(Styles.getFont("cancelConfirmPanel.yesButton"));
        yesButton.setContentAreaFilled(false);
        yesButton.setOpaque(false);
        yesButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // Equal minimum, preferred and maximum sizes pin the button at 110×35 in layouts that
        // honour them.
        yesButton.setMinimumSize(new Dimension(110, 35));
        yesButton.setPreferredSize(new Dimension(110, 35));
        yesButton.setMaximumSize(new Dimension(110, 35));
        // The listener receives this panel together with the transaction list captured in the
        // constructor.
        yesButton.addActionListener(new YesButtonActionListener(masterPanel, this, brokerSignTransactions));
        buttonsPanel.add(yesButton);

        // Add buttons panel
        GridBagConstraints gbcButtonsPanel = new GridBagConstraints();
        gbcButtonsPanel.gridy = 2;
        // NONE keeps the button row at its preferred width instead of stretching to the message
        // width.
        gbcButtonsPanel.fill = GridBagConstraints.NONE;
        gbcButtonsPanel.insets = new Insets(0, 0, 0, 0);
        add(buttonsPanel, gbcButtonsPanel);

    }
}
