package com.tordafen.odisia.rm.api.documents;

import java.util.List;

/**
 * A document of a signature request; its profile tells whether it is signed or only attached.
 */
public class DocumentDto {
    private String id;
    private String profileId;
    private List<Part> parts;

    public String getId() {
        return id;
    }

    public String getProfileId() {
        return profileId;
    }

    public List<Part> getParts() {
        return parts;
    }
}
