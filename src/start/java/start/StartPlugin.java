/*
 * Starts a local server and routes the JVM's HTTP through it, signs in unless the guest property
 * is set, and builds the main page with a GameID of 39. It then steps the main looper in a loop
 * until the loading view has gone and the activity picture has a drawable, or 30 seconds pass.
 * After that it walks the window's views to print their texts, renders the decor view into a PNG,
 * and shuts the server and Bugly down.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.tencent.bugly.crashreport.CrashReport;
import com.welrirel.fxc.api.login.api.Account;
import com.welrirel.fxc.api.login.api.AccountDB;
import com.welrirel.fxc.app_lotterystay.R;
import com.welrirel.fxc.lotterystay.LotteryMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.ActivityServer;

/**
 * Starts the plug-in the way the host app does, with Robolectric as the Android TV: the activity
 * server stand-in behind the JVM proxy, the signed-in account (none with -Dguest=true), and
 * LotteryMainActivity with a GameID. Once the page has loaded it prints the texts on screen and
 * saves a screenshot to target/lottery-main.png. Run: mvn -B test -Dtest=StartPlugin
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPlugin {

    @Test
    public void start() throws Exception {
        ActivityServer server = new ActivityServer();
        server.start();
        server.useAsProxy();
        // Crash reports go to the local server's /crash path, on the port it was given at start.
        CrashReport.setServerUrl("http://127.0.0.1:" + server.getPort() + "/crash");
        // Boolean.getBoolean reads the system property, so the account is set unless -Dguest=true
        // is passed; anything else counts as false.
        if (!Boolean.getBoolean("guest")) {
            Account.getInstance().setLocalAccount(new AccountDB("13800138000", "token-13800138000", "0", "1"));
        }
        // Leaving touch mode lets views take focus the way key presses on a remote would give it.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);

        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("GameID", "39");
        LotteryMainActivity main = Robolectric.buildActivity(LotteryMainActivity.class, intent).setup().get();
        View loading = main.findViewById(R.id.layout_loading);
        ImageView picture = (ImageView) main.findViewById(R.id.activity_img);
        // This is a wall-clock limit: on timeout the loop just ends, and the page is still printed
        // and drawn in whatever state it reached.
        long end = System.currentTimeMillis() + 30000;
        while ((loading.getVisibility() == View.VISIBLE || picture.getDrawable() == null)
                && System.currentTimeMillis() < end) {
            // idleFor moves the paused looper's clock on by 100 ms and runs the tasks that fall
            // due; the short sleep gives background threads, such as the one reading the server's
            // reply, time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }

        View screen = main.getWindow().getDecorView();
        System.out.println("LotteryMainActivity shows:");
        print(screen);
        // The bitmap takes the decor view's size after layout; Bitmap.createBitmap throws if
        // either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/lottery-main.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
        server.stop();
        CrashReport.closeBugly();
    }

    /**
     * Depth-first walk: a view that is INVISIBLE or GONE is skipped together with its whole
     * subtree, and each TextView with text prints its id's entry name and that text.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
