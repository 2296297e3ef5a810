/*
 * Renders each file in the signing list as a white panel with a type icon on the left and the file
 * name beside it. The same panel instance is rebuilt on every render call, and the icon is chosen
 * only from the name's extension.
 */
package com.tordafen.odisia.enterprise.ui.components;

import com.tordafen.odisia.desktop.resources.Resources;
import com.tordafen.odisia.enterprise.ui.styles.Styles;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.ListCellRenderer;

public class FilesToSignListItem extends JPanel implements ListCellRenderer<FileToSign>
{
	private static final long serialVersionUID = 1L;
	
	@Override
	public Component getListCellRendererComponent(JList<? extends FileToSign> filesToSignlist, FileToSign fileToSign, int index, boolean isSelected, boolean cellHasFocus) 
	{		
		// Swing reuses this one renderer for every row, so the previous row's children must be
		// removed before new ones are added, or they would pile up.
		removeAll();		

		setLayout(new GridBagLayout());
		setBackground(Color.WHITE);
		
		JLabel mimeIcon = new JLabel(createFileIcon(fileToSign));
		// The icon spans two grid rows in column 0 with no fill, so it keeps its natural size.
		GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
			GridBagConstraints.LINE_START, GridBagConstraints.NONE,
			new Insets(5,5,8,10), 0, 0);
		add(mimeIcon,gbc);
		
		JTextPane fileName = new JTextPane();
		fileName.setText(fileToSign.getName());
		fileName.setToolTipText(fileToSign.getName());
		fileName.setPreferredSize(new Dimension(342, 36));
		fileName.setFont(Styles.getFont("transactionDetailsPanel.filesToSign.listItem.firstLine"));
		fileName.setForeground(Styles.getForeground("transactionDetailsPanel.filesToSign.listItem.firstLine"));
		// Weight 1.0 lets the name column absorb spare width, while the pane itself stays at 342
		// by 36 because fill is NONE.
		gbc = new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.LINE_START, GridBagConstraints.NONE,
			new Insets(5, 0, 0, 0), 0, 0);
		add(fileName,gbc);
		
		setVisible(true);
		
		return this;
	}

	private Icon createFileIcon(FileToSign fileToSign) 
	{
		Icon icon = null;
		// Matching is case-sensitive, so a name ending in .PDF falls through to the unknown icon.
		if(fileToSign.getName().endsWith(".pdf"))
		{
			icon = Resources.getPdf23232();
		}
		else if(fileToSign.getName().endsWith(".xml"))
		{
			icon = Resources.getXml3232();
		}
		else
		{
			icon = Resources.getUnknown3232();
		}
		
		return icon;
	}
}
