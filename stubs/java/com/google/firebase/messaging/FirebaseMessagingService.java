// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which needs Google Play
// services and Google's servers: a plain stand-in for its service base class.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the app's messaging service, declared in the manifest with an intent filter for
 * FirebaseMessaging.ACTION_MESSAGING_EVENT. Each start intent is handled off the main thread: one
 * carrying a new token (from FirebaseMessaging.getToken) goes to onNewToken, any other is a
 * message whose extras make the RemoteMessage given to onMessageReceived.
 */
public class FirebaseMessagingService extends Service {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        executor.execute(() -> {
            try {
                String token = intent.getStringExtra(FirebaseMessaging.EXTRA_NEW_TOKEN);
                if (token != null) {
                    onNewToken(token);
                } else {
                    Bundle extras = intent.getExtras();
                    onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
                }
            } finally {
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
}
