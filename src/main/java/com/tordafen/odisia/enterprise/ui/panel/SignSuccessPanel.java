/*
 * Final screen after a signature. Its constructor marks the frame's signature as successful and
 * then builds a success image, a fixed success message and a close button. Clicking the button
 * closes the whole frame instead of returning to an earlier panel.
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
 * Define the panel when the signature process is finished.
 */
public class SignSuccessPanel extends OdisiaPanel {

	private static final long serialVersionUID = 1L;

	public SignSuccessPanel(MasterPanel masterPanel, OdisiaPanel previousPanel) {
		super(masterPanel, previousPanel);
		
		// Set during construction, before any component exists, so creating the panel is enough to
		// record success.
		masterPanel.getOdisiaFrame().setSignatureSuccess(true);
		
        initComponents();
    }

	private void initComponents() {
		setLayout(new GridBagLayout());
        setBackground(Styles.getBackground("signSuccessPanel"));
        setOpaque(true);
        
        final JLabel imageLabel = new JLabel(ImageResources.SUCCESS_BIG);

        GridBagConstraints gbcImage = new GridBagConstraints();
        gbcImage.gridx = 1;
        gbcImage.gridy = 1;
        gbcImage.fill = GridBagConstraints.NONE;
        gbcImage.insets = new Insets(0, 0, 0, 0);
        gbcImage.anchor = GridBagConstraints.CENTER;
        add(imageLabel, gbcImage);
        
        // A fixed text from BrokerSignTransactionDefaults, unlike the button label, which comes
        // from MessageBundle.
        final String signSuccessText = BrokerSignTransactionDefaults.SIGN_SUCCESS_TEXT;
        
        JTextPane successMessageTextPane = new JTextPane();
        SimpleAttributeSet attribs = new SimpleAttributeSet();
        StyleConstants.setAlignment(attribs, StyleConstants.ALIGN_CENTER);
        Font font = Styles.getFont("signSuccessPanel.message");
        StyleConstants.setFontFamily(attribs, font.getFontName());
        StyleConstants.setFontSize(attribs, font.getSize());
        StyleConstants.setForeground(attribs, Styles.getForeground("signSuccessPanel.message"));
        // The paragraph attributes are applied before the text is set and replace any earlier
        // paragraph attributes (second argument true).
        successMessageTextPane.setParagraphAttributes(attribs, true);
        successMessageTextPane.setText(signSuccessText);
        successMessageTextPane.setEditable(false);
        successMessageTextPane.setFocusable(false);
        successMessageTextPane.setOpaque(false);

        GridBagConstraints gbcSuccessMessage = new GridBagConstraints();
        gbcSuccessMessage.gridx = 1;
        gbcSuccessMessage.gridy = 2;
        gbcSuccessMessage.fill = GridBagConstraints.HORIZONTAL;
        gbcSuccessMessage.insets = new Insets(10, 0, 0, 0);
        // Overrides the HORIZONTAL fill assigned above, so the effective fill is BOTH; together
        // with weightx 1 it stretches the pane across the spare width.
        gbcSuccessMessage.fill = GridBagConstraints.BOTH;
        gbcSuccessMessage.anchor = GridBagConstraints.CENTER;
        gbcSuccessMessage.weightx = 1;
        add(successMessageTextPane, gbcSuccessMessage);
        
        final JButton closeButton = new InternalButton(MessageBundle.getMessage("btnClose"),
        		Styles.getBackground("signSuccessPanel.closeButton"));

        closeButton.setForeground(Styles.getForeground("signSuccessPanel.closeButton"));
        closeButton.setFont(Styles.getFont("signSuccessPanel.closeButton"));
        closeButton.setContentAreaFilled(false);
        closeButton.setOpaque(true);
        closeButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // Equal minimum, preferred and maximum sizes fix the button at 110 by 35.
        closeButton.setMinimumSize(new Dimension(110, 35));
        closeButton.setPreferredSize(new Dimension(110, 35));
        closeButton.setMaximumSize(new Dimension(110, 35));
        closeButton.addActionListener(actionEvent -> exit());
		
		GridBagConstraints gbcCloseButton = new GridBagConstraints();
        gbcCloseButton.gridx = 1;
        gbcCloseButton.gridy = 3;
        gbcCloseButton.fill = GridBagConstraints.NONE;
        // 10 pixels above and below keep the button apart from the message and the bottom edge.
        gbcCloseButton.insets = new Insets(10, 0, 10, 0);
        add(closeButton, gbcCloseButton);
	}

	/**
	 * Public, so other code can close the frame the same way the button does.
	 */
	public void exit() {
        masterPanel.getOdisiaFrame().closeFrame();
    }
}
