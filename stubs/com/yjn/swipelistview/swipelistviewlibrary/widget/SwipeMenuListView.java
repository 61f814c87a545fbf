/*
 * Stands in for SwipeMenuListView (com.yjn.swipelistview.swipelistviewlibrary.widget): a small
 * replacement written for this project. Each row view is wrapped in a layout that holds the row and,
 * to its right, the buttons the menu creator made for it. Swiping a row left scrolls that layout to
 * reveal the buttons; a button click reaches the menu listener with the row position and the button
 * index, and the menu closes unless the listener returns true. Plain row clicks still reach the
 * item click listener; touching the list while a menu is open closes it.
 */
package com.yjn.swipelistview.swipelistviewlibrary.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** Return true to keep the menu open. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private final int touchSlop;
    private float downX, downY;
    private int startScroll;
    private RowLayout touchRow, openRow;
    private boolean swiping, swallowing;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Set it before the adapter: each row's menu is made when the row view is first made. */
    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            swallowing = false;
            touchRow = rowAt((int) downX, (int) downY);
            // A touch anywhere but on the open menu's buttons only closes that menu.
            if (openRow != null && !(touchRow == openRow && downX >= openRow.getRight() - openRow.menuWidth())) {
                closeOpenRow();
                swallowing = true;
                return true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        boolean end = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        if (swallowing) {
            if (end) swallowing = false;
            return true;
        }
        if (!swiping && action == MotionEvent.ACTION_MOVE) startsSwipe(ev);
        if (!swiping) return super.onTouchEvent(ev);
        int menuWidth = touchRow.menuWidth();
        if (action == MotionEvent.ACTION_MOVE) {
            int x = startScroll + (int) (downX - ev.getX());
            touchRow.scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
        } else if (end) {
            swiping = false;
            // A released row jumps straight to fully open or closed through scrollTo, where the
            // library's rows slide there with an animation.
            if (action == MotionEvent.ACTION_UP && touchRow.getScrollX() > menuWidth / 2) {
                touchRow.scrollTo(menuWidth, 0);
                openRow = touchRow;
            } else {
                touchRow.scrollTo(0, 0);
                if (openRow == touchRow) openRow = null;
            }
        }
        return true;
    }

    /** A mostly sideways move on a row with a menu starts a swipe; the list's own touch handling is cancelled. */
    private boolean startsSwipe(MotionEvent ev) {
        if (swiping || touchRow == null || touchRow.menuWidth() == 0) return false;
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        if (Math.abs(dx) <= touchSlop || Math.abs(dy) > touchSlop || (dx > 0 && touchRow.getScrollX() == 0)) return false;
        swiping = true;
        downX = ev.getX();
        startScroll = touchRow.getScrollX();
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    private RowLayout rowAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) return null;
        View row = getChildAt(position - getFirstVisiblePosition());
        return row instanceof RowLayout ? (RowLayout) row : null;
    }

    private void closeOpenRow() {
        openRow.scrollTo(0, 0);
        openRow = null;
    }

    /** One list row: the adapter's view, with the menu buttons laid out just past its right edge. */
    private class RowLayout extends ViewGroup {
        View content;
        int position;
        private final LinearLayout menuView;

        RowLayout(View content, final SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            addView(content);
            menuView = new LinearLayout(getContext());
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                final int index = i;
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                if (item.getTitleSize() > 0) button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setBackground(item.getBackground());
                button.setOnClickListener(v -> {
                    boolean keepOpen = menuItemClickListener != null
                            && menuItemClickListener.onMenuItemClick(position, menu, index);
                    if (!keepOpen) {
                        scrollTo(0, 0);
                        if (openRow == this) openRow = null;
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            addView(menuView);
        }

        int menuWidth() {
            return menuView.getMeasuredWidth();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            int heightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            content.measure(widthMeasureSpec, heightSpec);
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(content.getMeasuredWidth(), height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l, height = b - t;
            content.layout(0, 0, width, height);
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
        }
    }

    /** Wraps the caller's adapter so that each row view comes inside a RowLayout. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowLayout row;
            if (convertView instanceof RowLayout) {
                row = (RowLayout) convertView;
                View content = adapter.getView(position, row.content, parent);
                if (content != row.content) {
                    row.removeView(row.content);
                    row.content = content;
                    row.addView(content, 0);
                }
            } else {
                // This menu carries no view type, unlike the library's SwipeMenu, so the creator
                // cannot use the menu to give rows of different types different buttons.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) menuCreator.create(menu);
                row = new RowLayout(adapter.getView(position, null, parent), menu);
            }
            row.position = position;
            row.scrollTo(0, 0);
            if (openRow == row) openRow = null;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
