/*
 * Shows an error screen made of a large error image, the caller's message centred below it and a
 * row of actions. The row always holds a link to ErrorDetailsPanel and adds a retry link when
 * retry is true. It ends with a close button when there is no previous panel and with a back
 * button otherwise. Retry restarts the frame and close exits it, both through
 * masterPanel.getOdisiaFrame(), while the details and back actions move between panels through
 * masterPanel.
 */
package com.tordafen.odisia.enterprise.ui.panel;

import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.ui.components.InternalButton;
import com.tordafen.odisia.enterprise.ui.components.OdisiaLink;
import com.tordafen.odisia.enterprise.ui.images.ImageResources;
import com.tordafen.odisia.enterprise.ui.styles.Styles;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class ErrorPanel extends OdisiaPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Both are read only by initComponents, which the constructor calls after setting them.
     */
    private String userMessage;
    private boolean retry;

    public ErrorPanel(MasterPanel masterPanel, OdisiaPanel previousPanel, String userMessage, boolean retry) {
        super(masterPanel, previousPanel);
        this.userMessage = userMessage;
        this.retry = retry;

        initComponents();
    }

    private void initComponents() {
        // Single column of three rows: the image in row 1, the message in row 2 and the actions in
        // row 3.
        setLayout(new GridBagLayout());

        setBackground(Styles.getBackground("errorPanel"));
        setOpaque(true);

        setBorder(new EmptyBorder(15, 50, 10, 50));

        JLabel imageLabel = new JLabel(ImageResources.ERROR_BIG);

        GridBagConstraints gbcImage = new GridBagConstraints();
        gbcImage.gridx = 1;
        gbcImage.gridy = 1;
        gbcImage.fill = GridBagConstraints.BOTH;
        gbcImage.insets = new Insets(0, 0, 0, 0);
        gbcImage.anchor = GridBagConstraints.CENTER;

        add(imageLabel, gbcImage);

        JTextPane userMessageTextPane = new JTextPane();

        SimpleAttributeSet attribs = new SimpleAttributeSet();
        StyleConstants.setAlignment(attribs, StyleConstants.ALIGN_CENTER);
        Font font = Styles.getFont("errorPanel.message");
        StyleConstants.setFontFamily(attribs, font.getFontName());
        StyleConstants.setFontSize(attribs, font.getSize());
        StyleConstants.setForeground(attribs, Styles.getForeground("errorPanel.message"));
        userMessageTextPane.setParagraphAttributes(attribs, true);

        userMessageTextPane.setText(userMessage);
        // Read-only, unfocusable and transparent, so the message reads as static text on the panel
        // background.
        userMessageTextPane.setEditable(false);
        userMessageTextPane.setFocusable(false);
        userMessageTextPane.setOpaque(false);

        GridBagConstraints gbcUserMessage = new GridBagConstraints();
        gbcUserMessage.gridx = 1;
        gbcUserMessage.gridy = 2;
        gbcUserMessage.fill = GridBagConstraints.HORIZONTAL;
        // A 20-pixel gap keeps the message clear of the image; weightx 1 with the final fill BOTH
        // gives the pane the full width, so centring happens inside it.
        gbcUserMessage.insets = new Insets(20, 0, 0, 0);
        gbcUserMessage.fill = GridBagConstraints.BOTH;
        gbcUserMessage.anchor = GridBagConstraints.CENTER;
        gbcUserMessage.weightx = 1;

        add(userMessageTextPane, gbcUserMessage);

        // A centred flow with 20-pixel gaps that keeps the order in which links are added; for
        // example, with retry true and a previous panel the row shows details, retry, back.
        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 20));
        buttonsPanel.setFocusable(false);
        buttonsPanel.setOpaque(false);

        OdisiaLink detailsLink = new OdisiaLink(MessageBundle.getMessage("btnErrorDetails"), "errorPanel.detailsLink");
        detailsLink.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                displayErrorDetails();
            }
        });

        buttonsPanel.add(detailsLink);

        if (retry) {
            OdisiaLink retryButton = new OdisiaLink(MessageBundle.getMessage("btnErrorRetry"), "errorPanel.retryLink");
            retryButton.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    retry();
                }
            });

            buttonsPanel.add(retryButton);
        }

        // Without a previous panel there is nowhere to go back to, so the screen offers close
        // instead, which exits through the frame.
        if (previousPanel == null) {
            JButton closeButton = new InternalButton(MessageBundle.getMessage("btnClose"),
                    Styles.getBackground("errorPanel.closeButton"));
            closeButton.setForeground(Styles.getForeground("errorPanel.closeButton"));
            closeButton.setFont(Styles.getFont("errorPanel.closeButton"));
            closeButton.setContentAreaFilled(false);
            closeButton.setOpaque(true);
            closeButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            closeButton.setMinimumSize(new Dimension(110, 35));
            closeButton.setPreferredSize(new Dimension(110, 35));
            closeButton.setMaximumSize(new Dimension(110, 35));
            closeButton.addActionListener((ActionEvent e) -> {
                exit();
            });

            buttonsPanel.add(closeButton);
        } else {
            JButton backButton = new InternalButton(MessageBundle.getMessage("btnBack"),
                    Styles.getBackground("errorPanel.backButton"));
            backButton.setForeground(Styles.getForeground("errorPanel.backButton"));
            backButton.setFont(Styles.getFont("errorPanel.backButton"));
            backButton.setContentAreaFilled(false);
            backButton.setOpaque(true);
            backButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            backButton.setMinimumSize(new Dimension(110, 35));
            backButton.setPreferredSize(new Dimension(110, 35));
            backButton.setMaximumSize(new Dimension(110, 35));
            backButton.addActionListener((ActionEvent e) -> {
                masterPanel.displayPreviousPanel();
            });

            buttonsPanel.add(backButton);
        }

        GridBagConstraints gbcButtonsPanel = new GridBagConstraints();
        gbcButtonsPanel.gridx = 1;
        gbcButtonsPanel.gridy = 3;
        // NONE keeps the action row at its preferred width, centred in row 3 by the default
        // anchor, with 10 pixels below it.
        gbcButtonsPanel.fill = GridBagConstraints.NONE;
        gbcButtonsPanel.insets = new Insets(0, 0, 10, 0);

        add(buttonsPanel, gbcButtonsPanel);
    }

    /**
     * Builds the details panel with this error panel as its previous panel, then hands it to
     * masterPanel to display.
     */
    public void displayErrorDetails() {
        ErrorDetailsPanel errorDetailsPanel = new ErrorDetailsPanel(masterPanel, this);
        masterPanel.displayNextPanel(errorDetailsPanel);
    }

    /**
     * Restarting is left entirely to the frame; this panel keeps no state for it.
     */
    public void retry() {
        masterPanel.getOdisiaFrame().restart();
    }

    private void exit() {
        masterPanel.getOdisiaFrame().exit();
    }
}
