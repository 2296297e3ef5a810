/*
 * Adapts a Swing worker and its cancel button to the ProgressiveAction contract. Cancellation
 * state comes from the worker, progress text is published through it, and the button's enabled
 * state decides whether the user may cancel.
 */
package com.tordafen.odisia.enterprise.ui.components;

import com.tordafen.odisia.enterprise.error.OperationCanceledException;
import com.tordafen.odisia.enterprise.protocol.ProgressiveAction;
import com.tordafen.odisia.enterprise.ui.worker.OdisiaSwingWorker;

import javax.swing.JButton;

public class DefaultProgressiveAction implements ProgressiveAction 
{
	private OdisiaSwingWorker<Void,String> worker; 
	private JButton cancelButton;

	public DefaultProgressiveAction(OdisiaSwingWorker<Void,String> worker, JButton cancelButton)
	{
		this.worker = worker;
		this.cancelButton = cancelButton;
	}
	
	public boolean isCancelled() 
	{
		return worker.isCancelled();
	}
		
	public void setCancelable(boolean c) 
	{
		cancelButton.setEnabled(c);
	}
	
	public void displayProgress(String message) 
	{
		worker.publishData(message);
	}
	
	/**
	 * Turns a pending cancel into an OperationCanceledException carrying message, so a caller can
	 * place this between steps to abort at that point.
	 */
	public void stopIfCanceled(String message) throws OperationCanceledException 
	{
		if(isCancelled()){
			throw new OperationCanceledException(message);
		}
	}
}
