/*
 * Shows a swipeable gallery of the image URLs in the intent's "data" list, opening at the
 * "position" extra. Images download one at a time on fresh threads. Each result adds a thumbnail
 * tab, is kept for sharing and is stored as a base64 string at its index. After the last one,
 * showImage builds one WebView per image from a shared HTML template and injects each picture
 * through the template's setPic script once that page finishes loading. Listeners keep the
 * ViewPager, the tabs and the counter in step, and a button toggles a dark/light theme that
 * reaches the pages through setBg.
 */
package bc.juhao2020.com.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bc.juhao2020.com.R;
import bc.juhao2020.com.dialog.IMGShareDialog;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.FileUtil;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.ImageUtil;
import bc.juhao2020.com.utils.LoadingProgress;
import bc.juhao2020.com.utils.ShareUtil;
import bc.juhao2020.com.view.FontIconView;

import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片展示
 * 
 */
public class ImageActivity extends BaseActivity {
    /**
     * Page template built in initView and loaded into every WebView.
     */
    private String content;
    /**
     * One WebView per image, filled in showImage and handed back by the pager adapter rather than
     * recreated.
     */
    private List<WebView> webViewList=new ArrayList<>();
    /**
     * Image URLs from the intent; its size sets the number of downloads, pages and the counter
     * total.
     */
    private List<String> list=new ArrayList<>();
    /**
     * Base64 text of each bitmap, inserted at the image's own index so the pager can look it up by
     * position.
     */
    private List<String> list64=new ArrayList<>();
    /**
     * Bitmaps in download order; downloads run one after another, so this order matches the URL
     * indices that the long-press share relies on.
     */
    private List<Bitmap> bitmapList=new ArrayList<>();
    private FontIconView fiv,ic_back_font;
    private TextView tv_num;
    private ViewPager viewpager;
    private TabLayout tabLayout;
    /**
     * Current theme; the fiv button moves it from DARK to LIGHT and back.
     */
    private BACKGROUND background=BACKGROUND.DARK;
    /**
     * CSS colour handed to setBg; it follows background.
     */
    private String bgcolor_web="#000000";
    private RelativeLayout bg;
    /**
     * Page to open first, from the "position" extra with 0 as default.
     */
    private int index;

    enum BACKGROUND{
        DARK,LIGHT
    }

    @Override
    protected void initView() {
        setContentView(R.layout.imageshow);
        setBarTint(this, Color.BLACK);
        setStatusBarTextColor(this, STATUSBAR_TEXT_COLOR.WHITE);
        list = getIntent().getStringArrayListExtra("data");
        index = getIntent().getIntExtra("position", 0);
        // The image starts with an empty src and is centred with a table-cell layout; max-width
        // keeps wide images inside the screen while height:auto keeps their ratio. The string is
        // built once, so later changes to bgcolor_web reach pages only through setBg.
        content="<html><head>"+
                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">"+
                "<script type=\"text/javascript\">"+
                "　　　　　　function setPic(src){"+
                "　　　　　　　　document.getElementById(\"image\").src = src;"+
                "　　　　　　}"+
                "　　　　　　function setBg(color){"+        
                "                document.body.style.backgroundColor = color;"+
                "           }"+
                "</script>"+
                "</head>"+
                "<body bgcolor=\""+bgcolor_web+"\">"+
                "<div style=\"text-align: center; width: 100%;height:100%; display: table;\">"+
                "   <span style=\"display: table-cell; vertical-align: middle; \"><img id=\"image\" src=\"\" style=\"max-width:100%;height:auto;\"></span>"+
                "</div>"+
                "</body>"+"<style>*,body,html,div,p,img{border:0;margin:0;padding:0;} </style>"+"</html>";
        bg = (RelativeLayout) findViewById(R.id.bg);
        tv_num = (TextView) findViewById(R.id.tv_num);

        fiv = (FontIconView) findViewById(R.id.fiv);
        ic_back_font= (FontIconView) findViewById(R.id.ic_back_font);
         // Each tap flips every themed colour together (container, bar tint, status text, icons
         // and counter), then pushes the new CSS colour to the pages.
         fiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (background){
                    case DARK:
                        //亮色
                        background=BACKGROUND.LIGHT;
                        bg.setBackgroundColor(Color.WHITE);
                        setBarTint(ImageActivity.this, Color.WHITE);
                        setStatusBarTextColor(ImageActivity.this, STATUSBAR_TEXT_COLOR.BLACK);
                        fiv.setTextColor(Color.BLACK);
                        tv_num.setTextColor(Color.BLACK);
                        ic_back_font.setTextColor(Color.BLACK);
                        bgcolor_web="#FFFFFF";
                        break;
                    case LIGHT:
                        //暗色
                        background=BACKGROUND.DARK;
                        bg.setBackgroundColor(Color.BLACK);
                        setBarTint(ImageActivity.this, Color.BLACK);
                        setStatusBarTextColor(ImageActivity.this, STATUSBAR_TEXT_COLOR.WHITE);
                        fiv.setTextColor(Color.WHITE);
                        tv_num.setTextColor(Color.WHITE);
                        ic_back_font.setTextColor(Color.WHITE);
                        bgcolor_web="#000000";
                        break;
                }
                // Only WebViews already created are recoloured; before showImage runs the list is
                // empty and this does nothing.
                refreshWebViewList();
            }
        });
        // The progress indicator stays up until showImage cancels it after the last download.
        LoadingProgress.show(ImageActivity.this);
        tabLayout= (TabLayout) findViewById(R.id.tabLayout);
        // Starts the download chain at the first URL; each completed step starts the next.
        load64(0);
    }

    /**
     * Fetches the image at position on a new thread and hands the result to setImage, which
     * continues with the next index. A failure substitutes a blank 2×2 bitmap so the tabs and
     * stored lists stay aligned with the URLs; a cancelled load neither adds a tab nor moves on.
     */
    private void load64(int position) {
        final int finalPosition = position;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ImageLoaderUtil.loadImage(list.get(finalPosition), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        setImage(finalPosition, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        setImage(finalPosition, bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
        }).start();
    }

    /**
     * Records one downloaded image and advances the chain. The tab is added on the UI thread,
     * while the bitmap and its base64 text are stored right away. With five URLs, position 4 is
     * the last and triggers showImage instead of another load.
     */
    private void setImage(final int position, Bitmap bitmap) {
        View tabview = View.inflate(ImageActivity.this, R.layout.tab_image, null);
        ImageView iv = (ImageView) tabview.findViewById(R.id.iv);
        // Two density-independent pixels of padding, truncated to whole pixels: density 1.5 gives
        // 3, density 3.0 gives 6.
        int padding= (int) (2*getResources().getDisplayMetrics().density);
        iv.setPadding(padding,padding,padding,padding);
        iv.setImageBitmap(bitmap);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TabLayout.Tab tab=tabLayout.newTab();
                tab.setCustomView(tabview);
                tabLayout.addTab(tab);
            }
        });
        bitmapList.add(bitmap);
        // Inserting at position keeps list64 indexed like list, since all earlier positions are
        // already filled.
        list64.add(position, FileUtil.BitmapStrByBase64(bitmap));
        int i = position + 1;
        if (i < list.size())
            load64(i);
        else
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showImage();
                }
            });
    }

    /**
     * Runs on the UI thread once every image has a bitmap and a base64 string.
     */
    private void showImage() {
        for(int i = 0; i < list.size(); i++){
            WebView webView=new WebView(this);
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);//去掉阴影
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setBuiltInZoomControls(true);// 设置显示缩放按钮
            webView.getSettings().setJavaScriptEnabled(true);//如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
            //加载HTML如果出现乱码问题，可将编码设置成utf-8
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8",  null);
            final int finalI = i;
            // A long press opens the share dialog for this page's bitmap, and onShareClickListener
            // handles the chosen action; returning false leaves the event unconsumed.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Log.d("oms", "onLongClick: "+bitmapList.get(finalI));
                    new IMGShareDialog(ImageActivity.this, IMGShareDialog.ShareStyle.WithSave, bitmapList.get(finalI),onShareClickListener).show();
                    return false;
                }
            });
            webViewList.add(webView);
        }
        LoadingProgress.cancel();
        // The counter starts on the first page; onPageSelected updates it.
        tv_num.setText("1/" + list.size());
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // Keeping every page offscreen stops the pager from destroying and re-adding WebViews
        // while swiping.
        viewpager.setOffscreenPageLimit(list.size());
        viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final int finalPosition = position;
                // The client is attached when the page is instantiated; once the template finishes
                // loading, it posts a setPic call with a data URI built from list64 at this
                // position.
                webViewList.get(position).setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                webViewList.get(finalPosition).loadUrl("javascript:setPic('"+"data:image/png;base64,"+list64.get(finalPosition)+"')");
                            }
                        });
                    }
                });
                container.addView(webViewList.get(position));
                return webViewList.get(position);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // Pages are the WebViews themselves, so identity is the match.
                return view == o;
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping selects the matching tab and updates the counter, e.g. position 2 of 5
                // shows "3/5".
                tabLayout.getTabAt(position).select();
                tv_num.setText((position + 1) + "/" + list.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab taps move the pager, and with onPageSelected this links both ways; selecting
                // an already selected tab goes to onTabReselected, so it does not loop.
                viewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The start page is chosen after a 100 ms delay by selecting its tab, which moves the
        // pager through the tab listener.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayout.getTabAt(index).select();
            }
        }, 100);

    }

    /**
     * Calls the template's setBg in each WebView with the current CSS colour.
     */
    private void refreshWebViewList() {
        for(WebView webView:webViewList){
            webView.loadUrl("javascript:setBg('"+bgcolor_web+"')");
        }
    }

    /**
     * Handles the share dialog's choice. Flags 0 and 1 send a two-thirds thumbnail through
     * ShareUtil, e.g. 900×600 becomes 600×400 with integer division. Flag 2 shares the result of
     * ImageUtil.saveBitmapCache along with the app name, and flag 3 saves the bitmap. A null
     * bitmap or any other flag does nothing.
     */
    IMGShareDialog.onShareClickListener onShareClickListener = new IMGShareDialog.onShareClickListener() {
        @Override
        public void onClick(int flag, Bitmap b) {
            switch (flag){
                case 0:
                    //微信
                    if(b != null){
                        ShareUtil.shareWxPic(ImageActivity.this, "", ImageUtil.createThumbBitmap(b,b.getWidth()*2/3, b.getHeight()*2/3));
                    }
                    break;
                case 1:
                    //朋友圈
                    if(b != null){
                        ShareUtil.sharePyqPic(ImageActivity.this, "", ImageUtil.createThumbBitmap(b,b.getWidth()*2/3, b.getHeight()*2/3));
                    }
                    break;
                case 2:
                    //QQ
                    if(b != null){
                        ShareUtil.shareQQLocalpic(ImageActivity.this, ImageUtil.saveBitmapCache(b), getResources().getString(R.string.app_name));
                    }
                    break;
                case 3:
                    //保存
                    if(b != null){
                        ImageUtil.saveBitmap(ImageActivity.this, b);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Only asks the runtime for a collection before the normal teardown; the runtime may
        // ignore the request.
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }
}
