/*
 * Jackson bean with keys Uid and Action; each field and its getter map to the same key, and Action
 * is sent as 0 until it is set.
 */
package com.dradera.dradera.Data.API.Requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SignalRInitRequest {

    @JsonProperty("Uid")
    String Uid;

    @JsonProperty("Action")
    int Action;

    public SignalRInitRequest() {

    }

    public String getUid() { return Uid; }

    public void setUid(String Uid) { this.Uid = Uid; }

    public int getAction() { return Action; }

    public void setAction(int Action) { this.Action = Action; }
}
