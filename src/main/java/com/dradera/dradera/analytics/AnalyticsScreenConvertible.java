/*
 * Anything that can supply a screen name for AnalyticsManager.trackScreen.
 */
package com.dradera.dradera.analytics;

public interface AnalyticsScreenConvertible {
    String getScreenName();
}
