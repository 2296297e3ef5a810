/*
 * Asks the user whether to install an optional newer version, whose number is inserted into the
 * message text. Choosing no shows the splash screen and continues the normal flow in a background
 * worker: a signature request in request-manager mode, otherwise a broker sign transaction.
 * Choosing yes may first require the user to trust the update hostname, then opens
 * UpdaterDownloadPanel, which starts downloading as soon as it is constructed. A failure to open
 * that panel shows an ErrorPanel that leads back here.
 */
package com.tordafen.odisia.enterprise.ui.panel;

import com.tordafen.commons.utils.LPLogger;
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
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class UpdaterOptionalPanel extends OdisiaPanel {

	private static final long serialVersionUID = 1L;
	private static final LPLogger logger = LPLogger.getLogger(UpdaterOptionalPanel.class);

	/**
	 * Filled in for the first placeholder of the "updater.optional.message" pattern.
	 */
	private String latestVersion;

	public UpdaterOptionalPanel(MasterPanel masterPanel, OdisiaPanel previousPanel, String latestVersion) {
		super(masterPanel, previousPanel);
		this.latestVersion = latestVersion;

		initComponents();
	}

	private void initComponents() {
		setLayout(new GridBagLayout());
		setBackground(Styles.getBackground("updaterOptionalPanel"));
		setOpaque(true);
		setBorder(new EmptyBorder(15, 40, 10, 40));

		// User message text pane
		JTextPane userMessageTextPane = new JTextPane();

		final SimpleAttributeSet attribs = new SimpleAttributeSet();
		StyleConstants.setAlignment(attribs, StyleConstants.ALIGN_CENTER);

		final Font font = Styles.getFont("updaterOptionalPanel.message");
		StyleConstants.setFontFamily(attribs, font.getFontName());
		StyleConstants.setFontSize(attribs, font.getSize());
		StyleConstants.setForeground(attribs, Styles.getForeground("updaterOptionalPanel.message"));

		userMessageTextPane.setParagraphAttributes(attribs, true);
		userMessageTextPane.setText(MessageFormat.format(MessageBundle.getMessage("updater.optional.message"), latestVersion));
		userMessageTextPane.setEditable(false);
		userMessageTextPane.setFocusable(false);
		userMessageTextPane.setOpaque(false);

		// Constrain the user message
		GridBagConstraints gbcUserMessage = new GridBagConstraints();
		gbcUserMessage.gridx = 1;
		gbcUserMessage.gridy = 1;
		gbcUserMessage.insets = new Insets(0, 0, 0, 0);
		gbcUserMessage.fill = GridBagConstraints.BOTH;
		gbcUserMessage.anchor = GridBagConstraints.CENTER;
		add(userMessageTextPane, gbcUserMessage);

		// Buttons panel
		JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 20));
		buttonsPanel.setFocusable(false);
		buttonsPanel.setOpaque(false);

		// No link
		OdisiaLink noLink = new OdisiaLink(MessageBundle.getMessage("btnNo"), "updaterOptionalPanel.noLink");
		noLink.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent arg0) {
				 // Display the splash screen, then go on with the mode's flow in the background
				SplashScreenPanel splashScreenPanel = new SplashScreenPanel(masterPanel, null);
				splashScreenPanel.setStatusMessage(MessageBundle.getMessage("splash.screen.message.initialization"));
				masterPanel.displayNextPanel(splashScreenPanel);

				// Runs the frame's processing off the event thread so the splash screen can paint
				// while it works.
				new SwingWorker<Void, Void>() {
				@Override
				protected Void doInBackground() throws Exception {
					if (masterPanel.getOdisiaApplication().isRequestManager()) {
						masterPanel.getOdisiaFrame().processSignatureRequest();
					} else {
						masterPanel.getOdisiaFrame().processBrokerSignTransaction();
					}

					return null;
				}
			}.execute();
				}
		});
		buttonsPanel.add(noLink);

		// Yes button
		final JButton yesButton = new InternalButton(MessageBundle.getMessage("btnYes"),
				Styles.getBackground("updaterOptionalPanel.yesButton"));

		yesButton.setForeground(Styles.getForeground("updaterOptionalPanel.yesButton"));
		yesButton.setFont(Styles.getFont("updaterOptionalPanel.yesButton"));
		yesButton.setContentAreaFilled(false);
		yesButton.setOpaque(true);
		yesButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		yesButton.setMinimumSize(new Dimension(110, 35));
		yesButton.setPreferredSize(new Dimension(110, 35));
		yesButton.setMaximumSize(new Dimension(110, 35));

		// Yes button listener to display the download panel
		yesButton.addActionListener(actionEvent -> {
			// The hostname check runs only when this application flag is set; an exception from it
			// leaves the user on this panel with no download.
			if (masterPanel.getOdisiaApplication().isAllowableLatestVersionStared()) {
				try {
					masterPanel.getOdisiaFrame().checkIfUserTrustsLatestVersionHostname();
				} catch (Exception ignored) {
					logger.warn("Will not download updates bacause hostname is not trusted by the user", ignored);
					return;
				}
			}

			try {
				// Inside a lambda "this" is this UpdaterOptionalPanel, so cancelling the download
				// or its error panel returns here.
				UpdaterDownloadPanel updaterDownloadPanel = new UpdaterDownloadPanel(masterPanel, this);
				masterPanel.displayNextPanel(updaterDownloadPanel);
			} catch (Exception exception) {
				logger.error("Error occurred while trying to update Odisia", exception);

				ErrorPanel errorPanel = new ErrorPanel(masterPanel, this,
						MessageBundle.getMessage("updater.doUpdate.error.message"), false);
				masterPanel.displayNextPanel(errorPanel);

				return;
			}

		});
		buttonsPanel.add(yesButton);

		// Constrain the button panel
		GridBagConstraints gbcButtonsPanel = new GridBagConstraints();
		gbcButtonsPanel.gridx = 1;
		gbcButtonsPanel.gridy = 2;
		// With no weights set the button row keeps its preferred width, centred in its cell.
		gbcButtonsPanel.fill = GridBagConstraints.VERTICAL;
		gbcButtonsPanel.insets = new Insets(10, 0, 0, 0);
		add(buttonsPanel, gbcButtonsPanel);
	}

}
