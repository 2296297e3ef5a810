package com.tordafen.odisia.broker.api.context.profile.xades;

/**
 * Six canonicalization choices: three algorithm families, each with a variant that keeps comments.
 */
public enum CanonicalizationAlgorithm {
    XML_EXC_C14N,
    XML_EXC_C14N_WITH_COMMENTS,
    EC_XML_C14N_20010315,
    REC_XML_C14N_20010315_WITH_COMMENTS,
    XML_C14N11,
    XML_C14N11_WITH_COMMENTS
}
