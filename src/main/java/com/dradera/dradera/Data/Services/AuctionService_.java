/*
 * Subclass of AuctionService that binds it to a context and moves getClientToken, getAuctions and
 * getAuctionsSingle onto a background executor. Unlike ApiService_, each getInstance_ call builds
 * a new instance, and rebind can later swap its context and run init_ again. Each overridden
 * method returns at once, and its results arrive later through the listener.
 */
package com.dradera.dradera.Data.Services;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dradera.dradera.Data.API.RestHelper_;
import com.dradera.dradera.Data.Models.Auction;
import com.dradera.dradera.Data.Objects.AuthData;
import com.dradera.dradera.Utils.Listeners.FetchObjectListener;
import com.dradera.dradera.Utils.Listeners.OnReadyListener;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

public final class AuctionService_
  extends AuctionService
{

  private AuctionService_(Context context) {
    this.context_ = context;
    // init_ runs in the constructor, so the instance is wired before it is returned.
    init_();
  }

  private void init_() {
    mRest = RestHelper_.getInstance_(context_);
    mContext = context_;
    // With an Activity context mActivity is set; otherwise a warning is logged and mActivity keeps
    // any earlier value, which matters after rebind.
    if (context_ instanceof Activity) {
      mActivity = ((Activity) context_);
    }
    else {
      Log.w("AuctionService_", ("Due to Context class "+ this.context_ .getClass().getSimpleName()+", the "+"@RootContext Activity won't be populated"));
    }
  }

  /**
   * Replaces the context and fetches the rest helper again for it.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

  @Override
  public void getClientToken(final OnReadyListener<AuthData> listener) {
    // api in ApiService calls getClientToken, so a token refresh triggered from getAuctions is
    // also dispatched through this override.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          AuctionService_.super.getClientToken(listener);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void getAuctions(final FetchObjectListener<List<Auction>> auctionFetchListener) {
    // An exception thrown while starting the call goes to the default uncaught handler; failures
    // of the request itself come back through the listener.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          AuctionService_.super.getAuctions(auctionFetchListener);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void getAuctionsSingle(final int auctionId, final FetchObjectListener<Auction> auctionFetchListener) {
    // auctionId is final so the task can read it after this method returns.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          AuctionService_.super.getAuctionsSingle(auctionId, auctionFetchListener);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  private Context context_;
  private Object rootFragment_;

  private AuctionService_(Context context, Object rootFragment) {
    this.context_ = context;
    this.rootFragment_ = rootFragment;
    init_();
  }

  /**
   * Each call returns a new instance that is already initialised.
   */
  public static AuctionService_ getInstance_(Context context) {
    return new AuctionService_(context);
  }

  public static AuctionService_ getInstance_(Context context, Object rootFragment) {
    return new AuctionService_(context, rootFragment);
  }

}
