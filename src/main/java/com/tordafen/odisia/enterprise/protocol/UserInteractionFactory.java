/*
 * Abstracts how the password-asking listener for user interaction is created.
 */
package com.tordafen.odisia.enterprise.protocol;

import com.tordafen.keystores.keystore.privatekey.IAskPasswordListener;

public interface UserInteractionFactory
{
	IAskPasswordListener createPasswordListener();
}
