/*
 * Two vertical placement choices, top or bottom, as a plain enum.
 */
package com.tordafen.odisia.broker.api.context.profile.lp7;

public enum VerticalPosition {
    TOP,
    BOTTOM
}
