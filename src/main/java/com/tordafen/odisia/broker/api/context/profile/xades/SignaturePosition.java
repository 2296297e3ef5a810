package com.tordafen.odisia.broker.api.context.profile.xades;

/**
 * Three placements relative to a node: first child, last child or next sibling.
 */
public enum SignaturePosition {	
	FIRST_CHILD,
	LAST_CHILD,
	NEXT_SIBLING
}
