package bc.com.light3d.net;

/**
 * Receives the reply text of a light3d ApiClient request on the main thread. A request that fails
 * before a reply arrives does not call it.
 */
public interface EasyCallBack {

    /**
     * response is the whole reply body as text.
     */
    void onRespon(String response);
}
