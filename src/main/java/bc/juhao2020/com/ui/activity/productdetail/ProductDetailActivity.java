/*
 * Shows one product's page: it fetches the product by id and fills a collapsing header, an
 * image/video gallery, prices, shop info, coupons, rewards, addresses, attributes, buyer shows, an
 * HTML description and related products. initView binds the views and installs adapters that read
 * shared bean fields only when asked, so each network callback started by initData just assigns a
 * field and notifies. The product-detail callback drives most of the page: it parses spec data
 * from the raw JSON into specList, builds both spec dialogs, starts the countdown timer, and
 * starts the reward, related-product and description loads. Dialog callbacks then run the cart,
 * purchase, presale, lighting-preview and share actions. They use the selected sale-spec id,
 * quantity and address id kept in fields.
 */
package bc.juhao2020.com.ui.activity.productdetail;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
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
import bc.juhao2020.com.bean.BuyerShowBean;
import bc.juhao2020.com.bean.ConfInfoBean;
import bc.juhao2020.com.bean.CouponListBean;
import bc.juhao2020.com.bean.DataBean;
import bc.juhao2020.com.bean.FavBean;
import bc.juhao2020.com.bean.GoodsBean;
import bc.juhao2020.com.bean.GoodsDetailBean;
import bc.juhao2020.com.bean.MoreProductBean;
import bc.juhao2020.com.bean.ProductDetailBean;
import bc.juhao2020.com.bean.RewardBean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.dialog.ProductAdressDialog;
import bc.juhao2020.com.dialog.ProductCouponDialog;
import bc.juhao2020.com.dialog.ProductShareDialog;
import bc.juhao2020.com.dialog.ProductSpecDialog;
import bc.juhao2020.com.dialog.ProductSpecDialogForLight;
import bc.juhao2020.com.dialog.ShopListDialog;
import bc.juhao2020.com.listener.OnRecyclerItemClickListener;
import bc.juhao2020.com.ui.activity.MainActivity;
import bc.juhao2020.com.ui.activity.SettleCartActivity;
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
import com.google.android.material.internal.FlowLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.http.ResponseInfo;
import com.superplayer.library.SuperPlayer;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_head, rl_back, rl_share, rl_collect;
    private StatusBarHeightView iv_bg_head;
    private ImageView iv_share_font, iv_collect_font, iv_back_font, iv_back_back, iv_collect_back, iv_share_back, iv_shopImg, iv_act;
    private TextView tv_cart_num, tv_prize_str, tv_shopPrize, tv_prices, tv_goodsName, tv_delivery, tv_shopName, tv_empiricalRange, tv_giftScore,
            tv_goodsScore, tv_serviceScore, tv_timeScore, tv_goodsScore_level, tv_serviceScore_level, tv_timeScore_level, tv_select_adress, tv_select_spec, tv_select_num,
            tv_shoppro, tv_shop, tv_addcart, tv_buy, tv_gallery_position, tv_gallery_count, tv_buyershownum, tv_bs, tv_more;
    private TextView tv_time_d, tv_time_h, tv_time_m, tv_time_s;

    private LinearLayout ll_accreds, ll_vip, ll_coupon_show, ll_detailimg, ll_spec, ll_adress, ll_pd, ll_service, ll_shop, ll_gallery_count, ll_bs, ll_coupon, ll_reward;
    private TabLayout tl_main;
    private NestedScrollView nsv;
    private AppBarLayout appbar;
    private RelativeLayout rl_cart;
    private ViewPager vp_gallery;
    private ListView lv_buyershow, lv_attrs;
    /**
     * Guards getGoods_Detail: set true before the request and false in its callback, so a repeated
     * product-detail response cannot start a second description load while one is in flight.
     */
    private Boolean getGoods_Detailing = false;
    private FontIconView fiv_shop;
    private FlowLayout fl_reward_show;
    ShopListDialog shopListDialog;

    /**
     * 优惠券对话框
     */
    ProductCouponDialog productCouponDialog;
    /**
     * 地址对话框
     */
    ProductAdressDialog productAdressDialog;
    /**
     * goodsId comes from the launching intent and keys every request; addressId stays 0 until the
     * default address or the address dialog sets it, and is then passed to checkout and presale
     * settlement.
     */
    private int goodsId, addressId;
    /**
     * id is the sale-spec id sent with cart and presale calls; it starts as goodsId in string form
     * and is replaced by a spec's id once specs load or one is picked. endTime feeds the
     * countdown; level "0" or "1" switches price labels and spec quantities.
     */
    private String id = "0", endTime, level;
    private ProductDetailBean productDetailBean;
    private CouponListBean couponListBean;
    private RewardBean rewardBean;
    private AddressBean addressBean;
    private GoodsDetailBean goodsDetailBean;
    private BuyerShowBean buyerShowBean;
    private MoreProductBean moreProductBean;
    private ProductLightBean productLightBean;
    /**
     * 规格对话框
     */
    ProductSpecDialog productSpecDialog;
    /**
     * 点灯规格对话框
     */
    ProductSpecDialogForLight productSpecDialogForLight;

    /**
     * 分享对话框
     */
    ProductShareDialog productShareDialog;

    /**
     * Purchase quantity shown in tv_select_num; starts at 1 and is replaced by the default spec's
     * specSetNum (0 read as 1) or by the spec dialog.
     */
    private int num = 1;
    /**
     * Favorite record id from the server; 0 means not favorited, any other value is the id used to
     * cancel the favorite.
     */
    private int favGood = 0;
    private RecyclerView rv_product;
    /**
     * parent and spChildindex record where the video player sat before it moved into full_screen,
     * so it can be put back at the same child index.
     */
    private ViewGroup parent;
    private View layout_product_buyershow, actproduct_time;
    private SuperPlayer superPlayer;
    private int spChildindex = 0;
    /**
     * True while the scroll listener is selecting a tab, telling the tab listener not to scroll in
     * response.
     */
    private boolean IsSlide = false;
    /**
     * Set when leaving the video page paused playback, so coming back to page 0 resumes only a
     * video this code paused.
     */
    private boolean isPause = false;
    private RelativeLayout full_screen, rl_video;
    /**
     * itemId of the default spec option read from the detail JSON; used to preselect that option
     * and passed to both spec dialogs.
     */
    private String defaultSpec;

    /**
     * 播放器竖屏全屏事件，根据全屏状态切换播放器所在的容器
     */
    private SuperPlayer.onPortraitFullScreenListener onPortraitFullScreenListener = isPortraitFullScreen -> {
        // Moves the single player view between its gallery page and full_screen. Entering full
        // screen records the current parent and the player's index in it, detaches the player and
        // adds it to full_screen with immersive flags; leaving restores it into the recorded
        // parent at that index. With no player only the overlay is hidden.
        if (superPlayer != null) {
            if (!isPortraitFullScreen) {
                //非全屏置为竖屏
                superPlayer.setShowTopControl(false);
                full_screen.setVisibility(View.GONE);
                full_screen.removeAllViews();
                // Relies on parent captured by an earlier full-screen entry; reinserting at
                // spChildindex keeps sibling order, e.g. a player that was child 0 returns to
                // index 0 rather than being appended last.
                parent.addView(superPlayer, spChildindex);
                full_screen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                //全屏置为横屏
                superPlayer.setShowTopControl(true);
                parent = (ViewGroup) superPlayer.getParent();
                if (parent == null)
                    return;
                // Scans every child for the player; the matching index is saved for the return
                // trip.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (superPlayer == parent.getChildAt(i)) {
                        spChildindex = i;
                    }
                }
                parent.removeView(superPlayer);
                full_screen.addView(superPlayer);
                full_screen.setVisibility(View.VISIBLE);
                full_screen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        } else {
            full_screen.setVisibility(View.GONE);
        }
    };

    /**
     * Binds every view before any data exists; the adapters installed by the init helpers read
     * productDetailBean, buyerShowBean and list_product on demand, so they render nothing until
     * callbacks fill those fields and notify. setContentView must come first since each
     * findViewById depends on it.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.actproductdetail);
        iv_bg_head = (StatusBarHeightView) findViewById(R.id.iv_bg_head);
        rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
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
        tv_empiricalRange = (TextView) findViewById(R.id.tv_empiricalRange);
        tv_goodsScore = (TextView) findViewById(R.id.tv_goodsScore);
        tv_goodsScore_level = (TextView) findViewById(R.id.tv_goodsScore_level);
        tv_serviceScore = (TextView) findViewById(R.id.tv_serviceScore);
        tv_serviceScore_level = (TextView) findViewById(R.id.tv_serviceScore_level);
        tv_timeScore = (TextView) findViewById(R.id.tv_timeScore);
        tv_timeScore_level = (TextView) findViewById(R.id.tv_timeScore_level);
        ll_coupon = (LinearLayout) findViewById(R.id.ll_coupon);
        ll_coupon.setOnClickListener(this);
        ll_coupon_show = (LinearLayout) findViewById(R.id.ll_coupon_show);
        ll_reward = (LinearLayout) findViewById(R.id.ll_reward);
        fl_reward_show = (FlowLayout) findViewById(R.id.fl_reward_show);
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
        tv_addcart = (TextView) findViewById(R.id.tv_addcart);
        tv_buy = (TextView) findViewById(R.id.tv_buy);
        tv_addcart.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        tv_giftScore = (TextView) findViewById(R.id.tv_giftScore);
        tv_cart_num = (TextView) findViewById(R.id.tv_cart_num);
        tv_more = (TextView) findViewById(R.id.tv_more);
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
        tv_buyershownum = (TextView) findViewById(R.id.tv_buyershownum);
        ll_bs = (LinearLayout) findViewById(R.id.ll_bs);
        tv_bs = (TextView) findViewById(R.id.tv_bs);
        ll_bs.setOnClickListener(ProductDetailActivity.this::onClick);
        tv_bs.setOnClickListener(ProductDetailActivity.this::onClick);
        layout_product_buyershow = findViewById(R.id.layout_product_buyershow);
        iv_act = (ImageView) findViewById(R.id.iv_act);
        actproduct_time = findViewById(R.id.actproduct_time);
        tv_time_d = (TextView) findViewById(R.id.tv_time_d);
        tv_time_h = (TextView) findViewById(R.id.tv_time_h);
        tv_time_m = (TextView) findViewById(R.id.tv_time_m);
        tv_time_s = (TextView) findViewById(R.id.tv_time_s);
        fiv_shop = (FontIconView) findViewById(R.id.fiv_shop);
        fiv_shop.setOnClickListener(ProductDetailActivity.this::onClick);
        // initHead's listeners read vp_gallery, lv_attrs and rv_product, which the later helpers
        // bind; this holds because those listeners only fire after initView has returned.
        initHead();
        initGallery();
        initBuyerShow();
        initParameter();
        initProductList();
    }

    /**
     * Ties the three tabs (top, attributes, related products) to the scroll position in both
     * directions, and fades the header from icons over the gallery to a solid bar as content
     * scrolls up.
     */
    private void initHead() {
        tl_main.setTabTextColors(ContextCompat.getColor(this, R.color.text_black1), ContextCompat.getColor(this, R.color.black));
        tl_main.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.orange));
        tl_main.setSelectedTabIndicatorHeight((int) (1 * getResources().getDisplayMetrics().density));
        tl_main.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selections made by the scroll listener arrive with IsSlide set; returning stops
                // a programmatic scroll from fighting the user's own scroll.
                if (IsSlide) {
                    return;
                }
                if (tab.getPosition() == 0) {
                    appbar.setExpanded(true, true);
                    nsv.smoothScrollTo(0, 0);
                }
                if (tab.getPosition() == 1) {
                    appbar.setExpanded(false, true);
                    // The app bar collapses first, and the header height is subtracted so the
                    // attributes list stops just below the overlaid header instead of underneath
                    // it.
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
                // The flag brackets the synchronous select() calls below, so onTabSelected sees it
                // true and does nothing.
                IsSlide = true;
                // Picks the deepest section whose top has entered view: scroll offset plus header
                // height plus screen height is compared with each section's y. E.g. scrollY 200,
                // header 150 and screen 1920 give 2270, so a product list at y 2200 selects tab 2,
                // while one at 3000 falls through to the attributes check.
                if (scrollY + rl_head.getHeight() + getResources().getDisplayMetrics().heightPixels >= rv_product.getY()) {
                    tl_main.getTabAt(2).select();
                } else if (scrollY + rl_head.getHeight() + getResources().getDisplayMetrics().heightPixels >= lv_attrs.getY()) {
                    tl_main.getTabAt(1).select();
                } else {
                    tl_main.getTabAt(0).select();
                }
                IsSlide = false;
            }
        });
        ((CoordinatorLayout.LayoutParams) rl_head.getLayoutParams()).setBehavior(new CoordinatorLayout.Behavior<View>() {
            @Override
            public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
                // Makes the header rerun onDependentViewChanged whenever the NestedScrollView
                // sibling moves.
                return dependency instanceof NestedScrollView;
            }

            @Override
            public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
                // bili is the scroll view's progress from the gallery's bottom edge up to the
                // header's bottom edge. E.g. gallery height 900, header at y 0 with height 150:
                // chu is 750; with the scroll view top at 900 bili is 0, at 525 it is 0.5, at 150
                // it is 1.
                float distance = vp_gallery.getHeight();
                float chu = distance - (child.getY() + child.getHeight());
                float bili = (distance - dependency.getY()) / chu;
                iv_bg_head.setAlpha(bili);
                iv_back_font.setAlpha(bili);
                iv_collect_font.setAlpha(bili);
                iv_share_font.setAlpha(bili);
                tl_main.setAlpha(bili);
                // Tabs leave the layout while fully transparent and return as soon as bili turns
                // positive.
                if (bili <= 0) {
                    tl_main.setVisibility(View.GONE);
                } else {
                    tl_main.setVisibility(View.VISIBLE);
                }
                // The back-layer icons get the complementary alpha, so the two icon sets
                // cross-fade.
                iv_back_back.setAlpha(1 - bili);
                iv_collect_back.setAlpha(1 - bili);
                iv_share_back.setAlpha(1 - bili);
                return true;
            }
        });
    }

    /**
     * Sets up the header gallery: an optional video page followed by one page per gallery image, a
     * position counter, and pausing or resuming the video as pages change.
     */
    private void initGallery() {
        full_screen = (RelativeLayout) findViewById(R.id.full_screen);
        vp_gallery = (ViewPager) findViewById(R.id.vp_gallery);
        vp_gallery.setHorizontalFadingEdgeEnabled(false);
        // Keeps up to ten pages on each side attached, so the video page and its player are kept
        // rather than re-instantiated while swiping through a typical gallery.
        vp_gallery.setOffscreenPageLimit(10);
        vp_gallery.setAdapter(new PagerAdapter() {
            // Copy of the gallery URLs handed to the full-screen image viewer, filled on the first
            // tap only.
            private List<String> data = new ArrayList<>();

            @Override
            public int getCount() {
                // Zero until the detail arrives; afterwards the gallery size plus one when
                // goodsVideo is non-empty, e.g. four images and a video give five pages.
                if (productDetailBean == null)
                    return 0;
                if (productDetailBean.getData() == null)
                    return 0;
                int size = productDetailBean.getData().getGallery().size();
                if (!productDetailBean.getData().getGoodsVideo().equals("")) {
                    //当视频存在时
                    size += 1;
                }
                return size;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // With a video, page 0 is the player page and image pages shift by one; without
                // one, pager positions map straight to gallery indexes.
                if (!productDetailBean.getData().getGoodsVideo().equals("")) {
                    //当视频存在时
                    if (position == 0) {
                        String url = "http://media.shop.example/" + productDetailBean.getData().getGoodsVideo();
                        View view = View.inflate(ProductDetailActivity.this, R.layout.videopage, null);
                        // Kept in a field because onPageSelected, onPause, onBackPressed,
                        // onConfigurationChanged and onDestroy all act on the player.
                        superPlayer = (SuperPlayer) view.findViewById(R.id.superPlayer);
                        superPlayer.setShowTopControl(false);
                        superPlayer.setTitle(productDetailBean.getData().getGoodsName());
                        rl_video = (RelativeLayout) view.findViewById(R.id.rl_video);
                        ImageView iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
                        LinearLayout ll_btn = (LinearLayout) view.findViewById(R.id.ll_btn);
                        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
                        ImageLoaderUtil.displayImage(productDetailBean.getData().getGoodsImg(), iv_goods);
                        // Shows the clip length as minutes and seconds, e.g. a 125000 ms duration
                        // gives m 2, s 5 and the text 02'05.
                        superPlayer.onPrepared(mp -> {
                            DecimalFormat df = new DecimalFormat("00");
                            int m = (int) (mp.getDuration() / 1000 / 60);
                            int s = (int) (mp.getDuration() / 1000 % 60);
                            tv_time.setText(df.format(m) + "'" + df.format(s));
                        });
                        // When playback ends, the cover with its play button and the page counter
                        // come back.
                        superPlayer.onComplete(() -> {
                            rl_video.setVisibility(View.VISIBLE);
                            ll_gallery_count.setVisibility(View.VISIBLE);
                        });
                        //注册竖屏全屏监听
                        superPlayer.onPortraitFullScreen(onPortraitFullScreenListener);
                        //设置填充方式
                        superPlayer.setScaleType("fitParent");
                        ll_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rl_video.setVisibility(View.GONE);
                                ll_gallery_count.setVisibility(View.GONE);
                                //开始播放网络视频
                                superPlayer.play(url);
                            }
                        });
                        // Presses the play button at once, so the video starts as soon as its page
                        // is created, with cover and counter hidden.
                        ll_btn.callOnClick();
                        container.addView(view);
                        return view;
                    }
                    // Turns the pager position into a gallery index, e.g. pager page 3 shows
                    // gallery image 2 when the video holds page 0.
                    position -= 1;
                }
                ImageView iv = new ImageView(ProductDetailActivity.this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderUtil.displayImage(productDetailBean.getData().getGallery().get(position), iv);
                container.addView(iv);
                // The shifted index is captured so the viewer opens on the tapped image.
                int finalPosition = position;
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data.size() == 0) {
                            for (String str : productDetailBean.getData().getGallery()) {
                                data.add(str);
                            }
                        }
                        UIHelper.showImage(ProductDetailActivity.this, data, finalPosition);
                    }
                });
                return iv;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vp_gallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Counter is one-based: page 0 shows 1.
                tv_gallery_position.setText(position + 1 + "");
                tv_gallery_count.setText("/" + vp_gallery.getChildCount());
                // Leaving page 0 while the video plays pauses it and records isPause; returning to
                // page 0 restarts it only in that case.
                if (superPlayer != null) {
                    if (superPlayer.isPlaying()) {
                        if (position != 0) {
                            superPlayer.pause();
                            isPause = true;
                        }
                    }
                    ll_gallery_count.setVisibility(View.VISIBLE);
                    if (position == 0) {
                        // On the video page the counter copies the cover's visibility, so it is
                        // hidden while the video plays and shown while the cover is up.
                        ll_gallery_count.setVisibility(rl_video.getVisibility());
                        if (isPause) {
                            superPlayer.start();
                            isPause = false;
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Performs the same view moves as the full-screen listener, driven by orientation instead:
     * landscape moves the player into full_screen, portrait puts it back. The player gets the
     * configuration first, and the parent null check covers a portrait change before any landscape
     * move has recorded a parent.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (superPlayer != null) {
            superPlayer.onConfigurationChanged(newConfig);
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                //非全屏置为竖屏
                superPlayer.setShowTopControl(false);
                full_screen.setVisibility(View.GONE);
                full_screen.removeAllViews();
                if (parent != null) {
                    parent.addView(superPlayer, spChildindex);
                }
                full_screen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                //全屏置为横屏
                superPlayer.setShowTopControl(true);
                parent = (ViewGroup) superPlayer.getParent();
                if (parent == null)
                    return;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (superPlayer == parent.getChildAt(i)) {
                        spChildindex = i;
                    }
                }
                parent.removeView(superPlayer);
                full_screen.addView(superPlayer);
                full_screen.setVisibility(View.VISIBLE);
                full_screen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        } else {
            full_screen.setVisibility(View.GONE);
        }
    }

    /**
     * Buyer-show preview list: at most two entries, each showing an optional video tile followed
     * by one tile per image.
     */
    private void initBuyerShow() {
        lv_buyershow = (ListView) findViewById(R.id.lv_buyershow);
        lv_buyershow.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Caps rows at pagesize, e.g. five buyer shows render two rows and one renders
                // one; zero before the response.
                int pagesize = 2;
                if (buyerShowBean == null) {
                    return 0;
                }
                int size = buyerShowBean.getData().getData().size();
                if (size > 2) {
                    size = pagesize;
                }
                return size;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row is inflated fresh rather than reusing convertView, so ll_pics always
                // starts empty before tiles are added.
                View view_bs = View.inflate(ProductDetailActivity.this, R.layout.item_buyershow, null);
                TextView tv_content = (TextView) view_bs.findViewById(R.id.tv_content);
                LinearLayout ll_pics = (LinearLayout) view_bs.findViewById(R.id.ll_buyershowpic);
                TextView tv_time = (TextView) view_bs.findViewById(R.id.tv_time);
                tv_content.setText(buyerShowBean.getData().getData().get(position).getContent());
                tv_time.setText(buyerShowBean.getData().getData().get(position).getCreateTime());
                // A non-empty showVideo adds a leading play tile whose poster is the first image,
                // or black when there are no images; tapping its play icon opens the video.
                if (!buyerShowBean.getData().getData().get(position).getShowVideo().equals("")) {
                    View view_p = View.inflate(ProductDetailActivity.this, R.layout.item_buyershow_pic, null);
                    ImageView iv_pic = (ImageView) view_p.findViewById(R.id.iv_pic);
                    iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if (buyerShowBean.getData().getData().get(position).getShowimg().size() > 0)
                        ImageLoaderUtil.displayImage(buyerShowBean.getData().getData().get(position).getShowimg().get(0), iv_pic);
                    else
                        iv_pic.setBackgroundColor(Color.BLACK);
                    FontIconView fiv_isdispaly = (FontIconView) view_p.findViewById(R.id.fiv_isdispaly);
                    fiv_isdispaly.setVisibility(View.VISIBLE);
                    fiv_isdispaly.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIHelper.showVideo(ProductDetailActivity.this, buyerShowBean.getData().getData().get(position).getShowVideo(), "卖家秀");
                        }
                    });
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (100 * getResources().getDisplayMetrics().density), LinearLayout.LayoutParams.MATCH_PARENT);
                    params.setMargins((int) (15 * getResources().getDisplayMetrics().density), 0, 0, 0);
                    view_p.setLayoutParams(params);
                    ll_pics.addView(view_p);
                }
                // Image tiles are 100 dp wide with a 5 dp left gap; the last one also gets 15 dp
                // on the right, and the first gets a 15 dp left inset when no video tile precedes
                // it. E.g. three images and no video give left margins 15, 5, 5 and a 15 dp right
                // margin on the third.
                for (int i = 0; i < buyerShowBean.getData().getData().get(position).getShowimg().size(); i++) {
                    View view_p = View.inflate(ProductDetailActivity.this, R.layout.item_buyershow_pic, null);
                    ImageView iv_pic = (ImageView) view_p.findViewById(R.id.iv_pic);
                    ImageLoaderUtil.displayImage(buyerShowBean.getData().getData().get(position).getShowimg().get(i), iv_pic);
                    int finalI = i;
                    iv_pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIHelper.showImage(ProductDetailActivity.this, buyerShowBean.getData().getData().get(position).getShowimg(), finalI);
                        }
                    });
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (100 * getResources().getDisplayMetrics().density), LinearLayout.LayoutParams.MATCH_PARENT);
                    params.setMargins((int) (5 * getResources().getDisplayMetrics().density), 0, 0, 0);
                    if (i == buyerShowBean.getData().getData().get(position).getShowimg().size() - 1) {
                        params.setMargins((int) (5 * getResources().getDisplayMetrics().density), 0, (int) (15 * getResources().getDisplayMetrics().density), 0);
                    }
                    if (i == 0 && buyerShowBean.getData().getData().get(position).getShowVideo().equals("")) {
                        params.setMargins((int) (15 * getResources().getDisplayMetrics().density), 0, 0, 0);
                    }
                    view_p.setLayoutParams(params);
                    ll_pics.addView(view_p);
                }
                return view_bs;
            }
        });
    }

    /**
     * Attribute table: one name/value row per entry in the detail's attrs list, empty until the
     * detail loads.
     */
    private void initParameter() {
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
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = View.inflate(ProductDetailActivity.this, R.layout.item_attrs, null);
                TextView tv_attrName = (TextView) view.findViewById(R.id.tv_attrName);
                TextView tv_attrVal = (TextView) view.findViewById(R.id.tv_attrVal);
                tv_attrName.setText(productDetailBean.getData().getAttrs().get(position).getAttrName());
                tv_attrVal.setText(productDetailBean.getData().getAttrs().get(position).getAttrVal());
                return view;
            }
        });
    }

    /**
     * Related products: holds MoreProductBean.Data items from getMoreProduct or
     * ProductDetailBean.Data.Like fallbacks, which is why the adapter and the click handler branch
     * on type.
     */
    private List<Object> list_product = new ArrayList<>();

    private void initProductList() {
        rv_product = (RecyclerView) findViewById(R.id.rv_product);
        // Two-column vertical grid.
        rv_product.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        rv_product.setAdapter(new RecyclerView.Adapter() {


            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Both item types fill the same cells; they differ only in how the video badge is
                // decided, an empty goodsVideo string for one and an isVideo flag for the other.
                if (list_product.get(position) instanceof MoreProductBean.Data) {
                    MoreProductBean.Data data = (MoreProductBean.Data) list_product.get(position);
                    ViewHolder viewHolder = (ViewHolder) holder;
                    // Clears the recycled holder's previous image before the async load so a stale
                    // picture does not show.
                    viewHolder.iv.setImageBitmap(null);
                    ImageLoaderUtil.displayImage(data.getGoodsImg(), viewHolder.iv);
                    viewHolder.tx.setText(data.getGoodsName());
                    viewHolder.tv_marketPrice.setText("" + data.getShopPrice());
                    viewHolder.tv_saleNum.setText(data.getSaleNum() + "人付款");
                    if (TextUtils.isEmpty(data.getGoodsVideo())) {
                        viewHolder.fiv_isdispaly.setVisibility(View.GONE);
                    } else {
                        viewHolder.fiv_isdispaly.setVisibility(View.VISIBLE);
                    }
                } else if (list_product.get(position) instanceof ProductDetailBean.Data.Like) {
                    ProductDetailBean.Data.Like data = (ProductDetailBean.Data.Like) list_product.get(position);
                    ViewHolder viewHolder = (ViewHolder) holder;
                    viewHolder.iv.setImageBitmap(null);
                    ImageLoaderUtil.displayImage(data.getGoodsImg(), viewHolder.iv);
                    viewHolder.tx.setText(data.getGoodsName());
                    viewHolder.tv_marketPrice.setText("" + data.getShopPrice());
                    viewHolder.tv_saleNum.setText(data.getSaleNum() + "人付款");
                    if (data.getIsVideo()) {
                        viewHolder.fiv_isdispaly.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.fiv_isdispaly.setVisibility(View.GONE);
                    }
                }
                // Forces wrap_content height on every bind.
                holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            @Override
            public int getItemCount() {
                return list_product.size() == 0 ? 0 : list_product.size();
            }

            class ViewHolder extends RecyclerView.ViewHolder {
                ImageView iv;
                TextView tx, tv_marketPrice, tv_consumer_market_price, tv_saleNum, tv_praiseRate, tv_is_self;
                FontIconView fiv_isdispaly;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);
                    iv = itemView.findViewById(R.id.iv);
                    tx = itemView.findViewById(R.id.tv_name);
                    tv_marketPrice = itemView.findViewById(R.id.tv_marketPrice);
                    tv_consumer_market_price = itemView.findViewById(R.id.tv_consumer_market_price);
                    tv_saleNum = itemView.findViewById(R.id.tv_saleNum);
                    tv_praiseRate = itemView.findViewById(R.id.tv_praiseRate);
                    tv_is_self = itemView.findViewById(R.id.tv_is_self);
                    fiv_isdispaly = itemView.findViewById(R.id.fiv_isdispaly);
                }
            }

            @Override
            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof GridLayoutManager) {
                    final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                    gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Each product takes one of the two columns; only a position equal to
                            // list_product.size() would span both.
                            return position == list_product.size() ? gridManager.getSpanCount() : 1;
                        }
                    });
                }
            }
        });
        // A tap opens another product page for the tapped item's goodsId.
        rv_product.addOnItemTouchListener(new OnRecyclerItemClickListener(rv_product) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // Ignores a position equal to the list size, in line with the span rule above, so
                // get() is never called past the end.
                if (position == list_product.size()) {
                    return;
                }
                if (list_product.get(position) instanceof MoreProductBean.Data) {
                    UIHelper.showProductDetail(ProductDetailActivity.this, ((MoreProductBean.Data) list_product.get(position)).getGoodsId());
                } else if (list_product.get(position) instanceof ProductDetailBean.Data.Like) {
                    UIHelper.showProductDetail(ProductDetailActivity.this, ((ProductDetailBean.Data.Like) list_product.get(position)).getGoodsId());
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {

            }
        });
    }

    /**
     * Resolves goodsId and the user level, then starts four independent requests whose callbacks
     * can arrive in any order.
     */
    @Override
    protected void initData() {
        // A VIEW intent is a deep link carrying mProductId as a query parameter, and
        // Integer.parseInt throws if it is absent or not numeric; other launches read the goodsId
        // extra, defaulting to 0.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                goodsId = Integer.parseInt(uri.getQueryParameter("mProductId"));
            }
        } else {
            goodsId = getIntent().getIntExtra("goodsId", 0);
        }
        // id starts as the goods id, so a cart or presale call made before specs load still sends
        // a value.
        id = "" + goodsId;
        // Level comes from shared preferences; if that is empty it falls back to the logged-in
        // user's level and caches it, and any exception there leaves it at "0".
        if (!TextUtils.isEmpty(MyShare.get(this).getString("level"))) {
            level = MyShare.get(this).getString("level");
        } else {
            level = "0";
            try {
                if (JuhaoApplication.userInfo != null) {
                    level = JuhaoApplication.userInfo.getLevel();
                    MyShare.get(this).putString("level", level);
                }
            } catch (Exception e) {
            }
        }
        // Only "1" shows the VIP entry and only "0" hides it; any other value keeps the layout's
        // default visibility.
        if (level.equals("1")) {
            ll_vip.setVisibility(View.VISIBLE);
        } else if (level.equals("0")) {
            ll_vip.setVisibility(View.GONE);
        }
        // getProductDetail also chains the reward, related-product and description loads once the
        // shop id and goods key are known.
        getProductDetail();
        getCouponList();
        getBuyerShow();
        getAddressList();
    }

    private void getProductDetail() {
        // A status of -1 shows the message and closes the page after 500 ms. Otherwise it logs
        // analytics, saves a GoodsBean snapshot to the local session database, renders gallery,
        // prices, shop and scores, and builds the spec dialogs from the raw JSON.
        ApiClient.getProductDetail(this, getToken(), goodsId, new Network.OnNetNorkResultListener<ProductDetailBean>() {
            @Override
            public void onNetworkResult(String msg, ProductDetailBean bean, ResponseInfo<String> responseInfo) throws JSONException {
                // Assigned before the status check, so the gallery and attribute adapters, which
                // read this field, see the new response.
                productDetailBean = bean;
                if (productDetailBean.getStatus() == -1) {
                    MyToast.show(ProductDetailActivity.this, productDetailBean.getMsg());
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            finish();
                        }
                    }, 500);
                } else {
                    // The analytics event carries the goods id and name; the page timing started
                    // here ends in onPause or before the jump to the cart.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("goodsId", productDetailBean.getData().getGoodsId() + "");
                    map.put("name", productDetailBean.getData().getGoodsName());
                    MobclickAgent.onEvent(ProductDetailActivity.this, "Product", map);
                    MobclickAgent.onPageStart(productDetailBean.getData().getGoodsName());
                    ProductDetailBean.Data data = productDetailBean.getData();
                    if (data != null) {
                        GoodsBean goodsBean = new GoodsBean();
                        // Wall-clock time supplies both the id and createTime.
                        long now = System.currentTimeMillis();
                        goodsBean.setId(now);
                        goodsBean.setGoodsId(data.getGoodsId());
                        goodsBean.setGoodsImg(data.getGoodsImg());
                        goodsBean.setGoodsName(data.getGoodsName());
                        goodsBean.setShopPrice(data.getShopPrice());
                        goodsBean.setConsumer_market_price(data.getConsumer_market_price());
                        goodsBean.setMarketPrice(data.getMarketPrice());
                        goodsBean.setSaleNum(data.getSaleNum());
                        goodsBean.setCreateTime(now + "");
                        // A snapshot taken while logged out is stored with user id -1.
                        if (JuhaoApplication.userInfo != null) {
                            goodsBean.setUserId(JuhaoApplication.userInfo.getUserId());
                        } else {
                            goodsBean.setUserId(-1);
                        }
                        ((JuhaoApplication) getApplication()).getSession().getGoodsBeanDao().insertOrReplace(goodsBean);
                    }
                    //刷新商品图集
                    vp_gallery.getAdapter().notifyDataSetChanged();
                    // Counter resets to the first page; the total comes from the adapter's count,
                    // which includes the video page.
                    tv_gallery_position.setText("1");
                    tv_gallery_count.setText("/" + vp_gallery.getAdapter().getCount());
                    //商品活动图
                    if (!TextUtils.isEmpty(productDetailBean.getData().getActivityscroll())) {
                        // The activity banner and the countdown block appear only when
                        // activityscroll is set.
                        ImageLoaderUtil.displayImage(productDetailBean.getData().getActivityscroll(), iv_act);
                        actproduct_time.setVisibility(View.VISIBLE);
                    }
                    //商品金额
                    tv_shopPrize.setText(productDetailBean.getData().getShopPrice());
                    // Level "0" labels shopPrice as the discount price with retail newshopPrice
                    // below; level "1" labels it as wholesale, with marketPrice and newshopPrice
                    // below. An activity price then replaces the main price and label, and the
                    // second line lists shopPrice first.
                    if (level.equals("0")) {
                        tv_prize_str.setText("优惠价:");
                        tv_prices.setText("零售价: ¥" + productDetailBean.getData().getNewshopPrice() + "");
                    }
                    if (level.equals("1")) {
                        tv_prize_str.setText("批发价:");
                        tv_prices.setText("优惠价: ¥" + productDetailBean.getData().getMarketPrice() + "   零售价: ¥" + productDetailBean.getData().getNewshopPrice() + "");
                    }
                    if (!TextUtils.isEmpty(productDetailBean.getData().getActivityPrice())) {
                        tv_shopPrize.setText(productDetailBean.getData().getActivityPrice());
                        tv_prize_str.setText(productDetailBean.getData().getActivityPriceName() + ":");
                        if (level.equals("0")) {
                            tv_prices.setText("优惠价: ¥" + productDetailBean.getData().getShopPrice() + "   零售价: ¥" + productDetailBean.getData().getNewshopPrice() + "");
                        }
                        if (level.equals("1")) {
                            tv_prices.setText("批发价: ¥" + productDetailBean.getData().getShopPrice() + "   优惠价: ¥" + productDetailBean.getData().getMarketPrice() + "   零售价: ¥" + productDetailBean.getData().getNewshopPrice() + "");
                        }
                    }
                    tv_goodsName.setText(productDetailBean.getData().getGoodsName());
                    // An empty delivery string is shown as the in-stock wording.
                    tv_delivery.setText("交货期:" + (productDetailBean.getData().getDelivery().equals("") ? "现货" : productDetailBean.getData().getDelivery()));
                    tv_giftScore.setText("购买即可获得" + productDetailBean.getData().getGiftScore() + "积分");
                    // favGood takes the favorite id from the detail; 0 shows the unselected icons.
                    setCollect(productDetailBean.getData().getFavGood());
                    // Accreditation rows are appended to ll_accreds without clearing it, one per
                    // entry in the shop's accreds.
                    for (int i = 0; i < productDetailBean.getData().getShop().getAccreds().size(); i++) {
                        View view = View.inflate(ProductDetailActivity.this, R.layout.item_accreds, null);
                        ImageView iv_accredImg = (ImageView) view.findViewById(R.id.iv_accredImg);
                        TextView tv_accredName = (TextView) view.findViewById(R.id.tv_accredName);
                        ImageLoaderUtil.displayImage(productDetailBean.getData().getShop().getAccreds().get(i).getAccredImg(), iv_accredImg);
                        tv_accredName.setText(productDetailBean.getData().getShop().getAccreds().get(i).getAccredName());
                        ll_accreds.addView(view);
                    }
                    ImageLoaderUtil.displayRoundImage(productDetailBean.getData().getShop().getShopImg(), iv_shopImg);
                    tv_shopName.setText(productDetailBean.getData().getShop().getShopName());
                    tv_empiricalRange.setText("主营：" + productDetailBean.getData().getShop().getEmpiricalRange());
                    // Each score row goes through setScore, which maps 5, 4 and 0 to 3 onto three
                    // levels and colours.
                    setScore(tv_goodsScore, tv_goodsScore_level, productDetailBean.getData().getShop().getScores().getGoodsScore());
                    setScore(tv_serviceScore, tv_serviceScore_level, productDetailBean.getData().getShop().getScores().getServiceScore());
                    setScore(tv_timeScore, tv_timeScore_level, productDetailBean.getData().getShop().getScores().getTimeScore());
                    ((BaseAdapter) lv_attrs.getAdapter()).notifyDataSetChanged();
                    // Height is recomputed after the notify, so it reflects the newly loaded
                    // attribute rows.
                    UIUtils.initListViewHeight(lv_attrs);
                    // With an activity end date, a Timer runs timerTask at once and then every 500
                    // ms until onDestroy cancels it.
                    endTime = productDetailBean.getData().getActivityendDate();
                    if (!TextUtils.isEmpty(endTime)) {
                        timer = new Timer();
                        timer.schedule(timerTask, 0, 500);
                    }
                    // specList is rebuilt from the raw JSON rather than the bean. Each map holds
                    // itemId, itemName, itemImg, id, isDefault, productNo, marketPrice, specPrice,
                    // specStock and specSetNum as strings, and the same list is shared by both
                    // spec dialogs.
                    specList = new ArrayList<>();
                    JSONObject responseObject = new JSONObject(responseInfo.result);
                    // The raw status is checked again; -1 stops before spec parsing.
                    if (responseObject.getInt("status") == -1) {
                        return;
                    }
                    if (responseObject.getJSONObject("data").getInt("isSpec") == 1) {
                        // specKey ends as the last key of defaultSpec and selects the spec group
                        // in data.spec, e.g. a defaultSpec of {"5": "31"} makes specKey "5" and
                        // defaultSpec "31".
                        Iterator iterator = responseObject.getJSONObject("data").getJSONObject("defaultSpec").keys();
                        String specKey = "";
                        while (iterator.hasNext()) {
                            specKey = (String) iterator.next();
                        }
                        defaultSpec = responseObject.getJSONObject("data").getJSONObject("defaultSpec").getString(specKey);
                        // For each option in spec[specKey].list, the sale details are looked up in
                        // data.saleSpec under the option's itemId; any missing key throws
                        // JSONException out of the callback.
                        for (int i = 0; i < responseObject.getJSONObject("data").getJSONObject("spec").getJSONObject(specKey).getJSONArray("list").length(); i++) {
                            Map<String, String> specMap = new HashMap<>();
                            specMap.put("itemId", "" + responseObject.getJSONObject("data").getJSONObject("spec").getJSONObject(specKey).getJSONArray("list").getJSONObject(i).getString("itemId"));
                            specMap.put("itemName", "" + responseObject.getJSONObject("data").getJSONObject("spec").getJSONObject(specKey).getJSONArray("list").getJSONObject(i).getString("itemName"));
                            specMap.put("itemImg", "" + responseObject.getJSONObject("data").getJSONObject("spec").getJSONObject(specKey).getJSONArray("list").getJSONObject(i).getString("itemImg"));
                            specMap.put("id", "" + responseObject.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(specMap.get("itemId")).getString("id"));
                            specMap.put("isDefault", "" + responseObject.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(specMap.get("itemId")).getString("isDefault"));
                            specMap.put("productNo", "" + responseObject.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(specMap.get("itemId")).getString("productNo"));
                            specMap.put("marketPrice", "" + responseObject.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(specMap.get("itemId")).getString("marketPrice"));
                            specMap.put("specPrice", "" + responseObject.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(specMap.get("itemId")).getString("specPrice"));
                            specMap.put("specStock", "" + responseObject.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(specMap.get("itemId")).getString("specStock"));
                            // Level "0" buyers always get a set quantity of 1; other levels use
                            // the spec's specSetNum.
                            if (level.equals("0")) {
                                specMap.put("specSetNum", "1");
                            } else {
                                specMap.put("specSetNum", "" + responseObject.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(specMap.get("itemId")).getString("specSetNum"));
                            }
                            specList.add(specMap);
                        }
                        //排序
                        Collections.sort(specList, new Comparator<Map<String, String>>() {
                            // Orders options by numeric itemId, ascending, e.g. "3" before "12",
                            // where string order would put "12" first.
                            @Override
                            public int compare(Map<String, String> o1, Map<String, String> o2) {
                                int id = Integer.parseInt(o1.get("itemId")) - Integer.parseInt(o2.get("itemId"));
                                return id;
                            }
                        });
                        //规格默认值
                        for (Map<String, String> specItem : specList) {
                            // Preselects the default option's name, sale id and set quantity, with
                            // 0 read as 1, e.g. specSetNum "6" shows 6 pieces and "0" shows 1.
                            if (specItem.get("itemId").equals(defaultSpec)) {
                                tv_select_spec.setText(specItem.get("itemName") + ",");
                                id = specItem.get("id");
                                num = Integer.parseInt(specItem.get("specSetNum")) == 0 ? 1 : Integer.parseInt(specItem.get("specSetNum"));
                                tv_select_num.setText(num + "件");
                            }
                        }
                        //如果有活动价格
                        if (!TextUtils.isEmpty(productDetailBean.getData().getActivityPrice())) {
                            // During an activity only the default option is kept and its specPrice
                            // becomes the activity price; walking from the end keeps indexes valid
                            // while removing.
                            for (int i = specList.size() - 1; i >= 0; i--) {
                                if (specList.get(i).get("itemId").equals(defaultSpec)) {
                                    tv_select_spec.setText(specList.get(i).get("itemName") + ",");
                                    id = specList.get(i).get("id");
                                    specList.get(i).put("specPrice", productDetailBean.getData().getActivityPrice());
                                } else {
                                    specList.remove(specList.get(i));
                                }
                            }
                        }
                        // Both dialogs get the same specList; the spec group's name comes from
                        // spec[specKey].name.
                        productSpecDialog = new ProductSpecDialog(ProductDetailActivity.this, productDetailBean.getData().getGoodskey(), responseObject.getJSONObject("data").getJSONObject("spec").getJSONObject(specKey).getString("name"),
                                defaultSpec, specList, num, productDetailBean.getData().getDelivery(), onProductSpecDialogListener);
                        //点灯对话框
                        productSpecDialogForLight = new ProductSpecDialogForLight(ProductDetailActivity.this, responseObject.getJSONObject("data").getJSONObject("spec").getJSONObject(specKey).getString("name"),
                                defaultSpec, specList, onProductSpecDialogListenerForLight);
                    } else {
                        // Single-spec goods: the dialogs get the goods name, the activity price or
                        // else shopPrice, and the first gallery image; an empty gallery makes
                        // getString(0) throw.
                        tv_select_num.setText(num + "件");
                        productSpecDialog = new ProductSpecDialog(ProductDetailActivity.this, responseObject.getJSONObject("data").getString("goodsName"),
                                TextUtils.isEmpty(productDetailBean.getData().getActivityPrice()) ? responseObject.getJSONObject("data").getString("shopPrice") : productDetailBean.getData().getActivityPrice(), responseObject.getJSONObject("data").getJSONArray("gallery").getString(0), num, productDetailBean.getData().getDelivery(), onProductSpecDialogListener);
                        //点灯对话框
                        productSpecDialogForLight = new ProductSpecDialogForLight(ProductDetailActivity.this, responseObject.getJSONObject("data").getString("goodsName"),
                                TextUtils.isEmpty(productDetailBean.getData().getActivityPrice()) ? responseObject.getJSONObject("data").getString("shopPrice") : productDetailBean.getData().getActivityPrice(), responseObject.getJSONObject("data").getJSONArray("gallery").getString(0), onProductSpecDialogListenerForLight);
                        tv_select_spec.setText(responseObject.getJSONObject("data").getString("goodsName") + ",");
                    }
                    // These need shopId and goodskey from the detail, so they start only after it
                    // arrives.
                    getReward("" + productDetailBean.getData().getShopId());
                    getMoreProduct();
                    // Loads the HTML description only if none is loaded yet and no load is in
                    // flight.
                    if (goodsDetailBean == null && !getGoods_Detailing) {
                        getGoods_Detailing = true;
                        getGoods_Detail();
                    }
                }
            }
        });
    }

    private void getGoods_Detail() {
        // Wraps the description HTML in a minimal page, adds a width-limiting style to every img
        // tag and a reset stylesheet, then appends a new WebView showing it to ll_detailimg.
        ApiClient.getGoods_Detail(this, goodsId, new Network.OnNetNorkResultListener<GoodsDetailBean>() {
            @Override
            public void onNetworkResult(String msg, GoodsDetailBean bean, ResponseInfo<String> responseInfo) {
                goodsDetailBean = bean;
                getGoods_Detailing = false;
                String data = "<html><head></head><body>" + goodsDetailBean.getData().getGoodsDesc().replace("<img", "<img style=\"max-width:100%;height:auto;\"") + "</body><style>*,body,html,div,p,img{border:0;margin:0;padding:0;} </style></html>";
                WebView wb = new WebView(ProductDetailActivity.this);
                wb.loadDataWithBaseURL("about:blank", data, "text/html", "utf-8", "about:blank");
                wb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                ll_detailimg.addView(wb);
            }
        });
    }

    private void getCouponList() {
        // The first response builds the coupon dialog and preview chips; later responses, such as
        // the one after claiming a coupon, only refresh the existing dialog and return, so chips
        // are not duplicated.
        ApiClient.getCouponListByGoods(this, getToken(), goodsId + "", new Network.OnNetNorkResultListener<CouponListBean>() {
            @Override
            public void onNetworkResult(String msg, CouponListBean bean, ResponseInfo<String> responseInfo) {
                couponListBean = bean;
                //刷新
                if (productCouponDialog != null) {
                    productCouponDialog.notifyDataSetChanged(couponListBean);
                    return;
                }
                // With no coupon data the row is hidden and the dialog stays null, so a tap on
                // ll_coupon does nothing.
                if (couponListBean.getData() == null) {
                    ll_coupon.setVisibility(View.GONE);
                    return;
                }
                productCouponDialog = new ProductCouponDialog(ProductDetailActivity.this, couponListBean, onProductCouponDialogListener);
                for (int i = 0; i < couponListBean.getData().size(); i++) {
                    View view = View.inflate(ProductDetailActivity.this, R.layout.item_coupon, null);
                    TextView tv_coupon = (TextView) view.findViewById(R.id.tv_coupon);
                    tv_coupon.setText("满" + couponListBean.getData().get(i).getUseMoney() + "减" + couponListBean.getData().get(i).getCouponValue() + "劵");
                    ll_coupon_show.addView(view);
                    // Stops after index 1, e.g. five coupons show two chips; all five stay in the
                    // dialog.
                    if (i == 1) {//最多显示2个优惠券
                        break;
                    }
                }
            }
        });
    }

    private ProductCouponDialog.OnProductCouponDialogListener onProductCouponDialogListener = new ProductCouponDialog.OnProductCouponDialogListener() {
        @Override
        public void onSelect(int position) {
            // Claims only coupons not yet received; tapping a received one does nothing.
            if (!couponListBean.getData().get(position).getIsReceive()) {
                receiveCoupon("" + couponListBean.getData().get(position).getCouponId());
            }
        }
    };

    private void receiveCoupon(String couponId) {
        ApiClient.ReceiveCoupon(this, getToken(), couponId, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String msg, Bean bean, ResponseInfo<String> responseInfo) {
                // Status 1 fetches the coupons again, which refreshes the dialog through the early
                // return in getCouponList; -1 shows the server message.
                if (bean.getStatus() == 1) {
                    getCouponList();
                }
                if (bean.getStatus() == -1) {
                    MyToast.show(ProductDetailActivity.this, bean.getMsg());
                }
            }
        });
    }

    private void getReward(String shopId) {
        ApiClient.getReward(this, "" + goodsId, shopId, new Network.OnNetNorkResultListener<RewardBean>() {
            @Override
            public void onNetworkResult(String msg, RewardBean bean, ResponseInfo<String> responseInfo) {
                rewardBean = bean;
                // No reward data hides the row; otherwise one threshold-and-reduction chip per
                // order tier is added to the flow layout.
                if (rewardBean.getData() == null) {
                    ll_reward.setVisibility(View.GONE);
                    return;
                }
                for (int i = 0; i < rewardBean.getData().getOrderlist().size(); i++) {
                    View view = View.inflate(ProductDetailActivity.this, R.layout.item_reward, null);
                    TextView tv_reward = (TextView) view.findViewById(R.id.tv_reward);
                    tv_reward.setText("满" + rewardBean.getData().getOrderlist().get(i).getOrderMoney() + "减" + rewardBean.getData().getOrderlist().get(i).getReduce());
                    fl_reward_show.addView(view);
                }
            }
        });
    }

    private void getAddressList() {
        ApiClient.getAddressList(this, getToken(), new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String msg, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                // Parses the raw response with Gson into AddressBean instead of using the bean
                // argument.
                addressBean = new Gson().fromJson(responseInfo.result, AddressBean.class);
                // A null list returns before the dialog is built, so ll_adress taps do nothing.
                if (addressBean.getData().getList() == null) {
                    return;
                }
                // The first address with isDefault 1 becomes the selection; with none, addressId
                // keeps its previous value.
                for (AddressBean.AddressList list : addressBean.getData().getList()) {
                    if (list.getIsDefault() == 1) {
                        addressId = list.getAddressId();
                        tv_select_adress.setText(list.getAreaName() + list.getUserAddress());
                        break;
                    }
                }
                // The first load builds the dialog; a later load, such as the one from
                // onActivityResult after an address is added, updates its list and opens it.
                if (productAdressDialog == null) {
                    productAdressDialog = new ProductAdressDialog(ProductDetailActivity.this, addressBean.getData().getList(), onProductAdressDialogListener);
                } else {
                    productAdressDialog.notifyDataSetChanged(addressBean.getData().getList());
                    productAdressDialog.show();
                }
            }
        });
    }

    private ProductAdressDialog.OnProductAdressDialogListener onProductAdressDialogListener = new ProductAdressDialog.OnProductAdressDialogListener() {

        @Override
        public void onSelectChanged(int position) {
            // The chosen addressId is what buy and presale pass to settlement.
            addressId = addressBean.getData().getList().get(position).getAddressId();
            tv_select_adress.setText(addressBean.getData().getList().get(position).getAreaName() + addressBean.getData().getList().get(position).getUserAddress());
        }

        @Override
        public void onAdd() {
            UIHelper.showAddAdress(ProductDetailActivity.this);
        }
    };

    private void getBuyerShow() {
        // Fetches page 1 of buyer shows; the section stays hidden when that page is empty.
        ApiClient.getBuyerShow(this, MyShare.get(this).getString("token"), 1, goodsId, new Network.OnNetNorkResultListener<BuyerShowBean>() {
            @Override
            public void onNetworkResult(String msg, BuyerShowBean bean, ResponseInfo responseInfo) throws JSONException {
                buyerShowBean = bean;
                if (buyerShowBean.getData().getData().size() > 0) {
                    layout_product_buyershow.setVisibility(View.VISIBLE);
                    // The header count is the size of the fetched page, while the list itself
                    // shows at most two entries.
                    tv_buyershownum.setText("买家秀(" + buyerShowBean.getData().getData().size() + ")");
                    ((BaseAdapter) lv_buyershow.getAdapter()).notifyDataSetChanged();
                    UIUtils.initListViewHeight(lv_buyershow);
                }
            }
        });
    }

    /**
     * Maps a 0 to 5 score to a level word and colour: 5 is high in red, 4 medium, 0 to 3 low in
     * green. Values outside 0 to 5 only set the number and keep the previous colour.
     */
    private void setScore(TextView tv_score, TextView tv_level, int goodsScore) {
        tv_score.setText(goodsScore + "");
        switch (goodsScore) {
            case 5:
                tv_level.setText("高");
                int c = getResources().getColor(R.color.level_red);
                tv_score.setTextColor(c);
                tv_level.setTextColor(c);
                break;
            case 4:
                tv_level.setText("平");
                int d = getResources().getColor(R.color.text_black2);
                tv_score.setTextColor(d);
                tv_level.setTextColor(d);
                break;
            case 3:
            case 2:
            case 1:
            case 0:
                tv_level.setText("低");
                int e = getResources().getColor(R.color.level_green);
                tv_score.setTextColor(e);
                tv_level.setTextColor(e);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dialog entries do nothing until a network callback has built their dialog.
        switch (v.getId()) {
            case R.id.fiv_shop:
                if (shopListDialog == null) {
                    shopListDialog = new ShopListDialog(this);
                }
                shopListDialog.show();
                break;
            case R.id.ll_bs:
            case R.id.tv_bs:
                UIHelper.showBuyerShow(this, goodsId);
                break;
            case R.id.ll_coupon:
                if (productCouponDialog != null) {
                    productCouponDialog.show();
                }
                break;
            case R.id.ll_adress:
                if (productAdressDialog != null) {
                    productAdressDialog.show();
                }
                break;
            case R.id.ll_pd:
                if (productSpecDialogForLight != null) {
                    productSpecDialogForLight.show();
                }
                break;
            // Add-to-cart, buy and the spec row all open the same spec dialog; its own buttons
            // then call addToCart, buy or presale.
            case R.id.tv_addcart:
            case R.id.tv_buy:
            case R.id.ll_spec:
                if (productSpecDialog != null) {
                    productSpecDialog.show();
                }
                break;
            case R.id.ll_service:
                if (productDetailBean != null && productDetailBean.getData() != null)
                    UIHelper.showShopServices(this, productDetailBean.getData().getShop());
                break;
            case R.id.tv_shoppro:
            case R.id.ll_shop:
            case R.id.tv_shop:
                if (productDetailBean != null && productDetailBean.getData() != null)
                    UIHelper.showShop(this, productDetailBean.getData().getShopId() + "");
                break;
            case R.id.ll_vip:
                Intent intent = new Intent(this, VipWebViewActivity.class);
                intent.putExtra(Constance.url, "http://www.shop.example//vip");
                startActivity(intent);
                break;
            case R.id.rl_cart:
                // Ends the analytics page before jumping to the main screen's cart tab; the try
                // covers a detail that never loaded.
                try {
                    if (productDetailBean.getStatus() != -1) {
                        MobclickAgent.onPageEnd(productDetailBean.getData().getGoodsName());
                    }
                } catch (Exception e) {
                    Log.d("omsdebug", "onPause: " + e);
                }
                MobclickAgent.onPause(this);
                backToMain(Main.Cart);
                break;
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.rl_collect:
                collect();
                break;
            case R.id.rl_share:
                share();
                break;
        }
    }

    private void share() {
        // Needs a loaded, non-error product. Sharing takes two requests, config info for the
        // poster parts and then a QR code; the loading indicator stays up until the QR callback or
        // a config failure.
        if (productDetailBean == null || productDetailBean.getData() == null || productDetailBean.getStatus() == -1) {
            return;
        }
        LoadingProgress.show(this);
        ApiClient.getConfinfo(this, MyShare.get(this).getString("token"), new Network.OnNetNorkResultListener<ConfInfoBean>() {
            @Override
            public void onNetworkResult(String msg, ConfInfoBean bean, ResponseInfo<String> res) throws JSONException {
                if (bean.getStatus() != 1) {
                    LoadingProgress.cancel();
                    MyToast.show(ProductDetailActivity.this, bean.getMsg());
                    return;
                }
                // Poster fields for ProductShareDialog; "id" is the agent shop id that the QR
                // request also uses.
                Map<String, String> data = new HashMap<>();
                data.put("goodsPosterBg", bean.getData().getGoodsPosterBg());
                data.put("goodsLogo", productDetailBean.getData().getGoodsImg());
                data.put("shopLogo", bean.getData().getShopLogo());
                data.put("goodsName", productDetailBean.getData().getGoodsName());
                data.put("marketPrice", productDetailBean.getData().getMarketPrice());
                data.put("id", bean.getData().getAgentShop().getId() + "");
                data.put("name", bean.getData().getAgentShop().getName());
                data.put("userLogo", bean.getData().getUserLogo());
                getWeAppShareQrCode(data);
            }
        });
    }

    private void getWeAppShareQrCode(Map<String, String> data) {
        String aid = data.get("id");
        ApiClient.getWeAppShareQrCode(this, goodsId + "", aid, "pages/goods-detail/goods-detail", new Network.OnNetNorkResultListener<DataBean>() {
            @Override
            public void onNetworkResult(String msg, DataBean bean, ResponseInfo<String> res) throws JSONException {
                // Adds the QR code to the poster fields. The dialog is built only on the first
                // share, so later shares show the dialog built with the first share's map.
                data.put("code", bean.getData());
                if (productShareDialog == null) {
                    productShareDialog = new ProductShareDialog(ProductDetailActivity.this, ProductShareDialog.ShareStyle.WithSave, data, onShareClickListener);
                }
                productShareDialog.show();
                LoadingProgress.cancel();
            }
        });
    }

    private void collect() {
        // favGood is read before either request goes out, so each tap sends just one of the two: 0
        // adds a favorite and stores the returned FId, any other value cancels that favorite id
        // and resets it to 0.
        if (favGood == 0) {
            ApiClient.addFavorites(this, MyShare.get(this).getString("token"), "0", goodsId + "", new Network.OnNetNorkResultListener<FavBean>() {
                @Override
                public void onNetworkResult(String msg, FavBean bean, ResponseInfo<String> res) throws JSONException {
                    if (bean.getStatus() == 1) {
                        setCollect(Integer.parseInt(bean.getData().getFId()));
                    }
                }
            });
        }
        if (favGood != 0) {
            ApiClient.cancelFavorites(this, MyShare.get(this).getString("token"), "0", favGood + "", new Network.OnNetNorkResultListener<Bean>() {
                @Override
                public void onNetworkResult(String msg, Bean bean, ResponseInfo<String> res) throws JSONException {
                    if (bean.getStatus() == 1) {
                        setCollect(0);
                    }
                }
            });
        }
    }

    /**
     * Stores the favorite id and picks the icon pair: 0 unselected, anything else selected.
     */
    private void setCollect(int i) {
        favGood = i;
        if (i == 0) {
            iv_collect_font.setImageResource(R.mipmap.icon_collect);
            iv_collect_back.setImageResource(R.mipmap.img_sc);
        }
        if ((i != 0)) {
            iv_collect_font.setImageResource(R.mipmap.icon_sc_sel);
            iv_collect_back.setImageResource(R.mipmap.icon_nav_sc_sel);
        }
    }

    private void addToCart(String id, int num) {
        String token = MyShare.get(this).getString("token");
        // Without a token the login screen opens and nothing is sent.
        if (TextUtils.isEmpty(token)) {
            UIHelper.showLogin(this);
            return;
        }
        ApiClient.addToCart(this, token, "" + goodsId, id, "" + num, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String msg, Bean bean, ResponseInfo<String> res) throws JSONException {
                try {
                    JSONObject jsonObject = new JSONObject(res.result);
                    // Status -999 opens login and -1 shows the message; any other status reads
                    // data.carts into cartCount, with a toast for status 1.
                    if (jsonObject.getInt("status") == -999) {
                        //跳转登录页面
                        UIHelper.showLogin(ProductDetailActivity.this);
                    } else if (jsonObject.getInt("status") == -1) {
                        MyToast.show(ProductDetailActivity.this, jsonObject.getString("msg"));
                    } else {
                        if (jsonObject.getInt("status") == 1) {
                            MyToast.show(ProductDetailActivity.this, jsonObject.getString("msg"));
                        }
                        cartCount = jsonObject.getJSONObject("data").getInt("carts");
                        // onResume is called directly to redraw the cart badge from cartCount; it
                        // also restarts the analytics page and session.
                        onResume();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void buy(String id, int num) {
        String token = MyShare.get(this).getString("token");
        if (TextUtils.isEmpty(token)) {
            UIHelper.showLogin(this);
            return;
        }
        ApiClient.buy(this, token, "" + goodsId, id, "" + num, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String msg, Bean bean, ResponseInfo<String> res) throws JSONException {
                JSONObject jsonObject = new JSONObject(res.result);
                // Any status other than 1 shows the message; success opens checkout with the
                // current addressId.
                if (jsonObject.getInt("status") != 1) {
                    MyToast.show(ProductDetailActivity.this, jsonObject.getString("msg"));
                } else {
                    Intent intent = new Intent(ProductDetailActivity.this, SettleCartActivity.class);
                    intent.putExtra("addressId", addressId);
                    startActivity(intent);
                }
            }
        });
    }

    private void presale(String presaleId) {
        // Sends the dialog's presale id with the current sale-spec id; success opens presale
        // settlement with the current addressId.
        ApiClient.addPresale(this, getToken(), presaleId, id + "", new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String msg, Bean bean, ResponseInfo<String> res) throws JSONException {
                JSONObject jsonObject = new JSONObject(res.result);
                if (jsonObject.getInt("status") != 1) {
                    MyToast.show(ProductDetailActivity.this, jsonObject.getString("msg"));
                } else {
                    UIHelper.showPresaleSettle(ProductDetailActivity.this, addressId);
                }
            }
        });
    }

    private void getMoreProduct() {
        // A placeholder bean is stored before the request so that a call made in the meantime
        // skips; the callback replaces it with the response.
        if (productDetailBean != null && moreProductBean == null) {
            moreProductBean = new MoreProductBean();
            ApiClient.getMoreProduct(this, MyShare.get(this).getString("token"), goodsId + "", productDetailBean.getData().getGoodskey(),
                    new Network.OnNetNorkResultListener<MoreProductBean>() {
                        @Override
                        public void onNetworkResult(String msg, MoreProductBean bean, ResponseInfo<String> res) throws JSONException {
                            moreProductBean = bean;
                            if (moreProductBean.getData() != null) {
                                int start = list_product.size();
                                for (MoreProductBean.Data data : moreProductBean.getData()) {
                                    // The current product is dropped from its own related list.
                                    if (data.getGoodsId() == goodsId) {
                                        continue;
                                    }
                                    list_product.add(data);
                                }
                                ((SimpleItemAnimator) rv_product.getItemAnimator()).setSupportsChangeAnimations(false);
                                // The inserted range runs from the old size to the new size, e.g.
                                // start 0 and count 6 for six new items.
                                rv_product.getAdapter().notifyItemRangeInserted(start, list_product.size() - start);
                                rv_product.getAdapter().notifyItemRangeChanged(0, rv_product.getAdapter().getItemCount());
                            }
                            // Falls back to the detail's like list and retitles the section when
                            // the response has no data or held only this product, e.g. a response
                            // with just the current goods leaves the list empty and the likes are
                            // shown instead.
                            if (moreProductBean.getData() == null || (moreProductBean.getData() != null && list_product.size() == 0)) {
                                tv_more.setText("更多同款");
                                int start = list_product.size();
                                for (ProductDetailBean.Data.Like data : productDetailBean.getData().getLike()) {
                                    list_product.add(data);
                                }
                                ((SimpleItemAnimator) rv_product.getItemAnimator()).setSupportsChangeAnimations(false);
                                rv_product.getAdapter().notifyItemRangeInserted(start, list_product.size() - start);
                                rv_product.getAdapter().notifyItemRangeChanged(0, rv_product.getAdapter().getItemCount());
                            }
                        }
                    });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the activity pauses the video and brings back its cover and the counter.
        if (superPlayer != null) {
            superPlayer.pause();
            rl_video.setVisibility(View.VISIBLE);
            ll_gallery_count.setVisibility(View.VISIBLE);
        }
        // productDetailBean or its data is null when the detail never arrived; the try keeps
        // onPause from throwing.
        try {
            if (productDetailBean.getStatus() != -1) {
                MobclickAgent.onPageEnd(productDetailBean.getData().getGoodsName());
            }
        } catch (Exception e) {
            Log.d("omsdebug", "onPause: " + e);
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tv_cart_num.setText("" + cartCount);
        // The badge is hidden at zero.
        tv_cart_num.setVisibility(cartCount == 0 ? View.GONE : View.VISIBLE);
        if (productDetailBean != null) {
            MobclickAgent.onPageStart(productDetailBean.getData().getGoodsName());
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result 1 reloads addresses, which also reopens the address dialog
        // once it exists.
        if (requestCode == 1 && resultCode == 1) {
            getAddressList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown Timer stops timerTask from posting updates after the views are
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        if (productSpecDialog != null) {
            productSpecDialog.cancel();
        }
        if (productCouponDialog != null) {
            productCouponDialog.cancel();
        }
        if (productAdressDialog != null) {
            productAdressDialog.cancel();
        }
        if (productShareDialog != null) {
            productShareDialog.cancel();
        }
        if (superPlayer != null) {
            superPlayer.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first, e.g. to leave full screen; if it consumes it the
        // page stays open.
        if (superPlayer != null) {
            if (superPlayer.onBackPressed()) {
                return;
            }
        }
        // A deep-link launch opens MainActivity before this page closes, so back lands on the main
        // screen.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }

    /**
     * 活动倒计时
     */
    private Timer timer;


    /**
     * 规格对话框数据（多规格）
     */
    List<Map<String, String>> specList = new ArrayList<>();
    /**
     * 规格对话框回调
     */
    private ProductSpecDialog.OnProductSpecDialogListener onProductSpecDialogListener = new ProductSpecDialog.OnProductSpecDialogListener() {
        // id here is an itemId. The matching option updates the spec label and the delivery text,
        // the no-stock wording when specStock is "0". It also sets the activity's sale-spec id,
        // reached through ProductDetailActivity.this because the parameter shadows it.
        @Override
        public void onSelectChange(String id) {
            for (Map map : specList) {
                if (map.get("itemId").equals(id)) {
                    tv_select_spec.setText(map.get("itemName") + ",");
                    tv_delivery.setText(map.get("specStock").equals("0") ? "暂无现货" : "交货期:" + (TextUtils.isEmpty(productDetailBean.getData().getDelivery()) ? "现货" : productDetailBean.getData().getDelivery()));
                    ProductDetailActivity.this.id = (String) map.get("id");
                }
            }
        }

        @Override
        public void onNumChange(int newNum) {
            // Keeps the quantity used by addToCart and buy in step with the dialog.
            num = newNum;
            tv_select_num.setText(num + "件");
        }

        //添加到购物车
        @Override
        public void onButtonClick_AddCart() {
            // Uses the activity's current sale-spec id and quantity.
            addToCart(id, num);
            productSpecDialog.dismiss();
        }

        //购买
        @Override
        public void onButtonClick_Buy() {
            buy(id, num);
            productSpecDialog.dismiss();
        }

        //预定到手
        @Override
        public void onButtonClick_Presale(String id) {
            // The id argument is the presale id from the dialog, not the spec id.
            presale(id);
        }
    };

    /**
     * 点灯对话框回调
     */
    private ProductSpecDialogForLight.OnProductSpecDialogListenerForLight onProductSpecDialogListenerForLight = new ProductSpecDialogForLight.OnProductSpecDialogListenerForLight() {

        @Override
        public void onLight(String id) {
            // An empty id means single-spec goods: the preview uses the goods image and market
            // price without spec fields. Otherwise the matching option's fields are copied, with
            // "_thumb" removed from its image path.
            productLightBean = new ProductLightBean();
            if (id.equals("")) {
                productLightBean.setItemName("");
                productLightBean.setItemImg("http://media.shop.example/" + productDetailBean.getData().getGoodsImg());
                productLightBean.setMarketPrice(productDetailBean.getData().getMarketPrice());
            } else {
                for (Map map : specList) {
                    if (map.get("itemId").equals(id)) {
                        productLightBean.setId((String) map.get("id"));
                        productLightBean.setItemId((String) map.get("itemId"));
                        productLightBean.setItemName((String) map.get("itemName"));
                        productLightBean.setItemImg("http://media.shop.example/" + ((String) map.get("itemImg")).replace("_thumb", ""));
                        productLightBean.setMarketPrice((String) map.get("marketPrice"));
                        productLightBean.setSpecPrice((String) map.get("specPrice"));
                        productLightBean.setProductNo((String) map.get("productNo"));
                    }
                }
            }
            productLightBean.setGoodsId(goodsId + "");
            productLightBean.setGoodsName(productDetailBean.getData().getGoodsName());
            productLightBean.setGoodsImg(productDetailBean.getData().getGoodsImg());
            productLightBean.setShopId(productDetailBean.getData().getShop().getShopId() + "");
            productLightBean.setShopImg(productDetailBean.getData().getShop().getShopImg());
            productLightBean.setShopName(productDetailBean.getData().getShop().getShopName());
            productLightBean.setShopTel(productDetailBean.getData().getShop().getShopTel());
            productLightBean.setShopAddress(productDetailBean.getData().getShop().getShopAddress());
            Intent intent = new Intent(ProductDetailActivity.this, DiyActivity.class);
            // Appends to the static DemoApplication.mSelectProducts list before starting
            // DiyActivity; each tap adds another entry.
            DemoApplication.mSelectProducts.add(productLightBean);
            startActivity(intent);
        }
    };

    /**
     * 分享对话框回调
     */
    private ProductShareDialog.onShareClickListener onShareClickListener = new ProductShareDialog.onShareClickListener() {
        @Override
        public void onClick(int position, Bitmap bitmap) {
            // Positions 0 and 1 pass the poster bitmap to ShareUtil.shareWxPic and sharePyqPic, 2
            // caches it to a file for shareQQLocalpic, and 3 saves it; a null bitmap does nothing.
            switch (position) {
                case 0:
                    if (bitmap != null) {
                        ShareUtil.shareWxPic(ProductDetailActivity.this, "", bitmap);
                    }
                    break;
                case 1:
                    if (bitmap != null) {
                        ShareUtil.sharePyqPic(ProductDetailActivity.this, "", bitmap);
                    }
                    break;
                case 2:
                    if (bitmap != null) {
                        ShareUtil.shareQQLocalpic(ProductDetailActivity.this, ImageUtil.saveBitmapCache(bitmap), getResources().getString(R.string.app_name));
                    }
                    break;
                case 3:
                    if (bitmap != null) {
                        ImageUtil.saveBitmap(ProductDetailActivity.this, bitmap);
                    }
                    break;
            }
        }

    };

    /**
     * 活动倒计时任务
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // The Timer runs on a background thread, so the view updates are posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    String[] i = getRealtime();
                    tv_time_d.setText(i[0]);
                    tv_time_h.setText(i[1]);
                    tv_time_m.setText(i[2]);
                    tv_time_s.setText(i[3]);
                }
            });
        }
    };

    // 获取距活动结束的剩余天、时、分、秒
    private String[] getRealtime() {
        // endTime must match yyyy-MM-dd HH:mm:ss in the device's time zone; a parse failure yields
        // all zeros.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d;
        try {
            d = df.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return new String[]{"0", "0", "0", "0"};
        }
        // Splits the remaining milliseconds into whole days, hours, minutes and seconds, e.g.
        // 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second. After the end time the
        // difference is negative and the parts come out zero or negative.
        long l = d.getTime() - System.currentTimeMillis();
        long day = l / (24 * 60 * 60 * 1000);
        long hour = (l / (60 * 60 * 1000) - day * 24);
        long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long s = (l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        return new String[]{String.valueOf(day), String.valueOf(hour), String.valueOf(min), String.valueOf(s)};
    }
}
