/*
 * Callback passing a boolean that reports whether a touch is happening.
 */
package bc.com.light3d.listener;

public interface ITouchViewListener {

    void onTouchViewListener(boolean isTouch);
}
