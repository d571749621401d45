/*
 * Drives the lot detail screen, its image gallery and the followed-lots tab through Robolectric,
 * using the shared Screens helpers to start activities, run the main looper until text appears and
 * click views. startNext only picks up an activity the app has already asked to open, so each
 * click that opens a screen comes before it. The two private helpers make touch events by hand:
 * doubleTap sends two down/up pairs 100 ms apart to a view, and down builds one press that is
 * handed to the pager to see whether it still takes touches.
 */
package com.dradera.dradera;

import static com.dradera.dradera.Screens.await;
import static com.dradera.dradera.Screens.awaitText;
import static com.dradera.dradera.Screens.click;
import static com.dradera.dradera.Screens.start;
import static com.dradera.dradera.Screens.startNext;
import static com.dradera.dradera.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.dradera.dradera.Controllers.Activities.LotDetailActivity_;
import com.dradera.dradera.Controllers.Activities.LotDetailGalleryActivity_;
import com.dradera.dradera.Data.Models.LanguageValue;
import com.dradera.dradera.Data.Models.Lot;
import com.dradera.dradera.Utils.Helpers.DisableViewPager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The lot detail with its gallery, and the followed lots tab.
 */
@RunWith(RobolectricTestRunner.class)
public class LotScreensTest {

    @Test
    public void lotDetailShowsTheLotFollowsItAndOpensTheGalleryThatLocksPagingWhileZoomed() throws Exception {
        // The lot is picked by the integer extra lotId, and the title awaited next shows that lot
        // was loaded.
        Activity lot = start(LotDetailActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), LotDetailActivity_.class).putExtra("lotId", 5001));
        awaitText(lot, "Château Margaux 2005");
        // The expected label is built from the same lot_with_id format resource the screen uses,
        // so only the number 101 is fixed here.
        assertTrue(texts(lot).contains(lot.getString(R.string.lot_with_id, "101")));
        RecyclerView images = lot.findViewById(R.id.rvImages);
        // Image rows appear after loading, so the count is polled; two children means index 1
        // exists for the gallery tap below.
        await("both images", () -> images.getChildCount() == 2);

        ImageView heart = lot.findViewById(R.id.ivHeart);
        click(lot, R.id.ivHeart);
        // The drawable is checked by the resource Robolectric records it was created from, and the
        // wait covers the follow request finishing before the icon changes.
        await("the heart filled", () -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.icon_heart_filled);

        // Tapping the second image must open the gallery on that image, which is why the current
        // item is asserted as 1.
        images.getChildAt(1).findViewById(R.id.ivImage).performClick();
        Activity gallery = startNext();
        assertTrue(gallery instanceof LotDetailGalleryActivity_);
        DisableViewPager pager = gallery.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        ImageView image = gallery.findViewById(R.id.imgDisplay);
        // The bitmap must be loaded before zooming, or the double tap would act on an empty image.
        await("the picture", () -> image.getDrawable() instanceof BitmapDrawable);
        // After the first double tap zooms in, the pager reports a press as not handled, so swipes
        // cannot change the page while zoomed.
        doubleTap(image);
        assertFalse(pager.onTouchEvent(down()));
        // A second double tap zooms back out, and the pager handles presses again.
        doubleTap(image);
        assertTrue(pager.onTouchEvent(down()));
    }

    @Test
    public void lotDetailShowsALotWithoutTitlesOrWithATitleWithoutValue() throws Exception {
        // Two copies of one lot are altered: one with its title list emptied, one whose first
        // title is a LanguageValue with nothing set.
        Lot untitled = Live.lot(5001);
        untitled.getTitle().clear();
        Lot blank = Live.lot(5001);
        blank.getTitle().set(0, new LanguageValue());
        for (Lot lot : new Lot[] {untitled, blank}) {
            // Each lot is handed to the screen through the generated intent builder rather than by
            // id, and the description appearing shows the screen still rendered without a usable
            // title.
            Activity screen = start(LotDetailActivity_.class, LotDetailActivity_.intent(RuntimeEnvironment.getApplication()).lot(lot).get());
            awaitText(screen, "One bottle of Premier Grand Cru Classé, stored lying down at 12 °C.");
        }
    }

    @Test
    public void followedTabShowsNothingForAGuestAndTheMembersLotsPerAuction() throws Exception {
        // Screens.menu waits until the auctions are shown, so the tab click acts on a loaded
        // screen.
        Activity menu = Screens.menu();
        AHBottomNavigation tabs = menu.findViewById(R.id.bottom_navigation);
        // Position 1 of the bottom bar is the followed tab; for a guest it shows only the
        // no_lots_followed text.
        tabs.getViewAtPosition(1).performClick();
        awaitText(menu, menu.getString(R.string.no_lots_followed));

        // signIn pauses the menu while the login screen runs and resumes it afterwards, after
        // which the tab shows the member's followed lot.
        Screens.signIn(menu, "jan.devries@example.com", "Wijn2024!");
        awaitText(menu, "Château Margaux 2005");
        click(menu, R.id.clSelectAuction);
        // The auction picker is an alert dialog; the item is found by its label so list order does
        // not matter, and a missing label gives -1 and fails the next assertion.
        ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        int spring = Arrays.asList(picker.getItems()).indexOf("Spring Wine Auction");
        assertTrue(spring >= 0);
        picker.clickOnItem(spring);
        awaitText(menu, "Spring Wine Auction");

        // findViewById returns the first row with clBlock, and clicking it must open that lot's
        // detail screen.
        click(menu, R.id.clBlock);
        assertTrue(startNext() instanceof LotDetailActivity_);
    }

    /**
     * A single press at (10, 10) whose down time and event time are equal; passed straight to
     * onTouchEvent, its return value shows whether the pager accepts touches.
     */
    private static MotionEvent down() {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
    }

    /**
     * Each tap is a down and, 10 ms later, an up at the same point, and the second tap starts 100
     * ms after the first, close enough to count as a double tap.
     */
    private static void doubleTap(View view) {
        long now = SystemClock.uptimeMillis();
        for (long at : new long[] {now, now + 100}) {
            view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 50, 50, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(at, at + 10, MotionEvent.ACTION_UP, 50, 50, 0));
        }
    }
}
