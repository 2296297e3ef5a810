/*
 * Builds a read-only Swing screen that shows one certificate's subject, issuer, validity dates,
 * public key and key-usage flags, plus a link that opens a certificate-path viewer and a button
 * that returns to the previous panel. The constructor stores the KeyEntry and then calls
 * initComponents, which reads every displayed value from the entry's certificate once, before
 * creating any component. Components go into two stacked grids. The outer grid on this panel holds
 * the title strip, the details block and the back button. The inner details grid pairs a
 * fixed-width label column with a stretching value column. Nothing is refreshed afterwards, so a
 * different entry needs a new panel instance.
 */
package com.tordafen.odisia.enterprise.ui.panel;

import com.tordafen.certviewer.LPCertViewer;
import com.tordafen.commons.cert.DNTools;
import com.tordafen.keystores.keystore.privatekey.KeyEntry;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.keystore.KeyEntryUtils;
import com.tordafen.odisia.enterprise.ui.components.InternalButton;
import com.tordafen.odisia.enterprise.ui.components.InternalOdisiaPanel;
import com.tordafen.odisia.enterprise.ui.components.OdisiaComboBoxUI;
import com.tordafen.odisia.enterprise.ui.components.OdisiaLink;
import com.tordafen.odisia.enterprise.ui.styles.Styles;
import com.tordafen.odisia.enterprise.ui.styles.UIUtils;
import com.tordafen.odisia.enterprise.utils.security.KeyUtils;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * This class is a panel that allows to display a certificate with its details.
 */
public class CertificateDetailsPanel extends OdisiaPanel
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * The certificate whose details will be displayed.
	 */
	private transient KeyEntry keyEntry;

	/**
	 * Creates a new instance of this class.
	 *
	 * @param masterPanel   The master panel.
	 * @param previousPanel The previous panel.
	 * @param keyEntry      The certificate whose details will be displayed.
	 */
	public CertificateDetailsPanel (
		MasterPanel masterPanel, OdisiaPanel previousPanel, KeyEntry keyEntry)
    {
		// The superclass is set up first, then keyEntry is assigned, then the components are
		// built. initComponents reads keyEntry at its first line, so calling it before the
		// assignment would throw a NullPointerException.
		super(masterPanel, previousPanel);
		
		this.keyEntry = keyEntry;
		
		initComponents();
	}
	
	/**
	* This method initializes this panel.
	*/
	private void initComponents()
	{
		// The visible subject and issuer come from DNTools with the "CN" argument. The full X.500
		// names are kept for the tooltips set further down, so a shortened label can still be
		// checked in full by hovering.
		String certSubject = DNTools.getFormattedSubjectDN(
			keyEntry.getCertificate(), "CN");
		String certIssuer = DNTools.getFormattedIssuerDN(
			keyEntry.getCertificate(), "CN");
		
		// The pattern gives day/month/year and a 24-hour clock with minutes only, so seconds are
		// dropped. The formatter uses the JVM default time zone, so the same certificate can show
		// different hours on machines in different zones.
		SimpleDateFormat certDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		String certNotBefore = certDateFormat.format(
			keyEntry.getCertificate().getNotBefore());
		String certNotAfter = certDateFormat.format(
			keyEntry.getCertificate().getNotAfter());
		
		// X509Certificate.getKeyUsage returns null when the certificate has no KeyUsage extension.
		// Otherwise it returns flags in RFC 5280 bit order. Null is handled where the checkboxes
		// are set.
		boolean[] keyUsages = keyEntry.getCertificate().getKeyUsage();
		
		PublicKey publicKey = keyEntry.getCertificate().getPublicKey();
		// Joins the algorithm name with the bit length from KeyUtils.computeLength. For example,
		// an RSA key for which computeLength returns 2048 is shown as "RSA 2048 bits".
		String certPublicKey = publicKey.getAlgorithm() + " " +
			KeyUtils.computeLength(publicKey) + " bits";
		
        
        // The outer grid uses rows 1, 2 and 4. Row 3 holds no component, and GridBagLayout gives
        // an empty row no height.
        setLayout(new GridBagLayout());
        
        // Identity panel.
    		JPanel identityPanel = new JPanel();
    		identityPanel.setOpaque(false);
    		identityPanel.setLayout(new GridBagLayout());
    		// A width of 0 keeps this strip from widening column 1 on its own. With fill BOTH it
    		// takes the column width set by the details panel's weightx of 1.0, while its height
    		// stays pinned at 25.
    		identityPanel.setPreferredSize(new Dimension(0, 25));
    		identityPanel.setMinimumSize(new Dimension(0, 25));
    		// The 25-pixel side margins match the 25-pixel side insets given to the details block
    		// below, so the title lines up with the block's left edge.
    		identityPanel.setBorder(new EmptyBorder(0, 25, 0, 25));
    		
    			// Page title.
    	    	JTextArea certSelectionTitleTextArea = new JTextArea(
    	    		MessageBundle.getMessage("certificate.details"));
    	    	certSelectionTitleTextArea.setEditable(false);
    	    	certSelectionTitleTextArea.setFocusable(false);
    	    	certSelectionTitleTextArea.setOpaque(false);
    	    	// Wrapping at word boundaries lets a long translated title break across lines when
    	    	// the window is narrow instead of being clipped. The text area is not editable or
    	    	// focusable, so it behaves as a label.
    	    	certSelectionTitleTextArea.setLineWrap(true);
			certSelectionTitleTextArea.setWrapStyleWord(true);
    	    	certSelectionTitleTextArea.setFont(Styles.getFont("center.title"));
    	 	certSelectionTitleTextArea.setForeground(Styles.getForeground("center.title"));
    	    	GridBagConstraints gbcCertSelectionTitleTextArea = new GridBagConstraints();
    	    	gbcCertSelectionTitleTextArea.gridx = 1;
    	    	gbcCertSelectionTitleTextArea.gridy = 1;
    	    	gbcCertSelectionTitleTextArea.fill = GridBagConstraints.HORIZONTAL;
    	    	gbcCertSelectionTitleTextArea.weightx = 1.0;
    	    	gbcCertSelectionTitleTextArea.anchor = GridBagConstraints.LINE_START;
    	    	identityPanel.add(certSelectionTitleTextArea, gbcCertSelectionTitleTextArea);
    	    	    		
    		// Only fill is set, with no weightx, so this strip never takes extra width on its own;
    		// any stretch comes from the column width fixed by the details panel.
    		GridBagConstraints gbcIdentityPanel = new GridBagConstraints();
    		gbcIdentityPanel.gridx = 1;
    		gbcIdentityPanel.gridy = 1;
    		gbcIdentityPanel.fill = GridBagConstraints.BOTH;
    		gbcIdentityPanel.weighty = 0.0;
    		add(identityPanel, gbcIdentityPanel);
    		
    		// Details certificate panel.
    	    	JPanel detailsCertificatePanel = new InternalOdisiaPanel();
    	    	// Inner grid: column 1 holds labels with weightx 0, and column 2 holds values with
    	    	// weightx 1.0 and REMAINDER width. Rows 1 to 5 are label/value pairs. Row 6
    	    	// carries the usage label and the first checkbox, rows 7 and 8 the other two
    	    	// checkboxes, and row 9 the link.
    	    	detailsCertificatePanel.setLayout(new GridBagLayout());
    	    	detailsCertificatePanel.setBorder(new EmptyBorder(
    	    		0, 10, 0, 10));
    		
			// Subject label.
			JTextArea subjectLabel = new JTextArea(
				MessageBundle.getMessage("lblCertIssued"));
			subjectLabel.setFont(Styles.getFont("description.label"));
			subjectLabel.setForeground(Styles.getForeground("description.label"));
			subjectLabel.setEditable(false);
			subjectLabel.setFocusable(false);
			subjectLabel.setOpaque(false);
		    	GridBagConstraints gbcSubjectLabel = new GridBagConstraints();
		    	gbcSubjectLabel.gridx = 1;
		    	gbcSubjectLabel.gridy = 1;
		    	gbcSubjectLabel.fill = GridBagConstraints.BOTH;
		    	// Only the first row gets a 10-pixel top inset, which sets the gap from the
		    	// block's top edge. Every row below starts at 0 and relies on the 6-pixel bottom
		    	// inset of the row above.
		    	gbcSubjectLabel.insets = new Insets(10, 10, 6, 0);
		    	gbcSubjectLabel.weightx = 0.0;
		    	detailsCertificatePanel.add(subjectLabel, gbcSubjectLabel);
		    	
		    	// Subject value.
		    	JTextArea subjectValue = new JTextArea(certSubject);
		    	subjectValue.setFont(Styles.getFont("description.value"));
		    	subjectValue.setForeground(Styles.getForeground("description.value"));
		    	subjectValue.setEditable(false);
		    	subjectValue.setFocusable(false);
		    	subjectValue.setOpaque(false);
		    	subjectValue.setLineWrap(true);
		    	subjectValue.setWrapStyleWord(true);
		    	// The tooltip shows the complete subject name from getName(), which is the RFC
		    	// 2253 string. The visible text is only the DNTools-formatted form.
		    	subjectValue.setToolTipText(
		    		keyEntry.getCertificate().getSubjectX500Principal().getName());
		    	GridBagConstraints gbcSubjectValue = new GridBagConstraints();
		    	gbcSubjectValue.gridx = 2;
		    	gbcSubjectValue.gridy = 1;
		    	gbcSubjectValue.fill = GridBagConstraints.BOTH;
		    	gbcSubjectValue.insets = new Insets(10, 20, 6, 5);
		    	gbcSubjectValue.weightx = 1.0;
		    	// REMAINDER makes each value the last cell in its row. Together with weightx 1.0,
		    	// this lets column 2 absorb all extra width while the labels keep their preferred
		    	// width.
		    	gbcSubjectValue.gridwidth = GridBagConstraints.REMAINDER;
		    	detailsCertificatePanel.add(subjectValue, gbcSubjectValue);
		    	
		    	// Issued by label.
			JTextArea issuedByLabel = new JTextArea(
				MessageBundle.getMessage("lblCertIssuedBy"));
			issuedByLabel.setFont(Styles.getFont("description.label"));
			issuedByLabel.setForeground(Styles.getForeground("description.label"));
			issuedByLabel.setEditable(false);
			issuedByLabel.setFocusable(false);
			issuedByLabel.setOpaque(false);
		    	GridBagConstraints gbcIssuedByLabel = new GridBagConstraints();
		    	gbcIssuedByLabel.gridx = 1;
		    	gbcIssuedByLabel.gridy = 2;
		    	gbcIssuedByLabel.fill = GridBagConstraints.BOTH;
		    	gbcIssuedByLabel.insets = new Insets(0, 10, 6, 0);
		    	gbcIssuedByLabel.weightx = 0.0;
		    	detailsCertificatePanel.add(issuedByLabel, gbcIssuedByLabel);
		    	
		    	// Issued by value.
		    	JTextArea issuedByValue = new JTextArea(certIssuer);
		    	issuedByValue.setFont(Styles.getFont("description.value"));
		    	issuedByValue.setForeground(Styles.getForeground("description.value"));
			issuedByValue.setEditable(false);
		    	issuedByValue.setFocusable(false);
		    	issuedByValue.setOpaque(false);
		    	issuedByValue.setLineWrap(true);
		    	issuedByValue.setWrapStyleWord(true);
		    	// As with the subject, the hover text carries the full issuer name behind the
		    	// shorter formatted value.
		    	issuedByValue.setToolTipText(
		    		keyEntry.getCertificate().getIssuerX500Principal().getName());
		    	GridBagConstraints gbcIssuedByValue = new GridBagConstraints();
		    	gbcIssuedByValue.gridx = 2;
		    	gbcIssuedByValue.gridy = 2;
		    	gbcIssuedByValue.fill = GridBagConstraints.BOTH;
		    	gbcIssuedByValue.insets = new Insets(0, 20, 6, 5);
		    	gbcIssuedByValue.weightx = 1.0;
		    	gbcIssuedByValue.gridwidth = GridBagConstraints.REMAINDER;
		    	detailsCertificatePanel.add(issuedByValue, gbcIssuedByValue);
		    	
		    	// Valid from label.
			JTextArea validFromLabel = new JTextArea(
				MessageBundle.getMessage("lblCertValidFrom"));
			validFromLabel.setFont(Styles.getFont("description.label"));
			validFromLabel.setForeground(Styles.getForeground("description.label"));
			validFromLabel.setEditable(false);
			validFromLabel.setFocusable(false);
			validFromLabel.setOpaque(false);
		    	GridBagConstraints gbcValidFromLabel = new GridBagConstraints();
		    	gbcValidFromLabel.gridx = 1;
		    	gbcValidFromLabel.gridy = 3;
		    	gbcValidFromLabel.fill = GridBagConstraints.BOTH;
		    	gbcValidFromLabel.insets = new Insets(0, 10, 6, 0);
		    	gbcValidFromLabel.weightx = 0.0;
		    	detailsCertificatePanel.add(validFromLabel, gbcValidFromLabel);
		    	
		    	// Valid from value.
		    	JTextArea validFromValue = new JTextArea(certNotBefore);
		    	validFromValue.setFont(Styles.getFont("description.value"));
		    	validFromValue.setForeground(Styles.getForeground("description.value"));
		    	validFromValue.setEditable(false);
		    	validFromValue.setFocusable(false);
		    	validFromValue.setOpaque(false);
		    	validFromValue.setLineWrap(true);
		    	validFromValue.setWrapStyleWord(true);
		    	GridBagConstraints gbcValidFromValue = new GridBagConstraints();
		    	gbcValidFromValue.gridx = 2;
		    	gbcValidFromValue.gridy = 3;
		    	gbcValidFromValue.fill = GridBagConstraints.BOTH;
		    	gbcValidFromValue.insets = new Insets(0, 20, 6, 5);
		    	gbcValidFromValue.weightx = 1.0;
		    	gbcValidFromValue.gridwidth = GridBagConstraints.REMAINDER;
		    	detailsCertificatePanel.add(validFromValue, gbcValidFromValue);
		    	
		    	// Valid to label.
			JTextArea validToLabel = new JTextArea(
				MessageBundle.getMessage("lblCertValidTo"));
			validToLabel.setFont(Styles.getFont("description.label"));
			validToLabel.setForeground(Styles.getForeground("description.label"));
			validToLabel.setEditable(false);
			validToLabel.setFocusable(false);
			validToLabel.setOpaque(false);
		    	GridBagConstraints gbcValidToLabel = new GridBagConstraints();
		    	gbcValidToLabel.gridx = 1;
		    	gbcValidToLabel.gridy = 4;
		    	gbcValidToLabel.fill = GridBagConstraints.BOTH;
		    	gbcValidToLabel.insets = new Insets(0, 10, 6, 0);
		    	gbcValidToLabel.weightx = 0.0;
		    	detailsCertificatePanel.add(validToLabel, gbcValidToLabel);
		    	
		    	// Valid to value.
		    	JTextArea validToValue = new JTextArea(certNotAfter);
		    	validToValue.setFont(Styles.getFont("description.value"));
		    	validToValue.setForeground(Styles.getForeground("description.value"));
		    	validToValue.setEditable(false);
		    	validToValue.setFocusable(false);
		    	validToValue.setOpaque(false);
		    	validToValue.setLineWrap(true);
		    	validToValue.setWrapStyleWord(true);
		    	GridBagConstraints gbcValidToValue = new GridBagConstraints();
		    	gbcValidToValue.gridx = 2;
		    	gbcValidToValue.gridy = 4;
		    	gbcValidToValue.fill = GridBagConstraints.BOTH;
		    	gbcValidToValue.insets = new Insets(0, 20, 6, 5);
		    	gbcValidToValue.weightx = 1.0;
		    	gbcValidToValue.gridwidth = GridBagConstraints.REMAINDER;
		    	detailsCertificatePanel.add(validToValue, gbcValidToValue);
		    	
		    	// Public key label.
			JTextArea publicKeyLabel = new JTextArea(
				MessageBundle.getMessage("lblCertPublicKey"));
			publicKeyLabel.setFont(Styles.getFont("description.label"));
			publicKeyLabel.setForeground(Styles.getForeground("description.label"));
			publicKeyLabel.setEditable(false);
			publicKeyLabel.setFocusable(false);
			publicKeyLabel.setOpaque(false);
		    	GridBagConstraints gbcPublicKeyLabel = new GridBagConstraints();
		    	gbcPublicKeyLabel.gridx = 1;
		    	gbcPublicKeyLabel.gridy = 5;
		    	gbcPublicKeyLabel.fill = GridBagConstraints.BOTH;
		    	gbcPublicKeyLabel.insets = new Insets(0, 10, 6, 0);
		    	gbcPublicKeyLabel.weightx = 0.0;
		    	detailsCertificatePanel.add(publicKeyLabel, gbcPublicKeyLabel);
		    	
		    	// Public key value.
		    	JTextArea publicKeyValue = new JTextArea(certPublicKey);
		    	publicKeyValue.setFont(Styles.getFont("description.value"));
		    	publicKeyValue.setForeground(Styles.getForeground("description.value"));
		    	publicKeyValue.setEditable(false);
		    	publicKeyValue.setFocusable(false);
		    	publicKeyValue.setOpaque(false);
		    	publicKeyValue.setLineWrap(true);
		    	publicKeyValue.setWrapStyleWord(true);
		    	GridBagConstraints gbcPublicKeyValue = new GridBagConstraints();
		    	gbcPublicKeyValue.gridx = 2;
		    	gbcPublicKeyValue.gridy = 5;
		    	gbcPublicKeyValue.fill = GridBagConstraints.BOTH;
		    	gbcPublicKeyValue.insets = new Insets(0, 20, 6, 5);
		    	gbcPublicKeyValue.weightx = 1.0;
		    	gbcPublicKeyValue.gridwidth = GridBagConstraints.REMAINDER;
		    	detailsCertificatePanel.add(publicKeyValue, gbcPublicKeyValue);
		    	
		    	// Usage label.
			JTextArea usageLabel = new JTextArea(
				MessageBundle.getMessage("lblCertUsage"));
			usageLabel.setFont(Styles.getFont("description.label"));
			usageLabel.setForeground(Styles.getForeground("description.label"));
			usageLabel.setEditable(false);
			usageLabel.setFocusable(false);
			usageLabel.setOpaque(false);
		    	GridBagConstraints gbcUsageLabel = new GridBagConstraints();
		    	gbcUsageLabel.gridx = 1;
		    	gbcUsageLabel.gridy = 6;
		    	gbcUsageLabel.fill = GridBagConstraints.BOTH;
		    	// The usage label's bottom inset is 0, unlike the 6 used by the earlier labels.
		    	// Its row and the two checkbox rows below it therefore stack tightly, leaving the
		    	// three flags as one group.
		    	gbcUsageLabel.insets = new Insets(0, 10, 0, 0);
		    	gbcUsageLabel.weightx = 0.0;
		    	detailsCertificatePanel.add(usageLabel, gbcUsageLabel);
		    	
		    	// Usage auth value.
		    	JCheckBox usageAuthCheckBox = new JCheckBox(
		    		MessageBundle.getMessage("lblCertUsageAuth"));
		    	usageAuthCheckBox.setFont(Styles.getFont("description.value"));
		    	usageAuthCheckBox.setForeground(Styles.getForeground("description.value"));
		    	usageAuthCheckBox.setSelected(false);
		    	// The checkboxes are disabled so the user cannot toggle them; they only reflect
		    	// the certificate. They start unselected, so a certificate without a KeyUsage
		    	// extension shows all three unticked.
		    	usageAuthCheckBox.setEnabled(false);
		    	usageAuthCheckBox.setOpaque(false);
		    	GridBagConstraints gbcUsageAuthCheckBox = new GridBagConstraints();
		    	gbcUsageAuthCheckBox.gridx = 2;
		    	gbcUsageAuthCheckBox.gridy = 6;
		    	gbcUsageAuthCheckBox.fill = GridBagConstraints.BOTH;
		    	gbcUsageAuthCheckBox.insets = new Insets(0, 20, 0, 0);
		    	gbcUsageAuthCheckBox.weightx = 1.0;
		    	gbcUsageAuthCheckBox.gridwidth = GridBagConstraints.REMAINDER;
		    	detailsCertificatePanel.add(usageAuthCheckBox, gbcUsageAuthCheckBox);
		    	
		    	// Usage sign value.
		    	JCheckBox usageSignCheckBox = new JCheckBox(
		    		MessageBundle.getMessage("lblCertUsageSign"));
		    	usageSignCheckBox.setFont(Styles.getFont("description.value"));
		    	usageSignCheckBox.setForeground(Styles.getForeground("description.value"));
		    	usageSignCheckBox.setSelected(false);
		    	usageSignCheckBox.setEnabled(false);
		    	usageSignCheckBox.setOpaque(false);
		    	GridBagConstraints gbcUsageSignCheckBox = new GridBagConstraints();
		    	gbcUsageSignCheckBox.gridx = 2;
		    	// Rows 7 and 8 place nothing in column 1, so the sign and encrypt boxes sit under
		    	// the first box, aligned beneath the single usage label.
		    	gbcUsageSignCheckBox.gridy = 7;
		    	gbcUsageSignCheckBox.fill = GridBagConstraints.BOTH;
		    	gbcUsageSignCheckBox.insets = new Insets(0, 20, 0, 0);
		    	gbcUsageSignCheckBox.weightx = 1.0;
		    	gbcUsageSignCheckBox.gridwidth = GridBagConstraints.REMAINDER;
		    	detailsCertificatePanel.add(usageSignCheckBox, gbcUsageSignCheckBox);
		    	
		    	// Usage crypt value.
		    	JCheckBox usageCryptCheckBox = new JCheckBox(
		    		MessageBundle.getMessage("lblCertUsageCrypt"));
		    	usageCryptCheckBox.setFont(Styles.getFont("description.value"));
		    	usageCryptCheckBox.setForeground(Styles.getForeground("description.value"));
		    	usageCryptCheckBox.setSelected(false);
		    	usageCryptCheckBox.setEnabled(false);
		    	usageCryptCheckBox.setOpaque(false);
		    	GridBagConstraints gbcUsageCryptCheckBox = new GridBagConstraints();
		    	gbcUsageCryptCheckBox.gridx = 2;
		    	gbcUsageCryptCheckBox.gridy = 8;
		    	gbcUsageCryptCheckBox.fill = GridBagConstraints.BOTH;
		    	gbcUsageCryptCheckBox.insets = new Insets(0, 20, 0, 0);
		    	gbcUsageCryptCheckBox.weightx = 1.0;
		    	gbcUsageCryptCheckBox.gridwidth = GridBagConstraints.REMAINDER;
		    	detailsCertificatePanel.add(usageCryptCheckBox, gbcUsageCryptCheckBox);
		    	
		    	// Without this check, a certificate that has no KeyUsage extension would throw a
		    	// NullPointerException here and the panel would never finish building.
		    	if (keyUsages != null)
		    	{
		    		// Going by RFC 5280 bit order, sign mirrors bit 1 (nonRepudiation) and auth
		    		// mirrors bit 0 (digitalSignature).
		    		usageSignCheckBox.setSelected(keyUsages[1]);
		    		usageAuthCheckBox.setSelected(keyUsages[0]);
		    		// Encrypt is ticked if any of keyEncipherment (bit 2), dataEncipherment (bit
		    		// 3) or encipherOnly (bit 7) is set. For example, a certificate with only
		    		// keyEncipherment shows encrypt ticked and the other two unticked.
		    		usageCryptCheckBox.setSelected(keyUsages[2] || keyUsages[3] || keyUsages[7]);
		    	}
			
			// Certificate more information label.
		    	OdisiaLink certMoreInfoLabel = new OdisiaLink(
		    		MessageBundle.getMessage("lblCertMoreInfos"),
		    		"certMoreInfoLink");
		    	// Right alignment puts the link at the right edge of column 2, under the value
		    	// text.
		    	certMoreInfoLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			certMoreInfoLabel.addMouseListener(new MouseAdapter()
			{
				// On each click, the certificate path comes from
				// KeyEntryUtils.getUnexpiredCertificatePath for the stored entry and is handed
				// with the frame container to a new LPCertViewer. OdisiaComboBoxUI.unregister runs
				// before the viewer is created. After the constructor returns, UIManager's
				// "ComboBoxUI" key is set back to OdisiaComboBoxUI's class name, so this panel's
				// combo box style is in place again once the viewer call has completed. Keep that
				// order if the viewer call changes.
				@Override
				public void mouseClicked(MouseEvent e)
				{
					// Fix display.
					OdisiaComboBoxUI.unregister();
					
					// Get certificate path.
					X509Certificate[] selectedKeyCertificatePath =
						KeyEntryUtils.getUnexpiredCertificatePath(CertificateDetailsPanel.this.keyEntry);
					
					// Display the dialog.
					new LPCertViewer(
						CertificateDetailsPanel.this.masterPanel.getFrameContainer(),
						selectedKeyCertificatePath);
					
					// Fix display.
					UIManager.put("ComboBoxUI", OdisiaComboBoxUI.class.getName());
				}
			});
		    	// weightx 0 and fill BOTH keep the link in column 2 below the checkboxes. The
		    	// 10-pixel bottom inset closes the block, and the 15-pixel right inset keeps the
		    	// link off the edge.
		    	GridBagConstraints gbcCertMoreInfoLabel = new GridBagConstraints();
		    	gbcCertMoreInfoLabel.gridx = 2;
		    	gbcCertMoreInfoLabel.gridy = 9;
		    	gbcCertMoreInfoLabel.fill = GridBagConstraints.BOTH;
		    	gbcCertMoreInfoLabel.insets = new Insets(0, 0, 10, 15);
		    	gbcCertMoreInfoLabel.weightx = 0.0;
		    	detailsCertificatePanel.add(certMoreInfoLabel, gbcCertMoreInfoLabel);
    		
    		// This cell is the only outer component with weightx 1.0, so the details block decides
    		// the shared column width and stretches with the panel.
    		GridBagConstraints gbcCetailsCertificatePanel = new GridBagConstraints();
    		gbcCetailsCertificatePanel.gridx = 1;
    		gbcCetailsCertificatePanel.gridy = 2;
    		gbcCetailsCertificatePanel.fill = GridBagConstraints.BOTH;
    		gbcCetailsCertificatePanel.insets = new Insets(0, 25, 0, 25);
    		gbcCetailsCertificatePanel.weightx = 1.0;
    		add(detailsCertificatePanel, gbcCetailsCertificatePanel);
    		
    		// Return button.
    		JButton footerBackButton = new InternalButton(MessageBundle.getMessage("btnPopupReturn"), Styles.getBackground("button"));
    		footerBackButton.setForeground(Styles.getForeground("button"));
    		footerBackButton.setFont(Styles.getFont("button"));
    		footerBackButton.setOpaque(true);
    		footerBackButton.setFocusable(false);
    		footerBackButton.setContentAreaFilled(false);
    		footerBackButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    		// Setting the preferred, minimum and maximum sizes to the same 110×35 keeps the layout
    		// from resizing the button. fill NONE and weightx 0 then leave it centered in its cell
    		// by GridBagConstraints' default anchor.
    		footerBackButton.setPreferredSize(new Dimension(110, 35));
    		footerBackButton.setMinimumSize(new Dimension(110, 35));
    		footerBackButton.setMaximumSize(new Dimension(110, 35));
    		// The back action only asks masterPanel to show the previous panel. This panel keeps
    		// no state that has to be saved or cleared first.
    		footerBackButton.addActionListener((ActionEvent actionEvent) -> {
    			masterPanel.displayPreviousPanel();
    		});
    		// gridy 4 puts the button below the details block at row 2. The unused row 3 takes no
    		// space, so the 12-pixel top inset alone sets the gap.
    		GridBagConstraints gbcFooterBackButton = new GridBagConstraints();
    		gbcFooterBackButton.gridx = 1;
    		gbcFooterBackButton.gridy = 4;
    		gbcFooterBackButton.fill = GridBagConstraints.NONE;
    		gbcFooterBackButton.insets = new Insets(12, 0, 0, 0);
    		gbcFooterBackButton.weightx = 0.0;
    		add(footerBackButton, gbcFooterBackButton);
    		
    		// Footer spacer.
    		UIUtils.addSpacer(this, 5);
	}
}
