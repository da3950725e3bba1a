package com.welrirel.fxc.lotterystay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.bugly.crashreport.CrashReport;
import com.welrirel.fxc.api.login.api.Account;
import com.welrirel.fxc.api.login.api.AccountDB;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ActivityServer;

/**
 * Does the host's part for each test: the activity-server stand-in on 127.0.0.1 reached through
 * the JVM proxy, Bugly pointed at it, a signed-in account, and no touch mode, as on a TV.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LotteryTestHost {
    static final String ACCOUNT = "13800138000";
    static final String TOKEN = "token-13800138000";
    ActivityServer server;

    @Before
    public void startHost() throws Exception {
        server = new ActivityServer();
        server.start();
        server.useAsProxy();
        CrashReport.setServerUrl("http://127.0.0.1:" + server.getPort() + "/crash");
        Account.getInstance().setLocalAccount(new AccountDB(ACCOUNT, TOKEN, "0", "1"));
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    @After
    public void stopHost() {
        server.stop();
        CrashReport.closeBugly();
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
