package com.dradera.dradera.analytics;

import java.util.HashMap;
import java.util.Map;

public enum AnalyticsEvent implements AnalyticsEventConvertible {

    BID("bid"),
    BID_CUSTOM("custom_bid"),
    LIVE_BID("live_bid"),
    LIVE_BID_CUSTOM("custom_live_bid"),
    LOGIN("login"),
    REGISTER("register"),
    FAVORITE("favorite"),
    UNFAVORITE("unfavorite");

    private final ThreadLocal<Map<String, String>> parameters;
    private String eventName;

    /**
     * The constructor argument is the event name passed to Firebase. Changing it changes what gets
     * reported.
     */
    AnalyticsEvent(String eventName) {
        this.parameters = ThreadLocal.withInitial(HashMap::new);
        this.eventName = eventName;
    }

    /**
     * Each constant exists once, so each thread keeps its own map for it. Entries stay until
     * AnalyticsManager.trackEvent sends and clears them; a repeated key overwrites its old value.
     */
    public AnalyticsEvent parameter(String key, String value) {
        parameters.get().put(key, value);
        return this;
    }

    @Override
    public String getName() {
        return eventName;
    }

    @Override
    public Map<String, String> getParameters() {
        return parameters.get();
    }
}
