/*
 * Sends screen views and events to Firebase Analytics through one client taken from
 * DradeRaApplication.APP. Both methods are synchronized on the manager.
 */
package com.dradera.dradera.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.dradera.dradera.Utils.DradeRaApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

public class AnalyticsManager {
    private FirebaseAnalytics firebaseAnalytics;

    AnalyticsManager() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(DradeRaApplication.APP);
    }

    public synchronized void trackScreen(Activity activity, AnalyticsScreenConvertible screen) {
        firebaseAnalytics.setCurrentScreen(activity, screen.getScreenName(), null);
    }

    public synchronized void trackEvent(AnalyticsEventConvertible event) {
        Bundle bundle = new Bundle();
        // Entries with null values are skipped, so a key whose value is null never reaches the
        // logged Bundle.
        for (Map.Entry<String, String> parameter : event.getParameters().entrySet()) {
            if (parameter.getValue() == null) continue;
            bundle.putString(parameter.getKey(), parameter.getValue());
        }
        firebaseAnalytics.logEvent(event.getName(), bundle);
        // Clearing after logging empties an AnalyticsEvent constant's per-thread map, so keys from
        // this event don't carry into its next use.
        event.getParameters().clear();
    }
}
