/*
 * Shows the result of a successful cancellation: the large success icon, the localized
 * cancel-success text and a Close button that closes the Odisia frame. The constructor records the
 * successful cancel on the frame before building the components. The icon, message and button are
 * stacked in rows 1–3 of a single GridBagLayout column.
 */
package com.tordafen.odisia.enterprise.ui.panel;

import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.ui.components.InternalButton;
import com.tordafen.odisia.enterprise.ui.images.ImageResources;
import com.tordafen.odisia.enterprise.ui.styles.Styles;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Panel which displays a successful cancellation result to the user. 
 *
 */
public class CancelSuccessPanel extends OdisiaPanel {

    private static final long serialVersionUID = 1L;

    public CancelSuccessPanel(MasterPanel masterPanel, OdisiaPanel previousPanel) {
        super(masterPanel, previousPanel);
        // Set at construction rather than on Close, so the flag is already true before the panel
        // is shown or the button is pressed.
        masterPanel.getOdisiaFrame().setCancelSignatureSuccess(true);
        initComponents();
    }

    private void initComponents() {
        // Setup this panel as a GridBagLayout
        setLayout(new GridBagLayout());
        setBackground(Styles.getBackground("cancelSuccessPanel"));
        setOpaque(true);

        JLabel imageLabel = new JLabel(ImageResources.SUCCESS_BIG);
        // Add image
        GridBagConstraints gbcImage = new GridBagConstraints();
        gbcImage.gridx = 1;
        gbcImage.gridy = 1;
        // NONE keeps the icon at its own size instead of stretching it to the cell.
        gbcImage.fill = GridBagConstraints.NONE;
        gbcImage.insets = new Insets(0, 0, 0, 0);
        gbcImage.anchor = GridBagConstraints.CENTER;
        add(imageLabel, gbcImage);

        // Create the message pane background & opacity
        String messageText = BrokerSignTransactionDefaults.CANCEL_SUCCESS_TEXT;
        JTextPane messageTextPane = new JTextPane();
        SimpleAttributeSet attribs = new SimpleAttributeSet();
        StyleConstants.setAlignment(attribs, StyleConstants.ALIGN_CENTER);
        Font font = Styles.getFont("cancelSuccessPanel.message");
        StyleConstants.setFontFamily(attribs, font.getFontName());
        StyleConstants.setFontSize(attribs, font.getSize());
        StyleConstants.setForeground(attribs, Styles.getForeground("cancelSuccessPanel.message"));
        messageTextPane.setParagraphAttributes(attribs, true);
        messageTextPane.setText(messageText);
        messageTextPane.setEditable(false);
        messageTextPane.setFocusable(false);
        messageTextPane.setOpaque(false);

        // Add message
        GridBagConstraints gbcMessage = new GridBagConstraints();
        gbcMessage.gridx = 1;
        gbcMessage.gridy = 2;
        gbcMessage.insets = new Insets(10, 0, 0, 0);
        gbcMessage.fill = GridBagConstraints.BOTH;
        gbcMessage.anchor = GridBagConstraints.CENTER;
        // weightx 1 gives spare horizontal space to this column, so the centred message can widen
        // with the panel; no other cell sets a weight.
        gbcMessage.weightx = 1;
        add(messageTextPane, gbcMessage);

        // Add close button
        JButton closeButton = new InternalButton(MessageBundle.getMessage("btnClose"),
                Styles.getBackground("cancelSuccessPanel.closeButton"));
        closeButton.setForeground(Styles.getForeground("cancelSuccessPanel.closeButton"));
        closeButton.setFont(Styles.getFont("cancelSuccessPanel.closeButton"));
        closeButton.setContentAreaFilled(false);
        closeButton.setOpaque(true);
        closeButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // Pinned at 110×35, the same size as the Yes button in CancelConfirmPanel.
        closeButton.setMinimumSize(new Dimension(110, 35));
        closeButton.setPreferredSize(new Dimension(110, 35));
        closeButton.setMaximumSize(new Dimension(110, 35));
        // Action listeners run on the event dispatch thread, so exit closes the frame there
        // directly without invokeLater.
        closeButton.addActionListener(e -> exit());

        GridBagConstraints gbcCloseButton = new GridBagConstraints();
        gbcCloseButton.gridx = 1;
        gbcCloseButton.gridy = 3;
        gbcCloseButton.fill = GridBagConstraints.NONE;
        gbcCloseButton.anchor = GridBagConstraints.CENTER;
        gbcCloseButton.insets = new Insets(10, 0, 10, 0);
        add(closeButton, gbcCloseButton);
    }

    /**
     * Exits this frame.
     */
    private void exit() {
        // Closes the whole frame, not just this panel; the cancel flag was already set by the
        // constructor.
        masterPanel.getOdisiaFrame().closeFrame();
    }

}
