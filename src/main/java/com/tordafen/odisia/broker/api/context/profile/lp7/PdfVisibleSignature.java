package com.tordafen.odisia.broker.api.context.profile.lp7;

/**
 * The visible signature of a PDF; the desktop program reads none of its fields.
 */
public class PdfVisibleSignature {
}
