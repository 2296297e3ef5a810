/*
 * The form of the 2D-Doc result: signed code, XML or image.
 */
package com.tordafen.odisia.broker.api.context.profile.code2ddoc;

public enum OutputMode {

    SIGNED_CODE,
    XML,
    IMAGE
}
