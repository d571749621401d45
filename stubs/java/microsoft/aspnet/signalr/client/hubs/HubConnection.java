// Stand-in for the SignalR Java client (microsoft.aspnet.signalr.client), written from the app's callers.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import microsoft.aspnet.signalr.client.Connection;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.transport.ServerSentEventsTransport;

/**
 * A connection carrying hub traffic. Hub events arrive as messages {"H":hub,"M":event,"A":[args]}
 * and go to the proxy of that hub; invocations are posted as {"H","M","A"} and answered with
 * {"R":result} or {"E":error text}. Proxies and their handlers outlive a stop and restart.
 */
public class HubConnection extends Connection {
    private final Map<String, HubProxy> mProxies = new ConcurrentHashMap<>();

    public HubConnection(String url, String queryString, boolean useDefaultUrl, Logger logger) {
        super(url, queryString, logger);
    }

    public HubProxy createHubProxy(String hubName) {
        HubProxy proxy = new HubProxy(this, hubName);
        mProxies.put(hubName.toLowerCase(Locale.ROOT), proxy);
        return proxy;
    }

    public SignalRFuture<Void> start(ServerSentEventsTransport transport) {
        return start();
    }

    @Override
    protected void onMessage(JsonElement message) {
        super.onMessage(message);
        if (message.isJsonObject()) {
            JsonObject event = message.getAsJsonObject();
            if (event.has("H") && event.has("M")) {
                HubProxy proxy = mProxies.get(event.get("H").getAsString().toLowerCase(Locale.ROOT));
                if (proxy != null) {
                    proxy.onEvent(event.get("M").getAsString(), event.getAsJsonArray("A"));
                }
            }
        }
    }

    boolean submitInvocation(Runnable task) {
        return submit(task);
    }

    String postInvocation(String text) throws IOException {
        return post(text);
    }
}
