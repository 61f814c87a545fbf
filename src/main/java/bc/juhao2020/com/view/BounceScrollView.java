/*
 * Lets the single child be dragged past either end. While the view is scrolled to the top or
 * bottom, each move shifts the child's translationY by half the finger's travel instead of
 * scrolling. Lifting the finger animates the child back to zero. Both touch methods update lastY,
 * so the first move is measured from the down point.
 */
package bc.juhao2020.com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 有回弹效果的 ScrollView：滚到顶部再下拉、或滚到底部再上拉时，内容跟着手指移动一半的距离，
 * 松手后弹回原位。
 */
public class BounceScrollView extends ScrollView {

    private float lastY;

    public BounceScrollView(Context context) {
        super(context);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BounceScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View inner = getChildCount() > 0 ? getChildAt(0) : null;
        if (inner == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                // dy is positive when the finger moves up. For example, moving from y 400 to 380
                // gives dy 20.
                float dy = lastY - y;
                lastY = y;
                int maxScroll = Math.max(0, inner.getMeasuredHeight() - getHeight());
                boolean atTop = getScrollY() <= 0;
                boolean atBottom = getScrollY() >= maxScroll;
                float translation = inner.getTranslationY();
                // At the top, a pull down (dy < 0) moves the child down by half: dy -20 adds 10.
                // Once the child is shifted, moves in either direction adjust it, but never below
                // zero. Returning true keeps ScrollView from scrolling during the pull.
                if (atTop && (translation > 0 || dy < 0)) {
                    inner.setTranslationY(Math.max(0, translation - dy / 2));
                    return true;
                }
                // This mirrors the top case at the bottom, keeping the translation at or below
                // zero.
                if (atBottom && (translation < 0 || dy > 0)) {
                    inner.setTranslationY(Math.min(0, translation - dy / 2));
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inner.getTranslationY() != 0) {
                    inner.animate().translationY(0).setDuration(200).start();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
