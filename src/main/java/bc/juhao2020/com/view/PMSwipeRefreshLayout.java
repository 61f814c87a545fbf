/*
 * Lets sideways drags pass through to child views while vertical pulls still reach the refresh
 * handling. On a down, onInterceptTouchEvent records the start point. Once a move travels past the
 * touch slop and more horizontally than vertically, it flags the gesture as horizontal and
 * declines interception. The flag holds until the next down, up or cancel.
 */
package bc.juhao2020.com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新布局：横向滑动（侧滑菜单、横向列表等）不会被当成下拉刷新拦截，只有纵向下拉才触发刷新。
 */
public class PMSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Distance in pixels a finger must move before a drag counts, scaled for the screen density by
     * ViewConfiguration.
     */
    private final int touchSlop;
    private float startX, startY;
    private boolean horizontalDrag;

    public PMSwipeRefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    public PMSwipeRefreshLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a gesture is flagged, its later moves skip the parent's interception check
                // entirely.
                if (horizontalDrag) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // Example with a slop of 16: a move of dx 20 and dy 5 is horizontal, while dx 20
                // and dy 25 goes on to the parent logic.
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalDrag = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
