/*
 * Holds at most one SignalR Connection, decodes each incoming message with Jackson and forwards it
 * to a SignalRMessageListener, and sends lot and bid requests serialized with Gson. getConnection
 * must run first: it closes any earlier connection, registers the received and connected handlers,
 * then starts the new one. initLot, getPreview and confirmBid send action 0, 2 and 1, and do
 * nothing while no connection is held.
 */
package com.dradera.dradera.Data.Services;

import com.dradera.dradera.Data.API.Requests.SignalRInitRequest;
import com.dradera.dradera.Data.API.Requests.SignalRPreviewRequest;
import com.dradera.dradera.Data.API.Responses.LotResponse;
import com.dradera.dradera.Data.Models.LotSignalR;
import com.dradera.dradera.Data.Models.PreviewSignalR;
import com.dradera.dradera.Utils.Listeners.SignalRMessageListener;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;

import microsoft.aspnet.signalr.client.Connection;

import timber.log.Timber;

public class SignalRService {
    /**
     * Null before getConnection and after closeConnection; each send method checks it before
     * building a request.
     */
    private Connection mConnection;
    /**
     * One mapper instance is shared by every message the received handler parses.
     */
    ObjectMapper mapper = new ObjectMapper();
    /**
     * True once getConnection has created a Connection, until closeConnection. It does not check
     * whether the link is actually up.
     */
    public boolean isConnected(){
        return mConnection != null;
    }

    /**
     * Each call stops and replaces the stored connection, so later sends go to the newest one.
     */
    public Connection getConnection(String url, String token, SignalRMessageListener listener) {
        closeConnection();
        mConnection = new Connection(url, token);


        // Each message is parsed twice: first as LotResponse only to read its connect event, then
        // again as the type that event names. For example, "Update" is read as LotSignalR and
        // passed to listener.update.
        mConnection.received(e -> {
            Timber.tag("SIGNALRDATACONNNECTION").e("getConnection: "+String.valueOf(e));
            try {

                LotResponse response = mapper.readValue(e.toString(), LotResponse.class);
                if (response != null) {
                    if(response.getConnectEvent() != null){
                        // Event names are matched case-sensitively. A null event or any unlisted
                        // name is ignored without a callback.
                        switch (response.getConnectEvent()) {
                            case "Feedback":
                                LotSignalR feedback = mapper.readValue(e.toString(), LotSignalR.class);
                                listener.message(feedback.getStatus(), feedback.getMessage());
                                break;
                            case "Update":
                                LotSignalR update = mapper.readValue(e.toString(), LotSignalR.class);
                                listener.update(update);
                                break;
                            case "Connect":
                                LotSignalR lot = mapper.readValue(e.toString(), LotSignalR.class);
                                listener.lot(lot);
                                break;
                            case "Preview":
                                PreviewSignalR previewSignalR = mapper.readValue(e.toString(), PreviewSignalR.class);
                                listener.preview(previewSignalR);

                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            catch (Throwable throwable) {
                // Parse failures and exceptions thrown by the listener land here and are only
                // logged, so nothing is rethrown into the connection's receive handler.
                Timber.tag("SIGNALRDATACONNNECTION").e("exceptions: "+throwable);


                Timber.e(throwable);
            }
        });

        // Both handlers are attached before start() so they are in place when the connection
        // begins. done is always called with an empty string.
        mConnection.connected(() -> {
            Timber.tag("SIGNALRDATACONNNECTION").e("getConnection: "+"DOne");
            listener.done("");
        });
        mConnection.start();

        return mConnection;
    }
    /**
     * Sends action 2 without the token. bidType true maps to 1 and false to 2. Nothing is sent
     * before getConnection has run or after closeConnection.
     */
    public void getPreview(String id, String token, int bid, boolean bidType){
        if(mConnection==null){
            return;
        }
        SignalRPreviewRequest request = new SignalRPreviewRequest();
        request.setAction(2);
        if(bidType){
            request.setBidType(1);
        }else{
            request.setBidType(2);
        }
        request.setUid(id);
        request.setCurrentBid(bid);
        String json = new Gson().toJson(request);
        mConnection.send(json);
    }
    /**
     * Unlike getPreview, this sends action 1 and includes the token in the request.
     */
    public void confirmBid(String id, String token, int bid, boolean bidType){
        if(mConnection==null){
            return;
        }
        SignalRPreviewRequest request = new SignalRPreviewRequest();
        request.setAction(1);
        if(bidType){
            request.setBidType(1);
        }else{
            request.setBidType(2);
        }
        request.setUid(id);
        request.setToken(token);
        request.setCurrentBid(bid);
        String json = new Gson().toJson(request);
        mConnection.send(json);
    }
    /**
     * Uses SignalRInitRequest, which carries only action 0 and the lot uid, with no bid or token.
     */
    public void initLot(String uID){
        if(mConnection==null){
            return;
        }
        SignalRInitRequest request = new SignalRInitRequest();
        request.setAction(0);
        request.setUid(uID);
        String json = new Gson().toJson(request);
        mConnection.send(json);
    }

    /**
     * Does nothing when no connection is held, so getConnection can call it unconditionally.
     * Afterwards isConnected returns false and every send method returns early.
     */
    public void closeConnection(){
        if(mConnection!=null) {
            mConnection.disconnect();
            mConnection.stop();
            mConnection = null;
        }
    }
}
