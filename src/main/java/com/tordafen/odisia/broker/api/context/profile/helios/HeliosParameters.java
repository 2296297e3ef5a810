package com.tordafen.odisia.broker.api.context.profile.helios;

import com.tordafen.odisia.broker.api.context.profile.xades.AbstractXadesSingleSignatureParameters;

/**
 * All specific HELIOS parameters you want to integrate in your signatures.
 */
public class HeliosParameters extends AbstractXadesSingleSignatureParameters {

    /**
     * Inherits AbstractXadesSingleSignatureParameters fields; this selection has no default and
     * may be null.
     */
    private SignedNode nodeSelectionMethod;

    public SignedNode getNodeSelectionMethod() {
        return nodeSelectionMethod;
    }

    public void setNodeSelectionMethod(SignedNode nodeSelectionMethod) {
        this.nodeSelectionMethod = nodeSelectionMethod;
    }

}
