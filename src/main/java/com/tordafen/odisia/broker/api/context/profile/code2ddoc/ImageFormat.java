/*
 * Raster formats for 2D-Doc image output: PNG, JPEG or TIFF.
 */
package com.tordafen.odisia.broker.api.context.profile.code2ddoc;

public enum ImageFormat {

    PNG,
    JPEG,
    TIFF
}
