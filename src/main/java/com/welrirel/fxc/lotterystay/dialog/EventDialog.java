/*
 * Configures and shows a lottery popup with a background image loaded from a URL, an optional
 * content text and up to two buttons. setRes takes the picture URL and colours from an
 * ActivityPicList, and reads its picText either as JSON ResData, which sets button layout, labels
 * and focus colours, or as a plain label for a single button. show() hides both buttons, opens the
 * popup and loads the background. Only after the image is loaded or has failed does it call
 * buttonShow, which reveals the buttons picked by the flags and moves focus. The colour fields and
 * the three flags are shared by setButtonLayout, the focus listener and buttonShow.
 */
package com.welrirel.fxc.lotterystay.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.foxconn.lib.log.LogUtil;
import com.foxconn.lib.util.ViewTools;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welrirel.fxc.analytics.R;
import com.welrirel.fxc.lib.cms.api.parser.dialog.ResData;
import com.welrirel.fxc.lib.cms.api.parser.lottery.getDrawCardPlayNumber.ActivityPicList;
import com.welrirel.fxc.lotterystay.LotteryBaseActivity;
import com.welrirel.fxc.share.dialog.LotteryPopupDialog;

public class EventDialog extends LotteryPopupDialog {
    /**
     * Empty or null means show() uses the default dialog background and does no network load.
     */
    String bgUrl;
    String btnTextColor = "#80ffffff";
    String btnTextFocusColor = "#ffffff";
    String btnBgColor = "#646464";
    String btnBgFocusColor = "#4181f0";
    /**
     * Which buttons buttonShow reveals and whether focus starts on button two; both
     * setButtonLayout overloads set them.
     */
    boolean isButtonOneShow = false;
    boolean isButtonTwoShow = false;
    boolean isFocusOnBtn2 = false;

    LotteryBaseActivity activity;

    public EventDialog(LotteryBaseActivity mActivity) {
        super(mActivity);
        this.activity = mActivity;
    }

    public void setRes(ActivityPicList list) {
        bgUrl = list.getPicUrl();

        // Clears text left from an earlier use; call setContentRes after setRes to set new text.
        contentTxt.setText("");

        // A list colour becomes both the normal and the focus colour. JSON in picText can still
        // override either in setButtonLayout(ResData).
        if (!TextUtils.isEmpty(list.getTextColor())) {
            btnTextColor = list.getTextColor();
            btnTextFocusColor = btnTextColor;
        }
        if (!TextUtils.isEmpty(list.getBgColor())) {
            btnBgColor = list.getBgColor();
            btnBgFocusColor = btnBgColor;
        }

        if (!TextUtils.isEmpty(list.getPicText())) {
            LogUtil.v("PicText : " + list.getPicText());
            // Text that is not a JSON object makes Gson throw JsonSyntaxException, and the same
            // text is then used as the single button label. Other exceptions are only printed, and
            // the buttons keep their earlier state.
            try {
                ResData dialogRes = new Gson().fromJson(list.getPicText(), ResData.class);
                setButtonLayout(dialogRes);
            } catch (JsonSyntaxException e) {
                LogUtil.v("Exception : " + e);
                setButtonLayout(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.v("getPicText is empty");
            setButtonLayout(list);
        }
    }

    public void setContentRes(ResData data) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // A top margin of 0 is treated as unset and becomes 450, so a true zero top margin cannot
        // be requested this way. Margins are layout-param pixels.
        layoutParams.gravity = data.gravity;
        layoutParams.leftMargin = data.marginStart;
        layoutParams.topMargin = data.marginTop;

        //set default if no top margin is given
        if (layoutParams.topMargin == 0) {
            layoutParams.topMargin = 450;
        }

        LogUtil.v("topMargin : " + layoutParams.topMargin);
        LogUtil.v("leftMargin : " + layoutParams.leftMargin);
        LogUtil.v("gravity : " + layoutParams.gravity);

        contentTxt.setLayoutParams(layoutParams);

        if (!TextUtils.isEmpty(data.textColor))
            contentTxt.setTextColor(Color.parseColor(data.textColor));
        if (!TextUtils.isEmpty(data.btnText))
            contentTxt.setText(data.btnText);
    }

    /**
     * Single-button layout: picText is the label, the current normal colours apply, and button two
     * stays hidden. No focus listener is attached here, and the panel position is unchanged.
     */
    public void setButtonLayout(ActivityPicList list) {
        buttonOne.setText(list.getPicText());
        buttonOne.setTextColor(Color.parseColor(btnTextColor));
        ViewTools.setBtnBgColor(buttonOne, Color.parseColor(btnBgColor));
        isButtonOneShow = true;
        isButtonTwoShow = false;
    }

    public void setButtonLayout(ResData data) {
        // A colour that can't be parsed throws here, before the layout or any colour is changed.
        checkColors(data);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = data.gravity;
        layoutParams.leftMargin = data.marginStart;
        layoutParams.topMargin = data.marginTop;

        //set default if no top margin is given
        if (layoutParams.topMargin == 0) {
            // Same rule as setContentRes, with 558 as the default top margin for the button panel.
            layoutParams.topMargin = 558;
        }

        LogUtil.v("topMargin : " + layoutParams.topMargin);
        LogUtil.v("leftMargin : " + layoutParams.leftMargin);
        LogUtil.v("gravity : " + layoutParams.gravity);

        buttonPanel.setLayoutParams(layoutParams);

        if (!TextUtils.isEmpty(data.textColor)) {
            btnTextColor = data.textColor;
        }
        if (!TextUtils.isEmpty(data.textFocusColor)) {
            btnTextFocusColor = data.textFocusColor;
        } else if (!TextUtils.isEmpty(data.textColor)) {
            btnTextFocusColor = data.textColor;
        }
        if (!TextUtils.isEmpty(data.bgColor)) {
            btnBgColor = data.bgColor;
        }
        if (!TextUtils.isEmpty(data.bgFocusColor)) {
            btnBgFocusColor = data.bgFocusColor;
        } else if (!TextUtils.isEmpty(data.bgColor)) {
            btnBgFocusColor = data.bgColor;
        }

        LogUtil.v("btnTextColor : " + btnTextColor);
        LogUtil.v("btnTextFocusColor : " + btnTextFocusColor);
        LogUtil.v("btnBgColor : " + btnBgColor);
        LogUtil.v("btnBgFocusColor : " + btnBgFocusColor);

        // A button is shown only when its text is non-empty. Both buttons still get colours and
        // the shared focus listener, so they are ready if shown later.
        if (!TextUtils.isEmpty(data.btnText)) {
            buttonOne.setText(data.btnText);
            isButtonOneShow = true;
        } else {
            isButtonOneShow = false;
        }

        buttonOne.setTextColor(Color.parseColor(btnTextColor));
        ViewTools.setBtnBgColor(buttonOne, Color.parseColor(btnBgColor));
        buttonOne.setOnFocusChangeListener(onFocusChangeListener);

        if (!TextUtils.isEmpty(data.btn2Text)) {
            buttonTwo.setText(data.btn2Text);
            isButtonTwoShow = true;
        } else {
            isButtonTwoShow = false;
        }

        buttonTwo.setTextColor(Color.parseColor(btnTextColor));
        ViewTools.setBtnBgColor(buttonTwo, Color.parseColor(btnBgColor));
        buttonTwo.setOnFocusChangeListener(onFocusChangeListener);

        isFocusOnBtn2 = data.isFocusOnBtn2;
    }

    /**
     * Shared by both buttons. It reads the colour fields when the event fires, so colours set
     * after attachment take effect on the next focus change.
     */
    View.OnFocusChangeListener onFocusChangeListener=new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            LogUtil.v("[hasFocus:" + hasFocus + ", View:" + v);
            if (hasFocus) {
                if (v instanceof TextView) {
                    ((TextView) v).setTextColor(Color.parseColor(btnTextFocusColor));
                }
                ViewTools.setBtnBgColor(v, Color.parseColor(btnBgFocusColor));
            } else {
                if (v instanceof TextView) {
                    ((TextView) v).setTextColor(Color.parseColor(btnTextColor));
                }
                ViewTools.setBtnBgColor(v, Color.parseColor(btnBgColor));
            }
        }
    };

    /**
     * Focus goes to button two if it is shown and isFocusOnBtn2 is set or button one is hidden,
     * otherwise to button one.
     * If neither button is shown, focus goes to the background image so the dialog still holds
     * focus.
     */
    public void buttonShow() {

        LogUtil.v("isButtonOneShow : " + isButtonOneShow);
        LogUtil.v("isButtonTwoShow : " + isButtonTwoShow);
        LogUtil.v("isFocusOnBtn2 : " + isFocusOnBtn2);

        // The panel is made visible in every case; each button inside it appears only if its flag
        // is set.
        buttonPanel.setVisibility(View.VISIBLE);

        if (isButtonOneShow) {
            buttonOne.setVisibility(View.VISIBLE);
        }
        if (isButtonTwoShow) {
            buttonTwo.setVisibility(View.VISIBLE);
            if (isFocusOnBtn2 || !isButtonOneShow) {
                LogUtil.v("buttonTwo requestFocus");
                buttonTwo.requestFocus();
            } else {
                LogUtil.v("buttonOne requestFocus");
                buttonOne.requestFocus();
            }
        } else if (isButtonOneShow) {
            LogUtil.v("buttonOne requestFocus");
            // With only button one shown, the focused look is painted directly. The button then
            // looks focused even when no listener is attached or requestFocus causes no focus
            // change.
            buttonOne.setTextColor(Color.parseColor(btnTextFocusColor));
            ViewTools.setBtnBgColor(buttonOne, Color.parseColor(btnBgFocusColor));
            buttonOne.requestFocus();
        } else {
            LogUtil.v("bgImg requestFocus");
            // A view that is not focusable ignores requestFocus, so bgImg is made focusable first.
            bgImg.setFocusable(true);
            bgImg.requestFocus();
        }
    }

    @Override
    public void show() {
        //set Button Off
        buttonOne.setVisibility(View.GONE);
        buttonTwo.setVisibility(View.GONE);

        // Buttons stay hidden until the background is ready. buttonShow is reached on every path:
        // at once for an empty URL, or from the load listener on failure or success.
        showPopupWindow();
        LogUtil.v("bgUrl = " + bgUrl);
        if (TextUtils.isEmpty(bgUrl)) {
            bgImg.setImageResource(R.drawable.dialog_default_bg);
            buttonShow();
        } else {
            Glide.with(activity).load(bgUrl).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    LogUtil.v("GlideException = " + e);
                    LogUtil.v("isFirstResource = " + isFirstResource);
                    // On failure a default image goes behind the ImageView. Returning false lets
                    // Glide go on handling the request.
                    bgImg.setBackgroundResource(R.drawable.img_dialog_default);
                    buttonShow();
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    LogUtil.v("isFirstResource = " + isFirstResource);
                    // On success the background is cleared to transparent so only the loaded image
                    // shows.
                    bgImg.setBackgroundResource(R.drawable.transparent);
                    buttonShow();
                    return false;
                }
            }).into(bgImg);
        }
    }

    @Override
    public boolean onBackPressed() {
        LogUtil.v("onBackPressed");
        // The activity refreshes its page before the default back handling closes the popup.
        activity.refreshPage();
        return super.onBackPressed();
    }
}
