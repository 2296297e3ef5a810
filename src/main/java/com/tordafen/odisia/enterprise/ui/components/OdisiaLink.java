/*
 * A JLabel styled as a hyperlink. Font and color come from the named style class, then the font is
 * re-derived with underlining and a hand cursor is set; no click behavior is attached here.
 */
package com.tordafen.odisia.enterprise.ui.components;

import com.tordafen.commons.utils.CastUtils;
import com.tordafen.odisia.enterprise.ui.styles.Styles;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class OdisiaLink extends JLabel {

	private static final long serialVersionUID = 1L;

	public OdisiaLink(String text, String styleClass) {

		setText(text);

		this.setFont(Styles.getFont(styleClass));
		this.setForeground(Styles.getForeground(styleClass));
		this.setFocusable(false);
		this.setOpaque(false);
		this.setHorizontalAlignment(SwingConstants.CENTER);
		this.setVerticalAlignment(SwingConstants.CENTER);
		this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		// The font is read back after setFont, so the underline is added on top of the styled font
		// rather than the default one.
		Font font = this.getFont();
		Map<TextAttribute, Object> attributes = CastUtils.dynamicCastToMap(font.getAttributes(), TextAttribute.class, Object.class);
		attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
		this.setFont(font.deriveFont(attributes));

		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
}
