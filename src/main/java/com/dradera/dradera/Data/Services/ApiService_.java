/*
 * Singleton subclass of ApiService that binds it to the application context and runs
 * getClientToken on a background executor. getInstance_ creates the single instance on its first
 * call and wires the rest helper and context in init_; later calls ignore their context argument.
 */
package com.dradera.dradera.Data.Services;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dradera.dradera.Data.API.RestHelper_;
import com.dradera.dradera.Data.Objects.AuthData;
import com.dradera.dradera.Utils.Listeners.OnReadyListener;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApiService_
  extends ApiService
{

  private ApiService_(Context context) {
    this.context_ = context;
    
  }

  private void init_() {
    mRest = RestHelper_.getInstance_(context_);
    mContext = context_;
    // The application context is not an Activity, so through getInstance_ this always logs the
    // warning and leaves mActivity unset.
    if (context_ instanceof Activity) {
      mActivity = ((Activity) context_);
    }
    else {
      Log.w("ApiService_", ("Due to Context class "+ this.context_ .getClass().getSimpleName()+", the "+"@RootContext Activity won't be populated"));
    }
  }

  @Override
  public void getClientToken(final OnReadyListener<AuthData> listener) {
    // Returns at once and runs the parent method on the executor; an exception is passed to the
    // default uncaught handler instead of the caller.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          ApiService_.super.getClientToken(listener);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  private Context context_;
  private Object rootFragment_;

  private ApiService_(Context context, Object rootFragment) {
    this.context_ = context;
    this.rootFragment_ = rootFragment;
    
  }

  public static ApiService_ getInstance_(Context context) {
    if (instance_ == null) {
      // The view-change notifier is cleared while the instance is built and then restored.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new ApiService_(context.getApplicationContext());
      instance_.init_();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private static ApiService_ instance_;

}
