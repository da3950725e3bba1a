package com.welrirel.fxc.share.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import com.welrirel.fxc.PopupWindow.util.KeyboardUtils;
import com.welrirel.fxc.sharelib.R;

/**
 * Full-screen popup for a prize: a background picture, a coupon code, a phone field with its hint
 * and error text, and one button.
 */
public class LotteryPrizeDialog extends LotteryPopupDialog {
    protected View mainPanel;
    protected TextView couponText;
    protected View editPanel;
    protected EditText editText;
    protected TextView editHintText;
    protected TextView errorText;
    protected TextView checkButton;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    public LotteryPrizeDialog(Activity activity) {
        super(activity, R.layout.dialog_lottery_prize);
        mainPanel = dialog.findViewById(R.id.dialog_main_panel);
        couponText = (TextView) dialog.findViewById(R.id.dialog_coupon);
        editPanel = dialog.findViewById(R.id.dialog_edit_panel);
        editText = (EditText) dialog.findViewById(R.id.dialog_edit_box);
        editHintText = (TextView) dialog.findViewById(R.id.dialog_edit_hint);
        errorText = (TextView) dialog.findViewById(R.id.dialog_error_text);
        checkButton = (TextView) dialog.findViewById(R.id.dialog_button);
    }

    /**
     * Tells the listener when the soft keyboard opens or closes over this popup; replaces the
     * listener given before.
     */
    public void setOnKeyboardChangeListener(KeyboardUtils.OnKeyboardChangeListener listener) {
        View root = dialog.getWindow().getDecorView();
        if (keyboardListener != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
        keyboardListener = KeyboardUtils.listen(root, listener);
    }
}
