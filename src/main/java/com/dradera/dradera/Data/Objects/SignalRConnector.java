/*
 * Wraps one SignalR Connection for live lot bidding: it opens the connection, turns incoming JSON
 * into model objects for a listener, and sends bid and init requests as JSON. Each incoming
 * message is first read as a LotResponse only to find its event name, then read again into
 * LotSignalR or PreviewSignalR, and the latest of each is kept in fields. getConnection must run
 * before initLot, getPreview or confirmBid, which do nothing while mConnection is null. Jackson
 * parses what arrives and Gson builds what is sent.
 */
package com.dradera.dradera.Data.Objects;

import com.dradera.dradera.Data.API.Requests.SignalRInitRequest;
import com.dradera.dradera.Data.API.Requests.SignalRPreviewRequest;
import com.dradera.dradera.Data.API.Responses.LotResponse;
import com.dradera.dradera.Data.Models.LotSignalR;
import com.dradera.dradera.Data.Models.PreviewSignalR;
import com.dradera.dradera.Data.Services.AuthService;
import com.dradera.dradera.Utils.Listeners.SignalRMessageListener;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;

import microsoft.aspnet.signalr.client.Connection;

import timber.log.Timber;

public class SignalRConnector {
    private  Connection mConnection;
    /**
     * One mapper serves the received handlers of every connection this instance builds.
     */
    ObjectMapper mapper = new ObjectMapper();
    AuthService mAuthservice;

    /**
     * Latest decoded lot state and preview, overwritten by each matching message.
     */
    private LotSignalR mLotSignalR;
    private PreviewSignalR mPreviewSignalR;

    public SignalRConnector(AuthService authService)
    {
        mAuthservice=authService;
    }

    /**
     * Every call stops the previous Connection, builds a new one and replaces mConnection.
     * closeConnection and the send methods act only on the latest one.
     */
    public Connection getConnection(final String uri, final SignalRMessageListener OverlayListener){
        closeConnection();

        // A null or empty bearer takes the anonymous branch, which connects to the given uri; a
        // token takes the fixed realtime endpoint and ignores uri.
        String bearer=mAuthservice.getBearerToken();

        if (bearer==null || bearer.equals(""))
        {
            mConnection = new Connection(uri, "access_token=");
            // A message whose event is null or none of the four names is dropped; a parse failure
            // is logged, not thrown, so one bad message does not stop later ones.
            mConnection.received(message -> {
                try {
                    LotResponse response = mapper.readValue(message.toString(), LotResponse.class);

                    if (response == null || response.getConnectEvent() == null)
                        return;

                    switch (response.getConnectEvent()) {
                        case "Connect":
                            // Connect and Update both overwrite mLotSignalR, so getmLotSignalR
                            // returns whichever of them came last.
                            mLotSignalR = mapper.readValue(message.toString(), LotSignalR.class);
                            OverlayListener.lot(mLotSignalR);
                            break;
                        case "Update":
                            mLotSignalR = mapper.readValue(message.toString(), LotSignalR.class);
                            OverlayListener.update(mLotSignalR);
                            break;
                        case "Preview":
                            mPreviewSignalR = mapper.readValue(message.toString(), PreviewSignalR.class);
                            OverlayListener.preview(mPreviewSignalR);
                            break;
                        case "Feedback":
                            try {
                                // Feedback is parsed into a local, so mLotSignalR keeps its
                                // earlier value, and a failure here is logged separately.
                                LotSignalR lotSignalR = mapper.readValue(message.toString(), LotSignalR.class);
                                OverlayListener.message(lotSignalR.getStatus(), lotSignalR.getMessage());
                            } catch (Throwable e) {
                                Timber.e(e);
                            }
                            break;
                    }
                } catch (Throwable throwable) {
                    Timber.e(throwable);
                }
            });
            mConnection.start();
            // The listener gets done with an empty string once the connection reports it is
            // connected.
            mConnection.connected(() -> {
                OverlayListener.done("");
            });
        }
        else {
            String accessToken= "application=YOUR_CLIENT_ID&access_token="+bearer;

            mConnection = new Connection("https://realtime.example/lotr",accessToken);

            // Same message handling as the anonymous branch; only the endpoint and query string
            // differ.
            mConnection.received(message -> {
                try {
                    LotResponse response = mapper.readValue(message.toString(), LotResponse.class);

                    if (response == null || response.getConnectEvent() == null)
                        return;

                    switch (response.getConnectEvent()) {
                        case "Connect":
                            mLotSignalR = mapper.readValue(message.toString(), LotSignalR.class);
                            OverlayListener.lot(mLotSignalR);
                            break;
                        case "Update":
                            mLotSignalR = mapper.readValue(message.toString(), LotSignalR.class);
                            OverlayListener.update(mLotSignalR);
                            break;
                        case "Preview":
                            mPreviewSignalR = mapper.readValue(message.toString(), PreviewSignalR.class);
                            OverlayListener.preview(mPreviewSignalR);
                            break;
                        case "Feedback":
                            try {
                                LotSignalR lotSignalR = mapper.readValue(message.toString(), LotSignalR.class);
                                OverlayListener.message(lotSignalR.getStatus(), lotSignalR.getMessage());
                            } catch (Throwable e) {
                                Timber.e(e);
                            }
                            break;
                    }
                } catch (Throwable throwable) {
                    Timber.e(throwable);
                }
            });
            mConnection.start();
            mConnection.connected(() -> {
                OverlayListener.done("");
            });
        }
        return mConnection;
    }

    public LotSignalR getmLotSignalR() {
        return mLotSignalR;
    }

    public void setmLotSignalR(LotSignalR mLotSignalR) {
        this.mLotSignalR = mLotSignalR;
    }

    /**
     * Sends a request with action code 2; bid type is 1 for a lot bid and 2 otherwise, and the
     * request is serialized with Gson before sending.
     */
    public void getPreview(String id, String token, int nextBid, boolean isLotBid)
    {
        if (mConnection==null)
            return;

        SignalRPreviewRequest request= new SignalRPreviewRequest();
        request.setAction(2);
        if (isLotBid)
            request.setBidType(1);
        else
            request.setBidType(2);
        request.setUid(id);
        request.setToken(token);
        request.setCurrentBid(nextBid);

        Gson gson= new Gson();
        String json= gson.toJson(request);

        mConnection.send(json);
    }

    /**
     * Builds the same request as getPreview except that the action code is 1.
     */
    public void confirmBid(String id, String token, int nextBid, boolean isLotBid)
    {
        if (mConnection==null)
            return;

        SignalRPreviewRequest request= new SignalRPreviewRequest();
        request.setAction(1);
        if (isLotBid)
            request.setBidType(1);
        else
            request.setBidType(2);
        request.setUid(id);
        request.setToken(token);
        request.setCurrentBid(nextBid);

        Gson gson= new Gson();
        String json= gson.toJson(request);

        mConnection.send(json);
    }

    /**
     * Sends action code 0 with only the lot id, using SignalRInitRequest rather than the preview
     * request.
     */
    public void initLot(String id)
    {
        if (mConnection==null)
            return;

        SignalRInitRequest request= new SignalRInitRequest();
        request.setAction(0);
        request.setUid(id);

        Gson gson= new Gson();
        String json= gson.toJson(request);

        mConnection.send(json);
    }

    /**
     * Stops the connection but leaves mConnection set, so the null checks in the send methods
     * still pass afterwards.
     */
    public void closeConnection()
    {
        if (mConnection!=null)
            mConnection.stop();
    }


}
