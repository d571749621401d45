/*
 * Subclass that builds a LotService wired to a Context and moves the network-starting calls onto a
 * background executor. Each getInstance_ call makes a new object, and init_ fills mRest,
 * authService, mContext and, for an Activity context, mActivity. getClientToken, getLots,
 * getSingleLot and searchLots run the parent method inside a BackgroundExecutor task. followLot,
 * unFollowLot, getFollowedList and the local-database methods stay on the caller's thread.
 */
package com.dradera.dradera.Data.Services;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dradera.dradera.Data.API.RestHelper_;
import com.dradera.dradera.Data.Models.Lot;
import com.dradera.dradera.Data.Objects.AuthData;
import com.dradera.dradera.Utils.Listeners.FetchObjectListener;
import com.dradera.dradera.Utils.Listeners.OnReadyListener;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

public final class LotService_
  extends LotService
{

  private Context context_;

  private Object rootFragment_;

  private LotService_(Context context) {
    context_ = context;
    init_();
  }

  private LotService_(Context context, Object rootFragment) {
    context_ = context;
    rootFragment_ = rootFragment;
    init_();
  }

  /**
   * Nothing is cached: every call returns a new service object.
   */
  public static LotService_ getInstance_(Context context) {
    return new LotService_(context);
  }

  public static LotService_ getInstance_(Context context, Object rootFragment) {
    return new LotService_(context, rootFragment);
  }

  private void init_() {
    mRest = RestHelper_.getInstance_(context_);
    authService = AuthService_.getInstance_(context_);
    mContext = context_;
    // Any non-Activity context, such as an application context, leaves mActivity unset and only
    // logs a warning.
    if (context_ instanceof Activity) {
      mActivity = ((Activity) context_);
    } else {
      Log.w("LotService_", ("Due to Context class "+ context_.getClass().getSimpleName()+", the @RootContext Activity won't be populated"));
    }
  }

  /**
   * Re-runs init_, so mRest and authService are fetched again for the new context; a previously
   * set mActivity is kept when the new context is not an Activity.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

  public void getClientToken(final OnReadyListener<AuthData> listener) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){
      @Override
      public void execute() {
        try {
          // Any Throwable from the parent call is passed to the thread's default
          // uncaught-exception handler.
          LotService_.super.getClientToken(listener);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public void getLots(final int auctionId, final int categoryId, final FetchObjectListener<List<Lot>> listener) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){
      @Override
      public void execute() {
        try {
          // Uses the same wrapping as getClientToken; the parameters are final so the anonymous
          // task can capture them.
          LotService_.super.getLots(auctionId, categoryId, listener);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public void getSingleLot(final int lotId, final FetchObjectListener<List<Lot>> listener) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){
      @Override
      public void execute() {
        try {
          LotService_.super.getSingleLot(lotId, listener);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  public void searchLots(final String searchTerm, final FetchObjectListener<List<Lot>> listener) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){
      @Override
      public void execute() {
        try {
          LotService_.super.searchLots(searchTerm, listener);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

}
