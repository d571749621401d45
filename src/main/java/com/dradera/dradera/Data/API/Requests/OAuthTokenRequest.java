package com.dradera.dradera.Data.API.Requests;

/**
 * The values of the client-credentials token call. They are sent as form fields, never as JSON.
 */
public class OAuthTokenRequest extends BaseRequest {

    private String client_id;
    private String client_secret;
    private String scope;
    private String grant_type;

    public OAuthTokenRequest(String clientId, String clientSecret, String scope, String grantType) {
        this.client_id = clientId;
        this.client_secret = clientSecret;
        this.scope = scope;
        this.grant_type = grantType;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getClient_secret() {
        return client_secret;
    }

    public String getScope() {
        return scope;
    }

    public String getGrant_type() {
        return grant_type;
    }
}
