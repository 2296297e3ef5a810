/*
 * Direction for counting pages: from first to last, or from last to first.
 */
package com.tordafen.odisia.broker.api.context.profile.lp7;

public enum PageNumerotationOrder {
    FROM_START_TO_END,
    FROM_END_TO_START
}
