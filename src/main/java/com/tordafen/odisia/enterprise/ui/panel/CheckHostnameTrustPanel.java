/*
 * Builds a fixed-size panel warning that an external service's hostname is not trusted, with the
 * hostname on its own line and a description below it. The ExternalHostname value picks both texts
 * through two tables of message keys, and a horizontal separator closes the text. A "do not ask
 * again" checkbox is added only for users with writing permissions, and getCheckbox hands it out
 * so its state can be read once the panel has been shown.
 */
package com.tordafen.odisia.enterprise.ui.panel;

import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.ui.styles.Styles;
import com.tordafen.odisia.enterprise.utils.security.ExternalHostname;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class CheckHostnameTrustPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Message keys for the warning in row 1, one per external service; the same four constants are
     * mapped in TRUSTING_MESSAGE_KEYS, so both texts follow the same service choice.
     */
    private static final Map<ExternalHostname, String> NOT_TRUSTED_MESSAGE_KEYS = new EnumMap<>(ExternalHostname.class);
    static {
        NOT_TRUSTED_MESSAGE_KEYS.put(ExternalHostname.REQUEST_MANAGER, "requestManager.hostname.not.trusted");
        NOT_TRUSTED_MESSAGE_KEYS.put(ExternalHostname.EVIDENCE_MANAGER, "evidenceManager.hostname.not.trusted");
        NOT_TRUSTED_MESSAGE_KEYS.put(ExternalHostname.LATEST_VERSION, "latestVersion.hostname.not.trusted");
        NOT_TRUSTED_MESSAGE_KEYS.put(ExternalHostname.LOG_REPORT, "logReport.hostname.not.trusted");
    }
    /**
     * Message keys for the description in row 3, looked up by the same constant as the warning.
     */
    private static final Map<ExternalHostname, String> TRUSTING_MESSAGE_KEYS = new EnumMap<>(ExternalHostname.class);
    static {
        TRUSTING_MESSAGE_KEYS.put(ExternalHostname.REQUEST_MANAGER, "warning.requestManager.hostname.trusting");
        TRUSTING_MESSAGE_KEYS.put(ExternalHostname.EVIDENCE_MANAGER, "warning.evidenceManager.hostname.trusting");
        TRUSTING_MESSAGE_KEYS.put(ExternalHostname.LATEST_VERSION, "warning.latestVersion.hostname.trusting");
        TRUSTING_MESSAGE_KEYS.put(ExternalHostname.LOG_REPORT, "warning.logReport.hostname.trusting");
    }

    /**
     * Selects the entries of both key tables; the permission flag decides whether the checkbox is
     * created, so checkbox stays null when the flag is false.
     */
    private ExternalHostname externalHostName;
    private String hostname;
    private boolean userHasWritingPermissions;
    private JCheckBox checkbox;

    public CheckHostnameTrustPanel(ExternalHostname externalHostName, String hostname,
            boolean userHasWritingPermissions) {
        super();
        this.externalHostName = externalHostName;
        this.hostname = hostname;
        this.userHasWritingPermissions = userHasWritingPermissions;

        // Runs after all three fields are assigned because initComponents reads each of them.
        initComponents();
    }

    /**
     * Lays out every widget in grid column 1, rows 1 to 5 from top to bottom, each with weightx 1
     * so it takes the full width; each text pane takes its font family, size and colour from
     * Styles under its own checkIfUserTrustHostname key.
     */
    private void initComponents() {
        setLayout(new GridBagLayout());

        setBackground(Styles.getBackground("checkIfUserTrustHostname"));
        setOpaque(true);

        // Preferred size stays at 300 by 160 pixels whatever the length of the messages.
        setPreferredSize(new Dimension(300, 160));

        JTextPane warning = new JTextPane();

        SimpleAttributeSet attribs = new SimpleAttributeSet();
        StyleConstants.setAlignment(attribs, StyleConstants.ALIGN_LEFT);
        Font font = Styles.getFont("checkIfUserTrustHostname.warning");
        StyleConstants.setFontFamily(attribs, font.getFontName());
        StyleConstants.setFontSize(attribs, font.getSize());
        StyleConstants.setForeground(attribs, Styles.getForeground("checkIfUserTrustHostname.warning"));
        // Replace mode drops any paragraph attributes the pane already had, so only the alignment,
        // font and colour set here apply.
        warning.setParagraphAttributes(attribs, true);

        // Warning text for the current service; for example, LOG_REPORT resolves through the key
        // logReport.hostname.not.trusted.
        defineMessageIfNeeded(warning, NOT_TRUSTED_MESSAGE_KEYS);

        // Read-only, unfocusable and transparent, so the pane shows as static text on the panel
        // background rather than as an input field.
        warning.setEditable(false);
        warning.setFocusable(false);
        warning.setOpaque(false);

        GridBagConstraints gbcWarning = new GridBagConstraints();
        gbcWarning.gridx = 1;
        gbcWarning.gridy = 1;
        gbcWarning.fill = GridBagConstraints.HORIZONTAL;
        // Each text row keeps 5 pixels below it and 20 on the right; only the last fill
        // assignment, BOTH, takes effect.
        gbcWarning.insets = new Insets(0, 0, 5, 20);
        gbcWarning.fill = GridBagConstraints.BOTH;
        gbcWarning.anchor = GridBagConstraints.CENTER;
        gbcWarning.weightx = 1;

        add(warning, gbcWarning);

        JTextPane webSite = new JTextPane();

        attribs = new SimpleAttributeSet();
        StyleConstants.setAlignment(attribs, StyleConstants.ALIGN_LEFT);
        font = Styles.getFont("checkIfUserTrustHostname.hostname");
        StyleConstants.setFontFamily(attribs, font.getFontName());
        StyleConstants.setFontSize(attribs, font.getSize());
        StyleConstants.setForeground(attribs, Styles.getForeground("checkIfUserTrustHostname.hostname"));
        webSite.setParagraphAttributes(attribs, true);

        // The localised prefix from the web.site key, a space, then the hostname exactly as passed
        // in.
        webSite.setText(MessageBundle.getMessage("web.site") + " " + hostname);

        webSite.setEditable(false);
        webSite.setFocusable(false);
        webSite.setOpaque(false);

        GridBagConstraints gbcWebSite = new GridBagConstraints();
        gbcWebSite.gridx = 1;
        gbcWebSite.gridy = 2;
        gbcWebSite.fill = GridBagConstraints.HORIZONTAL;
        gbcWebSite.insets = new Insets(0, 0, 5, 20);
        gbcWebSite.fill = GridBagConstraints.BOTH;
        gbcWebSite.anchor = GridBagConstraints.CENTER;
        gbcWebSite.weightx = 1;

        add(webSite, gbcWebSite);

        JTextPane description = new JTextPane();

        attribs = new SimpleAttributeSet();
        StyleConstants.setAlignment(attribs, StyleConstants.ALIGN_LEFT);
        font = Styles.getFont("checkIfUserTrustHostname.description");
        StyleConstants.setFontFamily(attribs, font.getFontName());
        StyleConstants.setFontSize(attribs, font.getSize());
        StyleConstants.setForeground(attribs, Styles.getForeground("checkIfUserTrustHostname.description"));
        description.setParagraphAttributes(attribs, true);

        defineMessageIfNeeded(description, TRUSTING_MESSAGE_KEYS);

        description.setEditable(false);
        description.setFocusable(false);
        description.setOpaque(false);

        GridBagConstraints gbcDescription = new GridBagConstraints();
        gbcDescription.gridx = 1;
        gbcDescription.gridy = 3;
        gbcDescription.fill = GridBagConstraints.HORIZONTAL;
        gbcDescription.insets = new Insets(0, 0, 5, 20);
        gbcDescription.fill = GridBagConstraints.BOTH;
        gbcDescription.anchor = GridBagConstraints.CENTER;
        gbcDescription.weightx = 1;

        add(description, gbcDescription);

        JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
        separator.setFocusable(false);
        separator.setOpaque(false);
        separator.setBackground(Color.green);
        GridBagConstraints gbcSeparator = new GridBagConstraints();
        gbcSeparator.gridx = 1;
        gbcSeparator.gridy = 4;
        gbcSeparator.fill = GridBagConstraints.HORIZONTAL;
        gbcSeparator.insets = new Insets(0, 0, 5, 20);
        gbcSeparator.fill = GridBagConstraints.BOTH;
        gbcSeparator.anchor = GridBagConstraints.CENTER;
        gbcSeparator.weightx = 1;

        add(separator, gbcSeparator);

        // Without writing permissions the checkbox is never created, so the panel ends at the
        // separator and getCheckbox returns null.
        if (userHasWritingPermissions) {
            checkbox = new JCheckBox();

            attribs = new SimpleAttributeSet();
            StyleConstants.setAlignment(attribs, StyleConstants.ALIGN_LEFT);
            font = Styles.getFont("checkIfUserTrustHostname.checkbox");
            StyleConstants.setFontFamily(attribs, font.getFontName());
            StyleConstants.setFontSize(attribs, font.getSize());
            StyleConstants.setForeground(attribs, Styles.getForeground("checkIfUserTrustHostname.checkbox"));
            checkbox.setText(MessageBundle.getMessage("do.not.ask.again"));
            checkbox.setFocusable(false);
            checkbox.setOpaque(false);
            checkbox.setFont(font);
            // A JCheckBox takes no paragraph attributes, so the font is set directly and the
            // colour is read back out of the attribute set built above.
            checkbox.setForeground(StyleConstants.getForeground(attribs));

            GridBagConstraints gbcCheckbox = new GridBagConstraints();
            gbcCheckbox.gridx = 1;
            gbcCheckbox.gridy = 5;
            gbcCheckbox.fill = GridBagConstraints.HORIZONTAL;
            // As the last row it has no bottom gap; the right inset of 20 matches the rows above.
            gbcCheckbox.insets = new Insets(0, 0, 0, 20);
            gbcCheckbox.fill = GridBagConstraints.BOTH;
            gbcCheckbox.anchor = GridBagConstraints.CENTER;
            gbcCheckbox.weightx = 1;

            add(checkbox, gbcCheckbox);
        }
    }

    /**
     * Sets the pane text to the localised message for the key that the given table holds for
     * externalHostName.
     */
    private void defineMessageIfNeeded(JTextPane component, Map<ExternalHostname, String> keys) {
        component.setText(MessageBundle.getMessage(keys.get(externalHostName)));
    }

    /**
     * Returns null when the panel was built without writing permissions.
     */
    public JCheckBox getCheckbox() {
        return checkbox;
    }
}
