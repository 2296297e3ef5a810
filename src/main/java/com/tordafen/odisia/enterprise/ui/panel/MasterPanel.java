package com.tordafen.odisia.enterprise.ui.panel;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.keystores.keystore.privatekey.IAskPasswordListener;
import com.tordafen.odisia.desktop.resources.Resources;
import com.tordafen.odisia.enterprise.application.OdisiaApplication;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.keystore.KeyStoresException;
import com.tordafen.odisia.enterprise.keystore.ResultCode;
import com.tordafen.odisia.enterprise.protocol.UserInteractionFactory;
import com.tordafen.odisia.enterprise.ui.UserInterface;
import com.tordafen.odisia.enterprise.ui.listener.OdisiaAskPasswordListener;
import com.tordafen.odisia.enterprise.ui.notification.NotificationMessageLevel;
import com.tordafen.odisia.enterprise.ui.styles.Styles;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Root content panel. It shows exactly one OdisiaPanel in CENTER and an optional notification bar
 * at PAGE_START, and it supplies password prompts parented to the application frame.
 */
public class MasterPanel extends JPanel implements UserInteractionFactory {

  private static final long serialVersionUID = 1L;
  private static final LPLogger logger = LPLogger.getLogger(MasterPanel.class);

  /**
   * Excluded from Swing serialization of the panel.
   */
  private transient UserInterface odisiaSignerFrame;

  // To display notification messages
  private JPanel notificationMessagePanel;
  private JTextPane notificationMessageLabel;
  
  private OdisiaPanel currentPanel;

  private JButton closeButton;
  private JButton displayErrorDetailsButton;

  /**
   * Constructor.
   *
   * @param odisiaSignerFrame The Odisia frame.
   */
  public MasterPanel(UserInterface odisiaSignerFrame) {
    this.odisiaSignerFrame = odisiaSignerFrame;

    initComponents();
  }

  private void initComponents() {
    setLayout(new BorderLayout(0, 0));
    // Non-opaque, so the parent's background shows around the child panels.
    setOpaque(false);
  }
  
  /**
   * Returns the Odisia application.
   *
   * @return The Odisia application
   */
  public OdisiaApplication getOdisiaApplication() {
    return odisiaSignerFrame.getOdisiaApplication();
  }
  
  /**
   * Returns a password listener which pops up a window to ask for typed password.
   * 
   * @return Returns the ask password listener.
   */
  @Override
  public IAskPasswordListener createPasswordListener() {
    return new OdisiaAskPasswordListener(getFrameContainer());
  }

  /**
   * Returns the application container window to be used as parent component.
   *
   * @return The container frame
   */
  public Frame getFrameContainer() {
    return odisiaSignerFrame.getFrame();
  }

  /**
   * Returns the Odisia frame.
   *
   * @return The Odisia frame
   */
  public UserInterface getOdisiaFrame() {
    return odisiaSignerFrame;
  }

  /**
   * Displays the next panel.
   *
   * @param nextPanel The panel to be displayed.
   */
  public void displayNextPanel(OdisiaPanel nextPanel) {
    displayNextPanel(nextPanel, true);
  }

  /**
   * Display the next panel, optionally clearing the notification panel.
   *
   * @param nextPanel The panel to be displayed.
   * @param clearNotification Boolean value to indicate if notification panel should be cleared up.
   */
  public void displayNextPanel(OdisiaPanel nextPanel, boolean clearNotification) {
    if (clearNotification) {
      // No repaint is done here because validate and repaint follow once the new panel is in
      // place.
      clearNotification(false);
    }

    // Clear the old panel
    if (currentPanel != null) {
      // BorderLayout does not drop the old CENTER child by itself, so it is removed first to keep
      // a single displayed panel.
      remove(currentPanel);
    }

    // Display the new panel
    add(nextPanel, BorderLayout.CENTER);
    currentPanel = nextPanel;

    // Repaint the whole area
    validate();
    repaint();
  }

  /**
   * Displays the previous panel to the current one.
   */
  public void displayPreviousPanel() {

    // Select the previous one
    if (currentPanel.getPreviousPanel() != null) {

      // Clear notification
      clearNotification(false);

      // Remove the old panel
      remove(currentPanel);

      // Selecting the new current one
      add(currentPanel.getPreviousPanel(), BorderLayout.CENTER);
      // Each panel keeps its own previous link, so repeated calls walk back along the chain and
      // stop at a panel with no previous one. A panel must already be displayed.
      currentPanel = currentPanel.getPreviousPanel();

      // Repaint the center area
      validate();
      repaint();
    }
  }
  
  /**
   * Displays a notification at top panel.
   *
   * @param level The notification level (OK, INFO, WARN, ERROR, FATAL).
   * @param message The notification message.
   */
  public void displayNotification(NotificationMessageLevel level, String message) {
    displayNotification(level, message, null);
  }

  /**
   * Displays a notification at top panel.
   *
   * @param level The notification level (OK, INFO, WARN, ERROR, FATAL).
   * @param message The notification message.
   * @param exception The exception to be logged.
   */
  public void displayNotification(NotificationMessageLevel level, String message, Exception exception) {
    displayNotification(level, message, exception, true);
  }

  /**
   * Displays a notification at top panel.
   *
   * @param level The notification level (OK, INFO, WARN, ERROR, FATAL).
   * @param message The notification message.
   * @param exception The exception to be logged.
   * @param isErrorDetailsButtonDisplayed Is the error details button to be displayed.
   */
  public void displayNotification(NotificationMessageLevel level, String message, Exception exception, boolean isErrorDetailsButtonDisplayed) {
    
    // If keystore exception is because it is canceled, just clear the notification
    if (exception instanceof KeyStoresException) {
      // A keystore cancellation is not treated as an error: any bar is removed and nothing is
      // logged.
      ResultCode errorCode = ((KeyStoresException)exception).getResultCode();
      if(errorCode == ResultCode.RET_CANCEL) {
        clearNotification();
        return;
      }
    }

    // With a null message, the exception text alone is shown.
    String notificationMessage = "";

    // Fill the message
    if (message != null) {
      notificationMessage = message;
    }

    // If has been passed an exception append exception message and logging the exception
    if (exception != null) {
      notificationMessage = appendExceptionMessage(exception, notificationMessage);
    }
    
    // Creating notification panel if needed (the first time)
    boolean isNotificationMessagePanelDisplayed = (notificationMessagePanel != null);
    if (notificationMessagePanel == null) {
      notificationMessagePanel = new JPanel();
      notificationMessagePanel.setLayout(new GridBagLayout());
      notificationMessagePanel.setBackground(Color.orange);
      notificationMessagePanel.setMaximumSize(new Dimension(0, 90));

      notificationMessageLabel = new JTextPane();
      SimpleAttributeSet attribs = new SimpleAttributeSet();
      StyleConstants.setAlignment(attribs, StyleConstants.ALIGN_CENTER);
      Font f = Styles.getFont("notificationMessage");
      StyleConstants.setFontFamily(attribs, f.getFontName());
      StyleConstants.setFontSize(attribs, f.getSize());
      StyleConstants.setForeground(attribs, Styles.getForeground("notificationMessage"));

      notificationMessageLabel.setParagraphAttributes(attribs, true);
      notificationMessageLabel.setAlignmentX(RIGHT_ALIGNMENT);
      notificationMessageLabel.setEditable(false);
      notificationMessageLabel.setFocusable(false);
      notificationMessageLabel.setOpaque(false);

      GridBagConstraints gbcLabel = new GridBagConstraints();
      gbcLabel.gridx = 0;
      gbcLabel.gridy = 0;
      gbcLabel.fill = GridBagConstraints.BOTH;
      gbcLabel.insets = new Insets(6, 20, 6, 5);
      gbcLabel.weightx = 1;
      notificationMessagePanel.add(notificationMessageLabel, gbcLabel);

      closeButton = new JButton();
      closeButton.setIcon(Resources.getCancel1616());
      closeButton.setToolTipText(MessageBundle.getMessage("closeButton.tooltip"));
      closeButton.setPreferredSize(new Dimension(20, 20));
      closeButton.setMaximumSize(new Dimension(20, 20));
      closeButton.setContentAreaFilled(false);
      closeButton.setOpaque(false);
      closeButton.setFocusable(false);
      closeButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      // The close button removes the bar and then repaints and resets the frame size.
      closeButton.addActionListener(e -> clearNotification());

      GridBagConstraints gbcButton = new GridBagConstraints();
      gbcButton.gridx = 1;
      gbcButton.gridy = 0;
      gbcButton.insets = new Insets(6, 0, 6, 20);
      gbcButton.weightx = 0;
      gbcButton.gridheight = GridBagConstraints.REMAINDER;
      notificationMessagePanel.add(closeButton, gbcButton);

      add(notificationMessagePanel, BorderLayout.PAGE_START);
    }

    // Set notification message
    notificationMessageLabel.setText(notificationMessage);

    // Display error details button
    if (displayErrorDetailsButton != null) {
      // At most one details button exists; it is re-added below only for ERROR and FATAL levels.
      notificationMessagePanel.remove(displayErrorDetailsButton);
    }
    notificationMessagePanel.setBackground(getBackgroundColor(level));
    if (isErrorDetailsButtonDisplayed && (level == NotificationMessageLevel.ERROR || level == NotificationMessageLevel.FATAL)) {
      displayErrorDetailsButton();
    }

    // Resize and repaint
    validate();
    repaint();

    // Expand Odisia height as the notification message is a new panel
    if (!isNotificationMessagePanelDisplayed) {
      // The height is read after validate, so it reflects the bar as laid out.
      getOdisiaFrame().expandHeight(notificationMessagePanel.getHeight());
    }
  }

  /**
   * Returns the background color associated to the notification level.
   *
   * @param level The notification level.
   * @return The colour
   */
  private Color getBackgroundColor(NotificationMessageLevel level) {
    // A null level falls back to gray, the same as an unmapped level.
    if (level == null) {
      return Color.GRAY;
    }

    switch(level) {
    case OK:
      return Styles.getBackground("notificationMessage.ok");
    case INFO:
      return Styles.getBackground("notificationMessage.info");
    case WARN:
      return Styles.getBackground("notificationMessage.warn");
    case ERROR:
      return Styles.getBackground("notificationMessage.error");
    case FATAL:
      return Styles.getBackground("notificationMessage.fatal");
    default:
      return Color.GRAY;
    }
  }

  /**
   * Appends a message from exception to original message and logs the exception.
   *
   * @param exception the exception to be logged and appended its message.
   * @param notificationMessage the original formed message.
   * @return A String with the appended message
   */
  private String appendExceptionMessage(Exception exception, String notificationMessage) {
    
    ResultCode errorCode;
    String errorMessage;
    
    if (exception instanceof KeyStoresException) {
      errorCode = ((KeyStoresException)exception).getResultCode();
      // Keystore errors get a localized text from the message bundle; other exceptions show their
      // raw message, or their class name when they have none.
      errorMessage = MessageBundle.getMessage((KeyStoresException)exception);
    } else {
      errorCode = ResultCode.RET_DEFAULT;
      errorMessage = exception.getMessage() != null ? exception.getMessage() : exception.toString();
    }
    
    // Log the error before it is displayed
    logger.error("\nError code: " + errorCode + "\n" + "Error message: " + errorMessage, exception);
    
    String finalMessage = notificationMessage;
    
    // A newline is added only between two parts, e.g. "Signing failed" and "Bad PIN" give "Signing
    // failed\nBad PIN".
    if (notificationMessage.length() > 0) {
      finalMessage += "\n";
    }
    finalMessage += errorMessage;
    
    return finalMessage;
  }

  /**
   * Clears, removing the notification panel.
   */
  public void clearNotification() {
    clearNotification(true);
  }

  /**
   * Clears, removing the notification panel.
   *
   * @param repaint To specify if repaint the application.
   */
  public void clearNotification(boolean repaint) {
    // Nulling the fields makes the next notification rebuild the bar and expand the frame again.
    // The frame size is reset even when no repaint is requested.
    if (notificationMessagePanel != null) {

      // Removing notification panel
      remove(notificationMessagePanel);
      notificationMessageLabel = null;
      notificationMessagePanel = null;
      displayErrorDetailsButton = null;

      // Repainting
      if (repaint) {
        validate();
        repaint();
      }

      // Resizing to initial size
      getOdisiaFrame().resetSize();

    }
  }

  /**
   * Displays the error details button.
   */
  private void displayErrorDetailsButton() {
    displayErrorDetailsButton = new JButton();
    displayErrorDetailsButton.setPreferredSize(new Dimension(20, 20));
    displayErrorDetailsButton.setMaximumSize(new Dimension(20, 20));
    displayErrorDetailsButton.setIcon(Resources.getErrorDetails1616());
    displayErrorDetailsButton.setToolTipText(MessageBundle.getMessage("displayErrorDetailsButton.tooltip"));
    displayErrorDetailsButton.setContentAreaFilled(false);
    displayErrorDetailsButton.setOpaque(false);
    displayErrorDetailsButton.setFocusable(false);
    displayErrorDetailsButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    displayErrorDetailsButton.addActionListener(event -> {
      // The bar is cleared first. The details panel gets the current panel as its previous one, so
      // going back returns to it.
      clearNotification(false);

      ErrorDetailsPanel errorDetailsPanel = new ErrorDetailsPanel(MasterPanel.this, currentPanel);
      displayNextPanel(errorDetailsPanel);
    });

    GridBagConstraints gbcDisplayErrorDetailsButton = new GridBagConstraints();
    gbcDisplayErrorDetailsButton.gridx = 1;
    gbcDisplayErrorDetailsButton.gridy = 0;
    gbcDisplayErrorDetailsButton.insets = new Insets(5, 5, 5, 3);
    gbcDisplayErrorDetailsButton.weightx = 0;
    gbcDisplayErrorDetailsButton.gridheight = GridBagConstraints.REMAINDER;
    // The details button takes column 1, where the close button was first placed.
    notificationMessagePanel.add(displayErrorDetailsButton, gbcDisplayErrorDetailsButton);

    remove(closeButton);
    // Adding closeButton again with these constraints moves it to column 2, to the right of the
    // details button.
    GridBagConstraints gbcCloseButton = new GridBagConstraints();
    gbcCloseButton.gridx = 2;
    gbcCloseButton.gridy = 0;
    gbcCloseButton.insets = new Insets(5, 3, 5, 15);
    gbcCloseButton.weightx = 0;
    gbcCloseButton.gridheight = GridBagConstraints.REMAINDER;
    gbcCloseButton.gridwidth = GridBagConstraints.REMAINDER;
    notificationMessagePanel.add(closeButton, gbcCloseButton);
  }
}
