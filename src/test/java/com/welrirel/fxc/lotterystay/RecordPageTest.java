/*
 * Tests for LotteryRecordActivity as the main page's record button opens it. They cover the list
 * of draws, the empty, failed and guest cases, the prize dialogs with phone claim, and the busy
 * dialog when the request fails. `recordAfterDraws` sets how many draws the server allows and
 * makes them through `getItems2`. It then opens the record page with the intent the button
 * started, so its extras match real use. Rows are read through the RecyclerView's view holders
 * once the expected child count is laid out.
 */
package com.welrirel.fxc.lotterystay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrirel.fxc.app_lotterystay.R;
import com.welrirel.fxc.lib.cms.api.parser.lottery.drawAward.DrawInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RecordPageTest extends LotteryTestHost {

    /**
     * The record page as the main page starts it, after the player has drawn that many times
     * (prizes in the stand-in's order: coupon, phone, none, plain).
     */
    private LotteryRecordActivity recordAfterDraws(int draws) {
        // Draws are made one at a time and each is awaited, so the records are created in the
        // listed prize order.
        server.data.addProperty("PlayNumber", draws);
        LotteryMainActivity main = openMain("39").get();
        waitUntil(() -> main.layoutLoading.getVisibility() == View.GONE);
        for (int i = 0; i < draws; i++) {
            RecordingResponse<DrawInfo> draw = new RecordingResponse<>();
            main.getItems2(draw, false, BaseActivity.GET_API_LOTTERY_DRAW_AWARD_CARD, main.getParamData());
            waitUntil(draw::finished);
        }
        // Building from the intent the button started gives the record page the same extras the
        // main page sends.
        main.btnRecord.performClick();
        return openRecord(nextStarted(main));
    }

    private static LotteryRecordActivity openRecord(Intent intent) {
        // `setup()` runs the page through create, start and resume. The wait then ensures the
        // record list answer was handled.
        LotteryRecordActivity record = Robolectric.buildActivity(LotteryRecordActivity.class, intent).setup().get();
        waitUntil(() -> record.layoutLoading.getVisibility() == View.GONE);
        return record;
    }

    private static TextView row(LotteryRecordActivity record, int position, int id) {
        // `findViewHolderForAdapterPosition` gives null for rows not laid out yet, so callers
        // first wait for the child count.
        return (TextView) record.record.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listsDrawsNewestFirstWithTimeGiftAndFocus() {
        // The F/3 picture's text sets the label of each prize row's button, here "Open".
        picture("F", "3").addProperty("PicText", "{\"btnText\":\"Open\",\"bgColor\":\"#646464\"}");
        LotteryRecordActivity record = recordAfterDraws(4);
        JsonObject request = lastRequest("GetActivityResult");
        assertEquals("39", request.get("GameID").getAsString());
        assertEquals(TOKEN, request.get("AccessToken").getAsString());
        assertEquals("IQIYI", request.get("Site").getAsString());
        // Four draws give four rows, newest first. Row 0 is the fourth draw ("Movie ticket") and
        // row 1 the third, which won nothing, so its button is INVISIBLE.
        waitUntil(() -> record.record.getChildCount() == 4);
        assertEquals(View.VISIBLE, record.txtLotteryData.getVisibility());
        assertEquals("My prizes", record.txtTitle.getText().toString());

        // The time is `getPlayTime` in milliseconds, formatted as "yyyy-MM-dd HH:mm" in the
        // default time zone.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(record.lotteryItems.get(0).getPlayTime()));
        assertEquals(time, row(record, 0, R.id.txt_time).getText().toString());
        assertEquals("Movie ticket", row(record, 0, R.id.txt_item).getText().toString());
        assertEquals("Open", row(record, 0, R.id.receive).getText().toString());
        assertEquals(record.getString(R.string.lottery_no), row(record, 1, R.id.txt_item).getText().toString());
        assertEquals(View.INVISIBLE, row(record, 1, R.id.receive).getVisibility());
        // The first row takes focus. A focused row's time is opaque white and the others use the
        // translucent #ccffffff.
        assertTrue(record.record.findViewHolderForAdapterPosition(0).itemView.isFocused());
        assertEquals(Color.parseColor("#ffffff"), row(record, 0, R.id.txt_time).getCurrentTextColor());
        assertEquals(Color.parseColor("#ccffffff"), row(record, 1, R.id.txt_time).getCurrentTextColor());
    }

    @Test
    public void emptyListStatusOtherThanOkAndGuest() {
        // Zero draws show the empty view and no toast.
        LotteryRecordActivity empty = recordAfterDraws(0);
        assertEquals(View.VISIBLE, empty.empty.getVisibility());
        assertEquals(0, ShadowToast.shownToastCount());

        LotteryMainActivity main = openMain("39").get();
        waitUntil(() -> main.layoutLoading.getVisibility() == View.GONE);
        main.btnRecord.performClick();
        // With the served GameID set to "38" after the click, the record page shows the empty view
        // and the generic exception toast.
        server.data.addProperty("GameID", "38");
        LotteryRecordActivity ended = openRecord(nextStarted(main));
        assertEquals(View.VISIBLE, ended.empty.getVisibility());
        assertEquals(ended.getString(R.string.Error_Msg_Exception), ShadowToast.getTextOfLatestToast());

        int asked = count("GetActivityResult");
        // An intent without token or sign-in sends the guest to login, and no record request is
        // made.
        LotteryRecordActivity guest = openRecord(new Intent("com.welrirel.fxc.intent.action.LotteryRecordActivity").putExtra("GameID", "39"));
        assertEquals(LotteryBaseActivity.INTENT_GOTO_LOGIN + "LotteryBaseActivity", nextStarted(guest).getStringExtra("taskUrl"));
        assertEquals(asked, count("GetActivityResult"));
    }

    @Test
    public void prizeRowsOpenTheirDialogAndClaimByPhone() {
        LotteryRecordActivity record = recordAfterDraws(2);
        waitUntil(() -> record.record.getChildCount() == 2);
        // With two draws, row 1 is the coupon prize. Its dialog shows the code, and its button
        // closes it.
        record.record.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> record.prizeDialog.isShowing());
        assertEquals("VIP-0815-4711", dialogView(R.id.dialog_coupon).getText().toString());
        dialogButton().performClick();
        assertFalse(record.prizeDialog.isShowing());

        record.record.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Row 0 is the phone prize, and its dialog starts with the account number filled in.
        assertEquals(ACCOUNT, record.prizeDialog.getEditText());
        // An input holding a letter is rejected with the wrong-type text, and the dialog stays
        // open.
        record.prizeDialog.setEditText("1391234567x");
        dialogButton().performClick();
        assertEquals(record.getString(R.string.wrong_text_type), dialogView(R.id.dialog_error_text).getText().toString());
        assertTrue(record.prizeDialog.isShowing());

        // A valid number sends UpdateResult with that row's PlayID, stores the phone in the item
        // and shows the event dialog.
        record.prizeDialog.setEditText("13912345678");
        dialogButton().performClick();
        waitUntil(() -> record.eventDialog.isShowing());
        assertEquals(String.valueOf(record.lotteryItems.get(0).getPlayID()), lastRequest("UpdateResult").get("PlayId").getAsString());
        assertEquals("13912345678", record.lotteryItems.get(0).getReceivePhone());
        dialogButton().performClick();
        assertFalse(record.eventDialog.isShowing());

        // Reopening the row pre-fills the phone saved a moment ago.
        record.record.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("13912345678", record.prizeDialog.getEditText());
    }

    @Test
    public void requestErrorShowsBusyDialogWhoseButtonClosesPage() {
        LotteryMainActivity main = openMain("39").get();
        waitUntil(() -> main.layoutLoading.getVisibility() == View.GONE);
        main.btnRecord.performClick();
        // The server stops after the click but before the record page is built, so only the page's
        // own request fails.
        server.stop();
        LotteryRecordActivity record = Robolectric.buildActivity(LotteryRecordActivity.class, nextStarted(main)).setup().get();
        waitUntil(() -> dialogButton() != null);
        assertEquals(View.GONE, record.layoutLoading.getVisibility());
        dialogButton().performClick();
        assertTrue(record.isFinishing());
    }
}
