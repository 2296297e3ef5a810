/*
 * Renders the request-manager summary at the top of the signing screen: who asked for the
 * signature and how many files are to be signed, with a button that opens the transaction details.
 * The constructor stores the request, client, documents and application, then builds the
 * components immediately. The file count is the sum of part counts over all documents. The details
 * panel is opened with the enclosing SignTransactionPanel as its previous panel, not with this
 * view.
 */
package com.tordafen.odisia.enterprise.ui.panel;

import com.tordafen.odisia.desktop.resources.Resources;
import com.tordafen.odisia.em.api.clients.ClientDto;
import com.tordafen.odisia.enterprise.application.OdisiaApplication;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.ui.styles.Styles;
import com.tordafen.odisia.rm.api.documents.DocumentDto;
import com.tordafen.odisia.rm.api.requests.RequestDto;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class SignTransactionRequestManagerViewPanel extends OdisiaPanel {

  private static final long serialVersionUID = 1L;

  private transient RequestDto signatureRequest;
  private transient ClientDto client;
  private transient List<DocumentDto> documents;
  private transient OdisiaApplication odisiaApplication;

  /**
   * The enclosing sign panel, kept only to be passed as the previous panel of
   * TransactionDetailsPanel.
   */
  private SignTransactionPanel signTransactionPanel;

  public SignTransactionRequestManagerViewPanel(MasterPanel masterPanel,
      OdisiaPanel previousPanel, RequestDto signatureRequest,
      ClientDto client, List<DocumentDto> documents,
      OdisiaApplication odisiaApplication,
      SignTransactionPanel signTransactionPanel) {
    super(masterPanel, previousPanel);

    this.signatureRequest = signatureRequest;
    this.client = client;
    this.documents = documents;
    this.odisiaApplication = odisiaApplication;
    this.signTransactionPanel = signTransactionPanel;

    initComponents();
  }

  private void initComponents() {

    setOpaque(true);
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    String clientNameText;

    // In a test version the requester name is replaced by a fixed evaluation label, and client and
    // request are not consulted for the name.
    if (odisiaApplication.isTestVersion()) {

      clientNameText = MessageBundle.getMessage("client.name.evaluation");

    } else {

      clientNameText = odisiaApplication.getSignatureRequesterName(client,
          signatureRequest);
    }

    final JTextPane clientName = new JTextPane();

    final SimpleAttributeSet attribsClientName = new SimpleAttributeSet();
    StyleConstants.setAlignment(attribsClientName, StyleConstants.ALIGN_CENTER);
    final Font fontClientName = Styles.getFont("clientName");
    // The style font's family and size are copied into the paragraph attributes, together with
    // centering, bold and colour, and then applied to the whole pane with replace set to true.
    StyleConstants.setFontFamily(attribsClientName, fontClientName.getFontName());
    StyleConstants.setFontSize(attribsClientName, fontClientName.getSize());
    StyleConstants.setBold(attribsClientName, true);
    StyleConstants.setForeground(attribsClientName, Styles.getForeground("clientName"));
    clientName.setParagraphAttributes(attribsClientName, true);

    clientName.setEditable(false);
    clientName.setFocusable(false);
    clientName.setOpaque(true);
    clientName.setBackground(Color.WHITE);
    clientName.setText(clientNameText);

    add(clientName);

    final JPanel transactionTextAndDetailsPanel = new JPanel();
    transactionTextAndDetailsPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    transactionTextAndDetailsPanel.setOpaque(false);

    final JTextPane transactionText = new JTextPane();

    final SimpleAttributeSet attribs = new SimpleAttributeSet();
    StyleConstants.setAlignment(attribs, StyleConstants.ALIGN_CENTER);
    final Font font = Styles.getFont("transactionText");
    StyleConstants.setFontFamily(attribs, font.getFontName());
    StyleConstants.setFontSize(attribs, font.getSize());
    StyleConstants.setForeground(attribs, Styles.getForeground("transactionText"));
    transactionText.setParagraphAttributes(attribs, true);

    transactionText.setEditable(false);
    transactionText.setFocusable(false);
    transactionText.setOpaque(false);
    transactionText.setText(createFileCountText());

    transactionTextAndDetailsPanel.add(transactionText);

    final JButton transactionDetailsButton = new JButton(
        Resources.getQuestion1616());
    transactionDetailsButton.setToolTipText(
        MessageBundle.getMessage("transactionDetails.tooltip"));
    transactionDetailsButton.setBorderPainted(false);
    transactionDetailsButton.setFocusPainted(false);
    transactionDetailsButton
        .setBorder(BorderFactory.createLineBorder(Color.RED));
    transactionDetailsButton.setContentAreaFilled(false);
    transactionDetailsButton
        .setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    transactionDetailsButton
        .addActionListener(actionEvent -> displayTransactionDetailsPanel());
    transactionDetailsButton.setOpaque(false);

    transactionTextAndDetailsPanel.add(transactionDetailsButton);

    add(transactionTextAndDetailsPanel);
  }

  private String createFileCountText() {
    final int filesCount = computeFileCount();
    // Only a count of exactly one uses the singular message. Zero and every larger count use the
    // plural pattern; for example, 0 is formatted into it as 0.
    if (filesCount == 1) {

      return MessageBundle.getMessage("transaction.text.one.document");

    } else {

      // MessageFormat fills the pattern's argument with the count using the default locale's
      // number format, so a count of 1234 may appear with grouping, such as 1,234.
      return MessageFormat.format(
          MessageBundle.getMessage("transaction.text.many.documents"),
          filesCount);
    }
  }

  /**
   * Adds one for each part of each document, which equals the sum of getParts().size(). For
   * example, documents with 2 and 3 parts give 5, and an empty document list gives 0.
   */
  private int computeFileCount() {

    int filesCount = 0;

    for (int i = 0; i < documents.size(); i++) {

      for (int j = 0; j < documents.get(i).getParts().size(); j++) {
        filesCount++;
      }
    }

    return filesCount;
  }

  /**
   * TransactionDetailsPanel receives signTransactionPanel, not this view, as its previous panel,
   * along with the same request, client and documents.
   */
  private void displayTransactionDetailsPanel() {

    masterPanel.displayNextPanel(
        new TransactionDetailsPanel(masterPanel, signTransactionPanel,
            signatureRequest, client, documents));
  }
}
