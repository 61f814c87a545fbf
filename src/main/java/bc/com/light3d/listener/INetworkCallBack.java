/*
 * Callback pair for success and failure, each given a tag and a JSON object.
 */
package bc.com.light3d.listener;

import bc.com.light3d.bocang.json.JSONObject;

public interface INetworkCallBack {

    public void onSuccessListener(String tag, JSONObject object);

    public void onFailureListener(String tag, JSONObject object);
}
