/*
 * Covers the app's entry and the menu screen: launch through the splash, the active, upcoming and
 * closed auction lists, bottom tabs and back handling, opening a lot from an intent extra, search,
 * and drilling from an auction through categories to a lot. Each test drives real activities
 * through the Screens helpers and waits on visible text rather than on fixed delays. Some tests
 * push hand-made models straight into an adapter to reach rows the loaded data does not hold, such
 * as a title or name with no value.
 */
package com.dradera.dradera;

import static com.dradera.dradera.Screens.awaitText;
import static com.dradera.dradera.Screens.click;
import static com.dradera.dradera.Screens.start;
import static com.dradera.dradera.Screens.startNext;
import static com.dradera.dradera.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.dradera.dradera.Controllers.Activities.LotDetailActivity_;
import com.dradera.dradera.Controllers.Activities.MainActivity_;
import com.dradera.dradera.Controllers.Activities.MenuActivity_;
import com.dradera.dradera.Controllers.Adapters.CategoryAdapter;
import com.dradera.dradera.Controllers.Adapters.LotAdapter;
import com.dradera.dradera.Data.Models.Category;
import com.dradera.dradera.Data.Models.LanguageValue;
import com.dradera.dradera.Data.Models.Lot;
import com.dradera.dradera.Utils.Helpers.FirebaseMessagingServiceHelper;
import com.orhanobut.hawk.Hawk;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The launch and the menu: its tabs, back handling, and browsing the auctions down to a lot.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    @Test
    public void launchDoesTheSplashWorkAndOpensTheMenuWithTheAuctions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest, so the next assertion checks that
        // MainActivity_ is the declared launcher before it is started with that same intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity_.class.getName(), launch.getComponent().getClassName());
        Activity splash = start(MainActivity_.class, launch);
        // The splash hands over by starting the menu and finishing itself, and both are asserted.
        Activity menu = startNext();
        assertTrue(menu instanceof MenuActivity_);
        assertTrue(splash.isFinishing());
        awaitText(menu, "Spring Wine Auction");
        // Start-up also creates two notification channels and stores a messaging token in Hawk
        // under FIREBASE_TOKEN.
        assertEquals(2, app.getSystemService(NotificationManager.class).getNotificationChannels().size());
        assertNotNull(Hawk.get(FirebaseMessagingServiceHelper.FIREBASE_TOKEN));

        // Active shows the running auction only; upcoming the next one; closed asks a guest to log in.
        assertFalse(texts(menu).contains("Summer Champagne Sale"));
        click(menu, R.id.tvUpcoming);
        awaitText(menu, "Summer Champagne Sale");
        assertFalse(texts(menu).contains("Spring Wine Auction"));
        click(menu, R.id.tvClosed);
        // For a guest the closed list is replaced by the login prompt, and the closed auction's
        // title being absent confirms nothing was listed.
        Screens.await("the login prompt", () -> menu.findViewById(R.id.layoutLoginRequired).isShown());
        assertFalse(texts(menu).contains("Winter Cellar Auction"));
    }

    @Test
    public void tabsSwitchScreensAndBackEndsInTheExitQuestion() throws Exception {
        Activity menu = Screens.menu();
        AHBottomNavigation tabs = menu.findViewById(R.id.bottom_navigation);
        // Positions 3 and 4 of the bottom bar lead to the terms text and the login panel.
        tabs.getViewAtPosition(3).performClick();
        awaitText(menu, "Terms and conditions");
        tabs.getViewAtPosition(4).performClick();
        Screens.await("the login panel", () -> menu.findViewById(R.id.clLogin).isShown());

        // Back first returns to the previously shown tab, 3, instead of leaving the screen.
        menu.onBackPressed();
        awaitText(menu, "Terms and conditions");
        assertEquals(3, tabs.getCurrentItem());
        // Two more presses walk back until the menu asks whether to exit, shown as an alert titled
        // with exit_app.
        menu.onBackPressed();
        menu.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getString(R.string.exit_app), shadowOf(exit).getTitle().toString());
    }

    @Test
    public void theLotIdExtraOpensThatLot() throws Exception {
        // The key here is LotId with a string value, unlike the integer lotId the detail screen
        // takes; the menu turns it into a start of the detail screen.
        start(MenuActivity_.class, new Intent(RuntimeEnvironment.getApplication(), MenuActivity_.class).putExtra("LotId", "5002"));
        Activity lot = startNext();
        assertTrue(lot instanceof LotDetailActivity_);
        awaitText(lot, "Château Latour 1996");
        // The bid panel is awaited on its own, apart from the title text.
        Screens.await("the bid panel from the hub", () -> lot.findViewById(R.id.clPlaceBid).isShown());
    }

    @Test
    public void searchingAndBrowsingAnAuctionLeadToItsLots() throws Exception {
        Activity menu = Screens.menu();
        EditText search = menu.findViewById(R.id.etSearch);
        search.setText("Riesling");
        // Search is triggered through the done editor action, as the keyboard would send it.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        awaitText(menu, "Egon Müller Scharzhofberger Riesling 2017");
        assertFalse(texts(menu).contains("Château Margaux 2005"));

        // The open lot's row is reused for a closed lot: its countdown no longer writes there.
        EditText again = menu.findViewById(R.id.etSearch);
        again.setText("Taylor");
        again.onEditorAction(EditorInfo.IME_ACTION_DONE);
        awaitText(menu, "Taylor's Vintage Port 1977");
        // Two seconds of looper time let any countdown tick; the status must still read lot_closed
        // afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(menu.getString(R.string.lot_closed), ((TextView) menu.findViewById(R.id.tvStatus)).getText().toString());

        // A lot whose title entry has no value still gets its row.
        Lot untitled = Live.lot(5001);
        // The first title is replaced by an empty entry and the row is pushed straight into the
        // lot list's adapter; its lot number 101 appearing shows the row was bound without a title
        // value.
        untitled.getTitle().set(0, new LanguageValue());
        ((LotAdapter) ((RecyclerView) menu.findViewById(R.id.rvLots)).getAdapter()).replaceData(Collections.singletonList(untitled));
        awaitText(menu, "101");

        // Back leaves the search results and returns to the auction list.
        menu.onBackPressed();
        awaitText(menu, "Spring Wine Auction");
        // Each clBlock click opens the first row of the current level, going from auction to
        // category to subcategory to lot, and the awaited text shows which level is on screen.
        click(menu, R.id.clBlock);
        awaitText(menu, "Red wine");
        click(menu, R.id.clBlock);
        awaitText(menu, "Bordeaux");
        click(menu, R.id.clBlock);
        awaitText(menu, "Château Latour 1996");
        // The subcategory's lot list must leave out a lot that belongs elsewhere.
        assertFalse(texts(menu).contains("Domaine Leroy"));
        click(menu, R.id.clBlock);
        Activity lot = startNext();
        assertTrue(lot instanceof LotDetailActivity_);
        awaitText(lot, "Château Margaux 2005");
    }

    @Test
    public void categoriesAndSubcategoriesWithAnEmptyNameListShowTheirCounts() throws Exception {
        // The category opened here only supplies a loaded rvCategories whose adapter can be
        // replaced.
        Activity menu = Screens.menu();
        click(menu, R.id.clBlock);
        awaitText(menu, "Red wine");
        // Both levels get an empty name list; the row must still bind and show open lots over
        // total lots, here 3 of 4 written as 3/4.
        Category sub = new Category();
        sub.setName(new ArrayList<>());
        sub.setLots(4);
        sub.setOpenLots(3);
        Category category = new Category();
        category.setName(new ArrayList<>());
        category.setSubCategories(new ArrayList<>(Collections.singletonList(sub)));
        // The current list view is kept so the later wait can tell when a new level has replaced
        // it.
        RecyclerView rows = menu.findViewById(R.id.rvCategories);
        ((CategoryAdapter) rows.getAdapter()).replaceData(Collections.singletonList(category));
        awaitText(menu, "3/4");

        click(menu, R.id.clBlock);
        // A different rvCategories instance is required, because the old list already shows 3/4
        // and would satisfy the text wait too early.
        Screens.await("the subcategory", () -> menu.findViewById(R.id.rvCategories) != null && menu.findViewById(R.id.rvCategories) != rows);
        awaitText(menu, "3/4");
    }
}
