/*
 * Extends PkiDataSource with a policy OID and a digest algorithm for time-stamp requests. The
 * digest algorithm uses the nested enum.
 */
package com.tordafen.odisia.broker.api.context.profile;

public class TimeStampServer extends PkiDataSource {

    /**
     * Inside this class this name shadows the package-level DigestAlgorithm, so digestAlg is set
     * separately from the profile's digestAlgorithm. It also adds SHA1.
     */
    public enum DigestAlgorithm {
        SHA1,
        SHA256,
        SHA384,
        SHA512
    }

    /**
     * The OID of the policy
     */
    private String policyOid;

    /**
     * The digest algorithm
     */
    private DigestAlgorithm digestAlg;

    public String getPolicyOid() {
        return policyOid;
    }

    public void setPolicyOid(String policyOid) {
        this.policyOid = policyOid;
    }

    public DigestAlgorithm getDigestAlg() {
        return digestAlg;
    }

    public void setDigestAlg(DigestAlgorithm digestAlg) {
        this.digestAlg = digestAlg;
    }
}
