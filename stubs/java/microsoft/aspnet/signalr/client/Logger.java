// Stand-in for the SignalR Java client (microsoft.aspnet.signalr.client), written from the app's callers.
package microsoft.aspnet.signalr.client;

/**
 * Receives the connection's log lines; the app passes it as a lambda to HubConnection.
 */
public interface Logger {
    void log(String message, LogLevel level);
}
