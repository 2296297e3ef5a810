/*
 * Draws a rounded rectangle with a 10-pixel arc in the centre panel's border colour. The colour is
 * looked up in Styles on every paint. The border reserves 4 pixels at the top and bottom and 8 at
 * each side.
 */
package com.tordafen.odisia.enterprise.ui.components;

import com.tordafen.odisia.enterprise.ui.styles.Styles;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * A rounded outline in the centre panel's border colour.
 */
public class RoundedCornerBorder extends AbstractBorder
{
	private static final long serialVersionUID = 1L;
	private static final int ARC = 10;

	@Override
	public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
	{
		// The drawing works on a copy of the Graphics, so the antialiasing hint and the colour do
		// not carry over to the caller; dispose then releases the copy.
		Graphics2D g2 = (Graphics2D) graphics.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(Styles.getBorderColor("center.panel"));
		// Subtracting 1 keeps the right and bottom strokes inside the area: a border 100 pixels
		// wide draws from x to x+99.
		g2.drawRoundRect(x, y, width - 1, height - 1, ARC, ARC);
		g2.dispose();
	}

	@Override
	public Insets getBorderInsets(Component component)
	{
		return new Insets(4, 8, 4, 8);
	}
}
