/*
 * Wraps xUtils HttpUtils for POST, GET and file download calls that first check connectivity with
 * hasNetwork. For POST and GET, the response body is parsed with Gson into the class named by the
 * listener's generic type argument. A caller must subclass OnNetNorkResultListener with a concrete
 * type argument, because getTClass reads that argument from the subclass at run time. The first
 * successful POST saves its client's cookie store in the static cookieStore field, and later POSTs
 * reuse that store through getcookiestore. Failures are only logged; the listener is never called
 * for them.
 */
package bc.juhao2020.com.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

public class Network {
    private static final String TAG = "Network";

    /**
     * Returns true as soon as any network listed by getAllNetworkInfo is CONNECTED. A null
     * context, a missing service or a null array all give false.
     */
    public static boolean hasNetwork(Context context) {
        if (context == null) return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
        if (networkInfo != null) {
            for (int i = 0; i < networkInfo.length; i++) {
                if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {// 判断网络连接状态，如果连接直接退出
                    return true;
                }
            }
        }
        return false;
    }

    ////post请求
    public static void postRequest(final Context context, final String url,
                                   RequestParams params,
                                   final OnNetNorkResultListener onNetNorkResultListener) {
        // Without a connection the caller gets a toast and no callback at all.
        if (!hasNetwork(context)) {
            MyToast.show(context, "您的网络连接已中断");
            return;
        }
        // Uses a 10-second timeout, and a cache expiry of 0 so cached responses expire at once.
        final HttpUtils httpUtils = new HttpUtils(10 * 1000).configCurrentHttpCacheExpiry(0);
        // Passes the store saved by an earlier successful POST, or null before any POST has
        // succeeded.
        httpUtils.configCookieStore(getcookiestore());
        // getTClass is first called here, before the request is sent. A listener whose class has
        // no type argument throws ClassCastException at this line rather than in the callback.
        Log.i(TAG, "url: " + onNetNorkResultListener.getTClass().getName() + " --> " + url);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Only the first success saves its client's store, so every later POST shares that
                // one store.
                if (cookieStore == null){
                    cookieStore = ((DefaultHttpClient) httpUtils.getHttpClient()).getCookieStore();
                    Log.d(TAG, "≈: "+ cookieStore.getCookies().size());
                }
                Log.i(TAG, "onSuccess: "+ onNetNorkResultListener.getTClass().getName() + " --> " + responseInfo.result);
                try {
                    // Deserializes the whole body into the listener's type. A parse error, or any
                    // exception thrown by onNetworkResult, lands in the catch and is shown as a
                    // toast.
                    Object result = new Gson().fromJson(responseInfo.result, onNetNorkResultListener.getTClass());
                    onNetNorkResultListener.onNetworkResult(url,result, responseInfo);
                } catch (Exception e) {
                    MyToast.show(context, "数据解释错误:"+onNetNorkResultListener.getTClass().getName() + e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failures are only logged, so a listener waiting for a result is never called.
                e.printStackTrace();
                Log.i(TAG, "onFailure: "+e.getExceptionCode()+" -> "+url);
            }
        });
    }

    public static void getRequest(final Context context, final String url, final OnNetNorkResultListener onNetNorkResultListener) {
        if (!hasNetwork(context)) {
            MyToast.show(context, "您的网络连接已中断");
            return;
        }
        // Unlike postRequest, the GET client has no cookie store configured.
        HttpUtils httpUtils = new HttpUtils(10 * 1000).configCurrentHttpCacheExpiry(0);
        Log.i(TAG, "url: " + url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i(TAG, "onSuccess: " + responseInfo.result);
                try {
                    Object result = new Gson().fromJson(responseInfo.result, onNetNorkResultListener.getTClass());
                    onNetNorkResultListener.onNetworkResult(url,result, responseInfo);
                } catch (Exception e) {
                    MyToast.show(context, "数据解释错误"+onNetNorkResultListener.getTClass().getName()+e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                Log.i(TAG, "onFailure: "+e.getExceptionCode());
            }
        });
    }

    public static void download(final Context context, final String url, String savePath, final OnNetNorkResultListener onNetNorkResultListener){
        if (!hasNetwork(context)) {
            MyToast.show(context, "您的网络连接已中断");
            return;
        }
        HttpUtils httpUtils = new HttpUtils(10 * 1000).configCurrentHttpCacheExpiry(0);
        Log.i(TAG, "url: " + url);
        // The file is saved under juhao/camera/ in external storage, with savePath relative to
        // that folder; for example, savePath "a.jpg" gives <external>/juhao/camera/a.jpg.
        httpUtils.download(url, Environment.getExternalStorageDirectory().getAbsolutePath()+"/juhao/camera/"+savePath,new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                Log.i(TAG, "onSuccess: " + responseInfo.result);
                try {
                    // Downloads parse no JSON. The listener gets null as the result, and the File
                    // response is cast to the String-typed parameter, so responseInfo.result holds
                    // a File at run time.
                    onNetNorkResultListener.onNetworkResult(url,null, (ResponseInfo) responseInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                e.printStackTrace();
                Log.i(TAG, "onFailure: "+e.getExceptionCode());
            }
        });
    }

    /**
     * url is the requested address, and mResult is the parsed body, or null for downloads.
     */
    public interface OnResultListener<T> {
        void onNetworkResult(String url,T mResult, ResponseInfo<String> responseInfo) throws JSONException;
    }

    public static abstract class OnNetNorkResultListener<T> implements OnResultListener<T> {
        /**
         * Reads the first type argument of this subclass's direct generic superclass; for example,
         * new OnNetNorkResultListener<User>(){...} yields User.class. An intermediate subclass, or
         * a type argument that is itself generic, makes a cast fail.
         */
        public Class<T> getTClass(){
            Type type = getClass().getGenericSuperclass();
            ParameterizedType parameterizedType = (ParameterizedType) type;
            Class<T> clz = (Class<T>) parameterizedType.getActualTypeArguments()[0];
            return clz;
        }
    }

    /**
     * Shared by every POST for the life of the process, and written by the callback of the first
     * successful POST.
     */
    private static CookieStore cookieStore;
    private static CookieStore getcookiestore() {
        if (cookieStore == null){
            return null;
        }
        Log.d(TAG, "getcookiestore: " +cookieStore.getCookies().size());
        return cookieStore;
    }
}
