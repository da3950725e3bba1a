/*
 * Sends the lottery activity's HTTP requests and hands each answer to an optional ImpCallback.
 * Each public request method cancels the task kept in its own field, starts a new
 * LotterySDKAsyncTask and passes the endpoint name first, then its arguments in the positions the
 * matching switch case reads. The task resolves the base address from a system property, which is
 * cached in the static site and url fields, then builds a GET for GetActivity and unknown names or
 * a JSON POST for the rest. It runs the call synchronously on the worker thread. The task's own
 * result is always null, so the callback is the only way a response body leaves this class.
 */
package com.welrirel.fxc.lotterystay.api;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.foxconn.lib.receiver.ImpCallback;
import com.foxconn.lib.util.SystemPropUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class LotteryApi {
    /**
     * The three site values that checkSiteUrl stores in site; getSite returns one of them.
     */
    public final static String ALI_SITE = "YOUKU";
    public final static String IQIYI_SITE = "IQIYI";
    public final static String BESTV_SITE = "BESTV";

    //测试环境
    private final static String TEST_URL = "https://test.activity-backend.example";
    //生产环境地址
    private final static String BASE_URL = "https://openapi01.logs.";
    /**
     * Path segment between the host and the endpoint name: each request goes to base + API_URL +
     * sdkType, e.g. base + "/fsk_activity_api/" + "DrawAward".
     */
    private final static String API_URL = "/fsk_activity_api/";

    //请求超时时间
    private final static int ConnectionTimeout = 15;

    /**
     * Created lazily by getInstance; the Context passed on the first call is the one kept, and the
     * Context arguments of later calls are ignored.
     */
    private static LotteryApi sInstance;
    private Context mContext;
    private final String TAG = "LotteryApi";

    /**
     * 抽奖异步请求类
     */
    private LotterySDKAsyncTask LotterySDKAsyncTask = null;

    /**
     * 根据用户信息获取抽奖结果异步请求类
     */
    LotterySDKAsyncTask LotteryDataSDKAsyncTask = null;

    /**
     * 用户抽奖异步请求类
     */
    LotterySDKAsyncTask LotteryDrawAwardSDKAsyncTask = null;

    /**
     * 根据用户信息获取免费抽奖次数异步请求类
     */
    LotterySDKAsyncTask LotteryPlayNumberSDKAsyncTask = null;

    /**
     * 获取竞猜题库请求类
     */
    LotterySDKAsyncTask LotteryGetGuessTopicSDKAsyncTask = null;

    /**
     * 上传竞猜结果请求类
     */
    LotterySDKAsyncTask LotteryUploadGuessResultSDKAsyncTask = null;

    /**
     * 换卡请求类
     */
    LotterySDKAsyncTask LotteryCardExchangeSDKAsyncTask = null;

    /**
     * 获取换卡结果请求类
     */
    LotterySDKAsyncTask GetCardExchangeResultSDKAsyncTask = null;

    /**
     * 拆红包请求类
     */
    LotterySDKAsyncTask OpenRedPacketsSDKAsyncTask = null;

    /**
     * 更新中奖信息异步请求类
     */
    LotterySDKAsyncTask UpdateResultSDKAsyncTask = null;


    /**
     * Static, so every LotteryApi instance shares one resolved site and url. checkSiteUrl always
     * sets both to non-empty values, so after the first read a later change to the property has no
     * effect until the process restarts.
     */
    private static String site = null;
    private static String url = null;

    /**
     * Public, so callers can also build instances besides the one getInstance keeps; each such
     * instance has its own task fields but the same static site and url.
     */
    public LotteryApi(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * sInstance is checked once without the lock and again inside it, so two threads racing on the
     * first call still create only one instance.
     */
    public static LotteryApi getInstance(Context mContext) {
        if (sInstance == null) {
            synchronized (LotteryApi.class) {
                if (sInstance == null)
                    sInstance = new LotteryApi(mContext);
            }
        }
        return sInstance;
    }

    /**
     * Reads persist.sys.fxc.sdk, which is empty when unset, and always sets site and url together.
     * The three production names pair a site constant with BASE_URL, a host part and API_URL. The
     * three TEST_ names keep the same site constants but all use TEST_URL. Matching uses equals,
     * so case and spacing must be exact.
     */
    private void checkSiteUrl(){
        String prop = SystemPropUtil.getprop("persist.sys.fxc.sdk", "");
        Log.v(TAG,"prop = "+prop);
        if(prop.equals("IQIYI")) {
            site = IQIYI_SITE;
            url = BASE_URL + "portal-a.example" + API_URL;
        }else if(prop.equals("ALI")){
            site = ALI_SITE;
            url = BASE_URL + "portal-b.example" + API_URL;
        } else if(prop.equals(BESTV_SITE)){
            site = BESTV_SITE;
            url = BASE_URL + "portal-c.example" + API_URL;
        } else if(prop.equals("TEST_IQIYI")) {
            // The test branches differ only in site; the address is TEST_URL + API_URL for all
            // three.
            site = IQIYI_SITE;
            url = TEST_URL + API_URL;
        }else if(prop.equals("TEST_ALI")){
            site = ALI_SITE;
            url = TEST_URL + API_URL;
        } else if(prop.equals("TEST_BESTV")){
            site = BESTV_SITE;
            url = TEST_URL + API_URL;
        }else{
            // Any other value, including the empty default, falls back to the same pair as the
            // first branch, so neither field is left empty.
            site = IQIYI_SITE;
            url = BASE_URL + "portal-a.example" + API_URL;
        }
    }

    /**
     * Resolves lazily. Because checkSiteUrl fills both fields, calling either getter first also
     * fills the other.
     */
    public String getSite() {
        if (TextUtils.isEmpty(site)) {
            checkSiteUrl();
        }
        return site;
    }

    /**
     * Called from each task's worker thread, so the first resolution usually happens off the main
     * thread; two tasks starting together would both write the same pair.
     */
    public String getBaseUrl(){
        if(TextUtils.isEmpty(url)){
            checkSiteUrl();
        }
        return url;
    }

    /**
     * 执行异步线程
     */
    public class LotterySDKAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * Null when the task is built with the no-argument constructor; then failures are only
         * printed and the response body is logged and dropped.
         */
        private ImpCallback impCallback;

        public LotterySDKAsyncTask(){
            super();
        }

        public LotterySDKAsyncTask(ImpCallback callback) {
            super();
            this.impCallback = callback;
        }

        /**
         * params[0] is the endpoint name and picks the body layout; the remaining params are read
         * by position, so each caller must pass them in the order its case expects.
         */
        @Override
        protected String doInBackground(String... params) {
            // Never assigned, so onPostExecute always receives null; results leave only through
            // impCallback.
            String pResult = null;

            String sdkType = params[0];
            Log.d(TAG,"sdkType = "+sdkType);
            // This local shadows the static url field; it already ends with API_URL, so appending
            // sdkType gives the full path.
            String url = getBaseUrl();
            String strResponse = null;

            try {
                // A new client with 15-second connect, read and write timeouts is built for every
                // request, so tasks share no connection pool.
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(ConnectionTimeout, TimeUnit.SECONDS);
                builder.readTimeout(ConnectionTimeout, TimeUnit.SECONDS);
                builder.writeTimeout(ConnectionTimeout, TimeUnit.SECONDS);
                OkHttpClient client = builder.build();

                // Every POST body is labelled application/json; the GET cases send no body.
                MediaType mediaType = MediaType.parse("application/json");
                Request request = null;
                // Fields put here become the POST body. org.json removes a key whose value is
                // null, so a null argument is left out of the body rather than sent as null.
                JSONObject jsonObject = new JSONObject();

                // Switching on a null sdkType throws NullPointerException, which the outer catch
                // reports as error code 2.
                switch (sdkType) {
                    // A plain GET to base + API_URL + "GetActivity"; no parameters beyond the name
                    // are read.
                    case "GetActivity":
                        //抽奖请求
                        request = new Request.Builder()
                                .url(url + sdkType)
                                .build();
                        break;
                    case "GetActivityResult":
                        //根据用户信息获取抽奖结果
                        Log.d(TAG, "params[1]" + params[1]);
                        // An index past the end inside this block is caught and only printed, so
                        // the request still goes out with the fields put before it; e.g. passing
                        // only GameID and AccessToken sends those two keys and no Site.
                        try {
                            jsonObject.put("GameID", params[1]);
                            jsonObject.put("AccessToken", params[2]);
                            jsonObject.put("Site", params[3]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The body is the JSON text of the object, e.g.
                        // {"GameID":"g","AccessToken":"t","Site":"s"} for arguments g, t, s.
                        RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());
                        // The path always equals the case label, because sdkType itself is
                        // appended.
                        request = new Request.Builder().post(requestBody).url(url + sdkType).build();
                        break;
                    // DrawAward and DrawAwardCard build the same four-field body and differ only
                    // in the endpoint path.
                    case "DrawAward":
                        //用户抽奖
                        Log.d(TAG, "params[1]" + params[1]);
                        try {
                            jsonObject.put("GameID", params[1]);
                            jsonObject.put("AccessToken", params[2]);
                            jsonObject.put("Site", params[3]);
                            jsonObject.put("Model", params[4]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        requestBody = RequestBody.create(mediaType, jsonObject.toString());
                        request = new Request.Builder().post(requestBody).url(url + sdkType).build();
                        break;
                    case "DrawAwardCard":
                        //用户抽奖
                        Log.d(TAG, "params[1]" + params[1]);
                        // All four params are logged outside the inner try, so fewer than five
                        // params fails here with error code 2 instead of sending a partial body.
                        Log.d(TAG, "params[2]" + params[2]);
                        Log.d(TAG, "params[3]" + params[3]);
                        Log.d(TAG, "params[4]" + params[4]);
                        try {
                            jsonObject.put("GameID", params[1]);
                            jsonObject.put("AccessToken", params[2]);
                            jsonObject.put("Site", params[3]);
                            jsonObject.put("Model", params[4]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        requestBody = RequestBody.create(mediaType, jsonObject.toString());
                        request = new Request.Builder().post(requestBody).url(url + sdkType).build();
                        break;
                    case "GetDrawCardPlayNumber":
                        //根据用户信息获取免费抽奖次数
                        Log.d(TAG, "params[1]" + params[1]);
                        Log.d(TAG, "params[2]" + params[2]);
                        Log.d(TAG, "params[3]" + params[3]);
                        Log.d(TAG, "params[4]" + params[4]);
                        try {
                            jsonObject.put("GameID", params[1]);
                            jsonObject.put("AccessToken", params[2]);
                            // IsVIP sits before Site in this case, so LotteryPlayNumber passes
                            // IsVIP third and Site fourth.
                            jsonObject.put("IsVIP", params[3]);
                            jsonObject.put("Site", params[4]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        requestBody = RequestBody.create(mediaType, jsonObject.toString());
                        request = new Request.Builder().post(requestBody).url(url + sdkType).build();
                        break;
                    case "GetGuessTopic":
                        //获取竞猜题库
                        Log.d(TAG, "params[1]" + params[1]);
                        Log.d(TAG, "params[2]" + params[2]);
                        try {
                            // Only two fields; no Site is sent for the guess topics.
                            jsonObject.put("GameID", params[1]);
                            jsonObject.put("AccessToken", params[2]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        requestBody = RequestBody.create(mediaType, jsonObject.toString());
                        request = new Request.Builder().post(requestBody).url(url + sdkType).build();
                        break;
                    case "UploadGuessResult":
                        //上传用户的竞猜结果
                        Log.d(TAG, "params[1]" + params[1]);
                        try {
                            jsonObject.put("GameID", params[1]);
                            jsonObject.put("GuessID", params[2]);
                            jsonObject.put("Result", params[3]);
                            // AccessToken comes last here, after GuessID and Result, which is the
                            // order LotteryUploadGuessResult passes them.
                            jsonObject.put("AccessToken", params[4]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        requestBody = RequestBody.create(mediaType, jsonObject.toString());
                        request = new Request.Builder().post(requestBody).url(url + sdkType).build();
                        break;
                    case "MakeCardExchange":
                        //换卡
                        Log.d(TAG, "params[1]" + params[1]);
                        try {
                            jsonObject.put("GameID", params[1]);
                            // GiftId is read from params[3] and AccessToken from params[4];
                            // arguments passed swapped would send the token as GiftId with no
                            // error raised.
                            jsonObject.put("ExchangeCard", params[2]);
                            jsonObject.put("GiftId", params[3]);
                            jsonObject.put("AccessToken", params[4]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        requestBody = RequestBody.create(mediaType, jsonObject.toString());
                        request = new Request.Builder().post(requestBody).url(url + sdkType).build();
                        break;
                    case "GetCardExchangeResult":
                        //获取换卡结果
                        Log.d(TAG, "params[1]" + params[1]);
                        try {
                            jsonObject.put("GameID", params[1]);
                            jsonObject.put("AccessToken", params[2]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        requestBody = RequestBody.create(mediaType, jsonObject.toString());
                        request = new Request.Builder().post(requestBody).url(url + sdkType).build();
                        break;
                    case "OpenRedPackets":
                        //拆红包
                        Log.d(TAG, "params[1]" + params[1]);
                        try {
                            jsonObject.put("GameID", params[1]);
                            jsonObject.put("AccessToken", params[2]);
                            // WinningFlag is third and Site fourth, the order OpenRedPackets
                            // passes them.
                            jsonObject.put("WinningFlag", params[3]);
                            jsonObject.put("Site", params[4]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        requestBody = RequestBody.create(mediaType, jsonObject.toString());
                        request = new Request.Builder().post(requestBody).url(url + sdkType).build();
                        break;
                    case "UpdateResult":
                        //更新中奖信息
                        Log.d(TAG, "params[1]" + params[1]);
                        Log.d(TAG, "params[2]" + params[2]);
                        Log.d(TAG, "params[3]" + params[3]);
                        try {
                            // The only case without GameID: the body is keyed by PlayId and
                            // carries the phone number as ReceivePhone.
                            jsonObject.put("PlayId", params[1]);
                            jsonObject.put("ReceivePhone", params[2]);
                            jsonObject.put("AccessToken", params[3]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        requestBody = RequestBody.create(mediaType, jsonObject.toString());
                        request = new Request.Builder().post(requestBody).url(url + sdkType).build();
                        break;
                    // Any other name becomes a GET to base + API_URL + name, so a misspelled
                    // sdkType still sends a request, and its outcome reaches the callback like any
                    // other.
                    default:
                        request = new Request.Builder()
                                .url(url + sdkType)
                                .build();
                        break;
                }
                // Covers the network call and the body read: timeouts, refused connections and the
                // non-2xx status thrown below all end in this catch with code 1 and leave
                // strResponse null.
                try {
                    // execute blocks this worker thread until the answer arrives or a timeout
                    // expires.
                    Response responses = client.newCall(request).execute();
                    // An error status is reported as an error, not handed on as an answer.
                    if (!responses.isSuccessful()) {
                        throw new IOException("HTTP " + responses.code());
                    }
                    // Reads the whole body into memory. An empty body leaves strResponse empty,
                    // which then triggers neither onSuccess nor onError.
                    strResponse = responses.body().string();
                    Log.d(TAG, strResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                    if(impCallback != null){
                        impCallback.onError(1, e.toString());
                    }
                }
            } catch (Exception ee) {
                // Reached by failures before the call is made, such as a null sdkType or a missing
                // params[1] or params[4] read outside the inner try; reported as code 2.
                ee.printStackTrace();
                if(impCallback != null){
                    impCallback.onError(2, ee.toString());
                }
            } finally {
                // Runs after either catch. strResponse is set only after a successful read, so a
                // failed request never also gets onSuccess. isCancelled() is not checked here, so
                // a task replaced by a newer call may still deliver to its own callback. Both
                // callbacks run on this background thread, so a callback that touches views has to
                // post to the main thread itself.
                if(impCallback != null && !TextUtils.isEmpty(strResponse)){
                    impCallback.onSuccess(strResponse);
                }
            }
             return pResult;
        }

        @Override
        protected void onCancelled() {
            // AsyncTask calls this on the main thread once a cancelled task's doInBackground
            // returns; it only logs and never calls impCallback, so a cancelled request gets no
            // cancel notice from here.
            Log.d("!!!!!!!!!!!!!!", "asynctack cancelled.....");
            super.onCancelled();
        }
    }

    /**
     * 获取当前抽奖活动信息
     */
    public void Lottery() {
        // Cancels the previous GetActivity task before starting a new one, so the field tracks at
        // most one. cancel(true) interrupts the worker thread, but doInBackground may still finish
        // its request.
        if (LotterySDKAsyncTask != null && !LotterySDKAsyncTask.isCancelled()) {
            LotterySDKAsyncTask.cancel(true);
            LotterySDKAsyncTask = null;
        }
        LotterySDKAsyncTask = new LotterySDKAsyncTask();
        // execute queues on AsyncTask's serial executor, so requests from all methods here run one
        // after another, each able to wait up to the timeout. AsyncTask expects execute to be
        // called on the main thread.
        LotterySDKAsyncTask.execute("GetActivity");
    }

    /**
     * 获取当前抽奖活动信息
     */
    public void Lottery(ImpCallback callback) {
        // Same as the no-callback form; the replaced task's callback is not told that it was
        // cancelled.
        if (LotterySDKAsyncTask != null && !LotterySDKAsyncTask.isCancelled()) {
            LotterySDKAsyncTask.cancel(true);
            LotterySDKAsyncTask = null;
        }
        LotterySDKAsyncTask = new LotterySDKAsyncTask(callback);
        LotterySDKAsyncTask.execute("GetActivity");
    }

    /**
     * Exposes the tracked task, e.g. so a caller can cancel it. A task stored through the setter
     * is what the next LotteryData call cancels.
     */
    public LotterySDKAsyncTask getSDKAsyncTask_LotteryData() {
        return LotteryDataSDKAsyncTask;
    }

    public void setSDKAsyncTask_LotteryData(LotterySDKAsyncTask pSDKAsyncTask) {
        LotteryDataSDKAsyncTask = pSDKAsyncTask;
    }

    /**
     * 根据用户信息获取抽奖结果
     * @param GameID        活动ID（String类型）
     * @param AccessToken   http请求验证信息（String类型）
     * @param Site          应用标示（String类型）
     */
    public void LotteryData(String GameID, String AccessToken, String Site) {
        // Only the newest LotteryData request stays tracked; its GameID, AccessToken and Site
        // become params[1] to params[3] of the GetActivityResult case.
        if (LotteryDataSDKAsyncTask != null && !LotteryDataSDKAsyncTask.isCancelled()) {
            LotteryDataSDKAsyncTask.cancel(true);
            LotteryDataSDKAsyncTask = null;
        }
        LotteryDataSDKAsyncTask = new LotterySDKAsyncTask();
        LotteryDataSDKAsyncTask.execute("GetActivityResult", GameID, AccessToken, Site);
    }


    /**
     * 根据用户信息获取抽奖结果
     * @param GameID        活动ID（String类型）
     * @param AccessToken   http请求验证信息（String类型）
     * @param Site          应用标示（String类型）
     */
    public void LotteryData(String GameID, String AccessToken, String Site, ImpCallback callback) {
        // Same order as the no-callback form, with the answer or error passed to callback.
        if (LotteryDataSDKAsyncTask != null && !LotteryDataSDKAsyncTask.isCancelled()) {
            LotteryDataSDKAsyncTask.cancel(true);
            LotteryDataSDKAsyncTask = null;
        }
        LotteryDataSDKAsyncTask = new LotterySDKAsyncTask(callback);
        LotteryDataSDKAsyncTask.execute("GetActivityResult", GameID, AccessToken, Site);
    }

    public LotterySDKAsyncTask getSDKAsyncTask_LotteryDrawAward() {
        return LotteryDrawAwardSDKAsyncTask;
    }

    public void setSDKAsyncTask_LotteryDrawAward(LotterySDKAsyncTask pSDKAsyncTask) {
        LotteryDrawAwardSDKAsyncTask = pSDKAsyncTask;
    }

    /**
     * 用户抽奖
     * @param GameID        活动ID（String类型）
     * @param AccessToken   http请求验证信息（String类型）
     * @param Site          应用标示（String类型）
     * @param Model         设备型号（String类型）
     */
    public void LotteryDrawAward(String GameID, String AccessToken, String Site, String Model) {
        // Shares LotteryDrawAwardSDKAsyncTask with LotteryDrawAwardCard, so starting either one
        // cancels a pending call of the other.
        if (LotteryDrawAwardSDKAsyncTask != null && !LotteryDrawAwardSDKAsyncTask.isCancelled()) {
            LotteryDrawAwardSDKAsyncTask.cancel(true);
            LotteryDrawAwardSDKAsyncTask = null;
        }
        LotteryDrawAwardSDKAsyncTask = new LotterySDKAsyncTask();
        LotteryDrawAwardSDKAsyncTask.execute("DrawAward", GameID, AccessToken, Site, Model);
    }

    /**
     * 用户抽奖
     * @param GameID        活动ID（String类型）
     * @param AccessToken   http请求验证信息（String类型）
     * @param Site          应用标示（String类型）
     * @param Model         设备型号（String类型）
     */
    public void LotteryDrawAward(String GameID, String AccessToken, String Site, String Model, ImpCallback callback) {
        // Model is passed last and becomes params[4], the position the DrawAward case reads.
        if (LotteryDrawAwardSDKAsyncTask != null && !LotteryDrawAwardSDKAsyncTask.isCancelled()) {
            LotteryDrawAwardSDKAsyncTask.cancel(true);
            LotteryDrawAwardSDKAsyncTask = null;
        }
        LotteryDrawAwardSDKAsyncTask = new LotterySDKAsyncTask(callback);
        LotteryDrawAwardSDKAsyncTask.execute("DrawAward", GameID, AccessToken, Site, Model);
    }

    /**
     * 用户抽奖
     * @param GameID        活动ID（String类型）
     * @param AccessToken   http请求验证信息（String类型）
     * @param Site          应用标示（String类型）
     * @param Model         设备型号（String类型）
     */
    public void LotteryDrawAwardCard(String GameID, String AccessToken, String Site, String Model) {
        // Differs from LotteryDrawAward only in the endpoint name, which selects the DrawAwardCard
        // case and path.
        if (LotteryDrawAwardSDKAsyncTask != null && !LotteryDrawAwardSDKAsyncTask.isCancelled()) {
            LotteryDrawAwardSDKAsyncTask.cancel(true);
            LotteryDrawAwardSDKAsyncTask = null;
        }
        LotteryDrawAwardSDKAsyncTask = new LotterySDKAsyncTask();
        LotteryDrawAwardSDKAsyncTask.execute("DrawAwardCard", GameID, AccessToken, Site, Model);
    }

    /**
     * 用户抽奖
     * @param GameID        活动ID（String类型）
     * @param AccessToken   http请求验证信息（String类型）
     * @param Site          应用标示（String类型）
     * @param Model         设备型号（String类型）
     */
    public void LotteryDrawAwardCard(String GameID, String AccessToken, String Site, String Model, ImpCallback callback) {
        // The callback form of the card draw; it also replaces a pending LotteryDrawAward task.
        if (LotteryDrawAwardSDKAsyncTask != null && !LotteryDrawAwardSDKAsyncTask.isCancelled()) {
            LotteryDrawAwardSDKAsyncTask.cancel(true);
            LotteryDrawAwardSDKAsyncTask = null;
        }
        LotteryDrawAwardSDKAsyncTask = new LotterySDKAsyncTask(callback);
        LotteryDrawAwardSDKAsyncTask.execute("DrawAwardCard", GameID, AccessToken, Site, Model);
    }

    public LotterySDKAsyncTask getSDKAsyncTask_LotteryPlayNumber() {
        return LotteryPlayNumberSDKAsyncTask;
    }

    public void setSDKAsyncTask_LotteryPlayNumber(LotterySDKAsyncTask pSDKAsyncTask) {
        LotteryPlayNumberSDKAsyncTask = pSDKAsyncTask;
    }

    /**
     * 根据用户信息获取免费抽奖次数
     * @param GameID        活动ID（String类型）
     * @param AccessToken   http请求验证信息（String类型）
     * @param IsVIP         vip会员标识（String类型）
     * @param Site          应用标示（String类型）
     */
    public void LotteryPlayNumber(String GameID, String AccessToken, String IsVIP, String Site) {
        // IsVIP is passed before Site to match the GetDrawCardPlayNumber case.
        if (LotteryPlayNumberSDKAsyncTask != null && !LotteryPlayNumberSDKAsyncTask.isCancelled()) {
            LotteryPlayNumberSDKAsyncTask.cancel(true);
            LotteryPlayNumberSDKAsyncTask = null;
        }
        LotteryPlayNumberSDKAsyncTask = new LotterySDKAsyncTask();
        LotteryPlayNumberSDKAsyncTask.execute("GetDrawCardPlayNumber", GameID, AccessToken, IsVIP, Site);
    }

    /**
     * 根据用户信息获取免费抽奖次数
     * @param GameID        活动ID（String类型）
     * @param AccessToken   http请求验证信息（String类型）
     * @param IsVIP         vip会员标识（String类型）
     * @param Site          应用标示（String类型）
     */
    public void LotteryPlayNumber(String GameID, String AccessToken, String IsVIP, String Site, ImpCallback callback) {
        // Full form that the token-less overload below delegates to.
        if (LotteryPlayNumberSDKAsyncTask != null && !LotteryPlayNumberSDKAsyncTask.isCancelled()) {
            LotteryPlayNumberSDKAsyncTask.cancel(true);
            LotteryPlayNumberSDKAsyncTask = null;
        }
        LotteryPlayNumberSDKAsyncTask = new LotterySDKAsyncTask(callback);
        LotteryPlayNumberSDKAsyncTask.execute("GetDrawCardPlayNumber", GameID, AccessToken, IsVIP, Site);
    }

    /**
     * 根据用户信息获取免费抽奖次数
     * @param GameID        活动ID（String类型）
     * @param IsVIP         vip会员标识（String类型）
     * @param Site          应用标示（String类型）
     */
    public void LotteryPlayNumber(String GameID, String IsVIP, String Site, ImpCallback callback) {
        // Sends an empty AccessToken; org.json keeps an empty string, so the body carries
        // "AccessToken":"" rather than omitting the key. This call also cancels any pending
        // LotteryPlayNumber task.
        LotteryPlayNumber(GameID, "", IsVIP, Site, callback);
    }

    public LotterySDKAsyncTask getSDKAsyncTask_LotteryGetGuessTopic() {
        return LotteryGetGuessTopicSDKAsyncTask;
    }

    public void setSDKAsyncTask_LotteryGetGuessTopic(LotterySDKAsyncTask pSDKAsyncTask) {
        LotteryGetGuessTopicSDKAsyncTask = pSDKAsyncTask;
    }

    /**
     * 获取竞猜题库
     * @param GameID        活动ID（String类型）
     * @param AccessToken   http请求验证信息（String类型）
     */
    public void LotteryGetGuessTopic(String GameID, String AccessToken) {
        // Only GameID and AccessToken are passed, matching the two-field GetGuessTopic body.
        if (LotteryGetGuessTopicSDKAsyncTask != null && !LotteryGetGuessTopicSDKAsyncTask.isCancelled()) {
            LotteryGetGuessTopicSDKAsyncTask.cancel(true);
            LotteryGetGuessTopicSDKAsyncTask = null;
        }
        LotteryGetGuessTopicSDKAsyncTask = new LotterySDKAsyncTask();
        LotteryGetGuessTopicSDKAsyncTask.execute("GetGuessTopic", GameID, AccessToken);
    }

    /**
     * 获取竞猜题库
     * @param GameID        活动ID（String类型）
     * @param AccessToken   http请求验证信息（String类型）
     */
    public void LotteryGetGuessTopic(String GameID, String AccessToken, ImpCallback callback) {
        // Callback form; the answer reaches callback on the worker thread.
        if (LotteryGetGuessTopicSDKAsyncTask != null && !LotteryGetGuessTopicSDKAsyncTask.isCancelled()) {
            LotteryGetGuessTopicSDKAsyncTask.cancel(true);
            LotteryGetGuessTopicSDKAsyncTask = null;
        }
        LotteryGetGuessTopicSDKAsyncTask = new LotterySDKAsyncTask(callback);
        LotteryGetGuessTopicSDKAsyncTask.execute("GetGuessTopic", GameID, AccessToken);
    }

    public LotterySDKAsyncTask getSDKAsyncTask_LotteryUploadGuessResult() {
        return LotteryUploadGuessResultSDKAsyncTask;
    }

    public void setSDKAsyncTask_LotteryUploadGuessResult(LotterySDKAsyncTask pSDKAsyncTask) {
        LotteryUploadGuessResultSDKAsyncTask = pSDKAsyncTask;
    }
    /**
     * 用户上传竞猜结果
     * @param GameID        活动ID（String类型）
     * @param GuessID       竞猜ID（String类型）
     * @param Result        竞猜结果（String类型）
     * @param AccessToken   http请求验证信息（String类型）
     */
    public void LotteryUploadGuessResult(String GameID, String GuessID, String Result, String AccessToken) {
        // Arguments go in GameID, GuessID, Result, AccessToken order, the positions the
        // UploadGuessResult case reads.
        if (LotteryUploadGuessResultSDKAsyncTask != null && !LotteryUploadGuessResultSDKAsyncTask.isCancelled()) {
            LotteryUploadGuessResultSDKAsyncTask.cancel(true);
            LotteryUploadGuessResultSDKAsyncTask = null;
        }
        LotteryUploadGuessResultSDKAsyncTask = new LotterySDKAsyncTask();
        LotteryUploadGuessResultSDKAsyncTask.execute("UploadGuessResult", GameID, GuessID, Result, AccessToken);
    }

    /**
     * 用户上传竞猜结果
     * @param GameID        活动ID（String类型）
     * @param GuessID       竞猜ID（String类型）
     * @param Result        竞猜结果（String类型）
     * @param AccessToken   http请求验证信息（String类型）
     */
    public void LotteryUploadGuessResult(String GameID, String GuessID, String Result, String AccessToken, ImpCallback callback) {
        // Callback form with the same argument order.
        if (LotteryUploadGuessResultSDKAsyncTask != null && !LotteryUploadGuessResultSDKAsyncTask.isCancelled()) {
            LotteryUploadGuessResultSDKAsyncTask.cancel(true);
            LotteryUploadGuessResultSDKAsyncTask = null;
        }
        LotteryUploadGuessResultSDKAsyncTask = new LotterySDKAsyncTask(callback);
        LotteryUploadGuessResultSDKAsyncTask.execute("UploadGuessResult", GameID, GuessID, Result, AccessToken);
    }

    public LotterySDKAsyncTask getSDKAsyncTask_LotteryCardExchange() {
        return LotteryCardExchangeSDKAsyncTask;
    }

    public void setSDKAsyncTask_LotteryCardExchange(LotterySDKAsyncTask pSDKAsyncTask) {
        LotteryCardExchangeSDKAsyncTask = pSDKAsyncTask;
    }
    /**
     * 换卡
     * @param GameID        活动ID（String类型）
     * @param ExchangeCard  想要兑换的卡片（String类型）
     * @param GiftId        礼包ID
     * @param AccessToken   http请求验证信息（String类型）
     */
    public void LotteryCardExchange(String GameID, String ExchangeCard, String GiftId, String AccessToken) {
        // GiftId is placed before AccessToken, matching the MakeCardExchange case.
        if (LotteryCardExchangeSDKAsyncTask != null && !LotteryCardExchangeSDKAsyncTask.isCancelled()) {
            LotteryCardExchangeSDKAsyncTask.cancel(true);
            LotteryCardExchangeSDKAsyncTask = null;
        }
        LotteryCardExchangeSDKAsyncTask = new LotterySDKAsyncTask();
        LotteryCardExchangeSDKAsyncTask.execute("MakeCardExchange", GameID, ExchangeCard, GiftId, AccessToken);
    }

    /**
     * 换卡
     * @param GameID        活动ID（String类型）
     * @param ExchangeCard  想要兑换的卡片（String类型）
     * @param AccessToken   http请求验证信息（String类型）
     */
    public void LotteryCardExchange(String GameID, String ExchangeCard, String GiftId, String AccessToken, ImpCallback callback) {
        // Callback form; its argument order matches the form above, GiftId included.
        if (LotteryCardExchangeSDKAsyncTask != null && !LotteryCardExchangeSDKAsyncTask.isCancelled()) {
            LotteryCardExchangeSDKAsyncTask.cancel(true);
            LotteryCardExchangeSDKAsyncTask = null;
        }
        LotteryCardExchangeSDKAsyncTask = new LotterySDKAsyncTask(callback);
        LotteryCardExchangeSDKAsyncTask.execute("MakeCardExchange", GameID, ExchangeCard, GiftId, AccessToken);
    }

    public LotterySDKAsyncTask getSDKAsyncTask_GetCardExchangeResult() {
        return GetCardExchangeResultSDKAsyncTask;
    }

    public void setSDKAsyncTask_GetCardExchangeResult(LotterySDKAsyncTask pSDKAsyncTask) {
        GetCardExchangeResultSDKAsyncTask = pSDKAsyncTask;
    }
    /**
     * 获取换卡结果
     * @param GameID        活动ID（String类型）
     * @param AccessToken   http请求验证信息（String类型）
     */
    public void GetCardExchangeResult(String GameID, String AccessToken) {
        // Sends only GameID and AccessToken; no Site goes with this endpoint.
        if (GetCardExchangeResultSDKAsyncTask != null && !GetCardExchangeResultSDKAsyncTask.isCancelled()) {
            GetCardExchangeResultSDKAsyncTask.cancel(true);
            GetCardExchangeResultSDKAsyncTask = null;
        }
        GetCardExchangeResultSDKAsyncTask = new LotterySDKAsyncTask();
        GetCardExchangeResultSDKAsyncTask.execute("GetCardExchangeResult", GameID, AccessToken);
    }


    /**
     * 获取换卡结果
     * @param GameID        活动ID（String类型）
     * @param AccessToken   http请求验证信息（String类型）
     */
    public void GetCardExchangeResult(String GameID, String AccessToken, ImpCallback callback) {
        // Callback form of the exchange-result query.
        if (GetCardExchangeResultSDKAsyncTask != null && !GetCardExchangeResultSDKAsyncTask.isCancelled()) {
            GetCardExchangeResultSDKAsyncTask.cancel(true);
            GetCardExchangeResultSDKAsyncTask = null;
        }
        GetCardExchangeResultSDKAsyncTask = new LotterySDKAsyncTask(callback);
        GetCardExchangeResultSDKAsyncTask.execute("GetCardExchangeResult", GameID, AccessToken);
    }

    public LotterySDKAsyncTask getSDKAsyncTask_OpenRedPackets() {
        return OpenRedPacketsSDKAsyncTask;
    }

    public void setSDKAsyncTask_OpenRedPackets(LotterySDKAsyncTask pSDKAsyncTask) {
        OpenRedPacketsSDKAsyncTask = pSDKAsyncTask;
    }
    /**
     * 拆红包
     * @param GameID        活动ID（String类型）
     * @param AccessToken   http请求验证信息（String类型）
     * @param WinningFlag   中奖标示
     * @param Site          应用标示（String类型）
     */
    public void OpenRedPackets(String GameID, String AccessToken, String WinningFlag, String Site) {
        // WinningFlag is passed third and Site fourth, matching the OpenRedPackets case.
        if (OpenRedPacketsSDKAsyncTask != null && !OpenRedPacketsSDKAsyncTask.isCancelled()) {
            OpenRedPacketsSDKAsyncTask.cancel(true);
            OpenRedPacketsSDKAsyncTask = null;
        }
        OpenRedPacketsSDKAsyncTask = new LotterySDKAsyncTask();
        OpenRedPacketsSDKAsyncTask.execute("OpenRedPackets", GameID, AccessToken, WinningFlag, Site);
    }
    /**
     * 拆红包
     * @param GameID        活动ID（String类型）
     * @param AccessToken   http请求验证信息（String类型）
     * @param WinningFlag   中奖标示
     * @param Site          应用标示（String类型）
     */
    public void OpenRedPackets(String GameID, String AccessToken, String WinningFlag, String Site, ImpCallback callback) {
        // Callback form with the same argument order.
        if (OpenRedPacketsSDKAsyncTask != null && !OpenRedPacketsSDKAsyncTask.isCancelled()) {
            OpenRedPacketsSDKAsyncTask.cancel(true);
            OpenRedPacketsSDKAsyncTask = null;
        }
        OpenRedPacketsSDKAsyncTask = new LotterySDKAsyncTask(callback);
        OpenRedPacketsSDKAsyncTask.execute("OpenRedPackets", GameID, AccessToken, WinningFlag, Site);
    }

    public LotterySDKAsyncTask getSDKAsyncTask_UpdateResult() {
        return UpdateResultSDKAsyncTask;
    }

    public void setSDKAsyncTask_UpdateResult(LotterySDKAsyncTask pSDKAsyncTask) {
        UpdateResultSDKAsyncTask = pSDKAsyncTask;
    }
    /**
     * 更新中奖信息
     * @param PlayID        抽奖ID（String类型）
     * @param ReceivePhone  电话（String类型）
     * @param AccessToken   http请求验证信息（String类型）
     */
    public void UpdateResult(String PlayID, String ReceivePhone, String AccessToken) {
        // PlayID becomes params[1], which the UpdateResult case puts under the key PlayId.
        if (UpdateResultSDKAsyncTask != null && !UpdateResultSDKAsyncTask.isCancelled()) {
            UpdateResultSDKAsyncTask.cancel(true);
            UpdateResultSDKAsyncTask = null;
        }
        UpdateResultSDKAsyncTask = new LotterySDKAsyncTask();
        UpdateResultSDKAsyncTask.execute("UpdateResult", PlayID, ReceivePhone, AccessToken);
    }

    /**
     * 更新中奖信息
     * @param PlayID        抽奖ID（String类型）
     * @param ReceivePhone  电话（String类型）
     * @param AccessToken   http请求验证信息（String类型）
     */
    public void UpdateResult(String PlayID, String ReceivePhone, String AccessToken, ImpCallback callback) {
        // Callback form; the replaced task's callback may still receive its own answer.
        if (UpdateResultSDKAsyncTask != null && !UpdateResultSDKAsyncTask.isCancelled()) {
            UpdateResultSDKAsyncTask.cancel(true);
            UpdateResultSDKAsyncTask = null;
        }
        UpdateResultSDKAsyncTask = new LotterySDKAsyncTask(callback);
        UpdateResultSDKAsyncTask.execute("UpdateResult", PlayID, ReceivePhone, AccessToken);
    }
}
