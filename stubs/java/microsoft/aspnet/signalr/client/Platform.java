// Stand-in for the SignalR Java client (microsoft.aspnet.signalr.client), written from the app's callers.
package microsoft.aspnet.signalr.client;

import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent;

import okhttp3.OkHttpClient;

/**
 * Holds the platform component whose HTTP client every connection uses. Connections made before
 * any component is loaded get a default one.
 */
public class Platform {
    private static AndroidPlatformComponent sComponent;

    public static synchronized void loadPlatformComponent(AndroidPlatformComponent component) {
        sComponent = component;
    }

    static synchronized OkHttpClient httpClient() {
        if (sComponent == null) {
            sComponent = new AndroidPlatformComponent();
        }
        return sComponent.getHttpClient();
    }
}
