package com.tordafen.odisia.broker.api.transaction;

/**
 * What the desktop program does for the transaction: cancelOnExit refuses it when the window closes.
 */
public class OdisiaDesktop {

    private Boolean cancelOnExit;

    public Boolean isCancelOnExit() {
        return cancelOnExit;
    }
}
