/*
 * Stands in for VerticalTabLayout's q.rorbin.verticaltablayout.adapter.TabAdapter: a small
 * replacement written for this project. VerticalTabLayout.setTabAdapter builds one tab per entry.
 */
package q.rorbin.verticaltablayout.adapter;

import q.rorbin.verticaltablayout.widget.ITabView;

public interface TabAdapter {
    int getCount();

    ITabView.TabBadge getBadge(int position);

    ITabView.TabIcon getIcon(int position);

    ITabView.TabTitle getTitle(int position);

    /** A drawable resource for the tab's background, or 0 for none. */
    int getBackground(int position);
}
