/*
 * Holds one input file of a Broker sign transaction: its own id, the id of the transaction it
 * belongs to, and its file name.
 */
package com.tordafen.odisia.broker.api.file;

/**
 * One input file of a sign transaction.
 */
public class FileDto {

    private String id;
    private String transactionId;
    private String name;

    public String getId() {
        return id;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getName() {
        return name;
    }
}
