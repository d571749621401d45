/*
 * Completes MenuActivity when it runs: during onCreate it fetches the analytics manager and the
 * auth and lot services, and once a layout is set it looks up the view fields and calls
 * afterViews. The setContentView overrides notify the listener registered in init_, which leads to
 * onViewChanged binding views. The loading and menu methods are passed to the main thread through
 * UiThreadExecutor before the parent versions run. IntentBuilder_ builds intents for this class
 * from a Context or a support Fragment.
 */
package com.dradera.dradera.Controllers.Activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.dradera.dradera.Data.Services.AuthService_;
import com.dradera.dradera.Data.Services.LotService_;
import com.dradera.dradera.R;
import com.dradera.dradera.analytics.AnalyticsManager_;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MenuActivity_
    extends MenuActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during init_ and is notified by every setContentView
     * override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-instance store behind getBean and putBean, keyed by class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around init_ and the parent onCreate, so listeners
        // registered then attach to this activity's notifier; the previous one is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the swap back calls notifyViewChanged, which binds the views
        // and runs afterViews once the parent onCreate has finished.
        setContentView(R.layout.activity_menu);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * The services are assigned before super.onCreate, so they are ready when afterViews reads
     * mAuthService.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mAnalyticsManager = AnalyticsManager_.getInstance_(this);
        mAuthService = AuthService_.getInstance_(this);
        mLotService = LotService_.getInstance_(this, null);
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

    public static MenuActivity_.IntentBuilder_ intent(Context context) {
        return new MenuActivity_.IntentBuilder_(context);
    }

    public static MenuActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MenuActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null for a class that was never put.
        return ((T) beans_ .get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the current layout; an id missing from it leaves that
        // field null.
        this.loader = ((ConstraintLayout) hasViews.internalFindViewById(R.id.loader));
        this.tvLoadingText = ((TextView) hasViews.internalFindViewById(R.id.tvLoadingText));
        this.bottomNavigation = ((AHBottomNavigation) hasViews.internalFindViewById(R.id.bottom_navigation));
        this.contentArea = ((ConstraintLayout) hasViews.internalFindViewById(R.id.content_area));
        this.rootview = ((View) hasViews.internalFindViewById(android.R.id.content));
        // Runs after every field is bound, and again on each later setContentView call.
        afterViews();
    }

    @Override
    public void startLoading() {
        // Hands the parent call to the main thread with zero delay and an empty id, so callers off
        // the main thread can use it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MenuActivity_.super.startLoading();
            }

        }
        , 0);
    }

    @Override
    public void stopLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MenuActivity_.super.stopLoading();
            }

        }
        , 0);
    }

    @Override
    public void hideMenu() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MenuActivity_.super.hideMenu();
            }

        }
        , 0);
    }

    @Override
    public void showMenu() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MenuActivity_.super.showMenu();
            }

        }
        , 0);
    }

    @Override
    public void switchToProfile() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MenuActivity_.super.switchToProfile();
            }

        }
        , 0);
    }

    /**
     * Builds an intent for this activity; when created from a Fragment, the result goes back to
     * that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MenuActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MenuActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes the fragment's host activity as the context, so the fragment must be attached
            // when the builder is made.
            super(fragment.getActivity(), MenuActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment is tried first so its onActivityResult gets the result; otherwise an
            // Activity context starts for result, and any other context just starts the activity
            // and ignores requestCode.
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

    }

}
