/*
 * Adds the wiring that LiveFragment relies on to this subclass. In onCreate it injects the
 * analytics, auth and currency-helper singletons. When the base class supplies no view, it
 * inflates fragment_live. After onViewCreated it binds 28 view fields, hooks the place-bid button
 * and the amount label, then calls afterviews. UI-update overrides each post the base
 * implementation to the main thread. signalR and invokeConnection instead run on background
 * threads, the second after a 2000 ms delay. Because the notifier swap happens in onCreate,
 * injection and listener registration are complete before any view callback arrives.
 */
package com.dradera.dradera.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradera.dradera.Data.Models.HUBBid;
import com.dradera.dradera.Data.Models.HUBCurrentLot;
import com.dradera.dradera.Data.Models.HUBNotification;
import com.dradera.dradera.Data.Services.AuthService_;
import com.dradera.dradera.R;
import com.dradera.dradera.Utils.Helpers.CurrencyHelper_;
import com.dradera.dradera.analytics.AnalyticsManager_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LiveFragment_
  extends LiveFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Receives this fragment's own view-changed registration; onViewCreated fires it to run
   * onViewChanged.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Root view returned by onCreateView. It is null outside the interval between onCreateView and
   * onDestroyView.
   */
  private View contentView_;
  /**
   * Storage for BeanHolder lookups, keyed by class; putBean with an existing class overwrites the
   * earlier bean.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

  /**
   * Obtain a builder, set any arguments on it, then call build to get a ready fragment.
   */
  public static LiveFragment_.FragmentBuilder_ builder() {
    return new LiveFragment_.FragmentBuilder_();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier is swapped so that init_ registers this fragment with
    // onViewChangedNotifier_. It is restored right after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Injection precedes super.onCreate, so the base onCreate can already use mAuthService and the
    // other injected fields.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    // Null before the view exists and after it is destroyed; otherwise the result is the matching
    // descendant, cast to the caller's type.
    return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The layout is inflated only if the base class returned no view of its own.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // Not attached here, since the fragment system adds the view to the container.
      contentView_ = inflater.inflate(R.layout.fragment_live, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releasing the root and all bound views lets the old hierarchy be collected. It also means
    // these fields read null until views are recreated.
    contentView_ = null;
    tvCurrentBid = null;
    tvStatus = null;
    tvName = null;
    ivMainImage = null;
    tvNext = null;
    tvPersons = null;
    etAmount = null;
    tvAmount = null;
    btnPlaceBid = null;
    ivUpcomingLot1 = null;
    tvUpcommingLot1 = null;
    ivUpcomingLot2 = null;
    tvUpcomingLot2 = null;
    ivUpcomingLot3 = null;
    tvUpcomingLot3 = null;
    ivPreviousLot1 = null;
    tvPreviousLot1 = null;
    ivPreviousLot2 = null;
    tvPreviousLot2 = null;
    ivPreviousLot3 = null;
    tvPreviousLot3 = null;
    llBids = null;
    llMessages = null;
    clConnecting = null;
    tvNoLiveAuction = null;
    clBidAmount = null;
    clUpcomingLots = null;
    clPreviousLots = null;
  }

  /**
   * Unlike the followed-list fragment, no afterInject step follows the injections.
   */
  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    mAnalyticsManager = AnalyticsManager_.getInstance_(getActivity());
    mAuthService = AuthService_.getInstance_(getActivity());
    mCurrencyHelper = CurrencyHelper_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Triggers onViewChanged, which binds fields and then calls afterviews.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @SuppressWarnings("unchecked")
  public<T >T getBean(Class<T> clazz) {
    // Yields null when nothing was stored for the class.
    return ((T) beans_.get(clazz));
  }

  public<T >void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  @SuppressWarnings("unchecked")
  public void onViewChanged(HasViews hasViews) {
    // Any id absent from the layout leaves its field null instead of failing.
    tvCurrentBid = ((TextView) hasViews.internalFindViewById(R.id.tvCurrentBid));
    tvStatus = ((TextView) hasViews.internalFindViewById(R.id.tvStatus));
    tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
    ivMainImage = ((ImageView) hasViews.internalFindViewById(R.id.ivMainImage));
    tvNext = ((TextView) hasViews.internalFindViewById(R.id.tvNext));
    tvPersons = ((TextView) hasViews.internalFindViewById(R.id.tvPersons));
    etAmount = ((EditText) hasViews.internalFindViewById(R.id.etAmount));
    tvAmount = ((TextView) hasViews.internalFindViewById(R.id.tvAmount));
    btnPlaceBid = ((Button) hasViews.internalFindViewById(R.id.btnPlaceBid));
    ivUpcomingLot1 = ((ImageView) hasViews.internalFindViewById(R.id.ivUpcomingLot1));
    tvUpcommingLot1 = ((TextView) hasViews.internalFindViewById(R.id.tvUpcommingLot1));
    ivUpcomingLot2 = ((ImageView) hasViews.internalFindViewById(R.id.ivUpcomingLot2));
    tvUpcomingLot2 = ((TextView) hasViews.internalFindViewById(R.id.tvUpcomingLot2));
    ivUpcomingLot3 = ((ImageView) hasViews.internalFindViewById(R.id.ivUpcomingLot3));
    tvUpcomingLot3 = ((TextView) hasViews.internalFindViewById(R.id.tvUpcomingLot3));
    ivPreviousLot1 = ((ImageView) hasViews.internalFindViewById(R.id.ivPreviousLot1));
    tvPreviousLot1 = ((TextView) hasViews.internalFindViewById(R.id.tvPreviousLot1));
    ivPreviousLot2 = ((ImageView) hasViews.internalFindViewById(R.id.ivPreviousLot2));
    tvPreviousLot2 = ((TextView) hasViews.internalFindViewById(R.id.tvPreviousLot2));
    ivPreviousLot3 = ((ImageView) hasViews.internalFindViewById(R.id.ivPreviousLot3));
    tvPreviousLot3 = ((TextView) hasViews.internalFindViewById(R.id.tvPreviousLot3));
    llBids = ((LinearLayout) hasViews.internalFindViewById(R.id.llBids));
    llMessages = ((LinearLayout) hasViews.internalFindViewById(R.id.llMessages));
    clConnecting = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clConnecting));
    tvNoLiveAuction = ((TextView) hasViews.internalFindViewById(R.id.tvNoLiveAuction));
    clBidAmount = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clBidAmount));
    clUpcomingLots = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clUpcomingLots));
    clPreviousLots = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clPreviousLots));
    // Handlers are attached only when the view exists, so a layout without the button or label
    // just has no click behaviour.
    if (btnPlaceBid!= null) {
      btnPlaceBid.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          makeBid();
        }

      }
      );
    }
    // Tapping the amount label, not an edit control, starts editBid.
    if (tvAmount!= null) {
      tvAmount.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          editBid();
        }

      }
      );
    }
    // Runs only after every field above is bound and both handlers are set.
    afterviews();
  }

  @Override
  void resetLoader() {
    // The base resetLoader runs on the main thread 30000 ms after the call, ten times the delay
    // used by the followed-list fragment.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LiveFragment_ .super.resetLoader();
      }

    }
    , 30000);
  }

  @Override
  void startBidAmountEditing() {
    // Posted to the main thread, so the base method runs after the current caller returns,
    // whatever thread that caller is on.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LiveFragment_ .super.startBidAmountEditing();
      }

    }
    , 0);
  }

  @Override
  void endBidAmountEditing() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LiveFragment_ .super.endBidAmountEditing();
      }

    }
    , 0);
  }

  @Override
  void showLiveAuction() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LiveFragment_ .super.showLiveAuction();
      }

    }
    , 0);
  }

  @Override
  void loadLot(final HUBCurrentLot lot) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LiveFragment_ .super.loadLot(lot);
      }

    }
    , 0);
  }

  @Override
  void loadBids(final List<HUBBid> bids, final int bidderId) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LiveFragment_ .super.loadBids(bids, bidderId);
      }

    }
    , 0);
  }

  @Override
  void loadNotification(final String message) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LiveFragment_ .super.loadNotification(message);
      }

    }
    , 0);
  }

  @Override
  void loadNotifications(final List<HUBNotification> hubNotifications) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LiveFragment_ .super.loadNotifications(hubNotifications);
      }

    }
    , 0);
  }

  @Override
  void loadUpcommingLots(final List<HUBCurrentLot> lots) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LiveFragment_ .super.loadUpcommingLots(lots);
      }

    }
    , 0);
  }

  @Override
  void loadPreviousLots(final List<HUBCurrentLot> lots) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LiveFragment_ .super.loadPreviousLots(lots);
      }

    }
    , 0);
  }

  @Override
  protected void addBidLine(final String label, final String value, final String bidType, final boolean isHighestBidder) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LiveFragment_ .super.addBidLine(label, value, bidType, isHighestBidder);
      }

    }
    , 0);
  }

  @Override
  protected void addMessageLine(final String label, final String value) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LiveFragment_ .super.addMessageLine(label, value);
      }

    }
    , 0);
  }

  @Override
  void checkstatus(final int status) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LiveFragment_ .super.checkstatus(status);
      }

    }
    , 0);
  }

  @Override
  void restartAuction() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LiveFragment_ .super.restartAuction();
      }

    }
    , 0);
  }

  @Override
  void stopAuction() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LiveFragment_ .super.stopAuction();
      }

    }
    , 0);
  }

  @Override
  void logout() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        LiveFragment_ .super.logout();
      }

    }
    , 0);
  }

  @Override
  void signalR(final String bearerToken) {
    // Connecting waits for the hub's answer, so it runs on a background thread and afterviews
    // returns to the main thread at once.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          // The base signalR body runs off the main thread. Any view changes it makes have to go
          // through the main-thread overrides above.
          LiveFragment_.super.signalR(bearerToken);
        } catch (Throwable throwable){
          // Using default handler to let the developer know an exception happened
          // inside a background executor task.
          Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
          // Forwards the throwable to the process-wide default handler instead of swallowing it.
          handler.uncaughtException(Thread.currentThread(), throwable);
        }
      }

    }
    );
  }

  @Override
  void invokeConnection(final HubConnection hubConnection, final HubProxy hubProxy) {
    // The 2000 ms delay means the base invokeConnection starts at least two seconds after this
    // call, on a background thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 2000L, "") {


      @Override
      public void execute() {
        try {
          LiveFragment_.super.invokeConnection(hubConnection, hubProxy);
        } catch (Throwable throwable){
          // Using default handler to let the developer know an exception happened
          // inside a background executor task.
          Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
          // A failure inside invokeConnection reaches the default uncaught-exception handler just
          // like one inside signalR.
          handler.uncaughtException(Thread.currentThread(), throwable);
        }
      }

    }
    );
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<LiveFragment_.FragmentBuilder_, LiveFragment>
  {


    @Override
    public LiveFragment build() {
      // Building the concrete subclass is what makes injection and view binding take place. The
      // builder's args bundle is handed over as the fragment's arguments.
      LiveFragment_ fragment_ = new LiveFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
