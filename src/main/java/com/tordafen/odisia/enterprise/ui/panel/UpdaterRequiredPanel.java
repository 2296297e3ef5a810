/*
 * Shows a centered, read-only message above a single button, choosing between an Update and a
 * Close button by the update flag given to the constructor. The message starts empty and is filled
 * later through setStatusMessage. When Update is clicked, it may first require the frame's
 * hostname trust check to pass. It then hands control to an UpdaterDownloadPanel through the
 * master panel, and shows an ErrorPanel instead if building or showing that panel throws. Close
 * asks the frame to exit.
 */
package com.tordafen.odisia.enterprise.ui.panel;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.ui.components.InternalButton;
import com.tordafen.odisia.enterprise.ui.styles.Styles;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Panel telling the user that an update is required, offering either to
 * update or to close the application.
 */
public class UpdaterRequiredPanel extends OdisiaPanel {

	private static final long serialVersionUID = 1L;

	private static final LPLogger logger = LPLogger.getLogger(UpdaterRequiredPanel.class);

	/**
	 * Selects the button that gets added: true adds Update, false adds Close.
	 */
	private boolean update;

	/**
	 * Kept as a field so setStatusMessage can change the text after construction.
	 */
	private JTextPane userMessageTextPane;

	public UpdaterRequiredPanel(MasterPanel masterPanel, OdisiaPanel previousPanel, boolean update) {
		super(masterPanel, previousPanel);
		this.update = update;
		// Must follow the assignment of update, because initComponents reads it to pick the
		// button.
		initComponents();
	}

	private void initComponents() {
		// setup panel
		setLayout(new GridBagLayout());
		setBackground(Styles.getBackground("updaterRequiredPanel"));
		setOpaque(true);
		// Padding of 15 top, 40 left, 10 bottom and 40 right inside the panel's background.
		setBorder(new EmptyBorder(15, 40, 10, 40));

		// user message
		userMessageTextPane = new JTextPane();

		// text align
		SimpleAttributeSet attribs = new SimpleAttributeSet();
		StyleConstants.setAlignment(attribs, StyleConstants.ALIGN_CENTER);

		// font
		Font font = Styles.getFont(Styles.STYLE_UPDATER_REQUIRED_PANEL_MESSAGE);
		// Only the resolved font's name and size are copied into the attributes, together with the
		// style's foreground color.
		StyleConstants.setFontFamily(attribs, font.getFontName());
		StyleConstants.setFontSize(attribs, font.getSize());
		StyleConstants.setForeground(attribs, Styles.getForeground(Styles.STYLE_UPDATER_REQUIRED_PANEL_MESSAGE));

		// Passing true replaces the pane's existing paragraph attributes instead of merging into
		// them.
		userMessageTextPane.setParagraphAttributes(attribs, true);
		userMessageTextPane.setEditable(false);
		userMessageTextPane.setFocusable(false);
		// Non-editable, unfocusable and transparent, so the pane reads like a label over the panel
		// background and is skipped by focus traversal.
		userMessageTextPane.setOpaque(false);

		GridBagConstraints gbcUserMessage = new GridBagConstraints();
		gbcUserMessage.gridy = 1;
		// A weightx of 1 with fill BOTH stretches the pane across the full row, so centered
		// alignment centers the text across the panel.
		gbcUserMessage.weightx = 1.0;
		gbcUserMessage.insets = new Insets(0, 0, 0, 0);
		gbcUserMessage.fill = GridBagConstraints.BOTH;
		gbcUserMessage.anchor = GridBagConstraints.CENTER;
		add(userMessageTextPane, gbcUserMessage);

		// buttons panel
		JPanel buttonsPanel = new JPanel(new GridLayout(1, 1, 40, 40));
		buttonsPanel.setFocusable(false);
		buttonsPanel.setOpaque(false);

		// Update button
		JButton updateButton = new InternalButton(
			MessageBundle.getMessage("btnUpdate"),
			Styles.getBackground(Styles.STYLE_UPDATER_REQUIRED_UPDATE_BUTTON)
		);
		updateButton.setForeground(Styles.getForeground(Styles.STYLE_UPDATER_REQUIRED_UPDATE_BUTTON));
		updateButton.setFont(Styles.getFont(Styles.STYLE_UPDATER_REQUIRED_UPDATE_BUTTON));
		updateButton.setContentAreaFilled(false);
		updateButton.setOpaque(true);
		updateButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// Equal minimum, preferred and maximum sizes pin the button at 110 by 35 pixels wherever
		// the layout honors them.
		updateButton.setMinimumSize(new Dimension(110, 35));
		updateButton.setPreferredSize(new Dimension(110, 35));
		updateButton.setMaximumSize(new Dimension(110, 35));
		updateButton.addActionListener(actionEvent -> {
			// The trust check runs only when isAllowableLatestVersionStared returns true. Any
			// exception it throws is taken as the host not being trusted: it is logged and the
			// click ends without changing panels.
			if (masterPanel.getOdisiaApplication().isAllowableLatestVersionStared()) {
				try {
					masterPanel.getOdisiaFrame().checkIfUserTrustsLatestVersionHostname();
				} catch (Exception ignored) {
					logger.warn("Will not download updates bacause hostname is not trusted by the user", ignored);
					return;
				}
			}

			try {
				// This panel is passed as the previous panel to whichever panel follows.
				UpdaterDownloadPanel updaterDownloadPanel = new UpdaterDownloadPanel(masterPanel, this);
				masterPanel.displayNextPanel(updaterDownloadPanel);
			} catch (Exception exception) {
				// Any exception from constructing or displaying the download panel is logged and
				// answered with an ErrorPanel carrying the localized updater error message.
				logger.error("Error occurred while trying to update Odisia", exception);
				ErrorPanel errorPanel = new ErrorPanel(
					masterPanel, this, MessageBundle.getMessage("updater.doUpdate.error.message"), false
				);
				masterPanel.displayNextPanel(errorPanel);
			}
		});

		// Close button
		JButton closeButton = new InternalButton(
			MessageBundle.getMessage("btnClose"),
			Styles.getBackground(Styles.STYLE_UPDATER_REQUIRED_CLOSE_BUTTON)
		);
		closeButton.setForeground(Styles.getForeground(Styles.STYLE_UPDATER_REQUIRED_CLOSE_BUTTON));
		closeButton.setFont(Styles.getFont(Styles.STYLE_UPDATER_REQUIRED_CLOSE_BUTTON));
		closeButton.setContentAreaFilled(false);
		closeButton.setOpaque(true);
		closeButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		closeButton.setMinimumSize(new Dimension(110, 35));
		closeButton.setPreferredSize(new Dimension(110, 35));
		closeButton.setMaximumSize(new Dimension(110, 35));
		closeButton.addActionListener(actionEvent -> exit());

		// Both buttons are built, but only the one matching update is added to the buttons panel.
		if (update)
			buttonsPanel.add(updateButton);
		else
			buttonsPanel.add(closeButton);

		GridBagConstraints gbcButtonsPanel = new GridBagConstraints();
		gbcButtonsPanel.gridy = 2;
		// Without weightx and with only vertical fill, the buttons panel keeps its preferred width
		// and sits centered below the message, with 10 pixels above and 30 below.
		gbcButtonsPanel.fill = GridBagConstraints.VERTICAL;
		gbcButtonsPanel.insets = new Insets(10, 0, 30, 0);
		add(buttonsPanel, gbcButtonsPanel);
	}

	private void exit() {
		masterPanel.getOdisiaFrame().exit();
	}

	/**
	 * Replaces the whole message text. validate and repaint then lay the panel out again, since
	 * new text can change the pane's preferred height.
	 */
	public void setStatusMessage(String statusMessage) {
		this.userMessageTextPane.setText(statusMessage);
		validate();
		repaint();
	}
}
