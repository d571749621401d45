/*
 * Splash entry point. After views are bound, it requests a client token and discards the result,
 * migrates locally followed lots when needed, and sets up notification channels and the messaging
 * token. It then hands off to the menu screen. next starts MenuActivity_ with this activity's
 * extras and then finishes this activity, so the splash does not stay on the back stack.
 */
package com.dradera.dradera.Controllers.Activities;

import com.dradera.dradera.Data.Services.ApiService;
import com.dradera.dradera.Data.Services.LotService;
import com.dradera.dradera.Utils.Helpers.FirebaseMessagingServiceHelper;
import com.dradera.dradera.Utils.Helpers.NotificationHelper;
import com.dradera.dradera.analytics.AnalyticsScreen;
import com.orhanobut.hawk.Hawk;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity
public class MainActivity extends BaseActivity {

    private static final String MIGRATE_LOCAL_TRACKED_LOTS_KEY = "migrate_local_tracked_lots_key";

    @Bean
    protected LotService lotService;

    @Bean
    protected ApiService mApiService;

    @AfterViews
    protected void afterViews() {
        // The callback is empty, so the token response is not used here.
        mApiService.getClientToken(data -> { });
        migrateTrackedLotsWhereNeeded();
        initFirebaseMessaging();
        next();
    }

    @Background
    protected void next() {
        // Copies the extras this activity was started with into the menu intent.
        MenuActivity_.intent(this).extras(getIntent()).start();
        finish();
    }

    @Override
    protected AnalyticsScreen getAnalyticsScreen() {
        return AnalyticsScreen.SPLASH;
    }

    // Sends locally stored followed lots to the server once, for a logged-in user.
    private void migrateTrackedLotsWhereNeeded() {
        // All three conditions must hold: the Hawk flag is unset, the local list is not empty, and
        // the user id is nonzero. The flag is persisted right after the send call, so later
        // launches skip this block.
        if (!Hawk.get(MIGRATE_LOCAL_TRACKED_LOTS_KEY, false) &&
                !lotService.getLocallyStoredTrackedLots().isEmpty() &&
                lotService.authService.getUserId() != 0) {
            lotService.sendLegacyFollowedLots();
            Hawk.put(MIGRATE_LOCAL_TRACKED_LOTS_KEY, true);
        }
    }

    private void initFirebaseMessaging() {
        NotificationHelper.Companion.initializeNotificationChannels(this);
        FirebaseMessagingServiceHelper.Companion.updateToken();
    }

    protected void afterInject() {
    }
}
