/*
 * Runs the main screen: a five-tab bottom navigation bar whose tabs each put a different fragment
 * into the content area, with the auctions list shown first. afterViews builds the bar and shows
 * the auctions list once the views are bound. Tab selection, back presses and resume each look up
 * the fragment now in the content area and use the marker interface it implements to decide
 * whether to replace it, which tab to highlight, or whether to reload it. The loggedIn flag is
 * read from the auth service's user id on start and on resume, and a "LotId" intent extra opens a
 * lot detail screen on launch or on a new intent.
 */
package com.dradera.dradera.Controllers.Activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradera.dradera.Controllers.Fragments.AuctionListFragment;
import com.dradera.dradera.Controllers.Fragments.AuctionListFragment_;
import com.dradera.dradera.Controllers.Fragments.BaseFragment;
import com.dradera.dradera.Controllers.Fragments.FollowedListFragment_;
import com.dradera.dradera.Controllers.Fragments.Interfaces.AuctionItem;
import com.dradera.dradera.Controllers.Fragments.Interfaces.FollowItem;
import com.dradera.dradera.Controllers.Fragments.Interfaces.LiveItem;
import com.dradera.dradera.Controllers.Fragments.Interfaces.MoreItem;
import com.dradera.dradera.Controllers.Fragments.Interfaces.ProfileItem;
import com.dradera.dradera.Controllers.Fragments.LiveFragment_;
import com.dradera.dradera.Controllers.Fragments.MoreFragment_;
import com.dradera.dradera.Controllers.Fragments.ProfileFragment_;
import com.dradera.dradera.Data.Services.AuthService;
import com.dradera.dradera.Data.Services.LotService;
import com.dradera.dradera.R;
import com.dradera.dradera.analytics.AnalyticsScreen;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

public class MenuActivity extends BaseActivity {

    View rootview;

    AHBottomNavigation bottomNavigation;

    ConstraintLayout contentArea;

    AuthService mAuthService;

    LotService mLotService;

    /**
     * Cached login state, true when the auth service reports a positive user id; afterViews and
     * onResume read it again, and setLoggedIn can override it in between.
     */
    private boolean loggedIn;

    @Override
    protected AnalyticsScreen getAnalyticsScreen() {
        return AnalyticsScreen.HOME;
    }

    /**
     * Expects bottomNavigation and mAuthService to be set already, since initMenu and the login
     * check dereference them.
     */
    protected void afterViews(){
        initMenu();
        // A user id of 0 or below counts as logged out.
        loggedIn = mAuthService.getUserId() > 0;

        // This first transaction goes on the back stack, so a back press from the start screen
        // pops it and leaves the content area empty, which onBackPressed treats as the exit case.
        AuctionListFragment frag = AuctionListFragment_.builder().build();
        getSupportFragmentManager()
                .beginTransaction()
                .addToBackStack(null)
                .replace(R.id.content_area,frag)
                .commit();

        // handle intent extras
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so handleIntent, which reads getIntent(), sees the new extras rather
        // than those that first launched the activity.
        setIntent(intent);
        handleIntent();
    }

    @Override
    public void onBackPressed() {
        // The default handling pops the top back-stack entry first, so the fragment looked up
        // below is the one now showing.
        super.onBackPressed();

        // Restores the bar in case the popped fragment had hidden it.
        showMenu();

        // A null fragment means the back stack has emptied; the dialog asks whether to leave, and
        // answering no puts the auctions list back and selects tab 0.
        BaseFragment f = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_area); {
            if(f == null) {
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.exit_app))
                        .setIcon(R.drawable.icon_search)
                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                            // With the back stack already empty, this second call to the parent's
                            // back handling lets the activity close.
                            MenuActivity.super.onBackPressed();
                        })
                        .setNegativeButton(R.string.no, (dialog, which) -> {
                            bottomNavigation.setCurrentItem(0, false);
                            AuctionListFragment fragment = new AuctionListFragment_();
                            // Uses add rather than replace because the content area is empty at
                            // this point.
                            getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.content_area, fragment).commit();
                        })
                        .show();
            }
        }

        // Syncs the highlighted tab with the fragment now shown, passing false so the tab listener
        // does not fire and push another fragment.
        if(f instanceof AuctionItem){
            bottomNavigation.setCurrentItem(0,false);
        }

        if(f instanceof FollowItem){
            bottomNavigation.setCurrentItem(1,false);
        }

        if(f instanceof LiveItem){
            bottomNavigation.setCurrentItem(2,false);
        }

        if(f instanceof MoreItem){
            bottomNavigation.setCurrentItem(3,false);
        }

        if(f instanceof ProfileItem){
            bottomNavigation.setCurrentItem(4,false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login state can change while another screen is in front, so it is read again here.
        loggedIn = mAuthService.getUserId() > 0;

        BaseFragment f = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_area);
        // Lets the visible fragment refresh its data each time the activity returns to the
        // foreground.
        if(f != null)
            f.onReload();
    }

    public void hideMenu(){
        // The null check covers calls made before the views are bound.
        if(bottomNavigation!=null)
            bottomNavigation.setVisibility(View.GONE);
    }

    public void showMenu(){
        if(bottomNavigation!=null)
            bottomNavigation.setVisibility(View.VISIBLE);
    }

    public void switchToProfile(){
        // Uses the overload that fires the tab listener, so the profile fragment is swapped in as
        // well as the tab highlighted.
        bottomNavigation.setCurrentItem(4);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        // The value holds only until the next onResume or afterViews reads the auth service again.
        this.loggedIn = loggedIn;
    }

    public View getRootview() {
        return rootview;
    }

    private void handleIntent(){
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            // Only a "LotId" extra is acted on; it must be a numeric string, since it is parsed
            // with Integer.parseInt.
            if (extras.containsKey("LotId")) {
                LotDetailActivity_.intent(this).lotId(Integer.parseInt(extras.getString("LotId"))).start();
            }
        }
    }

    /**
     * Tab positions 0 to 4 follow the order items are added here and must match the switch in the
     * tab listener and the setCurrentItem calls in onBackPressed.
     */
    private void initMenu(){
        AHBottomNavigationItem item1 = new AHBottomNavigationItem(R.string.tab_1, R.drawable.icon_list, R.color.black); // auctions
        AHBottomNavigationItem item2 = new AHBottomNavigationItem(R.string.tab_2, R.drawable.icon_heart, R.color.black); // saved lots
        AHBottomNavigationItem item3 = new AHBottomNavigationItem(R.string.tab_3, R.drawable.icon_auction, R.color.black); // live auction
        AHBottomNavigationItem item4 = new AHBottomNavigationItem(R.string.tab_4, R.drawable.icon_more, R.color.black); // info
        AHBottomNavigationItem item5 = new AHBottomNavigationItem(R.string.tab_5, R.drawable.icon_profile, R.color.black); // profile

        bottomNavigation.addItem(item1);
        bottomNavigation.addItem(item2);
        bottomNavigation.addItem(item3);
        bottomNavigation.addItem(item4);
        bottomNavigation.addItem(item5);

        bottomNavigation.setDefaultBackgroundColor(getResources().getColor(R.color.white));
        // Keeps the bar fixed in place instead of hiding it on scroll.
        bottomNavigation.setBehaviorTranslationEnabled(false);
        bottomNavigation.setAccentColor(getResources().getColor(R.color.colorPrimary));
        bottomNavigation.setInactiveColor(getResources().getColor(R.color.black));

        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        bottomNavigation.setColored(false);
        // Selecting tab 0 before the listener is attached highlights auctions without triggering a
        // fragment swap.
        bottomNavigation.setCurrentItem(0);

        bottomNavigation.setOnNavigationPositionListener(y -> {
            // position changes need no handling
        });

        // For each position the fragment is replaced only if the one shown does not already
        // implement that tab's interface, so reselecting the current tab keeps its state;
        // wasSelected is not used.
        bottomNavigation.setOnTabSelectedListener((position, wasSelected) -> {
            BaseFragment f = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_area);
            // Clears any loading overlay left by the previous screen before switching.
            stopLoading();

            switch (position){
                case 0:
                    if(! (f instanceof AuctionItem)) {
                        AuctionListFragment_ fragment = new AuctionListFragment_();
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.content_area, fragment).commit();
                    }
                    break;
                case 1:
                    if(! (f instanceof FollowItem)) {
                        FollowedListFragment_ fragment = new FollowedListFragment_();
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.content_area, fragment).commit();
                    }
                    break;
                case 2:
                    if(! (f instanceof LiveItem)) {
                        LiveFragment_ fragment = new LiveFragment_();
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.content_area, fragment).commit();
                    }
                    break;
                case 3:
                    if(!(f instanceof MoreItem)) {
                        MoreFragment_ fragment = new MoreFragment_();
                        getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.content_area, fragment).commit();
                    }
                    break;
                case 4:
                    if(!(f instanceof ProfileItem)) {
                            ProfileFragment_ fragment = new ProfileFragment_();
                            getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.content_area, fragment).commit();
                    }
                    break;
            }

            // Returning true lets the bar mark the tapped tab as selected.
            return true;
        });
    }
}
