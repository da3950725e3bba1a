package com.welrirel.fxc.PopupWindow.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes over a window, from how much of the window's
 * height stays visible.
 */
public class KeyboardUtils {

    public interface OnKeyboardChangeListener {
        /**
         * @param keyboardBounds the part of the window that the keyboard covers
         * @param isVisible      whether the keyboard is open
         */
        void onKeyboardChange(Rect keyboardBounds, boolean isVisible);
    }

    /**
     * Watches the layout of root's window and calls the listener each time the keyboard opens or
     * closes: open is taken as more than a quarter of the height being covered. Returns the
     * layout listener it added, for removing it again.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener listen(final View root, final OnKeyboardChangeListener listener) {
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean visible = false;

            @Override
            public void onGlobalLayout() {
                Rect shown = new Rect();
                root.getWindowVisibleDisplayFrame(shown);
                int height = root.getRootView().getHeight();
                boolean nowVisible = height - shown.bottom > height / 4;
                if (nowVisible != visible) {
                    visible = nowVisible;
                    listener.onKeyboardChange(new Rect(0, shown.bottom, root.getWidth(), height), visible);
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }
}
