/*
 * Turns raw touches on a RecyclerView into item click and long-click callbacks. Both touch hooks
 * feed each event into one GestureDetector. Its single-tap and long-press handlers look up the
 * item under the finger and pass its holder and adapter position to the two abstract methods.
 * Events are only watched and never taken, so scrolling and child views still receive them.
 */
package bc.juhao2020.com.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item taps and long presses of a RecyclerView: add it with addOnItemTouchListener; the
 * position is the tapped item's adapter position.
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView recyclerView;
    private final GestureDetector gestureDetector;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                RecyclerView.ViewHolder vh = findViewHolder(e);
                // A tap on empty space between or after items finds no child and is ignored.
                if (vh != null) {
                    // getAdapterPosition gives -1 (NO_POSITION) while the adapter has changes not
                    // yet laid out, and that value is passed on unchanged.
                    onItemClick(vh, vh.getAdapterPosition());
                }
                // true tells the detector the tap was handled; the RecyclerView's own event is not
                // consumed, because onInterceptTouchEvent still returns false.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                RecyclerView.ViewHolder vh = findViewHolder(e);
                if (vh != null) {
                    onItemLongClick(vh, vh.getAdapterPosition());
                }
            }
        });
    }

    private RecyclerView.ViewHolder findViewHolder(MotionEvent e) {
        // The event's x and y are in the RecyclerView's own coordinates, which is what
        // findChildViewUnder expects.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        return child == null ? null : recyclerView.getChildViewHolder(child);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false lets the event go on to the RecyclerView and its children. RecyclerView
        // sends onTouchEvent only to a listener that intercepted, so the detector is fed mainly
        // through this method.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh, int position);

    public abstract void onItemLongClick(RecyclerView.ViewHolder vh, int position);
}
