package com.welrirel.fxc.lotterystay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.bugly.crashreport.CrashReport;
import com.welrirel.fxc.api.login.api.Account;
import com.welrirel.fxc.api.login.api.AccountDB;
import com.welrirel.fxc.app_lotterystay.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.ActivityServer;

/**
 * Does the host's part for each test: the activity-server stand-in on 127.0.0.1 reached through
 * the JVM proxy, Bugly pointed at it, a signed-in account, no touch mode, as on a TV, and real
 * graphics, so that the pictures are decoded. The
 * server's requests are kept, by name and body, for the tests to read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class LotteryTestHost {
    static final String ACCOUNT = "13800138000";
    static final String TOKEN = "token-13800138000";
    final List<String> requestNames = new ArrayList<>();
    final List<JsonObject> requestBodies = new ArrayList<>();
    /**
     * Answers a test gives in place of the server's, by request name.
     */
    final Map<String, JsonObject> replies = new HashMap<>();
    ActivityServer server;

    @Before
    public void startHost() throws Exception {
        server = new ActivityServer() {
            @Override
            protected synchronized JsonObject answer(String name, JsonObject request) {
                requestNames.add(name);
                requestBodies.add(request);
                return replies.containsKey(name) ? replies.get(name) : super.answer(name, request);
            }
        };
        server.start();
        server.useAsProxy();
        CrashReport.setServerUrl("http://127.0.0.1:" + server.getPort() + "/crash");
        signIn();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    @After
    public void stopHost() {
        server.stop();
        CrashReport.closeBugly();
        // Loads left over would hold the next test's loads of the same pictures.
        Glide.tearDown();
    }

    static void signIn() {
        signIn(ACCOUNT, TOKEN);
    }

    static void signIn(String account, String token) {
        Account.getInstance().setLocalAccount(new AccountDB(account, token, "0", "1"));
    }

    static void signOut() {
        Account.getInstance().setLocalAccount(null);
    }

    /**
     * The server's picture entry of that page and number, to change for the next answers.
     */
    JsonObject picture(String pageCode, String picNo) {
        for (JsonElement entry : server.data.getAsJsonArray("ActivityPicList")) {
            JsonObject picture = entry.getAsJsonObject();
            if (picture.get("PageCode").getAsString().equals(pageCode) && picture.get("PicNo").getAsString().equals(picNo)) {
                return picture;
            }
        }
        throw new AssertionError("no picture " + pageCode + "/" + picNo);
    }

    /**
     * The body of the last request of that name, or null.
     */
    JsonObject lastRequest(String name) {
        synchronized (server) {
            int i = requestNames.lastIndexOf(name);
            return i < 0 ? null : requestBodies.get(i);
        }
    }

    int count(String name) {
        synchronized (server) {
            int n = 0;
            for (String requestName : requestNames) {
                n += requestName.equals(name) ? 1 : 0;
            }
            return n;
        }
    }

    /**
     * The main page as the host starts it, once its question is there.
     */
    static ActivityController<LotteryMainActivity> openMain(String gameId) {
        ActivityController<LotteryMainActivity> controller = Robolectric.buildActivity(
                LotteryMainActivity.class, new Intent(Intent.ACTION_MAIN).putExtra("GameID", gameId)).setup();
        idle();
        return controller;
    }

    /**
     * The intent the main page starts the draw page with: after a right answer, or, with
     * answer false, as it skips there when the guesses are used up.
     */
    Intent drawIntentFromMain(boolean answer) {
        if (!answer) {
            server.data.addProperty("GuessNumber", 0);
        }
        LotteryMainActivity main = openMain("39").get();
        if (answer) {
            waitUntil(() -> main.layoutLoading.getVisibility() == View.GONE);
            main.qa2.performClick();
            main.result.performClick();
        }
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        server.data.addProperty("GuessNumber", 1);
        return nextStarted(main);
    }

    /**
     * The draw page, started with that intent, once it has loaded.
     */
    static ActivityController<LotteryDrawActivity> openDraw(Intent intent) {
        ActivityController<LotteryDrawActivity> controller = Robolectric.buildActivity(LotteryDrawActivity.class, intent).setup();
        LotteryDrawActivity draw = controller.get();
        waitUntil(() -> draw.layoutLoading.getVisibility() == View.GONE);
        return controller;
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * A text view of the dialog on screen, by its id; null when no dialog shows.
     */
    static TextView dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(id);
    }

    static TextView dialogButton() {
        return dialogView(R.id.dialog_button);
    }

    static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Runs the main looper, with its clock moving on, until the condition holds.
     */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
