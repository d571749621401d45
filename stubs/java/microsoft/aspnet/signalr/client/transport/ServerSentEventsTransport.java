// Stand-in for the SignalR Java client (microsoft.aspnet.signalr.client), written from the app's callers.
package microsoft.aspnet.signalr.client.transport;

import microsoft.aspnet.signalr.client.Logger;

/**
 * Server-sent events down, POST up: the only transport of this stand-in, so every connection uses
 * it and choosing it changes nothing.
 */
public class ServerSentEventsTransport {

    public ServerSentEventsTransport(Logger logger) {
    }
}
