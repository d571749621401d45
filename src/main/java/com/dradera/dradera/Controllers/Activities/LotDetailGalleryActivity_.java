/*
 * Wraps LotDetailGalleryActivity so that the image list and starting position arrive through
 * intent extras and the pager is bound before afterViews. IntentBuilder_ writes the index as an
 * int and the url list as a Serializable under the two key constants. injectExtras_ reads them
 * back during init_ and again whenever setIntent is called. After onCreate sets the layout,
 * onViewChanged fills the loader, loading text and DisableViewPager fields, wires the back image
 * to back() and calls afterViews. startLoading and stopLoading are posted to the main thread.
 */
package com.dradera.dradera.Controllers.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.dradera.dradera.R;
import com.dradera.dradera.Utils.Helpers.DisableViewPager;
import com.dradera.dradera.analytics.AnalyticsManager_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass of LotDetailGalleryActivity in the AndroidAnnotations shape: reads the urls and index
 * extras, binds the pager and the back button, then runs afterViews.
 */
public final class LotDetailGalleryActivity_
    extends LotDetailGalleryActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Shared keys: the builder methods write under these names and injectExtras_ reads under them,
     * so renaming one side breaks the handoff.
     */
    public final static String INDEX_EXTRA = "index";
    public final static String URLS_EXTRA = "urls";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs inside the notifier swap and before super.onCreate, so the extras are read
        // first and the registration goes to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binds the pager and ends in afterViews, which fills it from the extras.
        setContentView(R.layout.activity_lot_detail_gallery);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mAnalyticsManager = AnalyticsManager_.getInstance_(this);
        injectExtras_();
    }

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

    public static LotDetailGalleryActivity_.IntentBuilder_ intent(Context context) {
        return new LotDetailGalleryActivity_.IntentBuilder_(context);
    }

    public static LotDetailGalleryActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new LotDetailGalleryActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_ .get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.loader = hasViews.internalFindViewById(R.id.loader);
        this.tvLoadingText = hasViews.internalFindViewById(R.id.tvLoadingText);
        // The view found at R.id.viewPager is cast to DisableViewPager, so any other view type
        // there throws ClassCastException.
        this.viewPager = ((DisableViewPager) hasViews.internalFindViewById(R.id.viewPager));
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        // A layout without ivBack gets no back handler rather than failing.
        if (view_ivBack!= null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LotDetailGalleryActivity_.this.back();
                }

            }
            );
        }
        afterViews();
    }

    /**
     * Only keys present in the extras overwrite their fields.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // An absent extra leaves the field as it was, so a launch without index keeps the
            // field's current value rather than setting it to zero.
            if (extras_.containsKey(INDEX_EXTRA)) {
                index = extras_.getInt(INDEX_EXTRA);
            }
            if (extras_.containsKey(URLS_EXTRA)) {
                // Cast without checking: an extra stored under urls with another type throws
                // ClassCastException here, and a null value yields null urls.
                urls = ((ArrayList<String>) extras_.getSerializable(URLS_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // super runs first so that getIntent() returns the new intent when injectExtras_ reads it.
        // Only index and urls are updated; afterViews is not run again here.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void startLoading() {
        // Delegated to UiThreadExecutor with zero delay, so the loader is changed on the main
        // thread after this method has returned.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LotDetailGalleryActivity_.super.startLoading();
            }

        }
        , 0);
    }

    @Override
    public void stopLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LotDetailGalleryActivity_.super.stopLoading();
            }

        }
        , 0);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LotDetailGalleryActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LotDetailGalleryActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LotDetailGalleryActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment-started builders return the result to the fragment, and an Activity context
            // gets it with the stored options. Any other context starts the activity without a
            // result.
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

        public LotDetailGalleryActivity_.IntentBuilder_ index(int index) {
            // Stored as an int extra, matching the getInt in injectExtras_. For example, index(2)
            // makes injectExtras_ set index to 2 in the started activity.
            return super.extra(INDEX_EXTRA, index);
        }

        /**
         * The list goes into the intent as a Serializable, the way injectExtras_ reads it.
         */
        public LotDetailGalleryActivity_.IntentBuilder_ urls(ArrayList<String> urls) {
            return super.extra(URLS_EXTRA, urls);
        }

    }

}
