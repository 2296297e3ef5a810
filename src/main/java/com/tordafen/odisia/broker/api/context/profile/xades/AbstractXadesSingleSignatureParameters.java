/*
 * Adds to the shared XAdES settings the identifiers and element naming for one signature: ids for
 * the signature, its signature value and its signed properties, plus the name and namespace of the
 * signature element. The detached, enveloped and enveloping parameter classes all extend it.
 */
package com.tordafen.odisia.broker.api.context.profile.xades;

public class AbstractXadesSingleSignatureParameters extends AbstractXadesParameters {

    private String signatureId;
    private String signatureValueId;
    private String signedPropertiesId;
    /**
     * Name and namespace are separate strings with no checks here, so either may be set without
     * the other.
     */
    private String signatureElementName;
    private String signatureElementNs;

    public String getSignatureId() {
        return signatureId;
    }

    public void setSignatureId(String signatureId) {
        this.signatureId = signatureId;
    }

    public String getSignatureValueId() {
        return signatureValueId;
    }

    public void setSignatureValueId(String signatureValueId) {
        this.signatureValueId = signatureValueId;
    }

    public String getSignedPropertiesId() {
        return signedPropertiesId;
    }

    public void setSignedPropertiesId(String signedPropertiesId) {
        this.signedPropertiesId = signedPropertiesId;
    }

    public String getSignatureElementName() {
        return signatureElementName;
    }

    public void setSignatureElementName(String signatureElementName) {
        this.signatureElementName = signatureElementName;
    }

    public String getSignatureElementNs() {
        return signatureElementNs;
    }

    public void setSignatureElementNs(String signatureElementNs) {
        this.signatureElementNs = signatureElementNs;
    }
}
