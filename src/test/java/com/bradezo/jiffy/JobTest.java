package com.bradezo.jiffy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bradezo.jiffy.auth.LoginActivity;
import com.bradezo.jiffy.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Runs the app as a user would: from the launcher activity, against the server stand-in started
 * on a loopback port for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected StandInServer server;
    protected MainActivity main;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected String serverUrl() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    /** Starts the launcher activity and lets the splash run out; gives the login screen. */
    protected LoginActivity launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(3000);
        return next(main, LoginActivity.class);
    }

    /** From the start, logs in as alice on the stand-in; gives the Home screen. */
    protected HomeActivity login() {
        LoginActivity login = launch();
        type(login, R.id.edUrl, serverUrl());
        type(login, R.id.edUserName, "alice");
        type(login, R.id.edPassword, "alice123");
        login.findViewById(R.id.tvLogin).performClick();
        await(login::isFinishing);
        HomeActivity home = next(login, HomeActivity.class);
        idleFor(100);
        return home;
    }

    /** The activity that the given one started last, created and resumed. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("did not start " + type.getSimpleName() + ": " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Runs the main looper, with the network answering in between, until the condition holds. */
    protected void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idleFor(10);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
