/*
 * Contract for a long-running action that shows progress messages, can be made cancelable, and
 * stops by throwing once it is cancelled.
 */
package com.tordafen.odisia.enterprise.protocol;

import com.tordafen.odisia.enterprise.error.OperationCanceledException;

public interface ProgressiveAction
{
	boolean isCancelled();
	void setCancelable(boolean cancelable);
	void displayProgress(String mess);
	void stopIfCanceled(String message) throws OperationCanceledException;
}
