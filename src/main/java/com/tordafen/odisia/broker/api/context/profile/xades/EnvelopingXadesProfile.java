/*
 * Profile for enveloping XAdES signing that extends AbstractProfile with one parameters object,
 * which @Valid validates in cascade when set and skips when null.
 */
package com.tordafen.odisia.broker.api.context.profile.xades;

import com.tordafen.odisia.broker.api.context.profile.AbstractProfile;

import jakarta.validation.Valid;

public class EnvelopingXadesProfile extends AbstractProfile {
    @Valid
    private EnvelopingXadesParameters envelopingXadesParameters;

    public EnvelopingXadesParameters getEnvelopingXadesParameters() {
        return envelopingXadesParameters;
    }

    public void setEnvelopingXadesParameters(EnvelopingXadesParameters envelopingXadesParameters) {
        this.envelopingXadesParameters = envelopingXadesParameters;
    }
}
