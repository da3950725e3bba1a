/*
 * Serves as the shared base for lottery screens: it loads the signed-in account, decides which
 * lottery request or screen comes next, and turns server-supplied picture and text entries into
 * buttons and images. isVip() fetches the local account asynchronously and hands it to
 * UpdateAccountStatus on the UI thread. That method sets the login fields and then opens the
 * record screen, requests the guess topic or requests play-number data. Each ApiResponse field
 * passes its success result to an empty protected hook a subclass can override, and sends onError
 * and onParamError to OnError and the busy dialog. The static playNumberInfo saved by
 * playNumberOnSuccess backs every picture lookup, so lookups return empty entries until it
 * arrives.
 */
package com.welrirel.fxc.lotterystay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.foxconn.lib.log.FxcToast;
import com.foxconn.lib.log.LogUtil;
import com.foxconn.lib.util.ViewTools;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fxc.analytics.R;
import com.welrirel.fxc.api.login.api.Account;
import com.welrirel.fxc.api.login.api.AccountDB;
import com.welrirel.fxc.api.login.api.callback.IGetLocalAccountDataCallBack;
import com.welrirel.fxc.lib.cms.api.callback.ApiResponse;
import com.welrirel.fxc.lib.cms.api.parser.LotteryParamData;
import com.welrirel.fxc.lib.cms.api.parser.dialog.ResData;
import com.welrirel.fxc.lib.cms.api.parser.intent.BundleItem;
import com.welrirel.fxc.lib.cms.api.parser.intent.RunApp;
import com.welrirel.fxc.lib.cms.api.parser.lottery.dailySign.DailySignInfo;
import com.welrirel.fxc.lib.cms.api.parser.lottery.drawAward.DrawInfo;
import com.welrirel.fxc.lib.cms.api.parser.lottery.getActivityResult.ActivityResultInfo;
import com.welrirel.fxc.lib.cms.api.parser.lottery.getCardExchangeResult.ExchangeResultInfo;
import com.welrirel.fxc.lib.cms.api.parser.lottery.getDrawCardPlayNumber.ActivityPicList;
import com.welrirel.fxc.lib.cms.api.parser.lottery.getDrawCardPlayNumber.Datum;
import com.welrirel.fxc.lib.cms.api.parser.lottery.getDrawCardPlayNumber.PlayNumberInfo;
import com.welrirel.fxc.lib.cms.api.parser.lottery.getExchangeGift.ExchangeInfo;
import com.welrirel.fxc.lib.cms.api.parser.lottery.getGuessTopic.GuessInfo;
import com.welrirel.fxc.lib.cms.api.parser.lottery.makeCardExchange.MakeExchangeInfo;
import com.welrirel.fxc.lib.cms.api.parser.lottery.rollingDice.RollingDice;
import com.welrirel.fxc.lib.cms.api.parser.lottery.signActivity.SignActivityInfo;
import com.welrirel.fxc.lib.cms.api.parser.lottery.updateResult.UpdateResultInfo;
import com.welrirel.fxc.lib.cms.api.parser.lottery.uploadGuessResult.GuessResultInfo;
import com.welrirel.fxc.lotterystay.dialog.EventDialog;
import com.tencent.bugly.crashreport.CrashReport;

import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LotteryBaseActivity extends BaseActivity {

    /**
     * CLASS_NAME is a fixed string rather than the runtime class name, so gotoLogin and
     * intentForward report "LotteryBaseActivity" as the origin even when a subclass calls them.
     */
    protected static final String CLASS_NAME = "LotteryBaseActivity";
    protected static final String PLUGIN_NAME = "FxcRePluginLotteryStay";

    static final String BTN_TEXT_COLOR = "#80ffffff";
    static final String BTN_TEXT_FOCUS_COLOR = "#ffffff";
    static final String BTN_BG_COLOR = "#646464";
    static final String BTN_BG_FOCUS_COLOR = "#4181f0";

    public static final String TASK_RETURN_FOCUS = "TASK_RETURN_FOCUS";
    public static final String DICE_RETURN_FOCUS = "DICE_RETURN_FOCUS";

    /**
     * Task URLs take the form action?key=value&key=value. gotoLogin appends CLASS_NAME, so the
     * last pair reads FromActivity=LotteryBaseActivity. gotoTask splits this form back into an
     * intent action and string extras.
     */
    public static final String INTENT_GOTO_LOGIN = "com.foxconn.intent.action.FXC_ACCOUNTMANUALLOGIN?dlg_login=true&FromActivity=";
    public static final String INTENT_GOTO_PAYMENT = "com.foxconn.intent.action.paymentbase?FROM=VOD&FronActivity=";
    /**
     * isVip holds "1" or "0" once UpdateAccountStatus has run and stays "" before that. It is sent
     * to the server through paramData.isVip.
     */
    String isVip = "";
    String GameID = "39";
    String site = "";
    /**
     * Static, so a value fetched by one lottery screen stays visible to every instance of this
     * class and its subclasses until the next playNumberOnSuccess replaces it. The lookups read
     * only the first Datum of it.
     */
    static PlayNumberInfo playNumberInfo;
    DrawInfo drawInfo;
    boolean login = false;
    String account = "";
    String accessToken = "";
    int playNumber = 0;
    int keyNumber = 0;
    String GameState = "";
    int GuessNumber = -1;
    int GuessPlayed = -1;
    int hasExchange = 0;
    int Type = 0;

    String GiftPic = "";
    String GiftQrcode = "";
    String GiftName = "";
    String GiftReceive = "";
    int Code = 0;
    String PlayID = "";

    boolean needCheckToRecord = false;
    boolean needCheckToTask = false;
    boolean hasShowLotteryHint4 = false;
    boolean hasShowLotteryHintAll = false;
    boolean needReportAnswer = false;

    long enterTime = 0;
    long leaveTime = 0;
    long PlayTime = 0;
    String Status = "";
    String Message = "";

    EventDialog eventDialog;
    /**
     * Both animations scale from 100% to 108% around the view centre, with the pivot at 0.5 of the
     * view's own size on each axis. Two instances let two views run the effect without sharing one
     * Animation's state.
     */
    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.08f, 1.0f, 1.08f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.0f, 1.08f, 1.0f, 1.08f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    /**
     * A single paramData is reused for every request. Fields set for one call (gameId, site,
     * isVip) stay in place for later calls that update only accesstoken, as the guess-topic branch
     * in UpdateAccountStatus does.
     */
    protected LotteryParamData paramData = new LotteryParamData();
    public LotteryParamData getParamData(){return paramData;}

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // site is read from BaseActivity first. It is later copied into paramData and into the
        // record-screen intent.
        site = getSite();
        // Crash reporting is set up with a fixed app version and package name, so reports from
        // every subclass are filed under those values.
        strategy = new CrashReport.UserStrategy(this);
        strategy.setAppVersion("2.0.0035");
        strategy.setAppPackageName("com.welrirel.fxc.lotteryplugin");
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);
        CrashReport.startCrashReport();

        // eventDialog must exist before any API error arrives, because OnError and onSuccessError
        // both go through showBusyDialog, which dereferences it.
        eventDialog = new EventDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void refreshPage(){}

    /**
     * Both callbacks post their work through runOnUiThread because UpdateAccountStatus changes
     * views and starts activities. A lookup error is handled like a signed-out user by passing
     * null.
     */
    public void isVip(){
        Account.getInstance().asyncGetLocalAccountData(this, new IGetLocalAccountDataCallBack() {
            @Override
            public void onAccountDataPrepared(final AccountDB accountDB) {
                LogUtil.d("GetLocalAccountData success!");
                LotteryBaseActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UpdateAccountStatus(accountDB);
                    }
                });
            }

            @Override
            public void onError(String error) {
                LogUtil.d("GetLocalAccountData fail = " + error);
                LotteryBaseActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UpdateAccountStatus(null);
                    }
                });
            }
        });
    }

    /**
     * Works in two phases: it derives the account fields from accountDB, then chooses one request
     * or navigation from the pending flags. A null accountDB, or one with an empty account, counts
     * as signed out: isVip "0", login false, accessToken null and both hint flags false.
     */
    private void UpdateAccountStatus(AccountDB accountDB) {
        if (accountDB != null && !TextUtils.isEmpty(accountDB.getAccount())) {
            LogUtil.v("accountDB : " + accountDB.getAccount());
            LogUtil.v("getVIPDeviceStatus : " + accountDB.getVIPDeviceStatus());
            LogUtil.v("getVIPAccountStatus : " + accountDB.getVIPAccountStatus());

            // Device status is checked first, and account status only when the device is not VIP.
            // Any non-null value other than "0" counts, so device "0" with account "2" gives isVip
            // "1", while two nulls give "0".
            if (accountDB.getVIPDeviceStatus() != null && !accountDB.getVIPDeviceStatus().equals("0")) {
                LogUtil.v("==> Is Device VIP Right");
                isVip = "1";
            } else if (accountDB.getVIPAccountStatus() != null && !accountDB.getVIPAccountStatus().equals("0")) {
                LogUtil.v("==> Is Account VIP Right");
                isVip = "1";
            } else {
                isVip = "0";
            }

            login = true;
            accessToken = accountDB.getAccessToken();
            account = accountDB.getAccount();
            
            // Both flags come from the same "lottery" file under different keys.
            SharedPreferences sharedPreferences4 = getSharedPreferences("lottery", MODE_PRIVATE);
            // Each flag is a plain substring test on one stored string. If the saved value holds
            // "user12", the account "user1" also reads as having seen the hint.
            hasShowLotteryHint4 = sharedPreferences4.getString("lotteryHint4", "").contains(account);
            SharedPreferences sharedPreferencesAll = getSharedPreferences("lottery", MODE_PRIVATE);
            hasShowLotteryHintAll = sharedPreferencesAll.getString("lotteryHintAll", "").contains(account);

            LogUtil.v("isVip = " + isVip);
            LogUtil.v("hasShowLotteryHint4 = " + hasShowLotteryHint4);
            LogUtil.v("hasShowLotteryHintAll = " + hasShowLotteryHintAll);

            // Ties later crash reports to this account.
            CrashReport.setUserId(accountDB.getAccount());
        } else {
            isVip = "0";
            login = false;
            accessToken = null;
            hasShowLotteryHint4 = false;
            hasShowLotteryHintAll = false;
        }
        // The network check comes after the account fields are stored, so the login state is
        // updated even offline. Offline, the spinner is stopped and hidden, a toast is shown, and
        // no request or navigation happens.
        if (!checkNetwork()) {
            loading.clearAnimation();
            layoutLoading.setVisibility(View.GONE);
            FxcToast.makeText(this, getResources().getString(R.string.Error_Msg_JSONException), false).show();
            return;
        }

        LogUtil.v("login = " + login);
        LogUtil.v("needCheckToRecord = " + needCheckToRecord);
        LogUtil.v("needCheckToTask = " + needCheckToTask);
        // Priority order: a pending record-screen visit first, then a pending guess-answer report,
        // then the default play-number fetch. Only needCheckToRecord is cleared here, so a set
        // needReportAnswer takes its branch again on each later call while login is true. When
        // signed out, the default fetch runs with a null accesstoken.
        if (needCheckToRecord && login) {
            needCheckToRecord = false;
            Intent intent = new Intent("com.welrirel.fxc.intent.action.LotteryRecordActivity");
            intent.putExtra("GameID", GameID);
            intent.putExtra("page", "bless");
            intent.putExtra("AccessToken", accessToken);
            intent.putExtra("site", site);
            intent.putExtra("isLogin", login);
            startActivity(intent);
        }else if(needReportAnswer && login){
            // Only the token is refreshed for the guess-topic request. gameId, site and isVip keep
            // whatever an earlier request left in paramData, or the LotteryParamData defaults on a
            // first call.
            paramData.accesstoken = accessToken;
            getItems2(apiResponseGuessTopic, false, GET_API_GUESS_TOPIC, paramData);
        } else {
            paramData.gameId = GameID;
            paramData.accesstoken = accessToken;
            paramData.isVip = isVip;
            paramData.site = site;
            getItems2(apiResponse, false, GET_API_PLAY_NUMBER, paramData);
        }
    }

    /**
     * The shared failure path for every ApiResponse field's onError and onParamError. It stops the
     * spinner and shows the busy dialog, whose button closes the activity. onNoResult and onBusy
     * only log and never reach here.
     */
    protected void OnError() {
        LogUtil.v("set integration 0");
        loading.clearAnimation();
        layoutLoading.setVisibility(View.GONE);
        showBusyDialog();
    }

    /**
     * Works like OnError, but for an exception raised while handling a successful response. It
     * also sends the exception to crash reporting as a caught exception.
     */
    protected void onSuccessError(Exception e) {
        e.printStackTrace();
        LogUtil.v("set integration 0");
        loading.clearAnimation();
        layoutLoading.setVisibility(View.GONE);
        showBusyDialog();
        CrashReport.postCatchedException(e);
    }

    @Override
    public boolean checkNetwork() {
        // Returns false when the service or the active network is missing; otherwise returns
        // whether the active network is connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager == null || connectivityManager.getActiveNetworkInfo() == null) {
            return false;
        }
        return connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    public boolean isNumeric(String str) {
        // The pattern allows zero or more ASCII digits and must match the whole string. "123" and
        // "" both return true, "-1" and "1.5" return false, and a null argument throws
        // NullPointerException from the matcher.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Every ApiResponse field follows one template: onSuccess passes the data to a protected hook
     * that is empty here, onError and onParamError fall back to OnError, and the other callbacks
     * only log. This field passes draw results to lotteryDrawAwardOnSuccess.
     */
    protected ApiResponse<DrawInfo> apiResponseDraw = new ApiResponse<DrawInfo>() {
        @Override
        public void onStart() {
            LogUtil.v("apiResponse.onStart");
        }

        @Override
        public void onLoading() {
            LogUtil.v("apiResponse.onLoading");
        }

        @Override
        public void onSuccess(DrawInfo data) {
            LogUtil.v("apiResponse.onSuccess");
            lotteryDrawAwardOnSuccess(data);
        }

        @Override
        public void onNoResult() {
            LogUtil.v("apiResponse.onNoResult");
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.v("apiResponse.onError");
            e.printStackTrace();
            OnError();
        }

        @Override
        public void onParamError() {
            LogUtil.d("apiResponseCreator.onParamError");
            OnError();
        }

        @Override
        public void onBusy() {
            LogUtil.v("apiResponse.onBusy");
        }

        @Override
        public void onFinally() {
            LogUtil.v("apiResponse.onFinally");
        }

        @Override
        public void onComplete() {
            LogUtil.v("apiResponse.onComplete");
        }
    };

    protected void lotteryDrawAwardOnSuccess(DrawInfo data) {

    }

    /**
     * Differs from apiResponseDraw by logging the data and by calling
     * lotteryDrawAwardCardOnComplete from onComplete, which gives a subclass a second hook besides
     * the success one.
     */
    protected ApiResponse<DrawInfo> apiResponseDrawAwardCard = new ApiResponse<DrawInfo>() {
        @Override
        public void onStart() {
            LogUtil.v("apiResponse.onStart");
        }

        @Override
        public void onLoading() {
            LogUtil.v("apiResponse.onLoading");
        }

        @Override
        public void onSuccess(DrawInfo data) {
            LogUtil.v("apiResponse.onSuccess");
            LogUtil.v(data.toString());
            lotteryDrawAwardCardOnSuccess(data);
        }

        @Override
        public void onNoResult() {
            LogUtil.v("apiResponse.onNoResult");
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.v("apiResponse.onError");
            e.printStackTrace();
            OnError();
        }

        @Override
        public void onParamError() {
            LogUtil.d("apiResponseCreator.onParamError");
            OnError();
        }

        @Override
        public void onBusy() {
            LogUtil.v("apiResponse.onBusy");
        }

        @Override
        public void onFinally() {
            LogUtil.v("apiResponse.onFinally");
        }

        @Override
        public void onComplete() {
            LogUtil.v("apiResponse.onComplete");
            lotteryDrawAwardCardOnComplete();
        }
    };

    protected void lotteryDrawAwardCardOnSuccess(DrawInfo data) {
    }
    protected void lotteryDrawAwardCardOnComplete() {}

    protected ApiResponse<GuessInfo> apiResponseGuessTopic = new ApiResponse<GuessInfo>() {
        @Override
        public void onStart() {
            LogUtil.v("apiResponse.onStart");
        }

        @Override
        public void onLoading() {
            LogUtil.v("apiResponse.onLoading");
        }

        @Override
        public void onSuccess(GuessInfo data) {
            LogUtil.v("apiResponse.onSuccess");
            LogUtil.v(data.toString());
            guessTopicOnSuccess(data);
        }

        @Override
        public void onNoResult() {
            LogUtil.v("apiResponse.onNoResult");
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.v("apiResponse.onError");
            e.printStackTrace();
            OnError();
        }

        @Override
        public void onParamError() {
            LogUtil.d("apiResponseCreator.onParamError");
            OnError();
        }

        @Override
        public void onBusy() {
            LogUtil.v("apiResponse.onBusy");
        }

        @Override
        public void onFinally() {
            LogUtil.v("apiResponse.onFinally");
        }

        @Override
        public void onComplete() {
            LogUtil.v("apiResponse.onComplete");
        }
    };

    protected void guessTopicOnSuccess(GuessInfo data) {
    }

    protected ApiResponse<UpdateResultInfo> apiResponseUpdateResult = new ApiResponse<UpdateResultInfo>() {
        @Override
        public void onStart() {
            LogUtil.v("apiResponse.onStart");
        }

        @Override
        public void onLoading() {
            LogUtil.v("apiResponse.onLoading");
        }

        @Override
        public void onSuccess(UpdateResultInfo data) {
            LogUtil.v("apiResponse.onSuccess");
            LogUtil.v(data.toString());
            // The UpdateResultInfo payload is only logged. updateResultOnSuccess takes no
            // argument, so this hook cannot read the response.
            updateResultOnSuccess();
        }

        @Override
        public void onNoResult() {
            LogUtil.v("apiResponse.onNoResult");
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.v("apiResponse.onError");
            e.printStackTrace();
            OnError();
        }

        @Override
        public void onParamError() {
            LogUtil.d("apiResponseCreator.onParamError");
            OnError();
        }

        @Override
        public void onBusy() {
            LogUtil.v("apiResponse.onBusy");
        }

        @Override
        public void onFinally() {
            LogUtil.v("apiResponse.onFinally");
        }

        @Override
        public void onComplete() {
            LogUtil.v("apiResponse.onComplete");
        }
    };

    protected void updateResultOnSuccess() {
    }

    protected ApiResponse<DailySignInfo> apiResponseDailySign = new ApiResponse<DailySignInfo>() {
        @Override
        public void onStart() {
            LogUtil.v("apiResponse.onStart");
        }

        @Override
        public void onLoading() {
            LogUtil.v("apiResponse.onLoading");
        }

        @Override
        public void onSuccess(DailySignInfo data) {
            LogUtil.v("apiResponse.onSuccess");
            LogUtil.v(data.toString());
            queryDailySignOnSuccess(data);
        }

        @Override
        public void onNoResult() {
            LogUtil.v("apiResponse.onNoResult");
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.v("apiResponse.onError");
            e.printStackTrace();
            OnError();
        }

        @Override
        public void onParamError() {
            LogUtil.d("apiResponseCreator.onParamError");
            OnError();
        }

        @Override
        public void onBusy() {
            LogUtil.v("apiResponse.onBusy");
        }

        @Override
        public void onFinally() {
            LogUtil.v("apiResponse.onFinally");
        }

        @Override
        public void onComplete() {
            LogUtil.v("apiResponse.onComplete");
        }
    };

    protected void queryDailySignOnSuccess(DailySignInfo data) {
    }

    /**
     * Unlike the other handlers, this one feeds base-class state: its hook playNumberOnSuccess
     * stores the static playNumberInfo that every picture lookup reads.
     */
    protected ApiResponse<PlayNumberInfo> apiResponse = new ApiResponse<PlayNumberInfo>() {
        @Override
        public void onStart() {
            LogUtil.v("apiResponse.onStart");
        }

        @Override
        public void onLoading() {
            LogUtil.v("apiResponse.onLoading");
        }

        @Override
        public void onSuccess(PlayNumberInfo data) {
            LogUtil.v("apiResponse.onSuccess");
            playNumberOnSuccess(data);
        }

        @Override
        public void onNoResult() {
            LogUtil.v("apiResponse.onNoResult");
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.v("apiResponse.onError");
            e.printStackTrace();
            OnError();
        }

        @Override
        public void onParamError() {
            LogUtil.d("apiResponseCreator.onParamError");
            OnError();
        }

        @Override
        public void onBusy() {
            LogUtil.v("apiResponse.onBusy");
        }

        @Override
        public void onFinally() {
            LogUtil.v("apiResponse.onFinally");
        }

        @Override
        public void onComplete() {
            LogUtil.v("apiResponse.onComplete");
        }
    };

    /**
     * A subclass that overrides this must call super. Otherwise playNumberInfo stays null or
     * stale, and getPicData keeps returning empty or outdated entries.
     */
    protected void playNumberOnSuccess(PlayNumberInfo data) {
        playNumberInfo = data;
    }

    protected ApiResponse<ExchangeInfo> apiResponseExchangeGift = new ApiResponse<ExchangeInfo>() {
        @Override
        public void onStart() {
            LogUtil.v("apiResponse.onStart");
        }

        @Override
        public void onLoading() {
            LogUtil.v("apiResponse.onLoading");
        }

        @Override
        public void onSuccess(ExchangeInfo data) {
            LogUtil.v("apiResponse.onSuccess");
            exchangeGiftOnSuccess(data);
        }

        @Override
        public void onNoResult() {
            LogUtil.v("apiResponse.onNoResult");
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.v("apiResponse.onError");
            e.printStackTrace();
            OnError();
        }

        @Override
        public void onParamError() {
            LogUtil.d("apiResponseCreator.onParamError");
            OnError();
        }

        @Override
        public void onBusy() {
            LogUtil.v("apiResponse.onBusy");
        }

        @Override
        public void onFinally() {
            LogUtil.v("apiResponse.onFinally");
        }

        @Override
        public void onComplete() {
            LogUtil.v("apiResponse.onComplete");
        }
    };

    protected void exchangeGiftOnSuccess(ExchangeInfo data) {
    }

    protected ApiResponse<MakeExchangeInfo> apiResponseMakeCardExchange = new ApiResponse<MakeExchangeInfo>() {
        @Override
        public void onStart() {
            LogUtil.v("apiResponse.onStart");
        }

        @Override
        public void onLoading() {
            LogUtil.v("apiResponse.onLoading");
        }

        @Override
        public void onSuccess(MakeExchangeInfo data) {
            LogUtil.v("apiResponse.onSuccess");
            makeCardExchangeOnSuccess(data);
        }

        @Override
        public void onNoResult() {
            LogUtil.v("apiResponse.onNoResult");
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.v("apiResponse.onError");
            e.printStackTrace();
            OnError();
        }

        @Override
        public void onParamError() {
            LogUtil.d("apiResponseCreator.onParamError");
            OnError();
        }

        @Override
        public void onBusy() {
            LogUtil.v("apiResponse.onBusy");
        }

        @Override
        public void onFinally() {
            LogUtil.v("apiResponse.onFinally");
        }

        @Override
        public void onComplete() {
            LogUtil.v("apiResponse.onComplete");
        }
    };

    protected void makeCardExchangeOnSuccess(MakeExchangeInfo data) {
    }

    /**
     * Uses the same payload type as apiResponseUpdateResult but is a separate instance with its
     * own hook, and that hook does receive the data.
     */
    protected ApiResponse<UpdateResultInfo> apiResponseUpdateExchangeResult = new ApiResponse<UpdateResultInfo>() {
        @Override
        public void onStart() {
            LogUtil.v("apiResponse.onStart");
        }

        @Override
        public void onLoading() {
            LogUtil.v("apiResponse.onLoading");
        }

        @Override
        public void onSuccess(UpdateResultInfo data) {
            LogUtil.v("apiResponse.onSuccess");
            updateExchangeResultOnSuccess(data);
        }

        @Override
        public void onNoResult() {
            LogUtil.v("apiResponse.onNoResult");
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.v("apiResponse.onError");
            e.printStackTrace();
            OnError();
        }

        @Override
        public void onParamError() {
            LogUtil.d("apiResponseCreator.onParamError");
            OnError();
        }

        @Override
        public void onBusy() {
            LogUtil.v("apiResponse.onBusy");
        }

        @Override
        public void onFinally() {
            LogUtil.v("apiResponse.onFinally");
        }

        @Override
        public void onComplete() {
            LogUtil.v("apiResponse.onComplete");
        }
    };

    protected void updateExchangeResultOnSuccess(UpdateResultInfo data) {
    }

    protected ApiResponse<ActivityResultInfo> apiResponseGetActivityResult = new ApiResponse<ActivityResultInfo>() {
        @Override
        public void onStart() {
            LogUtil.v("apiResponse.onStart");
        }

        @Override
        public void onLoading() {
            LogUtil.v("apiResponse.onLoading");
        }

        @Override
        public void onSuccess(ActivityResultInfo data) {
            LogUtil.v("apiResponse.onSuccess");
            LogUtil.v(data.toString());
            activityResultOnSuccess(data);
        }

        @Override
        public void onNoResult() {
            LogUtil.v("apiResponse.onNoResult");
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.v("apiResponse.onError");
            e.printStackTrace();
            OnError();
        }

        @Override
        public void onParamError() {
            LogUtil.d("apiResponseCreator.onParamError");
            OnError();
        }

        @Override
        public void onBusy() {
            LogUtil.v("apiResponse.onBusy");
        }

        @Override
        public void onFinally() {
            LogUtil.v("apiResponse.onFinally");
        }

        @Override
        public void onComplete() {
            LogUtil.v("apiResponse.onComplete");
        }
    };

    protected void activityResultOnSuccess(ActivityResultInfo data) {
    }

    protected ApiResponse<ExchangeResultInfo> apiResponseGetExchangeData = new ApiResponse<ExchangeResultInfo>() {
        @Override
        public void onStart() {
            LogUtil.v("apiResponse.onStart");
        }

        @Override
        public void onLoading() {
            LogUtil.v("apiResponse.onLoading");
        }

        @Override
        public void onSuccess(ExchangeResultInfo data) {
            LogUtil.v("apiResponse.onSuccess");
            LogUtil.v(data.toString());
            exchangeResultOnSuccess(data);
        }

        @Override
        public void onNoResult() {
            LogUtil.v("apiResponse.onNoResult");
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.v("apiResponse.onError");
            e.printStackTrace();
            OnError();
        }

        @Override
        public void onParamError() {
            LogUtil.d("apiResponseCreator.onParamError");
            OnError();
        }

        @Override
        public void onBusy() {
            LogUtil.v("apiResponse.onBusy");
        }

        @Override
        public void onFinally() {
            LogUtil.v("apiResponse.onFinally");
        }

        @Override
        public void onComplete() {
            LogUtil.v("apiResponse.onComplete");
        }
    };

    protected void exchangeResultOnSuccess(ExchangeResultInfo data) {
    }

    protected ApiResponse<SignActivityInfo> apiResponseSignActivity = new ApiResponse<SignActivityInfo>() {
        @Override
        public void onStart() {
            LogUtil.v("apiResponse.onStart");
        }

        @Override
        public void onLoading() {
            LogUtil.v("apiResponse.onLoading");
        }

        @Override
        public void onSuccess(SignActivityInfo data) {
            LogUtil.v("apiResponse.onSuccess");
            LogUtil.v(data.toString());
            signActivityOnSuccess(data);
        }

        @Override
        public void onNoResult() {
            LogUtil.v("apiResponse.onNoResult");
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.v("apiResponse.onError");
            e.printStackTrace();
            OnError();
        }

        @Override
        public void onParamError() {
            LogUtil.d("apiResponseCreator.onParamError");
            OnError();
        }

        @Override
        public void onBusy() {
            LogUtil.v("apiResponse.onBusy");
        }

        @Override
        public void onFinally() {
            LogUtil.v("apiResponse.onFinally");
        }

        @Override
        public void onComplete() {
            LogUtil.v("apiResponse.onComplete");
        }
    };

    protected void signActivityOnSuccess(SignActivityInfo data) {
    }

    protected ApiResponse<GuessResultInfo> apiResponseUploadGuessResult = new ApiResponse<GuessResultInfo>() {
        @Override
        public void onStart() {
            LogUtil.v("apiResponse.onStart");
        }

        @Override
        public void onLoading() {
            LogUtil.v("apiResponse.onLoading");
        }

        @Override
        public void onSuccess(GuessResultInfo data) {
            LogUtil.v("apiResponse.onSuccess");
            uploadGuessResultOnSuccess(data);
        }

        @Override
        public void onNoResult() {
            LogUtil.v("apiResponse.onNoResult");
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.v("apiResponse.onError");
            e.printStackTrace();
            OnError();
        }

        @Override
        public void onParamError() {
            LogUtil.d("apiResponseCreator.onParamError");
            OnError();
        }

        @Override
        public void onBusy() {
            LogUtil.v("apiResponse.onBusy");
        }

        @Override
        public void onFinally() {
            LogUtil.v("apiResponse.onFinally");
        }

        @Override
        public void onComplete() {
            LogUtil.v("apiResponse.onComplete");
        }
    };

    protected void uploadGuessResultOnSuccess(GuessResultInfo data) {
    }

    protected ApiResponse<RollingDice> apiResponseRollingDice = new ApiResponse<RollingDice>() {
        @Override
        public void onStart() {
            LogUtil.v("apiResponse.onStart");
        }

        @Override
        public void onLoading() {
            LogUtil.v("apiResponse.onLoading");
        }

        @Override
        public void onSuccess(RollingDice data) {
            LogUtil.v("apiResponse.onSuccess");
            rollingDiceOnSuccess(data);
        }

        @Override
        public void onNoResult() {
            LogUtil.v("apiResponse.onNoResult");
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.v("apiResponse.onError");
            e.printStackTrace();
            OnError();
        }

        @Override
        public void onParamError() {
            LogUtil.d("apiResponseCreator.onParamError");
            OnError();
        }

        @Override
        public void onBusy() {
            LogUtil.v("apiResponse.onBusy");
        }

        @Override
        public void onFinally() {
            LogUtil.v("apiResponse.onFinally");
        }

        @Override
        public void onComplete() {
            LogUtil.v("apiResponse.onComplete");
        }
    };

    protected void rollingDiceOnSuccess(RollingDice data) {
    }

    /**
     * Resolves page code and picture number to an index, then looks the entry up by that index. An
     * unmatched pair yields -1 and therefore an empty ActivityPicList.
     */
    public ActivityPicList getPicData(String pageCode, int picNumber) {
        return getPicData(getActivityPicNumber(pageCode, picNumber));
    }

    public ActivityPicList getPicData(String pageCode, String picNumber) {
        return getPicData(getActivityPicNumber(pageCode, picNumber));
    }

    /**
     * Never returns null: missing data, index -1, or an index at or beyond the list size each give
     * a new empty ActivityPicList. Only the first Datum's list is consulted.
     */
    public ActivityPicList getPicData(int picNumber) {
        if (playNumberInfo == null) {
            LogUtil.v("playNumberInfo is null");
            return new ActivityPicList();
        }
        if (picNumber == -1) {
            LogUtil.v("pos is -1");
            return new ActivityPicList();
        }
        // This bounds check relies on getData() holding at least one Datum; it does not guard
        // negative indexes other than -1.
        if (picNumber >= playNumberInfo.getData().get(0).getActivityPicList().size()) {
            LogUtil.v("pos over list size");
            return new ActivityPicList();
        }
        LogUtil.v("[" + picNumber + "]" + playNumberInfo.getData().get(0).getActivityPicList().get(picNumber).getPicName());
        return playNumberInfo.getData().get(0).getActivityPicList().get(picNumber);
    }

    /**
     * Picture entries come in pairs: picNumber is the normal image and picNumber + 1 on the same
     * page is the focused one. With pageCode "main", picNumber 5 and focus on, the entry with
     * picNo "6" is used if it has a URL, otherwise the one with picNo "5". If entry 5 has no URL,
     * the text path runs with entry 5's picText.
     */
    public void setBtn(TextView tvBtn, ImageView ivBtn, String pageCode, int picNumber, boolean btnFocus) {
        ActivityPicList activityPicList = getPicData(getActivityPicNumber(pageCode, picNumber));
        if (!TextUtils.isEmpty(activityPicList.getPicUrl())) {
            if (btnFocus) {
                ActivityPicList focusPicList = getPicData(pageCode, picNumber + 1);
                if (!TextUtils.isEmpty(focusPicList.getPicUrl())) {
                    setBtn(tvBtn, ivBtn, focusPicList.getPicUrl());
                } else {
                    setBtn(tvBtn, ivBtn, activityPicList.getPicUrl());
                }
            } else {
                setBtn(tvBtn, ivBtn, activityPicList.getPicUrl());
            }
        } else {
            setBtn(tvBtn, activityPicList, btnFocus);
        }
    }

    /**
     * Indexed variant: a URL shows the image, otherwise the text styling applies. A pos of -1
     * styles the text button with the default BTN_ colours.
     */
    public void setBtn(TextView tvBtn, ImageView ivBtn, int pos, boolean btnFocus) {
        // The default colours are serialised into a ResData JSON string so the text path can parse
        // them back, just like server-supplied picText. btnText is not set here, so the button
        // keeps its current label.
        if (pos == -1) {
            ActivityPicList defaultPicList = new ActivityPicList();
            ResData defaultRes = new ResData();
            defaultRes.textColor = BTN_TEXT_COLOR;
            defaultRes.textFocusColor = BTN_TEXT_FOCUS_COLOR;
            defaultRes.bgColor = BTN_BG_COLOR;
            defaultRes.bgFocusColor = BTN_BG_FOCUS_COLOR;
            defaultPicList.setPicText(new Gson().toJson(defaultRes));
            setBtn(tvBtn, defaultPicList, btnFocus);
        } else {
            // Unlike the page-code variant, an index has no focused partner, so an entry with a
            // URL shows the same image whatever btnFocus is.
            ActivityPicList activityPicList = getPicData(pos);
            if (!TextUtils.isEmpty(activityPicList.getPicUrl())) {
                setBtn(tvBtn, ivBtn, activityPicList.getPicUrl());
            } else {
                setBtn(tvBtn, activityPicList, btnFocus);
            }
        }
    }

    public void setBtn(TextView tvBtn, ActivityPicList activityPicList, boolean btnFocus) {
        // The text view is made visible first, even when picText is empty. In that case its
        // current text and colours are left unchanged.
        tvBtn.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(activityPicList.getPicText())) {
            LogUtil.v("getPicText is empty");
            return;
        }

        try {
            // picText is expected to be ResData JSON. Each empty colour field falls back to the
            // matching BTN_ constant for the current focus state, and an empty btnText keeps the
            // current label.
            ResData resData = new Gson().fromJson(activityPicList.getPicText(), ResData.class);

            if (!TextUtils.isEmpty(resData.btnText)) {
                tvBtn.setText(resData.btnText);
            }
            if (btnFocus) {
                if (!TextUtils.isEmpty(resData.textFocusColor)) {
                    tvBtn.setTextColor(Color.parseColor(resData.textFocusColor));
                } else {
                    tvBtn.setTextColor(Color.parseColor(BTN_TEXT_FOCUS_COLOR));
                }
                if (!TextUtils.isEmpty(resData.bgFocusColor)) {
                    ViewTools.setBtnBgColor(tvBtn, Color.parseColor(resData.bgFocusColor));
                } else {
                    ViewTools.setBtnBgColor(tvBtn, Color.parseColor(BTN_BG_FOCUS_COLOR));
                }
            } else {
                if (!TextUtils.isEmpty(resData.textColor)) {
                    tvBtn.setTextColor(Color.parseColor(resData.textColor));
                } else {
                    tvBtn.setTextColor(Color.parseColor(BTN_TEXT_COLOR));
                }
                if (!TextUtils.isEmpty(resData.bgColor)) {
                    ViewTools.setBtnBgColor(tvBtn, Color.parseColor(resData.bgColor));
                } else {
                    ViewTools.setBtnBgColor(tvBtn, Color.parseColor(BTN_BG_COLOR));
                }
            }
        } catch (JsonSyntaxException e) {
            // When picText is not JSON, it is shown as the label exactly as stored, with the
            // default colours. A colour string that Color.parseColor rejects throws
            // IllegalArgumentException, which the generic catch below takes, leaving the button
            // partly styled.
            LogUtil.v("JsonSyntaxException :" + e);

            tvBtn.setText(activityPicList.getPicText());
            tvBtn.setVisibility(View.VISIBLE);
            if (btnFocus) {
                tvBtn.setTextColor(Color.parseColor(BTN_TEXT_FOCUS_COLOR));
                ViewTools.setBtnBgColor(tvBtn, Color.parseColor(BTN_BG_FOCUS_COLOR));
            } else {
                tvBtn.setTextColor(Color.parseColor(BTN_TEXT_COLOR));
                ViewTools.setBtnBgColor(tvBtn, Color.parseColor(BTN_BG_COLOR));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBtn(TextView tvBtn, final ImageView ivBtn, @NonNull String url) {
        // Glide loads asynchronously, so the image appears after this method returns. The image
        // view becomes visible and focusable, and the text view is removed from layout.
        Glide.with(LotteryBaseActivity.this)
             .load(url)
             .into(ivBtn);
        ivBtn.setFocusable(true);
        ivBtn.setVisibility(View.VISIBLE);
        tvBtn.setVisibility(View.GONE);
    }

    public void setImg(final ImageView ivImg, String pageCode, String picNumber, RequestListener<Drawable> requestListener) {
        // Looks the entry up twice, once to test for a URL and once to load it. The listener lets
        // a caller react to the load's success or failure, and nothing happens when the entry has
        // no URL.
        if (!TextUtils.isEmpty(getPicData(pageCode, picNumber).getPicUrl())) {
            try {
                Glide.with(LotteryBaseActivity.this)
                     .load(getPicData(pageCode, picNumber).getPicUrl())
                     .listener(requestListener)
                     .into(ivImg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setImg(ImageView ivImg, String pageCode, String picNumber) {
        // Looks the entry up once; an exception thrown while starting the Glide request is caught
        // and printed.
        ActivityPicList activityPicList = getPicData(pageCode, picNumber);
        if (!TextUtils.isEmpty(activityPicList.getPicUrl())) {
            try {
                Glide.with(LotteryBaseActivity.this)
                     .load(activityPicList.getPicUrl())
                     .into(ivImg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setImg(ImageView ivImg, int pos) {
        // An index of -1 is ignored, and any exception from the lookup or from Glide is swallowed
        // with a log line.
        if (pos == -1) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(getPicData(pos).getPicUrl())) {
                Glide.with(LotteryBaseActivity.this)
                     .load(getPicData(pos).getPicUrl())
                     .into(ivImg);
            }
        } catch (Exception e) {
            LogUtil.v("not has btn data");
        }
    }

    @Override
    public void loading() {
        layoutLoading.setVisibility(View.VISIBLE);
        loading.setVisibility(View.VISIBLE);
        // Reconfigures BaseActivity's rotateAnimation on each call to repeat indefinitely with a
        // 1000 ms cycle. OnError and the offline branch of UpdateAccountStatus undo this by
        // clearing the animation and hiding layoutLoading.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(1000);
        loading.startAnimation(rotateAnimation);
    }

    private String getPluginName() {
        try {
            // Reads the meta-data declared on this base class's manifest entry, not on the running
            // subclass. If that component is not found, PLUGIN_NAME is returned instead.
            ComponentName cn = new ComponentName(this, LotteryBaseActivity.class);
            PackageManager pm = getPackageManager();
            // get bundle
            Bundle metaData = pm.getActivityInfo(cn, PackageManager.GET_META_DATA).metaData;
            String pluginName = metaData.getString("com.qihoo360.plugin.name");
            LogUtil.v("pluginName :" + pluginName);
            return pluginName;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return PLUGIN_NAME;
        }
    }

    /**
     * Applies a left and top offset to each RecyclerView item.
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
            // Only left and top are set, so right and bottom stay 0 and every item, the first
            // included, gets the same spacing.
            outRect.left = left;
            outRect.top = top;
        }
    }

    void gotoLogin() {
        // Produces a URL ending in dlg_login=true&FromActivity=LotteryBaseActivity, which
        // intentForward either forwards or hands to gotoTask.
        intentForward(INTENT_GOTO_LOGIN + CLASS_NAME);
    }

    void intentForward(String taskUrl) {
        LogUtil.d("taskUrl = " + taskUrl);
        LogUtil.d("CLASS_NAME = " + CLASS_NAME);
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (pi != null) {
                LogUtil.d("PackageInfo = " + pi.packageName + "[" + pi.versionCode + "]");
                // Outside the package named here, a host with versionCode below 33 skips the
                // forwarding activity and gotoTask turns the URL into an intent directly. Every
                // other host sends it through the LotteryIntentForward action with plugin name,
                // class name and GameID. Any exception, including no matching activity, is logged
                // and nothing starts.
                if (!pi.packageName.equalsIgnoreCase("com.welrirel.fxc.lottery") && pi.versionCode < 33) {
                    gotoTask(taskUrl);
                    return;
                }
            }
            LogUtil.d("taskUrl = " + taskUrl);
            Intent intent = new Intent("com.welrirel.fxc.intent.action.LotteryIntentForward");
            intent.putExtra("taskUrl", taskUrl);
            intent.putExtra("pluginName", getPluginName());
            intent.putExtra("pluginClass", CLASS_NAME);
            intent.putExtra("GameID", GameID);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void gotoTask(String taskUrl) {
        LogUtil.v("taskUrl = " + taskUrl);
        // Expects taskUrl to contain a '?' and each '&'-separated pair to contain '='.
        // "act?a=1&b=x" starts action "act" with string extras a="1" and b="x". Each pair is split
        // on every '=', so only the text up to a second '=' becomes the value. An empty or null
        // taskUrl closes the activity instead.
        if (!TextUtils.isEmpty(taskUrl)) {
            String[] item = taskUrl.split("\\?");
            String[] bundle = item[1].split("&");
            LogUtil.v("action = " + item[0]);
            Intent intent = new Intent(item[0]);
            for (int i = 0; i < bundle.length; i++) {
                LogUtil.v("bundle[" + i + "] " + bundle[i]);
                String[] b = bundle[i].split("=");
                intent.putExtra(b[0], b[1]);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            LogUtil.v("intent = " + intent);
            startActivity(intent);
        } else {
            LogUtil.v("taskUrl is empty");
            finish();
        }
    }

    public int getActivityPicNumber(String pageCode, int picNumber) {
        return getActivityPicNumber(pageCode, Integer.toString(picNumber));
    }

    /**
     * A linear search that returns the index of the first entry whose pageCode and picNo both
     * equal the arguments as strings. The int overload converts with Integer.toString, so a stored
     * picNo of "05" is not found for 5. Returns -1 when nothing matches or playNumberInfo is null.
     */
    public int getActivityPicNumber(String pageCode, String picNumber) {
        if (playNumberInfo != null) {
            List<ActivityPicList> list = playNumberInfo.getData().get(0).getActivityPicList();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getPageCode().equals(pageCode) && list.get(i).getPicNo().equals(picNumber)) {
                    return i;
                }
            }
        }
        return -1;
    }

    protected void showBusyDialog() {
        // An open dialog is dismissed first, so the new content and click handler take effect on a
        // fresh show. The busy message is carried in the btnText field of the content ResData.
        if (eventDialog.isShowing()) {
            eventDialog.dismiss();
        }
        ResData resData = new ResData();
        resData.btnText = getString(R.string.busy_wait);
        eventDialog.setContentRes(resData);

        ResData resDataBtn = new ResData();
        resDataBtn.btnText = getString(R.string.got_it);
        eventDialog.setButtonLayout(resDataBtn);

        eventDialog.setButtonOneClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming the busy dialog ends the activity, so any API error that reaches
                // OnError closes this screen once the user acknowledges it.
                finish();
            }
        });
        eventDialog.show();
    }

    public void runTask(Context context, RunApp runApp) {
        if (runApp == null) {
            LogUtil.v("runApp is null");
            return;
        }
        // The context argument is used only for the package-manager lookup; the intent itself is
        // started from this activity. Any exception, such as a null run type, an unparsable number
        // in the bundle or no matching activity, is logged and nothing starts.
        try {
            Intent mIntent = null;
            if (runApp.getRunType().equalsIgnoreCase("packageName")) {
                String packageName = runApp.getPackageName();
                mIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            }else if (runApp.getRunType().equalsIgnoreCase("componentName")) {
                mIntent = new Intent(Intent.ACTION_MAIN);
                String packageName = runApp.getPackageName();
                String componentName = runApp.getComponentName();
                mIntent.setComponent(new ComponentName(packageName, componentName));
            } else if (runApp.getRunType().equalsIgnoreCase("uri")) {
                mIntent = new Intent(Intent.ACTION_VIEW);
                String uri = runApp.getUri();
                mIntent.setData(Uri.parse(uri));
            } else if (runApp.getRunType().equalsIgnoreCase("encodeUri")) {
                mIntent = new Intent(Intent.ACTION_VIEW);
                String uri = runApp.getUri();
                String encodeUri = URLEncoder.encode(runApp.getEncodeUri(), "UTF-8");
                mIntent.setData(Uri.parse(uri + encodeUri));
            } else if (runApp.getRunType().equalsIgnoreCase("actionName")) {
                String action = runApp.getActionName();
                mIntent = new Intent(action);
            } else if (runApp.getRunType().equalsIgnoreCase("customActionName")) {
                String action = runApp.getActionName();
                String uri = runApp.getUri();
                mIntent = new Intent(action);
                mIntent.setData(Uri.parse(uri));
            } else {
                // Any unrecognised run type falls through to here and uses the broadcast string as
                // an activity action.
                String broadcast = runApp.getBroadcast();
                mIntent = new Intent(broadcast);
            }
            if (mIntent == null) {
                LogUtil.v("mIntent is null");
                return;
            }

            if (runApp.getBundle() != null && runApp.getBundle().size() > 0) {
                BundleItem bundleItem;
                Bundle bundle = new Bundle();
                for (int i = 0; i < runApp.getBundle().size(); i++) {
                    bundleItem = runApp.getBundle().get(i);
                    LogUtil.v("Extra = " + bundleItem.getExtra());
                    LogUtil.v("Param = (" + bundleItem.getParamType() + ")" + bundleItem.getParam());

                    // Each item is typed by paramType, ignoring case. "int" and "long" parse
                    // strictly, "boolean" is true only for "true" in any case (so "yes" gives
                    // false), and any other type is stored as a string.
                    if ("int".equalsIgnoreCase(bundleItem.getParamType())) {
                        int value = Integer.parseInt(bundleItem.getParam());
                        bundle.putInt(bundleItem.getExtra(), value);
                    } else if ("boolean".equalsIgnoreCase(bundleItem.getParamType())) {
                        boolean value = "true".equalsIgnoreCase(bundleItem.getParam());
                        bundle.putBoolean(bundleItem.getExtra(), value);
                    } else if ("long".equalsIgnoreCase(bundleItem.getParamType())) {
                        long value = Long.parseLong(bundleItem.getParam());
                        bundle.putLong(bundleItem.getExtra(), value);
                    } else {
                        bundle.putString(bundleItem.getExtra(), bundleItem.getParam());
                    }
                }
                mIntent.putExtras(bundle);
            }

            // A positive server flag value replaces all flags; otherwise NEW_TASK and SINGLE_TOP
            // are used.
            if (runApp.getSetFlags() > 0) {
                mIntent.setFlags(runApp.getSetFlags());
            } else {
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relies on drawInfo having been set. If drawInfo or its data is null, the
     * NullPointerException is caught and null is returned, so callers get null rather than a
     * partial object. Time is the stored PlayTime, not the current time.
     */
    protected JSONObject getAnalyticDataGameResult(){
        try {
            JSONObject analyticData = new JSONObject();
            analyticData.put("GameID", GameID);
            analyticData.put("Time", PlayTime);
            analyticData.put("PlayID", drawInfo.getData().getPlayId());
            analyticData.put("Code", drawInfo.getData().getCode());
            analyticData.put("Type", drawInfo.getData().getType());
            analyticData.put("GiftName", drawInfo.getData().getGiftName());
            analyticData.put("GiftPic", drawInfo.getData().getGiftPic());
            analyticData.put("GiftReceive", drawInfo.getData().getGiftReceive());
            analyticData.put("QrCode", drawInfo.getData().getGiftQrcode());
            return analyticData;
        } catch (Exception e) {
            LogUtil.e("getAnalyticData error");
            e.printStackTrace();
        }
        return null;
    }

    protected JSONObject getAnalyticClick(String buttonName, boolean GoToPayment){
        try {
            Date date = new Date();
            JSONObject analyticData = new JSONObject();
            analyticData.put("GameID", GameID);
            // Time is the current epoch time in milliseconds. The "button name" key contains a
            // space, so consumers must read that exact key.
            analyticData.put("Time", date.getTime());
            analyticData.put("GoToPayment", GoToPayment);
            analyticData.put("button name",buttonName);
            return analyticData;
        } catch (Exception e) {
            LogUtil.e("getAnalyticData error");
            e.printStackTrace();
        }
        return null;
    }

    protected JSONObject getAnalyticDataLeaveMain(){
        try {
            Date date = new Date();
            // Has a side effect: leaveTime is overwritten with the current time on every call.
            // EnterTime is whatever was stored earlier, 0 if never set, and Status and Message are
            // sent as stored.
            leaveTime = date.getTime();
            JSONObject analyticData = new JSONObject();
            analyticData.put("GameID", GameID);
            analyticData.put("EnterTime",enterTime);
            analyticData.put("LeaveTime", leaveTime);
            analyticData.put("Status", Status);
            analyticData.put("Message", Message);

            return analyticData;
        } catch (Exception e) {
            LogUtil.e("getAnalyticData error");
            e.printStackTrace();
        }
        return null;
    }
}
