/*
 * Tests for the public calls other screens rely on. `LotteryBaseActivity.runTask` turns a RunApp
 * description into a started intent. `BaseActivity.getItems2` maps each case constant to one
 * request and reports through ordered callbacks. `LotteryApi` hands raw answer strings to an
 * ImpCallback. The site and base URL follow a system property. Runs are checked through
 * `nextStarted`, the server's recorded bodies and the callback order recorded in
 * `RecordingResponse` and `RawAnswers`.
 */
package com.welrirel.fxc.lotterystay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.foxconn.lib.receiver.ImpCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrirel.fxc.lib.cms.api.LotteryRxApi;
import com.welrirel.fxc.lib.cms.api.parser.LotteryParamData;
import com.welrirel.fxc.lib.cms.api.parser.ResultCheck;
import com.welrirel.fxc.lib.cms.api.parser.intent.RunApp;
import com.welrirel.fxc.lib.cms.api.parser.lottery.getDrawCardPlayNumber.PlayNumberInfo;
import com.welrirel.fxc.lotterystay.api.LotteryApi;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

public class PublicCallsTest extends LotteryTestHost {

    /**
     * Gson accepts the single-quoted JSON used below when parsing into RunApp. The helper returns
     * the intent `runTask` started, or null when it started none.
     */
    private static Intent run(LotteryBaseActivity page, String runApp) {
        page.runTask(page, new Gson().fromJson(runApp, RunApp.class));
        return nextStarted(page);
    }

    @Test
    public void runTaskStartsTheIntentOfEachRunType() {
        LotteryBaseActivity page = Robolectric.buildActivity(LotteryBaseActivity.class).setup().get();
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.video";
        launcher.activityInfo.name = "com.example.video.Home";
        // This registers a launcher activity for the package, so the packageName run type resolves
        // to `com.example.video.Home`. "com.example.missing" has no entry, so its run at the end
        // of the next test starts nothing.
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.video"), launcher);

        Intent launch = run(page, "{'runType':'packageName','packageName':'com.example.video'}");
        assertEquals(new ComponentName("com.example.video", "com.example.video.Home"), launch.getComponent());
        Intent component = run(page, "{'runType':'componentName','packageName':'com.example.video','componentName':'com.example.video.Player'}");
        assertEquals(Intent.ACTION_MAIN, component.getAction());
        assertEquals(new ComponentName("com.example.video", "com.example.video.Player"), component.getComponent());
        Intent uri = run(page, "{'runType':'URI','uri':'video://play/42'}");
        assertEquals(Intent.ACTION_VIEW, uri.getAction());
        assertEquals(Uri.parse("video://play/42"), uri.getData());
        // The encodeUri value is form-encoded and appended to `uri`. The space becomes '+' and '&'
        // becomes %26, so "a b&c" gives "q=a+b%26c".
        assertEquals(Uri.parse("video://search?q=a+b%26c"), run(page, "{'runType':'encodeUri','uri':'video://search?q=','encodeUri':'a b&c'}").getData());
        assertEquals("com.example.PLAY", run(page, "{'runType':'actionName','actionName':'com.example.PLAY'}").getAction());
        Intent custom = run(page, "{'runType':'customActionName','actionName':'com.example.PLAY','uri':'video://play/42'}");
        assertEquals("com.example.PLAY", custom.getAction());
        assertEquals(Uri.parse("video://play/42"), custom.getData());
        // The broadcast run type is still seen as a started activity intent. Its flags are exactly
        // NEW_TASK and SINGLE_TOP together.
        Intent other = run(page, "{'runType':'broadcast','broadcast':'com.example.OPEN'}");
        assertEquals("com.example.OPEN", other.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, other.getFlags());
    }

    @Test
    public void runTaskExtrasFlagsAndWhatStopsALaunch() {
        LotteryBaseActivity page = Robolectric.buildActivity(LotteryBaseActivity.class).setup().get();
        // `setFlags` 268435456 equals FLAG_ACTIVITY_NEW_TASK, as the flag assertion confirms. Each
        // bundle entry is stored with its paramType. "TRUE" becomes a boolean true, and 9000000000
        // is too big for an int and needs long. An entry without a type stays a String.
        Intent typed = run(page, "{'runType':'actionName','actionName':'com.example.PLAY','setFlags':268435456,'bundle':["
                + "{'extra':'id','param':'42','paramType':'int'},{'extra':'hd','param':'TRUE','paramType':'boolean'},"
                + "{'extra':'at','param':'9000000000','paramType':'long'},{'extra':'from','param':'lottery'}]}");
        assertEquals(42, typed.getIntExtra("id", 0));
        assertTrue(typed.getBooleanExtra("hd", false));
        assertEquals(9000000000L, typed.getLongExtra("at", 0));
        assertEquals("lottery", typed.getStringExtra("from"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, typed.getFlags());

        // One int extra that cannot be parsed ("x") stops the whole launch. The same holds for a
        // package with no launcher and for a null RunApp.
        assertNull(run(page, "{'runType':'actionName','actionName':'com.example.PLAY','bundle':[{'extra':'id','param':'x','paramType':'int'}]}"));
        assertNull(run(page, "{'runType':'packageName','packageName':'com.example.missing'}"));
        page.runTask(page, null);
        assertNull(nextStarted(page));
    }

    @Test
    public void getItems2SendsEachRequestBodyAndHandsOnTheParsedAnswer() {
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        LotteryParamData paramData = new LotteryParamData();
        paramData.gameId = "39";
        paramData.accesstoken = TOKEN;
        // Every field is filled with "v" so that each request writes all the keys it uses. The key
        // set is compared exactly, so an extra or missing key fails.
        paramData.isVip = paramData.site = paramData.model = paramData.playId = paramData.receivePhone = "v";
        paramData.typeCode = paramData.guessId = paramData.result = paramData.giftId = "v";
        paramData.winningFlag = paramData.signCode = paramData.position = "v";
        String[][] requests = {
                {"GetDrawCardPlayNumber", "GameID AccessToken IsVIP Site"},
                {"DrawAward", "GameID AccessToken Site Model"},
                {"DrawAwardCard", "GameID AccessToken Site"},
                {"UpdateResult", "PlayId ReceivePhone AccessToken"},
                {"QueryDailySign", "GameID AccessToken IsVIP TypeCode"},
                {"GetGuessTopic", "GameID AccessToken"},
                {"GetActivityResult", "GameID AccessToken Site"},
                {"UploadGuessResult", "GameID GuessID Result AccessToken Site"},
                {"MakeCardExchange", "GameID AccessToken GiftId Site"},
                {"GetCardExchangeResult", "GameID AccessToken"},
                {"OpenRedPackets", "GameID AccessToken WinningFlag Site"},
                {"SignActivity", "GameID AccessToken IsVIP Site SignCode"},
                {"GetExchangeGift", "GameID AccessToken"},
                {"UpdateExchangeResult", "PlayId ReceivePhone AccessToken"},
                {"RollingDice", "GameID AccessToken Site Position"},
        };
        // The case constants are consecutive from `GET_API_PLAY_NUMBER`. `GET_API_PLAY_NUMBER + i`
        // therefore selects row i, and the table order must follow the constants. For example, i =
        // 5 is GetGuessTopic, which sends only GameID and AccessToken.
        for (int i = 0; i < requests.length; i++) {
            RecordingResponse<ResultCheck> response = new RecordingResponse<>();
            page.getItems2(response, false, BaseActivity.GET_API_PLAY_NUMBER + i, paramData);
            waitUntil(response::finished);
            String name = requests[i][0];
            assertEquals(name, new HashSet<>(Arrays.asList(requests[i][1].split(" "))), lastRequest(name).keySet());
            // On success the callbacks come in this exact order, and every one of them runs on the
            // main thread.
            assertEquals(name, Arrays.asList("onStart", "onSuccess", "onComplete", "onFinally"), response.events);
            assertTrue(response.allOnMainThread);
        }
        // The same case with a typed response parses the answer into PlayNumberInfo, whose first
        // data entry carries the game id.
        RecordingResponse<PlayNumberInfo> playNumber = new RecordingResponse<>();
        page.getItems2(playNumber, false, BaseActivity.GET_API_PLAY_NUMBER, paramData);
        waitUntil(playNumber::finished);
        assertEquals("OK", playNumber.result.getStatus());
        assertEquals("39", playNumber.result.getData().get(0).getGameId());
        // Log lines under the "Lottery" tag that start with "[GET_API_" must never include an
        // AccessToken.
        for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("Lottery")) {
            assertFalse(line.msg, line.msg.startsWith("[GET_API_") && line.msg.contains("AccessToken"));
        }
    }

    @Test
    public void getItems2SendsNothingWithoutParamDataOrCaseAndReportsServerErrors() {
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        RecordingResponse<ResultCheck> none = new RecordingResponse<>();
        // A null `paramData`, and the `GET_API_ON_ERROR` case, send no request and fire no
        // callback at all.
        page.getItems2(none, false, BaseActivity.GET_API_PLAY_NUMBER, null);
        page.getItems2(none, false, BaseActivity.GET_API_ON_ERROR, new LotteryParamData());
        // Pending work is run so that any stray request or callback would have been recorded
        // before the checks.
        idle();
        assertTrue(requestNames.isEmpty());
        assertTrue(none.events.isEmpty());

        // With the server stopped, the callbacks are onStart, onError and onFinally. onSuccess and
        // onComplete are skipped.
        server.stop();
        RecordingResponse<ResultCheck> failed = new RecordingResponse<>();
        page.getItems2(failed, false, BaseActivity.GET_API_GUESS_TOPIC, new LotteryParamData());
        waitUntil(failed::finished);
        assertEquals(Arrays.asList("onStart", "onError", "onFinally"), failed.events);
    }

    /**
     * Keeps the raw answers and errors a LotteryApi call reports.
     */
    private static class RawAnswers implements ImpCallback {
        /**
         * Both lists are written from callback threads. Every method that touches them is
         * synchronized.
         */
        final List<String> answers = new ArrayList<>();
        final List<String> errors = new ArrayList<>();

        @Override
        public synchronized void onSuccess(String result) {
            answers.add(result);
        }

        @Override
        public synchronized void onError(int code, String msg) {
            errors.add(msg);
        }

        synchronized JsonObject last() {
            // Parses the newest answer, or returns null while none has arrived.
            return answers.isEmpty() ? null : JsonParser.parseString(answers.get(answers.size() - 1)).getAsJsonObject();
        }
    }

    @Test
    public void lotteryApiPostsToItsPathsAndHandsOnTheRawAnswer() {
        LotteryApi api = LotteryApi.getInstance(RuntimeEnvironment.getApplication());
        RawAnswers raw = new RawAnswers();
        api.LotteryPlayNumber("39", TOKEN, "1", "IQIYI", raw);
        waitUntil(() -> raw.answers.size() == 1);
        assertEquals("OK", raw.last().get("Status").getAsString());
        assertEquals(TOKEN, lastRequest("GetDrawCardPlayNumber").get("AccessToken").getAsString());
        assertEquals("1", lastRequest("GetDrawCardPlayNumber").get("IsVIP").getAsString());

        api.LotteryUploadGuessResult("39", "7", "1", TOKEN, raw);
        waitUntil(() -> raw.answers.size() == 2);
        assertEquals("7", lastRequest("UploadGuessResult").get("GuessID").getAsString());
        // The PlayID from the draw answer is fed to `UpdateResult`. `LotteryData` then reads back
        // the phone saved for that play.
        api.LotteryDrawAwardCard("39", TOKEN, "IQIYI", "tv", raw);
        waitUntil(() -> raw.answers.size() == 3);
        String playId = raw.last().getAsJsonObject("Data").get("PlayID").getAsString();
        api.UpdateResult(playId, "13912345678", TOKEN, raw);
        waitUntil(() -> raw.answers.size() == 4);
        assertEquals("OK", raw.last().get("Status").getAsString());
        api.LotteryData("39", TOKEN, "IQIYI", raw);
        waitUntil(() -> raw.answers.size() == 5);
        assertEquals("13912345678", raw.last().getAsJsonArray("Data").get(0).getAsJsonObject().get("ReceivePhone").getAsString());
        // The overload without a token still sends the IsVIP value.
        api.LotteryPlayNumber("39", "1", "IQIYI", raw);
        waitUntil(() -> raw.answers.size() == 6);
        assertEquals("1", lastRequest("GetDrawCardPlayNumber").get("IsVIP").getAsString());
        assertTrue(raw.errors.isEmpty());

        // Without "Guess" in the server data the question call reports an error instead of an
        // answer, so the answer count stays at 6.
        server.data.remove("Guess");
        api.LotteryGetGuessTopic("39", TOKEN, raw);
        waitUntil(() -> !raw.errors.isEmpty());
        assertEquals(6, raw.answers.size());

        // A fresh RawAnswers isolates the stopped-server case: only `onError` may fire.
        server.stop();
        RawAnswers failed = new RawAnswers();
        api.LotteryGetGuessTopic("39", TOKEN, failed);
        waitUntil(() -> !failed.errors.isEmpty());
        assertTrue(failed.answers.isEmpty());
    }

    /**
     * Sets the system property and lets LotteryApi choose again, as in a new process.
     */
    private static void sdkProperty(String value) throws Exception {
        ShadowSystemProperties.override("persist.sys.fxc.sdk", value);
        // LotteryApi keeps `site` and `url` in static fields. Setting both to null makes the next
        // getter work them out again from the property.
        for (String name : new String[] {"site", "url"}) {
            Field field = LotteryApi.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void siteAndServerFollowTheSdkProperty() throws Exception {
        LotteryApi api = LotteryApi.getInstance(RuntimeEnvironment.getApplication());
        try {
            // Each recognised property value selects its own site and base URL. `LotteryRxApi`
            // reports the same site, and an unrecognised value falls back to the default pair.
            sdkProperty("ALI");
            assertEquals("YOUKU", api.getSite());
            assertEquals("https://openapi01.logs.portal-b.example/fsk_activity_api/", api.getBaseUrl());
            assertEquals("YOUKU", new LotteryRxApi().getSite());
            sdkProperty("TEST_BESTV");
            assertEquals("BESTV", api.getSite());
            assertEquals("https://test.activity-backend.example/fsk_activity_api/", api.getBaseUrl());
            sdkProperty("unknown");
            assertEquals("IQIYI", api.getSite());
            assertEquals("https://openapi01.logs.portal-a.example/fsk_activity_api/", api.getBaseUrl());
        } finally {
            // Resetting to an empty value and clearing the cache in `finally` lets later tests see
            // the default site even if an assertion failed.
            sdkProperty("");
        }
    }
}
