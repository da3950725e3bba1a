/*
 * Runs the lottery wheel screen: it reads the game, login and guess-answer extras from the
 * launching intent, loads the play count and artwork through the base class's request helpers, and
 * lets the user spin the wheel for a prize. A draw click starts a 2-second accelerating turn,
 * which hands over to an endless constant spin while the draw request is in flight. When the
 * response arrives, analysisData builds a final decelerating turn from the returned angle and sets
 * startDecelerate. The constant spin swaps to that turn at its next repeat, and its end calls
 * sendLotteryDrawAward to choose a lose or prize dialog. The flags drawAni, isMarquee and
 * fin_roulette1/fin_roulette2 gate the self-reposting marquee and center-image loops and block a
 * second draw while a spin runs. A home-key receiver is registered in onResume and unregistered in
 * onStop.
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
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.foxconn.lib.log.FxcToast;
import com.foxconn.lib.log.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fxc.analytics.Analytics;
import com.welrirel.fxc.app_lotterystay.R;
import com.welrirel.fxc.lib.cms.api.parser.dialog.ResData;
import com.welrirel.fxc.lib.cms.api.parser.intent.BundleItem;
import com.welrirel.fxc.lib.cms.api.parser.intent.RunApp;
import com.welrirel.fxc.lib.cms.api.parser.lottery.drawAward.DrawInfo;
import com.welrirel.fxc.lib.cms.api.parser.lottery.drawAward.PrizeExt;
import com.welrirel.fxc.lib.cms.api.parser.lottery.getDrawCardPlayNumber.ActivityPicList;
import com.welrirel.fxc.lib.cms.api.parser.lottery.getDrawCardPlayNumber.PlayNumberInfo;
import com.welrirel.fxc.lib.cms.api.parser.lottery.getGuessTopic.GuessInfo;
import com.welrirel.fxc.lib.cms.api.parser.lottery.uploadGuessResult.GuessResultInfo;
import com.welrirel.fxc.lotterystay.dialog.PrizeCallBack;
import com.welrirel.fxc.lotterystay.dialog.PrizeDialog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

public class LotteryDrawActivity extends LotteryBaseActivity{

    TextView btnRecord,btnInformation,btnBuy,btnSee,txtNumber, txtHint, txtLoading;
    /**
     * Each text button in the line above has an image twin here; setBtn shows exactly one of the
     * pair, depending on whether its artwork entry has a picture URL.
     */
    ImageView imgRecord,imgInformation,imgBuy,imgSee, roulette, aniRoulette1, aniRoulette2,
            loading2, imgNumber, imgMarquee, layoutBg, btnDraw, activityImg;
    RelativeLayout layoutDraw;
    RecyclerView recyclerMarquee;
    /**
     * These are overwritten in onCreate by getStringExtra, which yields null when the extra is
     * absent, so the empty-string defaults do not survive a launch without them.
     */
    String GuessID = "",focusPosition = "";
    /**
     * Next adapter position for the marquee to scroll to. It starts at 1, so the first tick moves
     * one row past the first item, and it grows by one each tick; nothing in this class resets it.
     */
    int marqueeP = 1;
    /**
     * fin_roulette1 and fin_roulette2 become true when each center image finishes loading, and
     * ani_roulette runs only when both are true and drawAni is false. startDecelerate tells the
     * constant spin to hand over to the final turn.
     */
    boolean isMarquee = false, needFinishMain = false, firstLoading = true,fin_roulette1 = false,
            fin_roulette2 = false,hasSetBtn = false, drawAni = false, getData = false, startDecelerate = false,
            hasShowBuyToast = false,homeKeyReturnFocus = false;
    /**
     * Holds the last guess-topic response, stored in guessTopicOnSuccess.
     */
    GuessInfo guessInfo;
    /**
     * Parsed from the draw result's gift-receive JSON in analysisData; it stays null when that
     * text is empty or unparsable, and showPrizeDialog then never takes the phone-entry branch.
     */
    PrizeExt prizeExt;
    /**
     * Set from the "answer" intent extra; when true, onCreate uploads a correct guess at once or
     * defers it until login.
     */
    boolean answer;
    PrizeDialog prizeDialog;
    /**
     * This same list instance is handed to MarqueeAdapter in init and refilled in place by
     * playNumberOnSuccess.
     */
    ArrayList<String> marquee = new ArrayList<>();
    MarqueeAdapter marqueeAdapter;
    ScrollSpeedLinearLayoutManager layoutManager;
    //旋轉
    RotateAnimation rotateAnimation = new RotateAnimation(0,360, RotateAnimation.RELATIVE_TO_SELF,0.5f, RotateAnimation.RELATIVE_TO_SELF,0.5f);
    /**
     * Endless constant-speed spin that covers the wait for the draw response.
     */
    RotateAnimation rotateAnimation2 = new RotateAnimation(0,360, RotateAnimation.RELATIVE_TO_SELF,0.5f, RotateAnimation.RELATIVE_TO_SELF,0.5f);
    /**
     * Placeholder only: analysisData replaces it with a turn that ends at the prize angle before
     * the constant spin hands over to it.
     */
    RotateAnimation rotateAnimation3 = new RotateAnimation(0,360, RotateAnimation.RELATIVE_TO_SELF,0.5f, RotateAnimation.RELATIVE_TO_SELF,0.5f);
    /**
     * Spins the loading icon, one turn per second without end, configured in init.
     */
    RotateAnimation loadrotate = new RotateAnimation(0,360, RotateAnimation.RELATIVE_TO_SELF,0.5f, RotateAnimation.RELATIVE_TO_SELF,0.5f);
    RotateAnimation loadrotate2 = new RotateAnimation(0,360, RotateAnimation.RELATIVE_TO_SELF,0.5f, RotateAnimation.RELATIVE_TO_SELF,0.5f);

    /**
     * Maps each text button to its artwork slot, 2, 4, 6 or 8 in group "A", and redraws it through
     * the base setBtn overload. A focused button also gets the 10 ms fill-after scale, so it stays
     * enlarged until focus leaves. Only the four text buttons get this listener, not their image
     * twins.
     */
    View.OnFocusChangeListener btnFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v == btnInformation) {
                setBtn(btnInformation, imgInformation, "A", 2, hasFocus);
            }else if (v == btnSee){
                setBtn(btnSee, imgSee, "A", 4, hasFocus);
            }else if (v == btnBuy){
                setBtn(btnBuy, imgBuy, "A", 6, hasFocus);
            }else if (v == btnRecord){
                setBtn(btnRecord, imgRecord, "A", 8, hasFocus);
            }
            if (hasFocus) {
                v.startAnimation(scaleAnimation);
            } else {
                v.clearAnimation();
            }
        }
    };

    /**
     * While btnDraw has focus, the whole draw area pulses with scaleAnimation2, which init sets to
     * 750 ms, reversing and repeating without end.
     */
    View.OnFocusChangeListener drawFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                LogUtil.v("draw Focus");
                layoutDraw.startAnimation(scaleAnimation2);
            } else {
                LogUtil.v("draw unFocus");
                layoutDraw.clearAnimation();
            }
        }
    };

    /**
     * Ignored while the loading layer is visible. A logged-in user opens the record screen through
     * an implicit action, carrying game id, token, site and login state. Otherwise the user is
     * sent to login and needCheckToRecord is set, a flag inherited from the base class.
     */
    View.OnClickListener recordClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.v("recordClick");
            if (layoutLoading.getVisibility() == View.VISIBLE) {
                return;
            }
            if (login) {
                Analytics.onEvent(LotteryDrawActivity.this, "event_game_button_click", getAnalyticClick(getString(R.string.btn_record), false));
                Intent i = new Intent("com.welrirel.fxc.intent.action.lotterystay.LotteryRecordActivity");
                i.putExtra("GameID", GameID);
                i.putExtra("AccessToken", accessToken);
                i.putExtra("site", site);
                i.putExtra("isLogin", login);
                startActivity(i);
            } else {
                gotoLogin();
                needCheckToRecord = true;
            }
        }
    };

    /**
     * Unlike record and buy, this opens the information screen without requiring login; it passes
     * only the game id.
     */
    View.OnClickListener informationClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.v("informationClick");
            if (layoutLoading.getVisibility() == View.VISIBLE) {
                return;
            }
            Analytics.onEvent(LotteryDrawActivity.this, "event_game_button_click", getAnalyticClick(getString(R.string.btn_infomation), false));
            Intent i = new Intent("com.welrirel.fxc.intent.action.lotterystay.LotteryInformationActivity");
            i.putExtra("GameID", GameID);
            startActivity(i);
        }
    };
    /**
     * Opens the payment screen through an implicit action. FromActivity is set to
     * LotteryMainActivity's simple name, not this class.
     */
    View.OnClickListener buyClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.v("buyClick");
            if (layoutLoading.getVisibility() == View.VISIBLE) {
                return;
            }
            if (!login) {
                gotoLogin();
            } else {
                Analytics.onEvent(LotteryDrawActivity.this, "event_game_button_click", getAnalyticClick(getString(R.string.btn_buy), true));
                Intent i = new Intent("com.foxconn.intent.action.paymentbase");
                i.putExtra("FROM","VOD");
                i.putExtra("FromActivity", LotteryMainActivity.class.getSimpleName());
                startActivity(i);
            }
        }
    };
    /**
     * Unlike the other buttons, this one is not blocked by the loading layer. The artwork slot
     * holding the launch target depends on the site, compared ignoring case.
     */
    View.OnClickListener seeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.v("seeClick");
            Analytics.onEvent(LotteryDrawActivity.this, "event_game_button_click", getAnalyticClick(getString(R.string.btn_see), false));
            ActivityPicList cmsData = null;
            if("IQIYI".equalsIgnoreCase(site)){
                cmsData = getPicData("A", "20");
            }else {
                cmsData = getPicData("A", "21");
            }
            // The slot text is expected to be RunApp JSON; when it is empty, the click only logs.
            if(TextUtils.isEmpty(cmsData.getPicText())){
                LogUtil.v("getPicText is empty");
            }else{
                try {
                    RunApp appData = new Gson().fromJson(cmsData.getPicText(),RunApp.class);
                    // Builds "action?key=value&key=value" from the action name and bundle items,
                    // for example action "x" with items (a,1) and (b,2) gives "x?a=1&b=2". No URL
                    // encoding is applied, and an empty bundle yields the bare action name.
                    StringBuilder sb = new StringBuilder();
                    boolean firstFlag = true;
                    sb.append(appData.getActionName());
                    for (BundleItem data : appData.getBundle()) {
                        if(firstFlag){
                            sb.append("?");
                            firstFlag = false;
                        }else {
                            sb.append("&");
                        }
                        sb.append(String.format("%s=%s",data.getExtra(),data.getParam()));
                    }
                    intentForward(sb.toString());
                } catch (JsonSyntaxException e){
                    LogUtil.v("JsonSyntaxException : " + e);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Callback for dialogs that simply close and reload. It returns focus to the draw button,
     * restarts the pulse lost while the dialog was up, cancels whichever of the two dialogs is
     * still open, then calls refreshPage.
     */
    PrizeCallBack prizeClick = new PrizeCallBack() {
        @Override
        public boolean doCheckButtonClick() {
            LogUtil.v("prizeClick");
            btnDraw.requestFocus();
            layoutDraw.startAnimation(scaleAnimation2);
            if (prizeDialog.isShowing()) {
                prizeDialog.cancel();
            }
            if (eventDialog.isShowing()) {
                eventDialog.cancel();
            }
            refreshPage();
            return true;
        }
    };

    /**
     * Button handler for the phone-upload success dialog: it closes the dialog, restores draw
     * focus and pulse, and reloads the page.
     */
    View.OnClickListener imgQaClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.v("imgQaClick");
            eventDialog.cancel();
            btnDraw.requestFocus();
            layoutDraw.startAnimation(scaleAnimation2);
            refreshPage();
        }
    };

    /**
     * Same dialog cleanup as prizeClick, but it opens the payment screen instead of refreshing. It
     * is used when the user has no plays left.
     */
    PrizeCallBack prizeBuyClick = new PrizeCallBack() {
        @Override
        public boolean doCheckButtonClick() {
            LogUtil.v("prizeBuyClick");
            btnDraw.requestFocus();
            layoutDraw.startAnimation(scaleAnimation2);
            if (prizeDialog.isShowing()) {
                prizeDialog.cancel();
            }
            if (eventDialog.isShowing()) {
                eventDialog.cancel();
            }
            Analytics.onEvent(LotteryDrawActivity.this, "event_game_button_click", getAnalyticClick(getString(R.string.btn_buy_2), true));
            Intent i = new Intent("com.foxconn.intent.action.paymentbase");
            i.putExtra("FROM","VOD");
            i.putExtra("FromActivity", LotteryMainActivity.class.getSimpleName());
            startActivity(i);
            return true;
        }
    };

    /**
     * Checks run in order: network first, with a toast, then login, then the spin-in-progress
     * guard. Only after all of them pass does playNumber decide between a draw and the no-plays
     * dialog.
     */
    View.OnClickListener drawClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.v("drawClick");
            if (!checkNetwork()) {
                FxcToast.makeText(LotteryDrawActivity.this, getResources().getString(com.welrirel.fxc.analytics.R.string.Error_Msg_JSONException), false).show();
                return;
            }
            if (!login) {
                gotoLogin();
                return;
            }
            // drawAni blocks a second draw request while a spin is in progress. It is set below
            // and cleared when the final animation ends, the draw fails or a new intent arrives.
            if(drawAni){
                LogUtil.v("drawAni start");
                return;
            }
            try {
                // The spin starts before the draw request is sent. The outcome only sets the
                // stopping angle later in analysisData, so the wait for the server is covered by
                // the constant-speed spin.
                if (playNumber > 0) {
                    drawAni = true;
                    startDecelerate = false;
                    layoutDraw.clearAnimation();
                    roulette.startAnimation(rotateAnimation);
                    // Both center images are made visible together, and the 300 ms alternation in
                    // ani_roulette stops once drawAni is true.
                    aniRoulette1.setVisibility(View.VISIBLE);
                    aniRoulette2.setVisibility(View.VISIBLE);
                    getItems2(apiResponseDrawAwardCard, false, GET_API_LOTTERY_DRAW_AWARD_CARD, paramData);
                    // Clearing isMarquee stops the marquee chain at its next tick.
                    // playNumberOnSuccess restarts it because it starts the loop only when the
                    // flag is false.
                    isMarquee = false;
                } else {
                    showNoPlayNumberDialog();
                }
                Analytics.onEvent(LotteryDrawActivity.this, "event_game_button_click", getAnalyticClick(getString(R.string.btn_draw), false));
            } catch (Exception e){
                e.printStackTrace();
                LogUtil.v("drawClick busy");
                showBusyDialog();
            }
        }
    };

    /**
     * Submit callback of the phone-entry prize dialog. Input must be exactly 11 characters of
     * digits 0-9 after trimming: "12345678901" passes, while "1234567890" or "1234-567890" is
     * rejected.
     */
    PrizeCallBack sendClick = new PrizeCallBack() {
        @Override
        public boolean doCheckButtonClick() {
            LogUtil.v("sendClick");
            String userPhone = prizeDialog.getEditText().trim();
            if (isNumeric(userPhone) && userPhone.length() == 11) {
                paramData.receivePhone = userPhone;
                // playId comes from the drawInfo of the most recent draw, so this must only run
                // from a prize dialog opened for that draw.
                paramData.playId = drawInfo.getData().getPlayId();
                getItems2(apiResponseUpdateResult, false, GET_API_UPDATE_RESULT, paramData);
                prizeDialog.cancel();
                // The loading icon spins until updateResultOnSuccess clears it and hides the
                // loading layer.
                loading.setVisibility(View.VISIBLE);
                loading.startAnimation(loadrotate);
                // Returns true only after the update request is queued and the dialog is
                // cancelled. On bad input, false is returned and the dialog is left open with the
                // error text.
                return true;
            }
            prizeDialog.setErrorText(getResources().getString(R.string.wrong_text_type));
            return false;
        }
    };

    //按下Home鍵時關閉頁面
    private BroadcastReceiver homeKeyEventBroadCastReceiver = new BroadcastReceiver() {
        static final String SYSTEM_HOME_KEY = "homekey";
        static final String SYSTEM_REASON = "reason";
        static final String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (reason != null && reason.equals(SYSTEM_HOME_KEY)) {
                    LogUtil.v("In homeKeyEventBroadCastReceiver:homekey");
                    homeKeyReturnFocus = true;
                    finish();
                }
            }
        }
    };

    /**
     * Gives every item the same left and top inset, in pixels as passed; right and bottom are left
     * as RecyclerView supplies them.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int left;
        private int top;
        public SpaceItemDecoration(int left, int top) {
            this.left = left;
            this.top = top;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = left;
            outRect.top = top;
        }
    }

    /**
     * Must run after setContentView because it looks up every view; onCreate calls it last. It
     * also assigns loading and layoutLoading, which are inherited fields that the click handlers
     * and refreshPage read.
     */
    public void init(){
        btnRecord = (TextView) findViewById(R.id.btn_record);
        btnInformation = (TextView) findViewById(R.id.btn_information);
        btnBuy = (TextView) findViewById(R.id.btn_buy);
        btnSee = (TextView) findViewById(R.id.btn_see);

        imgRecord = (ImageView) findViewById(R.id.img_record);
        imgInformation = (ImageView) findViewById(R.id.img_information);
        imgBuy = (ImageView) findViewById(R.id.img_buy);
        imgSee = (ImageView) findViewById(R.id.img_see);
        roulette = (ImageView) findViewById(R.id.roulette);
        aniRoulette1 = (ImageView) findViewById(R.id.ani_roulette1);
        aniRoulette2 = (ImageView) findViewById(R.id.ani_roulette2);

        loading = (ImageView) findViewById(R.id.loading);
        loading2 = (ImageView) findViewById(R.id.loading2);

        layoutBg = (ImageView) findViewById(R.id.layout_bg);
        activityImg = (ImageView) findViewById(R.id.activity_img);
        layoutDraw = (RelativeLayout) findViewById(R.id.layout_draw);

        imgNumber = (ImageView) findViewById(R.id.img_number);
        imgMarquee = (ImageView) findViewById(R.id.img_marquee);

        txtLoading = (TextView) findViewById(R.id.txt_loading);
        txtNumber = (TextView) findViewById(R.id.txt_number);
        txtHint = (TextView) findViewById(R.id.txt_hint);

        btnDraw = (ImageView) findViewById(R.id.btn_draw);
        layoutLoading = (RelativeLayout) findViewById(R.id.layout_loading);
        recyclerMarquee = (RecyclerView) findViewById(R.id.recycler_marquee);

        // The system wallpaper becomes the background of both the page and the loading layer.
        // After the first load, refreshPage swaps the loading layer to a dark color.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        layoutBg.setBackground(wallpaperManager.getDrawable());
        layoutLoading.setBackground(wallpaperManager.getDrawable());
        // Text buttons and image twins share click listeners, so whichever of the pair setBtn left
        // visible reacts the same way.
        btnRecord.setOnClickListener(recordClick);
        btnInformation.setOnClickListener(informationClick);
        btnBuy.setOnClickListener(buyClick);
        btnSee.setOnClickListener(seeClick);
        imgRecord.setOnClickListener(recordClick);
        imgInformation.setOnClickListener(informationClick);
        imgBuy.setOnClickListener(buyClick);
        imgSee.setOnClickListener(seeClick);

        btnDraw.setOnClickListener(drawClick);


        // With fill-after and a 10 ms duration, the focus scale is applied almost at once and held
        // until clearAnimation.
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(10);

        scaleAnimation2.setFillAfter(true);
        scaleAnimation2.setDuration(750);
        scaleAnimation2.setRepeatCount(Animation.INFINITE);
        scaleAnimation2.setRepeatMode(Animation.REVERSE);

        btnRecord.setOnFocusChangeListener(btnFocus);
        btnInformation.setOnFocusChangeListener(btnFocus);
        btnBuy.setOnFocusChangeListener(btnFocus);
        btnSee.setOnFocusChangeListener(btnFocus);
        btnDraw.setOnFocusChangeListener(drawFocus);


        // With no repeat, the accelerating turn ends after 2 seconds and its end listener starts
        // the constant spin.
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setInterpolator(new AccelerateInterpolator());
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LogUtil.v("start rotateAnimation");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtil.v("end rotateAnimation");
                // The current animation is cleared before the next is started, so the new one
                // starts from angle 0.
                roulette.clearAnimation();
                roulette.startAnimation(rotateAnimation2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                LogUtil.v("repeat rotateAnimation");
            }
        });
        // The constant spin is one turn per 500 ms. It checks startDecelerate on each repeat, a
        // full-turn boundary, so rotateAnimation3 starting at 0 degrees continues without a jump.
        // Example: if the response lands 3.2 s after the click, repeats fall at 2.5 s, 3.0 s and
        // 3.5 s, so the final turn starts at 3.5 s.
        rotateAnimation2.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation2.setDuration(500);
        rotateAnimation2.setInterpolator(new LinearInterpolator());
        rotateAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LogUtil.v("start rotateAnimation2");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtil.v("end rotateAnimation2");
                // The end callback mirrors the repeat callback for the case where the spin ends
                // instead of repeating.
                if(startDecelerate) {
                    roulette.clearAnimation();
                    roulette.startAnimation(rotateAnimation3);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                LogUtil.v("repeat rotateAnimation2");
                if(startDecelerate) {
                    roulette.clearAnimation();
                    roulette.startAnimation(rotateAnimation3);
                }
            }
        });

        loadrotate.setRepeatCount(RotateAnimation.INFINITE);
        loadrotate.setDuration(1000);

        // The adapter and this activity share the marquee list. playNumberOnSuccess also reassigns
        // adapter.marquee to it before notifying.
        marqueeAdapter = new MarqueeAdapter(this, marquee);
        layoutManager = new ScrollSpeedLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerMarquee.setLayoutManager(layoutManager);
        recyclerMarquee.setAdapter(marqueeAdapter);

        btnDraw.requestFocus();
    }

    /**
     * Every 2 seconds it scrolls one position further and posts itself again, each time through a
     * new Handler on the calling thread's looper. The flag is checked only when the runnable
     * fires, so clearing isMarquee ends the chain after at most one more wait; callers start a
     * chain only when the flag was false, so one chain runs at a time.
     */
    public void marquee(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isMarquee){
                    return;
                }
                recyclerMarquee.smoothScrollToPosition(marqueeP);
                marqueeP++;
                marquee();
            }
        },2000);
    }

    //中間圖片輪播
    public void ani_roulette(){
        // Both images must be loaded and no draw may be running. Each image's load callback calls
        // this, so the alternation begins when the later of the two finishes.
        if(fin_roulette1 && fin_roulette2 && !drawAni) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // drawAni is rechecked here because a draw may start during the 300 ms wait.
                    // The chain then stops and does not restart by itself.
                    if (drawAni) {
                        return;
                    }
                    if (aniRoulette1.getVisibility() == View.VISIBLE) {
                        aniRoulette1.setVisibility(View.INVISIBLE);
                        aniRoulette2.setVisibility(View.VISIBLE);
                    } else {
                        aniRoulette1.setVisibility(View.VISIBLE);
                        aniRoulette2.setVisibility(View.INVISIBLE);
                    }
                    // The recursive call rechecks the entry condition, so refreshPage or onDestroy
                    // clearing a fin flag also ends the chain.
                    ani_roulette();
                }
            },300);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape is forced before the layout is inflated.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_lottery_draw);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        prizeDialog = new PrizeDialog(this);
        GameID = getIntent().getStringExtra("GameID");
        accessToken = getIntent().getStringExtra("AccessToken");
        isVip = getIntent().getStringExtra("isVip");
        login = getIntent().getBooleanExtra("isLogin",false);
        GuessID = getIntent().getStringExtra("GuessID");
        answer = getIntent().getBooleanExtra("answer",false);//是否回答正確
        focusPosition = getIntent().getStringExtra("focusPosition");
        LogUtil.v("login = " + login);
        LogUtil.v("GameID = " + GameID);
        LogUtil.v("GuessID = " + GuessID);
        // paramData is shared by every request this page sends; later handlers change individual
        // fields on it, such as result, guessId, playId and receivePhone.
        paramData.gameId = GameID;
        paramData.accesstoken = accessToken;
        paramData.site = site;

        enterTime = new Date().getTime();
        if(!login){
            needFinishMain = true;
        }

        // A correct answer is uploaded at once when the user is logged in. Otherwise
        // needReportAnswer defers it, and uploadGuessResultOnSuccess later uses that flag to fetch
        // the play count.
        if(answer){
            if(login){
                paramData.result = "1";
                paramData.guessId = GuessID;
                getItems2(apiResponseUploadGuessResult, false, GET_API_UPLOAD_GUESS_RESULT, paramData);
            }else {
                needReportAnswer = true;
            }
        }

        init();
    }

    /**
     * A fresh intent ends any spin in progress and re-enables the draw button. The new intent's
     * extras are not read.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        drawAni = false;
        roulette.clearAnimation();
    }

    /**
     * A non-empty picture URL swaps the text for the image and makes the image focusable, which
     * dispatchKeyEvent checks when moving up from the draw button. Otherwise the colors come from
     * the slot data regardless of focus. Missing slot data or a bad color string falls to the
     * catch, where only the focus state picks the color. The cast requires the text view's
     * background to be a GradientDrawable.
     */
    @Override
    public void setBtn(TextView txt,ImageView img, int num,boolean hasFocus){
        GradientDrawable background = (GradientDrawable) txt.getBackground();
        try {
            if(!TextUtils.isEmpty(getPicData(num).getPicUrl())){
                Glide.with(this).load(getPicData(num).getPicUrl()).into(img);
                txt.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
                img.setFocusable(true);
            }else{
                txt.setVisibility(View.VISIBLE);
                img.setVisibility(View.GONE);
                background.setColor(Color.parseColor(getPicData(num).getBgColor()));
                txt.setTextColor(Color.parseColor(getPicData(num).getTextColor()));
            }

        }catch (Exception e){
            //沒有資料時的樣子
            LogUtil.v("not has btn data");
            if(hasFocus){
                background.setColor(Color.parseColor(BTN_BG_FOCUS_COLOR));
            }else{
                background.setColor(Color.parseColor("#26ffffff"));
            }
        }
    }

    @Override
    public boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        if(!pattern.matcher(str).matches()){
            return false;
        }
        return true;
    }

    /**
     * drawInfo and the play time are stored first. The wheel's final turn is prepared only if the
     * page is not finishing.
     */
    @Override
    protected void lotteryDrawAwardCardOnSuccess(DrawInfo drawInfo) {
        super.lotteryDrawAwardCardOnSuccess(drawInfo);
        getData = true;
        this.drawInfo = drawInfo;

        PlayTime = new Date().getTime();
        if (!isFinishing()){
            analysisData();
        }
    }

    /**
     * "OK" is compared ignoring case, but "Lose" is compared exactly. Any other status goes to the
     * error path.
     */
    public void analysisData(){
        try {
            Status = drawInfo.getStatus();
            if (Status.equalsIgnoreCase("OK") || Status.equals("Lose")) {
                PlayID = drawInfo.getData().getPlayId();
                // The stopping angle defaults to 0 when the gift-receive text is empty or not
                // valid JSON, so the wheel then stops after exactly one turn.
                float angle = 0;
                prizeExt = null;
                if(!TextUtils.isEmpty(drawInfo.getData().getGiftReceive())){
                    try {
                        prizeExt = new Gson().fromJson(drawInfo.getData().getGiftReceive(),PrizeExt.class);
                        angle = prizeExt.angle;
                    } catch (JsonSyntaxException e){
                        LogUtil.v("JsonSyntaxException : " + e);
                    }
                }else {
                    LogUtil.v("getGiftReceive is empty");
                }
                // The final turn runs from 0 to 360 plus the prize angle. For an angle of 90 it
                // covers 450 degrees, one full turn and then a quarter, and fill-after keeps the
                // wheel at that angle.
                rotateAnimation3 = new RotateAnimation(0,360 + angle, RotateAnimation.RELATIVE_TO_SELF,0.5f, RotateAnimation.RELATIVE_TO_SELF,0.5f);
                rotateAnimation3.setRepeatCount(0);
                rotateAnimation3.setDuration(2000);
                rotateAnimation3.setInterpolator(new DecelerateInterpolator());
                rotateAnimation3.setFillAfter(true);
                rotateAnimation3.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        LogUtil.v("start rotateAnimation3");
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        LogUtil.v("end rotateAnimation3");
                        LogUtil.v("set drawAni -> false");
                        // drawAni is cleared before the result dialog opens, so the draw button
                        // accepts clicks again as soon as the wheel stops.
                        drawAni = false;
                        sendLotteryDrawAward();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        LogUtil.v("repeat rotateAnimation3");
                    }
                });
                Analytics.onEvent(LotteryDrawActivity.this, "event_game_result_page", getAnalyticDataGameResult());
            } else {
                errorLotteryDrawAward();
            }
            // This is set after both the OK/Lose path and the error-status path, and after an
            // exception below, so the constant spin hands over to rotateAnimation3 at its next
            // repeat.
            startDecelerate = true;
        } catch (Exception e){
            // A parse or null failure anywhere above is treated like an error status, and
            // startDecelerate is still set so the spin does not run on forever.
            e.printStackTrace();
            errorLotteryDrawAward();
            startDecelerate = true;
        }
    }

    /**
     * Stores the topic. A status other than "OK" stops here, and any exception is reported through
     * CrashReport instead of being thrown.
     */
    @Override
    protected void guessTopicOnSuccess(GuessInfo guessInfo) {
        super.guessTopicOnSuccess(guessInfo);
        this.guessInfo = guessInfo;
        try {
            if (guessInfo.getStatus().equalsIgnoreCase("OK")) {
                GuessNumber = guessInfo.getGuessNumber();
                GuessPlayed = guessInfo.getGuessPlayed();
                // When the guesses are used up, for example GuessNumber 3 and GuessPlayed 3, no
                // result is uploaded and only the play count is fetched. Otherwise the
                // correct answer is uploaded first.
                if(guessInfo.getGuessNumber() <= guessInfo.getGuessPlayed()){
                    LogUtil.v("GuessNumber <= GuessPlayed");
                    // The token, VIP flag and site are copied into paramData again because the
                    // play-count request reads them and they may have changed since onCreate.
                    paramData.accesstoken = accessToken;
                    paramData.isVip = isVip;
                    paramData.site = site;
                    getItems2(apiResponse, false, GET_API_PLAY_NUMBER, paramData);
                }else {
                    LogUtil.v("GuessNumber > GuessPlayed");
                    paramData.result = "1";
                    paramData.guessId = GuessID;
                    getItems2(apiResponseUploadGuessResult, false, GET_API_UPLOAD_GUESS_RESULT, paramData);
                }
            } else {
                LogUtil.v("status not ok");
            }
        } catch (Exception e) {
            LogUtil.v("guessTopicOnSuccess error");
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * A result counts as a loss if any one test holds: status "Lose" ignoring case, a gift name
     * equal to the lose string, or code 0. So an "OK" status with code 0 still shows the lose
     * dialog. Missing data throws, and the busy dialog is shown instead.
     */
    public void sendLotteryDrawAward(){
        try {
            if(drawInfo.getStatus().equalsIgnoreCase("Lose") || drawInfo.getData().getGiftName().equals(getString(R.string.lottery_lose))
                    || drawInfo.getData().getCode() == 0){//code 0失敗
                LogUtil.v("getStatus() = " + drawInfo.getStatus());
                LogUtil.v("getGiftName() = " + drawInfo.getData().getGiftName());
                LogUtil.v("getCode() = " + drawInfo.getData().getCode());
                showLoseDialog();
            }else {
                showPrizeDialog();
            }
        } catch (Exception e){
            LogUtil.v("drawInfo error");
            showBusyDialog();
        }
    }

    /**
     * On an error status, analysisData does not rebuild rotateAnimation3, so this removes the
     * listener from the earlier instance, which is the one the spin hands over to.
     */
    public void errorLotteryDrawAward(){
        LogUtil.v("errorLotteryDrawAward");
        // The draw ends here: the wheel's last turn shows no result, and the draw button works
        // again.
        rotateAnimation3.setAnimationListener(null);
        drawAni = false;
        showBusyDialog();
    }

    /**
     * Ends the phone-upload wait started by sendClick and opens the confirmation dialog, whose
     * button reloads the page.
     */
    @Override
    protected void updateResultOnSuccess() {
        super.updateResultOnSuccess();
        LogUtil.v("updateResultOnSuccess");
        loading.clearAnimation();
        layoutLoading.setVisibility(View.GONE);
        showUploadPhoneSuccessDialog();
    }

    /**
     * A missing ConnectivityManager or no active network both count as offline.
     */
    @Override
    public boolean checkNetwork() {
        ConnectivityManager conn = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo net = conn == null ? null : conn.getActiveNetworkInfo();
        return (net != null) && net.isConnected();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here; key-up always goes straight to the default
        // dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            LogUtil.v("getKeyCode : " + event.getKeyCode());
            // Up from the draw button moves focus to information: the image twin if setBtn made it
            // focusable, otherwise the text button. This test comes before the loading check, so
            // it works even while loading.
            if(btnDraw.isFocused() && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
                if(imgInformation.isFocusable()){
                    imgInformation.requestFocus();
                }else {
                    btnInformation.requestFocus();
                }
                return true;
            }else if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                LogUtil.v("KEYCODE_BACK");
                // With plays left, back opens the stay dialog and is consumed. With none left, it
                // falls through to the default back handling.
                if (playNumber > 0) {
                    showStayDialog();
                    return true;
                }
            }
            // While the loading layer shows, the four arrow keys are swallowed; OK and other keys
            // still pass through.
            if(layoutLoading.getVisibility() == View.VISIBLE &&
                    (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                            || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)){
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Loads all page artwork from the slot data. Everything sits in one try, so an exception in
     * any step skips the steps after it.
     */
    private void initBg(){
        LogUtil.v("Start");
        try {
            setImg(layoutBg, "A", "1");
            // The secondary loading icon is hidden whether the activity image loads or fails; both
            // callbacks return false so Glide still handles the result itself.
            setImg(activityImg, "C", "1", new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    LogUtil.v("loading2 GONE");
                    loading2.clearAnimation();
                    loading2.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    LogUtil.v("loading2 GONE");
                    loading2.clearAnimation();
                    loading2.setVisibility(View.GONE);
                    return false;
                }
            });
            setImg(roulette, "C", "2");
            setImg(btnDraw, "C", "3");
            setBtn(txtNumber, imgNumber, "C", 4, false);

            // Only a successful load sets the fin flag. If either center image fails, ani_roulette
            // never starts its loop.
            setImg(aniRoulette1, "C", "5", new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    fin_roulette1 = true;
                    LogUtil.v("fin_roulette1 = true");
                    ani_roulette();
                    return false;
                }
            });

            setImg(aniRoulette2, "C", "6", new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    fin_roulette2 = true;
                    LogUtil.v("fin_roulette2 = true");
                    ani_roulette();
                    return false;
                }
            });
            ActivityPicList cmsData = getPicData("C", "8");
            if (!TextUtils.isEmpty(cmsData.getPicUrl())) {
                Glide.with(this).load(cmsData.getPicUrl()).into(imgMarquee);
                recyclerMarquee.setBackgroundResource(com.welrirel.fxc.analytics.R.drawable.transparent);
            }
            // getActivityPicNumber returns -1 when the slot is missing, and then the hint keeps
            // its layout text.
            int num = getActivityPicNumber("C", "9");
            if (num != -1) {
                try {
                    txtHint.setTextColor(Color.parseColor(getPicData(num).getTextColor()));
                } catch (Exception e){
                    e.printStackTrace();
                }

                String hintStr = getPicData(num).getPicText();
                if (hintStr != null && !hintStr.equals("")) {
                    // Literal backslash-n pairs in the slot text become line breaks; for example
                    // the text a\nb, with a real backslash, shows as two lines.
                    hintStr = hintStr.replace("\\n", "\n");
                    txtHint.setText(hintStr);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.v("end");
    }

    /**
     * Runs on every play-count load, so the artwork is reloaded each time refreshPage leads here.
     * The status and data are read from the inherited playNumberInfo field, not from the
     * parameter.
     */
    @Override
    protected void playNumberOnSuccess(PlayNumberInfo data) {
        super.playNumberOnSuccess(data);
        LogUtil.v("");
        initBg();
        try {
            Status = playNumberInfo.getStatus();
            // A status other than "OK" hides the loading layer and shows the busy dialog. The
            // buttons and focus below are left untouched.
            if (!Status.equalsIgnoreCase("OK")) {
                loading.clearAnimation();
                layoutLoading.setVisibility(View.GONE);
                showBusyDialog();
                return;
            }
            Message = playNumberInfo.getMessage();
            GameState = playNumberInfo.getData().get(0).getGameState();
            // The loading layer is hidden only for game states "1" and "2"; any other state leaves
            // it covering the page.
            if (GameState.equals("1") || GameState.equals("2")) {//遊戲有開放
                if (login) {
                    playNumber = playNumberInfo.getData().get(0).getPlayNumber();
                    // Negative counts are clamped to 0. Counts above 99 get 18 sp text instead of
                    // 24 sp, so 120 is drawn at 18 sp.
                    if (playNumber < 0) {
                        playNumber = 0;
                    }
                    if (playNumber > 99){
                        txtNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    }else {
                        txtNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    }
                    txtNumber.setText(String.valueOf(playNumber));
                    txtNumber.setVisibility(View.VISIBLE);
                    imgNumber.setVisibility(View.VISIBLE);
                    // The no-plays toast shows at most once per activity instance, because
                    // hasShowBuyToast is never reset.
                    if(playNumber == 0 && !hasShowBuyToast){
                        FxcToast.makeText(this,getResources().getString(R.string.tosat_no_playnumber), false).show();
                        hasShowBuyToast = true;
                    }
                } else {
                    playNumber = 0;
                    txtNumber.setVisibility(View.INVISIBLE);
                    imgNumber.setVisibility(View.INVISIBLE);
                }
                // The marquee text is split on newlines into rows and replaces the list in place.
                // The loop is started only if it is not already running.
                if(playNumberInfo.getData().get(0).getGameMarquee() != null && !playNumberInfo.getData().get(0).getGameMarquee().equals("")){
                    LogUtil.v("");
                    String[] array = playNumberInfo.getData().get(0).getGameMarquee().split("\n");
                    if(array.length > 0){
                        marquee.clear();
                        for (int i = 0; i < array.length; i++) {
                            marquee.add(array[i]);
                        }
                        marqueeAdapter.marquee = marquee;
                        marqueeAdapter.notifyDataSetChanged();
                        if(!isMarquee) {
                            isMarquee = true;
                            marquee();
                        }
                    }
                }
                loading.clearAnimation();
                layoutLoading.setVisibility(View.GONE);
            }
            // The four buttons are drawn once per instance. onResume clears hasSetBtn after a
            // home-key return so they are drawn again.
            if (!hasSetBtn) {
                hasSetBtn = true;
                setBtn(btnInformation, imgInformation, "A", 2, false);
                setBtn(btnSee, imgSee, "A", 4, false);
                setBtn(btnBuy, imgBuy, "A", 6, false);
                setBtn(btnRecord, imgRecord, "A", 8, false);
            }
            // Unless the user is on information or record, focus goes to buy when no plays remain
            // and to draw otherwise. If an image twin holds focus, the tests do not match it, so
            // focus moves.
            if(getCurrentFocus() != btnInformation && getCurrentFocus() != btnRecord) {
                if(playNumber == 0){
                    btnBuy.requestFocus();
                }else {
                    btnDraw.requestFocus();
                }
            }
        } catch (Exception e) {
            LogUtil.v("playNumber parser error");
            onSuccessError(e);
        }

    }

    @Override
    protected void uploadGuessResultOnSuccess(GuessResultInfo guessResultInfo) {
        super.uploadGuessResultOnSuccess(guessResultInfo);
        LogUtil.v("uploadGuessResultOnSuccess");

        // Only a deferred answer, set in onCreate when the user was not logged in, triggers a
        // play-count fetch here. The immediate upload from onCreate does nothing further.
        if(needReportAnswer){
            needReportAnswer = false;
            paramData.isVip = isVip;
            paramData.site = site;
            getItems2(apiResponse, false, GET_API_PLAY_NUMBER, paramData);
        }
    }


    @Override
    public void refreshPage() {
        // The first load keeps the wallpaper behind the loading layer; later loads use the dark
        // color.
        if (!firstLoading) {
            layoutLoading.setBackgroundResource(R.color.default_dark);
        }
        layoutLoading.setVisibility(View.VISIBLE);
        loading.setVisibility(View.VISIBLE);
        txtLoading.setVisibility(View.VISIBLE);
        loading.startAnimation(loadrotate);

        firstLoading = false;
        // Stops the wheel, and clearing both fin flags ends any running center-image loop at its
        // next tick until the images load again.
        roulette.clearAnimation();
        fin_roulette1 = false;
        fin_roulette2 = false;
        // isVip is blanked before isVip() runs so that no value from the previous load is used.
        isVip = "";
        getData = false;
        isVip();
    }

    @Override
    protected void onResume() {
        // The page reloads on every resume, including returns from the record, information and
        // payment screens.
        refreshPage();
        super.onResume();
        if(homeKeyReturnFocus){
            LogUtil.v("homeKeyReturnFocus true");
            btnDraw.requestFocus();
            homeKeyReturnFocus = false;
            hasSetBtn = false;
        }

        // Registration here pairs with unregistration in onStop, whose catch covers a receiver
        // that was not registered.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyEventBroadCastReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            unregisterReceiver(homeKeyEventBroadCastReceiver);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.v("onDestroy");
        Analytics.onEvent(this, "event_game_draw_page", getAnalyticDataLeaveMain());
        // Stops the marquee loop and the center image loop at their next tick, since they repost
        // themselves otherwise.
        isMarquee = false;
        fin_roulette1 = false;
        super.onDestroy();
    }

    /**
     * The prize type is chosen in order: a non-empty coupon code first, then a prize that needs a
     * phone number, then a normal prize. Each type uses its own artwork slots and callback. The
     * second slot's text is parsed as ResData JSON; a parse error is only logged and the dialog
     * opens without it.
     */
    private void showPrizeDialog() {
        LogUtil.v("Prize : "+new Gson().toJson(drawInfo.getData()));
        ActivityPicList cmsData = null;
        ActivityPicList cmsData2;
        if(!TextUtils.isEmpty(drawInfo.getData().getCdkeyCode())) {//優惠碼
            LogUtil.v("Coupon Prize");
            cmsData = getPicData("D", "30");
            cmsData2 = getPicData("D", "31");
            if (!TextUtils.isEmpty(cmsData2.getPicText())) {
                try {
                    ResData res = new Gson().fromJson(cmsData2.getPicText(), ResData.class);
                    prizeDialog.setCouponRes(res, drawInfo.getData().getCdkeyCode());
                } catch (Exception e){
                    LogUtil.v("Exception : "+e);
                }
            }
            prizeDialog.setEditShow(false);
            prizeDialog.setCallback(prizeClick);
        } else if(prizeExt != null && prizeExt.isNeedPhone) {//需要輸入電話
            LogUtil.v("Phone Prize");
            cmsData = getPicData("D", "20");
            cmsData2 = getPicData("D", "21");
            if (!TextUtils.isEmpty(cmsData2.getPicText())) {
                try {
                    ResData res = new Gson().fromJson(cmsData2.getPicText(), ResData.class);
                    prizeDialog.setEditRes(res);
                } catch (Exception e){
                    LogUtil.v("Exception : "+e);
                }
            }
            // The phone field is prefilled with the inherited account value, and sendClick
            // validates it on submit.
            prizeDialog.setEditText(account);
            prizeDialog.setCouponShow(false);
            prizeDialog.setCallback(sendClick);
        } else {
            LogUtil.v("normal Prize");
            cmsData = getPicData("D", "10");
            prizeDialog.setEditShow(false);//其他獎項
            prizeDialog.setCouponShow(false);
            prizeDialog.setCallback(prizeClick);
        }
        // The gift picture from the draw result replaces the slot's picture URL on the object
        // returned by getPicData before the dialog reads it.
        cmsData.setPicUrl(drawInfo.getData().getGiftPic());//獎項圖
        prizeDialog.setRes(cmsData, false);
        prizeDialog.show();
    }

    /**
     * Returns without action if the event dialog is already showing. An empty slot text falls back
     * to the got_it string.
     */
    private void showUploadPhoneSuccessDialog(){
        if(eventDialog.isShowing()){
            return;
        }
        LogUtil.v("");
        ActivityPicList cmsData = getPicData("D", "22");
        if(TextUtils.isEmpty(cmsData.getPicText())) {
            cmsData.setPicText(getResources().getString(com.welrirel.fxc.analytics.R.string.got_it));
        }
        eventDialog.setRes(cmsData);
        eventDialog.setButtonOneClick(imgQaClick);
        eventDialog.show();
    }

    private void showLoseDialog(){
        LogUtil.v("");
        ActivityPicList cmsData;
        // The draw does not lower playNumber in this class, so it still holds the count from the
        // last load. A value of 1 means this draw used the last play, so the dialog leads to
        // payment; above 1, it refreshes.
        if (playNumber > 1){
            cmsData = getPicData("D", "3");
            prizeDialog.setCallback(prizeClick);
        }else {
            cmsData = getPicData("D", "2");
            prizeDialog.setCallback(prizeBuyClick);
        }
        if(TextUtils.isEmpty(cmsData.getPicText())) {
            cmsData.setPicText(getResources().getString(com.welrirel.fxc.analytics.R.string.got_it));
        }
        prizeDialog.setRes(cmsData, false);//沒獎
        prizeDialog.setEditShow(false);
        prizeDialog.setCouponShow(false);
        prizeDialog.show();
    }

    /**
     * Shown when a draw is tried with no plays. Its button goes through prizeBuyClick to the
     * payment screen.
     */
    private void showNoPlayNumberDialog(){
        LogUtil.v("");
        ActivityPicList cmsData = getPicData("D", "1");
        if(TextUtils.isEmpty(cmsData.getPicText())) {
            cmsData.setPicText(getResources().getString(com.welrirel.fxc.analytics.R.string.got_it));
        }
        prizeDialog.setRes(cmsData, false);
        prizeDialog.setEditShow(false);
        prizeDialog.setCouponShow(false);
        prizeDialog.setCallback(prizeBuyClick);
        prizeDialog.show();
    }

    /**
     * Button one closes the dialog and the page; button two closes the dialog and returns focus to
     * the draw button.
     */
    private void showStayDialog(){
        LogUtil.v("");
        ActivityPicList cmsData = getPicData("D", "4");
        if(TextUtils.isEmpty(cmsData.getPicText())) {
            cmsData.setPicText(getResources().getString(com.welrirel.fxc.analytics.R.string.got_it));
        }
        eventDialog.setRes(cmsData);
        eventDialog.setButtonOneClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventDialog.cancel();
                finish();
            }
        });
        eventDialog.setButtonTwoClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventDialog.cancel();
                btnDraw.requestFocus();
            }
        });
        eventDialog.show();
    }
}
