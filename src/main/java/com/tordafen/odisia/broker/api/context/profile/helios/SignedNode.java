/*
 * Whether a HELIOS signature covers the whole document or one specific node.
 */
package com.tordafen.odisia.broker.api.context.profile.helios;

public enum SignedNode {

    ALL_DOCUMENT,

    SPECIFIC_NODE
}
