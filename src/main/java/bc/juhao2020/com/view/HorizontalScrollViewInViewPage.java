/*
 * Decides on every touch event whether the parent may take over the gesture. On down it blocks the
 * parent's interception. On each move it keeps blocking only while this view can still scroll in
 * the finger's direction. On up or cancel it allows interception again. Each decision is made
 * before the event reaches HorizontalScrollView's own handling.
 */
package bc.juhao2020.com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

/**
 * 放在 ViewPager 里的 HorizontalScrollView：能往手指方向滚动时自己滚动，
 * 已滚到那一头时才把横向滑动交给外层 ViewPager 翻页。
 */
public class HorizontalScrollViewInViewPage extends HorizontalScrollView {

    private float lastX;

    public HorizontalScrollViewInViewPage(Context context) {
        super(context);
    }

    public HorizontalScrollViewInViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollViewInViewPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        if (parent != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = ev.getX();
                    parent.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - lastX;
                    lastX = ev.getX();
                    // dx > 0 is a swipe to the right, which scrolls towards the left end.
                    boolean canScroll = dx > 0 ? canScrollHorizontally(-1) : dx < 0 ? canScrollHorizontally(1) : true;
                    // false lets the parent intercept the rest of the swipe; a move with no
                    // horizontal change keeps the parent blocked.
                    parent.requestDisallowInterceptTouchEvent(canScroll);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    parent.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
