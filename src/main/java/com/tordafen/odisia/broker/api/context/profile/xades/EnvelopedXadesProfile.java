/*
 * Profile for enveloped XAdES signing that extends AbstractProfile with one parameters object,
 * which @Valid validates in cascade when set and skips when null.
 */
package com.tordafen.odisia.broker.api.context.profile.xades;

import com.tordafen.odisia.broker.api.context.profile.AbstractProfile;

import jakarta.validation.Valid;

public class EnvelopedXadesProfile extends AbstractProfile {

    @Valid
    private EnvelopedXadesParameters envelopedXadesParameters;

    public EnvelopedXadesParameters getEnvelopedXadesParameters() {
        return envelopedXadesParameters;
    }

    public void setEnvelopedXadesParameters(EnvelopedXadesParameters envelopedXadesParameters) {
        this.envelopedXadesParameters = envelopedXadesParameters;
    }
}
