package bc.juhao2020.com.listener;

/**
 * Hands a raw server reply (JSON text) to the caller.
 */
public interface OnEasyCallBack {
    /**
     * resp is the whole reply text; the implementer parses it and checks its status.
     */
    void onResp(String resp);
}
