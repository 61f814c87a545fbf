/*
 * Wraps an org.json array so that reads throw the unchecked JSONObject.JSONRuntimeException
 * instead of JSONException, and elements read as objects come back wrapped in this package's
 * JSONObject.
 */
package bc.com.light3d.bocang.json;

import org.json.JSONException;

/**
 * A JSON array read without checked exceptions, as returned by JSONObject.getJSONArray.
 */
public class JSONArray {

    private final org.json.JSONArray json;

    JSONArray(org.json.JSONArray json) {
        this.json = json;
    }

    public int length() {
        return json.length();
    }

    public String getString(int index) {
        try {
            return json.getString(index);
        } catch (JSONException e) {
            // An index past the end fails here rather than returning null.
            throw new JSONObject.JSONRuntimeException(e);
        }
    }

    public JSONObject getJSONObject(int index) {
        try {
            return new JSONObject(json.getJSONObject(index));
        } catch (JSONException e) {
            throw new JSONObject.JSONRuntimeException(e);
        }
    }
}
