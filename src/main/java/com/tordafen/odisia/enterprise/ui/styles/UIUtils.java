package com.tordafen.odisia.enterprise.ui.styles;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 *  Utility class for different static methods used between different UI panels
 */
public final class UIUtils {

    /** Private constructor since this is a utility class */
    private UIUtils() {}

    /**
     * Removes the border and general look of the button, leaving it
     * transparent
     *
     * @param btn the button to be stylized
     */
    public static void stylizeButton(JButton btn) {
        // Border, opaque fill, content area and border painting are all turned off, so only the
        // button's text or icon is drawn.
        Border emptyBorder = BorderFactory.createEmptyBorder();
        btn.setBorder(emptyBorder);
        btn.setOpaque(false);
        btn.setContentAreaFilled(false);
        btn.setBorderPainted(false);
    }

    /**
     * Adds a transparent empty panel in the given panel
     *
     * @param panel to add the panel to
     * @param gridy row number where to position the panel
     */
    public static void addSpacer(JPanel panel, int gridy) {
        GridBagConstraints gbcEmptyPanel = new GridBagConstraints();
        // Always column 1. Callers must use a GridBagLayout panel whose content sits in that
        // column.
        gbcEmptyPanel.gridx = 1;
        gbcEmptyPanel.gridy = gridy;
        gbcEmptyPanel.fill = GridBagConstraints.BOTH;
        // weighty 1.0 makes this row absorb the spare vertical space, pushing the other rows
        // apart.
        gbcEmptyPanel.weighty = 1.0d;
        gbcEmptyPanel.insets = new Insets(0, 0, 0, 0);

        JPanel emptyPanel = new JPanel();
        emptyPanel.setOpaque(false);
        panel.add(emptyPanel, gbcEmptyPanel);
    }
}
