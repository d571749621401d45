/*
 * Application subclass that publishes itself through the static APP field. At startup it plants a
 * Timber tree that forwards warnings and errors to Firebase Crashlytics, then initializes DBFlow
 * and Hawk storage.
 */
package com.dradera.dradera.Utils;

import android.app.Application;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.orhanobut.hawk.Hawk;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.Locale;

import timber.log.Timber;

public class DradeRaApplication extends Application {
  public static DradeRaApplication APP;

  public DradeRaApplication() {
    // Assigned in the constructor, so APP is set before onCreate and before any activity or
    // service starts.
    APP = this;
  }


  @Override
  public void onCreate() {
    super.onCreate();


    Timber.plant(new CrashReportingTree());


    FlowManager.init(getApplicationContext());

    Hawk.init(getApplicationContext()).build();
  }

  /**
   * A tree which logs important information for crash reporting.
   */
  public static class CrashReportingTree extends Timber.Tree {

    private FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
      // Verbose, debug and info are dropped. ASSERT matches neither branch below, so it is dropped
      // as well.
      if (priority == Log.VERBOSE || priority == Log.DEBUG || priority == Log.INFO) {
        return;
      }

      if (priority == Log.WARN) {
        logWarning(tag, message);
      } else if (priority == Log.ERROR) {
        // Only the Throwable is recorded. The message text of an error log is not forwarded.
        logException(t);
      }
    }

    private void logWarning(String tag, String message) {
      crashlytics.log(String.format(Locale.getDefault(), "W/TAG Crash log Tag: %s, Message: %s", tag, message));
    }

    private void logException(final Throwable throwable) {
      crashlytics.recordException(throwable);
    }
  }


}
