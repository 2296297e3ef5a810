/*
 * Checks that a precomputed SHA-256 digest signed by SignatureUtils.signDigestValue is accepted by
 * a standard Signature that hashes the whole data itself. The check runs once with an RSA key and
 * once with an EC key on secp256r1.
 */
package com.tordafen.odisia.enterprise.utils.security;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;

import org.junit.jupiter.api.Test;

class SignatureUtilsTest {

    @Test
    void signsADigestAsThePlainAlgorithmSignsTheData() throws Exception {
        byte[] data = "document".getBytes(StandardCharsets.UTF_8);
        // Only this digest reaches the code under test. The raw data goes only to the verifiers,
        // so a pass shows that the digest was signed just as a signature over the data would be.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);

        KeyPair rsa = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature rsaCheck = Signature.getInstance("SHA256withRSA");
        rsaCheck.initVerify(rsa.getPublic());
        rsaCheck.update(data);
        assertTrue(rsaCheck.verify(SignatureUtils.signDigestValue("SHA256withRSA", rsa.getPrivate(), digest)));

        KeyPairGenerator ecGenerator = KeyPairGenerator.getInstance("EC");
        ecGenerator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair ec = ecGenerator.generateKeyPair();
        Signature ecCheck = Signature.getInstance("SHA256withECDSA");
        ecCheck.initVerify(ec.getPublic());
        ecCheck.update(data);
        assertTrue(ecCheck.verify(SignatureUtils.signDigestValue("SHA256withECDSA", ec.getPrivate(), digest)));
    }
}
