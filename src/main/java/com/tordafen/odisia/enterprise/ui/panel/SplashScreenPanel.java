/*
 * Builds a centred loading screen with a loading image above a read-only status line, both in one
 * GridBagLayout column, using colours and a font from the shared style keys. Callers change the
 * line through setStatusMessage, which replaces the text and lays the panel out again.
 */
package com.tordafen.odisia.enterprise.ui.panel;

import com.tordafen.odisia.desktop.resources.Resources;
import com.tordafen.odisia.enterprise.ui.styles.Styles;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * This panel displays a loading image and a status message.
 **/
public class SplashScreenPanel extends OdisiaPanel {

    private static final long serialVersionUID = 1L;

    private JTextPane statusMessageTextPane;

    public SplashScreenPanel(MasterPanel masterPanel, OdisiaPanel previousPanel) {
        super(masterPanel, previousPanel);
        this.initComponents();
    }

    private void initComponents() {
        setLayout(new GridBagLayout());
        setBackground(Styles.getBackground("splashScreenPanel"));
        setOpaque(true);

        // The image is in row 1 and the message in row 2 of the same column, so the message sits
        // directly beneath the image.
        JLabel imageLabel = new JLabel(Resources.getLoading6464());
        GridBagConstraints gbcImage = new GridBagConstraints();
        gbcImage.gridx = 1;
        gbcImage.gridy = 1;
        gbcImage.fill = GridBagConstraints.BOTH;
        gbcImage.insets = new Insets(0, 0, 0, 0);
        gbcImage.anchor = GridBagConstraints.CENTER;
        add(imageLabel, gbcImage);

        this.statusMessageTextPane = new JTextPane();
        // Alignment, font family, size and colour are set as paragraph attributes, and the replace
        // flag makes them the pane's whole paragraph style, which gives the centred text.
        SimpleAttributeSet attribs = new SimpleAttributeSet();
        StyleConstants.setAlignment(attribs, StyleConstants.ALIGN_CENTER);
        Font font = Styles.getFont("splashScreenPanel.message");
        StyleConstants.setFontFamily(attribs, font.getFontName());
        StyleConstants.setFontSize(attribs, font.getSize());
        StyleConstants.setForeground(attribs, Styles.getForeground("splashScreenPanel.message"));
        this.statusMessageTextPane.setParagraphAttributes(attribs, true);
        // Read-only, unfocusable and transparent, so the pane reads as a label over the panel
        // background instead of an input field.
        this.statusMessageTextPane.setEditable(false);
        this.statusMessageTextPane.setFocusable(false);
        this.statusMessageTextPane.setOpaque(false);
        GridBagConstraints gbcStatusMessage = new GridBagConstraints();
        gbcStatusMessage.gridx = 1;
        gbcStatusMessage.gridy = 2;
        // This leaves 25 pixels between the image and the message and 40 pixels below the message.
        gbcStatusMessage.insets = new Insets(25, 0, 40, 0);
        gbcStatusMessage.fill = GridBagConstraints.BOTH;
        gbcStatusMessage.anchor = GridBagConstraints.CENTER;
        add(this.statusMessageTextPane, gbcStatusMessage);
    }

    public void setStatusMessage(String statusMessage) {
        statusMessageTextPane.setText(statusMessage);
        // validate lays the panel out again because new text can change the pane's preferred size;
        // repaint then redraws it.
        validate();
        repaint();
    }

}
