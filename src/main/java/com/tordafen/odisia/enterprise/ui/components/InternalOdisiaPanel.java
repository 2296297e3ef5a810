/*
 * Paints its normal border first and then draws the shared rounded outline over the panel's full
 * bounds, so the outline always ends up on top.
 */
package com.tordafen.odisia.enterprise.ui.components;

import com.tordafen.odisia.enterprise.ui.styles.Styles;

import javax.swing.JPanel;

/**
 * The inner detail box: the centre panel's background inside a rounded outline.
 */
public class InternalOdisiaPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private static final RoundedCornerBorder OUTLINE = new RoundedCornerBorder();

	public InternalOdisiaPanel()
	{
		// The colour is read only once, here, so a skin change made later does not reach panels
		// that already exist.
		setBackground(Styles.getBackground("center.panel"));
	}

	@Override
	protected void paintBorder(java.awt.Graphics graphics)
	{
		super.paintBorder(graphics);
		OUTLINE.paintBorder(this, graphics, 0, 0, getWidth(), getHeight());
	}
}
