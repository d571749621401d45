/*
 * Receives SignalR pushes (lot updates, lot and preview payloads, and sender/message text)
 * alongside the inherited done callback.
 */
package com.dradera.dradera.Utils.Listeners;

import com.dradera.dradera.Data.Models.LotSignalR;
import com.dradera.dradera.Data.Models.PreviewSignalR;

public interface SignalRMessageListener<T> extends BaseCallback<T> {
    void update(LotSignalR lotSignalR);
    void lot(LotSignalR lotSignalR);
    void preview(PreviewSignalR previewSignalR);
    void message(String sender, String message);
}
