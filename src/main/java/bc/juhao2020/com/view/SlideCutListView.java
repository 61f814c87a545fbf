/*
 * Lets a list row be dragged sideways and reports a removal when the row is dragged far enough or
 * flung fast enough. On a down, startTracking remembers the touched row and starts a new
 * VelocityTracker. Once a move passes isHorizontalDrag, either the interceptor or onTouchEvent
 * sets sliding, and the row's translationX then follows the finger. On an up or cancel,
 * finishSlide decides on removal from the offset and velocity, resets the row, and passes the
 * direction and position to the listener.
 */
package bc.juhao2020.com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 可滑动删除的 ListView：横向拖动一行时该行跟随手指移动，松手时移动超过一半宽度
 * （或快速甩动）就回调 RemoveListener 删除该行，否则该行回到原位。
 */
public class SlideCutListView extends ListView {

    public enum RemoveDirection {
        RIGHT, LEFT
    }

    public interface RemoveListener {
        void removeItem(RemoveDirection direction, int position);
    }

    /**
     * Fling threshold in pixels per second, matching the 1000 ms unit passed to
     * computeCurrentVelocity.
     */
    private static final int SNAP_VELOCITY = 600;

    private RemoveListener removeListener;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    /**
     * Adapter position of the row under the down point; INVALID_POSITION when the down hit no row,
     * which also leaves itemView null.
     */
    private int slidePosition = INVALID_POSITION;
    private View itemView;
    private float downX, downY;
    private boolean sliding;

    public SlideCutListView(Context context) {
        this(context, null);
    }

    public SlideCutListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SlideCutListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startTracking(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && isHorizontalDrag(ev)) {
            // Take the gesture away from the row's own views.
            sliding = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void startTracking(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        sliding = false;
        slidePosition = pointToPosition((int) downX, (int) downY);
        // getChildAt takes an index among the visible children, so the adapter position is offset
        // by the first visible one; for example, position 12 with row 10 at the top is child 2.
        itemView = slidePosition == INVALID_POSITION ? null : getChildAt(slidePosition - getFirstVisiblePosition());
        // Any tracker left from an earlier gesture is recycled before a new one is obtained, so at
        // most one is held.
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = VelocityTracker.obtain();
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // A drag counts only over a row, past the touch slop, and mostly sideways; with a slop of
        // 16, dx 30 and dy 10 qualifies, while dx 30 and dy 40 does not.
        return itemView != null && dx > touchSlop && dx > dy;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The tracker is null after finishSlide releases it; on a down, startTracking replaces it
        // and the down is then fed to the new one.
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(ev);
                velocityTracker.addMovement(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!sliding && isHorizontalDrag(ev)) {
                    sliding = true;
                    // Stop the list from treating the gesture as a tap or a scroll.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    // A copy is cancelled rather than the real event, so the gesture keeps flowing
                    // here while the list drops its own tap or scroll state.
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (sliding) {
                    // The offset is measured from the down point, so the row moves by exactly the
                    // finger's travel, and returning true keeps the list from scrolling.
                    itemView.setTranslationX(ev.getX() - downX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    // Only a real lift can remove the row; a cancel still resets it.
                    finishSlide(ev.getAction() == MotionEvent.ACTION_UP);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void finishSlide(boolean released) {
        float offset = itemView.getTranslationX();
        float velocityX = 0;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            velocityX = velocityTracker.getXVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
        }
        // Removal needs either more than half the row width, for example over 540 px on a 1080 px
        // row, or a fling faster than 600 px/s in the same direction as the offset; a rightward
        // fling on a row dragged left does not count.
        boolean remove = released && (Math.abs(offset) > itemView.getWidth() / 2f
                || (Math.abs(velocityX) > SNAP_VELOCITY && Math.signum(velocityX) == Math.signum(offset)));
        // The row goes back in place either way: after a removal the adapter redraws the list,
        // and a removal the listener declines leaves the row where it was.
        itemView.setTranslationX(0);
        sliding = false;
        if (remove && removeListener != null) {
            // A positive offset means the row was dragged to the right.
            removeListener.removeItem(offset > 0 ? RemoveDirection.RIGHT : RemoveDirection.LEFT, slidePosition);
        }
    }
}
