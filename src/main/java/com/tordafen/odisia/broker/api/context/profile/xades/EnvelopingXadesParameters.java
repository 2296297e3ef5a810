package com.tordafen.odisia.broker.api.context.profile.xades;

/**
 * Adds nothing to the single-signature XAdES settings, giving the enveloping profile its own
 * parameter type.
 */
public class EnvelopingXadesParameters extends AbstractXadesSingleSignatureParameters {
}
