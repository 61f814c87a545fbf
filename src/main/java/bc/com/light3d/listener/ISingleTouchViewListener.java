/*
 * Callback passing a boolean selection state on a single touch change.
 */
package bc.com.light3d.listener;

public interface ISingleTouchViewListener {

    public void onSingleTouchChange(boolean isSelect);
}
