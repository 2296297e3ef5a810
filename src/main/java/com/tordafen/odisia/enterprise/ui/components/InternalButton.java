package com.tordafen.odisia.enterprise.ui.components;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * A button that paints its own rounded background in the given colour (callers turn the content
 * area off), paler when disabled. The colour is also its background, for callers that make it opaque.
 */
public class InternalButton extends JButton
{
	private static final long serialVersionUID = 1L;
	private static final int ARC = 10;

	private final Color background;

	public InternalButton(String text, Color background)
	{
		super(text);
		this.background = background;
		setBackground(background);
		setBorder(BorderFactory.createEmptyBorder(5, 15, 5, 15));
	}

	@Override
	protected void paintComponent(Graphics graphics)
	{
		Graphics2D g2 = (Graphics2D) graphics.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color color = isEnabled() ? background : new Color(background.getRed(), background.getGreen(), background.getBlue(), 90);
		g2.setColor(getModel().isPressed() ? color.darker() : color);
		g2.fillRoundRect(0, 0, getWidth(), getHeight(), ARC, ARC);
		g2.dispose();
		super.paintComponent(graphics);
	}
}
