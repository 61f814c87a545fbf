/*
 * Stands in for SwipeMenuListView's SwipeMenu (com.yjn.swipelistview.swipelistviewlibrary.widget):
 * a small replacement written for this project. The items a row shows when swiped left.
 */
package com.yjn.swipelistview.swipelistviewlibrary.widget;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    private final List<SwipeMenuItem> items = new ArrayList<>();

    /** The context is not needed: the list builds the menu's views with its own. */
    public SwipeMenu(Context context) {
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
