/*
 * Callback passing an int flag when the screen selection changes.
 */
package bc.com.light3d.listener;

public interface ISelectScreenListener {

    public void onSelectScreenChanged(int isSelect);
}
