/*
 * Shows a web page whose address comes in the intent, appending the stored token as a tokenId
 * query parameter, and copies the page's document title into the header. After each page finishes
 * loading, injected script calls back into the nested bridge object, which switches to the UI
 * thread to set the title. Each link the page follows is checked for a goodsId query value; if one
 * is found, the native product screen opens instead of the link loading in the web view. The share
 * button and the back key both act on the same url field and web view.
 */
package bc.juhao2020.com.ui.activity;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import bc.juhao2020.com.R;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.dialog.LinkShareDialog;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.UIHelper;

import java.util.HashMap;
import java.util.Map;

public class H5WebViewActivity extends BaseActivity {

    private TextView tv_title;

    private String url, title;
    private WebView webView;
    private TextView ic_share;
    LinkShareDialog linkShareDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.h5webview);
        url = getIntent().getStringExtra(Constance.url);
        title = getIntent().getStringExtra(Constance.title);
        // Without a url there is nothing to load, so the user is shown the lianjieyichang message
        // and the activity is asked to finish.
        if (url == null) {
            MyToast.show(this, getString(R.string.lianjieyichang));
            finish();
        }
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        ic_share = (TextView) findViewById(R.id.ic_share);
        ic_share.setOnClickListener(view -> {
            Log.d("TAG", "initView: " + url);
            // The dialog is built on the first tap and reused afterwards, and the link it shares
            // carries a fixed tokenId value rather than the user's token.
            if (linkShareDialog == null)
                linkShareDialog = new LinkShareDialog(H5WebViewActivity.this, url + "?tokenId=" + "shareToken", title, "");
            linkShareDialog.show();
        });
        webView = ((WebView) findViewById(R.id.wv));
        webView.loadUrl(url + "?tokenId=" + getToken());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        InJavaScriptGetTitle injs = new InJavaScriptGetTitle();
        // The bridge is exposed to page script as window.android, and that name must match the
        // script injected in onPageFinished.
        webView.addJavascriptInterface(injs, "android");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("H5", "shouldOverrideUrlLoading: " + url);
                //拦截商品详情
                int length = url.split("\\/").length;
                String s = url.split("\\/")[length - 1];
                String[] split1 = s.split("\\?");

                String s1 = split1[split1.length - 1];

                String[] split2 = s1.split("&");
                Map<String, String> map = new HashMap<String, String>();
                // A pair with no = throws on index 1 and ends the loop, but the pairs read before
                // it stay in the map.
                try {
                    for (String s2 : split2) {
                        map.put(s2.split("=")[0], s2.split("=")[1]);
                        Log.d("H5", "shouldOverrideUrlLoading: " + s2.split("=")[0] + " - " + s2.split("=")[1]);
                    }
                } catch (Exception e) {
                }
                if (map.get("goodsId") != null) {
                    // goodsId must parse as an int here, and returning true stops the web view
                    // from loading the link.
                    UIHelper.showProductDetail(H5WebViewActivity.this, Integer.parseInt(map.get("goodsId")));
                    return true;
                } else
                    return super.shouldOverrideUrlLoading(view, s1);
            }

            // 页面加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Android调用web中JS代码，window.android代表Android中定义的InJavaScriptGetTitle的别名
                view.loadUrl("javascript:window.android.getTitle(document.title);");
            }
        });
    }

    @Override
    public void onBackPressed() {
        Log.d("oms", "onBackPressed: " + webView.getOriginalUrl());
        Log.d("oms", "onBackPressed: " + webView.getUrl());

        // Back steps through the web view's history first, and the activity is left only when
        // there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else
            super.onBackPressed();
    }

    @Override
    protected void initData() {
    }

    // 与JS交互
    class InJavaScriptGetTitle {
        @JavascriptInterface
        public void getTitle(final String title) {
            Log.d("TAG", "getTitle: " + title);
            // Bridge methods are called off the main thread, so the header text is set through
            // runOnUiThread.
            H5WebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_title.setText(title);
                }
            });
        }
    }
}
