/*
 * Adds HELIOS-specific parameters to the shared profile settings. @Valid cascades validation into
 * HeliosParameters, which extends the XAdES single-signature parameters and adds a node-selection
 * choice.
 */
package com.tordafen.odisia.broker.api.context.profile.helios;

import com.tordafen.odisia.broker.api.context.profile.AbstractProfile;

import jakarta.validation.Valid;

/**
 * Specific object for HELIOS signing.
 *
 */
public class HeliosProfile extends AbstractProfile {

    @Valid
    private HeliosParameters heliosParameters;

    public HeliosParameters getHeliosParameters() {
        return heliosParameters;
    }

    public void setHeliosParameters(HeliosParameters heliosParameters) {
        this.heliosParameters = heliosParameters;
    }
}
