/*
 * Shows the requester and identifier of a pending signature, a scrollable list of the files to be
 * signed, and a back button. Data comes from one of two sources: a request with its client and
 * documents, or a broker transaction with its files. Each constructor fills only its own source's
 * fields. initComponents picks the source from the application's isRequestManager flag, so that
 * flag must match the constructor used, or the other source's null fields are dereferenced.
 * Details go at the top of a BorderLayout, the list in the centre and the button at the bottom.
 */
package com.tordafen.odisia.enterprise.ui.panel;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.odisia.broker.api.file.FileDto;
import com.tordafen.odisia.broker.api.transaction.TransactionDto;
import com.tordafen.odisia.em.api.clients.ClientDto;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.ui.components.FileToSign;
import com.tordafen.odisia.enterprise.ui.components.FilesToSignListItem;
import com.tordafen.odisia.enterprise.ui.components.InternalButton;
import com.tordafen.odisia.enterprise.ui.styles.Styles;
import com.tordafen.odisia.rm.api.documents.DocumentDto;
import com.tordafen.odisia.rm.api.requests.RequestDto;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * This panel displays information about the requested signature transaction.
 **/
public class TransactionDetailsPanel extends OdisiaPanel {

    private static final LPLogger logger = LPLogger.getLogger(TransactionDetailsPanel.class);

    private static final long serialVersionUID = 1L;

    /**
     * Set only by the request constructor and read only in request manager mode.
     */
    private transient RequestDto signatureRequest;
    private transient ClientDto client;
    private transient List<DocumentDto> documents;

    /**
     * Set only by the broker constructor and read only outside request manager mode.
     */
    private transient TransactionDto brokerSignTransaction;
    private transient List<FileDto> brokerFilesToSign;


    public TransactionDetailsPanel(MasterPanel masterPanel, OdisiaPanel previousPanel, RequestDto signatureRequest, ClientDto client, List<DocumentDto> documents) {
        super(masterPanel, previousPanel);
        this.signatureRequest = signatureRequest;
        this.client = client;
        this.documents = documents;

        // An exception while building the components is logged, not thrown, so the caller still
        // gets the panel, possibly only partly built.
        try {
            initComponents();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

    public TransactionDetailsPanel(MasterPanel masterPanel,
                                   OdisiaPanel previousPanel,
                                   TransactionDto brokerSignTransaction,
                                   List<FileDto> brokerFilesToSign) {
        super(masterPanel, previousPanel);
        this.brokerSignTransaction = brokerSignTransaction;
        this.brokerFilesToSign = brokerFilesToSign;

        // Unlike the request constructor, this one lets exceptions from building the components
        // reach the caller.
        initComponents();
    }


    private void initComponents() {
        // A 20-pixel vertical gap separates the details, the file list and the footer, and a
        // 31-pixel empty border pads the left and right sides.
        setLayout(new BorderLayout(0, 20));
        setBorder(new EmptyBorder(5, 31, 5, 31));

        // Both flags are read once and passed to the helpers, so for this panel the mode decides
        // every branch below.
        boolean isRequestManager = masterPanel.getOdisiaApplication().isRequestManager();
        boolean isTestVersion = masterPanel.getOdisiaApplication().isTestVersion();

        // Transaction details panel
        JPanel transactionDetailsPanel = new JPanel();
        transactionDetailsPanel.setLayout(new GridBagLayout());
        transactionDetailsPanel.setBackground(Color.WHITE);

        // Labels and values are JTextAreas made read-only, unfocusable and transparent so they
        // look like labels, while the values can still wrap long text over several lines.
        JTextArea requesterLabel = new JTextArea(MessageBundle.getMessage("transactionRequester"));
        requesterLabel.setFont(Styles.getFont("description.label"));
        requesterLabel.setForeground(Styles.getForeground("description.label"));
        requesterLabel.setEditable(false);
        requesterLabel.setFocusable(false);
        requesterLabel.setOpaque(false);
        GridBagConstraints gbcRequesterLabel = new GridBagConstraints();
        gbcRequesterLabel.gridx = 1;
        gbcRequesterLabel.gridy = 1;
        gbcRequesterLabel.fill = GridBagConstraints.BOTH;
        gbcRequesterLabel.insets = new Insets(15, 0, 0, 0);
        // Labels in column 1 have weight 0 and values in column 2 have weight 1, so any extra
        // width goes to the values; REMAINDER makes each value close its row.
        gbcRequesterLabel.weightx = 0.0;
        transactionDetailsPanel.add(requesterLabel, gbcRequesterLabel);

        JTextArea requesterValue = new JTextArea(createRequesterText(isTestVersion, isRequestManager));
        requesterValue.setFont(Styles.getFont("description.value"));
        requesterValue.setForeground(Styles.getForeground("description.value"));
        requesterValue.setEditable(false);
        requesterValue.setFocusable(false);
        requesterValue.setOpaque(false);
        requesterValue.setLineWrap(true);
        requesterValue.setWrapStyleWord(true);
        GridBagConstraints gbcRequesterValue = new GridBagConstraints();
        gbcRequesterValue.gridx = 2;
        gbcRequesterValue.gridy = 1;
        gbcRequesterValue.fill = GridBagConstraints.BOTH;
        gbcRequesterValue.insets = new Insets(15, 5, 0, 5);
        gbcRequesterValue.weightx = 1.0;
        gbcRequesterValue.gridwidth = GridBagConstraints.REMAINDER;
        transactionDetailsPanel.add(requesterValue, gbcRequesterValue);

        // In request manager mode the second row shows the request id under its label, otherwise
        // it shows the broker transaction's name under a name label.
        JTextArea requestIdLabel = new JTextArea(MessageBundle.getMessage(isRequestManager ? "requestId" : "transactionName"));
        requestIdLabel.setFont(Styles.getFont("description.label"));
        requestIdLabel.setForeground(Styles.getForeground("description.label"));
        requestIdLabel.setEditable(false);
        requestIdLabel.setFocusable(false);
        requestIdLabel.setOpaque(false);
        GridBagConstraints gbcRequestIdLabel = new GridBagConstraints();
        gbcRequestIdLabel.gridx = 1;
        gbcRequestIdLabel.gridy = 2;
        gbcRequestIdLabel.fill = GridBagConstraints.BOTH;
        gbcRequestIdLabel.insets = new Insets(0, 0, 0, 0);
        gbcRequestIdLabel.weightx = 0.0;
        transactionDetailsPanel.add(requestIdLabel, gbcRequestIdLabel);

        JTextArea requestIdValue = new JTextArea(isRequestManager ? signatureRequest.getId() : brokerSignTransaction.getName());
        requestIdValue.setFont(Styles.getFont("description.value"));
        requestIdValue.setForeground(Styles.getForeground("description.value"));
        requestIdValue.setEditable(false);
        requestIdValue.setFocusable(false);
        requestIdValue.setOpaque(false);
        requestIdValue.setLineWrap(true);
        requestIdValue.setWrapStyleWord(true);
        GridBagConstraints gbcRequestIdValue = new GridBagConstraints();
        gbcRequestIdValue.gridx = 2;
        gbcRequestIdValue.gridy = 2;
        gbcRequestIdValue.fill = GridBagConstraints.BOTH;
        gbcRequestIdValue.insets = new Insets(0, 5, 0, 5);
        gbcRequestIdValue.weightx = 1.0;
        gbcRequestIdValue.gridwidth = GridBagConstraints.REMAINDER;
        transactionDetailsPanel.add(requestIdValue, gbcRequestIdValue);

        add(transactionDetailsPanel, BorderLayout.NORTH);


        // Files to sign panel
        FileToSign[] filesArray = createFilesToSign(isRequestManager);

        // Four rows are shown before the scroll pane scrolls, and FilesToSignListItem draws each
        // entry.
        JList<FileToSign> filesList = new JList<>(filesArray);
        filesList.setCellRenderer(new FilesToSignListItem());
        filesList.setBorder(new EmptyBorder(0, 0, 0, 0));
        filesList.setVisibleRowCount(4);

        JScrollPane filesListScroll = new JScrollPane(filesList);
        filesListScroll.setViewportBorder(null);
        filesListScroll.setBorder(new TitledBorder(MessageBundle.getMessage("filesListTitle")));

        add(filesListScroll, BorderLayout.CENTER);


        // Footer panel
        JButton footerBackButton = new InternalButton(MessageBundle.getMessage("btnPopupReturn"), Styles.getBackground("button"));
        footerBackButton.setForeground(Styles.getForeground("transactionDetailsPanel.backButton"));
        footerBackButton.setFont(Styles.getFont("transactionDetailsPanel.backButton"));
        footerBackButton.setOpaque(true);
        footerBackButton.setFocusable(false);
        footerBackButton.setContentAreaFilled(false);
        footerBackButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // The back button returns to whatever panel the master panel holds as the previous one.
        footerBackButton.addActionListener(event -> masterPanel.displayPreviousPanel());
        GridBagConstraints gbcFooterBackButton = new GridBagConstraints();
        gbcFooterBackButton.gridx = 1;
        gbcFooterBackButton.gridy = 5;
        gbcFooterBackButton.fill = GridBagConstraints.NONE;
        gbcFooterBackButton.insets = new Insets(5, 0, 0, 0);
        gbcFooterBackButton.weightx = 0.0;
        add(footerBackButton, BorderLayout.SOUTH);
    }

    /**
     * Evaluation builds show a fixed evaluation requester text in both modes; otherwise the name
     * comes from the application for a request, or from the broker transaction.
     */
    private String createRequesterText(boolean isTestVersion, boolean isRequestManager) {
        if (isTestVersion) {
            return MessageBundle.getMessage("client.name.evaluation");
        } else {
            if (isRequestManager) {
                return masterPanel.getOdisiaApplication().getSignatureRequesterName(client, signatureRequest);
            } else {
                return brokerSignTransaction.getRequesterName();
            }
        }
    }

    /**
     * Flattens the source into one ordered array. For a request, every part of every document
     * becomes one entry, so documents with three and two parts give five entries. For a broker
     * transaction, each file gives one entry. Every entry gets an empty string as its second
     * value.
     */
    private FileToSign[] createFilesToSign(boolean isRequestManager) {
        List<FileToSign> files = new ArrayList<>();
        if (isRequestManager) {
            for (int i = 0; i < documents.size(); i++) {
                for (int j = 0; j < documents.get(i).getParts().size(); j++) {
                    // The replace turns each escaped slash, a backslash before a slash, into a
                    // plain slash, so dir\/a.pdf becomes dir/a.pdf.
                    files.add(new FileToSign(documents.get(i).getParts().get(j).getFilename().replace("\\/", "/"), ""));
                }
            }
        } else {
            for (int i = 0; i < brokerFilesToSign.size(); i++) {
                files.add(new FileToSign(brokerFilesToSign.get(i).getName(), ""));
            }
        }
        // The sized array feeds the JList constructor, and an empty source gives an empty list.
        FileToSign[] filesArray = new FileToSign[files.size()];
        files.toArray(filesArray);

        return filesArray;
    }

}
