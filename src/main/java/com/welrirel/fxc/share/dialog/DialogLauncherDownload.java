/*
 * Shows a download-progress dialog for one program. The constructor inflates the custom layout
 * into the FxcDialog panel and caches its name, percent, icon and progress views. While the
 * download runs, callers push updates through setPrecent or setStatusMgs. Each call to show()
 * rebuilds the colored title from programName and loads iconUrl, so set both before showing. The
 * other string fields are carried for callers through their getters and setters and do not affect
 * what is displayed.
 */
package com.welrirel.fxc.share.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.foxconn.lib.widget.colorstrings.ColoredString;
import com.foxconn.lib.widget.colorstrings.StringPainter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrirel.fxc.mod.dialog.R;

import java.util.ArrayList;
import java.util.List;

/**
 * app download progress dialog
 */
public class DialogLauncherDownload extends FxcDialog {

    private TextView programTextView;
    private TextView precentTextView;
    private ImageView programIcon;
    private ProgressBar precentProgress;

    /**
     * Last value passed to setPrecent; it is kept even when the views are missing.
     */
    private long precent;

    private String appName, programName;
    private String actionName;
    private String packageName;
    private String iconUrl;
    private String param;
    private String pid;

    /**
     * Reused by show(), which clears it first so that repeated shows do not pile up title pieces.
     */
    private List<ColoredString> coloredStringsList = new ArrayList<ColoredString>();

    /**
     * 软件名称
     *
     * @return
     */
    public String getAppName() {
        return appName;
    }

    /**
     * 软件名称
     *
     * @param appName
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * 进度
     *
     * @return
     */
    public long getPrecent() {
        return precent;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }


    /**
     * get PackageName
     *
     * @return
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * set PackageName
     *
     * @param packageName
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 设置进度
     *
     * @param precent
     */
    public void setPrecent(long precent) {
        // Stores the value first, then updates both views: for 42 the text reads "42%" and the bar
        // gets 42. The cast to int wraps values outside the int range.
        this.precent = precent;
        if (precentTextView != null) {
            precentTextView.setText(String.valueOf(precent) + "%");
        }

        if (precentProgress != null) {
            precentProgress.setProgress((int) precent);
        }

    }

    /**
     * 显示状态信息
     *
     * @param msg
     */
    public void setStatusMgs(String msg) {
        // Writes into the same text view that setPrecent uses, so the message stays only until the
        // next percent update replaces it.
        if (precentTextView != null) {
            precentTextView.setText(msg);
        }
    }

    /**
     * get pid
     *
     * @return
     */
    public String getPid() {
        return pid;
    }

    /**
     * set pid
     *
     * @param pid
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * get program name
     *
     * @return
     */
    public String getProgramName() {
        return programName;
    }

    /**
     * set program name
     *
     * @param programName
     */
    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }


    public DialogLauncherDownload(Context context) {
        this(context, R.style.FxcDialog);
    }

    public DialogLauncherDownload(Context context, int theme) {
        super(context, theme);
        // The custom layout must be set before the findViewById calls below, because they look up
        // views inside it.
        setCustomView(R.layout.inner_layout_dialog_laduncher_download, context);
        setPanelLayoutWidth(context.getResources().getDimensionPixelOffset(R.dimen.launcher_download_dialog_width));

        programTextView = (TextView) findViewById(R.id.id_program_name);
        precentTextView = (TextView) findViewById(R.id.id_progress_txt);
        programIcon = (ImageView) findViewById(R.id.id_icon);
        precentProgress = (ProgressBar) findViewById(R.id.id_download_progress);

        // Hides the top view inherited from FxcDialog.
        mLinearLayoutTopView.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        // The base show runs first; the title and icon are then set on the dialog's cached views.
        super.show();

        if (programTextView != null) {
            coloredStringsList.clear();
            coloredStringsList.add(new ColoredString(Color.parseColor("#EEEEEE"), mContext.getResources().getString(R.string.priorload)));
            // The program name is wrapped in quotes and colored apart from the two surrounding
            // strings; a null programName shows as the text null inside the quotes.
            coloredStringsList.add(new ColoredString(Color.parseColor("#fad961"), "\"" + programName + "\""));
            coloredStringsList.add(new ColoredString(Color.parseColor("#EEEEEE"), mContext.getResources().getString(R.string.pls_wait)));
            SpannableStringBuilder builder = StringPainter.getColoredText(coloredStringsList);
            programTextView.setText(builder, TextView.BufferType.SPANNABLE);
        }


        // The icon is requested only for a non-empty URL; ImageLoader loads it asynchronously, so
        // it may appear after the dialog is already visible.
        if (!TextUtils.isEmpty(iconUrl) && programIcon != null) {
            ImageLoader.getInstance().displayImage(iconUrl, programIcon);
        }

    }

}
