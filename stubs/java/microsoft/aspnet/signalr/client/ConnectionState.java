// Stand-in for the SignalR Java client (microsoft.aspnet.signalr.client), written from the app's callers.
package microsoft.aspnet.signalr.client;

public enum ConnectionState {
    Connecting,
    Connected,
    Disconnected
}
