/*
 * Stands in for SwipeMenuListView's SwipeMenuItem (com.yjn.swipelistview.swipelistviewlibrary.widget):
 * a small replacement written for this project. One button of a row's swipe menu.
 */
package com.yjn.swipelistview.swipelistviewlibrary.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    private String title;
    private int titleColor;
    private int titleSize;
    private Drawable background;
    private int width;

    /** The context is not needed: the list builds the item's view with its own. */
    public SwipeMenuItem(Context context) {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    /** Size in sp. */
    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    /** Width in px. */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
