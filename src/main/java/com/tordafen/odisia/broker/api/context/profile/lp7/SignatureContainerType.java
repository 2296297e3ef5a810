/*
 * Container choices for signatures: none, or a ZIP archive.
 */
package com.tordafen.odisia.broker.api.context.profile.lp7;

public enum SignatureContainerType {
    NONE,
    ZIP
}
