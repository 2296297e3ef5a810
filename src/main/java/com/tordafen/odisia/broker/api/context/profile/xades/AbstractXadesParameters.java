/*
 * Mutable bean of settings shared by the XAdES parameter types: the XAdES version, a namespace
 * prefix, and one canonicalization algorithm for each of three parts, SignedInfo, signed
 * properties and signed contents. AbstractXadesSingleSignatureParameters extends it to add
 * per-signature identifiers. All fields start null until set.
 */
package com.tordafen.odisia.broker.api.context.profile.xades;

public class AbstractXadesParameters {

    private XadesVersion xadesVersion;
    /**
     * Free text with no validation annotation here, so null or empty values are not rejected by
     * this class.
     */
    private String xadesNsPrefix;
    /**
     * The three canonicalization settings are independent, so SignedInfo, signed properties and
     * signed contents may each use a different algorithm, and a null means none was chosen here.
     */
    private CanonicalizationAlgorithm signedInfoC14NAlgUri;
    private CanonicalizationAlgorithm signedPropertiesC14NAlgUri;
    private CanonicalizationAlgorithm signedContentsC14NAlgUri;

    public XadesVersion getXadesVersion() {
        return xadesVersion;
    }

    public void setXadesVersion(XadesVersion xadesVersion) {
        this.xadesVersion = xadesVersion;
    }

    public String getXadesNsPrefix() {
        return xadesNsPrefix;
    }

    public void setXadesNsPrefix(String xadesNsPrefix) {
        this.xadesNsPrefix = xadesNsPrefix;
    }

    public CanonicalizationAlgorithm getSignedInfoC14NAlgUri() {
        return signedInfoC14NAlgUri;
    }

    public void setSignedInfoC14NAlgUri(CanonicalizationAlgorithm signedInfoC14NAlgUri) {
        this.signedInfoC14NAlgUri = signedInfoC14NAlgUri;
    }

    public CanonicalizationAlgorithm getSignedPropertiesC14NAlgUri() {
        return signedPropertiesC14NAlgUri;
    }

    public void setSignedPropertiesC14NAlgUri(CanonicalizationAlgorithm signedPropertiesC14NAlgUri) {
        this.signedPropertiesC14NAlgUri = signedPropertiesC14NAlgUri;
    }

    public CanonicalizationAlgorithm getSignedContentsC14NAlgUri() {
        return signedContentsC14NAlgUri;
    }

    public void setSignedContentsC14NAlgUri(CanonicalizationAlgorithm signedContentsC14NAlgUri) {
        this.signedContentsC14NAlgUri = signedContentsC14NAlgUri;
    }
}
