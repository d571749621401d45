// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics), which needs Google Play
// services and Google's servers: a plain stand-in that writes the crash log and the recorded
// exceptions to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    /**
     * Records a non-fatal exception. A null throwable records nothing and says so.
     */
    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "recordException called with null: nothing recorded");
            return;
        }
        Log.e(TAG, "Non-fatal exception recorded", throwable);
    }
}
