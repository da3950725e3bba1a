/*
 * Configures and shows a lottery prize popup whose check button, optional edit box and optional
 * coupon label are placed and coloured from server data. setRes reads the picture data and tries
 * to parse its picText as a JSON ResData layout for the button, falling back to using the text as
 * a plain label. setEditRes and setCouponRes place the other two views and set the flags that
 * buttonShow reads. show hides every control, opens the popup, and reveals the controls through
 * buttonShow only after the Glide background load ends either way. The colour fields are shared
 * with the focus listeners, and the callback from setCallback runs from both the button and the
 * keyboard's send action.
 */
package com.welrirel.fxc.lotterystay.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.welrirel.fxc.PopupWindow.util.KeyboardUtils;
import com.welrirel.fxc.analytics.R;
import com.welrirel.fxc.lib.cms.api.parser.dialog.ResData;
import com.welrirel.fxc.lib.cms.api.parser.lottery.getDrawCardPlayNumber.ActivityPicList;
import com.welrirel.fxc.lotterystay.LotteryBaseActivity;
import com.welrirel.fxc.share.dialog.LotteryPrizeDialog;

public class PrizeDialog extends LotteryPrizeDialog {

    /**
     * Background image URL taken from setRes; when it is null or empty, show skips Glide and
     * reveals the controls at once.
     */
    String bgUrl;

    protected PrizeCallBack prizeCallback;
    /**
     * Colour strings that Color.parseColor reads on every focus change: the normal pair applies
     * while unfocused and the focus pair while focused.
     */
    String btnTextColor = "#80ffffff";
    String btnTextFocusColor = "#ffffff";
    String btnBgColor = "#646464";
    String btnBgFocusColor = "#4181f0";
    /**
     * Corner radius passed to ViewTools.setBtnBgColor; a ResData radius of -1 keeps the current
     * value.
     */
    int btnRadius = 36;

    /**
     * Same normal/focus scheme for the edit box, applied by editTextOnFocusChangeListener.
     */
    String editTextColor = "#80ffffff";
    String editTextFocusColor = "#ffffff";
    String editBgColor = "#646464";
    String editBgFocusColor = "#4181f0";
    int editRadius = 12;
    /**
     * Read only by buttonShow to decide which optional views to reveal; setEditRes and
     * setCouponRes set their flags to true themselves.
     */
    boolean isCouponShow = false, isEditShow = false, isRecord = false;

    public PrizeDialog(LotteryBaseActivity activity) {
        super(activity);
        this.activity = activity;
    }
    /**
     * Used as the Glide context, as the source of the input method service and to refresh the page
     * on back.
     */
    LotteryBaseActivity activity;

    /**
     * setRes must come before show so bgUrl is set. When picText is empty, no button layout runs
     * at all and the button keeps its current label.
     */
    public void setRes(ActivityPicList activityPicList, boolean isRecord){

        bgUrl = activityPicList.getPicUrl();
        this.isRecord = isRecord;

        // One server colour fills both the normal and focus values, so the button looks the same
        // focused and unfocused unless the JSON layout later gives focus colours.
        if(!TextUtils.isEmpty(activityPicList.getTextColor())) {
            btnTextColor = activityPicList.getTextColor();
            btnTextFocusColor = btnTextColor;
        }
        if(!TextUtils.isEmpty(activityPicList.getBgColor())) {
            btnBgColor = activityPicList.getBgColor();
            btnBgFocusColor = btnBgColor;
        }

        // Text that Gson cannot read as a ResData object lands in the JsonSyntaxException branch,
        // where it becomes the literal button label. Other failures, such as a colour string that
        // cannot be parsed, are only printed.
        if(!TextUtils.isEmpty(activityPicList.getPicText())){
            LogUtil.v("PicText : "+activityPicList.getPicText());
            try {
                ResData resData = new Gson().fromJson(activityPicList.getPicText(), ResData.class);
                setButtonLayout(resData);
            }catch (JsonSyntaxException jse){
                LogUtil.v("Exception : "+jse);
                setButtonLayout(activityPicList);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    public void setEditShow(boolean isEditShow){
        this.isEditShow = isEditShow;
    }

    /**
     * Fills the edit panel layout and its colours, then marks the panel for display. A width or
     * height of 0 means use the default.
     */
    public void setEditRes(ResData resData){
        // A colour that can't be parsed throws here, before the layout or any colour is changed.
        checkColors(resData);

        //default resolution
        int resW = 420;
        int resH = 72;
        if (resData.width != 0)
            resW = resData.width;
        if (resData.height != 0)
            resH = resData.height;

        // The panel is 57 px taller than the requested height: the default 72 becomes 129, and a
        // height of 100 becomes 157.
        resH+=57;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(resW, resH);
        //set gravity
        params.gravity = resData.gravity;

        params.leftMargin = resData.marginStart;
        params.topMargin = resData.marginTop;
        // A top margin of 0 is treated as unset, so the panel cannot be placed flush with the top;
        // it falls to 450.
        if(params.topMargin == 0)
            params.topMargin = 450;

        LogUtil.v("topMargin : "+params.topMargin);
        LogUtil.v("leftMargin : "+params.leftMargin);
        LogUtil.v("gravity : "+params.gravity);

        editPanel.setLayoutParams(params);

        if(!TextUtils.isEmpty(resData.textColor))
            editTextColor = resData.textColor;
        if(!TextUtils.isEmpty(resData.textFocusColor))
            editTextFocusColor = resData.textFocusColor;
        if(!TextUtils.isEmpty(resData.bgColor))
            editBgColor = resData.bgColor;
        if(!TextUtils.isEmpty(resData.bgFocusColor))
            editBgFocusColor = resData.bgFocusColor;

        // A radius of 0 is kept and gives square corners; only -1 leaves the default of 12.
        if(resData.radius != -1)
            editRadius = resData.radius;

        // Draws the unfocused look now. The focus colours apply only once
        // editTextOnFocusChangeListener, attached below, sees focus.
        editText.setTextColor(Color.parseColor(editTextColor));
        ViewTools.setBtnBgColor(editText, Color.parseColor(editBgColor), editRadius);
        editHintText.setTextColor(Color.parseColor(editTextColor));
        editText.setOnClickListener(editClick);
        editText.setOnFocusChangeListener(editTextOnFocusChangeListener);
        if(!TextUtils.isEmpty(resData.btnText))
            editHintText.setText(resData.btnText);

        isEditShow = true;
    }

    /**
     * Replacing the text also clears any error shown from an earlier check.
     */
    public void setEditText(String str){
        LogUtil.v("editStr : "+str);
        editText.setText(str);
        errorText.setText("");
    }

    public String getEditText(){
        return editText.getText().toString();
    }

    public void setErrorText(String str){
        LogUtil.v("errorMsg : "+str);
        errorText.setText(str);
    }

    public void setCouponShow(boolean isCouponShow){
        this.isCouponShow = isCouponShow;
    }

    /**
     * Places and fills the coupon label. Its colours are applied at once and are not stored, so
     * the label has no focus styling. A colour that cannot be parsed throws after the size,
     * position and text are already applied.
     */
    public void setCouponRes(ResData resData, String str){
        LogUtil.v("couponStr : "+str);

        //default resolution
        int resW = 300;
        int resH = 48;
        if (resData.width != 0)
            resW = resData.width;
        if (resData.height != 0)
            resH = resData.height;

        LogUtil.v("size W:" + resW + ", H:" + resH);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(resW, resH);
        //set gravity
        params.gravity = resData.gravity;

        params.leftMargin = resData.marginStart;
        params.topMargin = resData.marginTop;
        // As with the edit panel, a marginTop of 0 falls back to 450.
        if(params.topMargin == 0)
            params.topMargin = 450;

        LogUtil.v("topMargin : "+params.topMargin);
        LogUtil.v("leftMargin : "+params.leftMargin);
        LogUtil.v("gravity : "+params.gravity);

        couponText.setLayoutParams(params);
        couponText.setText(str);

        if(!TextUtils.isEmpty(resData.textColor)) {
            couponText.setTextColor(Color.parseColor(resData.textColor));
        }
        if(!TextUtils.isEmpty(resData.bgColor)){
            // A radius of 0 selects the ViewTools overload without a radius instead of drawing
            // square corners.
            if(resData.radius != 0){
                ViewTools.setBtnBgColor(couponText, Color.parseColor(resData.bgColor), resData.radius);
            }else {
                ViewTools.setBtnBgColor(couponText, Color.parseColor(resData.bgColor));
            }
        }

        isCouponShow = true;

    }

    /**
     * Fallback for a picText that is not JSON. The text becomes the label, the colours are
     * whatever setRes left, and the radius is the current btnRadius (36 unless changed). The
     * button's size, position and focus listener stay untouched.
     */
    public void setButtonLayout(ActivityPicList activityPicList){
        checkButton.setText(activityPicList.getPicText());
        checkButton.setTextColor(Color.parseColor(btnTextColor));
        ViewTools.setBtnBgColor(checkButton, Color.parseColor(btnBgColor), btnRadius);

    }

    /**
     * Applies the JSON button layout over the colours setRes already stored, so JSON values take
     * precedence. The default size is 240x72 and the default top margin is 780.
     */
    public void setButtonLayout(ResData resData){
        // A colour that can't be parsed throws here, before the layout or any colour is changed.
        checkColors(resData);

        //default resolution
        int resW = 240;
        int resH = 72;
        if (resData.width != 0)
            resW = resData.width;
        if (resData.height != 0)
            resH = resData.height;

        LogUtil.v("size W:" + resW + ", H:" + resH);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(resW, resH);
        //set gravity
        params.gravity = resData.gravity;

        params.leftMargin = resData.marginStart;
        params.topMargin = resData.marginTop;
        if(params.topMargin == 0)
            params.topMargin = 780;

        LogUtil.v("topMargin : "+params.topMargin);
        LogUtil.v("leftMargin : "+params.leftMargin);
        LogUtil.v("gravity : "+params.gravity);

        checkButton.setLayoutParams(params);

        if(!TextUtils.isEmpty(resData.textColor)) {
            btnTextColor = resData.textColor;
        }
        // A missing focus colour falls back to the normal colour from the same data. For example,
        // textColor "#000000" with no textFocusColor makes both values black. When both are
        // missing, the earlier value stays.
        if (!TextUtils.isEmpty(resData.textFocusColor)) {
            btnTextFocusColor = resData.textFocusColor;
        }else if(!TextUtils.isEmpty(resData.textColor)){
            btnTextFocusColor = resData.textColor;
        }

        if(!TextUtils.isEmpty(resData.bgColor)) {
            btnBgColor = resData.bgColor;
        }
        if (!TextUtils.isEmpty(resData.bgFocusColor)) {
            btnBgFocusColor = resData.bgFocusColor;
        }else if(!TextUtils.isEmpty(resData.bgColor)){
            btnBgFocusColor = resData.bgColor;
        }

        if(resData.radius != -1)
            btnRadius = resData.radius;

        //set text, record text first when isRecord
        if(isRecord){
            if(!TextUtils.isEmpty(resData.recordText)){
                checkButton.setText(resData.recordText);
            }else if(!TextUtils.isEmpty(resData.btnText)){
                checkButton.setText(resData.btnText);
            }
        }else {
            if (!TextUtils.isEmpty(resData.btnText)) {
                checkButton.setText(resData.btnText);
            }
        }

        // The focus listener is attached only on this JSON path, so the plain-text fallback leaves
        // focus styling as it was.
        checkButton.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * Reveals the controls once the background has settled. The button starts in its focus colours
     * because it takes focus here.
     */
    public void buttonShow(){

        LogUtil.v("isEditShow : "+isEditShow);
        LogUtil.v("isCouponShow : "+isCouponShow);

        checkButton.setVisibility(View.VISIBLE);
        checkButton.setTextColor(Color.parseColor(btnTextFocusColor));
        ViewTools.setBtnBgColor(checkButton, Color.parseColor(btnBgFocusColor), btnRadius);
        checkButton.requestFocus();

        // Without an edit box, pressing up from the button targets the button's own id, so focus
        // stays on it.
        if(isEditShow) {
            editPanel.setVisibility(View.VISIBLE);
            checkButton.setNextFocusUpId(R.id.dialog_edit_box);
        }else {
            checkButton.setNextFocusUpId(R.id.dialog_button);
        }
        // These listeners are set on every call, even when the edit box stays hidden.
        editText.setOnEditorActionListener(onEditorActionListener);
        setOnKeyboardChangeListener(keyboardChangeListener);

        if(isCouponShow) {
            couponText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The three controls are hidden before the popup opens, so nothing shows over a background
     * that is still loading.
     */
    @Override
    public void show() {

        editPanel.setVisibility(View.GONE);
        couponText.setVisibility(View.GONE);
        checkButton.setVisibility(View.GONE);
        showPopupWindow();

        if(null == bgImg){
            buttonShow();
            return;
        }

        LogUtil.v("bgUrl = "+bgUrl);
        if(TextUtils.isEmpty(bgUrl)){
            buttonShow();
            return;

        }

        // Both callbacks return false, so Glide still handles the target itself. The success path
        // clears the backing resource to transparent, and the failure path shows a default image
        // behind.
        Glide.with(activity)
            .load(bgUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        LogUtil.v("GlideException = " + e);
                        LogUtil.v("isFirstResource = "+isFirstResource);

                        bgImg.setBackgroundResource(R.drawable.img_dialog_default);
                        buttonShow();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        LogUtil.v("isFirstResource = "+isFirstResource);
                        bgImg.setBackgroundResource(R.drawable.transparent);
                        buttonShow();
                        return false;
                    }
                })
            .into(bgImg);
    }

    @Override
    public void cancel() {
        super.cancel();
    }


    /**
     * Refreshes the activity page before the dialog's own back handling runs.
     */
    @Override
    public boolean onBackPressed() {
        LogUtil.v("onBackPressed");
        activity.refreshPage();
        return super.onBackPressed();
    }

    /**
     * The click listener reads prizeCallback when clicked, so a later setCallback replaces the
     * action and a null callback makes clicks do nothing.
     */
    public void setCallback(PrizeCallBack prizeCallback) {
        this.prizeCallback = prizeCallback;

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrizeDialog.this.prizeCallback != null)
                    PrizeDialog.this.prizeCallback.doCheckButtonClick();
            }
        });
    }

    /**
     * Shared by the check button; colours are read from the fields at event time, so changes made
     * after attaching take effect on the next focus change.
     */
    View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            //Button
            if(hasFocus){
                // Background colour applies to any view, but text colour only to TextView
                // subclasses.
                if(v instanceof TextView){
                    ((TextView)v).setTextColor(Color.parseColor(btnTextFocusColor));
                }
                ViewTools.setBtnBgColor(v, Color.parseColor(btnBgFocusColor), btnRadius);
            }else {
                if(v instanceof TextView){
                    ((TextView)v).setTextColor(Color.parseColor(btnTextColor));
                }
                ViewTools.setBtnBgColor(v, Color.parseColor(btnBgColor), btnRadius);
            }
        }
    };

    /**
     * On focus, hides the hint, moves the cursor to the end of the text and opens the keyboard. On
     * losing focus, it restores the hint and the normal colours.
     */
    View.OnFocusChangeListener editTextOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus){
                editHintText.setVisibility(View.GONE);
                editText.setTextColor(Color.parseColor(editTextFocusColor));
                ViewTools.setBtnBgColor(editText, Color.parseColor(editBgFocusColor), editRadius);
                editText.setSelection(editText.getText().length());
                showSoftKeyboard(true);
            }else {
                editHintText.setVisibility(View.VISIBLE);
                editText.setTextColor(Color.parseColor(editTextColor));
                ViewTools.setBtnBgColor(editText, Color.parseColor(editBgColor), editRadius);
            }
        }
    };

    View.OnClickListener editClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.v("editClick");
            showSoftKeyboard(true);
        }
    };


    /**
     * Shifts mainPanel up 220 px while the keyboard is visible and back to zero when it hides. The
     * copied layout params keep the panel's other settings, but any margins it had before are
     * replaced.
     */
    KeyboardUtils.OnKeyboardChangeListener keyboardChangeListener = new KeyboardUtils.OnKeyboardChangeListener(){
        @Override
        public void onKeyboardChange(Rect keyboardBounds, boolean isVisible) {
            LogUtil.v("keyboardBounds : " + keyboardBounds.toShortString());
            LogUtil.v("isVisible : "+isVisible);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mainPanel.getLayoutParams());

            if(isVisible) {
                params.topMargin = -220;
                params.bottomMargin = 220;
            }else {
                params.topMargin = 0;
                params.bottomMargin = 0;
            }

            mainPanel.setLayoutParams(params);
        }
    };



    /**
     * SHOW_FORCED opens the keyboard even without a user tap. Hiding happens only when editText is
     * the input method's active target.
     */
    private void showSoftKeyboard(boolean show) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(null != inputMethodManager) {
            if (show)
                inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);

            else if (inputMethodManager.isActive(editText))
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }else {
            LogUtil.v("inputMethodManager is null");
        }
    }

    /**
     * Returning true marks every action as handled, so the input method does none of its own
     * handling. Send works like the check button and closes the keyboard only when the callback
     * returns true. An unspecified action, such as Enter, reopens the keyboard.
     */
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            LogUtil.v("actionId = "+ actionId);

            if(actionId == EditorInfo.IME_ACTION_SEND){
                LogUtil.v("IME_ACTION_SEND");
                //same as the check button

                //hide keyboard
                if(prizeCallback != null)
                    if(prizeCallback.doCheckButtonClick())
                        showSoftKeyboard(false);

            }else if(actionId == EditorInfo.IME_ACTION_UNSPECIFIED){
                LogUtil.v("IME_ACTION_UNSPECIFIED");
                // Enter key

                showSoftKeyboard(true);
            }

            return true;
        }
    };




}
