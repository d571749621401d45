package com.dradera.dradera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradera.dradera.Controllers.Activities.LoginActivity_;
import com.dradera.dradera.Controllers.Activities.MenuActivity_;

import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the screen tests share: the app runs on Robolectric's main looper while its requests go to
 * the stand-in backend on real threads, so each wait runs the looper until the screen shows the
 * result.
 */
final class Screens {

    private Screens() {
    }

    private static final Map<Activity, ActivityController<?>> controllers = new WeakHashMap<>();

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Waits for the next activity the app starts and starts it, as Android would. */
    static Activity startNext() throws Exception {
        Intent[] next = new Intent[1];
        await("an activity started", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return start(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]);
    }

    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("waited 20 s for " + what, System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
    }

    /** The texts of the views shown under root, one per line. */
    static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static void awaitText(Activity activity, String text) throws InterruptedException {
        await("\"" + text + "\" on screen", () -> texts(activity).contains(text));
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The menu, once it shows the auctions. */
    static Activity menu() throws InterruptedException {
        Activity menu = start(MenuActivity_.class);
        awaitText(menu, "Spring Wine Auction");
        return menu;
    }

    /** Signs in through the login screen, opened over the given one, which pauses meanwhile. */
    static void signIn(Activity below, String email, String password) throws InterruptedException {
        controllers.get(below).pause();
        LoginActivity_ login = start(LoginActivity_.class);
        type(login, R.id.etUsername, email);
        type(login, R.id.etPassword, password);
        click(login, R.id.btnLogin);
        await("the login screen to close", login::isFinishing);
        controllers.get(below).resume();
    }
}
