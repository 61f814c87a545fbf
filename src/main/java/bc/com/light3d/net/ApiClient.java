/*
 * Sends the light3d screens' form POSTs through one shared OkHttpClient and hands every result to
 * the main thread through one Handler. getProductCategories drives a zhy Callback itself and lets
 * it parse the reply on okhttp's worker thread. getProductList and getProductDetail add the stored
 * token and go through post, which delivers the raw text to an EasyCallBack. Each call returns
 * once the request is queued, so results arrive later and in no fixed order.
 */
package bc.com.light3d.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import bc.juhao2020.com.utils.MyShare;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The requests of the lighting screens, sent over okhttp3 as form POSTs to the same endpoints as
 * the methods of the same names in bc.juhao2020.com.utils.ApiClient, with the token the app stores
 * under "token".
 */
public class ApiClient {

    private static final String TAG = "light3d.ApiClient";
    /**
     * Created once and shared by all requests, so they use the same connection pool and dispatcher
     * threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * okhttp runs its callbacks on background threads, and posting to this main-looper Handler
     * lets the callbacks touch views.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 商品分类. The reply is parsed by the callback on the request thread; onResponse and onError
     * run on the main thread.
     */
    public static void getProductCategories(final Callback<String> callback) {
        // Always asks for the first page of 20 categories and, unlike the other requests, sends no
        // tokenId.
        FormBody body = new FormBody.Builder()
                .add("page", 1 + "")
                .add("per_page", 20 + "")
                .build();
        Request request = new Request.Builder().url("http://www.mall.example/app//goodsCats/index").post(body).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull final Call call, @NonNull final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, 0);
                    }
                });
            }

            @Override
            public void onResponse(@NonNull final Call call, @NonNull Response response) {
                try {
                    // Any exception thrown while the callback parses the reply goes to onError, so
                    // onResponse only receives a parsed result.
                    final String result = callback.parseNetworkResponse(response, 0);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, 0);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, 0);
                        }
                    });
                } finally {
                    // Runs after parsing, whether it succeeded or threw, so the connection is
                    // released; the body must be fully read before this point.
                    response.close();
                }
            }
        });
    }

    /**
     * 商品列表
     */
    public static void getProductList(Context ctx, String attrs, String catId, String vs, String keyword, int condition, int desc, int isFreeShipping, String maxPrice, String minPrice, int page, EasyCallBack callBack) {
        // Because of the token lookup, a user with no stored token still sends an empty tokenId;
        // pagesize is fixed at 16.
        FormBody body = new FormBody.Builder()
                .add("tokenId", token(ctx))
                .add("attrs", attrs)
                .add("catId", catId)
                .add("vs", vs)
                .add("keyword", keyword)
                .add("condition", condition + "")
                .add("desc", desc + "")
                .add("isFreeShipping", isFreeShipping + "")
                .add("maxPrice", maxPrice)
                .add("minPrice", minPrice)
                .add("page", page + "")
                .add("pagesize", "16")
                .build();
        post("http://www.mall.example/app//goods/pageQuery", body, callBack);
    }

    /**
     * 商品详情
     */
    public static void getProductDetail(Context ctx, int goodsId, EasyCallBack callBack) {
        FormBody body = new FormBody.Builder()
                .add("tokenId", token(ctx))
                .add("goodsId", goodsId + "")
                .build();
        post("http://www.mall.example/app//goods/index", body, callBack);
    }

    private static String token(Context ctx) {
        String token = MyShare.get(ctx).getString("token");
        // A missing token becomes the empty string, so the tokenId field is always present.
        return token == null ? "" : token;
    }

    /**
     * Hands the reply text to the callback on the main thread; a failed request is only logged.
     */
    private static void post(final String url, FormBody body, final EasyCallBack callBack) {
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.i(TAG, "onFailure: " + url + " " + e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Read on the okhttp thread before close and kept final so that the posted
                // Runnable can capture it.
                final String result;
                try {
                    result = response.body().string();
                } finally {
                    response.close();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread with the raw reply text, and parsing it is left
                        // to the caller.
                        callBack.onRespon(result);
                    }
                });
            }
        });
    }
}
