/*
 * Lets a caller plug one signature step into SignatureTaskWorker by supplying its progress text
 * and running the step on that worker.
 */
package com.tordafen.odisia.enterprise.ui.panel;

import com.tordafen.exceptions.LPException;
import com.tordafen.odisia.enterprise.error.OdisiaException;
import com.tordafen.odisia.enterprise.ui.worker.OdisiaSwingWorker;

interface SignatureTaskInitiator {

    void initiate(OdisiaSwingWorker<Void, String> worker) throws LPException, OdisiaException;

    String createProgressMessage();

}
