package com.tordafen.odisia.broker.api.context.profile;

/**
 * A signature policy qualifier; the desktop program reads none of its fields.
 */
public class SignaturePolicyQualifier {
}
