/*
 * Detached-signature parameters: the single-signature XAdES settings plus one manifest flag whose
 * null is distinct from false.
 */
package com.tordafen.odisia.broker.api.context.profile.xades;

public class DetachedXadesParameters extends AbstractXadesSingleSignatureParameters {


    private Boolean manifestActivated;

    public Boolean getManifestActivated() {
        return manifestActivated;
    }

    public void setManifestActivated(Boolean manifestActivated) {
        this.manifestActivated = manifestActivated;
    }
}
