/*
 * Runs a broker signing job for a worker. It stores the key entry holder, the cancel button, the
 * master panel and the transaction and file lists exactly as given. When initiate is called, it
 * wraps the worker and cancel button into a progressive action and hands everything to a fresh
 * BrokerSignTransactionManager. createProgressMessage supplies the localized text shown while
 * signing runs.
 */
package com.tordafen.odisia.enterprise.ui.panel;

import com.tordafen.exceptions.LPException;
import com.tordafen.odisia.broker.api.file.FileDto;
import com.tordafen.odisia.broker.api.transaction.TransactionDto;
import com.tordafen.odisia.enterprise.error.OdisiaException;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.keystore.KeyEntryHolder;
import com.tordafen.odisia.enterprise.protocol.ProgressiveAction;
import com.tordafen.odisia.enterprise.protocol.broker.BrokerSignTransactionManager;
import com.tordafen.odisia.enterprise.ui.components.DefaultProgressiveAction;
import com.tordafen.odisia.enterprise.ui.worker.OdisiaSwingWorker;

import java.util.List;

import javax.swing.JButton;

/**
 * This class creates and executes broker signature tasks.
 *
 */
class BrokerSignatureTaskInitiator implements SignatureTaskInitiator {

    private KeyEntryHolder keyEntryHolder;
    private JButton cancelButton;
    private MasterPanel masterPanel;
    private List<TransactionDto> brokerSignTransactions;
    private List<FileDto> brokerFilesToSign;

    BrokerSignatureTaskInitiator(JButton cancelButton, KeyEntryHolder keyEntryHolder, MasterPanel masterpanel,
            List<TransactionDto> brokerSignTransactions, List<FileDto> brokerFilesToSign) {
        this.cancelButton = cancelButton;
        this.keyEntryHolder = keyEntryHolder;
        this.masterPanel = masterpanel;
        this.brokerSignTransactions = brokerSignTransactions;
        this.brokerFilesToSign = brokerFilesToSign;
    }

    @Override
    public String createProgressMessage() {
        return MessageBundle.getMessage("signInProgress.signing");
    }

    @Override
    public void initiate(OdisiaSwingWorker<Void, String> worker) throws LPException, OdisiaException {
        // The action ties progress reporting to the given worker and cancellation to the stored
        // cancel button.
        ProgressiveAction action = new DefaultProgressiveAction(worker, cancelButton);
        // A new manager is built on each initiate call from the master panel and its Odisia
        // application, so no manager state carries over between runs.
        BrokerSignTransactionManager brokerSignTransactionManager = new BrokerSignTransactionManager(masterPanel,
                masterPanel.getOdisiaApplication());
        // Any LPException or OdisiaException thrown by sign propagates unchanged to the caller
        // that ran the worker.
        brokerSignTransactionManager.sign(brokerSignTransactions, brokerFilesToSign, keyEntryHolder, action);
    }

}
