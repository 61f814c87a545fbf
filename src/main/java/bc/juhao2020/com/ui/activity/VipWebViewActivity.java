/*
 * Shows a web page in a WebView whose address comes from the intent extra keyed by Constance.url,
 * and keeps links followed inside the page loading in the same view.
 */
package bc.juhao2020.com.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import bc.juhao2020.com.R;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.ui.base.BaseActivity;

public class VipWebViewActivity extends BaseActivity {
    private String url;


    @Override
    protected void initView() {
        url=getIntent().getStringExtra(Constance.url);
        setContentView(R.layout.vip_webview);
        WebView wv = findViewById(R.id.wv);
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);   //重定向当前WebView加载
                // Returning true marks the navigation as handled here, so WebView skips its
                // default handling after the explicit loadUrl above.
                return true;
            }
        });

        wv.setWebChromeClient(new WebChromeClient());
        wv.loadUrl(url);
    }

    @Override
    protected void initData() {

    }
}
