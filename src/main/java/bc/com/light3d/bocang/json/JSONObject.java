package bc.com.light3d.bocang.json;

import org.json.JSONException;

/**
 * A JSON object read without checked exceptions: a reply that is not JSON, a missing key or a
 * value of another type throws JSONRuntimeException instead of org.json's JSONException.
 */
public class JSONObject {

    private final org.json.JSONObject json;

    /**
     * A source that is not a JSON object text throws JSONRuntimeException, so callers need no
     * checked handling.
     */
    public JSONObject(String source) {
        try {
            json = new org.json.JSONObject(source);
        } catch (JSONException e) {
            throw new JSONRuntimeException(e);
        }
    }

    /**
     * Package-private: it wraps the nested objects that the getters return.
     */
    JSONObject(org.json.JSONObject json) {
        this.json = json;
    }

    /**
     * Like org.json, this also accepts a numeric string and truncates a fractional number.
     */
    public int getInt(String name) {
        try {
            return json.getInt(name);
        } catch (JSONException e) {
            throw new JSONRuntimeException(e);
        }
    }

    public String getString(String name) {
        try {
            return json.getString(name);
        } catch (JSONException e) {
            throw new JSONRuntimeException(e);
        }
    }

    public JSONObject getJSONObject(String name) {
        try {
            return new JSONObject(json.getJSONObject(name));
        } catch (JSONException e) {
            throw new JSONRuntimeException(e);
        }
    }

    public JSONArray getJSONArray(String name) {
        try {
            return new JSONArray(json.getJSONArray(name));
        } catch (JSONException e) {
            throw new JSONRuntimeException(e);
        }
    }

    /**
     * The unchecked form of org.json's JSONException.
     */
    public static class JSONRuntimeException extends RuntimeException {
        /**
         * The cause's message is kept, so a log shows the missing key or the wrong type.
         */
        public JSONRuntimeException(JSONException cause) {
            super(cause.getMessage(), cause);
        }
    }
}
