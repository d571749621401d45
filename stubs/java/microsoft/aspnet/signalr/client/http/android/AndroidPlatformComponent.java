// Stand-in for the SignalR Java client (microsoft.aspnet.signalr.client), written from the app's callers.
package microsoft.aspnet.signalr.client.http.android;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Supplies the HTTP client. Connecting is bounded, and an event stream on which the server sends
 * nothing (not even its keep-alive) for 30 s counts as broken.
 */
public class AndroidPlatformComponent {
    private final OkHttpClient mHttpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public OkHttpClient getHttpClient() {
        return mHttpClient;
    }
}
