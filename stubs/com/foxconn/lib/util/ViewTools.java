package com.foxconn.lib.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Replacement of the base library's view helper: paints a view's background in one colour. A
 * shape background keeps its shape and gets a copy of its own, so views that share the shape
 * resource are painted apart; any other background becomes a rectangle.
 */
public class ViewTools {

    public static void setBtnBgColor(View view, int color) {
        background(view).setColor(color);
    }

    public static void setBtnBgColor(View view, int color, float radius) {
        GradientDrawable background = background(view);
        background.setColor(color);
        background.setCornerRadius(radius);
    }

    private static GradientDrawable background(View view) {
        Drawable drawable = view.getBackground();
        if (drawable instanceof GradientDrawable) {
            return (GradientDrawable) drawable.mutate();
        }
        GradientDrawable shape = new GradientDrawable();
        view.setBackground(shape);
        return shape;
    }
}
