package com.welrirel.fxc.lotterystay;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

/**
 * LinearLayoutManager that keeps D-pad focus inside the list: left, right and down from the last
 * row stay on the focused row. Up from the first row leaves the list as usual.
 */
public class FocusLinearLayoutManager extends LinearLayoutManager {

    public FocusLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        View item = findContainingItemView(focused);
        if (item != null) {
            boolean last = getPosition(item) == getItemCount() - 1;
            if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT
                    || (direction == View.FOCUS_DOWN && last)) {
                return focused;
            }
        }
        return super.onInterceptFocusSearch(focused, direction);
    }
}
