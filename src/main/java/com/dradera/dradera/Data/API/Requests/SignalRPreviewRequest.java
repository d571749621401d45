/*
 * Jackson bean for a preview message with keys Uid, Action, BidType, Token and CurrentBid, filled
 * through setters after the empty constructor.
 */
package com.dradera.dradera.Data.API.Requests;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SignalRPreviewRequest {

    @JsonProperty("Uid")
    String Uid;

    @JsonProperty("Action")
    int Action;

    @JsonProperty("BidType")
    int BidType;

    @JsonProperty("Token")
    @JsonInclude(JsonInclude.Include.NON_NULL) // if null don't add to request
    String Token;

    /**
     * Int fields cannot be null, so CurrentBid, like Action and BidType, is always written and is
     * 0 when never set; only Token can be left out.
     */
    @JsonProperty("CurrentBid")
    int CurrentBid;

    public SignalRPreviewRequest() {

    }

    public String getUid() { return Uid; }

    public void setUid(String Uid) { this.Uid = Uid; }

    public int getAction() { return Action; }

    public void setAction(int Action) { this.Action = Action; }

    public int getBidType() { return BidType; }

    public void setBidType(int BidType) { this.BidType = BidType; }

    public String getToken() { return Token; }

    public void setToken(String Token) { this.Token = Token; }

    public int getCurrentBid() { return CurrentBid; }

    public void setCurrentBid(int CurrentBid) { this.CurrentBid = CurrentBid; }
}
