/*
 * Each public call gives post a path name and an answer class. post registers the OkHttp call in
 * calls, queues onStart on the main handler and enqueues the request. The request's callback runs
 * on an OkHttp thread, turns the answer into a result or an error and hands it to report. report
 * runs on the main thread and delivers only if it can still remove the call from calls, which is
 * how cancelApi silences calls in flight. The client is static, so all instances share its
 * timeouts and connections, while calls, the handler and Gson belong to one instance.
 */
package com.welrirel.fxc.lib.cms.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.welrirel.fxc.lib.cms.api.callback.ApiResponse;
import com.welrirel.fxc.lib.cms.api.parser.lottery.dailySign.DailySignInfo;
import com.welrirel.fxc.lib.cms.api.parser.lottery.drawAward.DrawInfo;
import com.welrirel.fxc.lib.cms.api.parser.lottery.getActivityResult.ActivityResultInfo;
import com.welrirel.fxc.lib.cms.api.parser.lottery.getCardExchangeResult.ExchangeResultInfo;
import com.welrirel.fxc.lib.cms.api.parser.lottery.getDrawCardPlayNumber.PlayNumberInfo;
import com.welrirel.fxc.lib.cms.api.parser.lottery.getExchangeGift.ExchangeInfo;
import com.welrirel.fxc.lib.cms.api.parser.lottery.getGuessTopic.GuessInfo;
import com.welrirel.fxc.lib.cms.api.parser.lottery.makeCardExchange.MakeExchangeInfo;
import com.welrirel.fxc.lib.cms.api.parser.lottery.rollingDice.RollingDice;
import com.welrirel.fxc.lib.cms.api.parser.lottery.signActivity.SignActivityInfo;
import com.welrirel.fxc.lib.cms.api.parser.lottery.updateResult.UpdateResultInfo;
import com.welrirel.fxc.lib.cms.api.parser.lottery.uploadGuessResult.GuessResultInfo;
import com.welrirel.fxc.lotterystay.api.LotteryApi;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client of the activity server for the lottery pages. Each call posts its JSON body to the
 * server's path of that name, parses the answer with Gson and reports to the ApiResponse on the
 * main thread: onStart, then onSuccess and onComplete, or onError for a failed connection, an
 * HTTP error or an answer that does not parse, and onFinally last. The server address and the site
 * are LotteryApi's choice.
 */
public class LotteryRxApi {
    /**
     * Connecting, reading and writing each time out after 15 seconds, and a timeout ends up in
     * onError through onFailure.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    /**
     * Supplies the base URL that every path name is appended to, and the site returned by getSite.
     */
    private final LotteryApi lotteryApi = new LotteryApi(null);
    /**
     * Every ApiResponse callback is posted through this handler, so listeners never run on
     * OkHttp's threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One Gson is shared by the callbacks of every call this instance makes, which may run on
     * several OkHttp threads at once.
     */
    private final Gson gson = new Gson();
    /**
     * Calls under way; a call that is no longer here was cancelled and reports nothing more.
     */
    private final Set<Call> calls = Collections.synchronizedSet(new HashSet<Call>());

    public String getSite() {
        return lotteryApi.getSite();
    }

    /**
     * Cancels every call under way, so that no callback reaches a page that is closing.
     */
    public void cancelApi() {
        // A synchronized set must be locked by hand while it is iterated, or another thread adding
        // a call would break the loop.
        synchronized (calls) {
            for (Call call : calls) {
                call.cancel();
            }
            // Emptying the set is what stops delivery: queued onStart and report runnables find
            // their call gone and do nothing.
            calls.clear();
        }
    }

    /**
     * Every wrapper below only names the server path and the class the answer is parsed into.
     */
    public void getDrawCardPlayNumber(ApiResponse<PlayNumberInfo> response, RequestBody body) {
        post("GetDrawCardPlayNumber", PlayNumberInfo.class, response, body);
    }

    public void getDrawAward(ApiResponse<DrawInfo> response, RequestBody body) {
        post("DrawAward", DrawInfo.class, response, body);
    }

    public void getDrawAwardCard(ApiResponse<DrawInfo> response, RequestBody body) {
        post("DrawAwardCard", DrawInfo.class, response, body);
    }

    public void updateResult(ApiResponse<UpdateResultInfo> response, RequestBody body) {
        post("UpdateResult", UpdateResultInfo.class, response, body);
    }

    public void queryDailySign(ApiResponse<DailySignInfo> response, RequestBody body) {
        post("QueryDailySign", DailySignInfo.class, response, body);
    }

    public void getGuessTopic(ApiResponse<GuessInfo> response, RequestBody body) {
        post("GetGuessTopic", GuessInfo.class, response, body);
    }

    public void getActivityResult(ApiResponse<ActivityResultInfo> response, RequestBody body) {
        post("GetActivityResult", ActivityResultInfo.class, response, body);
    }

    public void uploadGuessResult(ApiResponse<GuessResultInfo> response, RequestBody body) {
        post("UploadGuessResult", GuessResultInfo.class, response, body);
    }

    public void makeCardExchange(ApiResponse<MakeExchangeInfo> response, RequestBody body) {
        post("MakeCardExchange", MakeExchangeInfo.class, response, body);
    }

    public void getCardExchangeResult(ApiResponse<ExchangeResultInfo> response, RequestBody body) {
        post("GetCardExchangeResult", ExchangeResultInfo.class, response, body);
    }

    /**
     * Opening a red packet is a draw: the answer is the draw that was made.
     */
    public void openRedPackets(ApiResponse<DrawInfo> response, RequestBody body) {
        post("OpenRedPackets", DrawInfo.class, response, body);
    }

    public void signActivity(ApiResponse<SignActivityInfo> response, RequestBody body) {
        post("SignActivity", SignActivityInfo.class, response, body);
    }

    public void getExchangeGift(ApiResponse<ExchangeInfo> response, RequestBody body) {
        post("GetExchangeGift", ExchangeInfo.class, response, body);
    }

    /**
     * Shares UpdateResultInfo with updateResult, since both answers are parsed into the same type.
     */
    public void updateExchangeResult(ApiResponse<UpdateResultInfo> response, RequestBody body) {
        post("UpdateExchangeResult", UpdateResultInfo.class, response, body);
    }

    public void rollingDice(ApiResponse<RollingDice> response, RequestBody body) {
        post("RollingDice", RollingDice.class, response, body);
    }

    private <T> void post(String name, final Class<T> type, final ApiResponse<T> response, RequestBody body) {
        // The path name is appended as it is, so the base URL must supply any separator before it.
        final Call call = CLIENT.newCall(new Request.Builder().url(lotteryApi.getBaseUrl() + name).post(body).build());
        // The call is registered before onStart is queued and before it is enqueued, so that
        // cancelApi can reach it and both runnables can find it.
        calls.add(call);
        // This is posted before the request starts, so on the main queue it comes ahead of the
        // report for the same call and onStart runs first.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (calls.contains(call)) {
                    response.onStart();
                }
            }
        });
        // Exactly one of onFailure and onResponse runs, on an OkHttp thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // A cancelled call also fails here, but it is no longer in calls, so report drops
                // it.
                report(call, response, null, e);
            }

            @Override
            public void onResponse(Call c, Response answer) {
                try {
                    // A status outside 2xx, for example 500, becomes the error "HTTP 500" for
                    // onError.
                    if (!answer.isSuccessful()) {
                        throw new IOException("HTTP " + answer.code());
                    }
                    // Gson returns null for an empty body, which the next check turns into an
                    // error.
                    T result = gson.fromJson(answer.body().string(), type);
                    if (result == null) {
                        throw new IOException("empty answer");
                    }
                    report(call, response, result, null);
                } catch (Exception e) {
                    // Gson's parse errors and the two errors thrown above all end here, as one
                    // onError.
                    report(call, response, null, e);
                } finally {
                    // Closing the answer in finally frees its connection whether parsing worked or
                    // not.
                    answer.close();
                }
            }
        });
    }

    private <T> void report(final Call call, final ApiResponse<T> response, final T result, final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Removing the call both checks and ends it, so a call is reported at most once,
                // and not at all after cancelApi.
                if (!calls.remove(call)) {
                    return;
                }
                // A null error means success. post only passes a null error with a non-null
                // result.
                if (error == null) {
                    response.onSuccess(result);
                    response.onComplete();
                } else {
                    response.onError(error);
                }
                response.onFinally();
            }
        });
    }
}
