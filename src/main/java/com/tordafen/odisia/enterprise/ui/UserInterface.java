/*
 * Describes the window a signing session runs in: entry points for the two signing flows, access
 * to the application, the updater and the JFrame, sizing and visibility control, outcome flags,
 * and hostname trust checks.
 */
package com.tordafen.odisia.enterprise.ui;

import com.tordafen.odisia.enterprise.application.OdisiaApplication;
import com.tordafen.odisia.enterprise.error.OdisiaException;
import com.tordafen.odisia.enterprise.utils.update.ApplicationUpdater;

import javax.swing.JFrame;

public interface UserInterface {
	void processSignatureRequest();
	void processBrokerSignTransaction();
	OdisiaApplication getOdisiaApplication();
	ApplicationUpdater getOdisiaUpdater();
	void resetSize();
	void expandHeight(int height);
	JFrame getFrame();
	void setSignatureSuccess(boolean isSuccess);
	void setCancelSignatureSuccess(boolean isSuccess);
	void exit();
	void restart();
	void displayFrame();
	void closeFrame();
	/**
	 * Each trust check declares OdisiaException, so callers must either catch it or pass it on.
	 */
	void checkIfUserTrustsRequestManagerHostname() throws OdisiaException;
	void checkIfUserTrustsEvidenceManagerHostname() throws OdisiaException;
	void checkIfUserTrustsLatestVersionHostname() throws OdisiaException;
	void checkIfUserTrustsLogReportHostname() throws OdisiaException;
}
