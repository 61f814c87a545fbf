/*
 * Shows the detail page of a presale product. initView wires the views and builds adapters that
 * return nothing until their beans arrive. initData then starts four independent requests. The
 * product-detail callback fills the page, parses the raw spec JSON to pick the default spec, and
 * chains the presale-price, reward, more-product and description requests. Fields such as id, num,
 * addressId, specList and defaultSpec are shared state: callbacks and dialog listeners write them,
 * and buy reads them. The gallery's video view moves between its pager page and the full_screen
 * overlay, remembering its old parent and index so it can go back.
 */
package bc.juhao2020.com.ui.activity.productdetail;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import bc.juhao2020.com.bean.GoodsDetailBean;
import bc.juhao2020.com.bean.MoreProductBean;
import bc.juhao2020.com.bean.PresaleDetailBean;
import bc.juhao2020.com.bean.ProductDetailBean;
import bc.juhao2020.com.bean.RewardBean;
import bc.juhao2020.com.bean.UserIndexBean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.dialog.PresaleSpecDialog;
import bc.juhao2020.com.dialog.ProductAdressDialog;
import bc.juhao2020.com.dialog.ProductCouponDialog;
import bc.juhao2020.com.dialog.ProductShareDialog;
import bc.juhao2020.com.dialog.ProductSpecDialogForLight;
import bc.juhao2020.com.dialog.ShopListDialog;
import bc.juhao2020.com.listener.OnRecyclerItemClickListener;
import bc.juhao2020.com.ui.activity.MainActivity;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Most content fields stay null until their network callback runs. Because of that, every adapter
 * and most click branches check for null before they read a bean.
 */
public class PresaleDetailActivity extends BaseActivity implements View.OnClickListener {
    private StatusBarHeightView iv_bg_head;
    private RelativeLayout rl_head;
    private RelativeLayout rl_back, rl_collect, rl_share;
    private ImageView iv_back_font, iv_back_back, iv_collect_font, iv_collect_back, iv_share_font, iv_share_back;
    private TabLayout tl_main;
    private AppBarLayout appbar;
    private NestedScrollView nsv;
    private ViewPager vp_gallery;

    /**
     * Guards the rich-description request. It is set to true just before getGoods_Detail starts
     * and reset in that request's callback, so a repeated product-detail callback does not start a
     * second request while one is still running.
     */
    private Boolean getGoods_Detailing = false;

    /**
     * Once this is non-null, getProductDetail no longer asks for the description, so the WebView
     * is added at most once per successful load.
     */
    private GoodsDetailBean goodsDetailBean;

    /**
     * Spec id sent to addPresale. initData sets it to the goodsId string. The spec parse replaces
     * it with the default item's saleSpec "id", and onSelectChange can change it again.
     */
    private String id = "0";
    /**
     * Purchase quantity. It is seeded from the default spec's specSetNum (0 becomes 1) and updated
     * by the presale dialog's onNumChange.
     */
    private int num = 1;

    /**
     * 0 means the product is not favorited. Any other value is the favorite record id that
     * cancelFavorites needs, so it must come from the server, through setCollect.
     */
    private int favGood = 0;
    private TextView tv_prize_str;
    private TextView tv_shopPrize, tv_prices;
    private TextView tv_goodsName, tv_delivery;
    private TextView tv_giftScore;

    private LinearLayout ll_vip, ll_accreds;

    private ImageView iv_shopImg;
    private TextView tv_shopName, tv_empiricalRange;
    private TextView tv_goodsScore, tv_serviceScore, tv_timeScore;
    private TextView tv_goodsScore_level, tv_serviceScore_level, tv_timeScore_level;

    private LinearLayout ll_coupon, ll_coupon_show;
    private LinearLayout ll_reward, ll_detailimg;

    private LinearLayout ll_gallery_count;
    private TextView tv_gallery_position, tv_gallery_count;

    private FlowLayout fl_reward_show;

    private LinearLayout ll_spec, ll_pd, ll_adress;
    private TextView tv_select_num, tv_select_spec, tv_select_adress;
    private TextView tv_shop, tv_shoppro, tv_buy;

    private FontIconView fiv_shop;

    private ListView lv_attrs;

    private LinearLayout ll_service, ll_shop;

    private RecyclerView rv_product;

    private TextView tv_more, tv_cart_num;

    private RelativeLayout rl_cart;

    /**
     * Each dialog is created only after its data has loaded. onClick checks every one of them for
     * null, so tapping a row before its data arrives does nothing.
     */
    ProductCouponDialog productCouponDialog;
    ShopListDialog shopListDialog;
    ProductAdressDialog productAdressDialog;
    PresaleSpecDialog presaleSpecDialog;
    ProductShareDialog productShareDialog;
    ProductSpecDialogForLight productSpecDialogForLight;

    private CouponListBean couponListBean;
    private ProductDetailBean productDetailBean;
    private AddressBean addressBean;
    private RewardBean rewardBean;
    private MoreProductBean moreProductBean;
    private BuyerShowBean buyerShowBean;
    private PresaleDetailBean presaleDetailBean;
    /**
     * Rebuilt on every onLight call and appended to the shared DemoApplication.mSelectProducts
     * list before DiyActivity starts.
     */
    private ProductLightBean productLightBean;

    private RelativeLayout full_screen;
    private LinearLayout ll_bs;
    private TextView tv_bs;

    /**
     * The container the video player sat in before it went full screen. Together with spChildindex
     * it lets portrait mode put the player back in the same slot.
     */
    private ViewGroup parent;

    private View layout_product_buyershow;
    private TextView tv_buyershownum;
    private ListView lv_buyershow;

    /**
     * Child index of the player inside parent, saved when the player goes full screen and used
     * when it is reinserted.
     */
    private int spChildindex = 0;

    @Override
    protected void initView() {
        // The layout has to be set before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.presaledetail);

        iv_bg_head = findViewById(R.id.iv_bg_head);
        rl_head = findViewById(R.id.rl_head);
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_collect = findViewById(R.id.rl_collect);
        rl_collect.setOnClickListener(this);
        rl_share = findViewById(R.id.rl_share);
        rl_share.setOnClickListener(this);
        iv_back_font = findViewById(R.id.iv_back_font);
        iv_back_back = findViewById(R.id.iv_back_back);
        iv_collect_font = findViewById(R.id.iv_collect_font);
        iv_collect_back = findViewById(R.id.iv_collect_back);
        iv_share_font = findViewById(R.id.iv_share_font);
        iv_share_back = findViewById(R.id.iv_share_back);

        tv_prize_str = findViewById(R.id.tv_prize_str);
        tv_shopPrize = findViewById(R.id.tv_shopPrice);
        tv_prices = findViewById(R.id.tv_prices);
        tv_goodsName = findViewById(R.id.tv_goodsName);
        tv_delivery = findViewById(R.id.tv_delivery);
        ll_accreds = findViewById(R.id.ll_accreds);

        ll_vip = findViewById(R.id.ll_vip);
        ll_vip.setOnClickListener(this);

        iv_shopImg = findViewById(R.id.iv_shopImg);
        tv_shopName = findViewById(R.id.tv_shopName);
        tv_empiricalRange = findViewById(R.id.tv_empiricalRange);
        tv_goodsScore = findViewById(R.id.tv_goodsScore);
        tv_goodsScore_level = findViewById(R.id.tv_goodsScore_level);
        tv_serviceScore = findViewById(R.id.tv_serviceScore);
        tv_serviceScore_level = findViewById(R.id.tv_serviceScore_level);
        tv_timeScore = findViewById(R.id.tv_timeScore);
        tv_timeScore_level = findViewById(R.id.tv_timeScore_level);

        ll_coupon = findViewById(R.id.ll_coupon);
        ll_coupon.setOnClickListener(this);
        ll_coupon_show = findViewById(R.id.ll_coupon_show);

        ll_reward = findViewById(R.id.ll_reward);
        fl_reward_show = findViewById(R.id.fl_reward_show);

        ll_detailimg = findViewById(R.id.ll_detailimg);

        ll_spec = findViewById(R.id.ll_spec);
        ll_spec.setOnClickListener(this);

        ll_adress = findViewById(R.id.ll_adress);
        ll_adress.setOnClickListener(this);

        ll_pd = findViewById(R.id.ll_pd);
        ll_pd.setOnClickListener(this);

        tv_select_adress = findViewById(R.id.tv_select_adress);
        tv_select_spec = findViewById(R.id.tv_select_spec);
        tv_select_num = findViewById(R.id.tv_select_num);

        tv_shoppro = findViewById(R.id.tv_shoppro);
        tv_shoppro.setOnClickListener(this);

        tv_shop = findViewById(R.id.tv_shop);
        tv_shop.setOnClickListener(this);

        tv_buy = findViewById(R.id.tv_buy);
        tv_buy.setOnClickListener(this);

        tv_giftScore = findViewById(R.id.tv_giftScore);
        tv_cart_num = findViewById(R.id.tv_cart_num);

        tv_more = findViewById(R.id.tv_more);

        ll_service = findViewById(R.id.ll_service);
        ll_service.setOnClickListener(this);
        ll_shop = findViewById(R.id.ll_shop);
        ll_shop.setOnClickListener(this);

        rl_cart = findViewById(R.id.rl_cart);
        rl_cart.setOnClickListener(this);

        tl_main = findViewById(R.id.tl_main);
        nsv = findViewById(R.id.nsv);
        appbar = findViewById(R.id.appbar);

        ll_gallery_count = findViewById(R.id.ll_gallery_count);
        tv_gallery_position = findViewById(R.id.tv_gallery_position);
        tv_gallery_count = findViewById(R.id.tv_gallery_count);

        tv_buyershownum = findViewById(R.id.tv_buyershownum);
        ll_bs = findViewById(R.id.ll_bs);
        tv_bs = findViewById(R.id.tv_bs);
        // A method reference to this activity's onClick, which works the same as passing this.
        ll_bs.setOnClickListener(this::onClick);
        tv_bs.setOnClickListener(this::onClick);

        layout_product_buyershow = findViewById(R.id.layout_product_buyershow);

        fiv_shop = findViewById(R.id.fiv_shop);
        fiv_shop.setOnClickListener(this::onClick);

        // initHead installs listeners that read vp_gallery, lv_attrs and rv_product, and the later
        // init calls assign those fields. This works because the listeners only fire on layout and
        // scroll, after initView has returned.
        initHead();
        initGallery();
        initBuyerShow();
        initParameter();
        initProductList();
    }

    private void initHead() {
        // Unselected tabs use text_black1 and the selected tab uses black. The indicator is 1dp
        // converted to pixels, so at density 3 it is 3px tall.
        tl_main.setTabTextColors(ContextCompat.getColor(this, R.color.text_black1), ContextCompat.getColor(this, R.color.black));
        tl_main.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.orange));
        tl_main.setSelectedTabIndicatorHeight((int) (1 * getResources().getDisplayMetrics().density));
        tl_main.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The scroll listener selects tabs itself and sets IsSlide around those calls.
                // This return stops a selection caused by scrolling from triggering another smooth
                // scroll, which would loop the two listeners.
                if (IsSlide) {
                    return;
                }
                if (tab.getPosition() == 0) {//详情
                    // The detail tab expands the app bar and scrolls the content back to the top.
                    appbar.setExpanded(true, true);
                    nsv.smoothScrollTo(0, 0);
                }
                if (tab.getPosition() == 1) {//参数
                    appbar.setExpanded(false, true);
                    // The target is the attribute list's y minus the header height, so the list
                    // lands just under the pinned header. The app bar collapses first so it does
                    // not cover the section.
                    nsv.smoothScrollTo((int) lv_attrs.getX(), (int) lv_attrs.getY() - rl_head.getHeight());
                }
                if (tab.getPosition() == 2) {//更多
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
                IsSlide = true;
                // Picks the tab from how far the bottom of the viewport has reached. Sections are
                // checked from the deepest one up, so the lowest section reached wins. Example:
                // scrollY 400 + header 150 + screen 1920 = 2470. If rv_product starts at 2400, tab
                // 2 is selected even though lv_attrs was also passed.
                if (scrollY + rl_head.getHeight() + getResources().getDisplayMetrics().heightPixels >= rv_product.getY()) {
                    // The index-based lookups assume the layout gives tl_main at least three tabs.
                    tl_main.getTabAt(2).select();
                } else if (scrollY + rl_head.getHeight() + getResources().getDisplayMetrics().heightPixels >= lv_attrs.getY()) {
                    tl_main.getTabAt(1).select();
                } else {
                    tl_main.getTabAt(0).select();
                }
                IsSlide = false;
            }
        });
        ((CoordinatorLayout.LayoutParams) rl_head.getLayoutParams()).setBehavior(new CoordinatorLayout.Behavior() {
            // Returning true for the NestedScrollView makes CoordinatorLayout call
            // onDependentViewChanged every time the scroll view moves, and that call drives the
            // header fade.
            @Override
            public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
                return dependency instanceof NestedScrollView;
            }

            @Override
            public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
                // yy measures how far the content has scrolled over the gallery. zh is the span
                // between the header's bottom and the gallery's bottom. Example: gallery 1000,
                // header at 0 with height 150, so zh = 850. With the content top at 1000, yy = 0
                // (fully transparent). With the content top at 150, yy = (1000-150)/850 = 1
                // (opaque).
                float hh = vp_gallery.getHeight();
                float zh = hh - (child.getY() + child.getHeight());
                float yy = (hh - dependency.getY()) / zh;
                iv_bg_head.setAlpha(yy);
                iv_back_font.setAlpha(yy);
                iv_collect_font.setAlpha(yy);
                iv_share_font.setAlpha(yy);
                tl_main.setAlpha(yy);
                // Below zero the tabs are removed from layout, not just made transparent, so they
                // cannot take taps over the gallery.
                if (yy <= 0) {
                    tl_main.setVisibility(View.GONE);
                } else {
                    tl_main.setVisibility(View.VISIBLE);
                }
                // The back-layer icons fade opposite to the front layer: at yy 0.3 the front icons
                // are 30% opaque and the back icons 70%.
                iv_back_back.setAlpha(1 - yy);
                iv_collect_back.setAlpha(1 - yy);
                iv_share_back.setAlpha(1 - yy);
                return true;
            }

        });
    }

    /**
     * True only while onScrollChange is selecting a tab itself. onTabSelected reads it to tell
     * that apart from a user tap.
     */
    private boolean IsSlide = false;

    private RelativeLayout rl_video;

    private void initGallery() {
        full_screen = findViewById(R.id.full_screen);
        vp_gallery = findViewById(R.id.vp_gallery);
        vp_gallery.setHorizontalFadingEdgeEnabled(false);
        // Keeps up to ten pages alive on each side of the current page. With the video on page 0,
        // the video view is not destroyed while swiping through the first ten images.
        vp_gallery.setOffscreenPageLimit(10);
        vp_gallery.setAdapter(new PagerAdapter() {
            // The gallery URLs handed to the image viewer. The list is filled on the first image
            // tap and reused for later taps.
            private List<String> data = new ArrayList<>();

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                // One page per gallery image, plus a leading page when the goods video path is not
                // empty. For example, four images and a video give five pages.
                if (productDetailBean == null) return 0;
                if (productDetailBean.getData() == null) return 0;
                int count = productDetailBean.getData().getGallery().size();
                if (!productDetailBean.getData().getGoodsVideo().equals("")) {
                    count += 1;
                }
                return count;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // With a video present, page 0 is the player and image pages shift by one: pager
                // position 3 shows gallery index 2.
                if (!productDetailBean.getData().getGoodsVideo().equals("")) {
                    if (position == 0) {
                        // The player URL is a fixed file-host prefix followed by the video path
                        // that the product detail returns.
                        String url = "http://files.example/" + productDetailBean.getData().getGoodsVideo();
                        View view = View.inflate(PresaleDetailActivity.this, R.layout.videopage, null);
                        // The field is overwritten whenever page 0 is instantiated, so it always
                        // points at the most recently built video page.
                        superPlayer = view.findViewById(R.id.superPlayer);
                        superPlayer.setShowTopControl(false);
                        superPlayer.setTitle(productDetailBean.getData().getGoodsName());
                        rl_video = view.findViewById(R.id.rl_video);
                        ImageView iv_goods = view.findViewById(R.id.iv_goods);
                        LinearLayout ll_btn = view.findViewById(R.id.ll_btn);
                        TextView tv_time = view.findViewById(R.id.tv_time);
                        ImageLoaderUtil.displayImage(productDetailBean.getData().getGoodsImg(), iv_goods);
                        //监听-视频准备完毕，开始首次播放的监听
                        superPlayer.onPrepared(new SuperPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(IMediaPlayer mp) {
                                // Converts the duration from milliseconds into two-digit minutes
                                // and seconds. For example, 125000 ms gives 125 s, which is 2 min
                                // 5 s, shown as 02'05.
                                DecimalFormat format = new DecimalFormat("00");
                                int minute = (int) (mp.getDuration() / 1000 / 60);
                                int second = (int) (mp.getDuration() / 1000 % 60);
                                tv_time.setText(format.format(minute) + "'" + format.format(second));
                            }
                        });
                        //监听-视频播放完毕的监听
                        superPlayer.onComplete(new Runnable() {
                            @Override
                            public void run() {
                                // When playback finishes the cover overlay returns. The gallery
                                // counter copies the overlay's visibility, so it reappears too.
                                rl_video.setVisibility(View.VISIBLE);
                                ll_gallery_count.setVisibility(rl_video.getVisibility());
                            }
                        });
                        //监听-竖屏全屏切换（显示全屏按钮的情况下）的点击监听
                        superPlayer.onPortraitFullScreen(onPortraitFullScreenListener);
                        //设置视频的展示类型
                        superPlayer.setScaleType("fitParent");

                        ll_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Hiding the cover overlay also hides the gallery counter, so the
                                // counter stays off while the video plays.
                                rl_video.setVisibility(View.GONE);
                                ll_gallery_count.setVisibility(rl_video.getVisibility());
                                //点击后开始自然的去请求数据执行播放操作，与视频跳转不同步，就等你加载视频速度反应过来吧，毕竟这有一定的时间差
                                superPlayer.play(url);
                            }
                        });
                        // The click handler runs as soon as the page is built, so playback is
                        // requested without the user tapping the cover.
                        ll_btn.callOnClick();

                        container.addView(view);
                        return view;
                    } else {
                        // Maps the pager position to a gallery index once the leading video page
                        // is accounted for.
                        position -= 1;
                    }
                }
                ImageView imageView = new ImageView(PresaleDetailActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderUtil.displayImage(productDetailBean.getData().getGallery().get(position), imageView);
                container.addView(imageView);
                // Captures the gallery index after the shift. That is the index the viewer needs,
                // because data holds only gallery images and no video entry.
                int finalPosition = position;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the gallery only on the first tap, so repeated taps do not append
                        // duplicate URLs.
                        if (data.size() == 0) {
                            for (String item : productDetailBean.getData().getGallery()) {
                                data.add(item);
                            }
                        }
                        UIHelper.showImage(PresaleDetailActivity.this, data, finalPosition);
                    }
                });
                return imageView;
            }
        });
        vp_gallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Shown 1-based. When a video exists it counts as page 1.
                tv_gallery_position.setText((position + 1) + "");
                // The total is the pager's current child count. It matches the number of pages
                // only while every page is instantiated, which the offscreen limit keeps true for
                // up to eleven pages from page 0.
                tv_gallery_count.setText("/" + vp_gallery.getChildCount());

                if (superPlayer != null) {
                    // Leaving page 0 during playback pauses the video, and isPause records this.
                    // Only that kind of pause is resumed when the user swipes back, so a video the
                    // user paused stays paused.
                    if (superPlayer.isPlaying() && position != 0) {
                        superPlayer.pause();
                        isPause = true;
                    }

                    // The counter is visible on image pages. On page 0 it copies the cover
                    // overlay, so it is hidden while the video is showing.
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
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private SuperPlayer superPlayer;
    /**
     * True only after onPageSelected paused the video for leaving page 0. It is cleared once that
     * page resumes playback.
     */
    private boolean isPause = false;
    /**
     * Moves the player into the full_screen overlay when it goes full screen and back into its
     * page when it leaves, hiding or restoring the system bars to match.
     */
    private SuperPlayer.onPortraitFullScreenListener onPortraitFullScreenListener = new SuperPlayer.onPortraitFullScreenListener() {
        public void onPortraitFullScreen(boolean isFull) {
            if (superPlayer != null) {
                if (isFull) {
                    superPlayer.setShowTopControl(true);
                    // Saves the player's current container so the exit branch can reinsert the
                    // player. When the player is detached there is nothing to move, so the method
                    // returns.
                    parent = (ViewGroup) superPlayer.getParent();
                    if (parent == null) return;
                    // Finds the player's slot in its container. If the player somehow appears more
                    // than once, the last match wins.
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        if (superPlayer == parent.getChildAt(i)) {
                            spChildindex = i;
                        }
                    }
                    // A view can have only one parent, so the player must be removed from the page
                    // before full_screen can add it.
                    parent.removeView(superPlayer);
                    full_screen.addView(superPlayer);
                    full_screen.setVisibility(View.VISIBLE);
                    // These flags hide the status and navigation bars and keep them hidden in
                    // immersive mode while the video fills the screen.
                    full_screen.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LOW_PROFILE
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                } else {
                    superPlayer.setShowTopControl(false);
                    full_screen.setVisibility(View.GONE);

                    // Clears the overlay first so the player has no parent when it is put back in
                    // its original container.
                    full_screen.removeAllViews();
                    // Reinserts the player at the saved slot. This depends on parent having been
                    // captured by an earlier full-screen entry.
                    parent.addView(superPlayer, spChildindex);
                    full_screen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            } else {
                full_screen.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The player gets the new configuration first, so its own pause and resume logic runs
        // before the views are moved.
        super.onConfigurationChanged(newConfig);
        if (superPlayer != null) {
            //推荐使用它的回调处理
            //同时处理视频暂停与继续播
            superPlayer.onConfigurationChanged(newConfig);
            // Portrait mode mirrors the full-screen exit branch. Any other orientation mirrors the
            // entry branch, so a rotation moves the player just as the full-screen toggle does.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                superPlayer.setShowTopControl(false);
                full_screen.setVisibility(View.GONE);

                full_screen.removeAllViews();
                // Checked because a player that was never moved to full screen has no saved
                // parent.
                if (parent != null) {
                    parent.addView(superPlayer, spChildindex);
                }
                full_screen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                superPlayer.setShowTopControl(true);
                parent = (ViewGroup) superPlayer.getParent();
                // Returns early when the player is not attached, leaving the overlay state as it
                // was.
                if (parent == null) return;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (superPlayer == parent.getChildAt(i)) {
                        spChildindex = i;
                    }
                }
                parent.removeView(superPlayer);
                full_screen.addView(superPlayer);
                full_screen.setVisibility(View.VISIBLE);
                full_screen.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LOW_PROFILE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
        } else {
            full_screen.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the buyer-show preview list. Rows appear only after getBuyerShow stores its bean and
     * notifies the adapter.
     */
    private void initBuyerShow() {
        lv_buyershow = findViewById(R.id.lv_buyershow);
        lv_buyershow.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                if (buyerShowBean == null) return 0;
                int count = buyerShowBean.getData().getData().size();
                // The preview shows at most two entries. With five shows only the first two rows
                // are built, and ll_bs or tv_bs opens the full list.
                return count > 2 ? 2 : count;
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
                // Each row is inflated fresh instead of reusing convertView, so pictures added to
                // ll_buyershowpic never pile onto an older row.
                View view = View.inflate(PresaleDetailActivity.this, R.layout.item_buyershow, null);
                TextView tv_content = view.findViewById(R.id.tv_content);
                LinearLayout ll_buyershowpic = view.findViewById(R.id.ll_buyershowpic);
                TextView tv_time = view.findViewById(R.id.tv_time);

                tv_content.setText(buyerShowBean.getData().getData().get(position).getContent());
                tv_time.setText(buyerShowBean.getData().getData().get(position).getCreateTime());
                // An entry with a video gets an extra leading tile with a play icon. Its cover is
                // the first image, or plain black when the entry has no images.
                if (!buyerShowBean.getData().getData().get(position).getShowVideo().equals("")) {
                    View view_pic = View.inflate(PresaleDetailActivity.this, R.layout.item_buyershow_pic, null);
                    ImageView iv_pic = view_pic.findViewById(R.id.iv_pic);
                    iv_pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    if (buyerShowBean.getData().getData().get(position).getShowimg().size() > 0) {
                        ImageLoaderUtil.displayImage(buyerShowBean.getData().getData().get(position).getShowimg().get(0), iv_pic);
                    } else {
                        iv_pic.setBackgroundColor(Color.BLACK);
                    }
                    FontIconView fiv_isdispaly = view_pic.findViewById(R.id.fiv_isdispaly);
                    fiv_isdispaly.setVisibility(View.VISIBLE);
                    fiv_isdispaly.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIHelper.showVideo(PresaleDetailActivity.this, buyerShowBean.getData().getData().get(position).getShowVideo(), "卖家秀");
                        }
                    });
                    // Tiles are 100dp wide. The video tile is always first, so it gets the 15dp
                    // leading margin.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (100 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT);
                    params.setMargins((int) (15 * getResources().getDisplayMetrics().density), 0, 0, 0);
                    view_pic.setLayoutParams(params);
                    ll_buyershowpic.addView(view_pic);
                }
                for (int i = 0; i < buyerShowBean.getData().getData().get(position).getShowimg().size(); i++) {
                    View view_pic = View.inflate(PresaleDetailActivity.this, R.layout.item_buyershow_pic, null);
                    ImageView iv_pic = view_pic.findViewById(R.id.iv_pic);
                    ImageLoaderUtil.displayImage(buyerShowBean.getData().getData().get(position).getShowimg().get(i), iv_pic);
                    int finalI = i;
                    iv_pic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIHelper.showImage(PresaleDetailActivity.this, buyerShowBean.getData().getData().get(position).getShowimg(), finalI);
                        }
                    });
                    // Image tiles get a 5dp left margin by default and the last one also gets a
                    // 15dp right margin. The first-tile rule runs last and replaces all margins,
                    // so one image with no video ends with 15dp left and 0 right.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (100 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT);
                    params.setMargins((int) (5 * getResources().getDisplayMetrics().density), 0, 0, 0);
                    if (i == buyerShowBean.getData().getData().get(position).getShowimg().size() - 1) {
                        params.setMargins((int) (5 * getResources().getDisplayMetrics().density), 0, (int) (15 * getResources().getDisplayMetrics().density), 0);
                    }
                    // The 15dp leading margin goes on the first image only when no video tile
                    // comes before it.
                    if (i == 0 && buyerShowBean.getData().getData().get(position).getShowVideo().equals("")) {
                        params.setMargins((int) (15 * getResources().getDisplayMetrics().density), 0, 0, 0);
                    }
                    view_pic.setLayoutParams(params);
                    ll_buyershowpic.addView(view_pic);
                }
                return view;
            }
        });
    }

    /**
     * Backs the parameter list, one row per product attribute. It stays empty until the product
     * detail arrives.
     */
    private void initParameter() {
        lv_attrs = findViewById(R.id.lv_attrs);
        lv_attrs.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                if (productDetailBean == null) return 0;
                if (productDetailBean.getData() == null) return 0;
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
                // Rows are inflated fresh each time, which is cheap because the list has its
                // height set to show every row inside the scroll view.
                View view = View.inflate(PresaleDetailActivity.this, R.layout.item_attrs, null);
                TextView tv_attrName = view.findViewById(R.id.tv_attrName);
                TextView tv_attrVal = view.findViewById(R.id.tv_attrVal);
                tv_attrName.setText(productDetailBean.getData().getAttrs().get(position).getAttrName());
                tv_attrVal.setText(productDetailBean.getData().getAttrs().get(position).getAttrVal());
                return view;
            }
        });
    }

    /**
     * Holds either MoreProductBean.Data or ProductDetailBean.Data.Like items. Binding and clicks
     * branch on the runtime type, and items of any other type bind nothing.
     */
    private List<Object> list_product = new ArrayList<>();

    private void initProductList() {
        rv_product = (RecyclerView) findViewById(R.id.rv_product);
        // Two-column vertical grid.
        rv_product.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        rv_product.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (list_product.get(position) instanceof MoreProductBean.Data) {
                    MoreProductBean.Data data = (MoreProductBean.Data) list_product.get(position);
                    ViewHolder viewholder = (ViewHolder) holder;
                    // Clears the previous bitmap before the asynchronous load, so a recycled
                    // holder does not briefly show another product's picture.
                    viewholder.iv.setImageBitmap(null);
                    ImageLoaderUtil.displayImage(data.getGoodsImg(), viewholder.iv);
                    viewholder.tx.setText(data.getGoodsName());
                    viewholder.tv_marketPrice.setText(data.getShopPrice() + "");
                    viewholder.tv_saleNum.setText(data.getSaleNum() + "人付款");
                    // Shows the video marker when the item's video path is not empty.
                    if (TextUtils.isEmpty(data.getGoodsVideo())) {
                        viewholder.fiv_isdispaly.setVisibility(View.GONE);
                    } else {
                        viewholder.fiv_isdispaly.setVisibility(View.VISIBLE);
                    }
                } else if (list_product.get(position) instanceof ProductDetailBean.Data.Like) {
                    ProductDetailBean.Data.Like data = (ProductDetailBean.Data.Like) list_product.get(position);
                    ViewHolder viewholder = (ViewHolder) holder;
                    viewholder.iv.setImageBitmap(null);
                    ImageLoaderUtil.displayImage(data.getGoodsImg(), viewholder.iv);
                    viewholder.tx.setText(data.getGoodsName());
                    viewholder.tv_marketPrice.setText(data.getShopPrice() + "");
                    viewholder.tv_saleNum.setText(data.getSaleNum() + "人付款");
                    // Like items carry a boolean video flag where more-product items carry a video
                    // path.
                    if (data.getIsVideo()) {
                        viewholder.fiv_isdispaly.setVisibility(View.VISIBLE);
                    } else {
                        viewholder.fiv_isdispaly.setVisibility(View.GONE);
                    }
                }
                // Resets the height on every bind so each tile sizes to its own content.
                holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            @Override
            public int getItemCount() {
                return (list_product.size() == 0) ? (0) : (list_product.size());
            }

            @Override
            public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                // 获取布局管理器
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {

                    final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    // Position list_product.size() spans the whole row. Every product position
                    // takes one of the two columns.
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {

                            // the slot after the last product spans the whole row
                            if (position == list_product.size()) {
                                return gridLayoutManager.getSpanCount();
                            } else {
                                return 1;
                            }

                        }
                    });
                }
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
        });
        rv_product.addOnItemTouchListener(new OnRecyclerItemClickListener(rv_product) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {

            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // A tap at index list_product.size() is ignored. Any other tap opens the detail
                // page for the tapped item's goodsId.
                if (position == list_product.size()) {
                    return;
                }
                if (list_product.get(position) instanceof MoreProductBean.Data) {
                    UIHelper.showProductDetail(PresaleDetailActivity.this, ((MoreProductBean.Data) list_product.get(position)).getGoodsId());
                } else if (list_product.get(position) instanceof ProductDetailBean.Data.Like) {
                    UIHelper.showProductDetail(PresaleDetailActivity.this, ((ProductDetailBean.Data.Like) list_product.get(position)).getGoodsId());
                }
            }
        });
    }

    /**
     * Read from the launching intent. It is the key for every product request on this page.
     */
    private int goodsId;//商品id
    private String level;

    @Override
    protected void initData() {
        // A missing extra gives 0, and that value is still sent to the product request.
        goodsId = getIntent().getIntExtra("goodsId", 0);
        id = "" + goodsId;
        // The cached "level" is used when present. Otherwise the code falls back to the
        // application's user info and caches that value. Any failure is swallowed and leaves level
        // at "0".
        if (!TextUtils.isEmpty(MyShare.get(this).getString("level"))) {
            level = MyShare.get(this).getString("level");
        } else {
            level = "0";
            try {
                UserIndexBean.Data userInfo = JuhaoApplication.userInfo;
                if (userInfo != null) {
                    level = userInfo.getLevel();
                    MyShare.get(this).putString("level", level);
                }
            } catch (Exception e) {
            }
        }
        // Level "1" shows the VIP entry and "0" hides it. Any other level leaves the layout's
        // default visibility.
        if (level.equals("1")) {
            ll_vip.setVisibility(View.VISIBLE);
        }
        if (level.equals("0")) {
            ll_vip.setVisibility(View.GONE);
        }
        // These four requests run independently and their callbacks can arrive in any order. Only
        // the product-detail callback chains more requests.
        getProductDetail();
        getCouponList();
        getBuyerShow();
        getAddressList();
    }

    private void getProductDetail() {
        ApiClient.getProductDetail(this, getToken(), goodsId, new Network.OnNetNorkResultListener<ProductDetailBean>() {
            @Override
            public void onNetworkResult(@NonNull String result, @NonNull ProductDetailBean productDetailBean, @Nullable ResponseInfo<String> responseInfo) throws JSONException {
                PresaleDetailActivity.this.productDetailBean = productDetailBean;
                // A status of -1 shows the server message and closes the screen 500 ms later,
                // skipping the rest of the setup.
                if (PresaleDetailActivity.this.productDetailBean.getStatus() == -1) {
                    MyToast.show(PresaleDetailActivity.this, PresaleDetailActivity.this.productDetailBean.getMsg());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                    return;
                }
                // Records a "Product" analytics event with the goods id and name. It also opens an
                // analytics page that onPause, or the cart tap, ends.
                Map<String, String> map = new HashMap<>();
                map.put("goodsId", "" + PresaleDetailActivity.this.productDetailBean.getData().getGoodsId());
                map.put("name", PresaleDetailActivity.this.productDetailBean.getData().getGoodsName());
                MobclickAgent.onEvent(PresaleDetailActivity.this, "Product", map);
                MobclickAgent.onPageStart(PresaleDetailActivity.this.productDetailBean.getData().getGoodsName());

                // Now that productDetailBean is set, getCount returns the real page total. The
                // counter resets to the first page.
                vp_gallery.getAdapter().notifyDataSetChanged();
                tv_gallery_position.setText("1");
                tv_gallery_count.setText("/" + vp_gallery.getChildCount());
                // Level "0" shows only the retail price. Level "1" shows the market price as the
                // discounted price followed by the retail price. Other levels leave the text
                // unchanged.
                if (PresaleDetailActivity.this.level.equals("0")) {
                    tv_prices.setText("零售价: ¥" + PresaleDetailActivity.this.productDetailBean.getData().getNewshopPrice());
                }
                if (PresaleDetailActivity.this.level.equals("1")) {
                    tv_prices.setText("优惠价: ¥" + PresaleDetailActivity.this.productDetailBean.getData().getMarketPrice() + "   零售价: ¥" + PresaleDetailActivity.this.productDetailBean.getData().getNewshopPrice());
                }
                tv_goodsName.setText(PresaleDetailActivity.this.productDetailBean.getData().getGoodsName());
                tv_giftScore.setText("购买即可获得" + PresaleDetailActivity.this.productDetailBean.getData().getGiftScore() + "积分");
                setCollect(PresaleDetailActivity.this.productDetailBean.getData().getFavGood());

                // One accreditation row per shop accreditation. The rows are appended without
                // clearing, so a repeated callback would add them twice.
                for (int i = 0; i < PresaleDetailActivity.this.productDetailBean.getData().getShop().getAccreds().size(); i++) {
                    View view = View.inflate(PresaleDetailActivity.this, R.layout.item_accreds, null);
                    ImageView iv = view.findViewById(R.id.iv_accredImg);
                    TextView tv_accredName = view.findViewById(R.id.tv_accredName);
                    ImageLoaderUtil.displayImage(PresaleDetailActivity.this.productDetailBean.getData().getShop().getAccreds().get(i).getAccredImg(), iv);
                    tv_accredName.setText(PresaleDetailActivity.this.productDetailBean.getData().getShop().getAccreds().get(i).getAccredName());
                    ll_accreds.addView(view);
                }
                ImageLoaderUtil.displayRoundImage(PresaleDetailActivity.this.productDetailBean.getData().getShop().getShopImg(), iv_shopImg);
                tv_shopName.setText(PresaleDetailActivity.this.productDetailBean.getData().getShop().getShopName());
                tv_empiricalRange.setText("主营：" + PresaleDetailActivity.this.productDetailBean.getData().getShop().getEmpiricalRange());
                setScore(tv_goodsScore, tv_goodsScore_level, PresaleDetailActivity.this.productDetailBean.getData().getShop().getScores().getGoodsScore());
                setScore(tv_serviceScore, tv_serviceScore_level, PresaleDetailActivity.this.productDetailBean.getData().getShop().getScores().getServiceScore());
                setScore(tv_timeScore, tv_timeScore_level, PresaleDetailActivity.this.productDetailBean.getData().getShop().getScores().getTimeScore());

                ((BaseAdapter) lv_attrs.getAdapter()).notifyDataSetChanged();
                // The attribute list sits inside a scroll view, so its height is recomputed after
                // the data changes.
                UIUtils.initListViewHeight(lv_attrs);

                // The raw JSON is parsed again because spec groups and saleSpec entries are keyed
                // by dynamic ids that the typed bean does not expose.
                specList = new ArrayList<>();
                JSONObject object = new JSONObject(responseInfo.result);
                if (object.getInt("status") == -1) return;
                int j;
                // When isSpec is 1, key ends as the last key in defaultSpec, and defaultSpec takes
                // that key's value, which is the default itemId. For example {"12":"345"} gives
                // key "12" and defaultSpec "345".
                if (object.getJSONObject("data").getInt("isSpec") == 1) {
                    Iterator<String> keys = object.getJSONObject("data").getJSONObject("defaultSpec").keys();
                    String key = "";
                    while (keys.hasNext()) {
                        key = keys.next();
                    }
                    defaultSpec = object.getJSONObject("data").getJSONObject("defaultSpec").getString(key);
                    // Builds one map per item in spec[key].list, joining the item's name and image
                    // with its sales data from saleSpec under the same itemId.
                    for (j = 0; j < object.getJSONObject("data").getJSONObject("spec").getJSONObject(key).getJSONArray("list").length(); j++) {
                        Map<String, String> mapitem = new HashMap<>();
                        mapitem.put("itemId", "" + object.getJSONObject("data").getJSONObject("spec").getJSONObject(key).getJSONArray("list").getJSONObject(j).getString("itemId"));
                        mapitem.put("itemName", "" + object.getJSONObject("data").getJSONObject("spec").getJSONObject(key).getJSONArray("list").getJSONObject(j).getString("itemName"));
                        mapitem.put("itemImg", "" + object.getJSONObject("data").getJSONObject("spec").getJSONObject(key).getJSONArray("list").getJSONObject(j).getString("itemImg"));
                        // The saleSpec entry is looked up by itemId. If it is missing, a
                        // JSONException leaves this callback before the dialogs are built.
                        mapitem.put("id", "" + object.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(mapitem.get("itemId")).getString("id"));
                        mapitem.put("isDefault", "" + object.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(mapitem.get("itemId")).getString("isDefault"));
                        mapitem.put("productNo", "" + object.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(mapitem.get("itemId")).getString("productNo"));
                        mapitem.put("marketPrice", "" + object.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(mapitem.get("itemId")).getString("marketPrice"));
                        mapitem.put("specPrice", "" + object.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(mapitem.get("itemId")).getString("specPrice"));
                        mapitem.put("specStock", "" + object.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(mapitem.get("itemId")).getString("specStock"));
                        mapitem.put("specSetNum", "" + object.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(mapitem.get("itemId")).getString("specSetNum"));
                        specList.add(mapitem);
                    }
                    // Sorts numerically by itemId, so "30" and "7" end up as 7, 30. An itemId that
                    // is not numeric throws NumberFormatException.
                    Collections.sort(specList, new Comparator<Map<String, String>>() {
                        @Override
                        public int compare(Map<String, String> o1, Map<String, String> o2) {
                            return Integer.parseInt(o1.get("itemId")) - Integer.parseInt(o2.get("itemId"));
                        }
                    });
                    // Walks backwards so removing index j does not shift entries that have not
                    // been visited yet. Afterwards specList holds only the entries whose itemId
                    // equals defaultSpec.
                    for (j = specList.size() - 1; j >= 0; j--) {
                        if (specList.get(j).get("itemId").equals(defaultSpec)) {
                            // Requests presale pricing, passing the spec group name and the
                            // default item's itemName.
                            getPresaleDetail(object.getJSONObject("data").getJSONObject("spec").getJSONObject(key).getString("name"), specList.get(j).get("itemName"));
                            tv_select_spec.setText(specList.get(j).get("itemName") + ",");
                            id = specList.get(j).get("id");
                            // A specSetNum of 0 becomes a quantity of 1. Any other value is used
                            // as is, so "6" gives 6.
                            num = Integer.parseInt(specList.get(j).get("specSetNum")) == 0 ? (1) : (Integer.parseInt(specList.get(j).get("specSetNum")));
                            tv_select_num.setText(num + "件");
                        } else {
                            specList.remove(specList.get(j));
                        }
                    }
                    productSpecDialogForLight = new ProductSpecDialogForLight(PresaleDetailActivity.this, object.getJSONObject("data").getJSONObject("spec").getJSONObject(key).getString("name"), defaultSpec, specList, onProductSpecDialogListenerForLight);
                } else {
                    // Products without specs keep num at 1 and label the selection with the goods
                    // name.
                    tv_select_num.setText(num + "件");
                    // With no spec the light dialog uses the goods name, market price and first
                    // gallery image. An empty gallery makes getString(0) throw.
                    productSpecDialogForLight = new ProductSpecDialogForLight(PresaleDetailActivity.this, object.getJSONObject("data").getString("goodsName"), object.getJSONObject("data").getString("marketPrice"), object.getJSONObject("data").getJSONArray("gallery").getString(0), onProductSpecDialogListenerForLight);
                    tv_select_spec.setText(object.getJSONObject("data").getString("goodsName") + ",");
                }

                // Rewards need the shop id, and more products need the goodskey, so both can only
                // start once the product detail has arrived.
                getReward(PresaleDetailActivity.this.productDetailBean.getData().getShopId() + "");
                getMoreProduct();

                // The description is requested once. A later callback sees a non-null bean or the
                // in-flight flag and skips it.
                if (goodsDetailBean == null && !getGoods_Detailing) {
                    getGoods_Detailing = true;
                    getGoods_Detail();
                }
            }
        });
    }

    /**
     * Listener for the presale spec dialog, which shares id, num and the selection labels with
     * this activity.
     */
    private PresaleSpecDialog.OnProductSpecDialogListener onProductSpecDialogListener = new PresaleSpecDialog.OnProductSpecDialogListener() {
        @Override
        public void onSelectChange(String itemId) {
            // Matches the chosen itemId in specList and copies its label and sale-spec id. An
            // itemId with no match leaves both unchanged.
            for (Map<String, String> spec : specList) {
                if (spec.get("itemId").equals(itemId)) {
                    tv_select_spec.setText(spec.get("itemName") + ",");
                    id = spec.get("id");
                }
            }
        }

        @Override
        public void onNumChange(int count) {
            // Stores the quantity read by later selections and shows it as "N件".
            num = count;
            tv_select_num.setText(count + "件");
        }

        @Override
        public void onButtonClick_Buy() {
            //立即购买
            buy(id, num);
            // The purchase request is asynchronous, so the dialog closes right away and the result
            // arrives in buy's callback.
            presaleSpecDialog.dismiss();
        }
    };

    private ProductSpecDialogForLight.OnProductSpecDialogListenerForLight onProductSpecDialogListenerForLight = new ProductSpecDialogForLight.OnProductSpecDialogListenerForLight() {
        @Override
        public void onLight(String Id) {
            // An empty Id uses goods-level data: an empty item name, the goods image under the
            // file-host prefix, and the market price.
            productLightBean = new ProductLightBean();
            if (Id.equals("")) {
                productLightBean.setItemName("");
                productLightBean.setItemImg("http://files.example/" + productDetailBean.getData().getGoodsImg());
                productLightBean.setMarketPrice(productDetailBean.getData().getMarketPrice());
            } else {
                for (Map<String, String> spec : specList) {
                    if (spec.get("itemId").equals(Id)) {
                        productLightBean.setId(spec.get("id"));
                        productLightBean.setItemId(spec.get("itemId"));
                        productLightBean.setItemName(spec.get("itemName"));
                        // Removes "_thumb" from the spec image path, e.g. "a_thumb.jpg" becomes
                        // "a.jpg", before adding the file-host prefix.
                        productLightBean.setItemImg("http://files.example/" + spec.get("itemImg").replace("_thumb", ""));
                        productLightBean.setMarketPrice(spec.get("marketPrice"));
                        productLightBean.setSpecPrice(spec.get("specPrice"));
                        productLightBean.setProductNo(spec.get("productNo"));
                    }
                }
            }
            // Goods and shop fields are set for both branches after the spec-specific ones.
            productLightBean.setGoodsId("" + goodsId);
            productLightBean.setGoodsName(productDetailBean.getData().getGoodsName());
            productLightBean.setGoodsImg(productDetailBean.getData().getGoodsImg());
            productLightBean.setShopId("" + productDetailBean.getData().getShop().getShopId());
            productLightBean.setShopImg(productDetailBean.getData().getShop().getShopImg());
            productLightBean.setShopName(productDetailBean.getData().getShop().getShopName());
            productLightBean.setShopTel(productDetailBean.getData().getShop().getShopTel());
            productLightBean.setShopAddress(productDetailBean.getData().getShop().getShopAddress());

            Intent intent = new Intent(PresaleDetailActivity.this, DiyActivity.class);
            // Appended to the shared selection list before DiyActivity starts. Nothing here clears
            // that list.
            DemoApplication.mSelectProducts.add(productLightBean);
            startActivity(intent);
        }
    };

    private void getPresaleDetail(String SpecDetail, String SpecId) {
        ApiClient.getPresaleDetail(this, getToken(), SpecId, "" + productDetailBean.getData().getGoodskey(), new Network.OnNetNorkResultListener<PresaleDetailBean>() {
            @Override
            public void onNetworkResult(@NonNull String result, @NonNull PresaleDetailBean presaleDetailBean, @Nullable ResponseInfo responseInfo) throws JSONException {
                // On status 1 the deposit, delivery days and presale price are shown and the
                // purchase dialog is built. That dialog is what ll_spec and tv_buy open, so those
                // rows stay inert until this succeeds. Any other status closes the screen.
                if (presaleDetailBean.getStatus() == 1) {
                    PresaleDetailActivity.this.presaleDetailBean = presaleDetailBean;
                    tv_buy.setText("支付定金  ¥" + presaleDetailBean.getData().getDeposit());
                    tv_delivery.setText("交货期:" + presaleDetailBean.getData().getDelivery() + "天");
                    tv_prize_str.setText("预售价:");
                    tv_shopPrize.setText(presaleDetailBean.getData().getPrice());
                    presaleSpecDialog = new PresaleSpecDialog(PresaleDetailActivity.this, SpecDetail, defaultSpec, specList, num, "" + presaleDetailBean.getData().getDelivery(), presaleDetailBean.getData().getDeposit(), onProductSpecDialogListener);
                } else {
                    MyToast.show(PresaleDetailActivity.this, presaleDetailBean.getMsg());
                    PresaleDetailActivity.this.finish();
                }
            }
        });
    }

    private void getGoods_Detail() {
        ApiClient.getGoods_Detail(this, goodsId, new Network.OnNetNorkResultListener<GoodsDetailBean>() {
            @Override
            public void onNetworkResult(@NonNull String result, @NonNull GoodsDetailBean goodsDetailBean, @Nullable ResponseInfo<String> responseInfo) {
                // Clears the in-flight flag. goodsDetailBean is now non-null, so getProductDetail
                // will not request the description again.
                PresaleDetailActivity.this.goodsDetailBean = goodsDetailBean;
                getGoods_Detailing = false;
                WebView webView = new WebView(PresaleDetailActivity.this);
                // 加载图片自适应屏幕， editor文本框输入的内容
                webView.loadDataWithBaseURL("about:blank", "<html><head></head><body>" + PresaleDetailActivity.this.goodsDetailBean.getData().getGoodsDesc().replace("<img", "<img style=\"max-width:100%;height:auto;\"") + "</body><style>*,body,html,div,p,img{border:0;margin:0;padding:0;} </style></html>", "text/html", "utf-8", "about:blank");
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                ll_detailimg.addView(webView);
            }
        });
    }

    private void getCouponList() {
        ApiClient.getCouponListByGoods(this, getToken(), goodsId + "", new Network.OnNetNorkResultListener<CouponListBean>() {
            @Override
            public void onNetworkResult(@NonNull String result, @NonNull CouponListBean couponListBean, @Nullable ResponseInfo<String> responseInfo) {
                PresaleDetailActivity.this.couponListBean = couponListBean;
                // Once the dialog exists, as after receiveCoupon reloads the list, only the dialog
                // is refreshed and the summary chips stay as first built.
                if (productCouponDialog != null) {
                    productCouponDialog.notifyDataSetChanged(PresaleDetailActivity.this.couponListBean);
                    return;
                }
                // A null coupon list hides the whole coupon row.
                if (PresaleDetailActivity.this.couponListBean.getData() == null) {
                    ll_coupon.setVisibility(View.GONE);
                    return;
                }
                productCouponDialog = new ProductCouponDialog(PresaleDetailActivity.this, PresaleDetailActivity.this.couponListBean, onProductCouponDialogListener);
                for (int i = 0; i < PresaleDetailActivity.this.couponListBean.getData().size(); i++) {
                    View view = View.inflate(PresaleDetailActivity.this, R.layout.item_coupon, null);
                    TextView tv_coupon = view.findViewById(R.id.tv_coupon);
                    tv_coupon.setText("满" + PresaleDetailActivity.this.couponListBean.getData().get(i).getUseMoney() + "减" + PresaleDetailActivity.this.couponListBean.getData().get(i).getCouponValue() + "劵");
                    ll_coupon_show.addView(view);
                    // Stops after index 1, so at most two summary chips appear. Five coupons give
                    // chips for the first two.
                    if (i == 1) {
                        break;
                    }
                }
            }
        });
    }

    private ProductCouponDialog.OnProductCouponDialogListener onProductCouponDialogListener = new ProductCouponDialog.OnProductCouponDialogListener() {
        @Override
        public void onSelect(int position) {
            // Only coupons the user has not received yet trigger a receive request.
            if (!PresaleDetailActivity.this.couponListBean.getData().get(position).getIsReceive()) {
                receiveCoupon(PresaleDetailActivity.this.couponListBean.getData().get(position).getCouponId() + "");
            }
        }
    };

    private void receiveCoupon(String couponId) {
        ApiClient.ReceiveCoupon(this, getToken(), couponId, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(@NonNull String result, @NonNull Bean bean, @Nullable ResponseInfo<String> responseInfo) {
                // On success the coupon list is reloaded, and the dialog refreshes from it. A
                // status of -1 shows the server message.
                if (bean.getStatus() == 1) {
                    getCouponList();
                }
                if (bean.getStatus() == -1) {
                    MyToast.show(PresaleDetailActivity.this, bean.getMsg());
                }
            }
        });
    }

    private void getReward(String shopId) {
        ApiClient.getReward(this, goodsId + "", shopId, new Network.OnNetNorkResultListener<RewardBean>() {
            @Override
            public void onNetworkResult(@NonNull String result, @NonNull RewardBean rewardBean, @Nullable ResponseInfo<String> responseInfo) {
                PresaleDetailActivity.this.rewardBean = rewardBean;
                // A null reward hides the row. Otherwise each order rule adds one chip, e.g.
                // "满100减10".
                if (PresaleDetailActivity.this.rewardBean.getData() == null) {
                    ll_reward.setVisibility(View.GONE);
                } else {
                    for (int i = 0; i < PresaleDetailActivity.this.rewardBean.getData().getOrderlist().size(); i++) {
                        View view = View.inflate(PresaleDetailActivity.this, R.layout.item_reward, null);
                        TextView tv_reward = view.findViewById(R.id.tv_reward);
                        tv_reward.setText("满" + PresaleDetailActivity.this.rewardBean.getData().getOrderlist().get(i).getOrderMoney() + "减" + PresaleDetailActivity.this.rewardBean.getData().getOrderlist().get(i).getReduce());
                        fl_reward_show.addView(view);
                    }
                }
            }
        });
    }

    private void getAddressList() {
        ApiClient.getAddressList(this, getToken(), new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(@NonNull String result, @NonNull Bean bean, @Nullable ResponseInfo<String> responseInfo) throws JSONException {
                // The raw response is parsed into AddressBean with Gson instead of using the
                // callback's generic Bean.
                addressBean = new Gson().fromJson(responseInfo.result, AddressBean.class);
                if (addressBean.getData().getList() == null) return;
                // Takes the first address flagged as default. If none is, addressId stays 0 and
                // the label is left unchanged.
                for (AddressBean.AddressList address : addressBean.getData().getList()) {
                    if (address.getIsDefault() == 1) {
                        addressId = address.getAddressId();
                        tv_select_adress.setText(address.getAreaName() + address.getUserAddress());
                        break;
                    }
                }
                // The first load only builds the dialog. Later loads, such as after adding an
                // address, refresh it and open it straight away.
                if (productAdressDialog == null) {
                    productAdressDialog = new ProductAdressDialog(PresaleDetailActivity.this, addressBean.getData().getList(), onProductAdressDialogListener);
                } else {
                    productAdressDialog.notifyDataSetChanged(addressBean.getData().getList());
                    productAdressDialog.show();
                }
            }
        });
    }

    /**
     * 0 until a default address is found or one is chosen. buy passes it to the settlement screen.
     */
    private int addressId;
    private ProductAdressDialog.OnProductAdressDialogListener onProductAdressDialogListener = new ProductAdressDialog.OnProductAdressDialogListener() {
        @Override
        public void onSelectChanged(int position) {
            // Reads from the most recently loaded address list, at the position the dialog
            // reports.
            addressId = PresaleDetailActivity.this.addressBean.getData().getList().get(position).getAddressId();
            tv_select_adress.setText(PresaleDetailActivity.this.addressBean.getData().getList().get(position).getAreaName() + PresaleDetailActivity.this.addressBean.getData().getList().get(position).getUserAddress());
        }

        @Override
        public void onAdd() {
            UIHelper.showAddAdress(PresaleDetailActivity.this);
        }
    };

    private void getBuyerShow() {
        // Requests page 1 using the token stored in MyShare. The section stays hidden unless at
        // least one show comes back.
        ApiClient.getBuyerShow(PresaleDetailActivity.this, MyShare.get(PresaleDetailActivity.this).getString("token"), 1, goodsId, new Network.OnNetNorkResultListener<BuyerShowBean>() {
            @Override
            public void onNetworkResult(@NonNull String result, @NonNull BuyerShowBean bean, @Nullable ResponseInfo responseInfo) throws JSONException {
                buyerShowBean = bean;
                if (buyerShowBean.getData().getData().size() > 0) {
                    layout_product_buyershow.setVisibility(View.VISIBLE);
                    tv_buyershownum.setText("买家秀(" + buyerShowBean.getData().getData().size() + ")");
                    ((BaseAdapter) lv_buyershow.getAdapter()).notifyDataSetChanged();
                    UIUtils.initListViewHeight(lv_buyershow);
                }
            }
        });
    }

    /**
     * Scores 0 to 3 are labelled low in green, 4 is average in text_black2, and 5 is high in red.
     * Any other score updates only the number and leaves the old label and colors.
     */
    private void setScore(TextView tv_score, TextView tv_level, int score) {
        tv_score.setText(score + "");
        switch (score) {
            case 0:
            case 1:
            case 2:
            case 3:
                tv_level.setText("低");
                tv_score.setTextColor(getResources().getColor(R.color.level_green));
                tv_level.setTextColor(getResources().getColor(R.color.level_green));
                break;
            case 4:
                tv_level.setText("平");
                tv_score.setTextColor(getResources().getColor(R.color.text_black2));
                tv_level.setTextColor(getResources().getColor(R.color.text_black2));
                break;
            case 5:
                tv_level.setText("高");
                tv_score.setTextColor(getResources().getColor(R.color.level_red));
                tv_level.setTextColor(getResources().getColor(R.color.level_red));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back://返回
                onBackPressed();
                break;
            case R.id.rl_collect://收藏
                collect();
                break;
            case R.id.rl_share://分享
                share();
                break;
            case R.id.fiv_shop:
                if (shopListDialog == null) {
                    shopListDialog = new ShopListDialog(PresaleDetailActivity.this);
                }
                shopListDialog.show();
                break;
            // The spec row and the buy button both open the presale dialog. Buying only happens
            // from that dialog's buy callback.
            case R.id.ll_spec://规格
            case R.id.tv_buy://立即购买
                if (presaleSpecDialog != null) {
                    presaleSpecDialog.show();
                }
                break;
            case R.id.ll_pd:
                if (productSpecDialogForLight != null) {
                    productSpecDialogForLight.show();
                }
                break;
            case R.id.tv_shoppro://进店
            case R.id.tv_shop:
            case R.id.ll_shop://店铺
                // The shop and service branches need the product detail and do nothing until it
                // has loaded.
                if (productDetailBean != null) UIHelper.showShop(this, productDetailBean.getData().getShopId() + "");
                break;
            case R.id.ll_coupon://优惠券
                if (productCouponDialog != null) {
                    productCouponDialog.show();
                }
                break;
            case R.id.ll_adress://地址
                if (productAdressDialog != null) {
                    productAdressDialog.show();
                }
                break;
            case R.id.ll_service://服务
                if (productDetailBean != null) UIHelper.showShopServices(this, productDetailBean.getData().getShop());
                break;
            case R.id.rl_cart://购物车
                // Ends the analytics page before leaving for the cart. A null bean throws, and the
                // catch logs that instead of crashing.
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
            case R.id.ll_vip:
                Intent intent = new Intent(this, VipWebViewActivity.class);
                intent.putExtra(Constance.url, "http://www.store.example//vip");
                startActivity(intent);
                break;
            case R.id.ll_bs:
            case R.id.tv_bs:
                UIHelper.showBuyerShow(PresaleDetailActivity.this, goodsId);
                break;
        }
    }

    private void share() {
        // Sharing needs a loaded product that did not fail. The progress indicator stays up
        // through both requests and is cancelled on a config failure or once the share dialog is
        // shown.
        if (productDetailBean == null || productDetailBean.getStatus() == -1) return;
        LoadingProgress.show(this);
        ApiClient.getConfinfo(this, MyShare.get(this).getString("token"), new Network.OnNetNorkResultListener<ConfInfoBean>() {
            @Override
            public void onNetworkResult(@NonNull String result, @NonNull ConfInfoBean bean, @Nullable ResponseInfo<String> responseInfo) throws JSONException {
                if (bean.getStatus() != 1) {
                    LoadingProgress.cancel();
                    MyToast.show(PresaleDetailActivity.this, bean.getMsg());
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("goodsPosterBg", bean.getData().getGoodsPosterBg());
                map.put("goodsLogo", productDetailBean.getData().getGoodsImg());
                map.put("shopLogo", bean.getData().getShopLogo());
                map.put("goodsName", productDetailBean.getData().getGoodsName());
                map.put("marketPrice", productDetailBean.getData().getMarketPrice());
                // The agent shop id from the config becomes the shop id in the QR-code request.
                map.put("id", bean.getData().getAgentShop().getId() + "");
                map.put("name", bean.getData().getAgentShop().getName());
                map.put("userLogo", bean.getData().getUserLogo());
                getWeAppShareQrCode(map);
            }
        });
    }

    private void getWeAppShareQrCode(Map<String, String> data) {
        String shopId = data.get("id");
        ApiClient.getWeAppShareQrCode(this, "" + goodsId, shopId, "pages/goods-detail/goods-detail", new Network.OnNetNorkResultListener<DataBean>() {
            @Override
            public void onNetworkResult(@NonNull String result, @NonNull DataBean dataBean, @Nullable ResponseInfo<String> responseInfo) throws JSONException {
                // Adds the QR code returned by the server to the poster data map.
                data.put("code", dataBean.getData());
                // The dialog is built on the first share only. Later shares show the existing
                // dialog again.
                if (productShareDialog == null) {
                    productShareDialog = new ProductShareDialog(PresaleDetailActivity.this, ProductShareDialog.ShareStyle.WithSave, data, onShareClickListener);
                }
                productShareDialog.show();
                LoadingProgress.cancel();
            }
        });
    }

    private ProductShareDialog.onShareClickListener onShareClickListener = new ProductShareDialog.onShareClickListener() {
        @Override
        public void onClick(int position, Bitmap qrBitmap) {
            // Positions 0 and 1 share the poster bitmap to two targets. Position 2 writes the
            // bitmap to the cache and shares the file path. Position 3 saves the bitmap. A null
            // bitmap does nothing.
            switch (position) {
                case 0:
                    if (qrBitmap != null) {
                        ShareUtil.shareWxPic(PresaleDetailActivity.this, "", qrBitmap);
                    }
                    break;
                case 1:
                    if (qrBitmap != null) {
                        ShareUtil.sharePyqPic(PresaleDetailActivity.this, "", qrBitmap);
                    }
                    break;
                case 2:
                    if (qrBitmap != null) {
                        String filePath = ImageUtil.saveBitmapCache(qrBitmap);
                        ShareUtil.shareQQLocalpic(PresaleDetailActivity.this, filePath, getResources().getString(R.string.app_name));
                    }
                    break;
                case 3:
                    if (qrBitmap != null) {
                        ImageUtil.saveBitmap(PresaleDetailActivity.this, qrBitmap);
                    }
                    break;
            }
        }
    };

    private void collect() {
        // Both checks read favGood before either asynchronous reply can change it, so each tap
        // sends exactly one request: add when it is 0, cancel when it is not.
        if (favGood == 0) {
            ApiClient.addFavorites(this, MyShare.get(this).getString("token"), "0", "" + goodsId, new Network.OnNetNorkResultListener<FavBean>() {
                @Override
                public void onNetworkResult(@NonNull String result, @NonNull FavBean bean, @Nullable ResponseInfo<String> response) throws JSONException {
                    if (bean.getStatus() == 1) {
                        // The returned favorite id becomes favGood, so a later tap can cancel by
                        // that id.
                        setCollect(Integer.parseInt(bean.getData().getFId()));
                    }
                }
            });
        }
        if (favGood != 0) {
            ApiClient.cancelFavorites(this, MyShare.get(this).getString("token"), "0", "" + favGood, new Network.OnNetNorkResultListener<Bean>() {
                @Override
                public void onNetworkResult(@NonNull String result, @NonNull Bean bean, @Nullable ResponseInfo<String> response) throws JSONException {
                    if (bean.getStatus() == 1) {
                        setCollect(0);
                    }
                }
            });
        }
    }

    private void setCollect(int favId) {
        // Stores the favorite state and swaps both icon layers to match.
        favGood = favId;
        if (favGood == 0) {
            iv_collect_font.setImageResource(R.mipmap.icon_collect);
            iv_collect_back.setImageResource(R.mipmap.img_sc);
        }
        if (favGood != 0) {
            iv_collect_font.setImageResource(R.mipmap.icon_sc_sel);
            iv_collect_back.setImageResource(R.mipmap.icon_nav_sc_sel);
        }
    }

    private void addToCart(String id, int xuanze) {
        String token = MyShare.get(this).getString("token");
        // Without a stored token the login screen opens and no request is made.
        if (TextUtils.isEmpty(token)) {
            UIHelper.showLogin(PresaleDetailActivity.this);
            return;
        }
        String goodsId = "" + PresaleDetailActivity.this.goodsId;
        String SpecId = id;
        String count = "" + xuanze;
        ApiClient.addToCart(this, token, goodsId, SpecId, count, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(@NonNull String result, @NonNull Bean bean, @Nullable ResponseInfo<String> responseInfo) throws JSONException {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // Status -999 opens login and -1 shows the message. Status 1 shows the message
                    // and then falls through to read the cart count.
                    if (object.getInt("status") == -999) {
                        UIHelper.showLogin(PresaleDetailActivity.this);
                        return;
                    }
                    if (object.getInt("status") == -1) {
                        MyToast.show(PresaleDetailActivity.this, object.getString("msg"));
                        return;
                    }
                    if (object.getInt("status") == 1) {
                        MyToast.show(PresaleDetailActivity.this, object.getString("msg"));
                    }
                    cartCount = object.getJSONObject("data").getInt("carts");
                    // Calls onResume directly so the cart badge redraws with the new count.
                    PresaleDetailActivity.this.onResume();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * After getProductDetail this holds only the entries whose itemId matches defaultSpec.
     */
    List<Map<String, String>> specList = new ArrayList<>();
    private String defaultSpec;

    private void buy(String id, int xuanze) {
        // presaleDetailBean is set before the presale dialog exists, and buy is only called from
        // that dialog, so it is non-null here.
        ApiClient.addPresale(this, getToken(), "" + PresaleDetailActivity.this.presaleDetailBean.getData().getId(), "" + id, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(@NonNull String result, @NonNull Bean bean, @Nullable ResponseInfo<String> responseInfo) throws JSONException {
                JSONObject object = new JSONObject(responseInfo.result);
                if (object.getInt("status") != 1) {
                    MyToast.show(PresaleDetailActivity.this, object.getString("msg"));
                    return;
                }
                // On success the presale settlement screen opens with the chosen addressId, which
                // is 0 when no address was found or picked.
                UIHelper.showPresaleSettle(PresaleDetailActivity.this, addressId);
            }
        });
    }

    private void getMoreProduct() {
        // A placeholder bean is stored before the request so any later call returns early. This
        // makes the lookup run at most once.
        if (productDetailBean == null || moreProductBean != null) return;
        moreProductBean = new MoreProductBean();
        ApiClient.getMoreProduct(this, MyShare.get(this).getString("token"), "" + goodsId, productDetailBean.getData().getGoodskey(), new Network.OnNetNorkResultListener<MoreProductBean>() {
            @Override
            public void onNetworkResult(@NonNull String result, @NonNull MoreProductBean bean, @Nullable ResponseInfo<String> responseInfo) throws JSONException {
                moreProductBean = bean;
                if (moreProductBean.getData() != null) {
                    int start = list_product.size();
                    for (MoreProductBean.Data data : moreProductBean.getData()) {
                        // Skips the product on display. Of three results where one is this
                        // goodsId, two are added, starting at the current list size.
                        if (data.getGoodsId() == goodsId) continue;
                        list_product.add(data);
                    }
                    ((SimpleItemAnimator) rv_product.getItemAnimator()).setSupportsChangeAnimations(false);
                    rv_product.getAdapter().notifyItemRangeInserted(start, list_product.size() - start);
                    rv_product.getAdapter().notifyItemRangeChanged(0, rv_product.getAdapter().getItemCount());
                }
                // If the server returns no data or every result was filtered out, the heading
                // changes and the product detail's like list fills the grid instead.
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

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing shows the cover overlay again, and the gallery counter copies its visibility.
        if (superPlayer != null) {
            superPlayer.pause();
            rl_video.setVisibility(View.VISIBLE);
            ll_gallery_count.setVisibility(rl_video.getVisibility());
        }
        try {
            // A null bean throws, and the catch logs that, so pausing before the detail arrives is
            // harmless.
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
        // The badge shows cartCount and is hidden when the count is 0.
        tv_cart_num.setText("" + cartCount);
        tv_cart_num.setVisibility(cartCount == 0 ? (View.GONE) : (View.VISIBLE));
        // Restarts the analytics page only once the product name is known.
        if (productDetailBean != null) {
            MobclickAgent.onPageStart(productDetailBean.getData().getGoodsName());
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request and result code 1 reload addresses, which also opens the address dialog
        // again.
        if (requestCode == 1 && resultCode == 1) {
            getAddressList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the dialogs that were built so they do not outlive the activity, then releases
        // the player.
        if (presaleSpecDialog != null) {
            presaleSpecDialog.cancel();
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
        // The player gets the back press first, for example to leave full screen, and consumes it
        // when it returns true.
        if (superPlayer != null && superPlayer.onBackPressed()) return;
        // A screen opened by a VIEW intent starts MainActivity before finishing, so going back
        // lands inside the app.
        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }
}
