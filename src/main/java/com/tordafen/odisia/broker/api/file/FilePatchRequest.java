/*
 * Partial update for a file carrying an optional new name and an optional view flag.
 */
package com.tordafen.odisia.broker.api.file;

import jakarta.validation.constraints.Size;

public class FilePatchRequest {

    @Size(max = 200)
    private String name;

    /**
     * Boolean, so null can mean the flag was left out.
     */
    private Boolean forceView;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getForceView() {
        return forceView;
    }

    public void setForceView(Boolean forceView) {
        this.forceView = forceView;
    }
}
