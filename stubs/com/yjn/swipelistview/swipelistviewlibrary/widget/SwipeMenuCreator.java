/*
 * Stands in for SwipeMenuListView's SwipeMenuCreator
 * (com.yjn.swipelistview.swipelistviewlibrary.widget): a small replacement written for this project.
 * Called once per row view to fill that row's menu.
 */
package com.yjn.swipelistview.swipelistviewlibrary.widget;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
