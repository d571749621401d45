/*
 * Checks how incoming push messages become notifications and which analytics lines the app writes.
 * receive delivers an intent carrying the messaging event action to the service the manifest
 * resolves for it, then waits for a notification with that message's title; the tests read its
 * channel, picture and tap intent. The analytics tests read the lines Robolectric's ShadowLog
 * captured under the FirebaseAnalytics tag, so they depend on each screen view and event being
 * logged in one fixed text form.
 */
package com.dradera.dradera;

import static com.dradera.dradera.Screens.await;
import static com.dradera.dradera.Screens.awaitText;
import static com.dradera.dradera.Screens.click;
import static com.dradera.dradera.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.dradera.dradera.Controllers.Activities.LotDetailActivity_;
import com.dradera.dradera.Utils.Helpers.FirebaseMessagingServiceHelper;
import com.dradera.dradera.Utils.Helpers.NotificationHelper;
import com.dradera.dradera.analytics.AnalyticsEvent;
import com.dradera.dradera.analytics.AnalyticsManager;
import com.dradera.dradera.analytics.AnalyticsManager_;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Push messages shown as notifications, and what reaches the analytics.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndAnalyticsTest {

    @Test
    public void pushMessagesAreNotifiedOnTheirChannelAndALotMessageOpensThatLot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Notification channels must exist before a notification can name one, so they are created
        // directly here.
        NotificationHelper.Companion.initializeNotificationChannels(app);

        // A message carrying only a title goes to the general channel.
        Notification general = receive(new Intent().putExtra(RemoteMessage.NOTIFICATION_TITLE, "New auction"));
        assertEquals(app.getString(R.string.msg_general_notification_channel_id), general.getChannelId());

        // Adding a lot id moves the message to the bid channel, and the image extra is loaded and
        // attached as the notification's picture.
        Notification outbid = receive(new Intent().putExtra(RemoteMessage.NOTIFICATION_TITLE, "Outbid")
                .putExtra(NotificationHelper.DATA_LOT_ID, "5003")
                .putExtra(RemoteMessage.NOTIFICATION_IMAGE, "https://cdn.lot-images.example/catalog/image/richebourg-2010.jpg"));
        assertEquals(app.getString(R.string.msg_bid_notification_channel_id), outbid.getChannelId());
        assertNotNull(outbid.extras.getParcelable(Notification.EXTRA_PICTURE));
        // The saved intent is what a tap would launch; starting the detail screen with it and
        // seeing the lot's title shows it points at the lot from the message.
        Intent tap = shadowOf(outbid.contentIntent).getSavedIntent();
        Activity lot = start(LotDetailActivity_.class, tap);
        awaitText(lot, "Domaine Leroy Richebourg 2010");

        // An image that cannot be loaded still leaves a posted notification, only with no picture.
        Notification unloaded = receive(new Intent().putExtra(RemoteMessage.NOTIFICATION_TITLE, "Closing soon")
                .putExtra(RemoteMessage.NOTIFICATION_IMAGE, "https://cdn.lot-images.example/catalog/image/no-such-picture.jpg"));
        assertNull(unloaded.extras.getParcelable(Notification.EXTRA_PICTURE));
    }

    @Test
    public void screensAndEventsReachTheAnalytics() throws Exception {
        Activity lot = start(LotDetailActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), LotDetailActivity_.class).putExtra("lotId", 5002));
        awaitText(lot, "Château Latour 1996");
        // Following the lot emits the favorite event; log lines are compared as whole strings, so
        // parameter order and spacing matter.
        click(lot, R.id.ivHeart);
        List<String> logged = ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(log -> log.msg).collect(Collectors.toList());
        // The assertion message prints every captured line, which shows what was logged when a
        // match fails.
        assertTrue(logged.toString(), logged.contains("screen_view screen_name=Lot Detail screen_class=LotDetailActivity_"));
        assertTrue(logged.toString(), logged.contains("event favorite auction_id=12 lot_id=102"));
    }

    @Test
    public void eachEventCarriesOnlyItsOwnParameters() throws Exception {
        // The manager is obtained through the generated getInstance_ accessor with the application
        // context.
        AnalyticsManager analytics = AnalyticsManager_.getInstance_(RuntimeEnvironment.getApplication());
        analytics.trackEvent(AnalyticsEvent.FAVORITE.parameter("auction_id", "12").parameter("lot_id", "102"));
        // A parameter added to FAVORITE on another thread must not show up in this thread's next
        // event.
        Thread other = new Thread(() -> AnalyticsEvent.FAVORITE.parameter("lot_title", "Latour"));
        other.start();
        // Joining makes sure the other thread's call has finished before the second event is
        // tracked.
        other.join();
        analytics.trackEvent(AnalyticsEvent.FAVORITE.parameter("lot_id", "103"));
        List<String> logged = ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(log -> log.msg).collect(Collectors.toList());
        // Only lot_id=103 may appear, so neither the first event's auction_id nor the other
        // thread's lot_title carries over.
        assertTrue(logged.toString(), logged.contains("event favorite lot_id=103"));
    }

    // Android hands the messaging event to the service the manifest names for it; the app posts
    // every notification under id 123.
    private static Notification receive(Intent message) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Action and package make the intent resolvable, and the assertion below checks the
        // manifest routes it to FirebaseMessagingServiceHelper.
        message.setAction("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(FirebaseMessagingServiceHelper.class.getName(),
                app.getPackageManager().resolveService(message, 0).serviceInfo.name);
        // The service is created and handed the intent as a start command, as Android would for a
        // delivered message.
        Robolectric.buildService(FirebaseMessagingServiceHelper.class, message).create().startCommand(0, 1);
        String title = message.getStringExtra(RemoteMessage.NOTIFICATION_TITLE);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Matching the title as well keeps a notification from an earlier message in the same
        // test, posted under the same id, from being returned.
        await("the notification", () -> shadowOf(notifications).getNotification(123) != null
                && title.equals(shadowOf(notifications).getNotification(123).extras.getString(Notification.EXTRA_TITLE)));
        return shadowOf(notifications).getNotification(123);
    }
}
