package com.dradera.dradera;

import android.view.View;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.dradera.dradera.Controllers.Activities.MenuActivity_;
import com.dradera.dradera.Data.API.Requests.LoginRequest;
import com.dradera.dradera.Data.API.Responses.LoginResponse;
import com.dradera.dradera.Data.Models.Lot;
import com.dradera.dradera.Data.Models.LotSignalR;
import com.dradera.dradera.Data.Models.PreviewSignalR;
import com.dradera.dradera.Data.Services.AuthService_;
import com.dradera.dradera.Data.Services.LotService_;
import com.dradera.dradera.Data.Services.SignalRService;
import com.dradera.dradera.Utils.Listeners.FetchObjectErrorListener;
import com.dradera.dradera.Utils.Listeners.FetchObjectListener;
import com.dradera.dradera.Utils.Listeners.SignalRMessageListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;

/**
 * What the realtime tests share besides Screens: members signed in through the app, lots from
 * the backend, and a second bidder on a lot.
 */
final class Live {
    public static final String JAN = "jan.devries@example.com";
    public static final String EMMA = "emma.smith@example.com";

    /** Signs in through the app's AuthService, which keeps the user; returns the bearer token. */
    public static String signIn(String email) throws InterruptedException {
        String password = email.equals(JAN) ? "Wijn2024!" : "Claret#77";
        List<String> token = new CopyOnWriteArrayList<>();
        AuthService_.getInstance_(RuntimeEnvironment.getApplication()).login(
                new LoginRequest(email, password, BuildConfig.CLIENT_ID, BuildConfig.CLIENT_SECRET),
                new FetchObjectErrorListener<List<LoginResponse>>() {
                    public void done(List<LoginResponse> result) {
                        token.add(result.get(0).getBearerToken());
                    }

                    public void error(String error) {
                        token.add("error " + error);
                    }
                });
        Screens.await("sign-in", () -> !token.isEmpty());
        return token.get(0);
    }

    public static Lot lot(int id) throws InterruptedException {
        List<Lot> lot = new CopyOnWriteArrayList<>();
        LotService_.getInstance_(RuntimeEnvironment.getApplication()).getSingleLot(id, new FetchObjectListener<List<Lot>>() {
            public void done(List<Lot> result) {
                lot.add(result.get(0));
            }

            public void error() {
            }
        });
        Screens.await("lot " + id, () -> !lot.isEmpty());
        return lot.get(0);
    }

    /** The menu on the given tab, once it has shown the auctions. */
    public static MenuActivity_ menu(int tab) throws InterruptedException {
        MenuActivity_ menu = (MenuActivity_) Screens.menu();
        ((AHBottomNavigation) menu.findViewById(R.id.bottom_navigation)).getViewAtPosition(tab).performClick();
        return menu;
    }

    /** How many shown text views show the text. */
    public static int count(View view, String text) {
        return ("\n" + Screens.texts(view)).split("\n" + Pattern.quote(text) + "\n", -1).length - 1;
    }

    /**
     * A bidder on a lot, through the app's own SignalRService on a connection of its own: it
     * subscribes once connected, as the screens do, and keeps the lot and result codes it gets.
     */
    public static class Bidder implements SignalRMessageListener<Object> {
        public final SignalRService service = new SignalRService();
        public final List<LotSignalR> lots = new CopyOnWriteArrayList<>();
        public final List<String> feedback = new CopyOnWriteArrayList<>();
        final String token;
        final String uid;

        public Bidder(String token, String uid) throws InterruptedException {
            this.token = token;
            this.uid = uid;
            service.getConnection("https://hub.bidding.example/lotr", "application=YOUR_APPLICATION_ID&access_token=" + token, this);
            Screens.await("the lot from the hub", () -> !lots.isEmpty());
        }

        /** Confirms a bid and returns the result code. */
        public String bid(int amount, boolean isStatic) throws InterruptedException {
            int before = feedback.size();
            service.confirmBid(uid, token, amount, isStatic);
            Screens.await("the bid's result", () -> feedback.size() > before);
            return feedback.get(before);
        }

        public void done(Object o) {
            service.initLot(uid);
        }

        public void lot(LotSignalR lot) {
            lots.add(lot);
        }

        public void update(LotSignalR lot) {
            lots.add(lot);
        }

        public void preview(PreviewSignalR preview) {
        }

        public void message(String status, String message) {
            feedback.add(status);
        }
    }
}
