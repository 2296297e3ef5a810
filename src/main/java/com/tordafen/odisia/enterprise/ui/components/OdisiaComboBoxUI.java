/*
 * Restyles Swing combo boxes. createUI writes colors, a font and a rounded border into the global
 * UIManager defaults and returns this UI, which supplies a tagged arrow button, a fixed-width
 * popup and zero insets. Because those defaults are global, they stay in effect for later combo
 * boxes until unregister clears them, including the ComboBoxUI mapping. The tag on the arrow
 * button is what lets addComboBoxButtonActionListener find it later by walking a component tree.
 */
package com.tordafen.odisia.enterprise.ui.components;

import com.tordafen.odisia.desktop.resources.Resources;
import com.tordafen.odisia.enterprise.ui.styles.Styles;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

public class OdisiaComboBoxUI extends BasicComboBoxUI {

	/**
	 * Client property set on the arrow button; only its presence is checked, not its value.
	 */
	public static final String CLIENT_PROPERTY_KEY_BUTTON = "OdisiaComboboxArrowButton";
	private static final String SELECTION_BACKGROUND = "0xc5b9a2";

	/**
	 * Every call rewrites the shared defaults before building the UI, and it also makes the given
	 * combo box non-focusable.
	 */
	public static OdisiaComboBoxUI createUI(JComponent c) {
		UIManager.put("ComboBox.background", new ColorUIResource(Styles.getBackground("keystoreCombobox")));
		UIManager.put("ComboBox.foreground", new ColorUIResource(Styles.getForeground("keystoreCombobox")));
		// Integer.decode reads the 0x prefix as hexadecimal, giving an RGB int for the selection
		// color.
		UIManager.put("ComboBox.selectionBackground", new ColorUIResource(Integer.decode(SELECTION_BACKGROUND)));
		UIManager.put("ComboBox.selectionForeground", new ColorUIResource(Styles.getForeground("keystoreCombobox")));
		UIManager.put("ComboBox.disabledBackground", new ColorUIResource(Styles.getBackground("keystoreCombobox")));
		UIManager.put("ComboBox.disabledForeground", new ColorUIResource(Styles.getForeground("keystoreCombobox")));
		UIManager.put("ComboBox.font", Styles.getFont("keystoreCombobox"));
		UIManager.put("ComboBox.border", new RoundedCornerBorder());
		
		c.setFocusable(false);
		return new OdisiaComboBoxUI();
	}

	/**
	 * Putting null removes each key that createUI set. Clearing ComboBoxUI as well means later
	 * combo boxes fall back to the look and feel's own UI.
	 */
	public static void unregister() {
		UIManager.put("ComboBox.background", null);
		UIManager.put("ComboBox.foreground", null);
		UIManager.put("ComboBox.selectionBackground", null);
		UIManager.put("ComboBox.selectionForeground", null);
		UIManager.put("ComboBox.disabledBackground", null);
		UIManager.put("ComboBox.disabledForeground", null);
		UIManager.put("ComboBox.font", null);
		UIManager.put("ComboBox.border", null);

		UIManager.put("ComboBoxUI", null);
	}

	@Override
	protected JButton createArrowButton() {
		JButton button = new JButton();
		button.putClientProperty(CLIENT_PROPERTY_KEY_BUTTON, Boolean.TRUE);
		button.setIcon(Resources.getArrowDown1616());
		button.setOpaque(false);
		button.setFocusable(false);
		button.setContentAreaFilled(false);

		// A one-pixel matte line on the left edge only divides the arrow from the text area.
		button.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, Styles.getBorderColor("center.panel")));

		button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		button.setName("ComboBox.arrowButton");

		return button;
	}

	@Override
	protected ComboPopup createPopup() {
		BasicComboPopup popup = new BasicComboPopup(comboBox) {
			private static final long serialVersionUID = 1L;

			@Override
			protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
				// The width is forced to 373 whatever the combo box width pw is, so the list can
				// be wider or narrower than the field.
				return super.computePopupBounds(px, py, 373, ph);
			}
		};
		popup.getAccessibleContext().setAccessibleParent(comboBox);
		return popup;
	}

	@Override
	protected Insets getInsets() {
		return new Insets(0, 0, 0, 0);
	}

	/**
	 * Does nothing if no tagged button is found under container.
	 */
	public static void addComboBoxButtonActionListener(Container container, ActionListener actionListener) {
		JButton comboBoxButton = getComboBoxButton(container);
		if (comboBoxButton != null) {
			comboBoxButton.addActionListener(actionListener);
		}
	}

	// Recursively searches the component tree for the arrow button tagged in createArrowButton()
	private static JButton getComboBoxButton(Container container) {
		// The container itself is checked first, then its children depth-first, and the first
		// tagged button in component order is returned.
		if (container instanceof JButton) {
			JButton button = (JButton) container;
			if (button.getClientProperty(OdisiaComboBoxUI.CLIENT_PROPERTY_KEY_BUTTON) != null) {
				return button;
			}
		}
		Component components[] = container.getComponents();
		for (Component component : components) {
			if (component instanceof Container) {
				JButton found = getComboBoxButton((Container) component);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
