/*
 * Extends LotDetailActivity with the AndroidAnnotations wiring: service singletons, intent extras,
 * view fields and click handlers, plus main-thread posting for UI methods. onCreate runs init_
 * while this instance's own view-change notifier is current, so the activity registers as its
 * listener, gets its services and extras, and then afterInject runs, all before super.onCreate.
 * The later setContentView makes that notifier call onViewChanged, which binds every view field
 * and listener and then calls afterViews. The overridden display methods post the superclass
 * version to the main thread, two of them after 3000 ms. IntentBuilder_ writes the same extra keys
 * that injectExtras_ reads.
 */
package com.dradera.dradera.Controllers.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dradera.dradera.Data.Models.Lot;
import com.dradera.dradera.Data.Models.LotSignalR;
import com.dradera.dradera.Data.Models.PreviewSignalR;
import com.dradera.dradera.Data.Services.AuthService_;
import com.dradera.dradera.Data.Services.LotService_;
import com.dradera.dradera.Data.Services.SignalRService_;
import com.dradera.dradera.R;
import com.dradera.dradera.Utils.Helpers.CurrencyHelper_;
import com.dradera.dradera.analytics.AnalyticsManager_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LotDetailActivity_ extends com.dradera.dradera.Controllers.Activities.LotDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by IntentBuilder_ (writing) and injectExtras_ (reading), so a rename must
     * keep both sides matching.
     */
    public final static String LOT_EXTRA = "lot";
    public final static String LOT_ID_EXTRA = "lotId";
    /**
     * Owned by this instance and made current only during init_, so listeners registered then are
     * notified by this activity's setContentView calls and not by another notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store for BeanHolder, keyed by class, so it holds at most one bean per class.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, and it is restored once
        // the superclass onCreate finishes, so registration done in init_ goes only to
        // onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so services, extras and afterInject are ready when the
        // superclass onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, which notifies listeners; onViewChanged and afterViews
        // therefore run here, after afterInject and the superclass onCreate.
        setContentView(R.layout.activity_lot_detail);
    }

    /**
     * Lookup hook that onViewChanged uses through the HasViews interface; it returns null for an
     * id not in the current layout.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * The listener must be registered before any setContentView call, or onViewChanged would never
     * fire. Extras are injected before afterInject so it can already read lot and lotId.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mAnalyticsManager = AnalyticsManager_.getInstance_(this);
        mCurrencyHelper = CurrencyHelper_.getInstance_(this);
        mSignalRService = SignalRService_.getInstance_(this);
        mAuthService = AuthService_.getInstance_(this);
        // Receives the context and a null second argument, unlike the other single-argument
        // getInstance_ calls.
        mLotService = LotService_.getInstance_(this, null);
        injectExtras_();
        afterInject();
    }

    /**
     * Each setContentView variant notifies listeners, so replacing the content in any of these
     * ways rebinds all view fields and listeners and runs afterViews again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LotDetailActivity_.IntentBuilder_ intent(Context context) {
        return new LotDetailActivity_.IntentBuilder_(context);
    }

    public static LotDetailActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new LotDetailActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Returns null when no bean was stored for the class; the cast to T is not checked at this
     * point.
     */
    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        // A second put for the same class replaces the earlier bean.
        beans_.put(beanClass, bean);
    }

    /**
     * Any id missing from the current layout leaves its field null. Listeners are attached only to
     * views that were found, so a layout without, say, btnCancel just has no cancel handler.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        loader = hasViews.internalFindViewById(R.id.loader);
        tvLoadingText = hasViews.internalFindViewById(R.id.tvLoadingText);
        tvTitle = hasViews.internalFindViewById(R.id.tvTitle);
        tvName = hasViews.internalFindViewById(R.id.tvName);
        rvImages = hasViews.internalFindViewById(R.id.rvImages);
        tvCurrentBid = hasViews.internalFindViewById(R.id.tvCurrentBid);
        tvTotalBids = hasViews.internalFindViewById(R.id.tvTotalBids);
        tvStatus = hasViews.internalFindViewById(R.id.tvStatus);
        tvStartBid = hasViews.internalFindViewById(R.id.tvStartBid);
        tvNextBid = hasViews.internalFindViewById(R.id.tvNextBid);
        tvStartDate = hasViews.internalFindViewById(R.id.tvStartDate);
        tvEndDate = hasViews.internalFindViewById(R.id.tvEndDate);
        tvEstimateBid = hasViews.internalFindViewById(R.id.tvEstimateBid);
        cLEstimateBid = hasViews.internalFindViewById(R.id.cLEstimateBid);
        tvEstimateBidHigh = hasViews.internalFindViewById(R.id.tvEstimateBidHigh);
        cLEstimateBidHigh = hasViews.internalFindViewById(R.id.cLEstimateBidHigh);
        tvLotProperties = hasViews.internalFindViewById(R.id.tvLotProperties);
        llLotProperties = hasViews.internalFindViewById(R.id.llLotProperties);
        tvAbout = hasViews.internalFindViewById(R.id.tvAbout);
        llInfo = hasViews.internalFindViewById(R.id.llInfo);
        clButtonBlock = hasViews.internalFindViewById(R.id.clButtonBlock);
        btnBid = hasViews.internalFindViewById(R.id.btnBid);
        clPlaceBid = hasViews.internalFindViewById(R.id.clPlaceBid);
        clConfirmBid = hasViews.internalFindViewById(R.id.clConfirmBid);
        clBidOverlay = hasViews.internalFindViewById(R.id.clBidOverlay);
        clDone = hasViews.internalFindViewById(R.id.clDone);
        ivHeart = hasViews.internalFindViewById(R.id.ivHeart);
        etPrice = hasViews.internalFindViewById(R.id.etPrice);
        tvBidType = hasViews.internalFindViewById(R.id.tvBidType);
        tvYourBid = hasViews.internalFindViewById(R.id.tvYourBid);
        tvIncrementBid = hasViews.internalFindViewById(R.id.tvIncrementBid);
        tvVAT = hasViews.internalFindViewById(R.id.tvVAT);
        tvBuyersPremium = hasViews.internalFindViewById(R.id.tvBuyersPremium);
        tvVATOnLot = hasViews.internalFindViewById(R.id.tvVATOnLot);
        tvAllInPrice = hasViews.internalFindViewById(R.id.tvAllInPrice);
        tvHighestBidder = hasViews.internalFindViewById(R.id.tvHighestBidder);
        // Uses the framework content container, not an id from this app's layout.
        rootview = hasViews.internalFindViewById(android.R.id.content);
        rgBidType = hasViews.internalFindViewById(R.id.rgBidType);
        // Views that only need a click handler are kept as locals, not fields.
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        View view_btnCancel = hasViews.internalFindViewById(R.id.btnCancel);
        View view_btnCancelPreview = hasViews.internalFindViewById(R.id.btnCancelPreview);
        View view_btnPlaceBid = hasViews.internalFindViewById(R.id.btnPlaceBid);
        View view_btnConfirmBid = hasViews.internalFindViewById(R.id.btnConfirmBid);
        if (view_ivBack!= null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LotDetailActivity_.this.back();
                }

            }
            );
        }
        if (btnBid!= null) {
            btnBid.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LotDetailActivity_.this.openBid();
                }

            }
            );
        }
        if (view_btnCancel!= null) {
            view_btnCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LotDetailActivity_.this.cancelBid();
                }

            }
            );
        }
        if (view_btnCancelPreview!= null) {
            view_btnCancelPreview.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LotDetailActivity_.this.cancelPreview();
                }

            }
            );
        }
        if (view_btnPlaceBid!= null) {
            view_btnPlaceBid.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LotDetailActivity_.this.getPreview();
                }

            }
            );
        }
        if (view_btnConfirmBid!= null) {
            view_btnConfirmBid.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LotDetailActivity_.this.confirmBid();
                }

            }
            );
        }
        if (ivHeart!= null) {
            ivHeart.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LotDetailActivity_.this.followLot();
                }

            }
            );
        }
        // Called last, so afterViews can rely on every field above being bound and every listener
        // being attached.
        afterViews();
    }

    /**
     * A field is set only when its key is present, so a missing key or a null extras bundle keeps
     * the field's earlier value. With no lotId extra, lotId keeps its prior value.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(LOT_EXTRA)) {
                lot = ((Lot) extras_.getParcelable(LOT_EXTRA));
            }
            if (extras_.containsKey(LOT_ID_EXTRA)) {
                lotId = extras_.getInt(LOT_ID_EXTRA);
            }
        }
    }

    /**
     * Injects again whenever the intent is replaced, so lot and lotId follow the newest intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Posts the superclass call to the main thread through UiThreadExecutor with no delay, so it
     * touches views on the UI thread and the caller does not wait for it. The methods that follow
     * use the same pattern.
     */
    @Override
    public void startLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LotDetailActivity_.super.startLoading();
            }

        }
        , 0);
    }

    @Override
    public void stopLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LotDetailActivity_.super.stopLoading();
            }

        }
        , 0);
    }

    /**
     * The parameter is final so the Runnable can capture it for the later call.
     */
    @Override
    protected void finishBid(final LotSignalR update) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LotDetailActivity_.super.finishBid(update);
            }

        }
        , 0);
    }

    @Override
    protected void displaySignalRMessage(final String status, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LotDetailActivity_.super.displaySignalRMessage(status, message);
            }

        }
        , 0);
    }

    @Override
    protected void showBidOverlay(final LotSignalR lot) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LotDetailActivity_.super.showBidOverlay(lot);
            }

        }
        , 0);
    }

    @Override
    protected void showBidDone() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LotDetailActivity_.super.showBidDone();
            }

        }
        , 0);
    }

    /**
     * Delayed by 3000 ms: a call made at time t runs super.closeBidDone at about t + 3 s.
     */
    @Override
    protected void closeBidDone() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LotDetailActivity_.super.closeBidDone();
            }

        }
        , 3000);
    }

    @Override
    protected void showPreview(final PreviewSignalR preview) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LotDetailActivity_.super.showPreview(preview);
            }

        }
        , 0);
    }

    @Override
    protected void showLot(final Lot lot) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LotDetailActivity_.super.showLot(lot);
            }

        }
        , 0);
    }

    @Override
    protected void updateHighestBidder(final int status) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LotDetailActivity_.super.updateHighestBidder(status);
            }

        }
        , 0);
    }

    @Override
    protected void updateLot(final LotSignalR lot) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LotDetailActivity_.super.updateLot(lot);
            }

        }
        , 0);
    }

    @Override
    void logout() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LotDetailActivity_.super.logout();
            }

        }
        , 0);
    }

    /**
     * Also posted with a 3000 ms delay, so the superclass reset runs about three seconds after the
     * call.
     */
    @Override
    void resetLoader() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LotDetailActivity_.super.resetLoader();
            }

        }
        , 3000);
    }

    @Override
    protected void addInfoLine(final String key, final String value) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LotDetailActivity_.super.addInfoLine(key, value);
            }

        }
        , 0);
    }

    @Override
    protected void addPropertiesLine(final String key, final String value) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LotDetailActivity_.super.addPropertiesLine(key, value);
            }

        }
        , 0);
    }

    @Override
    protected void showImages(final List<String> imageURLS) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LotDetailActivity_.super.showImages(imageURLS);
            }

        }
        , 0);
    }

    /**
     * Fluent builder for intents that start this activity, typed so that chained calls keep
     * returning IntentBuilder_.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<LotDetailActivity_ .IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LotDetailActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment so that
         * startForResult delivers the result to the fragment.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LotDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the starter in order: fragment, then Activity context with the last options, else
         * a plain startActivity. That last branch drops requestCode, because a non-Activity
         * context cannot receive a result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the lot as a Parcelable under LOT_EXTRA, which injectExtras_ reads back with
         * getParcelable.
         */
        public LotDetailActivity_ .IntentBuilder_ lot(Lot lot) {
            return super.extra(LOT_EXTRA, lot);
        }

        /**
         * Stored as an int, matching the getInt read in injectExtras_.
         */
        public LotDetailActivity_ .IntentBuilder_ lotId(int lotId) {
            return super.extra(LOT_ID_EXTRA, lotId);
        }

    }

}
