/*
 * Lists the roles the signer claims, as strings. @NotNull rejects a missing list, but an empty
 * list passes validation.
 */
package com.tordafen.odisia.broker.api.context.profile;

import jakarta.validation.constraints.NotNull;

import java.util.List;

/**
 * Signer role
 *
 */
public class SignerRole {

    @NotNull
    private List<String> claimedRoles;

    public List<String> getClaimedRoles() {
        return claimedRoles;
    }

    public void setClaimedRoles(List<String> claimedRoles) {
        this.claimedRoles = claimedRoles;
    }
}
