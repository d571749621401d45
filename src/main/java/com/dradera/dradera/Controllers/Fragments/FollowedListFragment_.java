/*
 * Adds the wiring that FollowedListFragment relies on to this subclass. In onCreate it injects the
 * analytics, lot, auth and currency-helper singletons, then runs afterInject. When the base class
 * supplies no view, it inflates fragment_followed_list. After onViewCreated it fills every view
 * field, attaches the five click handlers and calls afterviews. Each UI-update override posts the
 * base implementation to the main thread, so callers on other threads can use them. Instances come
 * from builder(), which passes the argument bundle on to the new fragment.
 */
package com.dradera.dradera.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dradera.dradera.Data.Models.LotSignalR;
import com.dradera.dradera.Data.Models.PreviewSignalR;
import com.dradera.dradera.Data.Services.AuthService_;
import com.dradera.dradera.Data.Services.LotService_;
import com.dradera.dradera.Data.ViewModels.AuctionBase;
import com.dradera.dradera.R;
import com.dradera.dradera.Utils.Helpers.CurrencyHelper_;
import com.dradera.dradera.analytics.AnalyticsManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FollowedListFragment_
  extends FollowedListFragment
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Per-instance notifier that collects view-changed listeners. onViewCreated uses it to fire
   * onViewChanged on this fragment only.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Root view returned from onCreateView. It is null before that call and again after
   * onDestroyView, and internalFindViewById relies on that.
   */
  private View contentView_;
  /**
   * Holder for BeanHolder lookups, keyed by class. A second putBean with the same class replaces
   * the earlier bean.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

  /**
   * Entry point for creating the fragment: set arguments on the returned builder, then call build.
   */
  public static FollowedListFragment_.FragmentBuilder_ builder() {
    return new FollowedListFragment_.FragmentBuilder_();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swaps this fragment's notifier into the static slot so that the
    // registerOnViewChangedListener call inside init_ lands on onViewChangedNotifier_ and not on
    // some other fragment's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Injection runs before super.onCreate, so the base class's onCreate can already use
    // mLotService, mAuthService and the other injected fields.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restores whatever notifier was active before, so later registrations elsewhere are not
    // captured by this fragment.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    // Returns null when no view exists yet or the view has been destroyed. Otherwise it searches
    // the root view's tree, and the unchecked cast lets callers assign the result straight to a
    // typed field.
    return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The base class gets the first chance to build the view. The layout is inflated only when it
    // returns null.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      // attachToRoot is false because the fragment system adds the returned view to the container
      // itself.
      contentView_ = inflater.inflate(R.layout.fragment_followed_list, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping the root and every bound view after destruction keeps a retained fragment from
    // holding the old view hierarchy. It also makes these fields null until the next onViewChanged
    // rebinds them.
    contentView_ = null;
    rvLots = null;
    tvAuction = null;
    clPlaceBid = null;
    clConfirmBid = null;
    clBidOverlay = null;
    clDone = null;
    etPrice = null;
    tvBidType = null;
    tvYourBid = null;
    tvIncrementBid = null;
    tvVAT = null;
    tvBuyersPremium = null;
    tvVATOnLot = null;
    tvAllInPrice = null;
    rgBidType = null;
    popuploader = null;
  }

  private void init_(Bundle savedInstanceState) {
    // Registers with the static notifier, which at this point is onViewChangedNotifier_ because
    // onCreate swapped it in.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    mAnalyticsManager = AnalyticsManager_.getInstance_(getActivity());
    mLotService = LotService_.getInstance_(getActivity(), this);
    mAuthService = AuthService_.getInstance_(getActivity());
    mCurrencyHelper = CurrencyHelper_.getInstance_(getActivity());
    // Runs only after all four injected fields are assigned, so afterInject can use any of them.
    afterInject();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged with this fragment as the view source, now that contentView_ is set.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @SuppressWarnings("unchecked")
  public<T >T getBean(Class<T> clazz) {
    // Returns null for a class that was never stored. A mismatched stored type surfaces only as a
    // ClassCastException at the caller.
    return ((T) beans_.get(clazz));
  }

  public<T >void putBean(Class<T> clazz, T bean) {
    beans_.put(clazz, bean);
  }

  @SuppressWarnings("unchecked")
  public void onViewChanged(HasViews hasViews) {
    // Each lookup yields null if the layout lacks that id; the fields are then left null rather
    // than failing here.
    rvLots = ((RecyclerView) hasViews.internalFindViewById(R.id.rvLots));
    tvAuction = ((TextView) hasViews.internalFindViewById(R.id.tvAuction));
    clPlaceBid = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clPlaceBid));
    clConfirmBid = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clConfirmBid));
    clBidOverlay = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clBidOverlay));
    clDone = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clDone));
    etPrice = ((EditText) hasViews.internalFindViewById(R.id.etPrice));
    tvBidType = ((TextView) hasViews.internalFindViewById(R.id.tvBidType));
    tvYourBid = ((TextView) hasViews.internalFindViewById(R.id.tvYourBid));
    tvIncrementBid = ((TextView) hasViews.internalFindViewById(R.id.tvIncrementBid));
    tvVAT = ((TextView) hasViews.internalFindViewById(R.id.tvVAT));
    tvBuyersPremium = ((TextView) hasViews.internalFindViewById(R.id.tvBuyersPremium));
    tvVATOnLot = ((TextView) hasViews.internalFindViewById(R.id.tvVATOnLot));
    tvAllInPrice = ((TextView) hasViews.internalFindViewById(R.id.tvAllInPrice));
    rgBidType = ((RadioGroup) hasViews.internalFindViewById(R.id.rgBidType));
    popuploader = ((ConstraintLayout) hasViews.internalFindViewById(R.id.popuploader));
    View view_btnCancel = hasViews.internalFindViewById(R.id.btnCancel);
    View view_btnCancelPreview = hasViews.internalFindViewById(R.id.btnCancelPreview);
    View view_btnPlaceBid = hasViews.internalFindViewById(R.id.btnPlaceBid);
    View view_btnConfirmBid = hasViews.internalFindViewById(R.id.btnConfirmBid);
    View view_clSelectAuction = hasViews.internalFindViewById(R.id.clSelectAuction);
    // Listeners are attached only to views present in the layout, so a missing button is silently
    // skipped.
    if (view_btnCancel!= null) {
      view_btnCancel.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          cancelBid();
        }

      }
      );
    }
    if (view_btnCancelPreview!= null) {
      view_btnCancelPreview.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          cancelPreview();
        }

      }
      );
    }
    if (view_btnPlaceBid!= null) {
      view_btnPlaceBid.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          getPreview();
        }

      }
      );
    }
    if (view_btnConfirmBid!= null) {
      view_btnConfirmBid.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          confirmBid();
        }

      }
      );
    }
    if (view_clSelectAuction!= null) {
      view_clSelectAuction.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          selectAuction();
        }

      }
      );
    }
    // Called last, so afterviews sees every field bound and every click handler in place.
    afterviews();
  }

  @Override
  protected void showBidOverlay(final LotSignalR lot) {
    // The base method runs later on the main thread, posted through the handler, even when the
    // caller is already on the main thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        FollowedListFragment_ .super.showBidOverlay(lot);
      }

    }
    , 0);
  }

  @Override
  protected void showPreview(final PreviewSignalR preview) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        FollowedListFragment_ .super.showPreview(preview);
      }

    }
    , 0);
  }

  @Override
  protected void showBidDone() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        FollowedListFragment_ .super.showBidDone();
      }

    }
    , 0);
  }

  @Override
  protected void closeBidDone() {
    // The base closeBidDone runs 3000 ms after the call. Each call posts its own task, so two
    // calls close twice.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        FollowedListFragment_ .super.closeBidDone();
      }

    }
    , 3000);
  }

  @Override
  protected void displaySignalRMessage(final String status, final String message) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        FollowedListFragment_ .super.displaySignalRMessage(status, message);
      }

    }
    , 0);
  }

  @Override
  void winLot() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        FollowedListFragment_ .super.winLot();
      }

    }
    , 0);
  }

  @Override
  void updateLot(final LotSignalR lot) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        FollowedListFragment_ .super.updateLot(lot);
      }

    }
    , 0);
  }

  @Override
  protected void setAuction(final AuctionBase auction) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        FollowedListFragment_ .super.setAuction(auction);
      }

    }
    , 0);
  }

  @Override
  protected void showLots() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        FollowedListFragment_ .super.showLots();
      }

    }
    , 0);
  }

  @Override
  void resetLoader() {
    // Deferred by 3000 ms; the base resetLoader runs on the main thread once that time has passed.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        FollowedListFragment_ .super.resetLoader();
      }

    }
    , 3000);
  }

  @Override
  void logout() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        FollowedListFragment_ .super.logout();
      }

    }
    , 0);
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FollowedListFragment_.FragmentBuilder_, FollowedListFragment>
  {


    @Override
    public FollowedListFragment build() {
      // The concrete subclass is created so that injection and view binding happen. The builder's
      // accumulated args bundle becomes the fragment's arguments.
      FollowedListFragment_ fragment_ = new FollowedListFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
