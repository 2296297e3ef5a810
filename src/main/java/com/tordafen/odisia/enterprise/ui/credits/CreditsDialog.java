package com.tordafen.odisia.enterprise.ui.credits;

import com.tordafen.commons.utils.ValidationUtils;
import com.tordafen.odisia.enterprise.application.OdisiaApplication;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.ui.components.OdisiaLink;
import com.tordafen.odisia.enterprise.ui.images.ImageResources;
import com.tordafen.odisia.enterprise.ui.styles.Styles;
import com.tordafen.uiutils.listeners.URLLabelMouseListener;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Credits information.
 */
public class CreditsDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * JDialog is serializable, so this reference is excluded from serialization. After
	 * deserialization it is null and the null branches apply.
	 */
	private transient OdisiaApplication odisiaApplication;

	/**
	 * Constructor.
	 * 
	 * @param frame The frame.
	 * @param odisiaApplication The Odisia application.
	 */
	public CreditsDialog(final Frame frame, final OdisiaApplication odisiaApplication) {

		super(frame);

		this.odisiaApplication = odisiaApplication;

		// Undecorate frame.
		setUndecorated(true);

		// Set border.
		getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Styles.getForeground("creditsDialog.border.color")));

		// Support the focus listener : close the dialog when it loses the focus.
		addWindowFocusListener(new WindowFocusListener() {
			// Closing on focus loss makes the dialog act like a popup: activating any other window
			// dismisses it.
			@Override
			public void windowLostFocus(final WindowEvent event) {
				CreditsDialog.this.dispose();
			}

			// This method has no @Override annotation, but it still implements the interface
			// method.
			public void windowGainedFocus(final WindowEvent event) {
				// Not used.
			}
		});

		// Support the mouse listener : close the dialog.
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				dispose();
			}
		});

		initComponents();

	}

	/**
	 * Init all components.
	 */
	private void initComponents() {

		final JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		panel.setBackground(Styles.getBackground("creditsDialog"));
		panel.setOpaque(true);

		// Odisia image.
		JLabel newLabel = new JLabel(ImageResources.ODISIA_CREDIT);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(10, 0, 0, 0);
		constraints.anchor = GridBagConstraints.CENTER;
		panel.add(newLabel, constraints);

		// Odisia label (name).
		newLabel = new JLabel();
		newLabel.setOpaque(false);
		newLabel.setHorizontalAlignment(SwingConstants.CENTER);
		newLabel.setFont(Styles.getFont("creditsDialog.odisiaNameText"));
		newLabel.setForeground(Styles.getForeground("creditsDialog.odisiaNameText"));
		newLabel.setText(MessageBundle.getMessage("frame.title"));
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 2;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(10, 0, 0, 0);
		constraints.anchor = GridBagConstraints.CENTER;
		panel.add(newLabel, constraints);

		// Odisia details (version, ID).
		final JTextPane textPane = new JTextPane();
		final SimpleAttributeSet attribs = new SimpleAttributeSet();
		StyleConstants.setAlignment(attribs, StyleConstants.ALIGN_CENTER);
		// Only the family and the size are copied from the style font. Its bold or italic style is
		// not carried into the text pane.
		final Font font = Styles.getFont("creditsDialog.odisiaDetailsText");
		StyleConstants.setFontFamily(attribs, font.getFontName());
		StyleConstants.setFontSize(attribs, font.getSize());
		StyleConstants.setForeground(attribs, Styles.getForeground("creditsDialog.odisiaDetailsText"));
		textPane.setParagraphAttributes(attribs, true);
		textPane.setEditable(false);
		textPane.setFocusable(false);
		textPane.setOpaque(false);
		textPane.setText(createTextDetails());
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 3;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 0, 0, 0);
		constraints.anchor = GridBagConstraints.CENTER;
		panel.add(textPane, constraints);

		// Without an application, only the image, the name and the version are shown. Rows 4 and 5
		// stay empty.
		if (odisiaApplication != null) {

			/* Hotline (site support) URL. */
			final String specifiedHotlineUrl = odisiaApplication.getParams().getHotlineUrl();

			// Site support.
			if (isURLUsable(specifiedHotlineUrl)) {

				final JPanel supportSitePanel = createSupportSitePanel(specifiedHotlineUrl);
				constraints = new GridBagConstraints();
				constraints.gridx = 1;
				constraints.gridy = 4;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.insets = new Insets(15, 0, 0, 0);
				constraints.anchor = GridBagConstraints.CENTER;
				panel.add(supportSitePanel, constraints);
			}

			// Copyright.
			newLabel = new JLabel();
			newLabel.setOpaque(false);
			newLabel.setHorizontalAlignment(SwingConstants.CENTER);
			newLabel.setFont(Styles.getFont("creditsDialog.copyrightText"));
			newLabel.setForeground(Styles.getForeground("creditsDialog.copyrightText"));
			newLabel.setText(MessageBundle.getMessage("credits.dialog.copyright"));
			constraints = new GridBagConstraints();
			constraints.gridx = 1;
			constraints.gridy = 5;
			constraints.fill = GridBagConstraints.BOTH;
			constraints.insets = new Insets(5, 0, 0, 0);
			constraints.anchor = GridBagConstraints.PAGE_END;
			panel.add(newLabel, constraints);

		}

		// Add to content pane.
		add(panel);

	}

	/**
	 * @param specifiedHotlineUrl The hotline URL (HTTP or mailto).
	 * @return A new support site panel.
	 */
	private JPanel createSupportSitePanel(final String specifiedHotlineUrl) {

		final JPanel supportSitePanel = new JPanel(new BorderLayout());
		supportSitePanel.setOpaque(false);

		final JLabel supportSiteLabel = new JLabel();
		supportSiteLabel.setOpaque(false);
		supportSiteLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		supportSiteLabel.setFont(Styles.getFont("creditsDialog.supportSiteText"));
		supportSiteLabel.setForeground(Styles.getForeground("creditsDialog.supportSiteText"));
		supportSiteLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// The trailing space keeps the label text apart from the link text that follows it.
		supportSiteLabel.setText(MessageBundle.getMessage("credits.dialog.support.site") + " ");
		supportSitePanel.add(supportSiteLabel, BorderLayout.BEFORE_LINE_BEGINS);

		// For a mailto URL only the address is displayed. The listener below still receives the
		// full URL, so only the visible text changes.
		final String linkText = isMailTo(specifiedHotlineUrl) ? extractMailAddressFromMailtoURL(specifiedHotlineUrl) : specifiedHotlineUrl;

		final OdisiaLink supportLink = new OdisiaLink(linkText, "creditsDialog.supportSiteText");
		supportLink.setHorizontalAlignment(SwingConstants.LEADING);
		supportLink.addMouseListener(new URLLabelMouseListener(supportLink, specifiedHotlineUrl));
		supportSitePanel.add(supportLink);

		return supportSitePanel;

	}

	/**
	 * Create the text for Odisia details, like version, ID.
	 * 
	 * @return The text.
	 */
	private String createTextDetails() {

		final StringBuilder builder = new StringBuilder();

		// Version (version x).
		builder.append("version ");
		// With an application, the text has two lines, for example "version <v> (<name>)" and then
		// "ID-<id>".
		if (odisiaApplication != null) {
			// Odisia client.
			builder.append(odisiaApplication.getCurrentVersion());
			final String clientName = odisiaApplication.getClientName();
			// The client name and its parentheses are added only when the name is neither null nor
			// empty.
			if (ValidationUtils.isStringNotNullAndNotEmpty(clientName)) {
				builder.append(" ");
				builder.append("(");
				builder.append(clientName);
				builder.append(")");
			}

			builder.append("\n");

			// Client ID.
			builder.append("ID-");
			builder.append(odisiaApplication.getClientId());
		} else {
			// No application: use the package implementation version.
			builder.append(CreditsDialog.class.getPackage().getImplementationVersion());
		}

		return builder.toString();
	}

	/**
	 * Check if the specified URL is usable.
	 * 
	 * @param specifiedHotlineUrl The specified URL.
	 * @return <code>true</code> if the specified URL is usable, <code>false</code> otherwise.
	 */
	private boolean isURLUsable(final String specifiedHotlineUrl) {
		// The null check must come first, because isHTTP and isMailTo call toLowerCase on the
		// value. Any other scheme leaves the support row out.
		return specifiedHotlineUrl != null && (isHTTP(specifiedHotlineUrl) || isMailTo(specifiedHotlineUrl));
	}

	/**
	 * Check if {@code url} is HTTP. Usage of this check will support HTTP and HTTPS.
	 * 
	 * @param url The URL.
	 * @return <code>true</code> if {@code url} is HTTP, <code>false</code> otherwise.
	 */
	private boolean isHTTP(final String url) {
		// Only the prefix is compared, so "https" also passes. The comparison ignores case.
		return url.toLowerCase().startsWith("http");
	}

	/**
	 * Check if {@code url} is mailto URL.
	 * 
	 * @param url The URL.
	 * @return <code>true</code> if {@code url} is a mailto URL, <code>false</code> otherwise.
	 */
	private boolean isMailTo(final String url) {
		return url.toLowerCase().startsWith("mailto");
	}

	/**
	 * Extract the mail address from an URL like mailto:...
	 * 
	 * @param specifiedHotlineUrl The hotline URL which is a mailto.
	 * @return The mail address.
	 */
	private String extractMailAddressFromMailtoURL(final String specifiedHotlineUrl) {
		// Drops the fixed "mailto:" prefix, 7 characters, so "mailto:x" gives "x". It is only
		// called after isMailTo has matched.
		return specifiedHotlineUrl.substring("mailto:".length());
	}

}
