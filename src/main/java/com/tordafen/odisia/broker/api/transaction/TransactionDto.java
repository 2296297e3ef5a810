/*
 * Holds one Broker sign transaction: its ids, display name, requester and status, plus the desktop
 * and certificate picker settings that belong to this transaction alone.
 */
package com.tordafen.odisia.broker.api.transaction;

/**
 * A sign transaction of the Broker.
 */
public class TransactionDto {

    private String id;
    private String name;
    private String requesterName;
    /**
     * The status is plain text and no enum checks it here; BrokerRequestsTest expects values such
     * as IN_PROGRESS.
     */
    private String status;
    private String signaturePageInstanceId;
    private OdisiaDesktop odisiaDesktop;
    private LocalCertificateControl localCertificateControl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRequesterName() {
        return requesterName;
    }

    public String getStatus() {
        return status;
    }

    public String getSignaturePageInstanceId() {
        return signaturePageInstanceId;
    }

    public OdisiaDesktop getOdisiaDesktop() {
        return odisiaDesktop;
    }

    public LocalCertificateControl getLocalCertificateControl() {
        return localCertificateControl;
    }
}
