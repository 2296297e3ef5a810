package com.tordafen.odisia.rm.api.requests;

import java.util.Map;

/**
 * A signature request of the Request Manager: its parameters and its profiles (profile id to
 * properties).
 */
public class RequestDto {
    private String id;
    private String clientId;
    private String status;
    private Map<String, String> params;
    private Map<String, Map<String, String>> profiles;

    public String getId() {
        return id;
    }

    public String getClientId() {
        return clientId;
    }

    public String getStatus() {
        return status;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, Map<String, String>> getProfiles() {
        return profiles;
    }
}
