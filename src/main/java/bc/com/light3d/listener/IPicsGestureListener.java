/*
 * Callbacks reporting a screen-change flag and a delete flag as Booleans.
 */
package bc.com.light3d.listener;

public interface IPicsGestureListener {

    public void onPicsGestureScreenChanged(Boolean isChange);

    public void onPicsGesturDelete(Boolean isDelete);
}
