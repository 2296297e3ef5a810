package com.tordafen.odisia.broker.api.context.profile;

/**
 * A PKI data source (OCSP, CRL, time-stamp server); the desktop program reads none of its fields.
 */
public class PkiDataSource {
}
