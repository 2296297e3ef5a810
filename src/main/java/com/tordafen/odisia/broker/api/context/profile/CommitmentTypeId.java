package com.tordafen.odisia.broker.api.context.profile;

/**
 * Type of the commitment that is made by a signer on signing an electronic data object.
 *
 */
public enum CommitmentTypeId {
    /**
     * SignedProperties holds a single value, so one commitment type per signature.
     */
    APPROVAL,
    ORIGIN,
    DELIVERY,
    RECEIPT,
    SENDER
}
