package com.tordafen.odisia.rm.api.documents;

/**
 * A part (file) of a document. It is written back to the EM as it was read, so it declares every
 * field the RM sends.
 */
public class Part {
    private String filename;

    public String getFilename() {
        return filename;
    }
}
