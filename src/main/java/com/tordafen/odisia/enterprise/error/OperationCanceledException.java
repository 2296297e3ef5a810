/*
 * Checked OdisiaException subtype taking only a message, so no cause is chained.
 */
package com.tordafen.odisia.enterprise.error;

public class OperationCanceledException extends OdisiaException
{
	private static final long serialVersionUID = 1L;

	public OperationCanceledException(String message)
	{
		super(message);
	}
}
