/*
 * The side on which the 2D-Doc text is placed relative to the code.
 */
package com.tordafen.odisia.broker.api.context.profile.code2ddoc;

public enum TextPosition {

    TOP,
    RIGHT,
    BOTTOM,
    LEFT
}
