/*
 * Shows one points-redemption item and lets the user pick a spec, quantity and address, redeem it,
 * favorite it, share a poster or send it to the light module. initView wires the header, the image
 * and video pager, the attribute list and the recommendation grid with adapters that read
 * productDetailBean. initData then starts the detail and address requests. The detail callback
 * fills that bean, refreshes the adapters, parses the raw JSON again to build the spec maps behind
 * both spec dialogs, and starts a one-time request for the HTML description. Dialog listeners
 * write the shared fields id, num and addressId, which buy, share and collect read.
 */
package bc.juhao2020.com.ui.activity.productdetail;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bc.com.light3d.DemoApplication;
import bc.com.light3d.bean.ProductLightBean;
import bc.com.light3d.ui.DiyActivity;
import bc.juhao2020.com.JuhaoApplication;
import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.AddressBean;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.ConfInfoBean;
import bc.juhao2020.com.bean.DataBean;
import bc.juhao2020.com.bean.FavBean;
import bc.juhao2020.com.bean.GoodsDetailBean;
import bc.juhao2020.com.bean.IntegralDetailBean;
import bc.juhao2020.com.bean.UserIndexBean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.dialog.IntegralSpecDialog;
import bc.juhao2020.com.dialog.ProductAdressDialog;
import bc.juhao2020.com.dialog.ProductShareDialog;
import bc.juhao2020.com.dialog.ProductSpecDialogForLight;
import bc.juhao2020.com.dialog.ShopListDialog;
import bc.juhao2020.com.listener.OnRecyclerItemClickListener;
import bc.juhao2020.com.ui.activity.SettleIntegralActivity;
import bc.juhao2020.com.ui.activity.VipWebViewActivity;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.ImageUtil;
import bc.juhao2020.com.utils.LoadingProgress;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.ShareUtil;
import bc.juhao2020.com.utils.UIHelper;
import bc.juhao2020.com.utils.UIUtils;
import bc.juhao2020.com.view.FontIconView;
import bc.juhao2020.com.view.StatusBarHeightView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.http.ResponseInfo;
import com.superplayer.library.SuperPlayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 功能：商品详情页
 */
public class IntegralDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set while the description request is pending and cleared in its callback. Together with
     * goodsDetailBean it keeps getSeckillDetail from starting that request a second time.
     */
    private Boolean getGoods_Detailing = false;

    /**
     * Integral item id read from the intent extra "integralId", or 0 when it is absent. It keys
     * both the detail request and the redemption request in buy.
     */
    private int intentId;
    /**
     * Id of the current sale spec. It starts as "0", becomes the goods id when details arrive, and
     * is then replaced by the default spec's id and later by whatever spec the dialog selects.
     */
    private String id = "0";
    /**
     * Starts at 1 and is changed only by the spec dialog's onNumChange. It is passed to the
     * integral dialog's constructor and to buy.
     */
    private int num = 1;//数量
    /**
     * 0 means not favorited. Any other value is the favorite record id returned by addFavorites,
     * which collect later sends to cancelFavorites.
     */
    private int favGood = 0;
    /**
     * Index the player held inside its original parent before it moved to full_screen, so it can
     * be reinserted at the same slot.
     */
    private int spChildindex = 0;
    /**
     * True only while the scroll listener is selecting a tab, so onTabSelected does not answer
     * that selection with another smooth scroll.
     */
    private boolean IsSlide = false;
    /**
     * Set when leaving the video page pauses a playing video, so that returning to page 0 resumes
     * it. A pause caused by onPause does not set it.
     */
    private boolean isPause = false;

    /**
     * Original container of the player, captured when the player moves into full_screen. It stays
     * null until the first such move.
     */
    private ViewGroup parent;
    private RelativeLayout full_screen;
    /**
     * Moves the player between its pager page and full_screen when the player toggles portrait
     * full screen. Turning it on stores the current parent and index, detaches the player, and
     * shows the container with immersive flags that hide the status and navigation bars. Turning
     * it off empties the container and puts the player back at the stored index. Without a player
     * it only hides the container.
     */
    private SuperPlayer.onPortraitFullScreenListener onPortraitFullScreenListener = new SuperPlayer.onPortraitFullScreenListener() {
        @Override
        public void onPortraitFullScreen(boolean on) {
            if (superPlayer != null) {
                if (!on) {
                    superPlayer.setShowTopControl(false);
                    full_screen.setVisibility(View.GONE);
                    full_screen.removeAllViews();
                    // Uses the index saved on entry so the player returns among the same siblings,
                    // in the parent captured when full screen began.
                    parent.addView(superPlayer, spChildindex);
                    full_screen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                } else {
                    superPlayer.setShowTopControl(true);
                    parent = (ViewGroup) superPlayer.getParent();
                    // With no parent the player cannot be moved, so the top control stays shown
                    // and nothing else changes.
                    if (parent == null) return;
                    // Records the player's position among its siblings. For example, a page whose
                    // second child is the player gives spChildindex 1.
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        if (superPlayer == parent.getChildAt(i)) spChildindex = i;
                    }
                    // The player must leave its parent before being added to full_screen, because
                    // Android allows a view only one parent.
                    parent.removeView(superPlayer);
                    full_screen.addView(superPlayer);
                    full_screen.setVisibility(View.VISIBLE);
                    full_screen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);

                }
            } else {
                full_screen.setVisibility(View.GONE);
            }
        }
    };
    private AppBarLayout appbar;
    private NestedScrollView nsv;
    private RelativeLayout rl_head;
    private TabLayout tl_main;
    private LinearLayout ll_pd;

    private LinearLayout ll_spec;
    private LinearLayout ll_adress;
    private LinearLayout ll_shop;
    private StatusBarHeightView iv_bg_head;
    private RelativeLayout rl_back;
    /**
     * Each header button has a font variant that fades in with the header background and a back
     * variant that fades out. onDependentViewChanged sets both alphas.
     */
    private ImageView iv_back_font;
    private ImageView iv_back_back;
    private RelativeLayout rl_collect;
    private ImageView iv_collect_font;
    private ImageView iv_collect_back;
    private RelativeLayout rl_share;
    private ImageView iv_share_font;
    private ImageView iv_share_back;
    /**
     * Pages are an optional video page first, followed by the gallery images.
     */
    private ViewPager vp_gallery;
    private RelativeLayout rl_video;
    private LinearLayout ll_gallery_count;
    private TextView tv_gallery_position;
    private TextView tv_gallery_count;
    private ListView lv_attrs;
    private RecyclerView rv_product;
    private TextView tv_shopPrize;
    private TextView tv_prize_str;
    private TextView tv_prices;
    private TextView tv_goodsName;
    private TextView tv_delivery;
    private LinearLayout ll_accreds;
    private ImageView iv_shopImg;
    private TextView tv_shopName;
    private TextView tv_des;
    private TextView tv_goodsScore;
    private TextView tv_empiricalRange;
    private TextView tv_goodsScore_level;
    private TextView tv_serviceScore;
    private TextView tv_serviceScore_level;
    private TextView tv_timeScore;
    private TextView tv_timeScore_level;
    private LinearLayout ll_detailimg;
    private TextView tv_select_spec;
    private TextView tv_select_num;
    private TextView tv_select_adress;
    private TextView tv_shop;
    private TextView tv_buy;

    private FontIconView fiv_shop;

    private TextView tv_shoppro;

    private TextView tv_cart_num;

    private SuperPlayer superPlayer;

    private LinearLayout ll_vip;
    private LinearLayout ll_service;

    private RelativeLayout rl_cart;
    /**
     * itemId of the default spec, passed to both spec dialogs.
     */
    private String defaultSpec;
    /**
     * Goods id from the detail response, 0 until it arrives. It is used for favorites, sharing,
     * the light bean and the description request.
     */
    private int goodsId;
    /**
     * User level taken from JuhaoApplication.userInfo. It is null when no user info is cached.
     */
    private String level;

    @Override
    protected void initView() {
        setContentView(R.layout.integraldetail);

        iv_bg_head = (StatusBarHeightView) findViewById(R.id.iv_bg_head);

        rl_head = (RelativeLayout) findViewById(R.id.rl_head);

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        // The activity handles every click itself; onClick switches on the view id.
        rl_back.setOnClickListener(this);
        rl_collect = (RelativeLayout) findViewById(R.id.rl_collect);
        rl_collect.setOnClickListener(this);
        rl_share = (RelativeLayout) findViewById(R.id.rl_share);
        rl_share.setOnClickListener(this);


        iv_back_font = (ImageView) findViewById(R.id.iv_back_font);
        iv_back_back = (ImageView) findViewById(R.id.iv_back_back);

        iv_collect_font = (ImageView) findViewById(R.id.iv_collect_font);
        iv_collect_back = (ImageView) findViewById(R.id.iv_collect_back);
        iv_share_font = (ImageView) findViewById(R.id.iv_share_font);
        iv_share_back = (ImageView) findViewById(R.id.iv_share_back);
        tv_prize_str = (TextView) findViewById(R.id.tv_prize_str);
        tv_shopPrize = (TextView) findViewById(R.id.tv_shopPrice);
        tv_prices = (TextView) findViewById(R.id.tv_prices);
        tv_goodsName = (TextView) findViewById(R.id.tv_goodsName);
        tv_delivery = (TextView) findViewById(R.id.tv_delivery);
        ll_accreds = (LinearLayout) findViewById(R.id.ll_accreds);
        ll_vip = (LinearLayout) findViewById(R.id.ll_vip);
        ll_vip.setOnClickListener(this);
        iv_shopImg = (ImageView) findViewById(R.id.iv_shopImg);
        tv_shopName = (TextView) findViewById(R.id.tv_shopName);
        tv_des = (TextView) findViewById(R.id.tv_des);
        tv_empiricalRange = (TextView) findViewById(R.id.tv_empiricalRange);
        tv_goodsScore = (TextView) findViewById(R.id.tv_goodsScore);
        tv_goodsScore_level = (TextView) findViewById(R.id.tv_goodsScore_level);
        tv_serviceScore = (TextView) findViewById(R.id.tv_serviceScore);
        tv_serviceScore_level = (TextView) findViewById(R.id.tv_serviceScore_level);
        tv_timeScore = (TextView) findViewById(R.id.tv_timeScore);
        tv_timeScore_level = (TextView) findViewById(R.id.tv_timeScore_level);
        ll_detailimg = (LinearLayout) findViewById(R.id.ll_detailimg);

        ll_spec = (LinearLayout) findViewById(R.id.ll_spec);
        ll_spec.setOnClickListener(this);
        ll_adress = (LinearLayout) findViewById(R.id.ll_adress);
        ll_adress.setOnClickListener(this);
        ll_pd = (LinearLayout) findViewById(R.id.ll_pd);
        ll_pd.setOnClickListener(this);
        tv_select_adress = (TextView) findViewById(R.id.tv_select_adress);
        tv_select_spec = (TextView) findViewById(R.id.tv_select_spec);
        tv_select_num = (TextView) findViewById(R.id.tv_select_num);
        tv_shoppro = (TextView) findViewById(R.id.tv_shoppro);
        tv_shoppro.setOnClickListener(this);
        tv_shop = (TextView) findViewById(R.id.tv_shop);
        tv_shop.setOnClickListener(this);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        tv_buy.setOnClickListener(this);
        tv_cart_num = (TextView) findViewById(R.id.tv_cart_num);

        ll_service = (LinearLayout) findViewById(R.id.ll_service);
        ll_service.setOnClickListener(this);

        ll_shop = (LinearLayout) findViewById(R.id.ll_shop);
        ll_shop.setOnClickListener(this);

        rl_cart = (RelativeLayout) findViewById(R.id.rl_cart);
        rl_cart.setOnClickListener(this);

        tl_main = (TabLayout) findViewById(R.id.tl_main);
        nsv = (NestedScrollView) findViewById(R.id.nsv);
        appbar = (AppBarLayout) findViewById(R.id.appbar);

        ll_gallery_count = (LinearLayout) findViewById(R.id.ll_gallery_count);
        tv_gallery_position = (TextView) findViewById(R.id.tv_gallery_position);
        tv_gallery_count = (TextView) findViewById(R.id.tv_gallery_count);

        fiv_shop = (FontIconView) findViewById(R.id.fiv_shop);
        // A method reference to onClick, so this icon lands in the same switch as the other
        // listeners.
        fiv_shop.setOnClickListener(this::onClick);

        // The membership level from the cached user info decides the vip row: "1" shows it, "0"
        // hides it, and any other value or a missing user leaves the layout's default visibility.
        // The same level later picks the price labels in getSeckillDetail.
        UserIndexBean.Data userInfo = JuhaoApplication.userInfo;
        if (userInfo != null) {
            level = userInfo.getLevel();
            if (level.equals("1")) {
                ll_vip.setVisibility(View.VISIBLE);
            }
            if (level.equals("0")) {
                ll_vip.setVisibility(View.GONE);
            }

        }
        // Order matters here. The header listeners read vp_gallery, lv_attrs and rv_product, which
        // the three calls below assign. The pager and list adapters return zero items until the
        // detail request fills productDetailBean.
        initHead();

        initGallery();

        initParameter();

        initProductList();
    }

    private void initHead() {
        tl_main.setTabTextColors(ContextCompat.getColor(this, R.color.text_black1), ContextCompat.getColor(this, R.color.black));
        tl_main.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.orange));

        // The indicator is one density-independent pixel high, for example 3 px at density 3.0.
        tl_main.setSelectedTabIndicatorHeight((int) (1 * getResources().getDisplayMetrics().density));
        tl_main.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selections made by the scroll listener below return here, so the scroll that
                // caused them is not overridden by a second animated scroll.
                if (IsSlide) {
                    return;
                }
                // Tab 0 expands the app bar and scrolls back to the top. Tabs 1 and 2 collapse it
                // and scroll so the attribute list or the recommendation grid begins just under
                // the header, which is why rl_head's height is subtracted.
                if (tab.getPosition() == 0) {
                    appbar.setExpanded(true, true);
                    nsv.smoothScrollTo(0, 0);
                }
                if (tab.getPosition() == 1) {
                    appbar.setExpanded(false, true);
                    nsv.smoothScrollTo((int) lv_attrs.getX(), (int) lv_attrs.getY() - rl_head.getHeight());
                }
                if (tab.getPosition() == 2) {
                    appbar.setExpanded(false, true);
                    nsv.smoothScrollTo((int) rv_product.getX(), (int) rv_product.getY() - rl_head.getHeight());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Highlights the tab of the section under the header's bottom edge, testing the
                // lower section first. For example, with a 150 px header, lv_attrs at y 1200 and
                // rv_product at 2500, scrollY 1100 gives 1250. That is past 1200 but short of
                // 2500, so tab 1 is selected. IsSlide guards these select calls.
                IsSlide = true;
                if (scrollY + rl_head.getHeight() >= rv_product.getY()) {
                    tl_main.getTabAt(2).select();
                } else if (scrollY + rl_head.getHeight() >= lv_attrs.getY()) {
                    tl_main.getTabAt(1).select();
                } else {
                    tl_main.getTabAt(0).select();
                }
                IsSlide = false;
            }
        });

        ((CoordinatorLayout.LayoutParams) rl_head.getLayoutParams()).setBehavior(new CoordinatorLayout.Behavior() {
            // Makes the header depend on the NestedScrollView, so onDependentViewChanged runs
            // whenever the scroll view moves within the CoordinatorLayout.
            @Override
            public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
                return dependency instanceof NestedScrollView;
            }

            @Override
            public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
                // Fades the header in as the content slides up over the gallery. max is the
                // gallery height minus the header's bottom edge. alpha is how far the scroll
                // view's top has risen above the gallery's bottom, divided by max. Example:
                // gallery 600, header at 0 with height 100 gives max 500. A scroll view top at 600
                // gives alpha 0, at 350 gives 0.5, and at 100 gives 1.
                float max = vp_gallery.getHeight() - (child.getY() + child.getHeight());
                float alpha = (vp_gallery.getHeight() - dependency.getY()) / max;
                iv_bg_head.setAlpha(alpha);
                iv_back_font.setAlpha(alpha);
                iv_collect_font.setAlpha(alpha);
                iv_share_font.setAlpha(alpha);
                tl_main.setAlpha(alpha);
                // At zero alpha the tabs are taken out of layout, and a GONE view receives no
                // touches. The back-style icons get the complementary alpha, so one set fades out
                // as the other fades in.
                if (alpha <= 0) {
                    tl_main.setVisibility(View.GONE);
                } else {
                    tl_main.setVisibility(View.VISIBLE);
                }
                iv_back_back.setAlpha(1 - alpha);
                iv_collect_back.setAlpha(1 - alpha);
                iv_share_back.setAlpha(1 - alpha);
                return true;
            }
        });
    }

    private void initGallery() {
        // full_screen is looked up here because the player callbacks set up in this method, and
        // onConfigurationChanged, move the player into it.
        full_screen = (RelativeLayout) findViewById(R.id.full_screen);
        vp_gallery = (ViewPager) findViewById(R.id.vp_gallery);
        vp_gallery.setHorizontalFadingEdgeEnabled(false);

        // Keeps up to ten pages on each side alive, so a video page at position 0 is kept while
        // the user stays within ten pages of it.
        vp_gallery.setOffscreenPageLimit(10);

        vp_gallery.setAdapter(new PagerAdapter() {

            // Copy of the gallery URLs handed to the image viewer. It is filled on the first tap
            // only, holds images but not the video, and later taps reuse it.
            private List<String> data = new ArrayList<>();

            @Override
            public int getCount() {
                // Returns 0 until productDetailBean and its data arrive. After that it is the
                // gallery size plus one page when goodsVideo is non-empty; for example, three
                // images and a video give 4 pages.
                if (productDetailBean == null) {
                    return 0;
                }
                if (productDetailBean.getData() == null) {
                    return 0;
                }
                return productDetailBean.getData().getGallery().size() + (productDetailBean.getData().getGoodsVideo().equals("") ? 0 : 1);
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            //实例化条目
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                //创建条目
                if (!productDetailBean.getData().getGoodsVideo().equals("")) {
                    // With a video, page 0 is the player page and every later position is shifted
                    // down by one before it indexes the gallery. So position 2 shows gallery image
                    // 1.
                    if (position == 0) {
                        // The stored video path is appended to a fixed host prefix, the same
                        // prefix onLight puts in front of image paths.
                        String mp4url = "http://oss-bucket.example/" + productDetailBean.getData().getGoodsVideo();
                        View inflate = View.inflate(IntegralDetailActivity.this, R.layout.videopage, null);
                        // superPlayer is assigned only here, so it stays null for goods without a
                        // video. Every null check on it then skips player handling.
                        superPlayer = inflate.findViewById(R.id.superPlayer);
                        superPlayer.setShowTopControl(false);
                        superPlayer.setTitle(productDetailBean.getData().getGoodsName());

                        rl_video = inflate.findViewById(R.id.rl_video);
                        ImageView iv_goods = inflate.findViewById(R.id.iv_goods);
                        LinearLayout ll_btn = inflate.findViewById(R.id.ll_btn);
                        TextView tv_time = inflate.findViewById(R.id.tv_time);
                        ImageLoaderUtil.displayImage(productDetailBean.getData().getGoodsImg(), iv_goods);

                        // Shows the duration as minutes and seconds, each padded to two digits.
                        // For example, 125000 ms gives fen 2 and miao 5, displayed as 02'05.
                        superPlayer.onPrepared(new SuperPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(IMediaPlayer mp) {
                                DecimalFormat format = new DecimalFormat("00");
                                int fen = (int) (mp.getDuration() / 1000 / 60);
                                int miao = (int) (mp.getDuration() / 1000 % 60);
                                tv_time.setText(format.format(fen) + "'" + format.format(miao));
                            }
                        });
                        // When playback ends, the cover with the play button and the page counter
                        // come back.
                        superPlayer.onComplete(new Runnable() {
                            @Override
                            public void run() {
                                rl_video.setVisibility(View.VISIBLE);
                                ll_gallery_count.setVisibility(View.VISIBLE);
                            }
                        });
                        superPlayer.onPortraitFullScreen(onPortraitFullScreenListener);
                        superPlayer.setScaleType("fitParent");
                        // The play button hides the cover and the counter and starts the stream.
                        // It is clicked once right away, so the video begins playing as soon as
                        // its page is created.
                        ll_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                rl_video.setVisibility(View.GONE);
                                ll_gallery_count.setVisibility(View.GONE);
                                superPlayer.play(mp4url);
                            }
                        });
                        ll_btn.callOnClick();
                        //添加到容器
                        container.addView(inflate);
                        //返回条目
                        return inflate;
                    }
                    position--;
                }

                // Image pages are plain center-cropped ImageViews created per position;
                // destroyItem removes them again.
                ImageView imageView = new ImageView(IntegralDetailActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderUtil.displayImage(productDetailBean.getData().getGallery().get(position), imageView);
                //添加到容器
                container.addView(imageView);
                // finalPosition is the gallery index after the video shift, so the viewer opens on
                // the image that was tapped.
                final int finalPosition = position;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (data.size() == 0) {
                            for (String img : productDetailBean.getData().getGallery()) {
                                data.add(img);
                            }
                        }
                        UIHelper.showImage(IntegralDetailActivity.this, data, finalPosition);
                    }
                });
                //返回条目
                return imageView;
            }
        });
        vp_gallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position label is 1-based. The total is the pager's current child count,
                // meaning the page views it holds at that moment.
                tv_gallery_position.setText((position + 1) + "");
                tv_gallery_count.setText("/" + vp_gallery.getChildCount());
                // Leaving page 0 while the video plays pauses it and sets isPause. Coming back to
                // page 0 resumes only such a pause. On page 0 the counter follows the cover's
                // visibility, so it stays hidden while the video is showing.
                if (superPlayer != null) {
                    if (superPlayer.isPlaying() && position != 0) {
                        superPlayer.pause();
                        isPause = true;
                    }
                    ll_gallery_count.setVisibility(View.VISIBLE);
                    if (position == 0) {
                        ll_gallery_count.setVisibility(rl_video.getVisibility());
                        if (isPause) {
                            superPlayer.start();
                            isPause = false;
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Mirrors the full-screen listener but is driven by orientation: portrait puts the player
        // back in its page, and any other orientation moves it into full_screen. The player
        // receives the new configuration before it is moved.
        super.onConfigurationChanged(newConfig);
        if (superPlayer != null) {
            superPlayer.onConfigurationChanged(newConfig);
            int orientation = newConfig.orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                superPlayer.setShowTopControl(false);
                full_screen.setVisibility(View.GONE);
                full_screen.removeAllViews();
                // parent is set only when landscape or full screen was entered earlier; until then
                // it is null and the re-insert is skipped.
                if (parent != null) {
                    parent.addView(superPlayer, spChildindex);
                }
                full_screen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            } else {
                superPlayer.setShowTopControl(true);
                parent = (ViewGroup) superPlayer.getParent();
                // Without a parent the player cannot be moved, so the method stops here with the
                // top control shown.
                if (parent == null) return;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (superPlayer == parent.getChildAt(i)) spChildindex = i;
                }
                parent.removeView(superPlayer);
                full_screen.addView(superPlayer);
                full_screen.setVisibility(View.VISIBLE);
                full_screen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);

            }
        } else {
            full_screen.setVisibility(View.GONE);
        }
    }

    private void initParameter() {
        // Attribute rows come straight from productDetailBean. getCount is 0 until the detail
        // callback fills the bean and calls notifyDataSetChanged.
        lv_attrs = (ListView) findViewById(R.id.lv_attrs);
        lv_attrs.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                if (productDetailBean == null) {
                    return 0;
                }
                if (productDetailBean.getData() == null) {
                    return 0;
                }
                return productDetailBean.getData().getAttrs().size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Each call inflates a new row and fills its name and value from the attribute at
                // index i.
                View inflate = View.inflate(IntegralDetailActivity.this, R.layout.item_attrs, null);
                TextView tv_attrName = inflate.findViewById(R.id.tv_attrName);
                TextView tv_attrVal = inflate.findViewById(R.id.tv_attrVal);
                tv_attrName.setText(productDetailBean.getData().getAttrs().get(i).getAttrName());
                tv_attrVal.setText(productDetailBean.getData().getAttrs().get(i).getAttrVal());
                return inflate;
            }
        });
    }

    /**
     * Recommended goods shown in the grid. The detail callback appends to this list and reports
     * the inserted range.
     */
    private List<IntegralDetailBean.Data.Like> list_product = new ArrayList<>();

    private void initProductList() {
        rv_product = (RecyclerView) findViewById(R.id.rv_product);
        // Two columns, scrolling vertically.
        rv_product.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        rv_product.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product, viewGroup, false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ViewHolder holder1 = (ViewHolder) holder;
                // The image is cleared before loading, so a recycled holder does not keep showing
                // the previous item's picture while the new one loads.
                holder1.iv.setImageBitmap(null);
                ImageLoaderUtil.displayImage(list_product.get(position).getGoodsImg(), holder1.iv);
                holder1.tx.setText(list_product.get(position).getGoodsName());
                holder1.tv_marketPrice.setText(list_product.get(position).getShopPrice() + "");
                // The self tag is shown only when isSelf is 1, and the video icon only when
                // isVideo is true.
                holder1.tv_is_self.setVisibility(list_product.get(position).getIsSelf() == 1 ? View.VISIBLE : View.GONE);
                if (list_product.get(position).getIsVideo()) {
                    holder1.fiv_isdispaly.setVisibility(View.VISIBLE);
                } else {
                    holder1.fiv_isdispaly.setVisibility(View.GONE);
                }
                // Resets the item height to wrap content, so each cell sizes itself to its own
                // content.
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            @Override
            public int getItemCount() {
                return list_product.size() == 0 ? 0 : list_product.size();
            }

            @Override
            public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof GridLayoutManager) {
                    final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                    gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Each item at a position below the list size takes one of the two
                            // columns. Only the position equal to the size, one past the last
                            // item, would span the full row.
                            return (position == list_product.size()) ?
                                    gridManager.getSpanCount() : 1;
                        }
                    });
                }
            }

            class ViewHolder extends RecyclerView.ViewHolder {
                ImageView iv;
                TextView tx;
                TextView tv_marketPrice;
                TextView tv_consumer_market_price;
                TextView tv_saleNum;
                TextView tv_praiseRate;
                TextView tv_is_self;
                FontIconView fiv_isdispaly;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);

                    iv = (ImageView) itemView.findViewById(R.id.iv);
                    tx = (TextView) itemView.findViewById(R.id.tv_name);
                    tv_marketPrice = (TextView) itemView.findViewById(R.id.tv_marketPrice);
                    tv_consumer_market_price = (TextView) itemView.findViewById(R.id.tv_consumer_market_price);
                    tv_saleNum = (TextView) itemView.findViewById(R.id.tv_saleNum);
                    tv_praiseRate = (TextView) itemView.findViewById(R.id.tv_praiseRate);
                    tv_is_self = (TextView) itemView.findViewById(R.id.tv_is_self);
                    fiv_isdispaly = (FontIconView) itemView.findViewById(R.id.fiv_isdispaly);
                }
            }
        });
        rv_product.addOnItemTouchListener(new OnRecyclerItemClickListener(rv_product) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // A tap at the position equal to the list size is ignored. Any other tap opens the
                // ordinary product detail for that item's goods id.
                if (position == list_product.size()) {
                    return;
                }
                UIHelper.showProductDetail(IntegralDetailActivity.this, list_product.get(position).getGoodsId());
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {

            }
        });
    }

    @Override
    protected void initData() {
        // The item id arrives as the int extra "integralId". goodsId and id are reset so no value
        // from before the detail response is used. The detail and address requests run
        // independently, and their callbacks may arrive in either order.
        intentId = getIntent().getIntExtra("integralId", 0);
        goodsId = 0;
        id = "0";
        getSeckillDetail();
        getAddressList();
    }

    private IntegralDetailBean productDetailBean;

    private void getSeckillDetail() {
        // Loads the item with the saved token. The callback fills every section from one response,
        // then parses the raw JSON again to read the spec data.
        ApiClient.getIntegralDetail(this, MyShare.get(this).getString("token"), intentId + "", new Network.OnNetNorkResultListener<IntegralDetailBean>() {

            @Override
            public void onNetworkResult(String urlStr, IntegralDetailBean beanResult, ResponseInfo<String> resultAll) throws JSONException {
                productDetailBean = beanResult;
                // A status of -1 shows the server message and closes the screen before any view is
                // touched.
                if (productDetailBean.getStatus() == -1) {
                    MyToast.show(IntegralDetailActivity.this, productDetailBean.getMsg());
                    finish();
                    return;
                }
                // The pager adapter now counts the images and the video. id takes the goods id
                // until a default spec replaces it.
                vp_gallery.getAdapter().notifyDataSetChanged();
                goodsId = productDetailBean.getData().getGoodsId();
                id = goodsId + "";
                tv_gallery_position.setText("1");
                tv_gallery_count.setText("/" + vp_gallery.getChildCount());

                // Shows cash plus points when the price is above zero, otherwise points only. For
                // example, price "12.50" with 300 points gives ¥12.50+300积分, and price "0" gives
                // 300积分. Double.parseDouble throws on a price that is not a number.
                if (Double.parseDouble(productDetailBean.getData().getGoodsPrice()) > 0) {
                    tv_shopPrize.setText("¥" + productDetailBean.getData().getGoodsPrice() + "+" + productDetailBean.getData().getIntegralNum() + "积分");
                } else {
                    tv_shopPrize.setText(productDetailBean.getData().getIntegralNum() + "积分");
                }


                // Level "0" shows one reference price, and level "1" also shows the wholesale
                // price. When no user info is cached, neither branch runs and the labels keep
                // their layout text.
                if ("0".equals(level)) {
                    tv_prize_str.setText("兑换价:");
                    tv_prices.setText("优惠价: ¥" + productDetailBean.getData().getShopPrice());
                }
                if ("1".equals(level)) {
                    tv_prize_str.setText("兑换价:");
                    tv_prices.setText("批发价: ¥" + productDetailBean.getData().getShopPrice() + "   优惠价: ¥" + productDetailBean.getData().getMarketPrice());
                }


                tv_goodsName.setText(productDetailBean.getData().getGoodsName());
                // An empty delivery string shows the in-stock label instead.
                tv_delivery.setText("交货期:" + (productDetailBean.getData().getDelivery().equals("") ? "现货" : productDetailBean.getData().getDelivery()));
                tv_des.setText("积分商城说明：" + productDetailBean.getData().getGoodsName() + "，只需要" + productDetailBean.getData().getGoodsPrice() + "元加" + productDetailBean.getData().getIntegralNum() + "积分即可兑换");

                // favGood from the response sets the starting favorite icons.
                setCollect(productDetailBean.getData().getFavGood());

                // One badge row is inflated per shop accreditation and appended to ll_accreds.
                for (int i = 0; i < productDetailBean.getData().getShop().getAccreds().size(); i++) {
                    View inflate1 = View.inflate(IntegralDetailActivity.this, R.layout.item_accreds, null);
                    ImageView iv_accredImg = inflate1.findViewById(R.id.iv_accredImg);
                    TextView tv_accredName = inflate1.findViewById(R.id.tv_accredName);
                    ImageLoaderUtil.displayImage(productDetailBean.getData().getShop().getAccreds().get(i).getAccredImg(), iv_accredImg);
                    tv_accredName.setText(productDetailBean.getData().getShop().getAccreds().get(i).getAccredName());
                    ll_accreds.addView(inflate1);
                }

                ImageLoaderUtil.displayRoundImage(productDetailBean.getData().getShop().getShopImg(), iv_shopImg);
                tv_shopName.setText(productDetailBean.getData().getShop().getShopName());


                tv_empiricalRange.setText("主营：" + productDetailBean.getData().getShop().getEmpiricalRange());
                // The three shop scores share setScore, which sets the number together with its
                // level label and colour.
                setScore(tv_goodsScore, tv_goodsScore_level, productDetailBean.getData().getShop().getScores().getGoodsScore());
                setScore(tv_serviceScore, tv_serviceScore_level, productDetailBean.getData().getShop().getScores().getServiceScore());
                setScore(tv_timeScore, tv_timeScore_level, productDetailBean.getData().getShop().getScores().getTimeScore());

                ((BaseAdapter) lv_attrs.getAdapter()).notifyDataSetChanged();
                // Refreshes the attribute rows, then passes the list to
                // UIUtils.initListViewHeight.
                UIUtils.initListViewHeight(lv_attrs);

                // start is the size before appending, so only the new range is reported. For
                // example, an empty list receiving six items reports an insertion at 0 of 6 items.
                int start = list_product.size();
                for (IntegralDetailBean.Data.Like like : productDetailBean.getData().getLike()) {
                    list_product.add(like);
                }
                ((SimpleItemAnimator) rv_product.getItemAnimator()).setSupportsChangeAnimations(false);
                // With change animations turned off, the full-range change that follows rebinds
                // every cell without a crossfade.
                rv_product.getAdapter().notifyItemRangeInserted(start, list_product.size() - start);
                rv_product.getAdapter().notifyItemRangeChanged(0, rv_product.getAdapter().getItemCount());
                // specList is replaced rather than cleared, so the dialogs built below get a fresh
                // list.
                specList = new ArrayList<>();

                // The raw response is parsed again with org.json. A status of -1 here stops before
                // spec handling, leaving both dialogs unset, so the spec, buy and light rows do
                // nothing.
                JSONObject jsonObject_result = new JSONObject(resultAll.result);
                if (jsonObject_result.getInt("status") == -1) {
                    return;
                }
                // isSpec 1 means the item has sale specs. Each entry in data.spec["3"].list gives
                // itemId, itemName and itemImg, and its itemId is the key into data.saleSpec for
                // id, isDefault, productNo, marketPrice and specStock. Price and points come from
                // the goods for every spec. A missing key makes org.json throw JSONException.
                int isSpec = jsonObject_result.getJSONObject("data").getInt("isSpec");
                if (isSpec == 1) {
                    for (int i = 0; i < jsonObject_result.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getJSONArray("list").length(); i++) {
                        Map<String, String> spec = new HashMap<>();
                        spec.put("itemId", "" + jsonObject_result.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getJSONArray("list").getJSONObject(i).getString("itemId"));
                        spec.put("itemName", "" + jsonObject_result.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getJSONArray("list").getJSONObject(i).getString("itemName"));
                        spec.put("itemImg", "" + jsonObject_result.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getJSONArray("list").getJSONObject(i).getString("itemImg"));

                        spec.put("id", "" + jsonObject_result.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(spec.get("itemId")).getString("id"));
                        spec.put("isDefault", "" + jsonObject_result.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(spec.get("itemId")).getString("isDefault"));
                        spec.put("productNo", "" + jsonObject_result.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(spec.get("itemId")).getString("productNo"));
                        spec.put("marketPrice", "" + jsonObject_result.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(spec.get("itemId")).getString("marketPrice"));
                        spec.put("specPrice", productDetailBean.getData().getGoodsPrice());
                        spec.put("specStock", "" + jsonObject_result.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(spec.get("itemId")).getString("specStock"));
                        spec.put("integral", "" + productDetailBean.getData().getIntegralNum());
                        specList.add(spec);

                    }
                    //排序
                    Collections.sort(specList, new Comparator<Map<String, String>>() {
                        // Sorts by numeric itemId, so "7" comes before "12", which string order
                        // would not do. A non-numeric itemId makes parseInt throw.
                        @Override
                        public int compare(Map<String, String> o1, Map<String, String> o2) {
                            return Integer.parseInt(o1.get("itemId")) - Integer.parseInt(o2.get("itemId"));
                        }
                    });
                    // Every spec marked isDefault "1" is applied in turn, so the last one wins.
                    // With none, defaultSpec keeps its earlier value and id stays the goods id.
                    for (Map<String, String> spec : specList) {
                        if (spec.get("isDefault").equals("1")) {
                            defaultSpec = spec.get("itemId");
                            tv_select_spec.setText(spec.get("itemName") + ",");
                            id = spec.get("id");
                        }
                    }
                    tv_select_num.setText(num + "件");
                    // Both dialogs get the spec group's name, the default itemId and the shared
                    // specList. The integral dialog also gets the current quantity.
                    productSpecDialog = new IntegralSpecDialog(IntegralDetailActivity.this, jsonObject_result.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getString("name"), defaultSpec, specList, num, onProductSpecDialogListener);
                    productSpecDialogForLight = new ProductSpecDialogForLight(IntegralDetailActivity.this, jsonObject_result.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getString("name"), defaultSpec, specList, onProductSpecDialogListenerForLight);
                } else {
                    // Without specs, the dialogs are built from the goods-level name, price,
                    // points and first gallery image. getString(0) throws JSONException when the
                    // gallery array is empty.
                    productSpecDialog = new IntegralSpecDialog(IntegralDetailActivity.this, jsonObject_result.getJSONObject("data").getString("goodsName"), productDetailBean.getData().getGoodsPrice(), productDetailBean.getData().getIntegralNum(), jsonObject_result.getJSONObject("data").getJSONArray("gallery").getString(0), num, onProductSpecDialogListener);
                    productSpecDialogForLight = new ProductSpecDialogForLight(IntegralDetailActivity.this, jsonObject_result.getJSONObject("data").getString("goodsName"), productDetailBean.getData().getMarketPrice(), jsonObject_result.getJSONObject("data").getJSONArray("gallery").getString(0), onProductSpecDialogListenerForLight);
                    tv_select_spec.setText(jsonObject_result.getJSONObject("data").getString("goodsName") + ",");
                }


                // The description request starts only when it has neither succeeded nor is already
                // pending.
                if (goodsDetailBean == null && !getGoods_Detailing) {
                    getGoods_Detailing = true;
                    getGoods_Detail();
                }

            }
        });
    }

    private GoodsDetailBean goodsDetailBean;

    /**
     * Fetches the full goods record by goodsId, so it must run after the detail response has set
     * that id.
     */
    private void getGoods_Detail() {
        ApiClient.getGoods_Detail(this,
                goodsId,
                new Network.OnNetNorkResultListener<GoodsDetailBean>() {
                    @Override
                    public void onNetworkResult(String urlStr, GoodsDetailBean beanResult, ResponseInfo<String> resultAll) {
                        goodsDetailBean = beanResult;
                        getGoods_Detailing = false;
                        final WebView webView = new WebView(IntegralDetailActivity.this);
                        // The description HTML is wrapped in a page whose style removes borders,
                        // margins and padding. Every <img tag gets an inline style that caps its
                        // width at the view's width: "<img src=a>" becomes "<img
                        // style=\"max-width:100%;height:auto;\" src=a>".
                        webView.loadDataWithBaseURL("about:blank", "<html><head></head><body>" + goodsDetailBean.getData().getGoodsDesc().replace("<img", "<img style=\"max-width:100%;height:auto;\"") + "</body>" + "<style>*,body,html,div,p,img{border:0;margin:0;padding:0;} </style></html>", "text/html", "utf-8", "about:blank");
                        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                        // A new WebView is appended to ll_detailimg on each successful response.
                        ll_detailimg.addView(webView);

                    }
                });
    }

    /**
     * Last parsed address list. The address dialog listener indexes into it by position.
     */
    private AddressBean addressBean;
    /**
     * Id of the chosen address, set from the default entry and then by the address dialog.
     */
    private int addressId;

    private void getAddressList() {
        ApiClient.getAddressList(IntegralDetailActivity.this, getToken(), new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String urlStr, Bean beanResult, ResponseInfo<String> resultAll) throws JSONException {
                // The response is re-parsed with Gson into AddressBean, and a null list leaves the
                // label and dialog untouched. The first entry with isDefault 1 fills addressId and
                // the label; with none, both keep their earlier values.
                addressBean = new Gson().fromJson(resultAll.result, AddressBean.class);
                if (addressBean.getData().getList() == null) {
                    return;
                }
                for (AddressBean.AddressList addr : addressBean.getData().getList()) {
                    if (addr.getIsDefault() == 1) {
                        addressId = addr.getAddressId();
                        tv_select_adress.setText(addr.getAreaName() + addr.getUserAddress());
                        break;
                    }
                }
                // The dialog is created without showing on the first load. Later loads, such as
                // the one from onActivityResult, refresh its list and show it again.
                if (productAdressDialog == null) {
                    productAdressDialog = new ProductAdressDialog(IntegralDetailActivity.this, addressBean.getData().getList(), onProductAdressDialogListener);
                } else {
                    productAdressDialog.notifyDataSetChanged(addressBean.getData().getList());
                    productAdressDialog.show();
                }
            }
        });
    }

    /**
     * Scores 0 to 3 read low in green, 4 medium in the secondary text colour, and 5 high in red.
     * Any other value, such as 6 or -1, only sets the number and leaves the label text and colours
     * as they were.
     */
    private void setScore(TextView tv_goodsScore, TextView tv_goodsScore_level, int score) {
        tv_goodsScore.setText(score + "");
        switch (score) {
            case 0:
            case 1:
            case 2:
            case 3:
                tv_goodsScore_level.setText("低");
                tv_goodsScore.setTextColor(getResources().getColor(R.color.level_green));
                tv_goodsScore_level.setTextColor(getResources().getColor(R.color.level_green));
                break;
            case 4:
                tv_goodsScore_level.setText("平");
                tv_goodsScore.setTextColor(getResources().getColor(R.color.text_black2));
                tv_goodsScore_level.setTextColor(getResources().getColor(R.color.text_black2));
                break;
            case 5:
                tv_goodsScore_level.setText("高");
                tv_goodsScore.setTextColor(getResources().getColor(R.color.level_red));
                tv_goodsScore_level.setTextColor(getResources().getColor(R.color.level_red));
                break;
        }
    }

    /**
     * 规格选择变更事件
     */
    IntegralSpecDialog productSpecDialog;
    /**
     * Spec maps built in getSeckillDetail and sorted by numeric itemId; both spec dialogs and both
     * listeners read them. Keys are itemId, itemName, itemImg, id, isDefault, productNo,
     * marketPrice, specPrice, specStock and integral.
     */
    List<Map<String, String>> specList = new ArrayList<>();
    private IntegralSpecDialog.OnProductSpecDialogListener onProductSpecDialogListener = new IntegralSpecDialog.OnProductSpecDialogListener() {

        @Override
        public void onSelectChange(String itemId) {
            // Finds the map with the chosen itemId and updates the label and id. An unknown itemId
            // changes nothing.
            for (Map<String, String> spec : specList) {
                if (spec.get("itemId").equals(itemId)) {
                    tv_select_spec.setText(spec.get("itemName") + ",");
                    id = spec.get("id");
                }
            }
        }

        @Override
        public void onNumChange(int i) {
            num = i;
            tv_select_num.setText(num + "件");
        }

        // Starts redemption with the current id and quantity and closes the dialog at once. The
        // outcome arrives later in buy's callback.
        @Override
        public void onButtonClick_Buy() {
            buy(id, num);
            productSpecDialog.dismiss();
        }
    };
    /**
     * 明灯规格变更事件
     */
    ProductSpecDialogForLight productSpecDialogForLight;
    /**
     * Built fresh on every onLight call and handed to the light module through its shared
     * selection list.
     */
    private ProductLightBean productLightBean;
    private ProductSpecDialogForLight.OnProductSpecDialogListenerForLight onProductSpecDialogListenerForLight = new ProductSpecDialogForLight.OnProductSpecDialogListenerForLight() {

        @Override
        public void onLight(String itemsid) {
            productLightBean = new ProductLightBean();
            // An empty itemsid means no spec was chosen, so the name, image and market price come
            // from the goods. Otherwise they come from the matching spec map, with "_thumb"
            // stripped from its image path.
            if (itemsid.equals("")) {
                productLightBean.setItemName(productDetailBean.getData().getGoodsName());//规格名称
                productLightBean.setItemImg("http://oss-bucket.example/" + productDetailBean.getData().getGoodsImg());//规格图片
                productLightBean.setMarketPrice(productDetailBean.getData().getMarketPrice());//规格价格
            } else {
                for (Map<String, String> spec : specList) {
                    if (spec.get("itemId").equals(itemsid)) {
                        productLightBean.setId(spec.get("id"));
                        productLightBean.setItemId(spec.get("itemId"));
                        productLightBean.setItemName(spec.get("itemName"));//规格名称
                        productLightBean.setItemImg("http://oss-bucket.example/" + spec.get("itemImg").replace("_thumb", ""));//规格图片
                        productLightBean.setMarketPrice(spec.get("marketPrice"));//规格价格
                        productLightBean.setSpecPrice(spec.get("specPrice"));
                        productLightBean.setProductNo(spec.get("productNo"));
                    }
                }
            }
            // Goods and shop fields are filled in either case. The bean is then added to
            // DemoApplication.mSelectProducts before DiyActivity starts.
            productLightBean.setGoodsId(goodsId + "");//商品ID
            productLightBean.setGoodsName(productDetailBean.getData().getGoodsName());//商品名称
            productLightBean.setGoodsImg(productDetailBean.getData().getGoodsImg());//商品图片
            productLightBean.setShopId(productDetailBean.getData().getShop().getShopId() + "");//商店ID
            productLightBean.setShopImg(productDetailBean.getData().getShop().getShopImg());//商店图片
            productLightBean.setShopName(productDetailBean.getData().getShop().getShopName());//商店名称
            productLightBean.setShopTel(productDetailBean.getData().getShop().getShopTel());//商店电话
            productLightBean.setShopAddress(productDetailBean.getData().getShop().getShopAddress());//商店地址
            Intent intent = new Intent(IntegralDetailActivity.this, DiyActivity.class);
            DemoApplication.mSelectProducts.add(productLightBean);
            startActivity(intent);
        }
    };
    /**
     * 地址选择变更事件
     */
    ProductAdressDialog productAdressDialog;
    /**
     * Keeps addressId and the label in step with the dialog's selection, indexing the list from
     * the latest getAddressList response.
     */
    private ProductAdressDialog.OnProductAdressDialogListener onProductAdressDialogListener = new ProductAdressDialog.OnProductAdressDialogListener() {
        @Override
        public void onSelectChanged(int position) {
            addressId = addressBean.getData().getList().get(position).getAddressId();
            tv_select_adress.setText(addressBean.getData().getList().get(position).getAreaName() + addressBean.getData().getList().get(position).getUserAddress());
        }

        @Override
        public void onAdd() {
            // onActivityResult reloads the list when a result arrives with request code 1 and
            // result code 1.
            UIHelper.showAddAdress(IntegralDetailActivity.this);
        }
    };

    @Override
    public void onClick(View view) {
        // tv_buy and ll_spec both open the integral spec dialog. The dialogs exist only after a
        // successful detail response, so taps before it do nothing.
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.rl_collect:
                collect();
                break;
            case R.id.rl_share:
                share();
                break;
            case R.id.ll_vip:
                Intent intent = new Intent(this, VipWebViewActivity.class);
                intent.putExtra(Constance.url, "http://www.shop.example//vip");
                startActivity(intent);
                break;
            case R.id.ll_spec:
                if (productSpecDialog != null) productSpecDialog.show();
                break;
            case R.id.ll_pd:
                if (productSpecDialogForLight != null) productSpecDialogForLight.show();
                break;
            case R.id.ll_adress:
                if (productAdressDialog != null) productAdressDialog.show();
                break;
            case R.id.tv_shoppro:
            case R.id.ll_shop:
            case R.id.tv_shop:
                // tv_shoppro, ll_shop and tv_shop all open the shop page, and nothing happens
                // until details have loaded.
                if (productDetailBean != null) UIHelper.showShop(this, productDetailBean.getData().getShopId() + "");
                break;
            case R.id.ll_service:
                if (productDetailBean != null) UIHelper.showShopServices(this, productDetailBean.getData().getShop());
                break;
            case R.id.rl_cart:
                backToMain(Main.Cart);
                break;
            case R.id.tv_buy:
                if (productSpecDialog != null)
                    productSpecDialog.show();
                break;
            case R.id.fiv_shop:
                // The shop list dialog is created on the first tap and reused afterwards.
                if (shopListDialog == null) {
                    shopListDialog = new ShopListDialog(this);
                }
                shopListDialog.show();
                break;
        }
    }

    /**
     * 店铺列表
     */
    ShopListDialog shopListDialog;

    /**
     * Needs loaded details. Fetches the share configuration, merges it with goods fields into one
     * map, then asks getWeAppShareQrCode for the code image that completes the map.
     */
    private void share() {
        if (productDetailBean == null) return;
        // The loading indicator is cancelled once the share dialog shows, or on a config error.
        LoadingProgress.show(this);
        ApiClient.getConfinfo(IntegralDetailActivity.this, MyShare.get(IntegralDetailActivity.this).getString("token"), new Network.OnNetNorkResultListener<ConfInfoBean>() {
            @Override
            public void onNetworkResult(String urlStr, ConfInfoBean beanResult, ResponseInfo<String> resultAll) throws JSONException {
                // Any status other than 1 ends the flow here with the server message.
                if (beanResult.getStatus() != 1) {
                    LoadingProgress.cancel();
                    MyToast.show(IntegralDetailActivity.this, beanResult.getMsg());
                    return;
                }
                Map<String, String> data = new HashMap<>();
                data.put("goodsPosterBg", beanResult.getData().getGoodsPosterBg());
                data.put("goodsLogo", productDetailBean.getData().getGoodsImg());
                data.put("shopLogo", beanResult.getData().getShopLogo());
                data.put("goodsName", productDetailBean.getData().getGoodsName());
                data.put("marketPrice", productDetailBean.getData().getMarketPrice());
                data.put("id", beanResult.getData().getAgentShop().getId() + "");
                data.put("name", beanResult.getData().getAgentShop().getName());
                data.put("userLogo", beanResult.getData().getUserLogo());
                getWeAppShareQrCode(data);
            }
        });
    }

    /**
     * 获取小程序码
     */
    ProductShareDialog productShareDialog;

    /**
     * Requests the code for the goods page path, using the goods id and the agent shop id from the
     * configuration. It stores the result under "code" and shows the share dialog. The dialog is
     * built from the first map it receives and reused on later shares.
     */
    private void getWeAppShareQrCode(final Map<String, String> data) {
        String id = data.get("id");
        ApiClient.getWeAppShareQrCode(this, goodsId + "", id, "pages/goods-detail/goods-detail", new Network.OnNetNorkResultListener<DataBean>() {
            @Override
            public void onNetworkResult(String urlStr, DataBean beanResult, ResponseInfo<String> resultAll) throws JSONException {
                data.put("code", beanResult.getData());
                if (productShareDialog == null) {
                    productShareDialog = new ProductShareDialog(IntegralDetailActivity.this, ProductShareDialog.ShareStyle.WithSave, data, onShareClickListener);
                }
                productShareDialog.show();
                LoadingProgress.cancel();
            }
        });
    }

    private ProductShareDialog.onShareClickListener onShareClickListener = new ProductShareDialog.onShareClickListener() {

        @Override
        public void onClick(int which, Bitmap bitmap) {
            // which selects the action. 0 and 1 share the poster bitmap through two ShareUtil
            // picture methods. 2 caches it to a file and shares that path with the app name. 3
            // passes it to ImageUtil.saveBitmap. A null bitmap or any other value does nothing.
            switch (which) {
                case 0:
                    if (bitmap != null)
                        ShareUtil.shareWxPic(IntegralDetailActivity.this, "", bitmap);
                    break;
                case 1:
                    if (bitmap != null)
                        ShareUtil.sharePyqPic(IntegralDetailActivity.this, "", bitmap);
                    break;
                case 2:
                    if (bitmap != null)
                        ShareUtil.shareQQLocalpic(IntegralDetailActivity.this, ImageUtil.saveBitmapCache(bitmap), getResources().getString(R.string.app_name));
                    break;
                case 3:
                    if (bitmap != null)
                        ImageUtil.saveBitmap(IntegralDetailActivity.this, bitmap);
                    break;
            }

        }
    };

    /**
     * Toggles the favorite according to favGood: 0 adds one for goodsId, and anything else cancels
     * the record with that id. favGood is updated only through setCollect inside the callbacks.
     */
    private void collect() {
        if (favGood == 0) {
            ApiClient.addFavorites(IntegralDetailActivity.this, MyShare.get(IntegralDetailActivity.this).getString("token"), 0 + "", goodsId + "", new Network.OnNetNorkResultListener<FavBean>() {
                @Override
                public void onNetworkResult(String urlStr, FavBean beanResult, ResponseInfo<String> resultAll) throws JSONException {
                    if (beanResult.getStatus() == 1) {
                        // The favorite id, returned as a string, becomes the new favGood. parseInt
                        // throws if it is not numeric.
                        setCollect(Integer.parseInt(beanResult.getData().getFId()));
                    }
                }
            });
        }
        if (favGood != 0) {
            ApiClient.cancelFavorites(IntegralDetailActivity.this, MyShare.get(IntegralDetailActivity.this).getString("token"), 0 + "", favGood + "", new Network.OnNetNorkResultListener<Bean>() {
                @Override
                public void onNetworkResult(String urlStr, Bean beanResult, ResponseInfo<String> resultAll) throws JSONException {
                    if (beanResult.getStatus() == 1) {
                        setCollect(0);
                    }
                }
            });
        }
    }

    /**
     * Stores the state and swaps both icon variants, the one that fades in with the header and the
     * one shown over the gallery.
     */
    private void setCollect(int favGood) {
        this.favGood = favGood;
        if (favGood == 0) {
            iv_collect_font.setImageResource(R.mipmap.icon_collect);
            iv_collect_back.setImageResource(R.mipmap.img_sc);
        }
        if (favGood != 0) {
            iv_collect_font.setImageResource(R.mipmap.icon_sc_sel);
            iv_collect_back.setImageResource(R.mipmap.icon_nav_sc_sel);
        }
    }

    /**
     * Without a saved token the login screen opens instead. Otherwise the request carries intentId
     * and the quantity as a string. Status 1 opens the settlement screen, and any other status
     * shows the server message.
     */
    private void buy(String id_, int num_) {
        String token = MyShare.get(this).getString("token");
        if (TextUtils.isEmpty(token)) {
            UIHelper.showLogin(this);
            return;
        }
        ApiClient.addIntegral(this, token, intentId, num_ + "", new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String urlStr, Bean beanResult, ResponseInfo<String> resultAll) throws JSONException {
                if (beanResult.getStatus() == 1) {
                    openSettlement();
                } else {
                    MyToast.show(IntegralDetailActivity.this, beanResult.getMsg());
                }
            }
        });
    }

    private void openSettlement() {
        startActivity(new Intent(this, SettleIntegralActivity.class));
    }

    @Override
    protected void onPause() {
        // Pausing the activity pauses the video and brings back its cover and the page counter.
        // The play button then calls play again.
        super.onPause();
        if (superPlayer != null) {
            superPlayer.pause();
            rl_video.setVisibility(View.VISIBLE);
            ll_gallery_count.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge shows cartCount and is hidden when it is 0.
        tv_cart_num.setText("" + cartCount);
        tv_cart_num.setVisibility(cartCount == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            getAddressList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Open dialogs are cancelled and the player is released.
        if (productSpecDialog != null) productSpecDialog.cancel();
        if (productAdressDialog != null) productAdressDialog.cancel();
        if (productShareDialog != null) productShareDialog.cancel();
        if (superPlayer != null) {
            superPlayer.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first. When it returns true, the press stops there and
        // the activity stays open.
        if (superPlayer != null) {
            if (superPlayer.onBackPressed()) return;
        }
        super.onBackPressed();
    }
}
