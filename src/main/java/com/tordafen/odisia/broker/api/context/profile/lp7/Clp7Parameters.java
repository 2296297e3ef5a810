/*
 * Holds the single CLP7 option. Because it is a primitive boolean, an unset value reads as false.
 */
package com.tordafen.odisia.broker.api.context.profile.lp7;

public class Clp7Parameters {

    private boolean detached;

    public boolean isDetached() {
        return detached;
    }

    public void setDetached(boolean detached) {
        this.detached = detached;
    }
}
