package com.tordafen.odisia.broker.api.context.profile.xades;

/**
 * Four XAdES version choices, declared in ascending order from 1.1.1 to 1.4.1.
 */
public enum XadesVersion {
    VERSION_1_1_1,
    VERSION_1_2_2,
    VERSION_1_3_2,
    VERSION_1_4_1
}
