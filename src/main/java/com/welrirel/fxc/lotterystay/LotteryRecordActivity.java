/*
 * Shows the user's lottery draw records as a landscape list and opens each prize in a dialog.
 * onCreate copies the game id, token, site and login flag from the launching intent into
 * paramData, then init binds the views, styles them from picture data and, when logged in,
 * requests the results. activityResultOnSuccess appends to lotteryItems, which the adapter reads
 * by position. displayAward records lastFocusItem and builds the dialog; for phone prizes the send
 * callback posts an update, and updateResultOnSuccess writes the phone back into that record. A
 * back key event sends an analytics record, and a home-key broadcast finishes the activity.
 */
package com.welrirel.fxc.lotterystay;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.foxconn.lib.log.FxcToast;
import com.foxconn.lib.log.LogUtil;
import com.foxconn.lib.util.ViewTools;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fxc.analytics.Analytics;
import com.welrirel.fxc.app_lotterystay.R;
import com.welrirel.fxc.lib.cms.api.parser.dialog.ResData;
import com.welrirel.fxc.lib.cms.api.parser.lottery.drawAward.PrizeExt;
import com.welrirel.fxc.lib.cms.api.parser.lottery.getActivityResult.ActivityResultInfo;
import com.welrirel.fxc.lib.cms.api.parser.lottery.getActivityResult.Datum;
import com.welrirel.fxc.lib.cms.api.parser.lottery.getDrawCardPlayNumber.ActivityPicList;
import com.welrirel.fxc.lotterystay.dialog.PrizeCallBack;
import com.welrirel.fxc.lotterystay.dialog.PrizeDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LotteryRecordActivity extends LotteryBaseActivity {

    RecyclerView  record;
    RecordAdapter recordAdapter;
    /**
     * Shared with the adapter: the adapter is built on this list and activityResultOnSuccess
     * appends to it, so an adapter position indexes directly into this list.
     */
    ArrayList<Datum> lotteryItems = new ArrayList<>();
    ImageView layoutBg;

    ImageView bgDark;

    RelativeLayout txtLotteryData;
    TextView txtTitle;
    TextView txtTime;
    TextView txtContent;

    PrizeDialog prizeDialog;

    /**
     * Adapter position of the record whose prize dialog was opened last. The send callback,
     * updateResultOnSuccess and every focus-restoring step index with it, so displayAward must set
     * it before the dialog's buttons are used.
     */
    int lastFocusItem = 0;

    RelativeLayout empty;
    TextView       btnInformation;
    ImageView      imgInformation;
    ImageView fxck;
    /**
     * Milliseconds since the epoch, taken in onCreate; leaveTime is stamped only when
     * getAnalyticRecord builds a record.
     */
    long enterTime = 0;
    long leaveTime = 0;

    boolean isLogin = false;

    /**
     * One full turn about the image centre; init makes it repeat forever at 1000 ms per turn until
     * clearLoading stops it.
     */
    RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    /**
     * Picture numbers looked up in init; -1 remains if the lookup throws before they are assigned.
     */
    int nBtnInfoN = -1;
    int nBtnInfoF = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Passing 0 clears the window animation style, so the page opens without a transition.
        getWindow().setWindowAnimations(0);
        setContentView(R.layout.activity_lottery_record);

        // The extras are copied into paramData before init runs, because init sends its request
        // with paramData when the user is logged in.
        GameID = getIntent().getStringExtra("GameID");
        accessToken = getIntent().getStringExtra("AccessToken");
        site = getIntent().getStringExtra("site");

        isLogin = getIntent().getBooleanExtra("isLogin", false);

        LogUtil.v("login = " + login);
        LogUtil.v("GameID = " + GameID);
        paramData.gameId = GameID;
        paramData.accesstoken = accessToken;
        paramData.site = site;

        enterTime = new Date().getTime();

        // One dialog instance is created here and reused by displayAward for every record.
        prizeDialog = new PrizeDialog(this);


        init();

    }

    public void init() {
        record = (RecyclerView) findViewById(R.id.recycler_record);
        empty = (RelativeLayout) findViewById(R.id.empty);
        txtLotteryData = (RelativeLayout) findViewById(R.id.txt_lottery_data);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtTime = (TextView) findViewById(R.id.txt_time);
        txtContent = (TextView) findViewById(R.id.txt_content);
        layoutLoading = (RelativeLayout) findViewById(R.id.layout_loading);
        loading = (ImageView) findViewById(R.id.loading);
        bgDark = (ImageView) findViewById(R.id.bg_dark);
        btnInformation = (TextView) findViewById(R.id.btn_information);
        imgInformation = (ImageView) findViewById(R.id.img_information);
        fxck = (ImageView) findViewById(R.id.fxck);
        // Focus starts on fxck; activityResultOnSuccess turns its focusability off once the
        // request has answered.
        fxck.requestFocus();

        layoutBg = (ImageView) findViewById(R.id.layout_bg);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        layoutBg.setBackground(wallpaperManager.getDrawable());
        //adapter
        recordAdapter = new RecordAdapter(this, lotteryItems);

        LinearLayoutManager recordLayoutManager = new FocusLinearLayoutManager(this);
        recordLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        record.setLayoutManager(recordLayoutManager);
        // Leaves a 10-pixel gap below each row.
        record.addItemDecoration(new SpaceItemDecoration(10));
        record.setAdapter(recordAdapter);

        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(1000);
        loading.startAnimation(rotateAnimation);

        // fillAfter keeps the 10 ms scale applied after it ends, so a focused button stays
        // enlarged until infoBtnFocus clears it.
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(10);

        btnInformation.setOnClickListener(informationClick);
        btnInformation.setOnFocusChangeListener(infoBtnFocus);

        LogUtil.v("isLogin = " + isLogin);
        //API GetActivityResult
        if (isLogin == true) {
            paramData.gameId = GameID;
            paramData.accesstoken = accessToken;
            paramData.site = site;
            getItems2(apiResponseGetActivityResult, false, GET_API_ACTIVITY_RESULT, paramData);
        } else {
            gotoLogin();
            clearLoading();
        }

        setImg(layoutBg, "A", "1");
        // All the styling below shares this one try, so an exception from a lookup or from
        // Color.parseColor on a bad colour string skips every later step. The inner catches only
        // cover malformed JSON text.
        try {
            nBtnInfoN = getActivityPicNumber("A", "2");
            nBtnInfoF = getActivityPicNumber("A", "3");

            // A logged-out user gets the information button drawn in its focused state.
            if (isLogin == false) {
                setBtn(btnInformation, imgInformation, "A", 2, true);
            }

            ActivityPicList menuTxtBgPicList = getPicData("F", "1");
            // A picture URL takes priority over a background colour; with neither, the dark
            // backdrop keeps its layout look.
            if (!TextUtils.isEmpty(menuTxtBgPicList.getPicUrl())) {
                Glide.with(this).load(menuTxtBgPicList.getPicUrl()).into(bgDark);
            } else if (!TextUtils.isEmpty(menuTxtBgPicList.getBgColor())) {
                ViewTools.setBtnBgColor(bgDark, Color.parseColor(menuTxtBgPicList.getBgColor()), 24f);
            }

            if (!TextUtils.isEmpty(menuTxtBgPicList.getTextColor())) {
                txtTime.setTextColor(Color.parseColor(menuTxtBgPicList.getTextColor()));
                txtContent.setTextColor(Color.parseColor(menuTxtBgPicList.getTextColor()));
            }

            ActivityPicList activityPicList = getPicData("A", "8");
            if (!TextUtils.isEmpty(activityPicList.getPicText())) {
                try {
                    // picText holds JSON that is parsed into ResData; on a syntax error the title
                    // keeps its layout text.
                    ResData resData = new Gson().fromJson(activityPicList.getPicText(), ResData.class);
                    txtTitle.setText(resData.btnText);
                } catch (JsonSyntaxException e) {
                    LogUtil.v("JsonSyntaxException : " + e);
                }
            }

            activityPicList = getPicData("F", "2");
            if (!TextUtils.isEmpty(activityPicList.getPicText())) {
                try {
                    ResData resData = new Gson().fromJson(activityPicList.getPicText(), ResData.class);
                    recordAdapter.setItemRes(resData);
                } catch (JsonSyntaxException e) {
                    LogUtil.v("JsonSyntaxException : " + e);
                }
            }

            activityPicList = getPicData("F", "3");
            if (!TextUtils.isEmpty(activityPicList.getPicText())) {
                try {
                    ResData resData = new Gson().fromJson(activityPicList.getPicText(), ResData.class);
                    // The localized check label is passed along with the parsed style.
                    recordAdapter.setBtnRes(resData, getResources().getString(R.string.btn_check));
                } catch (JsonSyntaxException e) {
                    LogUtil.v("JsonSyntaxException : " + e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The pattern allows zero or more digits, so an empty string counts as numeric; sendClick also
     * requires a length of 11, which rejects that case.
     */
    @Override
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    @Override
    public void activityResultOnSuccess(ActivityResultInfo activityResultInfo) {
        try {
            Status = activityResultInfo.getStatus();
            LogUtil.v("Status = " + Status);
            if (!Status.equalsIgnoreCase("OK")) {
                FxcToast.makeText(this, getResources().getString(com.welrirel.fxc.analytics.R.string.Error_Msg_Exception), false).show();
                empty.setVisibility(View.VISIBLE);

                // With nothing in the list to focus, focus goes to the information button.
                btnInformation.requestFocus();
            } else if (activityResultInfo.getData().size() == 0) {
                empty.setVisibility(View.VISIBLE);
                btnInformation.requestFocus();
            } else {
                txtLotteryData.setVisibility(View.VISIBLE);
                // addAll appends, so a second response would add its records after the first ones
                // instead of replacing them.
                lotteryItems.addAll(activityResultInfo.getData());
                txtLotteryData.setVisibility(View.VISIBLE);
                recordAdapter.setFirstFocus(false);
                recordAdapter.lotteryItems = lotteryItems;
                recordAdapter.notifyDataSetChanged();
            }

            clearLoading();
        } catch (Exception e) {
            e.printStackTrace();
            txtLotteryData.setVisibility(View.INVISIBLE);
            empty.setVisibility(View.VISIBLE);
            clearLoading();
            btnInformation.requestFocus();
        }
        fxck.setFocusable(false);

    }

    @Override
    protected void updateResultOnSuccess() {
        super.updateResultOnSuccess();
        LogUtil.v("updateResultOnSuccess");

        loading.clearAnimation();
        layoutLoading.setVisibility(View.GONE);

        lotteryItems.get(lastFocusItem).setReceivePhone(prizeDialog.getEditText());
        showUploadPhoneSuccessDialog();
    }

    public void clearLoading() {
        loading.clearAnimation();
        layoutLoading.setVisibility(View.GONE);
    }

    /**
     * isPhone comes from the record's giftReceive JSON. If that text is empty or malformed,
     * isPhone stays false and the dialog falls back to the coupon or normal prize branch.
     */
    public void displayAward(int position) {
        Datum awardInfo = lotteryItems.get(position);
        boolean isPhone = false;
        if (!TextUtils.isEmpty(awardInfo.getGiftReceive())) {
            try {
                PrizeExt prizeExt = new Gson().fromJson(awardInfo.getGiftReceive(), PrizeExt.class);
                isPhone = prizeExt.isNeedPhone;
            } catch (JsonSyntaxException e) {
                LogUtil.v("JsonSyntaxException : " + e);
            }
        } else {
            LogUtil.v("getGiftReceive is empty");
        }
        showPrizeDialog(lotteryItems.get(position), isPhone);
        setLastFocusItem(position);
    }

    public void setLastFocusItem(int position) {
        lastFocusItem = position;
    }

    /**
     * Used for coupon and normal prizes: it closes the dialog, hides the loading layer and returns
     * focus to the row that was opened.
     */
    PrizeCallBack prizeClick = new PrizeCallBack() {
        @Override
        public boolean doCheckButtonClick() {
            LogUtil.v("prizeClick");
            prizeDialog.cancel();
            layoutLoading.setVisibility(View.GONE);
            record.findViewHolderForAdapterPosition(lastFocusItem).itemView.requestFocus();
            return true;
        }
    };

    /**
     * The input is trimmed, then accepted only if it is all digits and exactly 11 long. For
     * example, " 12345678901 " trims to 11 digits and is sent. "1234567890" has 10 digits, so the
     * dialog shows an error text, is not cancelled, and false is returned.
     */
    PrizeCallBack sendClick = new PrizeCallBack() {
        @Override
        public boolean doCheckButtonClick() {
            LogUtil.v("sendClick");
            String phoneNumber = prizeDialog.getEditText().trim();
            LogUtil.v("phoneNumber : " + phoneNumber);
            // only an 11-digit number is accepted
            if (isNumeric(phoneNumber) && (phoneNumber.length() == 11)) {
                // These are set on the same shared paramData object that already holds the game
                // id, token and site.
                paramData.receivePhone = phoneNumber;
                paramData.playId = String.valueOf(lotteryItems.get(lastFocusItem).getPlayID());
                getItems2(
                        apiResponseUpdateResult,
                        false,
                        GET_API_UPDATE_RESULT,
                        paramData);
                prizeDialog.cancel();
                // The loading layer stays visible while the update is pending;
                // updateResultOnSuccess hides it.
                layoutLoading.setVisibility(View.VISIBLE);
                return true;
            } else {
                prizeDialog.setErrorText(getResources().getString(R.string.wrong_text_type));
                return false;
            }
        }
    };

    /**
     * Branch order matters: a non-empty cdkey code wins over isPhone, so a coupon record never
     * shows the phone field. Each branch picks its own picture data and callback. The record's
     * gift picture then replaces the chosen entry's picUrl before the dialog is shown.
     */
    public void showPrizeDialog(Datum datum, boolean isPhone) {
        LogUtil.v("Prize : " + new Gson().toJson(datum));
        ActivityPicList activityPicList;
        if (!TextUtils.isEmpty(datum.getCdkeyCode())) {
            LogUtil.v("Coupon Prize");
            activityPicList = getPicData("D", "30");
            ActivityPicList couponPicList = getPicData("D", "31");
            if (!TextUtils.isEmpty(couponPicList.getPicText())) {
                try {
                    ResData resData = new Gson().fromJson(couponPicList.getPicText(), ResData.class);
                    prizeDialog.setCouponRes(resData, datum.getCdkeyCode());
                } catch (Exception e) {
                    LogUtil.v("Exception : " + e);
                }
            }
            prizeDialog.setEditShow(false);
            prizeDialog.setCallback(prizeClick);
        } else if (isPhone) {
            LogUtil.v("Phone Prize");
            activityPicList = getPicData("D", "20");
            ActivityPicList editPicList = getPicData("D", "21");
            if (!TextUtils.isEmpty(editPicList.getPicText())) {
                try {
                    ResData resData = new Gson().fromJson(editPicList.getPicText(), ResData.class);
                    prizeDialog.setEditRes(resData);
                } catch (Exception e) {
                    LogUtil.v("Exception : " + e);
                }
            }
            // The field is pre-filled with the saved receive phone, or with the account name when
            // no phone is saved yet.
            if (TextUtils.isEmpty(datum.getReceivePhone())) {
                prizeDialog.setEditText(datum.getAccountName());
            } else {
                prizeDialog.setEditText(datum.getReceivePhone());
            }
            prizeDialog.setCouponShow(false);
            prizeDialog.setCallback(sendClick);
        } else {
            LogUtil.v("normal Prize");
            activityPicList = getPicData("D", "10");
            prizeDialog.setEditShow(false);
            prizeDialog.setCouponShow(false);
            prizeDialog.setCallback(prizeClick);
        }
        activityPicList.setPicUrl(datum.getGiftPic());
        prizeDialog.setRes(activityPicList, true);
        prizeDialog.show();
    }

    /**
     * Closes the upload confirmation and returns focus to the row whose phone was just updated.
     */
    View.OnClickListener imgQaClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            eventDialog.cancel();
            record.findViewHolderForAdapterPosition(lastFocusItem).itemView.requestFocus();
            layoutLoading.setVisibility(View.GONE);
        }
    };

    private void showUploadPhoneSuccessDialog() {
        ActivityPicList upPic = getPicData("D", "22");
        // Falls back to the localized got-it text when the picture data carries no text.
        if (TextUtils.isEmpty(upPic.getPicText())) {
            upPic.setPicText(getResources().getString(com.welrirel.fxc.analytics.R.string.got_it));
        }
        eventDialog.setRes(upPic);
        eventDialog.setButtonOneClick(imgQaClick);
        eventDialog.show();
    }

    /**
     * Redraws the button in its focused or unfocused look, then applies or clears the scale
     * effect.
     */
    View.OnFocusChangeListener infoBtnFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            setBtn(btnInformation, imgInformation, "A", 2, hasFocus);
            if (hasFocus) {
                v.startAnimation(scaleAnimation);
            } else
                v.clearAnimation();
        }
    };


    View.OnClickListener informationClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are ignored while the loading layer is visible, so nothing opens while a
            // request is pending.
            if (layoutLoading.getVisibility() == View.VISIBLE) return;
            Analytics.onEvent(LotteryRecordActivity.this,
                    "event_game_button_click",
                    getAnalyticClick(getString(R.string.btn_infomation), false));

            Intent information;
            // The implicit intent is resolved by its action string and carries only GameID.
            information = new Intent("com.welrirel.fxc.intent.action.lotterystay.LotteryInformationActivity");
            information.putExtra("GameID", GameID);
            startActivity(information);
        }
    };


    /**
     * Adds a fixed pixel offset under every item, including the last one.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = space;
        }
    }

    /**
     * leaveTime is stamped at call time, so each back key event gets a fresh leave time. Returns
     * null if building the JSON fails.
     */
    private JSONObject getAnalyticRecord() {

        try {
            leaveTime = new Date().getTime();
            JSONObject jRecord = new JSONObject();
            jRecord.put("GameID", GameID);
            jRecord.put("EnterTime", enterTime);
            jRecord.put("LeaveTime", leaveTime);
            return jRecord;
        } catch (Exception e) {
            LogUtil.e("getAnalyticData error");
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keycode = event.getKeyCode();
        if (keycode == KeyEvent.KEYCODE_BACK)
            Analytics.onEvent(LotteryRecordActivity.this, "event_game_record_page", getAnalyticRecord());
        if (btnInformation == getCurrentFocus()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                try {
                    // findViewHolderForAdapterPosition returns null for a row that is not laid
                    // out; the resulting exception is caught and the key is still consumed.
                    record.findViewHolderForAdapterPosition(lastFocusItem).itemView.requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Set when the home-key broadcast arrives. onResume finishes the activity if it is still set,
     * and onStop clears it.
     */
    boolean homeKeyReturnFocus = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (homeKeyReturnFocus) {
            LogUtil.v("homeKeyReturnFocus true");
            homeKeyReturnFocus = false;
            if (!this.isFinishing()) {
                this.finish();
            }
        }
        // The receiver is registered on every resume and unregistered in onStop. The catch there
        // covers unregistering a receiver that is not registered.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        registerReceiver(homeKeyEventBroadCastReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        homeKeyReturnFocus = false;
        try {
            unregisterReceiver(homeKeyEventBroadCastReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver homeKeyEventBroadCastReceiver = new BroadcastReceiver() {
        static final String SYSTEM_REASON   = "reason";
        static final String SYSTEM_HOME_KEY = "homekey";

        static final String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only a close-system-dialogs broadcast whose reason is the home key finishes the
            // page; the recent-apps reason and other reasons do nothing.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (reason != null) {
                    if (reason.equals(SYSTEM_HOME_KEY)) {
                        LogUtil.v("In homeKeyEventBroadCastReceiver:" + SYSTEM_HOME_KEY);
                        homeKeyReturnFocus = true;
                        finish();
                    } else if (reason.equals(SYSTEM_RECENT_APPS)) {
                    }
                }
            }
        }
    };
}
