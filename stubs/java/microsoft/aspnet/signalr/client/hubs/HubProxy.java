// Stand-in for the SignalR Java client (microsoft.aspnet.signalr.client), written from the app's callers.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.SignalRFuture;

/**
 * One hub on a HubConnection: event handlers by event name (case-insensitive), and invocations of
 * the hub's methods. Events hand their first argument, converted with Gson, to the handler.
 */
public class HubProxy {
    private final Gson mGson = new Gson();
    private final HubConnection mConnection;
    private final String mHubName;
    private final Map<String, List<Consumer<JsonElement>>> mHandlers = new ConcurrentHashMap<>();

    HubProxy(HubConnection connection, String hubName) {
        mConnection = connection;
        mHubName = hubName;
    }

    public <E> void on(String eventName, Consumer<E> handler, Class<E> type) {
        mHandlers.computeIfAbsent(eventName.toLowerCase(Locale.ROOT), k -> new CopyOnWriteArrayList<>())
                .add(argument -> handler.accept(mGson.fromJson(argument, type)));
    }

    public SignalRFuture<Void> invoke(String method, Object... args) {
        return invoke(Void.class, method, args);
    }

    /**
     * The future fails at once when the connection is down, and with the server's error text when
     * the hub method fails.
     */
    public <R> SignalRFuture<R> invoke(Class<R> resultType, String method, Object... args) {
        SignalRFuture<R> future = new SignalRFuture<>();
        JsonObject invocation = new JsonObject();
        invocation.addProperty("H", mHubName);
        invocation.addProperty("M", method);
        invocation.add("A", mGson.toJsonTree(args));
        boolean submitted = mConnection.submitInvocation(() -> {
            try {
                JsonObject answer = mGson.fromJson(mConnection.postInvocation(invocation.toString()), JsonObject.class);
                if (answer.has("E")) {
                    future.triggerError(new IllegalStateException(answer.get("E").getAsString()));
                } else {
                    future.setResult(mGson.fromJson(answer.get("R"), resultType));
                }
            } catch (Exception e) {
                future.triggerError(e);
            }
        });
        if (!submitted) {
            future.triggerError(new IllegalStateException("The connection is not started"));
        }
        return future;
    }

    void onEvent(String eventName, JsonArray args) {
        List<Consumer<JsonElement>> handlers = mHandlers.get(eventName.toLowerCase(Locale.ROOT));
        if (handlers == null || args == null || args.size() == 0) {
            return;
        }
        for (Consumer<JsonElement> handler : handlers) {
            try {
                handler.accept(args.get(0));
            } catch (Throwable e) {
                mConnection.getLogger().log("Handler of " + eventName + " failed: " + e, LogLevel.Critical);
            }
        }
    }
}
