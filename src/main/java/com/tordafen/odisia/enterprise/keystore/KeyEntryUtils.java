/*
 * Chooses a certificate chain for a key entry in which every certificate is inside its validity
 * period right now. Each certificate path of the entry is extended with its trust-anchor side and
 * checked one certificate at a time. The first chain that passes is returned. Otherwise the result
 * is just the entry's own certificate.
 */
package com.tordafen.odisia.enterprise.keystore;

import com.tordafen.cert.validator.LPCertPath;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.keystores.keystore.privatekey.KeyEntry;
import com.tordafen.odisia.enterprise.error.OdisiaException;

import java.security.cert.Certificate;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class KeyEntryUtils {

    private static final LPLogger logger = LPLogger.getLogger(KeyEntryUtils.class);

    private KeyEntryUtils() {
    }

    public static X509Certificate[] getUnexpiredCertificatePath(KeyEntry keyEntry) {
        // Fallback result: a one-element array holding only the entry's own certificate. It is
        // returned when no candidate passes or when any step below throws.
        X509Certificate[] certificatePath = { keyEntry.getCertificate() };
        try {
            Collection<LPCertPath> certPaths = keyEntry.getCertificatePaths();
            if (certPaths != null) {
                for (LPCertPath certPath : certPaths) {
                    X509Certificate[] certificatePathCandidate = createCandidate(certPath);
                    if (isValid(certificatePathCandidate)) {
                        certificatePath = certificatePathCandidate;
                        break;
                    }
                }
                // A length of 1 means no candidate replaced the fallback. The exception is caught
                // just below, so the caller still gets the fallback, with a warning logged. When
                // certPaths is null this check is skipped and the fallback comes back with no
                // warning.
                if (certificatePath.length == 1) {
                    throw new OdisiaException("No valid certificate path.");
                }
            }
        } catch (Exception e) {
            logger.warn("Could not build a valid (unexpired) certificate path for the selected key!", e);
        }
        return certificatePath;
    }

    private static X509Certificate[] createCandidate(LPCertPath certPath) {
        // The copy makes the list mutable so certificates can be appended. With no paths from the
        // trust anchor, the anchor's trusted certificate is added. Otherwise only the first such
        // path is appended. Example: a two-certificate path plus an anchor gives a three-element
        // array. If any element is not an X509Certificate, toArray throws, and the caller's catch
        // returns the fallback.
        List<Certificate> certificates = new ArrayList<Certificate>(certPath.getCertPath().getCertificates());
        if (certPath.getCertPathsFromTrustAnchor().isEmpty()) {
            certificates.add(certPath.getTrustAnchor().getTrustedCert());
        } else {
            certificates.addAll(certPath.getCertPathsFromTrustAnchor().get(0).getCertificates());
        }
        return certificates.toArray(new X509Certificate[certificates.size()]);
    }

    private static boolean isValid(X509Certificate[] certificatePath) {
        boolean valid = false;
        try {
            // checkValidity tests each certificate against the current time, and the first failure
            // ends the loop. Every exception leaves valid false, so a bad candidate is skipped and
            // the search goes on.
            for (X509Certificate certificatePathElement : certificatePath) {
                certificatePathElement.checkValidity();
            }
            valid = true;
            logger.info("Successfully built a valid (unexpired) certificate path for the selected key.");
        } catch (CertificateNotYetValidException e) {
            logger.warn("A certificate within certPath is not yet valid.", e);
        } catch (CertificateExpiredException e) {
            logger.warn("A certificate within certPath has expired.", e);
        } catch (Exception e) {
            logger.warn("Error while checking with a certPath.", e);
        }
        return valid;
    }
}
