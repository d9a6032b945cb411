/*
 * Base class for the app's Robolectric tests. A single DictServer runs for the whole test class,
 * started before its tests and stopped after them. The helpers sign in through LoginActivity's QQ
 * button, store units and words with LitePal, point the HTTP proxy at a closed port, run the main
 * looper until a condition holds, and click views found by their text. A typical test calls
 * signIn, then addUnit, then builds the activity it checks.
 */
package com.example.luckymorning.englishpractise;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.luckymorning.englishpractise.entity.DBUser;
import com.example.luckymorning.englishpractise.entity.UnitData;
import com.example.luckymorning.englishpractise.entity.Word;
import com.example.luckymorning.englishpractise.login.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import dict.DictServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the job tests: the dictionary replacement, signing in and test data. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static DictServer server;

    @BeforeClass
    public static void startDictionary() throws Exception {
        server = DictServer.start();
    }

    @AfterClass
    public static void stopDictionary() {
        server.stop();
    }

    /** Signs in through the real LoginActivity. */
    protected static DBUser signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The button is found by its text. getCurrentDBUser then reads the user marked as signed
        // in, or null if sign-in did not complete.
        click(login, "QQ登录");
        return DBUser.getCurrentDBUser();
    }

    /**
     * user must not be null. The unit is saved before its words because each Word needs the id the
     * store gives the unit on save.
     */
    protected static UnitData addUnit(DBUser user, String name, String... words) {
        UnitData unit = new UnitData();
        unit.setName(name);
        unit.setDate(new Date());
        unit.setUserId(user.getId());
        unit.save();
        addWords(unit, words);
        return unit;
    }

    protected static void addWords(UnitData unit, String... words) {
        for (String keyword : words) {
            Word word = new Word();
            word.setKeyword(keyword);
            word.setUnitId(unit.getId());
            word.setDate(new Date());
            word.save();
        }
    }

    /** Runs the steps with the http proxy at a port where nothing listens, as with the network off. */
    protected static void offline(Runnable steps) throws IOException {
        // Kept so the finally block can restore it.
        String port = System.getProperty("http.proxyPort");
        // Port 0 lets the system pick a free loopback port. Closing the socket at once leaves that
        // port with no listener, so connections through the proxy are refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            steps.run();
        } finally {
            // Restored even when the steps throw, so later tests reach the dictionary again.
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Runs the main looper until the condition holds, as answers of the dictionary arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        // Has a 10 s limit. Each round advances the looper by 20 ms of fake time and then sleeps
        // 20 ms of real time, so replies from the server's thread have time to arrive.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The AssertionError from fail stops the test here.
        fail("timed out");
    }

    /** Clicks the shown view whose text is the given one. */
    protected static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // When the text is missing, the test fails with that text as the message.
        assertNotNull(text, view);
        click(view);
    }

    /** Clicks the view and lets the screen lay itself out again. */
    protected static void click(View view) {
        view.performClick();
        // 100 ms of looper time lets the work posted by the click run before the caller checks the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View find(View view, String text) {
        // Matches the whole text exactly, and only on shown views. The search is depth-first, and
        // the first match in child order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
