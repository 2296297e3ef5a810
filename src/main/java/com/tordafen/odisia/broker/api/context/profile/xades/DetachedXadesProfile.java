/*
 * Profile for detached XAdES signing that extends AbstractProfile with one parameters object,
 * which @Valid validates in cascade when set and skips when null.
 */
package com.tordafen.odisia.broker.api.context.profile.xades;

import com.tordafen.odisia.broker.api.context.profile.AbstractProfile;

import jakarta.validation.Valid;

public class DetachedXadesProfile extends AbstractProfile {
    @Valid
    private DetachedXadesParameters detachedXadesParameters;

    public DetachedXadesParameters getDetachedXadesParameters() {
        return detachedXadesParameters;
    }

    public void setDetachedXadesParameters(DetachedXadesParameters detachedXadesParameters) {
        this.detachedXadesParameters = detachedXadesParameters;
    }
}
