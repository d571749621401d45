// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which needs Google Play
// services and Google's servers: a plain stand-in for a received message.
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A message made from a Bundle: the keys NOTIFICATION_TITLE, NOTIFICATION_BODY and
 * NOTIFICATION_IMAGE make its notification part (absent when none is given), every other string
 * value is a data entry.
 */
public final class RemoteMessage {

    public static final String NOTIFICATION_TITLE = "notification.title";

    public static final String NOTIFICATION_BODY = "notification.body";

    public static final String NOTIFICATION_IMAGE = "notification.image";

    private final Map<String, String> data = new HashMap<>();

    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("notification.")) {
                data.put(key, (String) value);
            }
        }
        notification = bundle.containsKey(NOTIFICATION_TITLE) || bundle.containsKey(NOTIFICATION_BODY)
                || bundle.containsKey(NOTIFICATION_IMAGE) ? new Notification(bundle) : null;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String title;

        private final String body;

        private final String imageUrl;

        Notification(Bundle bundle) {
            title = bundle.getString(NOTIFICATION_TITLE);
            body = bundle.getString(NOTIFICATION_BODY);
            imageUrl = bundle.getString(NOTIFICATION_IMAGE);
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public Uri getImageUrl() {
            return imageUrl != null ? Uri.parse(imageUrl) : null;
        }
    }
}
