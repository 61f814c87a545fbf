/*
 * Callback receiving a scheme type string and a scheme id string.
 */
package bc.com.light3d.listener;

public interface ISchemeChooseListener {

    public void onSchemeChanged(String schemeType, String schemeId);
}
