// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which needs Google Play
// services and Google's servers: a plain stand-in whose registration token is made and kept on
// the device.
package com.google.firebase.messaging;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

/**
 * The token is a random string kept in the app's SharedPreferences until deleteToken. A newly
 * made token is also handed to the app's FirebaseMessagingService (the service declared in the
 * manifest for ACTION_MESSAGING_EVENT), which calls its onNewToken.
 */
public final class FirebaseMessaging {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    static final String EXTRA_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    private static final String PREFERENCES = "com.google.firebase.messaging";

    private static final String KEY_TOKEN = "token";

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        Context context = application();
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token;
        boolean made = false;
        synchronized (this) {
            token = preferences.getString(KEY_TOKEN, null);
            if (token == null) {
                byte[] bytes = new byte[32];
                new SecureRandom().nextBytes(bytes);
                token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                preferences.edit().putString(KEY_TOKEN, token).commit();
                made = true;
            }
        }
        if (made) {
            Intent intent = new Intent(ACTION_MESSAGING_EVENT)
                    .setPackage(context.getPackageName())
                    .putExtra(EXTRA_NEW_TOKEN, token);
            if (context.getPackageManager().resolveService(intent, 0) != null) {
                context.startService(intent);
            }
        }
        return Tasks.forResult(token);
    }

    /**
     * Forgets the token; the next getToken makes a new one.
     */
    public Task<Void> deleteToken() {
        synchronized (this) {
            application().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                    .edit().remove(KEY_TOKEN).commit();
        }
        return Tasks.forResult(null);
    }

    /**
     * Firebase finds the running application by itself, as the callers pass no Context.
     */
    private static Context application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running application", e);
        }
    }
}
