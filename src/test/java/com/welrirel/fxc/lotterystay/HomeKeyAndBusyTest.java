/*
 * Checks that the draw, record and information pages finish only when system dialogs are closed
 * for the home key, and that a failed request on the draw or main page shows a busy dialog whose
 * button finishes that page. The record and information intents are taken from the main page's
 * buttons, so those pages start as they would in use.
 */
package com.welrirel.fxc.lotterystay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeKeyAndBusyTest extends LotteryTestHost {

    private static void closeSystemDialogs(String reason) {
        // The broadcast carries its reason as an extra, and idle() lets the pages' receivers run.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        idle();
    }

    private static void assertClosedByHomeKeyOnly(Activity page) {
        // The recent-apps reason must leave the page open, and only the home-key reason closes it.
        closeSystemDialogs("recentapps");
        assertFalse(page.isFinishing());
        closeSystemDialogs("homekey");
        assertTrue(page.isFinishing());
    }

    @Test
    public void homeKeyClosesDrawRecordAndInformationPages() {
        LotteryMainActivity main = openMain("39").get();
        waitUntil(() -> main.layoutLoading.getVisibility() == View.GONE);
        main.btnRecord.performClick();
        Intent record = nextStarted(main);
        main.btnInformation.performClick();
        Intent information = nextStarted(main);

        assertClosedByHomeKeyOnly(openDraw(drawIntentFromMain(false)).get());
        assertClosedByHomeKeyOnly(Robolectric.buildActivity(LotteryRecordActivity.class, record).setup().get());
        assertClosedByHomeKeyOnly(Robolectric.buildActivity(LotteryInformationActivity.class, information).setup().get());
    }

    @Test
    public void requestErrorOnMainAndDrawPagesShowsBusyDialogThatClosesThem() {
        LotteryDrawActivity draw = openDraw(drawIntentFromMain(false)).get();
        // With the server stopped, the next request fails. The main page opened after this fails
        // on loading, with no click needed.
        server.stop();
        draw.btnDraw.performClick();
        waitUntil(() -> dialogButton() != null && draw.eventDialog.isShowing());
        dialogButton().performClick();
        assertTrue(draw.isFinishing());

        LotteryMainActivity main = openMain("39").get();
        waitUntil(() -> dialogButton() != null && main.eventDialog.isShowing());
        dialogButton().performClick();
        assertTrue(main.isFinishing());
    }
}
