/*
 * Checks that versions compare part by part as numbers, with missing trailing parts counted as
 * zero.
 */
package com.tordafen.odisia.enterprise.utils.version;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class OdisiaVersionTest {

    @Test
    void comparesPartByPartAsNumbersWithMissingPartsAsZero() {
        OdisiaVersion current = new OdisiaVersion("2.1.11.3");

        assertTrue(current.isLowerThan(new OdisiaVersion("2.1.12")));
        // As text, "11" would sort before "9". As numbers, 11 > 9 settles the third part, and the
        // fourth part is never reached.
        assertTrue(current.isGreaterThan(new OdisiaVersion("2.1.9.10")));
        assertFalse(current.isLowerThan(new OdisiaVersion("2.1.11.3.0")));
        assertFalse(current.isGreaterThan(new OdisiaVersion("2.1.11.3.0")));
        assertEquals("2.1.11.3", current.toString());
    }
}
