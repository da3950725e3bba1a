/*
 * Runs a landscape quiz page that shows one question with up to four answer options, four styled
 * action buttons and an answer result image. Each time the page resumes, refreshPage covers the
 * screen with a spinning loading layer and calls the inherited isVip(). The base class then calls
 * back into playNumberOnSuccess, which checks the game state, may jump straight to the draw page,
 * and otherwise stores picture-list indices used for styling before it requests the guess topic.
 * guessTopicOnSuccess fills the options, or jumps to the draw page when a logged-in user has no
 * guesses left, and hides the loading layer. Picking an option shows the result, and clicking a
 * correct result opens the draw page.
 */
package com.welrirel.fxc.lotterystay;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.foxconn.lib.log.LogUtil;
import com.foxconn.lib.unit.ComponentContext;
import com.welrirel.fxc.analytics.Analytics;
import com.welrirel.fxc.analytics.log.FxcSharpInit;
import com.welrirel.fxc.analytics.logcat.LogcatHelper;
import com.welrirel.fxc.app_lotterystay.R;
import com.welrirel.fxc.lib.cms.api.parser.lottery.getDrawCardPlayNumber.PlayNumberInfo;
import com.welrirel.fxc.lib.cms.api.parser.lottery.getGuessTopic.GuessInfo;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Date;

import org.json.JSONObject;

/**
 * Holds the page state that the load callbacks, the click and focus listeners and the key handling
 * share; the picture indices are written in playNumberOnSuccess and read later by the focus
 * listeners and setBtn.
 */
public class LotteryMainActivity extends LotteryBaseActivity {
    TextView btnRecord, btnInformation, btnBuy, btnSee;
    ImageView imgRecord, imgInformation, imgBuy, imgSee;
    TextView qa1, qa2, qa3, qa4, qaTitle, txtLoading;
    ImageView loading2,result;
    ImageView layoutBg, activityTitle, activityImg, qaTitleImg, qa1Img, qa2Img, qa3Img, qa4Img;
    WallpaperManager wallpaperManager;
    /**
     * Stays true until the question title image loads; after that, guessTopicOnSuccess no longer
     * writes the question name into qaTitle, so the text cannot show over the image on later
     * reloads.
     */
    boolean setQaTitle = true;
    private SoundPool snd;
    private int hitOkSfx2;
    /**
     * Both are epoch milliseconds; enterTime is taken once in onCreate and leaveTime when the
     * leave analytics are built in onDestroy.
     */
    long enterTime = 0, leaveTime = 0;
    /**
     * Taken from the play-number response and sent unchanged in the leave analytics; they stay
     * empty if that response never arrives.
     */
    String Status = "", Message = "";
    long time = 0;
    /**
     * answer records whether the last picked option was correct and decides what a result click
     * does; finish stops onResume from reloading once a finish intent arrives; firstLoading keeps
     * the wallpaper behind the first loading screen; firstFocus lets the initial button styling
     * and focus run once per activity.
     */
    boolean getData = false, answer = false, firstLoading = true, finish = false, firstFocus = false;

    /**
     * Holds the current question, its options as one CRLF-separated string, and the correct answer
     * text that qaClick compares against.
     */
    QuestionItem questionItem = new QuestionItem();
    /**
     * Both spinners turn about their own centres; repeat count and duration are set just before
     * each start.
     */
    RotateAnimation rotateAnimation = new RotateAnimation(0, +360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    RotateAnimation rotateAnimation2 = new RotateAnimation(0, +360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    /**
     * Grows a focused button or option by 8% about its centre.
     */
    ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.08f, 1f, 1.08f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    /**
     * Indices into the first data entry's activity picture list, with N for the normal state and F
     * for the focused state; -1 means the picture was not found or not yet loaded.
     */
    int nBtnInfoN = -1, nBtnInfoF = -1, nBtnSeeN = -1, nBtnSeeF = -1, nBtnBuyN = -1, nBtnBuyF = -1, nBtnRecordN = -1, nBtnRecordF = -1;
    /**
     * Same indexing for the option colours (normal and focused) and for the right and wrong result
     * images.
     */
    int nQaN = -1, nQaF = -1, nReplyY = -1, nReplyN = -1;
    String[] option;
    /**
     * The option picked last, refocused when the result closes; the result becomes visible only in
     * qaClick, which sets this field first.
     */
    TextView qaClickView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks for landscape only when it is not already requested.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        LogUtil.v("onCreate :2.0.0035/2021-08-12 07:54");
        setContentView(R.layout.activity_lottery_main);

        // A "finish" extra closes the page at once, and init is skipped, so views and the sound
        // pool stay null for the rest of this instance's life.
        if (getIntent().getBooleanExtra("finish", false))
            finish();
        else {

            // The GameID extra replaces the inherited value only when it is non-empty; otherwise
            // that inherited value stays in use.
            String strGameId = getIntent().getStringExtra("GameID");
            if (!TextUtils.isEmpty(strGameId))
                GameID = strGameId;
            LogUtil.v("GameID = " + GameID);

            enterTime = new Date().getTime();
            ComponentContext.setContext(this);
            FxcSharpInit.getInstance().initAppConfig(this);
            LogcatHelper.init(this);

            // paramData carries the game id, token and site into the guess-topic request made by
            // playNumberOnSuccess.
            paramData.gameId = GameID;
            paramData.accesstoken = accessToken;
            paramData.site = site;

            init();

        }
    }

    /**
     * Sets the flag before finishing, because onResume follows a new intent and would otherwise
     * start a full reload on a closing page.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.v("onNewIntent ");
        if (intent.getBooleanExtra("finish", false)) {
            finish = true;
            finish();
        }

    }

    public void init() {
        btnRecord = (TextView) findViewById(R.id.btn_record);
        btnInformation = (TextView) findViewById(R.id.btn_information);
        btnBuy = (TextView) findViewById(R.id.btn_buy);
        btnSee = (TextView) findViewById(R.id.btn_see);
        imgRecord = (ImageView) findViewById(R.id.img_record);
        imgInformation = (ImageView) findViewById(R.id.img_information);
        imgBuy = (ImageView) findViewById(R.id.img_buy);
        imgSee = (ImageView) findViewById(R.id.img_see);
        qaTitle = (TextView) findViewById(R.id.qa_title);
        qa1 = (TextView) findViewById(R.id.qa_1);
        qa2 = (TextView) findViewById(R.id.qa_2);
        qa3 = (TextView) findViewById(R.id.qa_3);
        qa4 = (TextView) findViewById(R.id.qa_4);
        txtLoading = (TextView) findViewById(R.id.txt_loading);
        loading = (ImageView) findViewById(R.id.loading);
        loading2 = (ImageView) findViewById(R.id.loading2);
        result = (ImageView) findViewById(R.id.result) ;
        layoutLoading = (RelativeLayout) findViewById(R.id.layout_loading);
        layoutBg = (ImageView) findViewById(R.id.layout_bg);
        activityTitle = (ImageView) findViewById(R.id.activity_title);
        activityImg = (ImageView) findViewById(R.id.activity_img);
        qaTitleImg = (ImageView) findViewById(R.id.qa_title_img);
        qa1Img = (ImageView) findViewById(R.id.qa_1_img);
        qa2Img = (ImageView) findViewById(R.id.qa_2_img);
        qa3Img = (ImageView) findViewById(R.id.qa_3_img);
        qa4Img = (ImageView) findViewById(R.id.qa_4_img);
        // Both the page and the loading layer show the device wallpaper until refreshPage darkens
        // the loading layer on later loads.
        wallpaperManager = WallpaperManager.getInstance(this);
        layoutBg.setBackground(wallpaperManager.getDrawable());
        layoutLoading.setBackground(wallpaperManager.getDrawable());

        // Ten system-stream voices; the loaded sound is released in onDestroy.
        snd = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        hitOkSfx2 = snd.load(this, R.raw.win_sound_14_small, 0);


        // Each text button and its image twin share one listener, because setBtn hides the text
        // view whenever an image is shown, so the image then takes the clicks.
        btnRecord.setOnClickListener(recordClick);
        btnInformation.setOnClickListener(informationClick);
        btnBuy.setOnClickListener(buyClick);
        btnSee.setOnClickListener(seeClick);
        imgRecord.setOnClickListener(recordClick);
        imgInformation.setOnClickListener(informationClick);
        imgBuy.setOnClickListener(buyClick);
        imgSee.setOnClickListener(seeClick);
        qa1.setOnClickListener(qaClick);
        qa2.setOnClickListener(qaClick);
        qa3.setOnClickListener(qaClick);
        qa4.setOnClickListener(qaClick);
        result.setOnClickListener(resultClick);
        SetAnimation();

        btnRecord.setOnFocusChangeListener(btnFocus);
        btnInformation.setOnFocusChangeListener(btnFocus);
        btnBuy.setOnFocusChangeListener(btnFocus);
        btnSee.setOnFocusChangeListener(btnFocus);
        qa1.setOnFocusChangeListener(answerFocus);
        qa2.setOnFocusChangeListener(answerFocus);
        qa3.setOnFocusChangeListener(answerFocus);
        qa4.setOnFocusChangeListener(answerFocus);

        // The "redRain" preferences are emptied on every init; any failure is only printed.
        try {
            SharedPreferences mPrefs = getSharedPreferences("redRain", MODE_PRIVATE);
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.clear();
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The result image is cleared first, so the next result starts blank. A correct answer opens
     * the draw page with answer=true, and this page finishes only for logged-in users; a wrong
     * answer hides the result and returns focus to the picked option.
     */
    View.OnClickListener resultClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            result.setImageResource(com.welrirel.fxc.sharelib.R.color.transparent);
            if (answer) {
                Intent intentDraw = new Intent("com.welrirel.fxc.intent.action.LotteryDrawActivity");
                intentDraw.putExtra("GameID", GameID);
                intentDraw.putExtra("AccessToken", accessToken);
                intentDraw.putExtra("site", site);
                intentDraw.putExtra("isVip", isVip);
                intentDraw.putExtra("isLogin", login);
                intentDraw.putExtra("GuessID", questionItem.getGuessId());
                intentDraw.putExtra("focusPosition", "draw");
                intentDraw.putExtra("answer", true);
                intentDraw.putExtra("accountNumber", account);
                startActivity(intentDraw);
                if (login)
                    finish();
            } else {
                result.setVisibility(View.GONE);
                qaClickView.requestFocus();

            }
        }
    };

    /**
     * Clicks are ignored while the loading layer shows. Logged-in users open the record page;
     * others go to login, and the inherited needCheckToRecord flag is set.
     */
    View.OnClickListener recordClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (layoutLoading.getVisibility() == View.VISIBLE)
                return;


            if (login) {
                Analytics.onEvent(LotteryMainActivity.this, "event_game_button_click", getAnalyticClick(getString(R.string.btn_record), false));
                Intent intentRecord = new Intent("com.welrirel.fxc.intent.action.lotterystay.LotteryRecordActivity");
                intentRecord.putExtra("GameID", GameID);
                intentRecord.putExtra("AccessToken", accessToken);
                intentRecord.putExtra("site", site);
                intentRecord.putExtra("isLogin", login);
                startActivity(intentRecord);
            } else {
                gotoLogin();
                needCheckToRecord = true;

            }

        }
    };

    /**
     * Ignored while loading; otherwise opens the information page with only the game id.
     */
    View.OnClickListener informationClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (layoutLoading.getVisibility() == View.VISIBLE)
                return;
            Analytics.onEvent(LotteryMainActivity.this, "event_game_button_click", getAnalyticClick(getString(R.string.btn_infomation), false));
            Intent intentInformation = new Intent("com.welrirel.fxc.intent.action.lotterystay.LotteryInformationActivity");
            intentInformation.putExtra("GameID", GameID);
            startActivity(intentInformation);
        }
    };

    /**
     * Ignored while loading; opens the payment page, which is told the request came from VOD and
     * from this class's simple name.
     */
    View.OnClickListener buyClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.v("buyClick");
            if (layoutLoading.getVisibility() == View.VISIBLE)
                return;
            Analytics.onEvent(LotteryMainActivity.this, "event_game_button_click", getAnalyticClick(getString(R.string.btn_buy), true));

            Intent intentPayment = new Intent("com.foxconn.intent.action.paymentbase");
            intentPayment.putExtra("FROM", "VOD");
            intentPayment.putExtra("FronActivity", LotteryMainActivity.class.getSimpleName());
            startActivity(intentPayment);

        }
    };

    /**
     * Builds an intent from the focused "see" picture's text, taking what follows the first comma,
     * then splitting it into action and query. For example "x,some.ACTION?uuid=42&k=v" starts
     * action "some.ACTION" with FXC_EPGINFO=42 and k=v. Text without a comma, a "?" or an "=" in a
     * pair throws, and the exception is only printed.
     */
    View.OnClickListener seeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.v("seeClick");
            Analytics.onEvent(LotteryMainActivity.this, "event_game_button_click", getAnalyticClick(getString(R.string.btn_see), false));

            try {
                String realUrl = getPicData(nBtnSeeF).getPicText();
                String[] realUrls = realUrl.split(",")[1].split("\\?");
                String[] pairs = realUrls[1].split("&");

                Intent intent = new Intent(realUrls[0]);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                for (int i = 0; i < pairs.length; i++) {

                    // A uuid pair is renamed to FXC_EPGINFO by removing the "uuid=" text.
                    if (pairs[i].contains("uuid=")) {
                        intent.putExtra("FXC_EPGINFO", pairs[i].replace("uuid=", ""));
                    } else {
                        String[] pair = pairs[i].split("=");
                        intent.putExtra(pair[0], pair[1]);
                    }
                }

                startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Compares the clicked option's text with the stored answer; a null answer always counts as
     * wrong. The matching right or wrong image loads into the result only when its picture index
     * was found, and a failed load paints the result dark.
     */
    View.OnClickListener qaClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.v("qaClick");
            Analytics.onEvent(LotteryMainActivity.this, "event_game_button_click", getAnalyticClick(getString(R.string.btn_qa), false));

            qaClickView = (TextView) v;

            if (questionItem.getAnswer() != null && ((TextView) v).getText().equals(questionItem.getAnswer())) {
                if (((TextView) v).getText().equals(questionItem.getAnswer())) {
                    Analytics.onEvent(LotteryMainActivity.this, "event_game_button_click", getAnalyticClick(getString(R.string.btn_go_draw), false));
                    if (nReplyY != -1) {
                        Glide.with(LotteryMainActivity.this)
                                .load(getPicData(nReplyY).getPicUrl())
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        result.setImageResource(R.color.default_dark);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                })
                                .into(result);
                    }
                    // Set even when no right-answer image exists, so a result click still leads to
                    // the draw page.
                    answer = true;
                }
            } else {

                answer = false;
                if (nReplyN != -1) {
                    Glide.with(LotteryMainActivity.this)
                            .load(getPicData(nReplyN).getPicUrl())
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    result.setImageResource(R.color.default_dark);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(result);
                }
            }
            // The result is shown and takes focus whichever way the answer went, so the next OK
            // press goes to resultClick.
            result.setVisibility(View.VISIBLE);
            result.requestFocus();

        }
    };

    /**
     * On focus, each button gets its focused picture and scales up; on blur, it gets its normal
     * picture and the scale is removed. Views other than the four buttons only scale.
     */
    View.OnFocusChangeListener btnFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (v == btnInformation)
                    setBtn(btnInformation, imgInformation, nBtnInfoF, true);
                else if (v == btnSee)
                    setBtn(btnSee, imgSee, nBtnSeeF, true);
                else if (v == btnBuy)
                    setBtn(btnBuy, imgBuy, nBtnBuyF, true);
                else if (v == btnRecord)
                    setBtn(btnRecord, imgRecord, nBtnRecordF, true);
                v.startAnimation(scaleAnimation);
            } else {
                if (v == btnInformation)
                    setBtn(btnInformation, imgInformation, nBtnInfoN, false);
                else if (v == btnSee)
                    setBtn(btnSee, imgSee, nBtnSeeN, false);
                else if (v == btnBuy)
                    setBtn(btnBuy, imgBuy, nBtnBuyN, false);
                else if (v == btnRecord)
                    setBtn(btnRecord, imgRecord, nBtnRecordN, false);
                v.clearAnimation();
            }
        }
    };

    /**
     * Colours come from the focused or normal option pictures; any failure, such as a missing
     * index or an unparsable colour, falls back to the built-in option drawables.
     */
    View.OnFocusChangeListener answerFocus = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                try {
                    ((TextView) v).setTextColor(Color.parseColor(getPicData(nQaF).getTextColor()));
                    ((TextView) v).setBackgroundColor(Color.parseColor(getPicData(nQaF).getBgColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    v.setBackground(getResources().getDrawable(R.drawable.img_qa_answer_f));
                }
                v.startAnimation(scaleAnimation);
            } else {
                try {
                    ((TextView) v).setTextColor(Color.parseColor(getPicData(nQaN).getTextColor()));
                    ((TextView) v).setBackgroundColor(Color.parseColor(getPicData(nQaN).getBgColor()));
                } catch (Exception e) {
                    e.printStackTrace();
                    v.setBackground(getResources().getDrawable(R.drawable.img_qa_answer_n));
                }
                v.clearAnimation();
            }
        }
    };

    /**
     * The text view's background must be a GradientDrawable, because the cast runs outside the
     * try. A non-empty picture URL replaces the text with the image; otherwise the text shows with
     * the picture's colours. Any failure, such as index -1, paints a fixed focused or unfocused
     * colour.
     */
    @Override
    public void setBtn(TextView textView, ImageView imageView, int position, boolean focus) {
        GradientDrawable background = (GradientDrawable) textView.getBackground();
        try {
            if (getPicData(position).getPicUrl() != null && !getPicData(position).getPicUrl().equals("")) {

                Glide.with(this).load(getPicData(position).getPicUrl()).into(imageView);
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                background.setColor(Color.parseColor(getPicData(position).getBgColor()));
                textView.setTextColor(Color.parseColor(getPicData(position).getTextColor()));
            }
        } catch (Exception e) {
            LogUtil.v("not has btn data");
            if (focus)
                background.setColor(Color.parseColor(BTN_BG_FOCUS_COLOR));
            else
                background.setColor(Color.parseColor("#26ffffff"));
        }
    }



    /**
     * A non-OK status returns without touching the page. With a non-empty token, having played at
     * least as many guesses as allowed (for example 3 of 3) jumps to the draw page and finishes
     * this one.
     */
    @Override
    protected void guessTopicOnSuccess(GuessInfo guessInfo) {
        super.guessTopicOnSuccess(guessInfo);
        try {
            if (!guessInfo.getStatus().equalsIgnoreCase("OK")) {
                LogUtil.v("status not ok");
                return;
            }

            GuessNumber = guessInfo.getGuessNumber();
            GuessPlayed = guessInfo.getGuessPlayed();

            if (!TextUtils.isEmpty(accessToken)) {

                GuessNumber = guessInfo.getGuessNumber();
                GuessPlayed = guessInfo.getGuessPlayed();

                if (GuessNumber <= GuessPlayed) {
                    LogUtil.v("GuessNumber == GuessPlayed");


                    Intent intentDraw = new Intent("com.welrirel.fxc.intent.action.LotteryDrawActivity");
                    intentDraw.putExtra("GameID", GameID);
                    intentDraw.putExtra("AccessToken", accessToken);
                    intentDraw.putExtra("site", site);
                    intentDraw.putExtra("isVip", isVip);
                    intentDraw.putExtra("isLogin", login);
                    intentDraw.putExtra("GuessID", questionItem.getGuessId());
                    intentDraw.putExtra("answer", false);
                    intentDraw.putExtra("accountNumber", account);

                    // The draw page focuses its draw control when play count remains and its buy
                    // control when none does.
                    if (playNumber > 0) {
                        intentDraw.putExtra("focusPosition", "draw");
                    } else {
                        intentDraw.putExtra("focusPosition", "buy");
                    }
                    startActivity(intentDraw);

                    LogUtil.v("jump");
                    finish();
                    return;
                } else {
                    LogUtil.v("GuessNumber != GuessPlayed");
                }
            }

            questionItem.setGuessId(guessInfo.getGuessID());

            LogUtil.v("GuessID = " + questionItem.getGuessId());
            questionItem.setName(guessInfo.getName());
            questionItem.setOption(guessInfo.getOption());
            questionItem.setAnswer(guessInfo.getAnswer());
            if (setQaTitle)
                qaTitle.setText(questionItem.getName());
            // Options are CRLF-separated; qa1 always takes the first line, and qa2 to qa4 are
            // shown and made focusable only for the lines that exist. For example, "Red\r\nBlue"
            // fills qa1 and qa2 and leaves qa3 and qa4 as they were.
            option = questionItem.getOption().split("\r\n");
            qa1.setText(option[0]);

            int optionNumber = option.length;


            if (optionNumber > 1) {
                qa2.setVisibility(View.VISIBLE);
                qa2.setText(option[1]);
                qa2.setFocusable(true);
            }

            if (optionNumber > 2) {
                qa3.setVisibility(View.VISIBLE);
                qa3.setText(option[2]);
                qa3.setFocusable(true);
            }

            if (optionNumber > 3) {
                qa4.setVisibility(View.VISIBLE);
                qa4.setText(option[3]);
                qa4.setFocusable(true);
            }


            // The buttons get their normal-state pictures, A/2, A/4, A/6 and A/8, through the
            // inherited setBtn overload, and focus starts on the see button, but only on the first
            // successful load.
            if (!firstFocus) {
                firstFocus = true;
                setBtn(btnInformation, imgInformation, "A", 2, false);
                setBtn(btnSee, imgSee, "A", 4, false);
                setBtn(btnBuy, imgBuy, "A", 6, false);
                setBtn(btnRecord, imgRecord, "A", 8, false);
                btnSee.requestFocus();
            }


            // The loading layer is hidden only here and on a non-OK play-number status, so until
            // then the directional keys stay blocked.
            loading.clearAnimation();
            layoutLoading.setVisibility(View.GONE);

        } catch (Exception e) {
            LogUtil.v("getAPI_GuessTopic onSuccess error");
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Reads the stored playNumberInfo. A non-OK status hides the loading layer, shows the busy
     * dialog and skips the guess-topic request. In game states "1" and "2", picture B/0 with text
     * "0" jumps straight to the draw page. Other game states skip all the styling but still
     * request the question.
     */
    @Override
    protected void playNumberOnSuccess(PlayNumberInfo info) {
        super.playNumberOnSuccess(info);
        try {
            Status = playNumberInfo.getStatus();
            if (!Status.equalsIgnoreCase("OK")) {
                loading.clearAnimation();
                layoutLoading.setVisibility(View.GONE);
                showBusyDialog();
            } else {
                Message = playNumberInfo.getMessage();

                int index = 0;
                GameState = playNumberInfo.getData().get(index).getGameState();
                if (GameState.equals("1") || GameState.equals("2")) {
                    if (getPicData("B", "0").getPicText().equals("0")) {
                        LogUtil.v("jump to LotteryDrawActivity");
                        Intent intentDraw = new Intent("com.welrirel.fxc.intent.action.LotteryDrawActivity");
                        intentDraw.putExtra("GameID", GameID);
                        intentDraw.putExtra("AccessToken", accessToken);
                        intentDraw.putExtra("site", site);
                        intentDraw.putExtra("isVip", isVip);
                        intentDraw.putExtra("isLogin", login);
                        intentDraw.putExtra("GuessID", questionItem.getGuessId());
                        intentDraw.putExtra("focusPosition", "draw");
                        intentDraw.putExtra("answer", false);
                        intentDraw.putExtra("accountNumber", account);
                        startActivity(intentDraw);
                        finish();
                        return;
                    }

                    // The background and the button picture indices come from page "A", with even
                    // numbers for the normal state and odd numbers for the focused state.
                    setImg(layoutBg, "A", "1");
                    nBtnInfoN = activityPicNumber("A", "2");
                    nBtnInfoF = activityPicNumber("A", "3");
                    nBtnSeeN = activityPicNumber("A", "4");
                    nBtnSeeF = activityPicNumber("A", "5");
                    nBtnBuyN = activityPicNumber("A", "6");
                    nBtnBuyF = activityPicNumber("A", "7");
                    nBtnRecordN = activityPicNumber("A", "8");
                    nBtnRecordF = activityPicNumber("A", "9");


                    // index is reused for each lookup, and each picture is loaded only when it was
                    // found.
                    index = activityPicNumber("B", "1");
                    if (index != -1)
                        Glide.with(this).load(playNumberInfo.getData().get(0).getActivityPicList().get(index).getPicUrl()).into(activityTitle);

                    index = activityPicNumber("B", "2");
                    if (index != -1) {
                        Glide.with(this)
                                .load(playNumberInfo.getData().get(0).getActivityPicList().get(index).getPicUrl())
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        loading2.clearAnimation();
                                        loading2.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                        loading2.clearAnimation();
                                        loading2.setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .into(activityImg);
                        // The second spinner covers the activity image while it loads; both load
                        // callbacks stop and hide it, so it never keeps spinning after the load
                        // ends.
                        loading2.setVisibility(View.VISIBLE);
                        rotateAnimation2.setRepeatCount(Animation.INFINITE);
                        rotateAnimation2.setDuration(1000);
                        loading2.startAnimation(rotateAnimation2);

                    }


                    index = activityPicNumber("B", "3");
                    if (index != -1)
                        Glide.with(this).load(playNumberInfo.getData().get(0).getActivityPicList().get(index).getPicUrl()).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Once the title image arrives, the text title is blanked and
                                // guessTopicOnSuccess stops writing it.
                                setQaTitle = false;
                                qaTitle.setText("");

                                return false;
                            }
                        }).into(qaTitleImg);

                    nQaN = activityPicNumber("B", "4");
                    nQaF = activityPicNumber("B", "5");
                    nReplyY = activityPicNumber("B", "6");
                    nReplyN = activityPicNumber("B", "7");


                }

                // The guess topic is requested only after the picture indices are set, so
                // guessTopicOnSuccess styles the buttons and options with them.
                getItems2(apiResponseGuessTopic, false, GET_API_GUESS_TOPIC, paramData);
            }

        } catch (Exception e) {
            // Parse failures, such as empty data or a missing B/0 picture, go to the inherited
            // error handler.
            LogUtil.v("playNumber parser error");
            onSuccessError(e);
        }
    }

    /**
     * Returns true only when a connectivity manager exists and its active network is connected; a
     * missing manager or no active network gives false.
     */
    @Override
    public boolean checkNetwork() {
        ConnectivityManager conMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr != null && conMgr.getActiveNetworkInfo() != null) {
            if (conMgr.getActiveNetworkInfo().isConnected())
                return true;
            else
                return false;
        } else
            return false;
    }

    /**
     * Linear search of the first data entry's picture list for the first entry whose page code and
     * picture number both match. For example, with entries [A/1, A/2], ("A","2") returns 1. No
     * match, or any exception such as missing data, returns -1.
     */
    public int activityPicNumber(String pageCode, String picNo) {
        try {
            for (int i = 0; i < playNumberInfo.getData().get(0).getActivityPicList().size(); i++)
                if (playNumberInfo.getData().get(0).getActivityPicList().get(i).getPageCode().equals(pageCode) && playNumberInfo.getData().get(0).getActivityPicList().get(i).getPicNo().equals(picNo))
                    return i;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * leaveTime is stamped when this runs; the object also carries the entry time, the play-number
     * status and message, and playNumber. It returns null if building the JSON throws.
     */
    private JSONObject getAnalyticdataLeaveMain() {
        JSONObject object;
        try {

            leaveTime = new Date().getTime();

            object = new JSONObject();
            object.put("GameID", GameID);
            object.put("EnterTime", enterTime);
            object.put("LeaveTime", leaveTime);
            object.put("Status", Status);
            object.put("Message", Message);
            object.put("PlayNumber", playNumber);
            return object;
        } catch (Exception e) {
            LogUtil.v("getAnalyticData error");
            e.printStackTrace();

        }

        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back acts as the key comes up, once per press. Back on a visible result refocuses
            // the option and reloads the page, which hides the result. Otherwise Back asks whether
            // to stay. Back never reaches the default handling.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return true;
            }
            if (result.getVisibility() == View.VISIBLE) {
                result.setImageResource(com.welrirel.fxc.sharelib.R.color.transparent);
                qaClickView.requestFocus();
                refreshPage();
            } else {
                showStayDialog();
            }
            // While the loading layer shows, the four directional keys are consumed so focus
            // cannot move behind it.
            return true;
        } else if (layoutLoading.getVisibility() == View.VISIBLE && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT ||
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN))
            return true;
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                event.getAction();
            default:
                break;
        }


        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The page reloads on every resume, including a return from the record, draw or payment pages,
     * unless a finish intent has arrived.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.v("onResume");
        if (!finish)
            refreshPage();

    }


    /**
     * isVip is reset to empty before the inherited isVip() call starts the reload chain. Only the
     * first load keeps the wallpaper behind the spinner; later loads use a dark background. Any
     * visible result is hidden.
     */
    @Override
    public void refreshPage() {

        isVip = "";
        if (!firstLoading)
            layoutLoading.setBackgroundResource(R.color.default_dark);
        layoutLoading.setVisibility(View.VISIBLE);
        loading.setVisibility(View.VISIBLE);
        txtLoading.setVisibility(View.VISIBLE);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(1000);
        loading.startAnimation(rotateAnimation);
        result.setVisibility(View.GONE);
        firstLoading = false;
        getData = false;

        isVip();

    }

    /**
     * The scale runs for 10 ms and stays applied because of fillAfter until clearAnimation runs on
     * blur.
     */
    private void SetAnimation() {
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setDuration(10);
    }


    @Override
    protected void onStop() {
        LogUtil.v("onStop");
        super.onStop();

    }

    /**
     * The leave analytics are sent even when the page closed at once from a finish extra.
     */
    @Override
    protected void onDestroy() {
        LogUtil.v("onDestroy");
        Analytics.onEvent(this, "event_game_main_page", getAnalyticdataLeaveMain());
        // No sound pool exists when a "finish" extra closed the page before init.
        if (snd != null)
            snd.release();
        super.onDestroy();
    }


    /**
     * The dialog uses picture D/4: button one closes the page, and button two closes the dialog
     * and returns focus to the see image.
     */
    private void showStayDialog() {
        eventDialog.setRes(getPicData("D", "4"));
        eventDialog.setButtonOneClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        eventDialog.setButtonTwoClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventDialog.cancel();
                imgSee.requestFocus();
            }
        });
        eventDialog.show();
    }


}
