/*
 * Robolectric tests that drive LotteryMainActivity through loading a question, answering it, its
 * dialogs and the intents its buttons start. Each test opens the page for a game id and waits for
 * the loading overlay to go, or for a dialog. It then clicks views and reads what the page did
 * from recorded request bodies, dialog views, toasts and the next started intent. Changing
 * `server.data` or the sign-in state before opening the page selects the path under test. Examples
 * are a status other than OK, no guesses left, a skip picture and guest mode.
 */
package com.welrirel.fxc.lotterystay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.welrirel.fxc.app_lotterystay.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainPageTest extends LotteryTestHost {

    /**
     * Opens the page for game "39" and blocks until `layoutLoading` is GONE, so the question and
     * option views are filled before any assertion reads them.
     */
    private LotteryMainActivity loadedMain() {
        LotteryMainActivity main = openMain("39").get();
        waitUntil(() -> main.layoutLoading.getVisibility() == View.GONE);
        return main;
    }

    @Test
    public void loadsPlayDataThenQuestionAndOptions() {
        LotteryMainActivity main = loadedMain();
        // `lastRequest` gives the newest recorded body for that request name as a JsonObject. The
        // play-number call must carry game, token, VIP flag and site.
        JsonObject playNumber = lastRequest("GetDrawCardPlayNumber");
        assertEquals("39", playNumber.get("GameID").getAsString());
        assertEquals(TOKEN, playNumber.get("AccessToken").getAsString());
        assertEquals("1", playNumber.get("IsVIP").getAsString());
        assertEquals("IQIYI", playNumber.get("Site").getAsString());
        assertEquals("Which planet is known as the Red Planet?", main.qaTitle.getText().toString());
        assertEquals("Venus", main.qa1.getText().toString());
        assertEquals("Saturn", main.qa4.getText().toString());
        assertEquals(View.VISIBLE, main.qa4.getVisibility());
        // The activity and background images arrive later than the text, so the test waits for
        // both drawables instead of asserting at once.
        waitUntil(() -> main.activityImg.getDrawable() != null && main.layoutBg.getDrawable() != null);
    }

    @Test
    public void guestGetsTheSameQuestionWithoutToken() {
        signOut();
        LotteryMainActivity main = loadedMain();
        // For a guest the key is absent from the body, not sent empty, yet the same question comes
        // back.
        assertFalse(lastRequest("GetDrawCardPlayNumber").has("AccessToken"));
        assertEquals("Mars", main.qa2.getText().toString());
    }

    @Test
    public void statusOtherThanOkShowsBusyDialogWhoseButtonClosesPage() {
        // Game "40" gets an answer whose status is not OK. The page must drop the overlay and stop
        // there without asking for a question.
        LotteryMainActivity main = openMain("40").get();
        waitUntil(() -> dialogButton() != null);
        assertEquals(View.GONE, main.layoutLoading.getVisibility());
        // A null here shows that no GetGuessTopic body was recorded at all.
        assertNull(lastRequest("GetGuessTopic"));
        assertEquals("Got it", dialogButton().getText().toString());
        dialogButton().performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void offlineShowsToastAndHidesOverlay() {
        // With the network gone nothing is recorded. The page still hides its overlay and shows
        // the JSON-error toast.
        goOffline();
        LotteryMainActivity main = openMain("39").get();
        assertEquals(View.GONE, main.layoutLoading.getVisibility());
        assertEquals(main.getString(R.string.Error_Msg_JSONException), ShadowToast.getTextOfLatestToast());
        assertTrue(requestNames.isEmpty());
    }

    @Test
    public void usedUpGuessesOrPictureB0SkipToDrawPage() {
        // A GuessNumber of 0 makes the page finish itself and start the draw page with `answer`
        // false. `isLogin` is true because the player is signed in.
        server.data.addProperty("GuessNumber", 0);
        LotteryMainActivity main = openMain("39").get();
        waitUntil(main::isFinishing);
        Intent draw = nextStarted(main);
        assertEquals("com.welrirel.fxc.intent.action.LotteryDrawActivity", draw.getAction());
        assertFalse(draw.getBooleanExtra("answer", true));
        assertTrue(draw.getBooleanExtra("isLogin", false));

        // Guesses are restored to 1, so only the added picture, with PageCode "B" and PicNo "0",
        // can cause the second skip.
        server.data.addProperty("GuessNumber", 1);
        JsonObject b0 = new JsonObject();
        b0.addProperty("PageCode", "B");
        b0.addProperty("PicNo", "0");
        b0.addProperty("PicText", "0");
        server.data.getAsJsonArray("ActivityPicList").add(b0);
        // The count is taken before opening, so an unchanged count afterwards proves the skipped
        // page never asked for a question.
        int guessTopics = count("GetGuessTopic");
        LotteryMainActivity skipped = openMain("39").get();
        waitUntil(skipped::isFinishing);
        assertEquals("com.welrirel.fxc.intent.action.LotteryDrawActivity", nextStarted(skipped).getAction());
        assertEquals(guessTopics, count("GetGuessTopic"));
    }

    @Test
    public void rightAnswerOpensDrawPageAndClosesMainPage() {
        LotteryMainActivity main = loadedMain();
        // qa2 holds the right option, the one the guest test reads as "Mars". A click only shows
        // `result`, and clicking `result` acts on the choice.
        main.qa2.performClick();
        assertEquals(View.VISIBLE, main.result.getVisibility());
        main.result.performClick();
        Intent draw = nextStarted(main);
        assertEquals("com.welrirel.fxc.intent.action.LotteryDrawActivity", draw.getAction());
        assertEquals("39", draw.getStringExtra("GameID"));
        assertEquals(TOKEN, draw.getStringExtra("AccessToken"));
        assertEquals("IQIYI", draw.getStringExtra("site"));
        assertEquals("1", draw.getStringExtra("isVip"));
        assertTrue(draw.getBooleanExtra("isLogin", false));
        assertEquals("7", draw.getStringExtra("GuessID"));
        assertTrue(draw.getBooleanExtra("answer", false));
        assertEquals(ACCOUNT, draw.getStringExtra("accountNumber"));
        // A signed-in player's right answer also closes the main page. The guest test below shows
        // that a guest's page stays open.
        assertTrue(main.isFinishing());
    }

    @Test
    public void guestRightAnswerKeepsMainPage() {
        signOut();
        LotteryMainActivity main = loadedMain();
        main.qa2.performClick();
        main.result.performClick();
        Intent draw = nextStarted(main);
        assertFalse(draw.getBooleanExtra("isLogin", true));
        assertTrue(draw.getBooleanExtra("answer", false));
        assertFalse(main.isFinishing());
    }

    @Test
    public void wrongAnswerHidesResultAndRefocusesOption() {
        LotteryMainActivity main = loadedMain();
        // qa3 is a wrong option. Confirming it hides `result` and returns focus to qa3 so another
        // option can be picked, and no intent is started.
        main.qa3.performClick();
        assertEquals(View.VISIBLE, main.result.getVisibility());
        main.result.performClick();
        assertEquals(View.GONE, main.result.getVisibility());
        assertTrue(main.qa3.isFocused());
        assertNull(nextStarted(main));
    }

    @Test
    public void informationBuyAndSeeStartTheirIntents() {
        LotteryMainActivity main = loadedMain();
        // Each button starts one intent. `nextStarted` is read right after each click, so it
        // returns the intent of that click.
        main.btnInformation.performClick();
        Intent information = nextStarted(main);
        assertEquals("com.welrirel.fxc.intent.action.lotterystay.LotteryInformationActivity", information.getAction());
        assertEquals("39", information.getStringExtra("GameID"));

        main.btnBuy.performClick();
        Intent payment = nextStarted(main);
        assertEquals("com.foxconn.intent.action.paymentbase", payment.getAction());
        assertEquals("VOD", payment.getStringExtra("FROM"));

        main.btnSee.performClick();
        Intent see = nextStarted(main);
        assertEquals("com.foxconn.intent.action.DETAIL", see.getAction());
        assertEquals("42", see.getStringExtra("FXC_EPGINFO"));
        assertEquals("lottery", see.getStringExtra("from"));
    }

    @Test
    public void recordOpensForPlayerAndAfterGuestSignsIn() {
        LotteryMainActivity main = loadedMain();
        main.btnRecord.performClick();
        Intent record = nextStarted(main);
        assertEquals("com.welrirel.fxc.intent.action.lotterystay.LotteryRecordActivity", record.getAction());
        assertEquals(TOKEN, record.getStringExtra("AccessToken"));
        assertEquals("IQIYI", record.getStringExtra("site"));
        assertTrue(record.getBooleanExtra("isLogin", false));

        signOut();
        // The controller is kept so that the same activity can be paused and resumed once the
        // player has signed in.
        ActivityController<LotteryMainActivity> controller = openMain("39");
        LotteryMainActivity guestMain = controller.get();
        waitUntil(() -> guestMain.layoutLoading.getVisibility() == View.GONE);
        guestMain.btnRecord.performClick();
        Intent login = nextStarted(guestMain);
        assertEquals("com.welrirel.fxc.intent.action.LotteryIntentForward", login.getAction());
        // The login task URL is `INTENT_GOTO_LOGIN` followed by the class name
        // "LotteryBaseActivity".
        assertEquals(LotteryBaseActivity.INTENT_GOTO_LOGIN + "LotteryBaseActivity", login.getStringExtra("taskUrl"));

        signIn();
        // Only the pause/resume after `signIn` starts the record page. Its action string differs
        // from the direct click, since it has no ".lotterystay" segment.
        controller.pause().resume();
        Intent afterLogin = nextStarted(guestMain);
        assertEquals("com.welrirel.fxc.intent.action.LotteryRecordActivity", afterLogin.getAction());
        assertEquals(TOKEN, afterLogin.getStringExtra("AccessToken"));
        assertTrue(afterLogin.getBooleanExtra("isLogin", false));
    }

    /**
     * One press of Back: the key goes down, then up.
     */
    private static void pressBack(LotteryMainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backAsksToStayOrLeave() {
        LotteryMainActivity main = loadedMain();
        // With a wrong option chosen and `result` showing, the first Back reloads the play data
        // instead of asking to leave. The count rises by exactly one and no dialog shows.
        main.qa3.performClick();
        int loads = count("GetDrawCardPlayNumber");
        pressBack(main);
        waitUntil(() -> count("GetDrawCardPlayNumber") == loads + 1 && main.layoutLoading.getVisibility() == View.GONE);
        assertFalse(main.eventDialog.isShowing());

        // The second Back opens the stay-or-leave dialog. Button two ("Stay") closes only the
        // dialog.
        pressBack(main);
        waitUntil(() -> dialogButton() != null);
        assertEquals("Stay", dialogView(R.id.dialog_button_two).getText().toString());
        dialogView(R.id.dialog_button_two).performClick();
        assertFalse(main.eventDialog.isShowing());
        assertFalse(main.isFinishing());

        // The third Back shows the dialog again. Its main button ("Leave") finishes the page.
        pressBack(main);
        waitUntil(() -> dialogButton() != null);
        assertEquals("Leave", dialogButton().getText().toString());
        dialogButton().performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void stayDialogWithAColourThatCannotBeReadStillOpens() {
        // The D/4 picture's text gives a colour that cannot be parsed, and pressing Back must
        // still show the dialog.
        picture("D", "4").addProperty("PicText", "{\"btnText\":\"Leave\",\"textColor\":\"white-ish\"}");
        LotteryMainActivity main = loadedMain();
        pressBack(main);
        // The dialog keeps its buttons as they were, none yet, so its picture takes the focus.
        waitUntil(() -> main.eventDialog.isShowing() && ShadowDialog.getLatestDialog().getCurrentFocus() != null);
    }
}
