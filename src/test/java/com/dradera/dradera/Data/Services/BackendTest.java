package com.dradera.dradera.Data.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dradera.dradera.BuildConfig;
import com.dradera.dradera.Data.API.Requests.LoginRequest;
import com.dradera.dradera.Data.API.Requests.RegisterRequest;
import com.dradera.dradera.Data.API.Responses.LoginResponse;
import com.dradera.dradera.Data.API.Responses.RegisterResponse;
import com.dradera.dradera.Utils.Listeners.FetchObjectErrorListener;
import com.dradera.dradera.Utils.Listeners.FetchObjectListener;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import timber.log.Timber;

/**
 * Base of the tests that reach the stand-in backend (stubs/backend/server.py, started by the build)
 * through the app's services. The server may already have served other tests, so accounts are
 * made fresh with unique e-mail addresses.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    static final String PASSWORD = "Secret-42";

    final Context context = RuntimeEnvironment.getApplication();

    /** Runs the main looper (Retrofit and task callbacks) until the condition holds, at most 30 s. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for the backend");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the action, then waits until the app logs a line that contains the text. */
    static void runAndAwaitLog(String text, Runnable action) {
        List<String> log = new CopyOnWriteArrayList<>();
        Timber.Tree tree = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                log.add(message);
            }
        };
        Timber.plant(tree);
        try {
            action.run();
            waitFor(() -> log.stream().anyMatch(m -> m.contains(text)));
        } finally {
            Timber.uproot(tree);
        }
    }

    /** Both listener kinds the services take; await() waits for either outcome. */
    static class Result<T> implements FetchObjectListener<T>, FetchObjectErrorListener<T> {
        volatile T value;
        volatile String message;
        volatile boolean done;
        volatile boolean failed;

        @Override public void done(T result) { value = result; done = true; }
        @Override public void error() { failed = true; }
        @Override public void error(String error) { message = error; failed = true; }

        Result<T> await() {
            waitFor(() -> done || failed);
            return this;
        }

        T get() {
            await();
            if (!done) fail("service reported an error: " + message);
            return value;
        }
    }

    static String uniqueEmail() {
        return "test-" + UUID.randomUUID() + "@example.com";
    }

    AuthService auth() {
        return AuthService_.getInstance_(context);
    }

    /** Registers a new user through the app's registration call. */
    void register(String email) {
        RegisterRequest request = new RegisterRequest();
        request.setEmail(email);
        request.setPassword(PASSWORD);
        request.setPhone("0612345678");
        Result<RegisterResponse> result = new Result<>();
        auth().register(request, result);
        assertEquals(200, result.get().getStatusCode());
    }

    /** Signs in as the login screen does; returns the user id the service stored. */
    int login(String email, String password) {
        Result<List<LoginResponse>> result = new Result<>();
        auth().login(new LoginRequest(email, password, BuildConfig.CLIENT_ID, BuildConfig.CLIENT_SECRET), result);
        result.get();
        return auth().getUserId();
    }
}
