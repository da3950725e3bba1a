/*
 * Base screen for the lottery pages. It owns one LotteryRxApi client, sets up crash reporting when
 * created, and cancels the client's pending calls when destroyed. Subclasses call getItems2 with
 * one of the GET_API_* codes. It builds a JSON body from the LotteryParamData fields that code
 * needs, logs the body with the access token removed, and hands it to the matching client method
 * with the caller's callback. Most codes wrap that callback with apiResponseCreator so each event
 * is logged before it is passed on. Helpers check connectivity, test digit-only strings, show the
 * spinning loading overlay and report the client's site.
 */
package com.welrirel.fxc.lotterystay;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.foxconn.lib.log.LogUtil;
import com.qihoo360.replugin.loader.a.PluginAppCompatActivity;
import com.welrirel.fxc.app_lotterystay.R;
import com.welrirel.fxc.lib.cms.api.LotteryRxApi;
import com.welrirel.fxc.lib.cms.api.callback.ApiResponse;
import com.welrirel.fxc.lib.cms.api.parser.LotteryParamData;
import com.welrirel.fxc.lib.cms.api.parser.ResultCheck;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class BaseActivity extends PluginAppCompatActivity {
    /**
     * Created in onCreate, and created again in getItems2 whenever it is null. onDestroy cancels
     * its calls, and getSite falls back to a default string while it is null.
     */
    LotteryRxApi lotteryCMSApi = null;
    protected int template;
    /**
     * Crash-report settings built in onCreate before reporting is started.
     */
    CrashReport.UserStrategy strategy;
    /**
     * Request codes for getItems2, each selecting one case of its switch. GET_API_ON_ERROR has no
     * case there, so passing it sends nothing.
     */
    public static final int GET_API_ON_ERROR = 100;
    public static final int GET_API_PLAY_NUMBER = 101;
    public static final int GET_API_LOTTERY_DRAW_AWARD = 102;
    public static final int GET_API_LOTTERY_DRAW_AWARD_CARD = 103;
    public static final int GET_API_UPDATE_RESULT = 104;
    public static final int GET_API_QUERY_DAILY_SIGN = 105;
    public static final int GET_API_GUESS_TOPIC = 106;
    public static final int GET_API_ACTIVITY_RESULT = 107;
    public static final int GET_API_UPLOAD_GUESS_RESULT = 108;
    public static final int GET_API_MAKE_CARD_EXCHANGE = 109;
    public static final int GET_API_CARD_EXCHANGE_RESULT = 110;
    public static final int GET_API_OPEN_RED_PACKETS = 111;
    public static final int GET_API_SIGN_ACTIVITY = 112;
    public static final int GET_API_EXCHANGE_GIFT = 113;
    public static final int GET_API_UPDATE_EXCHANGE_RESULT = 114;
    public static final int GET_API_ROLLING_DICE = 115;
    /**
     * Overlay and spinner used by loading(); both must be non-null before it is called.
     */
    RelativeLayout layoutLoading;
    ImageView loading;
    /**
     * One full turn around the view's own center, since the pivot is at half its width and half
     * its height. loading() makes it repeat forever at one second per turn.
     */
    RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
    /**
     * Overwritten by each getItems2 call, so only the latest request's choice is kept.
     */
    private boolean showWaitDialog = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lookups find views only if a content view holding these ids is already set.
        // LotteryInformationActivity, for one, sets its layout after super.onCreate and looks both
        // ids up again in its init.
        loading = (ImageView) findViewById(R.id.loading);
        layoutLoading = (RelativeLayout) findViewById(R.id.layout_loading);
        lotteryCMSApi = new LotteryRxApi();
        // Crash reporting is configured with a fixed app version and package name and is started
        // each time a screen built on this class is created.
        strategy = new CrashReport.UserStrategy(this);

        strategy.setAppVersion("2.0.0035");
        strategy.setAppPackageName("com.welrirel.fxc.lottery");
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);
        CrashReport.startCrashReport();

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
        // Stops requests the client still holds when the screen is destroyed.
        if(lotteryCMSApi != null){
            lotteryCMSApi.cancelApi();
        }
    }

    /**
     * Returns true only when the connectivity service exists and reports an active network that is
     * connected. No service, no active network, or a network that is not yet connected all give
     * false.
     */
    public boolean checkNetwork() {
        ConnectivityManager connectivityManager;
        NetworkInfo info;
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            info = connectivityManager.getActiveNetworkInfo();
            return info != null && (info.isConnected());
        }
        return false;
    }

    /**
     * The star allows zero digits, so an empty string passes, while signs, spaces and decimal
     * points fail. For example, "123" gives true and "-1" gives false. The pattern is compiled
     * anew on every call.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }


    /**
     * Shows the overlay and spinner and starts the endless rotation. Nothing in this class stops
     * it. LotteryInformationActivity ends it by clearing the animation and hiding the overlay when
     * the play-number status is not OK.
     */
    public void loading() {
        layoutLoading.setVisibility(View.VISIBLE);
        loading.setVisibility(View.VISIBLE);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(1000);
        loading.startAnimation(rotateAnimation);
    }

    /**
     * Asks the client for its site, and returns the fixed default string only while the client is
     * null.
     */
    public String getSite() {
        if(lotteryCMSApi != null){
            return lotteryCMSApi.getSite();
        }
        return "IQIYI";
    }



    /**
     * Wraps a caller's callback so every event is logged first. onLoading, onError, onSuccess,
     * onComplete, onStart and onFinally are passed on to outer when it is non-null. onParamError,
     * onBusy and onNoResult are only logged and never reach outer. A null outer is accepted and
     * leaves just the logging.
     */
    private <T extends ResultCheck> ApiResponse<T> apiResponseCreator(ApiResponse<T> outer) {

        return new ApiResponse<T>() {
            @Override
            public void onLoading() {
                LogUtil.d("apiResponseCreator.onLoading");
                if (outer != null) {
                    outer.onLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.d("apiResponseCreator.onError");
                if (outer != null) {
                    outer.onError(e);
                }
            }

            @Override
            public void onParamError() {
                LogUtil.d("apiResponseCreator.onParamError");
            }


            @Override
            public void onBusy() {
                LogUtil.d("apiResponseCreator.onBusy");
            }

            @Override
            public void onSuccess(T t) {
                LogUtil.d("apiResponseCreator.onSuccess");
                if (outer != null) {
                    outer.onSuccess(t);
                }
            }

            @Override
            public void onComplete() {
                LogUtil.d("apiResponseCreator.onComplete");
                if (outer != null) {
                    outer.onComplete();
                }
            }

            @Override
            public void onStart() {
                LogUtil.d("apiResponseCreator.onStart");
                if (outer != null) {
                    outer.onStart();
                }
            }

            @Override
            public void onFinally() {
                LogUtil.d("apiResponseCreator.onFinally");
                if (outer != null) {
                    outer.onFinally();
                }
            }

            @Override
            public void onNoResult() {
                LogUtil.d("apiResponseCreator.onNoResult");
            }


        };
    }

    // Request body as text for the log, without the access token
    private String toLogString(JSONObject jsonObject) {
        try {
            // Works on a copy so that removing the token leaves jsonObject unchanged, because that
            // same object is sent as the request body after it is logged. Any failure yields an
            // empty string rather than the raw body.
            JSONObject copy = new JSONObject(jsonObject.toString());
            copy.remove("AccessToken");
            return copy.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Request code of the most recent getItems2 call.
     */
    private int itemType;

    /**
     * Sends one request chosen by type. A null paramData only logs an error, with no request made
     * and no callback called. A type with no case also sends nothing. Each case puts its own set
     * of keys, so paramData fields a case does not name are left out of the body.
     */
    public <T extends ResultCheck> void getItems2(ApiResponse<T> apiResponse, boolean showWaitDialog, int type, LotteryParamData paramData) {
        this.showWaitDialog = showWaitDialog;
        this.itemType = type;
        if (paramData != null) {
            // Recreates the client if the field is null, so the request can still go out.
            if (lotteryCMSApi == null) {
                lotteryCMSApi = new LotteryRxApi();
            }
            // Each case goes through the same steps: optionally wrap the callback, fill
            // jsonObject, log it without the token, then build the body from it and send. Filling
            // must come first because logging and sending both read jsonObject.
            MediaType mediaType = MediaType.parse("application/json");
            RequestBody requestBody;
            JSONObject jsonObject = new JSONObject();
            switch (type) {
                // This case and GET_API_LOTTERY_DRAW_AWARD_CARD pass the caller's callback as it
                // is, without the logging wrapper.
                case GET_API_PLAY_NUMBER:
                    // A failing put is only printed. The keys added before it are still logged and
                    // sent.
                    try {
                        jsonObject.put("GameID", paramData.gameId);
                        jsonObject.put("AccessToken", paramData.accesstoken);
                        jsonObject.put("IsVIP", paramData.isVip);
                        jsonObject.put("Site", paramData.site);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.v("[GET_API_PLAY_NUMBER] " + toLogString(jsonObject));
                    requestBody = RequestBody.create(mediaType, jsonObject.toString());
                    // The raw ApiResponse cast drops T, so the callback is handed to the client
                    // method unchecked.
                    lotteryCMSApi.getDrawCardPlayNumber((ApiResponse) apiResponse, requestBody);
                    break;
                case GET_API_LOTTERY_DRAW_AWARD:
                    // Wrapped so that each callback event is logged before it reaches the caller.
                    apiResponse = apiResponseCreator(apiResponse);
                    try {
                        jsonObject.put("GameID", paramData.gameId);
                        jsonObject.put("AccessToken", paramData.accesstoken);
                        jsonObject.put("Site", paramData.site);
                        jsonObject.put("Model", paramData.model);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.v("[GET_API_LOTTERY_DRAW_AWARD] " + toLogString(jsonObject));
                    requestBody = RequestBody.create(mediaType, jsonObject.toString());
                    lotteryCMSApi.getDrawAward((ApiResponse) apiResponse, requestBody);
                    break;
                // Same keys as GET_API_ACTIVITY_RESULT, but the callback is not wrapped.
                case GET_API_LOTTERY_DRAW_AWARD_CARD:
                    try {
                        jsonObject.put("GameID", paramData.gameId);
                        jsonObject.put("AccessToken", paramData.accesstoken);
                        jsonObject.put("Site", paramData.site);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.v("[GET_API_LOTTERY_DRAW_AWARD_CARD] " + toLogString(jsonObject));
                    requestBody = RequestBody.create(mediaType, jsonObject.toString());
                    lotteryCMSApi.getDrawAwardCard((ApiResponse) apiResponse, requestBody);
                    break;
                // Same body keys as GET_API_UPDATE_EXCHANGE_RESULT: PlayId, ReceivePhone and
                // AccessToken, with no GameID.
                case GET_API_UPDATE_RESULT:
                    apiResponse = apiResponseCreator(apiResponse);
                    try {
                        jsonObject.put("PlayId", paramData.playId);
                        jsonObject.put("ReceivePhone", paramData.receivePhone);
                        jsonObject.put("AccessToken", paramData.accesstoken);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.v("[GET_API_UPDATE_RESULT] " + toLogString(jsonObject));
                    requestBody = RequestBody.create(mediaType, jsonObject.toString());
                    lotteryCMSApi.updateResult((ApiResponse) apiResponse, requestBody);
                    break;
                // Unlike most cases, sends TypeCode and IsVIP but no Site.
                case GET_API_QUERY_DAILY_SIGN:
                    apiResponse = apiResponseCreator(apiResponse);
                    try {
                        jsonObject.put("GameID", paramData.gameId);
                        jsonObject.put("AccessToken", paramData.accesstoken);
                        jsonObject.put("IsVIP", paramData.isVip);
                        jsonObject.put("TypeCode", paramData.typeCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.v("[GET_API_QUERY_DAILY_SIGN] " + toLogString(jsonObject));
                    requestBody = RequestBody.create(mediaType, jsonObject.toString());
                    lotteryCMSApi.queryDailySign((ApiResponse) apiResponse, requestBody);
                    break;
                case GET_API_GUESS_TOPIC:
                    apiResponse = apiResponseCreator(apiResponse);
                    try {
                        jsonObject.put("GameID", paramData.gameId);
                        jsonObject.put("AccessToken", paramData.accesstoken);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.v("[GET_API_GUESS_TOPIC] " + toLogString(jsonObject));
                    requestBody = RequestBody.create(mediaType, jsonObject.toString());
                    lotteryCMSApi.getGuessTopic((ApiResponse) apiResponse, requestBody);
                    break;
                case GET_API_ACTIVITY_RESULT:
                    apiResponse = apiResponseCreator(apiResponse);
                    try {
                        jsonObject.put("GameID", paramData.gameId);
                        jsonObject.put("AccessToken", paramData.accesstoken);
                        jsonObject.put("Site", paramData.site);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.v("[GET_API_ACTIVITY_RESULT] " + toLogString(jsonObject));
                    requestBody = RequestBody.create(mediaType, jsonObject.toString());
                    lotteryCMSApi.getActivityResult((ApiResponse) apiResponse, requestBody);
                    break;
                // Sends the guess id and result together with the game and site, so all three must
                // be filled in paramData first.
                case GET_API_UPLOAD_GUESS_RESULT:
                    apiResponse = apiResponseCreator(apiResponse);
                    try {
                        jsonObject.put("GameID", paramData.gameId);
                        jsonObject.put("GuessID", paramData.guessId);
                        jsonObject.put("Result", paramData.result);
                        jsonObject.put("AccessToken", paramData.accesstoken);
                        jsonObject.put("Site", paramData.site);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.v("[GET_API_UPLOAD_GUESS_RESULT] " + toLogString(jsonObject));
                    requestBody = RequestBody.create(mediaType, jsonObject.toString());
                    lotteryCMSApi.uploadGuessResult((ApiResponse) apiResponse, requestBody);
                    break;
                case GET_API_MAKE_CARD_EXCHANGE:
                    apiResponse = apiResponseCreator(apiResponse);
                    try {
                        jsonObject.put("GameID", paramData.gameId);
                        jsonObject.put("AccessToken", paramData.accesstoken);
                        jsonObject.put("GiftId", paramData.giftId);
                        jsonObject.put("Site", paramData.site);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.v("[GET_API_MAKE_CARD_EXCHANGE] " + toLogString(jsonObject));
                    requestBody = RequestBody.create(mediaType, jsonObject.toString());
                    lotteryCMSApi.makeCardExchange((ApiResponse) apiResponse, requestBody);
                    break;
                case GET_API_CARD_EXCHANGE_RESULT:
                    apiResponse = apiResponseCreator(apiResponse);
                    try {
                        jsonObject.put("GameID", paramData.gameId);
                        jsonObject.put("AccessToken", paramData.accesstoken);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.v("[GET_API_CARD_EXCHANGE_RESULT] " + toLogString(jsonObject));
                    requestBody = RequestBody.create(mediaType, jsonObject.toString());
                    lotteryCMSApi.getCardExchangeResult((ApiResponse) apiResponse, requestBody);
                    break;
                case GET_API_OPEN_RED_PACKETS:
                    apiResponse = apiResponseCreator(apiResponse);
                    try {
                        jsonObject.put("GameID", paramData.gameId);
                        jsonObject.put("AccessToken", paramData.accesstoken);
                        jsonObject.put("WinningFlag", paramData.winningFlag);
                        jsonObject.put("Site", paramData.site);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.v("[GET_API_OPEN_RED_PACKETS] " + toLogString(jsonObject));
                    requestBody = RequestBody.create(mediaType, jsonObject.toString());
                    lotteryCMSApi.openRedPackets((ApiResponse) apiResponse, requestBody);
                    break;
                // One of two cases with five keys; SignCode is read only here.
                case GET_API_SIGN_ACTIVITY:
                    apiResponse = apiResponseCreator(apiResponse);
                    try {
                        jsonObject.put("GameID", paramData.gameId);
                        jsonObject.put("AccessToken", paramData.accesstoken);
                        jsonObject.put("IsVIP", paramData.isVip);
                        jsonObject.put("Site", paramData.site);
                        jsonObject.put("SignCode", paramData.signCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.v("[GET_API_SIGN_ACTIVITY] " + toLogString(jsonObject));
                    requestBody = RequestBody.create(mediaType, jsonObject.toString());
                    lotteryCMSApi.signActivity((ApiResponse) apiResponse, requestBody);
                    break;
                case GET_API_EXCHANGE_GIFT:
                    apiResponse = apiResponseCreator(apiResponse);
                    try {
                        jsonObject.put("GameID", paramData.gameId);
                        jsonObject.put("AccessToken", paramData.accesstoken);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.v("[GET_API_EXCHANGE_GIFT] " + toLogString(jsonObject));
                    requestBody = RequestBody.create(mediaType, jsonObject.toString());
                    lotteryCMSApi.getExchangeGift((ApiResponse) apiResponse, requestBody);
                    break;
                case GET_API_UPDATE_EXCHANGE_RESULT:
                    apiResponse = apiResponseCreator(apiResponse);
                    try {
                        jsonObject.put("PlayId", paramData.playId);
                        jsonObject.put("ReceivePhone", paramData.receivePhone);
                        jsonObject.put("AccessToken", paramData.accesstoken);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.v("[GET_API_UPDATE_EXCHANGE_RESULT] " + toLogString(jsonObject));
                    requestBody = RequestBody.create(mediaType, jsonObject.toString());
                    lotteryCMSApi.updateExchangeResult((ApiResponse) apiResponse, requestBody);
                    break;
                // Position is sent exactly as it is in paramData; no range check happens here.
                case GET_API_ROLLING_DICE:
                    apiResponse = apiResponseCreator(apiResponse);
                    try {
                        jsonObject.put("GameID", paramData.gameId);
                        jsonObject.put("AccessToken", paramData.accesstoken);
                        jsonObject.put("Site", paramData.site);
                        jsonObject.put("Position", paramData.position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LogUtil.v("[GET_API_ROLLING_DICE] " + toLogString(jsonObject));
                    requestBody = RequestBody.create(mediaType, jsonObject.toString());
                    lotteryCMSApi.rollingDice((ApiResponse) apiResponse, requestBody);
                    break;

            }
        } else {
            // No callback is invoked on this branch, so the caller hears nothing back.
            LogUtil.e("null of paramData!");
        }
    }
}
