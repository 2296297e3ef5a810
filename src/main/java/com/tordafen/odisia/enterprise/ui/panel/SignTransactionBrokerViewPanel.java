/*
 * Builds a read-only Swing summary of a broker signing transaction, stacking three rows in a
 * GridBagLayout: the transaction name with a question-mark button, then a requester line, then a
 * domain line. The constructor stores the transaction, its files, the application and the sign
 * panel before calling initComponents, because the layout reads those fields. In test versions,
 * both the requester and domain lines show the evaluation client name instead of real data. The
 * button opens a TransactionDetailsPanel through the master panel, passing along the stored
 * transaction and files.
 */
package com.tordafen.odisia.enterprise.ui.panel;

import com.tordafen.odisia.broker.api.file.FileDto;
import com.tordafen.odisia.broker.api.transaction.TransactionDto;
import com.tordafen.odisia.desktop.resources.Resources;
import com.tordafen.odisia.enterprise.application.OdisiaApplication;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.ui.styles.Styles;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class SignTransactionBrokerViewPanel extends OdisiaPanel {

	private static final long serialVersionUID = 1L;
	private static final String FONT_TRANSACTION_NAME = "transactionName";
	private static final String FONT_REQUESTER_NAME = "requesterName";
	private static final String FONT_BROKER_DOMAIN_NAME = "brokerHostname";
	private static final String KEY_TOOLTIP_TRANSACTION_DETAILS = "transactionDetails.tooltip";
	private static final String KEY_DOMAIN = "domain";
	private static final String KEY_TOOLTIP_DOMAIN = "domain.tooltip";
	private static final String KEY_REQUESTER = "transactionRequester";
	private static final String KEY_TOOLTIP_REQUESTER = "transactionRequester.tooltip";

	/**
	 * Marked transient so default serialization of this Swing component skips them; the fields are
	 * only read while building the layout and when the details button is pressed.
	 */
	private transient TransactionDto brokerSignTransaction;
	private transient List<FileDto> brokerFilesToSign;
	private transient OdisiaApplication odisiaApplication;
	/**
	 * Passed to TransactionDetailsPanel, together with the master panel, whenever the details view
	 * is opened.
	 */
	private SignTransactionPanel signTransactionPanel;

	public SignTransactionBrokerViewPanel(final MasterPanel masterPanel, final OdisiaPanel previousPanel, final TransactionDto brokerSignTransaction,
			final List<FileDto> brokerFilesToSign, final OdisiaApplication odisiaApplication, final SignTransactionPanel signTransactionPanel) {
		super(masterPanel, previousPanel);
		this.brokerSignTransaction = brokerSignTransaction;
		this.brokerFilesToSign = brokerFilesToSign;
		this.odisiaApplication = odisiaApplication;
		this.signTransactionPanel = signTransactionPanel;
		// Must run after all four fields are assigned, since building the rows reads the
		// transaction and the application.
		initComponents();
	}

	private void initComponents() {
		setOpaque(true);
		setLayout(new GridBagLayout());

		// Transaction name & details panel.
		final JPanel transactionNameAndDetailsPanel = new JPanel();
		transactionNameAndDetailsPanel.setLayout(new GridBagLayout());
		transactionNameAndDetailsPanel.setOpaque(false);
		// Setting minimum, maximum and preferred size to the same 800x48 stops GridBagLayout from
		// resizing this row.
		transactionNameAndDetailsPanel.setMinimumSize(new Dimension(800, 48));
		transactionNameAndDetailsPanel.setMaximumSize(new Dimension(800, 48));
		transactionNameAndDetailsPanel.setPreferredSize(new Dimension(800, 48));
		// Transaction name.
		final JTextPane transactionName = new JTextPane();
		transactionName.setText(brokerSignTransaction.getName());
		transactionName.setToolTipText(brokerSignTransaction.getName());
		final Font fontTransactionName = Styles.getFont(FONT_TRANSACTION_NAME);
		// Keeps the family and size from the style but forces plain weight, so any bold or italic
		// in the style font is dropped.
		final Font transactionFont = new Font(fontTransactionName.getName(), Font.PLAIN, fontTransactionName.getSize());
		transactionName.setFont(transactionFont);
		transactionName.setForeground(Styles.getForeground(FONT_TRANSACTION_NAME));
		transactionName.setEditable(false);
		transactionName.setFocusable(false);
		transactionName.setOpaque(false);
		final GridBagConstraints gbcTransactionName = new GridBagConstraints();
		gbcTransactionName.weightx = 1.0;
		gbcTransactionName.gridx = 0;
		gbcTransactionName.gridy = 0;
		// The 40px left inset here pairs with the 40px right inset on the enclosing row, so the
		// row is inset on both sides like the rows below.
		gbcTransactionName.insets = new Insets(0, 40, 0, 0);
		gbcTransactionName.anchor = GridBagConstraints.LINE_END;
		gbcTransactionName.fill = GridBagConstraints.HORIZONTAL;
		transactionNameAndDetailsPanel.add(transactionName, gbcTransactionName);
		// Transaction details button.
		final JButton transactionDetailsButton = new JButton(Resources.getQuestion1616());
		transactionDetailsButton.setToolTipText(MessageBundle.getMessage(KEY_TOOLTIP_TRANSACTION_DETAILS));
		transactionDetailsButton.setBorderPainted(false);
		transactionDetailsButton.setFocusPainted(false);
		transactionDetailsButton.setBorder(BorderFactory.createLineBorder(Color.RED));
		transactionDetailsButton.setContentAreaFilled(false);
		transactionDetailsButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// The lambda calls displayTransactionDetailsPanel each time the button is clicked.
		transactionDetailsButton.addActionListener(actionEvent -> displayTransactionDetailsPanel());
		transactionDetailsButton.setOpaque(false);
		final GridBagConstraints gbcTransactionDetailsButton = new GridBagConstraints();
		gbcTransactionDetailsButton.gridx = 1;
		gbcTransactionDetailsButton.gridy = 0;
		// With zero insets and no weightx, the button takes only its icon width, and the name pane
		// absorbs the rest of the 800px.
		gbcTransactionDetailsButton.insets = new Insets(0, 0, 0, 0);
		gbcTransactionDetailsButton.anchor = GridBagConstraints.LINE_START;
		gbcTransactionDetailsButton.fill = GridBagConstraints.HORIZONTAL;
		transactionNameAndDetailsPanel.add(transactionDetailsButton, gbcTransactionDetailsButton);
		final GridBagConstraints gbcTransactionNameAndDetailsPanel = new GridBagConstraints();
		gbcTransactionNameAndDetailsPanel.gridx = 0;
		// The rows use gridy 1 to 3 and nothing is placed at gridy 0.
		gbcTransactionNameAndDetailsPanel.gridy = 1;
		gbcTransactionNameAndDetailsPanel.insets = new Insets(0, 0, 0, 40);
		gbcTransactionNameAndDetailsPanel.anchor = GridBagConstraints.CENTER;
		gbcTransactionNameAndDetailsPanel.fill = GridBagConstraints.HORIZONTAL;
		add(transactionNameAndDetailsPanel, gbcTransactionNameAndDetailsPanel);

		// Requester name.
		final JTextPane requesterName = new JTextPane();
		final String keyRequester = MessageBundle.getMessage(KEY_REQUESTER);
		// Text is label, one space, then name. For example, with a 10-character label, offsets 0
		// to 9 hold the label and offset 10 holds the space.
		requesterName.setText(
				keyRequester + " " + (odisiaApplication.isTestVersion() ? MessageBundle.getMessage("client.name.evaluation") : brokerSignTransaction.getRequesterName()));
		requesterName.setToolTipText(MessageBundle.getMessage(KEY_TOOLTIP_REQUESTER));
		final Font fontRequesterName = Styles.getFont(FONT_REQUESTER_NAME);
		final Font requesterFont = new Font(fontRequesterName.getName(), Font.PLAIN, fontRequesterName.getSize());
		requesterName.setFont(requesterFont);
		requesterName.setForeground(Styles.getForeground(FONT_REQUESTER_NAME));
		requesterName.setEditable(false);
		requesterName.setFocusable(false);
		requesterName.setOpaque(true);
		requesterName.setBackground(Color.WHITE);
		final StyledDocument requesterDoc = requesterName.getStyledDocument();
		final SimpleAttributeSet requesterKeyWord = new SimpleAttributeSet();
		StyleConstants.setBold(requesterKeyWord, true);
		// Bolds only the first keyRequester.length() characters, so just the label is bold; this
		// depends on the label being at offset 0. The false argument merges bold into the existing
		// attributes instead of replacing them.
		requesterDoc.setCharacterAttributes(0, keyRequester.length(), requesterKeyWord, false);
		final GridBagConstraints gbcRequesterName = new GridBagConstraints();
		gbcRequesterName.weightx = 1.0;
		gbcRequesterName.gridy = 2;
		gbcRequesterName.insets = new Insets(0, 40, 0, 40);
		gbcRequesterName.anchor = GridBagConstraints.CENTER;
		gbcRequesterName.fill = GridBagConstraints.HORIZONTAL;
		add(requesterName, gbcRequesterName);

		// Computed before the pane is built so the label and hostname can be set as one string;
		// the bold range below covers only the label.
		final String brokerHostnameText = createBrokerHostNameText();

		// Broker domain name.
		final JTextPane brokerHostname = new JTextPane();
		final String keyDomain = MessageBundle.getMessage(KEY_DOMAIN);
		brokerHostname.setText(keyDomain + " " + brokerHostnameText);
		brokerHostname.setToolTipText(MessageBundle.getMessage(KEY_TOOLTIP_DOMAIN));
		final Font fontBrokerHostname = Styles.getFont(FONT_BROKER_DOMAIN_NAME);
		final Font brokerHostnameFont = new Font(fontBrokerHostname.getName(), Font.PLAIN, fontBrokerHostname.getSize());
		brokerHostname.setFont(brokerHostnameFont);
		brokerHostname.setForeground(Styles.getForeground(FONT_BROKER_DOMAIN_NAME));
		brokerHostname.setEditable(false);
		brokerHostname.setFocusable(false);
		brokerHostname.setOpaque(true);
		brokerHostname.setBackground(Color.WHITE);
		final StyledDocument brokerHostnameDoc = brokerHostname.getStyledDocument();
		final SimpleAttributeSet brokerHostnameKeyWord = new SimpleAttributeSet();
		StyleConstants.setBold(brokerHostnameKeyWord, true);
		// Uses the same label-length rule as the requester row: only the label prefix of the
		// domain text is bold.
		brokerHostnameDoc.setCharacterAttributes(0, keyDomain.length(), brokerHostnameKeyWord, false);
		final GridBagConstraints gbcBrokerHostname = new GridBagConstraints();
		gbcBrokerHostname.weightx = 1.0;
		gbcBrokerHostname.gridy = 3;
		gbcBrokerHostname.insets = new Insets(0, 40, 0, 40);
		gbcBrokerHostname.anchor = GridBagConstraints.CENTER;
		gbcBrokerHostname.fill = GridBagConstraints.HORIZONTAL;
		add(brokerHostname, gbcBrokerHostname);
	}

	/**
	 * Picks the domain value. In test versions it uses the evaluation name. Otherwise it uses the
	 * host of the configured broker URL, and if that URL cannot be parsed it falls back to the
	 * transaction's requester name.
	 */
	private String createBrokerHostNameText() {
		String brokerHostnameText;
		if (odisiaApplication.isTestVersion()) {
			brokerHostnameText = MessageBundle.getMessage("client.name.evaluation");
		} else {
			try {
				brokerHostnameText = getHostName(odisiaApplication.getParams().getBrokerUrl());
			} catch (URISyntaxException exception) {
				// A URISyntaxException from getHostName is caught here, so the panel still builds
				// and shows the requester name instead.
				brokerHostnameText = brokerSignTransaction.getRequesterName();
			}
		}
		return brokerHostnameText;
	}

	public String getHostName(final String url) throws URISyntaxException {
		final URI uri = new URI(url);
		final String hostname = uri.getHost();
		// If a host is present, return it without a leading "www.".
		if (hostname != null) {
			return hostname.startsWith("www.") ? hostname.substring(4) : hostname;
		}
		// Reached only when the host is null, so null is returned.
		return hostname;
	}

	private void displayTransactionDetailsPanel() {
		// Builds a new details panel on every click and lets the master panel show it as the next
		// panel.
		masterPanel.displayNextPanel(new TransactionDetailsPanel(masterPanel, signTransactionPanel, brokerSignTransaction, brokerFilesToSign));
	}
}
