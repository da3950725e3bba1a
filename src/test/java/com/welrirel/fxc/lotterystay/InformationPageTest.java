/*
 * Tests the information page that the main page's information button starts: its version text and
 * pictures, the request it sends, the busy dialog for a status other than OK, and the toast shown
 * offline. Two of the tests build the page from the intent the main page sent, and the offline
 * test builds it from a bare intent that carries only a GameID.
 */
package com.welrirel.fxc.lotterystay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.welrirel.fxc.app_lotterystay.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class InformationPageTest extends LotteryTestHost {

    /**
     * The information page as the main page starts it.
     */
    private LotteryInformationActivity openInformation() {
        // The main page has to finish loading before its button starts the page.
        LotteryMainActivity main = openMain("39").get();
        waitUntil(() -> main.layoutLoading.getVisibility() == View.GONE);
        main.btnInformation.performClick();
        Intent intent = nextStarted(main);
        return Robolectric.buildActivity(LotteryInformationActivity.class, intent).setup().get();
    }

    @Test
    public void showsVersionAndRulesPictures() {
        LotteryInformationActivity information = openInformation();
        assertEquals("v2.0.0035", information.version.getText().toString());
        waitUntil(() -> information.imgInfo.getDrawable() != null && information.layoutBg.getDrawable() != null);
        // The page asks for the play count with the GameID from its intent.
        assertEquals("39", lastRequest("GetDrawCardPlayNumber").get("GameID").getAsString());
    }

    @Test
    public void statusOtherThanOkShowsBusyDialog() {
        LotteryMainActivity main = openMain("39").get();
        waitUntil(() -> main.layoutLoading.getVisibility() == View.GONE);
        main.btnInformation.performClick();
        // The GameID is changed after the click but before the page is built, so the page's
        // request gets an answer whose status, per the test's name, is other than OK.
        server.data.addProperty("GameID", "38");
        LotteryInformationActivity information = Robolectric.buildActivity(LotteryInformationActivity.class, nextStarted(main)).setup().get();
        waitUntil(() -> dialogButton() != null);
        dialogButton().performClick();
        assertTrue(information.isFinishing());
    }

    @Test
    public void offlineShowsToast() {
        // With no active network, the page shows the Error_Msg_JSONException toast and hides its
        // loading view.
        goOffline();
        LotteryInformationActivity information = Robolectric.buildActivity(LotteryInformationActivity.class,
                new Intent().putExtra("GameID", "39")).setup().get();
        assertEquals(information.getString(R.string.Error_Msg_JSONException), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, information.layoutLoading.getVisibility());
    }
}
