// Stand-in for the SignalR Java client (microsoft.aspnet.signalr.client), written from the app's callers.
package microsoft.aspnet.signalr.client;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A persistent connection to the server at the URL the app gives, with the app's query string.
 * Wire format (shared with stubs/backend/realtime.py): GET url?query opens a server-sent event
 * stream whose first event is {"t":"init","id":connection id}; each later {"t":"msg","data":...}
 * event is one message. Messages go up as POSTs of their text to url?query&connectionId=id, whose
 * response body is the server's answer.
 * Nothing here does network work on the calling thread: the stream is read on its own thread, and
 * sends run in order on one worker thread. Sends made while connecting wait for the connection;
 * sends after stop are dropped. Callback exceptions are caught.
 */
public class Connection {
    private static final Gson GSON = new Gson();
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    private final HttpUrl mUrl;
    private final Logger mLogger;
    private final ExecutorService mSender = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), r -> {
                Thread thread = new Thread(r, "signalr-send");
                thread.setDaemon(true);
                return thread;
            });

    private ConnectionState mState = ConnectionState.Disconnected;
    private Call mStream;
    private String mConnectionId;
    private SignalRFuture<Void> mStartFuture;
    private final List<Runnable> mPending = new ArrayList<>();
    private final List<Runnable> mConnectedHandlers = new ArrayList<>();
    private volatile Consumer<JsonElement> mReceivedHandler;
    private volatile Consumer<Throwable> mErrorHandler;
    private volatile BiConsumer<ConnectionState, ConnectionState> mStateChangedHandler;

    public Connection(String url, String queryString) {
        this(url, queryString, (message, level) -> {
        });
    }

    protected Connection(String url, String queryString, Logger logger) {
        mUrl = HttpUrl.parse(url + "?" + queryString);
        mLogger = logger;
    }

    public Logger getLogger() {
        return mLogger;
    }

    public synchronized ConnectionState getState() {
        return mState;
    }

    public void received(Consumer<JsonElement> handler) {
        mReceivedHandler = handler;
    }

    public void error(Consumer<Throwable> handler) {
        mErrorHandler = handler;
    }

    public void stateChanged(BiConsumer<ConnectionState, ConnectionState> handler) {
        mStateChangedHandler = handler;
    }

    /**
     * Runs on every connect; when the connection is already up, it also runs once right away.
     */
    public void connected(Runnable handler) {
        boolean up;
        synchronized (this) {
            mConnectedHandlers.add(handler);
            up = mState == ConnectionState.Connected;
        }
        if (up) {
            mSender.execute(() -> call(handler));
        }
    }

    /**
     * Starts connecting unless the connection is already connecting or connected, in which case
     * the running start is returned. The future fails when the server cannot be reached.
     */
    public SignalRFuture<Void> start() {
        Call stream;
        synchronized (this) {
            if (mState != ConnectionState.Disconnected) {
                return mStartFuture;
            }
            mStartFuture = new SignalRFuture<>();
            stream = Platform.httpClient().newCall(new Request.Builder().url(mUrl)
                    .header("Accept", "text/event-stream").build());
            mStream = stream;
            setState(ConnectionState.Connecting);
        }
        SignalRFuture<Void> future = mStartFuture;
        mLogger.log("Connecting to " + mUrl.host() + mUrl.encodedPath(), LogLevel.Information);
        Thread reader = new Thread(() -> read(stream, future), "signalr-events");
        reader.setDaemon(true);
        reader.start();
        return future;
    }

    public void send(String message) {
        submit(() -> {
            try {
                post(message);
            } catch (IOException e) {
                onError(e);
            }
        });
    }

    public void stop() {
        synchronized (this) {
            if (mStream == null) {
                return;
            }
            mStream.cancel();
            mStream = null;
            mPending.clear();
            setState(ConnectionState.Disconnected);
        }
        mLogger.log("Stopped", LogLevel.Information);
    }

    public void disconnect() {
        stop();
    }

    /**
     * Runs the task on the send thread once connected. Returns false, dropping it, when the
     * connection is neither connected nor connecting.
     */
    protected synchronized boolean submit(Runnable task) {
        if (mState == ConnectionState.Connected) {
            mSender.execute(task);
        } else if (mState == ConnectionState.Connecting) {
            mPending.add(task);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Posts the text on the current connection and returns the server's answer.
     */
    protected String post(String text) throws IOException {
        String connectionId;
        synchronized (this) {
            connectionId = mConnectionId;
        }
        HttpUrl url = mUrl.newBuilder().addQueryParameter("connectionId", connectionId).build();
        Request request = new Request.Builder().url(url).post(RequestBody.create(TEXT, text)).build();
        try (Response response = Platform.httpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " from " + url.encodedPath());
            }
            return response.body().string();
        }
    }

    /**
     * Hands one message to the received handler; hub connections also route it to their proxies.
     */
    protected void onMessage(JsonElement message) {
        Consumer<JsonElement> handler = mReceivedHandler;
        if (handler != null) {
            try {
                handler.accept(message);
            } catch (Throwable e) {
                mLogger.log("Received handler failed: " + e, LogLevel.Critical);
            }
        }
    }

    protected void onError(Throwable error) {
        mLogger.log(String.valueOf(error), LogLevel.Critical);
        Consumer<Throwable> handler = mErrorHandler;
        if (handler != null) {
            try {
                handler.accept(error);
            } catch (Throwable e) {
                mLogger.log("Error handler failed: " + e, LogLevel.Critical);
            }
        }
    }

    private void read(Call stream, SignalRFuture<Void> future) {
        try (Response response = stream.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " from " + mUrl.encodedPath());
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.body().byteStream(), StandardCharsets.UTF_8));
            StringBuilder data = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("data:")) {
                    data.append(line.substring(5).trim());
                } else if (line.isEmpty() && data.length() > 0) {
                    JsonObject event = GSON.fromJson(data.toString(), JsonObject.class);
                    data.setLength(0);
                    if ("init".equals(event.get("t").getAsString())) {
                        onConnected(stream, event.get("id").getAsString(), future);
                    } else if (isCurrent(stream)) {
                        onMessage(event.get("data"));
                    }
                }
            }
            throw new EOFException("The server closed the event stream");
        } catch (Throwable e) {
            boolean current;
            synchronized (this) {
                current = mStream == stream;
                if (current) {
                    mStream = null;
                    mPending.clear();
                    setState(ConnectionState.Disconnected);
                }
            }
            future.triggerError(e);
            if (current) {
                onError(e);
            }
        }
    }

    private void onConnected(Call stream, String connectionId, SignalRFuture<Void> future) {
        List<Runnable> handlers;
        synchronized (this) {
            if (mStream != stream) {
                return;
            }
            mConnectionId = connectionId;
            setState(ConnectionState.Connected);
            for (Runnable task : mPending) {
                mSender.execute(task);
            }
            mPending.clear();
            handlers = new ArrayList<>(mConnectedHandlers);
        }
        mLogger.log("Connected", LogLevel.Information);
        future.setResult(null);
        for (Runnable handler : handlers) {
            call(handler);
        }
    }

    private synchronized boolean isCurrent(Call stream) {
        return mStream == stream;
    }

    private void setState(ConnectionState state) {
        ConnectionState old = mState;
        mState = state;
        BiConsumer<ConnectionState, ConnectionState> handler = mStateChangedHandler;
        if (handler != null && old != state) {
            try {
                handler.accept(old, state);
            } catch (Throwable e) {
                mLogger.log("State handler failed: " + e, LogLevel.Critical);
            }
        }
    }

    private void call(Runnable handler) {
        try {
            handler.run();
        } catch (Throwable e) {
            mLogger.log("Connected handler failed: " + e, LogLevel.Critical);
        }
    }
}
