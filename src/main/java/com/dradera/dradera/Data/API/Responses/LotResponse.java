package com.dradera.dradera.Data.API.Responses;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Read from every lot hub message for its event name: Connect, Update, Preview or Feedback.
 */
public class LotResponse extends BaseResponse {

    @JsonProperty("ConnectEvent")
    String connectEvent;

    public String getConnectEvent() {
        return connectEvent;
    }
}
