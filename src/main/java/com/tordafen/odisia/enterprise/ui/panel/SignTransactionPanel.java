/*
 * Builds the signing screen: a summary of what will be signed for the current mode, a certificate
 * picker, and sign and cancel controls. Each of the two constructors fills either the
 * request-manager fields or the broker fields and builds a keystore configuration from them. It
 * then lays out the components and hands the picker panel to a KeystoresComboBoxManager. Pressing
 * sign runs a chain of checks on the chosen certificate and, when they pass, opens a
 * SignInProgressPanel that receives the same combo box manager. Cancel either exits the frame or
 * asks for confirmation, depending on the application's mode.
 */
package com.tordafen.odisia.enterprise.ui.panel;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.keystores.keystore.privatekey.KeyEntry;
import com.tordafen.lpcertfilter.engine.FilteringContextException;
import com.tordafen.odisia.broker.api.file.FileDto;
import com.tordafen.odisia.broker.api.transaction.TransactionDto;
import com.tordafen.odisia.desktop.resources.Resources;
import com.tordafen.odisia.em.api.clients.ClientDto;
import com.tordafen.odisia.enterprise.error.OdisiaException;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.keystore.BrokerKeystoreConfigurationHolder;
import com.tordafen.odisia.enterprise.keystore.KeystoreConfigurationHolder;
import com.tordafen.odisia.enterprise.keystore.KeystoresComboBoxConfig;
import com.tordafen.odisia.enterprise.keystore.KeystoresComboBoxManager;
import com.tordafen.odisia.enterprise.keystore.LEKeystoreConfigurationHolder;
import com.tordafen.odisia.enterprise.ui.components.InternalButton;
import com.tordafen.odisia.enterprise.ui.components.OdisiaComboBoxUI;
import com.tordafen.odisia.enterprise.ui.components.OdisiaLink;
import com.tordafen.odisia.enterprise.ui.notification.NotificationMessageLevel;
import com.tordafen.odisia.enterprise.ui.styles.Styles;
import com.tordafen.odisia.enterprise.ui.styles.UIUtils;
import com.tordafen.odisia.rm.api.documents.DocumentDto;
import com.tordafen.odisia.rm.api.requests.RequestDto;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * Which set of fields is filled depends on the constructor, but initComponents, addCancelLink,
 * sign and cancel branch on the application's isRequestManager flag. A caller must therefore use
 * the constructor that matches that flag; the fields for the other mode stay null.
 */
public class SignTransactionPanel extends OdisiaPanel {

  private static final long serialVersionUID = 1L;

  private static final LPLogger logger = LPLogger
      .getLogger(SignTransactionPanel.class);

  private transient RequestDto signatureRequest;
  private transient ClientDto client;
  private transient List<DocumentDto> documents;

  /**
   * Broker-mode inputs. Only the first transaction drives the keystore configuration and the view
   * panel, while the whole list goes to the progress and cancel panels.
   */
  private transient List<TransactionDto> brokerSignTransactions;
  private transient List<FileDto> brokerFilesToSign;

  private transient KeystoresComboBoxConfig keystoresComboBoxConfig;

  private transient KeystoresComboBoxManager keystoresComboBoxManager;
  private JPanel keystoresComboBoxPanel;

  private JCheckBox confirmationCheckBox;

  private boolean isConsentInfoDisplayed;

  /**
   * Key entry used by the previous request-manager sign attempt on this panel instance, so
   * isSelectedKeyEntryChanged can tell whether the user picked a different entry; null until the
   * first such attempt.
   */
  private transient KeyEntry previousSelectedKeyEntry = null;

  /**
   * SignTransactionPanel constructor for request manager mode.
   *
   * @param masterPanel
   * @param previousPanel
   * @param signatureRequest
   * @param client
   * @param documents
   * @throws OdisiaException
   * @throws FilteringContextException
   */
  public SignTransactionPanel(MasterPanel masterPanel,
      OdisiaPanel previousPanel, RequestDto signatureRequest, ClientDto client,
      List<DocumentDto> documents)
      throws OdisiaException, FilteringContextException {
    super(masterPanel, previousPanel);

    this.signatureRequest = signatureRequest;
    this.client = client;
    this.documents = documents;

    // Request-manager mode derives the keystore configuration from the signature request and the
    // client.
    final KeystoreConfigurationHolder keystoreConfigurationHolder = new LEKeystoreConfigurationHolder(
        signatureRequest, client);

    // Both modes pair the holder with the application's short-operation network parameters;
    // initKeyStoresComboBoxManager later reads the certificate filter from this config.
    this.keystoresComboBoxConfig = new KeystoresComboBoxConfig(
        masterPanel.getOdisiaApplication()
            .getShortOperationNetworkParameters(),
        keystoreConfigurationHolder);

    // initComponents must run first because it creates keystoresComboBoxPanel, which
    // initKeyStoresComboBoxManager hands to the manager; in the reverse order the manager would
    // receive null.
    initComponents();
    initKeyStoresComboBoxManager();

  }

  /**
   * SignTransactionPanel constructor for broker mode.
   *
   * @param masterPanel
   * @param previousPanel
   * @param brokerSignTransactions
   * @param brokerFilesToSign
   * @throws OdisiaException
   * @throws FilteringContextException
   */
  public SignTransactionPanel(MasterPanel masterPanel,
      OdisiaPanel previousPanel,
      List<TransactionDto> brokerSignTransactions, List<FileDto> brokerFilesToSign)
      throws OdisiaException, FilteringContextException {
    super(masterPanel, previousPanel);

    this.brokerSignTransactions = brokerSignTransactions;
    this.brokerFilesToSign = brokerFilesToSign;

    // Only the first transaction's local certificate control configures the keystores. The list
    // must hold at least one transaction, or get(0) throws IndexOutOfBoundsException before any
    // component is built.
    final KeystoreConfigurationHolder keystoreConfigurationHolder = new BrokerKeystoreConfigurationHolder(
        brokerSignTransactions.get(0).getLocalCertificateControl());

    this.keystoresComboBoxConfig = new KeystoresComboBoxConfig(
        masterPanel.getOdisiaApplication()
            .getShortOperationNetworkParameters(),
        keystoreConfigurationHolder);

    initComponents();
    initKeyStoresComboBoxManager();
  }

  /**
   * Creates the manager over the frame container and the picker panel built in initComponents,
   * then initialises it from the stored config.
   */
  private void initKeyStoresComboBoxManager() {
    keystoresComboBoxManager = new KeystoresComboBoxManager(
        masterPanel.getFrameContainer(), keystoresComboBoxPanel);
    keystoresComboBoxManager.init(keystoresComboBoxConfig);

    // A filter and its expression are installed only when the configuration supplies one;
    // otherwise no key entry filter is set here.
    if (keystoresComboBoxConfig.getCertFilter() != null) {
      keystoresComboBoxManager
          .setKeyEntriesFilter(keystoresComboBoxConfig.getCertFilter());
      keystoresComboBoxManager.setKeyEntriesFilterExpression(
          keystoresComboBoxConfig.getCertFilterExpression());
    }
  }

  private void initComponents() {

    // Set default combo box UI.
    UIManager.put("ComboBoxUI", OdisiaComboBoxUI.class.getName());

    // The UIManager.put above is global, so combo boxes created afterwards anywhere in the
    // application default to OdisiaComboBoxUI. The panel stacks its parts in GridBag column 1: row
    // 1 holds the summary, row 2 the identity header, row 3 the certificate picker and row 6 the
    // buttons.
    setLayout(new GridBagLayout());

    // Sign Transaction View Panel
    //===========================================================================
    final GridBagConstraints gbcSignTransactionViewPanel = new GridBagConstraints();

    gbcSignTransactionViewPanel.gridx = 1;
    gbcSignTransactionViewPanel.gridy = 1;
    gbcSignTransactionViewPanel.weightx = 1;
    gbcSignTransactionViewPanel.anchor = GridBagConstraints.NORTH;
    gbcSignTransactionViewPanel.fill = GridBagConstraints.BOTH;

    // The view is chosen by the application's mode, not by which constructor ran; each branch
    // reads only the fields set by its matching constructor.
    if (masterPanel.getOdisiaApplication().isRequestManager()) {

      // Request manager mode

      SignTransactionRequestManagerViewPanel signTransactionViewPanel = new SignTransactionRequestManagerViewPanel(
          masterPanel, previousPanel, signatureRequest, client, documents,
          masterPanel.getOdisiaApplication(), this);

      gbcSignTransactionViewPanel.insets = new Insets(15, 0, 5, 0);

      add(signTransactionViewPanel, gbcSignTransactionViewPanel);

    } else {

      // Broker mode

      SignTransactionBrokerViewPanel signTransactionViewPanel = new SignTransactionBrokerViewPanel(
          masterPanel, previousPanel, brokerSignTransactions.get(0),
          brokerFilesToSign, masterPanel.getOdisiaApplication(), this);

      gbcSignTransactionViewPanel.insets = new Insets(5, 0, 0, 0);

      add(signTransactionViewPanel, gbcSignTransactionViewPanel);

    }

    // identity panel
    //===========================================================================

    final JPanel identityPanel = new JPanel();
    identityPanel.setOpaque(false);
    identityPanel.setLayout(new GridBagLayout());
    // The header has a fixed 25 px height. Its preferred width of 0 lets the HORIZONTAL fill set
    // in gbcIdentityPanel decide the real width.
    identityPanel.setPreferredSize(new Dimension(0, 25));
    identityPanel.setMaximumSize(new Dimension(0, 25));
    identityPanel.setBorder(new EmptyBorder(0, 25, 0, 25));

    // A read-only, non-focusable, transparent text area acts as a wrapping label, so a long
    // localized title breaks at word boundaries.
    final JTextArea certSelectionTitleTextArea = new JTextArea();
    certSelectionTitleTextArea.setEditable(false);
    certSelectionTitleTextArea.setFocusable(false);
    certSelectionTitleTextArea.setOpaque(false);
    certSelectionTitleTextArea.setLineWrap(true);
    certSelectionTitleTextArea.setWrapStyleWord(true);
    certSelectionTitleTextArea.setFont(Styles.getFont("center.title"));
    certSelectionTitleTextArea
        .setForeground(Styles.getForeground("center.title"));
    certSelectionTitleTextArea
        .setText(MessageBundle.getMessage("lblIdentite"));

    final GridBagConstraints gbcCertSelectionTitleTextArea = new GridBagConstraints();

    gbcCertSelectionTitleTextArea.gridx = 1;
    gbcCertSelectionTitleTextArea.gridy = 1;
    gbcCertSelectionTitleTextArea.fill = GridBagConstraints.HORIZONTAL;
    // Only the title has weightx 1, so it absorbs spare width and keeps the two icon buttons in
    // columns 2 and 3 at the right edge.
    gbcCertSelectionTitleTextArea.weightx = 1;
    gbcCertSelectionTitleTextArea.anchor = GridBagConstraints.LINE_START;

    identityPanel.add(certSelectionTitleTextArea,
        gbcCertSelectionTitleTextArea);

    final JButton certDetailsButton = new JButton(Resources.getCertDetails1616());
    certDetailsButton
        .setToolTipText(MessageBundle.getMessage("certDetails.tooltip"));
    certDetailsButton.setBorderPainted(false);
    certDetailsButton.setFocusPainted(false);
    certDetailsButton.setBorder(
        BorderFactory.createMatteBorder(0, 5, 0, 0, Color.white));
    certDetailsButton.setContentAreaFilled(false);
    certDetailsButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    // Opens details for the currently selected key entry; displayCertificateDetailsPanel does
    // nothing when the list is empty or nothing is selected.
    certDetailsButton
        .addActionListener(actionEvent -> displayCertificateDetailsPanel());

    final GridBagConstraints gbcCertDetailsButton = new GridBagConstraints();

    gbcCertDetailsButton.gridx = 2;
    gbcCertDetailsButton.gridy = 1;
    gbcCertDetailsButton.fill = GridBagConstraints.NONE;
    gbcCertDetailsButton.weightx = 0;

    identityPanel.add(certDetailsButton, gbcCertDetailsButton);

    final JButton refreshKeystoresComboboxButton = new JButton(
        Resources.getRefresh1616());
    refreshKeystoresComboboxButton.setToolTipText(
        MessageBundle.getMessage("refreshKeystoresCombobox.tooltip"));
    refreshKeystoresComboboxButton.setBorderPainted(false);
    refreshKeystoresComboboxButton.setFocusPainted(false);
    refreshKeystoresComboboxButton.setBorder(
        BorderFactory.createMatteBorder(0, 5, 0, 5, Color.white));
    refreshKeystoresComboboxButton.setContentAreaFilled(false);
    refreshKeystoresComboboxButton
        .setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    refreshKeystoresComboboxButton
        .addActionListener(actionEvent -> refreshKeystoresCombobox());

    final GridBagConstraints gbcRefreshKeystoresComboboxButton = new GridBagConstraints();

    gbcRefreshKeystoresComboboxButton.gridx = 3;
    gbcRefreshKeystoresComboboxButton.gridy = 1;
    gbcRefreshKeystoresComboboxButton.fill = GridBagConstraints.NONE;
    gbcRefreshKeystoresComboboxButton.insets = new Insets(0, 5, 0, 0);
    gbcRefreshKeystoresComboboxButton.weightx = 0;

    identityPanel.add(refreshKeystoresComboboxButton,
        gbcRefreshKeystoresComboboxButton);

    GridBagConstraints gbcIdentityPanel = new GridBagConstraints();

    gbcIdentityPanel.gridx = 1;
    gbcIdentityPanel.gridy = 2;
    gbcIdentityPanel.fill = GridBagConstraints.HORIZONTAL;
    gbcIdentityPanel.insets = new Insets(20, 0, 4, 0);

    add(identityPanel, gbcIdentityPanel);

    // Certificate selection panel (certificateList contains in keyStoresComboboxPanel below)
    //===========================================================================

    keystoresComboBoxPanel = new JPanel();

    // The picker area keeps at least 50 px of height. It is left empty here and handed to
    // KeystoresComboBoxManager in initKeyStoresComboBoxManager.
    keystoresComboBoxPanel.setPreferredSize(new Dimension(0, 50));
    keystoresComboBoxPanel.setMinimumSize(new Dimension(0, 50));
    keystoresComboBoxPanel.setBorder(new EmptyBorder(0, 24, 0, 24));
    keystoresComboBoxPanel
        .setLayout(new BoxLayout(keystoresComboBoxPanel, BoxLayout.PAGE_AXIS));
    keystoresComboBoxPanel.setOpaque(false);
    keystoresComboBoxPanel
        .setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

    final GridBagConstraints gbcCertificateSelectionPanel = new GridBagConstraints();

    gbcCertificateSelectionPanel.gridx = 1;
    gbcCertificateSelectionPanel.gridy = 3;
    gbcCertificateSelectionPanel.weightx = 1;
    gbcCertificateSelectionPanel.fill = GridBagConstraints.HORIZONTAL;

    add(keystoresComboBoxPanel, gbcCertificateSelectionPanel);

    // Buttons panel
    //===========================================================================

    JPanel buttonsPanel = null;

    // Both modes use the same sign-button text from BrokerSignTransactionDefaults.
    final String signButtonText = BrokerSignTransactionDefaults.SIGN_BUTTON_TEXT;

    final InternalButton signButton = new InternalButton(signButtonText,
        Styles.getBackground("center.signButton"));
    signButton.setForeground(Styles.getForeground("center.signButton"));
    signButton.setFont(Styles.getFont("center.signButton"));
    signButton.setOpaque(false);
    signButton.setFocusable(false);
    signButton.setContentAreaFilled(false);
    signButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    signButton.setPreferredSize(new Dimension(0, 60));
    signButton.setMinimumSize(new Dimension(0, 60));
    signButton.addActionListener(actionEvent -> sign());

    // One row of two equal cells with 10 px gaps; the cancel link is added first, so it sits to
    // the left of the sign button.
    buttonsPanel = new JPanel(new GridLayout(1, 2, 10, 10));
    buttonsPanel.setBorder(new EmptyBorder(0, 25, 0, 25));

    addCancelLink(buttonsPanel);

    buttonsPanel.add(signButton);

    buttonsPanel.setFocusable(false);
    buttonsPanel.setOpaque(false);

    final GridBagConstraints gbcButtonsPanel = new GridBagConstraints();
    gbcButtonsPanel.gridx = 1;
    gbcButtonsPanel.gridy = 6;
    gbcButtonsPanel.fill = GridBagConstraints.BOTH;
    // The 33 px top inset separates the buttons from the picker in row 3.
    gbcButtonsPanel.insets = new Insets(33, 0, 0, 0);

    add(buttonsPanel, gbcButtonsPanel);

    UIUtils.addSpacer(this, 7);
  }

  private void addCancelLink(JPanel buttonsPanel) {
    final String cancelLinkText;

    // The link text matches what cancel() does in each mode: close in request-manager mode, where
    // the frame exits, and cancel in broker mode, where a confirmation panel opens.
    if (masterPanel.getOdisiaApplication().isRequestManager()) {
      cancelLinkText = BrokerSignTransactionDefaults.CLOSE_BUTTON_TEXT;
    } else {
      cancelLinkText = BrokerSignTransactionDefaults.CANCEL_BUTTON_TEXT;
    }

    final OdisiaLink cancelLink = new OdisiaLink(cancelLinkText,
        "center.cancelLink");
    cancelLink.setHorizontalAlignment(SwingConstants.CENTER);
    cancelLink.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        cancel();
      }
    });

    buttonsPanel.add(cancelLink);
  }

  /**
   * Shows a CertificateDetailsPanel for the selected entry, with this panel as its previous panel.
   * An empty list or a null selection does nothing without any message, and any exception,
   * including one thrown while reading the selection, becomes an error notification.
   */
  private void displayCertificateDetailsPanel() {
    try {
      if (keystoresComboBoxManager.getCertificateListSize() > 0) {
        final KeyEntry selectedKeyEntry = keystoresComboBoxManager
            .getSelectedKeyEntry();
        if (selectedKeyEntry != null) {

          CertificateDetailsPanel certificateDetailsPanel = new CertificateDetailsPanel(
              masterPanel, this, selectedKeyEntry);
          masterPanel.displayNextPanel(certificateDetailsPanel);
        }
      }
    } catch (Exception exception) {
      masterPanel.displayNotification(NotificationMessageLevel.ERROR,
          MessageBundle.getMessage("certDetails.error"), exception);
    }
  }

  /**
   * Shows a wait cursor on this panel while the manager reloads the certificate list. The finally
   * block restores the default cursor even when the reload fails, and a failure is shown as an
   * error notification with no message text.
   */
  private void refreshKeystoresCombobox() {
    try {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      keystoresComboBoxManager.refreshCertificateList();

    } catch (Exception exception) {
      masterPanel.displayNotification(NotificationMessageLevel.ERROR, null,
          exception);
    } finally {

      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * Each failing guard shows a warning notification and returns before anything else happens. Only
   * after a certificate list exists and a certificate is selected does the key-usage check run and
   * the progress panel open.
   */
  private void sign() {

    if (isConsentInfoDisplayed && !confirmationCheckBox.isSelected()) {

      masterPanel.displayNotification(NotificationMessageLevel.WARN,
          MessageBundle.getMessage("lblConfirmation"));

      return;
    }

    if (keystoresComboBoxManager.getCertificateListSize() == 0) {

      masterPanel.displayNotification(NotificationMessageLevel.WARN,
          MessageBundle.getMessage("no.certificate"));

      return;
    }

    if (keystoresComboBoxManager.getSelectedCertificate() == null) {

      masterPanel.displayNotification(NotificationMessageLevel.WARN,
          MessageBundle.getMessage("sigining.certificate.not.selected"));

      return;
    }

    try {
      final KeyEntry currentSelectedKeyEntry = keystoresComboBoxManager
          .getSelectedKeyEntry();
      final X509Certificate selectedCertificate = currentSelectedKeyEntry
          .getCertificate();
      // getKeyUsage returns null when the certificate has no KeyUsage extension, and then no
      // prompt appears. Index 1 is the nonRepudiation (contentCommitment) bit, so a certificate
      // that has the extension without that bit triggers the Yes/No warning.
      final boolean[] keyUsages = selectedCertificate.getKeyUsage();

      if (keyUsages != null && !keyUsages[1]) {
        final JLabel label = new JLabel(
            MessageBundle.getMessage("warning.certificate.not.for.signature"));
        label.setFont(Styles.getFont("description.label"));
        label.setForeground(Styles.getForeground("description.label"));
        label.setBorder(new EmptyBorder(5, 5, 12, 10));

        final int response = JOptionPane.showConfirmDialog(this, label,
            MessageBundle.getMessage("frame.title"),
            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

        // Any answer other than Yes, including closing the dialog, stops signing.
        if (response != JOptionPane.YES_OPTION) {
          // do not continue
          return;
        }
      }
    } catch (Exception exception) {
      // A failure anywhere in this check is only logged, and signing continues as if the
      // certificate had passed.
      logger.warn(
          "Error while trying to display popup telling the user that chosen certificate is not for signature!",
          exception);
    }

    if (masterPanel.getOdisiaApplication().isRequestManager()) {

      // Evaluated just before leaving the panel, so previousSelectedKeyEntry records the entry of
      // each request-manager sign attempt; broker mode never updates it.
      final boolean hasSelectedKeyEntryChanged = isSelectedKeyEntryChanged();

      masterPanel.displayNextPanel(
          new SignInProgressPanel(masterPanel, this, documents,
              keystoresComboBoxManager, hasSelectedKeyEntryChanged));
    } else {
      // Broker mode passes the full transaction and file lists. In both modes the progress panel
      // receives the manager that holds the current selection.
      masterPanel.displayNextPanel(
          new SignInProgressPanel(masterPanel, this, brokerSignTransactions,
              brokerFilesToSign, keystoresComboBoxManager));
    }
  }

  /**
   * Compares the selected entry with the one from the previous call by reference, not with equals,
   * then records the current entry. Example: a first sign with entry A returns false because
   * nothing was recorded; coming back and signing with B returns true; signing with B again
   * returns false. On any exception it returns true and leaves the recorded entry unchanged.
   */
  private boolean isSelectedKeyEntryChanged() {

    boolean hasSelectedKeyEntryChanged = false;

    try {

      final KeyEntry currentSelectedKeyEntry = keystoresComboBoxManager
          .getSelectedKeyEntry();
      if (previousSelectedKeyEntry != null) {
        hasSelectedKeyEntryChanged = currentSelectedKeyEntry != previousSelectedKeyEntry;
      }

      previousSelectedKeyEntry = currentSelectedKeyEntry;

    } catch (Exception exception) {
      logger.warn(
          "Error while calculating hasSelectedKeyEntryChanged, so consider that is True.",
          exception);
      hasSelectedKeyEntryChanged = true;
    }

    return hasSelectedKeyEntryChanged;
  }

  /**
   * Request-manager mode calls exit on the application frame at once. Broker mode opens a
   * CancelConfirmPanel with this panel as its previous panel and the transaction list.
   */
  private void cancel() {

    if (masterPanel.getOdisiaApplication().isRequestManager()) {

      masterPanel.getOdisiaFrame().exit();
    } else {

      masterPanel.displayNextPanel(
          new CancelConfirmPanel(masterPanel, this, brokerSignTransactions));
    }
  }

}
