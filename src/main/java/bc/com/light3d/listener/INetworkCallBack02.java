/*
 * Same success and failure signatures as INetworkCallBack, each with a tag and a JSON object.
 */
package bc.com.light3d.listener;

import bc.com.light3d.bocang.json.JSONObject;

public interface INetworkCallBack02 {
    public void onSuccessListener(String tag, JSONObject object);

    public void onFailureListener(String tag, JSONObject object);

}
