/*
 * Shows one news article: its title in a TextView, its content in a WebView with HTML entities
 * turned back into markup, and a share button. The article arrives through a static field set by
 * start rather than through the Intent, and initView closes the screen when that field is null.
 */
package bc.juhao2020.com.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.NewsListBean;
import bc.juhao2020.com.dialog.LinkShareDialog;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.LogUtils;

public class NewsDetailActivity extends BaseActivity {
    private TextView tv_title;
    private WebView wv;

    /**
     * Shared by all instances and kept after the screen closes; each call to start overwrites it.
     */
    private static NewsListBean.Data.Data2 data;
    private LinkShareDialog linkShareDialog;

    public static void start(Context context, NewsListBean.Data.Data2 data2) {
        context.startActivity(new Intent(context, NewsDetailActivity.class));
        data = data2;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.newsdetail);

        if (data == null) {
            finish();
            return;
        }

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(data.getArticleTitle());
        // Only &quot;, &lt; and &gt; are unescaped; each img tag then gets a style capping its
        // width at the page width with proportional height, and a style block removes borders,
        // margins and padding.
        String html = "<html><head></head><body>" + data.getArticleContent().replace("&quot;","\"").replace("&lt;","<").replace("&gt;",">").replace("<img","<img style=\"max-width:100%;height:auto;\"") + "</body><style>*,body,html,div,p,img{border:0;margin:0;padding:0;} </style></html>";
        LogUtils.logE("newdetial", html);
        wv = findViewById(R.id.wv);
        // With about:blank as the base URL, relative links in the content have no host to resolve
        // against.
        wv.loadDataWithBaseURL("about:blank",html,"text/html","utf-8","about:blank");
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setSupportZoom(false);
        findViewById(R.id.ic_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created on the first tap and reused afterwards, with the article id appended to
                // the share link.
                if (linkShareDialog == null) {
                    linkShareDialog = new LinkShareDialog(NewsDetailActivity.this,"https://news.example/mobile/news/getNews.html?id="+data.getArticleId(),data.getCoverImg(),data.getArticleTitle(),data.getArticleDesc());
                }
                linkShareDialog.show();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
