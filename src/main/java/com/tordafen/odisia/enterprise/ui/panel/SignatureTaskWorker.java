/*
 * Runs one signature step off the Swing event thread, then moves the user to the next screen. It
 * first publishes the step's progress text, which process later shows in the given text component.
 * It then hands itself to the initiator so the step runs against this worker. On success it marks
 * the frame's signature as successful and closes the frame; on a cancel it goes back to the
 * previous panel; on any other failure it shows an ErrorPanel whose retry option depends on the
 * cause.
 */
package com.tordafen.odisia.enterprise.ui.panel;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.exceptions.general.CancelException;
import com.tordafen.exceptions.identity.DigitalIdentityLoadingException;
import com.tordafen.exceptions.identity.PINLockedException;
import com.tordafen.odisia.enterprise.ui.worker.OdisiaSwingWorker;

import java.util.List;

import javax.swing.text.JTextComponent;

class SignatureTaskWorker extends OdisiaSwingWorker<Void, String> {

    private static final LPLogger logger = LPLogger.getLogger(SignatureTaskWorker.class);

    private MasterPanel masterPanel = null;
    private OdisiaPanel previousPanel = null;
    private JTextComponent userMessageTextPane = null;
    private SignatureTaskInitiator signatureTaskInitiator = null;

    SignatureTaskWorker(MasterPanel masterPanel,
                        OdisiaPanel previousPanel,
                        JTextComponent userMessageTextPane,
                        SignatureTaskInitiator signatureTaskInitiator) {
        this.masterPanel = masterPanel;
        this.previousPanel = previousPanel;
        this.userMessageTextPane = userMessageTextPane;
        this.signatureTaskInitiator = signatureTaskInitiator;
    }

    @Override
    public Void doInBackground() {
        try {
            // Cancellation is checked both before and after the step, so a cancelled worker
            // neither starts the step nor reports success.
            if (isCancelled()) {
                return null;
            }
            publish(signatureTaskInitiator.createProgressMessage());
            signatureTaskInitiator.initiate(this);
            if (isCancelled()) {
                return null;
            }

            masterPanel.getOdisiaFrame().setSignatureSuccess(true);
            masterPanel.getOdisiaFrame().closeFrame();
        } catch (CancelException exception) {
            logger.warn("The user clicked \"Cancel\" of PIN requesting window");
            masterPanel.displayPreviousPanel();
        } catch (DigitalIdentityLoadingException exception) {
            logger.error("User clicked \"Cancel\" or \"X\" of warning window displayed after wrong PIN", exception);
            masterPanel.displayPreviousPanel();
        } catch (Exception exception) {
            // A cancelled password dialog is recognised only by this exact message text, and it is
            // handled like the other cancels rather than shown as an error.
            if ("AuthenticationCanceledException".equals(exception.getMessage())) {
                logger.error("The user has clicked cancel button to close the password dialog window!");
                masterPanel.displayPreviousPanel();
                return null;
            }
            logger.error("Error occurred while trying to perform local signature", exception);
            boolean retry = true;
            // A locked PIN cannot be cured by trying again, so that cause builds the error panel
            // without retry; any other cause allows retry.
            if (exception.getCause() instanceof PINLockedException) {
                retry = false;
            }
            ErrorPanel errorPanel = new ErrorPanel(masterPanel, previousPanel, exception.getMessage(), retry);
            masterPanel.displayNextPanel(errorPanel);
        }
        return null;
    }

    @Override
    protected void process(List<String> chunks) {
        // Several published messages can arrive in one batch, and only the newest is shown because
        // each setText replaces the previous text anyway.
        if (!chunks.isEmpty()) {
            userMessageTextPane.setText(chunks.get(chunks.size() - 1));
        }
    }

}
