package com.tordafen.odisia.enterprise.ui.panel;

import com.tordafen.odisia.enterprise.ui.styles.Styles;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Abstract class to be implemented by Odisia panels.
 * 
 */
public abstract class OdisiaPanel extends JPanel {

  private static final long serialVersionUID = 1L;

  protected MasterPanel masterPanel;
  /**
   * This is the back link used by MasterPanel.displayPreviousPanel; null marks the first panel of
   * a chain.
   */
  protected OdisiaPanel previousPanel;

  /**
   * Constructor.
   * 
   * @param masterPanel The master panel.
   * @param previousPanel The previous panel.
   */
  protected OdisiaPanel(MasterPanel masterPanel, OdisiaPanel previousPanel) {
    this.masterPanel = masterPanel;
    this.previousPanel = previousPanel;

    // Top 15, sides 6, bottom 10 pixels of empty margin for every panel.
    setBorder(new EmptyBorder(15, 6, 10, 6));
    setOpaque(true);
    setBackground(Styles.getBackground("center"));
  }

  /** 
   * Returns the previous panel.
   * 
   * @return The panel.
   */
  public OdisiaPanel getPreviousPanel() {
    return previousPanel;
  }
}
