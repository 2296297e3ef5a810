/*
 * Groups the per-signature properties: signature type, signing time, production place, policy,
 * commitment type, policy qualifier and signer role. The enum fields carry no constraints. The
 * object fields are marked @Valid, so validating a profile also validates whichever of them are
 * present. No field has a default, so any of them may be null.
 */
package com.tordafen.odisia.broker.api.context.profile;

import jakarta.validation.Valid;

/**
 * All signed or unsigned properties that you want to integrate in your signatures.
 *
 */
public class SignedProperties {

    protected SignatureType signatureType;

    @Valid
    protected SigningTime signingTime;

    @Valid
    protected SignatureProductionPlace signatureProductionPlace;

    /**
     * The policy and its qualifier are separate fields, and nothing here ties one to the other.
     * For example, NONE may be stored together with a non-null qualifier.
     */
    protected SignaturePolicy signaturePolicy;

    protected CommitmentTypeId commitmentTypeId;

    @Valid
    protected SignaturePolicyQualifier signaturePolicyQualifier;

    /**
     * When a role is present, validation requires its claimedRoles list to be non-null. When the
     * role is absent, nothing is checked.
     */
    @Valid
    protected SignerRole signerRole;

    public SignatureType getSignatureType() {
        return signatureType;
    }

    public void setSignatureType(SignatureType signatureType) {
        this.signatureType = signatureType;
    }

    public SigningTime getSigningTime() {
        return signingTime;
    }

    public void setSigningTime(SigningTime signingTime) {
        this.signingTime = signingTime;
    }

    public SignatureProductionPlace getSignatureProductionPlace() {
        return signatureProductionPlace;
    }

    public void setSignatureProductionPlace(SignatureProductionPlace signatureProductionPlace) {
        this.signatureProductionPlace = signatureProductionPlace;
    }

    public SignaturePolicy getSignaturePolicy() {
        return signaturePolicy;
    }

    public void setSignaturePolicy(SignaturePolicy signaturePolicy) {
        this.signaturePolicy = signaturePolicy;
    }

    public CommitmentTypeId getCommitmentTypeId() {
        return commitmentTypeId;
    }

    public void setCommitmentTypeId(CommitmentTypeId commitmentTypeId) {
        this.commitmentTypeId = commitmentTypeId;
    }

    public SignaturePolicyQualifier getSignaturePolicyQualifier() {
        return signaturePolicyQualifier;
    }

    public void setSignaturePolicyQualifier(SignaturePolicyQualifier signaturePolicyQualifier) {
        this.signaturePolicyQualifier = signaturePolicyQualifier;
    }

    public SignerRole getSignerRole() {
        return signerRole;
    }

    public void setSignerRole(SignerRole signerRole) {
        this.signerRole = signerRole;
    }
}
