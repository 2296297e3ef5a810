/*
 * Starts a signature of request-manager documents on behalf of a signature worker. The documents,
 * key entry holder, cancel button and master panel are captured at construction. When the worker
 * calls initiate, they are handed to a SignatureRequestManager together with a progress action
 * built from the worker and cancel button.
 */
package com.tordafen.odisia.enterprise.ui.panel;

import com.tordafen.exceptions.LPException;
import com.tordafen.odisia.enterprise.error.OdisiaException;
import com.tordafen.odisia.enterprise.i18n.MessageBundle;
import com.tordafen.odisia.enterprise.keystore.KeyEntryHolder;
import com.tordafen.odisia.enterprise.protocol.ProgressiveAction;
import com.tordafen.odisia.enterprise.protocol.le.SignatureRequestManager;
import com.tordafen.odisia.enterprise.ui.components.DefaultProgressiveAction;
import com.tordafen.odisia.enterprise.ui.worker.OdisiaSwingWorker;
import com.tordafen.odisia.rm.api.documents.DocumentDto;

import java.util.List;

import javax.swing.JButton;

class RequestManagerSignatureTaskInitiator implements SignatureTaskInitiator {

    private JButton cancelButton;
    private KeyEntryHolder keyEntryHolder;
    private MasterPanel masterPanel;
    private List<DocumentDto> documents;

    RequestManagerSignatureTaskInitiator(JButton cancelButton, KeyEntryHolder keyEntryHolder, 
            MasterPanel masterPanel, List<DocumentDto> documents) {
        this.cancelButton = cancelButton;
        this.keyEntryHolder = keyEntryHolder;
        this.masterPanel = masterPanel;
        this.documents = documents;
    }

    @Override
    public String createProgressMessage() {
        return MessageBundle.getMessage("signInProgress.downloading.dtbs");
    }
    
    @Override
    public void initiate(OdisiaSwingWorker<Void, String> worker) throws LPException, OdisiaException {
        ProgressiveAction action = new DefaultProgressiveAction(worker, cancelButton);
        SignatureRequestManager signatureRequestManager = new SignatureRequestManager(masterPanel, 
                masterPanel.getOdisiaApplication());
        signatureRequestManager.sign(documents, keyEntryHolder, action);
    }

}
