/*
 * Enveloped-signature parameters built on the single-signature XAdES settings: an XPath
 * transformation with one namespace context, a signature placement given as a SignaturePosition
 * plus an XPath with its list of namespace contexts, and a signed node string. Both namespace
 * holders carry @Valid, so their contents are checked in cascade.
 */
package com.tordafen.odisia.broker.api.context.profile.xades;

import jakarta.validation.Valid;

import java.util.List;

public class EnvelopedXadesParameters extends AbstractXadesSingleSignatureParameters {

    /**
     * The transformation XPath takes a single NamespaceContext, whereas the signature position
     * XPath takes a list.
     */
    private String xpathTransformation;

    @Valid
    private NamespaceContext xpathTransformationNs;

    /**
     * Held apart from the position XPath below; nothing in this class requires one when the other
     * is set.
     */
    private SignaturePosition signaturePosition;

    private String xpathSignaturePosition;

    @Valid
    private List<NamespaceContext> xpathSignaturePositionNs;

    private String signedNode;

    public String getXpathTransformation() {
        return xpathTransformation;
    }

    public void setXpathTransformation(String xpathTransformation) {
        this.xpathTransformation = xpathTransformation;
    }

    public NamespaceContext getXpathTransformationNs() {
        return xpathTransformationNs;
    }

    public void setXpathTransformationNs(NamespaceContext xpathTransformationNs) {
        this.xpathTransformationNs = xpathTransformationNs;
    }

    public SignaturePosition getSignaturePosition() {
        return signaturePosition;
    }

    public void setSignaturePosition(SignaturePosition signaturePosition) {
        this.signaturePosition = signaturePosition;
    }

    public String getXpathSignaturePosition() {
        return xpathSignaturePosition;
    }

    public void setXpathSignaturePosition(String xpathSignaturePosition) {
        this.xpathSignaturePosition = xpathSignaturePosition;
    }

    public List<NamespaceContext> getXpathSignaturePositionNs() {
        return xpathSignaturePositionNs;
    }

    public void setXpathSignaturePositionNs(List<NamespaceContext> xpathSignaturePositionNs) {
        this.xpathSignaturePositionNs = xpathSignaturePositionNs;
    }

    public String getSignedNode() {
        return signedNode;
    }

    public void setSignedNode(String signedNode) {
        this.signedNode = signedNode;
    }
}
