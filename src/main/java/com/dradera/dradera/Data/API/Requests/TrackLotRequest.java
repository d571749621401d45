/*
 * Body for postTrackedLot that sends lotId as Id and userId as MemberId; both are public ints
 * filled by the constructor.
 */
package com.dradera.dradera.Data.API.Requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TrackLotRequest extends BaseRequest {

    @JsonProperty("Id")
    public int lotId;

    @JsonProperty("MemberId")
    public int userId;

    public TrackLotRequest(int lotId, int userId) {
        this.lotId = lotId;
        this.userId = userId;
    }
}
