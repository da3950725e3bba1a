package com.welrirel.fxc.share.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrirel.fxc.lib.cms.api.parser.dialog.ResData;
import com.welrirel.fxc.sharelib.R;

/**
 * Full-screen popup over a lottery page: a background picture, a text and up to two buttons. Back
 * goes to onBackPressed, which closes the popup.
 */
public class LotteryPopupDialog {
    protected final Dialog dialog;
    protected ImageView bgImg;
    protected TextView contentTxt;
    protected View buttonPanel;
    protected TextView buttonOne;
    protected TextView buttonTwo;
    private boolean backDown = false;

    public LotteryPopupDialog(Activity activity) {
        this(activity, R.layout.dialog_lottery_popup);
        contentTxt = (TextView) dialog.findViewById(R.id.dialog_content);
        buttonPanel = dialog.findViewById(R.id.dialog_button_panel);
        buttonOne = (TextView) dialog.findViewById(R.id.dialog_button);
        buttonTwo = (TextView) dialog.findViewById(R.id.dialog_button_two);
    }

    protected LotteryPopupDialog(Activity activity, int layoutId) {
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(layoutId);
        bgImg = (ImageView) dialog.findViewById(R.id.dialog_bg_img);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // Back is handled as the key comes up, when it also went down here: the rest of a
                // press that opened the popup is not taken for a new one. Its way down is taken
                // too, so that the dialog's own Back handling does not run.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    backDown = true;
                } else if (event.getAction() == KeyEvent.ACTION_UP && backDown) {
                    backDown = false;
                    return onBackPressed();
                }
                return true;
            }
        });
    }

    public void show() {
        showPopupWindow();
    }

    public void showPopupWindow() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void cancel() {
        dialog.cancel();
    }

    /**
     * Back closes the popup; returns true as the key is handled.
     */
    public boolean onBackPressed() {
        cancel();
        return true;
    }

    /**
     * Parses each colour that data gives, so that one that can't be read throws
     * IllegalArgumentException before a caller changes any view or colour.
     */
    protected static void checkColors(ResData data) {
        for (String color : new String[] {data.textColor, data.textFocusColor, data.bgColor, data.bgFocusColor}) {
            if (!TextUtils.isEmpty(color)) {
                Color.parseColor(color);
            }
        }
    }

    public void setButtonOneClick(View.OnClickListener listener) {
        buttonOne.setOnClickListener(listener);
    }

    public void setButtonTwoClick(View.OnClickListener listener) {
        buttonTwo.setOnClickListener(listener);
    }
}
