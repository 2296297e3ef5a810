/*
 * Checked base exception for the application; the second constructor also keeps the underlying
 * cause.
 */
package com.tordafen.odisia.enterprise.error;

public class OdisiaException extends Exception
{
	private static final long serialVersionUID = 1L;
	
	public OdisiaException(String message)
	{
		super(message);
	}

	public OdisiaException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
