/*
 * Renders each key-entry row of a combo box on one reused panel with a subject label, an optional
 * key-usage icon column and an optional expiry-date column, plus an HTML tooltip. Callers set the
 * visibility flags, font and colour first, then call init, which builds the columns once; flags
 * changed later are not applied. Each render resets colours, then fills every column and the
 * tooltip from the entry's certificate, because the same panel serves all rows.
 */
package com.tordafen.odisia.enterprise.keystore;

import com.tordafen.commons.cert.DNTools;
import com.tordafen.commons.cert.util.X509NameUtils;
import com.tordafen.commons.utils.ValidationUtils;
import com.tordafen.keystores.i18n.MessageFactory;
import com.tordafen.keystores.keystore.privatekey.KeyEntry;
import com.tordafen.keystores.ui.KeySourceUtils;
import com.tordafen.keystores.ui.combo.KeyEntryItem;
import com.tordafen.odisia.desktop.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.security.cert.X509Certificate;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class CustomCertificateComboRenderer extends JPanel
		implements ListCellRenderer<KeyEntryItem>
{
	private static final long serialVersionUID = 1L;
	/**
	 * Default format passed both to DNTools for the subject text and to KeySourceUtils for the
	 * source name.
	 */
	private static final String DEFAULT_CERTIFICATES_SUBJECT_DN_FORMAT = "CN,SOURCE";
	private int columnCount;
	private JComponent[] components;
	private boolean isValidityColumnVisible = true;
	private boolean isKeyUsageColumnVisible = true;
	private String certificatesSubjectDNFormat = DEFAULT_CERTIFICATES_SUBJECT_DN_FORMAT;
	private boolean enabledIncompleteCertificatePath = false;
	private Font textFont;
	private Color textForeground;

	/**
	 * Must run after all setters and before the first render, since rendering a row dereferences
	 * components, which stays null until this runs.
	 */
	public void init()
	{
		initComponents();
	}

	public void setValidityColumnVisible(boolean isValidityColumnVisible)
	{
		this.isValidityColumnVisible = isValidityColumnVisible;
	}

	public void setKeyUsageColumnVisible(boolean isKeyUsageColumnVisible)
	{
		this.isKeyUsageColumnVisible = isKeyUsageColumnVisible;
	}

	public void setCertificatesSubjectDNFormat(String certificatesSubjectDNFormat)
	{
		this.certificatesSubjectDNFormat = certificatesSubjectDNFormat;
	}

	public void setEnabledIncompleteCertificatePath(boolean enabledIncompleteCertificatePath)
	{
		this.enabledIncompleteCertificatePath = enabledIncompleteCertificatePath;
	}

	public void setTextFont(Font textFont)
	{
		this.textFont = textFont;
	}

	public void setTextForeground(Color textForeground)
	{
		this.textForeground = textForeground;
	}

	@Override
	public Component getListCellRendererComponent(JList<? extends KeyEntryItem> list, KeyEntryItem value,
			int index, boolean isSelected, boolean cellHasFocus)
	{
		// Colours are reset first so that the grey and red applied while filling the columns below
		// are not overwritten for this row.
		setBackground(list, index, isSelected);

		// A null item renders as a fresh empty label, leaving the shared panel's previous contents
		// untouched.
		if (value == null)
		{
			return new JLabel();
		}

		if (value instanceof KeyEntryItem)
		{
			// Items without a key entry show their message in the first column and clear the other
			// columns and the tooltip that an earlier certificate row left on this shared panel.
			if (null != value.getKeyEntry())
			{
				createKeyEntryComponent(value.getKeyEntry());
			}
			else
			{
				((JLabel) components[0]).setText(value.getMessage());
				if (isKeyUsageColumnVisible)
				{
					((JPanel) components[1]).removeAll();
				}
				if (isValidityColumnVisible)
				{
					((JLabel) components[columnCount - 1]).setText("");
				}
				setToolTipText(null);
			}
		}
		else
		{
			int col = 0;
			((JLabel) components[col++]).setText(value.toString());
			if (isKeyUsageColumnVisible)
			{
				((JPanel) components[col++]).removeAll();
			}
			if (isValidityColumnVisible)
			{
				((JLabel) components[col]).setText("");
			}
		}

		return this;
	}

	private void initComponents()
	{
		columnCount = 1;

		if (isKeyUsageColumnVisible)
		{
			columnCount++;
		}

		if (isValidityColumnVisible)
		{
			columnCount++;
		}

		// Example: with both optional columns shown, columnCount is 3 and the array holds the
		// subject at 0, key usage at 1 and validity at 2; with only validity shown it is 2 and
		// validity sits at 1.
		components = new JComponent[columnCount];
		components[0] = new JLabel();

		if (textFont != null)
		{
			components[0].setFont(textFont);
		}

		if (textForeground != null)
		{
			components[0].setForeground(textForeground);
		}

		if (columnCount > 1)
		{
			setLayout(new GridBagLayout());

			// Only the subject column takes extra width (weightx 1.0, horizontal fill) and is
			// indented 18 pixels; later columns reuse these constraints with zero weight and no
			// fill, so they keep their 75 by 25 size.
			GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 18, 0, 0), 0, 0);

			components[0].setPreferredSize(new Dimension(75, 25));
			components[0].setOpaque(false);
			add(components[0], gbc);

			int index = 1;

			if (isKeyUsageColumnVisible)
			{
				components[index] = new JPanel();
				components[index].setLayout(new BoxLayout(components[1], BoxLayout.X_AXIS));
				components[index].setOpaque(false);
				components[index].setPreferredSize(new Dimension(75, 25));
				gbc.gridx = index;
				gbc.weightx = 0;
				gbc.fill = GridBagConstraints.NONE;
				add(components[index], gbc);
				index++;
			}

			if (isValidityColumnVisible)
			{
				components[index] = new JLabel();

				if (textFont != null)
				{
					components[index].setFont(textFont);
				}

				if (textForeground != null)
				{
					components[index].setForeground(textForeground);
				}

				components[index].setOpaque(false);
				components[index].setBorder(
						BorderFactory.createEmptyBorder(0, 5, 0, 0));
				components[index].setPreferredSize(new Dimension(75, 25));

				gbc.gridx = index;
				gbc.weightx = 0;
				gbc.fill = GridBagConstraints.NONE;

				add(components[index], gbc);
			}
		}
		else
		{
			setLayout(new BorderLayout());
			components[0].setOpaque(false);

			add(components[0]);
		}

		setOpaque(true);
	}

	private void createKeyEntryComponent(KeyEntry keyEntry)
	{
		// The source name is appended directly after the formatted subject DN in the first column
		// and is also shown in the tooltip.
		String source = KeySourceUtils
				.getKeyEntrySourceName(keyEntry, certificatesSubjectDNFormat);

		X509Certificate certificate = keyEntry.getCertificate();

		int columnIndex = 0;
		((JLabel) components[columnIndex]).setText(
				DNTools.getFormattedSubjectDN(certificate, certificatesSubjectDNFormat) + source);

		// Entries without a trust anchor are greyed unless incomplete certificate paths are
		// allowed; otherwise the label keeps the colour setBackground just applied.
		if (!keyEntry.haveTrustAnchor() && !enabledIncompleteCertificatePath)
		{
			Color fg = Color.GRAY;
			((JLabel) components[columnIndex]).setForeground(fg);
		}

		columnIndex++;

		if (isKeyUsageColumnVisible)
		{
			initKeyUsageColumn(certificate, columnIndex);

			columnIndex++;
		}

		// The date pattern comes from the validity.format message and is reused for the column and
		// for both tooltip dates.
		Format formatter = new SimpleDateFormat(MessageFactory.create("validity.format"));
		// Called even when the validity column is hidden; the method checks the flag itself before
		// touching components[columnIndex], which in that case would be past the array end.
		initCertificateValidityColumn(certificate, columnIndex, formatter);

		setToolTipText(createTooltipText(source, certificate, formatter));
	}

	private void initKeyUsageColumn(X509Certificate certificate, int columnIndex)
	{
		// Icons from the previous row are removed first because the panel is shared.
		components[columnIndex].removeAll();

		// getKeyUsage returns null when the certificate has no key-usage extension, which leaves
		// the column empty.
		boolean[] keyUsage = certificate.getKeyUsage();
		if (null != keyUsage)
		{
			// Bit 1 (nonRepudiation) adds the sign icon, bit 0 (digitalSignature) adds the
			// authentication icon, and any of bits 2, 3 or 7 adds one encryption icon, in that
			// left-to-right order.
			if (keyUsage[1])
			{
				defineKeyUsageLabel(columnIndex, Resources.getSignUsage1616());
			}

			if (keyUsage[0])
			{
				defineKeyUsageLabel(columnIndex, Resources.getAuthUsage1616());
			}

			if (keyUsage[2] || keyUsage[3] || keyUsage[7])
			{
				defineKeyUsageLabel(columnIndex, Resources.getEncryptUsage1616());
			}
		}
	}

	private void defineKeyUsageLabel(int columnIndex, Icon icon)
	{
		JLabel label = new JLabel(icon);
		label.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		components[columnIndex].add(label);
	}

	private void initCertificateValidityColumn(X509Certificate certificate, int columnIndex, Format formatter)
	{
		if (isValidityColumnVisible)
		{
			Date notAfter = certificate.getNotAfter();
			((JLabel) components[columnIndex]).setText(formatter.format(notAfter) + " ");
			// An expired certificate (notAfter before now) shows its date in red; otherwise the
			// date copies the subject label's current colour, which may be grey or the selection
			// colour.
			if (notAfter.before(new Date()))
			{
				((JLabel) components[columnIndex]).setForeground(Color.RED);
			}
			else
			{
				((JLabel) components[columnIndex]).setForeground(((JLabel) components[0]).getForeground());
			}
		}
	}

	/**
	 * Builds HTML with one line per item: the source line only when source is non-empty, then
	 * issued-to, issuer, valid-from and valid-until, each text taken from MessageFactory.
	 */
	private String createTooltipText(String source, X509Certificate certificate, Format formatter)
	{
		StringBuilder tooltip = new StringBuilder();
		String newLine = "<br/>";

		tooltip.append("<html>");

		if (ValidationUtils.isStringNotNullAndNotEmpty(source))
		{
			tooltip.append(MessageFactory.create("source.tooltip.text"));
			tooltip.append(source);
			tooltip.append(newLine);
		}

		tooltip.append(MessageFactory.create("issued.to.tooltip.text",
				X509NameUtils.formatSubjectDN(certificate)));
		tooltip.append(newLine);

		tooltip.append(MessageFactory.create("issuer.tooltip.text",
				X509NameUtils.formatIssuerDN(certificate)));
		tooltip.append(newLine);

		tooltip.append(MessageFactory.create("notbefore.tooltip.text",
				formatter.format(certificate.getNotBefore())));
		tooltip.append(newLine);

		tooltip.append(MessageFactory.create("notafter.tooltip.text",
				formatter.format(certificate.getNotAfter())));
		tooltip.append(newLine);

		tooltip.append("</html>");

		return tooltip.toString();
	}

	/**
	 * Index -1 is the combo box's own display area: selection colours are never used there, and
	 * the panel turns non-opaque so the combo's background shows. List rows get selection colours
	 * when selected and list colours otherwise, applied to every column's foreground.
	 */
	private void setBackground(JList<? extends KeyEntryItem> list, int index, boolean isSelected)
	{
		setOpaque(true);
		if ((index != -1) && isSelected)
		{
			setBackground(list.getSelectionBackground());
			for (int i = 0; i < columnCount; i++)
			{
				components[i].setForeground(list.getSelectionForeground());
			}
		}
		else
		{
			setBackground(list.getBackground());
			for (int i = 0; i < columnCount; i++)
			{
				components[i].setForeground(list.getForeground());
			}

			if (index == -1)
			{
				setOpaque(false);
			}
		}
	}
}
