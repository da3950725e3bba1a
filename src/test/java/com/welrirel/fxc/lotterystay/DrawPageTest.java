/*
 * Tests the draw page against the local server of LotteryTestHost. Each test reaches the page
 * through drawIntentFromMain, so it gets the same intent the main page sends. Tests change
 * server.data or put replies in place before a request goes out, then check both the requests that
 * were kept and the dialogs on screen. Waiting goes through turnUntil, which keeps the wheel's
 * endless spin animation moving, because Robolectric would otherwise leave the draw stuck halfway.
 */
package com.welrirel.fxc.lotterystay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrirel.fxc.app_lotterystay.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DrawPageTest extends LotteryTestHost {

    /**
     * Draws once and waits for the wheel to stop and the dialog's button to show.
     */
    private void drawAndWait(LotteryDrawActivity draw) {
        draw.btnDraw.performClick();
        spin(draw);
    }

    /**
     * Waits for the wheel to stop and the dialog's button to show. Robolectric stops running an
     * endlessly repeating animation after one cycle, where a screen would go on drawing it: so the
     * wheel's middle spin is given its next frame here, in which it hands over once the answer is in.
     */
    private void spin(LotteryDrawActivity draw) {
        // The draw is done once drawAni is false and the latest dialog shows its main button.
        turnUntil(draw, () -> !draw.drawAni && dialogButton() != null && dialogButton().getVisibility() == View.VISIBLE);
    }

    private void turnUntil(LotteryDrawActivity draw, BooleanSupplier condition) {
        waitUntil(() -> {
            Animation spinning = draw.roulette.getAnimation();
            // The hasStarted check keeps a frame from being forced before the animation has begun.
            // Calling getTransformation with the current uptime counts as one drawn frame, and
            // that lets the spin hand over to the stopping animation.
            if (spinning != null && spinning.getRepeatCount() == Animation.INFINITE && spinning.hasStarted()) {
                spinning.getTransformation(SystemClock.uptimeMillis(), new Transformation());
            }
            return condition.getAsBoolean();
        });
    }

    private static boolean stopped(LotteryDrawActivity draw) {
        // No animation attached also counts as stopped.
        return draw.roulette.getAnimation() == null || draw.roulette.getAnimation().hasEnded();
    }

    /**
     * Puts the prize at that index first, so that it is the next one drawn.
     */
    private void prizeFirst(int index) {
        JsonArray prizes = server.data.getAsJsonArray("Prizes");
        JsonArray reordered = new JsonArray();
        // For example, with prizes [A, B, C, D] and index 2, remove takes out C and the new array
        // becomes [C, A, B, D].
        reordered.add(prizes.remove(index));
        reordered.addAll(prizes);
        server.data.add("Prizes", reordered);
    }

    @Test
    public void opensWithRightAnswerCreditedPlaysMarqueeAndPictures() {
        // A right answer on the main page makes the draw page upload the guess result: GuessID 7,
        // Result 1 and the account's token.
        ActivityController<LotteryDrawActivity> controller = openDraw(drawIntentFromMain(true));
        LotteryDrawActivity draw = controller.get();
        JsonObject upload = lastRequest("UploadGuessResult");
        assertEquals("7", upload.get("GuessID").getAsString());
        assertEquals("1", upload.get("Result").getAsString());
        assertEquals(TOKEN, upload.get("AccessToken").getAsString());
        // Pausing and resuming makes the page load the play count again, and then it shows 2.
        controller.pause().resume();
        waitUntil(() -> "2".equals(draw.txtNumber.getText().toString()));
        assertEquals(View.VISIBLE, draw.txtNumber.getVisibility());
        assertEquals("138****8000 won a VIP month card", draw.marquee.get(0));
        // A value past 2 shows that the marquee has scrolled on by itself.
        waitUntil(() -> draw.marqueeP > 2);
        waitUntil(() -> draw.roulette.getDrawable() != null && draw.btnDraw.getDrawable() != null);

        // Once both wheel pictures have finished, the page is destroyed. aniRoulette1's
        // visibility, read 300 ms apart, must not change, which shows its blinking ended with the
        // page.
        waitUntil(() -> draw.fin_roulette1 && draw.fin_roulette2);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        int shown = draw.aniRoulette1.getVisibility();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(shown, draw.aniRoulette1.getVisibility());
    }

    @Test
    public void failedDrawShowsBusyDialogThenTheWheelStopsAndDrawsAgain() {
        server.data.addProperty("PlayNumber", 2);
        LotteryDrawActivity draw = openDraw(drawIntentFromMain(false)).get();
        // The Busy reply stands in for the server's answer: the wheel has to stop, drawAni has to
        // clear, and the busy dialog has to show. Back then closes the dialog before the next try.
        replies.put("DrawAwardCard", JsonParser.parseString("{\"Status\":\"Busy\"}").getAsJsonObject());
        draw.btnDraw.performClick();
        turnUntil(draw, () -> draw.eventDialog.isShowing() && stopped(draw));
        assertFalse(draw.drawAni);
        draw.eventDialog.onBackPressed();

        // OK without Data: reading the result throws.
        replies.put("DrawAwardCard", JsonParser.parseString("{\"Status\":\"OK\"}").getAsJsonObject());
        draw.btnDraw.performClick();
        turnUntil(draw, () -> draw.eventDialog.isShowing() && stopped(draw));
        assertFalse(draw.drawAni);
        draw.eventDialog.onBackPressed();

        // With no replies set, the server answers on its own again, so this third draw wins the
        // coupon.
        replies.clear();
        drawAndWait(draw);
        assertEquals("VIP-0815-4711", dialogView(R.id.dialog_coupon).getText().toString());
    }

    @Test
    public void guestAnswerIsReportedOnceSignedIn() {
        // As a guest, nothing is uploaded and the play count stays INVISIBLE until the user signs
        // in.
        signOut();
        ActivityController<LotteryDrawActivity> controller = openDraw(drawIntentFromMain(true));
        LotteryDrawActivity draw = controller.get();
        assertEquals(0, count("UploadGuessResult"));
        assertEquals(View.INVISIBLE, draw.txtNumber.getVisibility());

        draw.btnDraw.performClick();
        // The login intent's taskUrl is INTENT_GOTO_LOGIN followed by the class name to come back
        // to.
        assertEquals(LotteryBaseActivity.INTENT_GOTO_LOGIN + "LotteryBaseActivity",
                nextStarted(draw).getStringExtra("taskUrl"));
        signIn();
        // After signing in, resuming uploads the stored answer exactly once and then shows the
        // count.
        controller.pause().resume();
        waitUntil(() -> "2".equals(draw.txtNumber.getText().toString()));
        assertEquals(TOKEN, lastRequest("UploadGuessResult").get("AccessToken").getAsString());
        assertEquals(1, count("UploadGuessResult"));
    }

    @Test
    public void drawStopsAtPrizeAngleAndShowsPrizeByKind() {
        server.data.addProperty("PlayNumber", 4);
        LotteryDrawActivity draw = openDraw(drawIntentFromMain(false)).get();
        draw.btnDraw.performClick();
        // The second click comes while the wheel is spinning, so only one DrawAwardCard request is
        // sent.
        draw.btnDraw.performClick();
        spin(draw);
        assertEquals(1, count("DrawAwardCard"));
        // The wheel stops at the won prize's angle of 45 degrees.
        assertEquals(45f, draw.prizeExt.angle, 0f);
        assertEquals("VIP-0815-4711", dialogView(R.id.dialog_coupon).getText().toString());
        assertEquals(View.VISIBLE, dialogView(R.id.dialog_coupon).getVisibility());
        dialogButton().performClick();
        assertFalse(draw.prizeDialog.isShowing());
        // Over this test the plays go from 4 to 3, 2 and 1 as each prize kind is drawn in turn:
        // coupon, phone claim, try again, got it.
        waitUntil(() -> "3".equals(draw.txtNumber.getText().toString()));

        drawAndWait(draw);
        // The phone field starts out filled with the signed-in account.
        assertEquals(ACCOUNT, draw.prizeDialog.getEditText());
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_panel).getVisibility());
        assertEquals("Send", dialogButton().getText().toString());
        draw.prizeDialog.cancel();
        // Cancelling the dialog does not reload the count, so refreshPage is called to show 2.
        draw.refreshPage();
        waitUntil(() -> "2".equals(draw.txtNumber.getText().toString()));

        drawAndWait(draw);
        assertEquals("Try again", dialogButton().getText().toString());
        dialogButton().performClick();
        waitUntil(() -> "1".equals(draw.txtNumber.getText().toString()));

        drawAndWait(draw);
        assertEquals("Got it", dialogButton().getText().toString());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_panel).getVisibility());
        assertEquals(View.GONE, dialogView(R.id.dialog_coupon).getVisibility());
    }

    @Test
    public void lastPlayLostAndNoPlaysOfferBuying() {
        // The prize placed first loses. On the server's play count this is the last play, so the
        // dialog offers to buy more plays.
        prizeFirst(2);
        ActivityController<LotteryDrawActivity> controller = openDraw(drawIntentFromMain(false));
        LotteryDrawActivity draw = controller.get();
        drawAndWait(draw);
        assertEquals("Buy plays", dialogButton().getText().toString());
        dialogButton().performClick();
        // Buying starts the payment action.
        assertEquals("com.foxconn.intent.action.paymentbase", nextStarted(draw).getAction());
        controller.pause().resume();
        waitUntil(() -> "0".equals(draw.txtNumber.getText().toString()));

        // With no plays left, a click opens the prize dialog straight away, and DrawAwardCard's
        // count stays at 1.
        draw.btnDraw.performClick();
        assertTrue(draw.prizeDialog.isShowing());
        assertEquals(1, count("DrawAwardCard"));
        dialogButton().performClick();
        assertEquals("com.foxconn.intent.action.paymentbase", nextStarted(draw).getAction());
    }

    @Test
    public void playsPastNinetyNineAreSmallerAndNoPlaysToastShowsOnce() {
        server.data.addProperty("PlayNumber", 0);
        ActivityController<LotteryDrawActivity> controller = openDraw(drawIntentFromMain(false));
        LotteryDrawActivity none = controller.get();
        // The toast for having no plays shows when the page opens, and pausing and resuming does
        // not show it a second time.
        assertEquals(none.getString(R.string.tosat_no_playnumber), ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        waitUntil(() -> none.layoutLoading.getVisibility() == View.GONE);
        assertEquals(1, ShadowToast.shownToastCount());

        server.data.addProperty("PlayNumber", 120);
        signIn("13900139000", "token-13900139000");
        LotteryDrawActivity many = openDraw(drawIntentFromMain(false)).get();
        assertEquals("120", many.txtNumber.getText().toString());
        // Dividing by scaledDensity turns pixels back into sp: 120 plays is shown at 18 sp, while
        // 0 plays stays at 24 sp.
        assertEquals(18f, many.txtNumber.getTextSize() / many.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        assertEquals(24f, none.txtNumber.getTextSize() / none.getResources().getDisplayMetrics().scaledDensity, 0.01f);
    }

    @Test
    public void phoneClaimNeedsElevenDigits() {
        prizeFirst(1);
        // Removing PicText from picture D/22 means that picture's text is not part of the answers
        // that follow.
        picture("D", "22").remove("PicText");
        LotteryDrawActivity draw = openDraw(drawIntentFromMain(false)).get();
        // Back's down event reaches the page, which opens a dialog. The up event then reaches that
        // dialog, which never saw a down and so keeps it open.
        draw.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The key comes up in the dialog that it opened.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitUntil(() -> dialogView(R.id.dialog_button_two) != null && dialogView(R.id.dialog_button_two).isShown());
        dialogView(R.id.dialog_button_two).performClick();
        drawAndWait(draw);
        // Seven digits are rejected with wrong_text_type: the dialog stays open and UpdateResult
        // is not sent.
        draw.prizeDialog.setEditText("1391234");
        dialogButton().performClick();
        assertEquals(draw.getString(R.string.wrong_text_type), dialogView(R.id.dialog_error_text).getText().toString());
        assertTrue(draw.prizeDialog.isShowing());
        assertEquals(0, count("UpdateResult"));

        // Eleven digits are sent in UpdateResult with the PlayID, the phone number and the token.
        // The prize dialog then closes and an event dialog shows only "Got it".
        draw.prizeDialog.setEditText("13912345678");
        dialogButton().performClick();
        waitUntil(() -> draw.eventDialog.isShowing());
        JsonObject update = lastRequest("UpdateResult");
        assertEquals(draw.PlayID, update.get("PlayId").getAsString());
        assertEquals("13912345678", update.get("ReceivePhone").getAsString());
        assertEquals(TOKEN, update.get("AccessToken").getAsString());
        assertFalse(draw.prizeDialog.isShowing());
        assertEquals("Got it", dialogButton().getText().toString());
        waitUntil(() -> dialogButton().isShown());
        assertEquals(View.GONE, dialogView(R.id.dialog_button_two).getVisibility());
    }

    @Test
    public void seeForwardsTheConfiguredApp() {
        LotteryDrawActivity draw = openDraw(drawIntentFromMain(false)).get();
        // The See button forwards to the configured app through a fixed action, with the plugin's
        // name and class and the GameID.
        draw.btnSee.performClick();
        Intent forward = nextStarted(draw);
        assertEquals("com.welrirel.fxc.intent.action.LotteryIntentForward", forward.getAction());
        assertEquals("com.foxconn.intent.action.DETAIL?uuid=42&from=lottery", forward.getStringExtra("taskUrl"));
        assertEquals("FxcRePluginLotteryStay", forward.getStringExtra("pluginName"));
        assertEquals("LotteryBaseActivity", forward.getStringExtra("pluginClass"));
        assertEquals("39", forward.getStringExtra("GameID"));
    }
}
