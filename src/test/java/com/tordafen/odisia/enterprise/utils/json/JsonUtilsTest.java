/*
 * Checks the broker JSON mapping both ways. Reading a signature body should decode Base64 byte
 * values and skip a property the class does not have. Writing a certificate path body should give
 * one exact string.
 */
package com.tordafen.odisia.enterprise.utils.json;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.tordafen.odisia.broker.api.signature.SignatureDto;
import com.tordafen.odisia.enterprise.dto.CertificatePathDto;

import java.util.List;

import org.junit.jupiter.api.Test;

class JsonUtilsTest {

    @Test
    void brokerBodiesCarryBytesAsBase64() throws Exception {
        SignatureDto signature = JsonUtils.fromBrokerJson(
                "{\"id\":\"s1\",\"digestAlgorithm\":\"SHA256\",\"digestValues\":{\"k\":\"AQID\"},\"unknown\":1}", SignatureDto.class);

        // AQID is the Base64 of the bytes 1, 2, 3, so this checks that byte values inside a map
        // are decoded.
        assertArrayEquals(new byte[] {1, 2, 3}, signature.getDigestValues().get("k"));
        assertEquals("SHA256", signature.getDigestAlgorithm().toString());
        // The input sets only the digestValues map, so the single digestValue is expected to stay
        // null.
        assertNull(signature.getDigestValue());
        // The text is compared whole, so this pins the field order, the absence of spaces and the
        // list written as a JSON array.
        assertEquals("{\"certificatePath\":[\"a=\"],\"signerTimeZone\":\"GMT+01:00\"}",
                JsonUtils.toBrokerJson(new CertificatePathDto(List.of("a="), "GMT+01:00")));
    }
}
