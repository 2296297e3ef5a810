/*
 * Which pages receive a PdfImage; this is the type of its imagePaging field.
 */
package com.tordafen.odisia.broker.api.context.profile.lp7;

public enum ImagePaging {
    ALL_PAGES,
    FIRST_PAGE,
    LAST_PAGE,
    SPECIFIED_PAGES,
    PERIOD_PAGES
}
