package bc.juhao2020.com.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import bc.juhao2020.com.R;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.MyToast;

/**
 * Shows a static page (the service agreement or the privacy policy) whose address comes under
 * Constance.url, with the page's own title in the title bar.
 */
public class MyWebViewActivity extends BaseActivity {

    private TextView tv_title;
    private WebView wv;

    @Override
    protected void initView() {
        setContentView(R.layout.act_mywebview);
        tv_title = findViewById(R.id.tv_title);
        wv = findViewById(R.id.wv);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open in this page rather than in a browser.
                view.loadUrl(url);
                return true;
            }
        });
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tv_title.setText(title);
            }
        });
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra(Constance.url);
        // Without a url there is nothing to show, so the screen closes right after the toast.
        if (url == null) {
            MyToast.show(this, getString(R.string.lianjieyichang));
            finish();
            return;
        }
        // This uses wv, which initView creates and sets up.
        wv.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the pages opened by links first, and closes the screen only when no
        // earlier page is left.
        if (wv.canGoBack()) {
            wv.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
