/*
 * Shows a swipeable full-screen gallery of the images listed in the intent's "data" extra, opening
 * at the "position" extra. initView builds an HTML page template and calls load64, which fetches
 * the images one at a time, each on a new thread. Each result goes through setImage, which adds a
 * thumbnail tab, stores the bitmap and its base64 text, and starts the next fetch. After the last
 * image, showImage runs on the UI thread: it builds one WebView per image and links the ViewPager,
 * the tab strip and the page counter. A toggle switches between light and dark themes, and pages
 * change colour through the template's setBg function.
 */
package bc.juhao2020.com.ui.activity;

import android.graphics.Bitmap;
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

import bc.com.light3d.utils.ImageUtil;
import bc.juhao2020.com.R;
import bc.juhao2020.com.dialog.IMGShareDialog;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.FileUtil;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.LoadingProgress;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.ShareUtil;
import bc.juhao2020.com.view.FontIconView;

import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ImageActivity000 extends BaseActivity {
    /**
     * Root layout; its colour is switched by the theme toggle.
     */
    private RelativeLayout bg;
    private TabLayout tabLayout;
    private TextView tv_num;
    private ViewPager viewpager;
    private FontIconView fiv, ic_back_font;
    /**
     * One WebView per image, in the same order as list; filled only by showImage.
     */
    private List<WebView> webViewList = new ArrayList<>();
    /**
     * Image addresses passed to ImageLoaderUtil, in display order; replaced in initView by the
     * "data" extra.
     */
    private List<String> list = new ArrayList<>();
    private String content;
    /**
     * Base64 text of each bitmap, kept at the same index as its image so instantiateItem can find
     * it by page position.
     */
    private List<String> list64 = new ArrayList<>();
    /**
     * Loaded bitmaps in load order; because loads run one after another, index i holds image i,
     * which the long-press handler depends on.
     */
    private List<Bitmap> bitmapList = new ArrayList<>();
    private BACKGROUND background = BACKGROUND.DARK;
    /**
     * Page colour sent to setBg; it is also written into the template once, when content is built.
     */
    private String bgcolor_web = "#000000";
    /**
     * Page to select first, taken from the "position" extra.
     */
    private int index;

    @Override
    protected void initView() {
        setContentView(R.layout.imageshow);
        setBarTint(this, 0xff000000);
        setStatusBarTextColor(this, STATUSBAR_TEXT_COLOR.WHITE);
        list = getIntent().getStringArrayListExtra("data");
        index = getIntent().getIntExtra("position", 0);
        // The template has an empty img with id "image" plus two JavaScript hooks, setPic and
        // setBg. Pages fill them later through "javascript:" URLs, so each WebView needs
        // JavaScript enabled before it loads this template.
        content = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><script " +
                "type=\"text/javascript\">" +
                "　　　　　　function setPic(src){" +
                "　　　　　　　　document.getElementById(\"image\").src = src;" +
                "　　　　　　}" +
                "　　　　　　function setBg(color){                document.body.style.backgroundColor = color;           }</script></head><body bgcolor=\"" + bgcolor_web + "\"><div style=\"text-align: center; width: 100%;height:100%; display: table;\">   <span style=\"display: table-cell; vertical-align: middle; \"><img id=\"image\" src=\"\" style=\"max-width:100%;height:auto;\"></span></div></body><style>*,body,html,div,p,img{border:0;margin:0;padding:0;} </style></html>";
        bg = (RelativeLayout) findViewById(R.id.bg);
        tv_num = (TextView) findViewById(R.id.tv_num);
        fiv = (FontIconView) findViewById(R.id.fiv);
        ic_back_font = (FontIconView) findViewById(R.id.ic_back_font);
        fiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press flips the theme. Window, status bar, icons and counter are recoloured
                // natively, and bgcolor_web is updated before refreshWebViewList pushes it to the
                // pages.
                switch (background) {
                    case LIGHT:
                        background = BACKGROUND.DARK;
                        bg.setBackgroundColor(0xff000000);
                        BaseActivity.setBarTint(ImageActivity000.this, 0xff000000);
                        setStatusBarTextColor(ImageActivity000.this, STATUSBAR_TEXT_COLOR.WHITE);                        fiv.setTextColor(0xffffffff);
                        tv_num.setTextColor(0xffffffff);
                        ic_back_font.setTextColor(0xffffffff);
                        bgcolor_web = "#000000";
                        break;
                    case DARK:
                        background = BACKGROUND.LIGHT;
                        bg.setBackgroundColor(0xffffffff);
                        BaseActivity.setBarTint(ImageActivity000.this, 0xffffffff);
                        setStatusBarTextColor(ImageActivity000.this, STATUSBAR_TEXT_COLOR.BLACK);                        fiv.setTextColor(0xff000000);
                        tv_num.setTextColor(0xff000000);
                        ic_back_font.setTextColor(0xff000000);
                        bgcolor_web = "#FFFFFF";
                        break;
                }
                refreshWebViewList();
            }
        });
        // Cancelled in showImage, which runs only after the last image is in.
        LoadingProgress.show(this);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Starts the load chain at index 0, so list must hold at least one entry.
        load64(0);
    }

    /**
     * Fetches image `position` on a new thread. The next fetch starts only from setImage, so the
     * images load strictly in order, one at a time.
     */
    private void load64(final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A failed load goes on with a blank picture; a cancelled load ends the chain, so
                // later images, the pager and the spinner removal are never reached.
                ImageLoaderUtil.loadImage(list.get(position), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        // A 2x2 transparent bitmap stands in for the failed image, so its tab, its
                        // list entries and the chain still go ahead.
                        setImage(position, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        setImage(position, bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }

                });
            }
        }).start();

    }

    /**
     * Records one loaded image, then either starts the next fetch or, after the last one,
     * schedules showImage.
     */
    private void setImage(final int position, final Bitmap bitmap) {
        final View tabview = View.inflate(ImageActivity000.this, R.layout.tab_image, null);
        ImageView iv = (ImageView) tabview.findViewById(R.id.iv);
        // Converts 2dp to pixels for the thumbnail padding; for example, a density of 3.0 gives 6
        // px on each side.
        int padding = (int) (getResources().getDisplayMetrics().density * 2f);
        iv.setPadding(padding, padding, padding, padding);
        iv.setImageBitmap(bitmap);
        // The tab view is built here, but adding it to the TabLayout is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setCustomView(tabview);
                tabLayout.addTab(tab);
            }
        });
        bitmapList.add(bitmap);
        // The insert index always equals the current size here, because the loads are sequential.
        // For example, after images 0 and 1 the size is 2, and position 2 is inserted at index 2,
        // so this behaves as an append.
        list64.add(position, FileUtil.BitmapStrByBase64(bitmap));
        int i = position + 1;
        // For a list of 3 images, positions 0 and 1 start the next fetch, and position 2 hands off
        // to showImage.
        if (i < list.size()) {
            load64(i);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showImage();
                }
            });
        }
    }

    /**
     * Needs every bitmap and base64 string to be present, because each page looks up its own
     * index.
     */
    private void showImage() {
        for (int i = 0; i < list.size(); i++) {
            final int finalI = i;
            WebView webView = new WebView(ImageActivity000.this);//实例化WebView对象
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptEnabled(true);
            // Each WebView loads the same empty template; the picture is injected later, once the
            // page has finished loading.
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    Log.d("oms", "onLongClick: " + bitmapList.get(finalI));
                    new IMGShareDialog(ImageActivity000.this, IMGShareDialog.ShareStyle.WithSave, bitmapList.get(finalI), onShareClickListener).show();
                    // Returning false leaves the long press unconsumed after the dialog is opened.
                    return false;
                }
            });
            webViewList.add(webView);
        }
        LoadingProgress.cancel();
        tv_num.setText(1 + "/" + list.size());
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // Setting the offscreen limit to the page count keeps every WebView attached, so
        // destroyItem is rarely called and setBg reaches all pages.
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
            public Object instantiateItem(ViewGroup container, final int position) {
                // The client is attached when the page is instantiated. When the template finishes
                // loading, it calls setPic with a PNG data URI built from this position's base64
                // text.
                webViewList.get(position).setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        //页面加载后执行的操作
                        new Handler().post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        webViewList.get(position).loadUrl("javascript:setPic('data:image/png;base64," + list64.get(position) + "')");
                                    }
                                }
                        );
                    }
                });
                // Returns the WebView itself as the page key, which isViewFromObject matches by
                // identity.
                container.addView(webViewList.get(position));
                return webViewList.get(position);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Positions are zero-based, so selecting page 0 shows "1/N".
                tv_num.setText(i + 1 + "/" + list.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // This listener and the tab listener below keep the pager and the tab strip in step in
        // both directions.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tabLayout.getTabAt(i).select();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Waits 100 ms so that tabs added by earlier UI-thread posts exist before the starting tab
        // is selected. Selecting it moves the pager through the tab listener.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayout.getTabAt(index).select();
            }
        }, 100);
    }

    /**
     * Handles the dialog's share choices by type code; a null bitmap does nothing for every type.
     */
    IMGShareDialog.onShareClickListener onShareClickListener = new IMGShareDialog.onShareClickListener() {
        @Override
        public void onClick(int type, Bitmap bitmap) {
            switch (type) {
                case 0:
                    if (bitmap != null) {
                        // Types 0 and 1 send a thumbnail at two thirds of each side; for example,
                        // 900x600 becomes 600x400.
                        ShareUtil.shareWxPic(ImageActivity000.this, "", bc.juhao2020.com.utils.ImageUtil.createThumbBitmap(bitmap, bitmap.getWidth() * 2 / 3, bitmap.getHeight() * 2 / 3));
                    }
                    break;
                case 1:
                    if (bitmap != null) {
                        ShareUtil.sharePyqPic(ImageActivity000.this, "", bc.juhao2020.com.utils.ImageUtil.createThumbBitmap(bitmap, bitmap.getWidth() * 2 / 3, bitmap.getHeight() * 2 / 3));
                    }
                    break;
                case 2:
                    if (bitmap != null) {
                        // Saves the bitmap to the cache and passes that file, along with the app
                        // name, to ShareUtil.shareQQLocalpic.
                        ShareUtil.shareQQLocalpic(ImageActivity000.this, ImageUtil.saveBitmapCache(bitmap), getResources().getString(R.string.app_name));
                    }
                    break;
                case 3:
                    if (bitmap != null) {
                        // Saves the bitmap and shows the returned location in a toast.
                        MyToast.show(ImageActivity000.this, "图片保存到" + ImageUtil.saveBitmap(ImageActivity000.this, bitmap));
                    }
                    break;
            }
        }
    };

    /**
     * Calls setBg in every existing WebView. Before showImage runs the list is empty, so a toggle
     * at that point changes only the native views.
     */
    private void refreshWebViewList() {
        for (WebView w : webViewList) {
            w.loadUrl("javascript:setBg('" + bgcolor_web + "')");
        }
    }

    /**
     * The current viewer theme; it starts as DARK.
     */
    enum BACKGROUND {
        DARK,
        LIGHT
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        // Asks the VM to collect garbage before the base teardown; the VM may ignore the request.
        System.gc();

        super.onDestroy();
    }
}
