/*
 * Landscape information page for one game. It reads the game id from the launching intent, shows
 * the system wallpaper and a version label, and sets two page-E pictures. When a play-number reply
 * reaches playNumberOnSuccess, a non-OK status stops the loading spinner and shows the busy
 * dialog. Game state 1 or 2 instead replaces the pictures with server URLs found through
 * activityPicNumber. A receiver registered in onResume and unregistered in onStop closes the page
 * on the home key, and onDestroy reports enter and leave times to analytics.
 */
package com.welrirel.fxc.lotterystay;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.foxconn.lib.log.LogUtil;
import com.welrirel.fxc.analytics.Analytics;
import com.welrirel.fxc.app_lotterystay.R;
import com.welrirel.fxc.lib.cms.api.parser.lottery.getDrawCardPlayNumber.PlayNumberInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.json.JSONObject;

public class LotteryInformationActivity extends LotteryBaseActivity {
    ImageView imgInfo;
    TextView version, txtInfo;
    ImageView layoutBg;
    /**
     * Opened on the raw lottery resource in init and closed in onDestroy.
     */
    InputStream inputStream = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.v("");
        // Requests landscape only when it is not already the requested orientation.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Zero turns off the window's enter and exit animations for this page.
        getWindow().setWindowAnimations(0);
        setContentView(R.layout.activity_lottery_information);
        GameID = getIntent().getStringExtra("GameID");
        LogUtil.v("GameID:" + GameID);
        // Milliseconds since the epoch; paired with leaveTime in getAnalyticInfo.
        enterTime = new Date().getTime();
        init();
    }

    public void init() {
        version = (TextView) findViewById(R.id.version);
        txtInfo = (TextView) findViewById(R.id.txt_information);
        layoutBg = (ImageView) findViewById(R.id.layout_bg);
        imgInfo = (ImageView) findViewById(R.id.img_info);
        // Looked up here because setContentView has just set the layout that holds these views.
        loading = (ImageView) findViewById(R.id.loading);
        layoutLoading = (RelativeLayout) findViewById(R.id.layout_loading);

        inputStream = getResources().openRawResource(R.raw.lottery);
        WallpaperManager manager = WallpaperManager.getInstance(this);
        // The background starts as the current system wallpaper.
        layoutBg.setBackground(manager.getDrawable());
        try {
            PackageManager packageManager = getPackageManager();
            // Shows the app's versionName with a v prefix, so "2.1" becomes "v2.1". If the lookup
            // fails, the error is printed and the label keeps its layout text.
            version.setText(String.format("v%s", packageManager.getPackageInfo(getPackageName(), 0).versionName));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Page E pictures 1 and 2. playNumberOnSuccess may later load server pictures into the
        // same two views.
        setImg(layoutBg, "E", "1");
        setImg(imgInfo, "E", "2");
    }

    @Override
    protected void playNumberOnSuccess(PlayNumberInfo data) {
        super.playNumberOnSuccess(data);
        LogUtil.v(data.toString());
        playNumberInfo = data;
        try {
            Status = playNumberInfo.getStatus();
            if (!Status.equalsIgnoreCase("OK")) {
                loading.clearAnimation();
                layoutLoading.setVisibility(View.GONE);
                showBusyDialog();               //FAIL
                return;
            }
            Message = playNumberInfo.getMessage();
            GameState = playNumberInfo.getData().get(0).getGameState();
            if (GameState.equals("1") || GameState.equals("2")) {
                int index = activityPicNumber("E", "1");
                // -1 means there is no picture for this page and number, so the view keeps its
                // current image.
                if (index != -1) {
                    Glide.with(this)
                            .load(playNumberInfo.getData().get(0).getActivityPicList().get(index).getPicUrl())
                            .into(layoutBg);
                }
                index = activityPicNumber("E", "2");
                if (index != -1) {
                    Glide.with(this)
                            .load(playNumberInfo.getData().get(0).getActivityPicList().get(index).getPicUrl())
                            .into(imgInfo);
                }
            }
        } catch (Exception e) {
            LogUtil.v("playNumber parser error");
            onSuccessError(e);
        }
    }

    /**
     * Linear search over the first data entry's picture list, returning the first item whose page
     * code and picture number both match. For example, a list of (E,2),(E,1) gives 1 for "E" and
     * "1". Returns -1 when nothing matches, and also when any lookup throws, such as with no reply
     * stored or an empty data list.
     */
    public int activityPicNumber(String pageCode, String picNo) {   //find index of PicUrl
        int index;
        try {
            for (index = 0; index < playNumberInfo.getData().get(0)
                    .getActivityPicList().size(); index++) {
                if ((playNumberInfo.getData().get(0)
                        .getActivityPicList().get(index).getPageCode().equals(pageCode)) &&
                        (playNumberInfo.getData().get(0)
                                .getActivityPicList().get(index).getPicNo().equals(picNo))) {
                    return index;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Builds the exit event and sets leaveTime as a side effect, so every call moves it to now.
     * Returns null if a put fails.
     */
    private JSONObject getAnalyticInfo() {
        try {
            leaveTime = new Date().getTime();
            JSONObject params = new JSONObject();
            params.put("GameID", GameID);
            params.put("EnterTime", enterTime);
            params.put("LeaveTime", leaveTime);
            return params;
        } catch (Exception e) {
            LogUtil.e("getAnalyticData error");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Finishes the page when the system says its dialogs were closed because of the home key. The
     * recent-apps reason, any other reason and a missing reason do nothing.
     */
    private BroadcastReceiver homeKeyEventBroadCastReceiver = new BroadcastReceiver() {
        static final String SYSTEM_RECENT_APPS = "recentapps";
        static final String SYSTEM_HOME_KEY = "homekey";
        static final String SYSTEM_REASON = "reason";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (reason != null) {
                    switch (reason) {
                        case SYSTEM_HOME_KEY:
                            LogUtil.v("In homeKeyEventBroadCastReceiver:" + SYSTEM_HOME_KEY);
                            finish();
                            break;
                        case SYSTEM_RECENT_APPS:
                            break;
                    }
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registered on every resume and removed in onStop.
        registerReceiver(homeKeyEventBroadCastReceiver, intentFilter);
        isVip();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            unregisterReceiver(homeKeyEventBroadCastReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The visit is reported before the stream is closed and the base class tears down.
        // getAnalyticInfo stamps leaveTime at this moment.
        Analytics.onEvent(this, "event_game_exit_activity_page", getAnalyticInfo());
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
