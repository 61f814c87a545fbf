/*
 * Shows one group-buy listing. initData reads the "tuanId" extra and starts three requests: the
 * group-buy detail, a hot group-buy list and the user's addresses. Their callbacks fill the views
 * that initView built. The detail response is held in productDetailBean and feeds the gallery
 * pager, the attribute list and the spec dialogs; its goodsId then drives the description request
 * and the favourite, share and buy calls. Tabs and the nested scroll view keep each other in step,
 * and the header fades in over the gallery as content scrolls up. The gallery's first page can
 * hold a video player that moves into a full-screen overlay on rotation or on the player's own
 * full-screen request.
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
import bc.juhao2020.com.bean.HotTuansListBean;
import bc.juhao2020.com.bean.PintuanDetailBean;
import bc.juhao2020.com.bean.UserIndexBean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.dialog.PintuanSpecDialog;
import bc.juhao2020.com.dialog.ProductAdressDialog;
import bc.juhao2020.com.dialog.ProductShareDialog;
import bc.juhao2020.com.dialog.ProductSpecDialogForLight;
import bc.juhao2020.com.dialog.ShopListDialog;
import bc.juhao2020.com.listener.OnRecyclerItemClickListener;
import bc.juhao2020.com.ui.activity.SettleCartActivity;
import bc.juhao2020.com.ui.activity.SettleSeckillActivity;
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
 * 拼团单详情
 */
public class PintuanDetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Guards getGoods_Detail so that a later detail callback cannot start a second description
     * request while one is still in flight; it is cleared when the description arrives.
     */
    private Boolean getGoods_Detailing = false;
    /**
     * Non-null once the description request has returned; together with the flag above, this means
     * the description WebView is added only once.
     */
    private GoodsDetailBean goodsDetailBean;


    private StatusBarHeightView iv_bg_head;
    private RelativeLayout rl_head, rl_back, rl_collect, rl_share;
    private ImageView iv_back_font, iv_back_back, iv_collect_font, iv_collect_back, iv_share_font, iv_share_back;
    private TextView tv_prize_str, tv_shopPrize, tv_prices, tv_goodsName, tv_delivery;
    private LinearLayout ll_accreds, ll_vip;
    private ImageView iv_shopImg;
    private TextView tv_shopName, tv_empiricalRange, tv_goodsScore, tv_goodsScore_level, tv_serviceScore, tv_serviceScore_level, tv_timeScore, tv_timeScore_level;
    private LinearLayout ll_detailimg;
    private LinearLayout ll_spec, ll_adress, ll_pd;
    private TextView tv_select_adress, tv_select_spec, tv_select_num, tv_shoppro, tv_shop, tv_buy, tv_tuan, tv_cart_num;
    private LinearLayout ll_service, ll_shop;
    private RelativeLayout rl_cart;
    private TabLayout tl_main;
    /**
     * Sale id passed to buy(). It is "0" until the detail arrives, then the goods id, then, for
     * multi-spec goods, the saleSpec id of the default or selected spec.
     */
    private String id = "0";
    /**
     * Quantity chosen in the spec dialog; starts at 1 and is passed both to buy() and to the
     * dialog's constructor.
     */
    private int num = 1;

    /**
     * intentId is the group-buy id from the "tuanId" extra; goodsId comes from the detail response
     * and stays 0 until then.
     */
    private int intentId, goodsId;
    /**
     * Group-buy detail shared by the pager and attribute adapters, the click handlers and the
     * dialogs. It is null until the first response, which is why both adapter counts return 0
     * while it is missing.
     */
    private PintuanDetailBean productDetailBean;

    /**
     * 用户等级
     */
    private String level;

    /**
     * 收藏状态（为0表示取消收藏，不为0表示当前收藏id）
     */
    private int favGood = 0;

    /**
     * itemId of the default entry in spec group "3", used to preselect that entry in both spec
     * dialogs.
     */
    private String defaultSpec;
    /**
     * 播放器在原父布局中的位置
     */
    private int spChildindex = 0;
    /**
     * TabLayou是否滚动中
     */
    private boolean IsSlide = false;


    @Override
    protected void initView() {
        setContentView(R.layout.pintuandetail);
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
        tv_tuan = findViewById(R.id.tv_tuan);
        tv_tuan.setOnClickListener(this);
        tv_cart_num = findViewById(R.id.tv_cart_num);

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
        fiv_shop = findViewById(R.id.fiv_shop);
        fiv_shop.setOnClickListener(this::onClick);


        // Member level comes from the application-wide user info: "1" shows the VIP entry, "0"
        // hides it, and any other value leaves the layout default. When no user info exists, level
        // stays null and nothing changes.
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

        // initHead installs listeners that read lv_attrs, rv_product and vp_gallery, which the
        // three init calls after it assign. Those listeners fire only on later scroll or tab
        // events, by which point all three are set.
        initHead();
        initGallery();
        initParameter();
        initProductList();

        // Two fixed remote images are loaded with rounded corners into iv1 and iv2; they do not
        // depend on any response.
        ImageView iv1 = findViewById(R.id.iv1);
        ImageView iv2 = findViewById(R.id.iv2);
        ImageLoaderUtil.displayRoundImage("https://t8.baidu.com/it/u=1484500186,1503043093&fm=79&app=86&size=h300&n=0&g=4n&f=jpeg?sec=1587968085&t=d4ca9bcfaee8e0fdf094a8b1137aec1b", iv1);
        ImageLoaderUtil.displayRoundImage("https://t8.baidu.com/it/u=2247852322,986532796&fm=79&app=86&size=h300&n=0&g=4n&f=jpeg?sec=1587968085&t=bcaefbe13b0e78fdf1f106f0c4e6cfb1", iv2);
    }


    private void initHead() {
        // The indicator height is 1dp converted to pixels: on a density of 3.0 the cast gives 3
        // px.
        tl_main.setTabTextColors(ContextCompat.getColor(this, R.color.text_black1), ContextCompat.getColor(this, R.color.black));
        tl_main.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.orange));
        tl_main.setSelectedTabIndicatorHeight((int) (1 * getResources().getDisplayMetrics().density));
        tl_main.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Skips the scroll when the selection came from the scroll listener below, which
                // sets IsSlide around its own select() calls. Without this, each scroll would
                // select a tab that then scrolls the view again.
                if (IsSlide) return;
                if (tab.getPosition() == 0) {
                    appbar.setExpanded(true, true);
                    nsv.smoothScrollTo(0, 0);
                }
                // Tabs 1 and 2 collapse the app bar and scroll so that the attribute list or the
                // product list sits just under the header bar, hence the header height is
                // subtracted from the target's Y.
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
        // Picks the tab whose section has reached the bottom edge of the header. Sections are
        // tested from the lowest up, so the deepest one reached wins. With a 120 px header and
        // scroll y of 500 the test value is 620, so if lv_attrs is at Y 600 and rv_product is
        // below 620, tab 1 is selected.
        nsv.setOnScrollChangeListener((NestedScrollView scrollView, int x, int y, int oldX, int oldY) -> {
            //滚动时设置TAB
            IsSlide = true;
            if ((rl_head.getHeight() + y) >= rv_product.getY()) {
                tl_main.getTabAt(2).select();
            } else if ((rl_head.getHeight() + y) >= lv_attrs.getY()) {
                tl_main.getTabAt(1).select();
            } else {
                tl_main.getTabAt(0).select();
            }
            IsSlide = false;
        });
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) rl_head.getLayoutParams();
        // This Behavior ties the header bar to the NestedScrollView, so onDependentViewChanged
        // runs whenever the scroll view moves.
        layoutParams.setBehavior(new CoordinatorLayout.Behavior() {
            @Override
            public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
                return dependency instanceof NestedScrollView;
            }

            @Override
            public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
                // Alpha is how far the scroll view's top has risen from the gallery bottom toward
                // the header bottom. With a 600 px gallery and the header bottom at 100, range is
                // 500: a scroll-view top at 600 gives 0, at 350 gives 0.5, at 100 gives 1.
                float max = vp_gallery.getHeight();
                float min = child.getY() + child.getHeight();
                float range = max - min;
                float offset = max - dependency.getY();
                float alpha = offset / range;

                // The front icons and background fade in with alpha while the back icons fade out
                // with 1 - alpha, so one set shows at each end. At alpha 0 the tab bar is removed
                // from layout, so it takes no taps while hidden.
                iv_bg_head.setAlpha(alpha);
                iv_back_font.setAlpha(alpha);
                iv_collect_font.setAlpha(alpha);
                iv_share_font.setAlpha(alpha);
                if (alpha <= 0) {
                    tl_main.setVisibility(View.GONE);
                } else {
                    tl_main.setVisibility(View.VISIBLE);
                }
                tl_main.setAlpha(alpha);
                iv_back_back.setAlpha(1f - alpha);
                iv_collect_back.setAlpha(1f - alpha);
                iv_share_back.setAlpha(1f - alpha);
                return true;
            }
        });
    }


    /**
     * Called by the player when it enters or leaves portrait full screen; it does the same view
     * move as onConfigurationChanged.
     */
    private SuperPlayer.onPortraitFullScreenListener onPortraitFullScreenListener = new SuperPlayer.onPortraitFullScreenListener() {
        @Override
        public void onPortraitFullScreen(boolean is) {
            if (superPlayer != null) {
                // Leaving full screen empties the overlay and reinserts the player into its saved
                // parent at spChildindex, so it reappears in its original slot.
                if (!is) {
                    superPlayer.setShowTopControl(false);
                    fullScreen.setVisibility(View.GONE);
                    fullScreen.removeAllViews();
                    parent.addView(superPlayer, spChildindex);
                    fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                } else {
                    superPlayer.setShowTopControl(true);
                    // Entering full screen records the player's current parent and index before
                    // removing it, because the reverse branch needs both to put it back. If the
                    // player is not attached, there is nothing to move.
                    parent = (ViewGroup) superPlayer.getParent();
                    if (parent == null) {
                        return;
                    }
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        if (superPlayer == parent.getChildAt(i)) {
                            spChildindex = i;
                        }
                    }
                    parent.removeView(superPlayer);
                    fullScreen.addView(superPlayer);
                    fullScreen.setVisibility(View.VISIBLE);
                    fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
                }
            } else {
                fullScreen.setVisibility(View.GONE);
            }
        }
    };


    /**
     * 展示商品图片视频
     */
    private FontIconView fiv_shop;
    private TextView tv_gallery_position, tv_gallery_count;
    /**
     * Overlay that holds the player while in full screen; parent and spChildindex remember where
     * the player came from.
     */
    private RelativeLayout fullScreen;
    private ViewGroup parent;
    private RelativeLayout rl_video;
    private ViewPager vp_gallery;
    private LinearLayout ll_gallery_count;
    /**
     * Created only when the video page is built, so it stays null for goods without a video, and
     * every player branch checks it.
     */
    private SuperPlayer superPlayer;


    private void initGallery() {
        fullScreen = findViewById(R.id.full_screen);
        vp_gallery = findViewById(R.id.vp_gallery);
        vp_gallery.setHorizontalFadingEdgeEnabled(false);
        // A limit of 10 keeps up to ten pages on each side alive, so the video page and its player
        // survive while the user browses images.
        vp_gallery.setOffscreenPageLimit(10);
        vp_gallery.setAdapter(new PagerAdapter() {
            // Full gallery URL list for the image viewer, filled on the first image tap and reused
            // afterwards.
            private List<String> data = new ArrayList<>();


            @Override
            public int getCount() {
                if (productDetailBean == null) {
                    return 0;
                }
                if (productDetailBean.getData() == null) {
                    return 0;
                }
                // Page count is the image count plus one when a video name is present: 4 images
                // and a video give 5 pages.
                int count = productDetailBean.getData().getGallery().size();
                if (!productDetailBean.getData().getGoodsVideo().equals("")) count++;
                return count;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // With a video, page 0 is the player and every later page shifts down by one into
                // the gallery, so page 3 shows gallery image 2.
                if (!productDetailBean.getData().getGoodsVideo().equals("")) {//有视频时候
                    if (position == 0) {
                        // The video URL is the stored video name appended to a fixed media host.
                        final String url = "http://oss.media.example/" + productDetailBean.getData().getGoodsVideo();
                        View view = View.inflate(PintuanDetailActivity.this, R.layout.videopage, null);
                        superPlayer = (SuperPlayer) view.findViewById(R.id.superPlayer);
                        superPlayer.setShowTopControl(false);
                        superPlayer.setTitle(productDetailBean.getData().getGoodsName());
                        rl_video = view.findViewById(R.id.rl_video);
                        ImageView goodsImage = view.findViewById(R.id.iv_goods);
                        LinearLayout btnLayout = view.findViewById(R.id.ll_btn);
                        TextView tv_time = view.findViewById(R.id.tv_time);
                        ImageLoaderUtil.displayImage(productDetailBean.getData().getGoodsImg(), goodsImage);
                        // Shows the duration as minutes'seconds, each padded to two digits: 125000
                        // ms gives 125 s, which is 2 minutes and 5 seconds, shown as 02'05.
                        superPlayer.onPrepared(new SuperPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(IMediaPlayer player) {
                                DecimalFormat df = new DecimalFormat("00");
                                int mTotalMinutes = (int) ((player.getDuration() / 1000) / 60);
                                int mTotalSeconds = (int) ((player.getDuration() / 1000) % 60);
                                tv_time.setText(df.format(mTotalMinutes) + "'" + df.format(mTotalSeconds));
                            }
                        });
                        // When playback ends, the cover and the page counter are shown again.
                        superPlayer.onComplete(new Runnable() {
                            @Override
                            public void run() {
                                rl_video.setVisibility(View.VISIBLE);
                                ll_gallery_count.setVisibility(View.VISIBLE);
                            }
                        });
                        superPlayer.onPortraitFullScreen(onPortraitFullScreenListener);
                        superPlayer.setScaleType("fitParent");
                        /**
                         * 播放逻辑
                         */
                        btnLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                rl_video.setVisibility(View.GONE);
                                ll_gallery_count.setVisibility(View.GONE);
                                superPlayer.play(url);
                            }
                        });
                        // The play handler is invoked right away, so the video starts as soon as
                        // its page is built.
                        btnLayout.callOnClick();
                        container.addView(view);
                        return view;
                    } else {
                        position = position - 1;
                    }
                }

                ImageView view = new ImageView(PintuanDetailActivity.this);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderUtil.displayImage(productDetailBean.getData().getGallery().get(position), view);
                container.addView(view);
                int finalPosition = position;
                // finalPosition is the gallery index after the video shift, so the viewer opens on
                // the tapped image.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (data.size() == 0) {
                            for (String url : productDetailBean.getData().getGallery()) {
                                data.add(url);
                            }
                        }
                        UIHelper.showImage(PintuanDetailActivity.this, data, finalPosition);
                    }
                });
                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Each page object is its own view, so identity is the match rule and destroyItem
                // just removes that view.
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
                // The counter is one-based, so page 0 shows "1".
                tv_gallery_position.setText((position + 1) + "");
                tv_gallery_count.setText("/" + vp_gallery.getChildCount());
                // Leaving the video page while it plays pauses the video and sets isPause;
                // returning to page 0 resumes only in that case, so a stopped video stays stopped.
                // On page 0 the counter copies the cover's visibility, hiding the counter while
                // the video is showing.
                if (superPlayer != null) {
                    if (superPlayer.isPlaying() && position != 0) {
                        superPlayer.pause();
                        isPause = true;
                    }
                    //图片切换视频需要隐藏切换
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rotation moves the player between its page and the full-screen overlay with the same
        // steps as the portrait full-screen listener. Portrait reinserts the player only when a
        // parent was saved earlier.
        super.onConfigurationChanged(newConfig);

        if (superPlayer != null) {
            superPlayer.onConfigurationChanged(newConfig);
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                //变成竖屏了
                superPlayer.setShowTopControl(false);
                //非全屏返回原来父布局
                fullScreen.setVisibility(View.GONE);
                fullScreen.removeAllViews();
                if (parent != null) {
                    parent.addView(superPlayer, spChildindex);
                }
                fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            } else {
                //变成横屏了
                //隐藏状态栏
                superPlayer.setShowTopControl(true);
                parent = (ViewGroup) superPlayer.getParent();
                if (parent == null) {
                    return;
                }
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (superPlayer == parent.getChildAt(i)) {
                        spChildindex = i;
                    }
                }
                parent.removeView(superPlayer);
                fullScreen.addView(superPlayer);
                fullScreen.setVisibility(View.VISIBLE);
                fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        } else {
            fullScreen.setVisibility(View.GONE);
        }
    }

    /**
     * 展示商品属性
     */
    private ListView lv_attrs;

    private void initParameter() {
        lv_attrs = findViewById(R.id.lv_attrs);
        // Reads straight from productDetailBean; each row is inflated fresh, without reusing the
        // recycled view, and shows one attribute name and value.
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
                View item_attrs = View.inflate(PintuanDetailActivity.this, R.layout.item_attrs, null);
                TextView tv_attrName = item_attrs.findViewById(R.id.tv_attrName);
                TextView tv_attrVal = item_attrs.findViewById(R.id.tv_attrVal);
                tv_attrName.setText(productDetailBean.getData().getAttrs().get(i).getAttrName());
                tv_attrVal.setText(productDetailBean.getData().getAttrs().get(i).getAttrVal());

                return item_attrs;
            }
        });
    }

    /**
     * 展示商品列表
     */
    private RecyclerView rv_product;
    private AppBarLayout appbar;

    private NestedScrollView nsv;

    private List<HotTuansListBean.Data> list_product = new ArrayList<>();

    private void initProductList() {
        rv_product = findViewById(R.id.rv_product);
        // A one-column grid, so every row spans the full width.
        rv_product.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false));
        rv_product.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_pintuan, parent, false);
                return new ViewHolder(v);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Binds the image, name, "已拼 N 件" order count, group price and single-buy price,
                // and shows the video mark only for entries flagged as video.
                String url = list_product.get(position).getGoodsImg();
                ImageLoaderUtil.displayImage(url, ((ViewHolder) holder).iv_goodsImg);
                ((ViewHolder) holder).tv_goodsName.setText(list_product.get(position).getGoodsName());
                ((ViewHolder) holder).tv_num.setText("已拼" + list_product.get(position).getOrderNum() + "件");
                ((ViewHolder) holder).tv_tuanprice.setText(list_product.get(position).getTuanPrice());
                ((ViewHolder) holder).tv_marketPrice.setText("单买价 ¥" + list_product.get(position).getNewshopPrice());
                // 视频
                if (list_product.get(position).getIsVideo()) {
                    ((ViewHolder) holder).fiv_isdispaly.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder) holder).fiv_isdispaly.setVisibility(View.GONE);
                }


                // Forces wrap_content height on each bound row so that rows size to their content.
                holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            @Override
            public int getItemCount() {
                return list_product.size() == 0 ? 0 : list_product.size();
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
                            // A position equal to the list size would get every span; other rows
                            // take one span, which in this one-column grid is also the full width.
                            return position == list_product.size()
                                    ? gridManager.getSpanCount() : 1;
                        }
                    });
                }
            }

            class ViewHolder extends RecyclerView.ViewHolder {

                ImageView iv_goodsImg;
                TextView tv_goodsName, tv_tuanprice, tv_num, tv_marketPrice;
                FontIconView fiv_isdispaly;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);
                    iv_goodsImg = itemView.findViewById(R.id.iv_goodsImg);
                    tv_goodsName = itemView.findViewById(R.id.tv_goodsName);
                    tv_tuanprice = itemView.findViewById(R.id.tv_tuanprice);
                    tv_num = itemView.findViewById(R.id.tv_num);
                    tv_marketPrice = itemView.findViewById(R.id.tv_marketPrice);
                    fiv_isdispaly = itemView.findViewById(R.id.fiv_isdispaly);
                }
            }
        });

        rv_product.addOnItemTouchListener(new OnRecyclerItemClickListener(rv_product) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                // Taps at a position equal to the list size are ignored; any other row opens that
                // entry's group-buy detail.
                if (position == list_product.size()) {
                    return;
                }
                /**
                 * 跳转拼团详情
                 */
                UIHelper.showPintuanDetail(PintuanDetailActivity.this, list_product.get(position).getTuanId());
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position) {

            }
        });
    }


    /**
     * 拼团详情
     */
    @Override
    protected void initData() {
        // All three requests start together and fill different views; goodsId and id are reset to
        // their defaults until the detail response replaces them.
        intentId = getIntent().getIntExtra("tuanId", 0);
        goodsId = 0;
        id = "0";
        getPintuanDetail();
        getHotPintuanList();
        getAddressList();
    }

    /**
     * 获取拼团详情
     */
    private void getPintuanDetail() {
        ApiClient.getPintuanDetail(this, MyShare.get(this).getString("token"), intentId + "", new Network.OnNetNorkResultListener<PintuanDetailBean>() {
            @Override
            public void onNetworkResult(String tag, PintuanDetailBean bean, ResponseInfo<String> info) throws JSONException {
                // A status of -1 shows the server message and closes the screen before any view is
                // filled.
                productDetailBean = bean;
                if (productDetailBean.getStatus() == -1) {
                    MyToast.show(PintuanDetailActivity.this, productDetailBean.getMsg());
                    finish();
                    return;
                }
                // The pager count was 0 while the bean was null, so it is refreshed now that data
                // exists.
                vp_gallery.getAdapter().notifyDataSetChanged();
                goodsId = productDetailBean.getData().getGoodsId();
                id = goodsId + "";

                tv_gallery_position.setText("1");
                tv_gallery_count.setText("/" + vp_gallery.getChildCount());
                tv_shopPrize.setText(productDetailBean.getData().getTuanPrice());

                // Levels "0" and "1" get different price lines; level "1" adds the market price as
                // a third figure, and other levels leave the price line unchanged.
                if ("0".equals(level)) {
                    tv_prize_str.setText("活动价:");
                    tv_prices.setText("优惠价: ¥" + productDetailBean.getData().getShopPrice() + "   零售价: ¥" + productDetailBean.getData().getNewshopPrice());
                }
                if ("1".equals(level)) {
                    tv_prize_str.setText("活动价:");
                    tv_prices.setText("批发价: ¥" + productDetailBean.getData().getShopPrice() + "   优惠价: ¥" + productDetailBean.getData().getMarketPrice() + "   零售价: ¥" + productDetailBean.getData().getNewshopPrice());
                }
                tv_goodsName.setText(productDetailBean.getData().getGoodsName());
                // An empty delivery string shows "现货" in place of a delivery period.
                tv_delivery.setText("交货期:" + (productDetailBean.getData().getDelivery().equals("") ? "现货" : productDetailBean.getData().getDelivery()));


                // The favourite id from the response sets favGood and the header icons.
                setCollect(productDetailBean.getData().getFavGood());

                View item_accreds;
                ImageView iv_accredImg;
                TextView tv_accredName;
                // Appends one badge view per shop accreditation to ll_accreds; existing children
                // are not cleared first.
                for (int i = 0; i < productDetailBean.getData().getShop().getAccreds().size(); i++) {
                    item_accreds = View.inflate(PintuanDetailActivity.this, R.layout.item_accreds, null);
                    iv_accredImg = item_accreds.findViewById(R.id.iv_accredImg);
                    tv_accredName = item_accreds.findViewById(R.id.tv_accredName);

                    ImageLoaderUtil.displayImage(productDetailBean.getData().getShop().getAccreds().get(i).getAccredImg(), iv_accredImg);
                    tv_accredName.setText(productDetailBean.getData().getShop().getAccreds().get(i).getAccredName());
                    ll_accreds.addView(item_accreds);
                }
                ImageLoaderUtil.displayRoundImage(productDetailBean.getData().getShop().getShopImg(), iv_shopImg);
                tv_shopName.setText(productDetailBean.getData().getShop().getShopName());
                tv_empiricalRange.setText("主营：" + productDetailBean.getData().getShop().getEmpiricalRange());

                setScore(tv_goodsScore, tv_goodsScore_level, productDetailBean.getData().getShop().getScores().getGoodsScore());
                setScore(tv_serviceScore, tv_serviceScore_level, productDetailBean.getData().getShop().getScores().getServiceScore());
                setScore(tv_timeScore, tv_timeScore_level, productDetailBean.getData().getShop().getScores().getTimeScore());


                ((BaseAdapter) lv_attrs.getAdapter()).notifyDataSetChanged();
                // Runs after notifyDataSetChanged so that the height helper sees the new rows.
                UIUtils.initListViewHeight(lv_attrs);

                specList = new ArrayList<>();
                try {
                    // Spec data is re-read from the raw JSON. Spec group "3" lists the items, and
                    // saleSpec, keyed by itemId, supplies each item's sale id, default flag,
                    // product number, prices and stock, so each map holds nine string keys.
                    JSONObject jsonObject = new JSONObject(info.result);

                    // A status of -1 returns here, which also skips dialog creation and the
                    // description request below.
                    if (jsonObject.getInt("status") == -1) {
                        return;
                    }

                    /* 是否多规格 */
                    if (jsonObject.getJSONObject("data").getInt("isSpec") == 1) {

                        for (int i = 0; i < jsonObject.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getJSONArray("list").length(); i++) {

                            Map<String, String> mapSpec = new HashMap<>();
                            mapSpec.put("itemId", "" + jsonObject.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getJSONArray("list").getJSONObject(i).getString("itemId"));
                            mapSpec.put("itemName", "" + jsonObject.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getJSONArray("list").getJSONObject(i).getString("itemName"));
                            mapSpec.put("itemImg", "" + jsonObject.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getJSONArray("list").getJSONObject(i).getString("itemImg"));

                            mapSpec.put("id", "" + jsonObject.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(mapSpec.get("itemId")).getString("id"));
                            mapSpec.put("isDefault", "" + jsonObject.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(mapSpec.get("itemId")).getString("isDefault"));
                            mapSpec.put("productNo", "" + jsonObject.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(mapSpec.get("itemId")).getString("productNo"));

                            mapSpec.put("marketPrice", "" + jsonObject.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(mapSpec.get("itemId")).getString("marketPrice"));
                            mapSpec.put("specPrice", "" + jsonObject.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(mapSpec.get("itemId")).getString("specPrice"));
                            mapSpec.put("specStock", "" + jsonObject.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(mapSpec.get("itemId")).getString("specStock"));

                            specList.add(mapSpec);
                        }

                        // Sorts by numeric itemId, so "12" comes after "3" rather than before it;
                        // itemId values must be integer strings here.
                        Collections.sort(specList, new Comparator<Map<String, String>>() {   //对map进行排序
                            @Override
                            public int compare(Map<String, String> o1, Map<String, String> o2) {
                                return (Integer.parseInt(o1.get("itemId")) - Integer.parseInt(o2.get("itemId")));
                            }
                        });

                        /* 默认规格 */
                        defaultSpec = jsonObject.getJSONObject("data").getJSONObject("defaultSpec").getString("3");

                        // The default item labels the spec row and sets id, so buying without
                        // changing the selection uses the default spec's sale id.
                        for (Map<String, String> spec : specList) {
                            if (spec.get("itemId").equals(defaultSpec)) {
                                tv_select_spec.setText(spec.get("itemName") + ",");
                                id = spec.get("id");
                            }
                        }

                        tv_select_num.setText(num + "件");


                        // Both dialogs get the same group name, default itemId and list; the
                        // group-buy dialog also gets the current quantity.
                        productSpecDialog = new PintuanSpecDialog(PintuanDetailActivity.this,
                                jsonObject.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getString("name"),
                                defaultSpec,
                                specList, num,
                                onProductSpecDialogListener);
                        productSpecDialogForLight = new ProductSpecDialogForLight(PintuanDetailActivity.this,
                                jsonObject.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getString("name"),
                                defaultSpec,
                                specList,
                                onProductSpecDialogListenerForLight);
                    }
                    /* 无规格 */ else {
                        // Single-spec goods: the dialogs get the name, group price and first
                        // gallery image, and the spec row shows the goods name, while id stays the
                        // goods id.
                        productSpecDialog = new PintuanSpecDialog(PintuanDetailActivity.this,
                                jsonObject.getJSONObject("data").getString("goodsName"),
                                jsonObject.getJSONObject("data").getString("tuanPrice"),
                                jsonObject.getJSONObject("data").getJSONArray("gallery").getString(0),
                                num,
                                onProductSpecDialogListener);
                        productSpecDialogForLight = new ProductSpecDialogForLight(PintuanDetailActivity.this,
                                jsonObject.getJSONObject("data").getString("goodsName"),
                                jsonObject.getJSONObject("data").getString("tuanPrice"),
                                jsonObject.getJSONObject("data").getJSONArray("gallery").getString(0),
                                onProductSpecDialogListenerForLight);

                        tv_select_spec.setText(jsonObject.getJSONObject("data").getString("goodsName") + ",");
                    }
                } catch (JSONException e) {
                    // On a parse error specList may be partly filled and the dialogs may stay
                    // unset; the click handlers check for null before showing them.
                    e.printStackTrace();
                }


                // Only the first detail callback starts the description request.
                if (goodsDetailBean == null && !getGoods_Detailing) {
                    getGoods_Detailing = true;
                    getGoods_Detail();
                }
            }
        });
    }

    /**
     * 获取产品详情
     */
    private void getGoods_Detail() {
        ApiClient.getGoods_Detail(this, goodsId, new Network.OnNetNorkResultListener<GoodsDetailBean>() {
            @Override
            public void onNetworkResult(String tag, GoodsDetailBean bean, ResponseInfo<String> info) {
                goodsDetailBean = bean;
                getGoods_Detailing = false;
                WebView webView = new WebView(PintuanDetailActivity.this);
                // Wraps the description HTML in a page where each img tag gets max-width 100% and
                // auto height, so images scale to the view width. A style block clears borders,
                // margins and padding.
                webView.loadDataWithBaseURL("about:blank", "<html><head></head><body>" + goodsDetailBean.getData().getGoodsDesc().replace("<img", "<img style=\"max-width:100%;height:auto;\"") + "</body><style>*,body,html,div,p,img{border:0;margin:0;padding:0;} </style></html>", "text/html", "utf-8", "about:blank");
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                ll_detailimg.addView(webView);
            }
        });
    }

    /**
     * 热销拼团
     */

    private void getHotPintuanList() {
        ApiClient.getHotPintuanList(this, MyShare.get(this).getString("token"), new Network.OnNetNorkResultListener<HotTuansListBean>() {
            @Override
            public void onNetworkResult(String tag, HotTuansListBean bean, ResponseInfo<String> info) throws JSONException {
                // Appends new entries after the existing ones and notifies only the inserted
                // range, then rebinds every row. Change animations are turned off so that this
                // full rebind does not animate.
                int start = list_product.size();
                for (HotTuansListBean.Data data : bean.getData()) {
                    list_product.add(data);
                }
                ((SimpleItemAnimator) rv_product.getItemAnimator()).setSupportsChangeAnimations(false);
                rv_product.getAdapter().notifyItemRangeInserted(start, list_product.size() - start);
                rv_product.getAdapter().notifyItemRangeChanged(0, rv_product.getAdapter().getItemCount());

            }
        });
    }

    /**
     * 收货地址相关
     */
    private int addressId;
    private AddressBean addressBean;

    private void getAddressList() {
        ApiClient.getAddressList(PintuanDetailActivity.this, getToken(), new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String tag, Bean bean, ResponseInfo<String> info) throws JSONException {
                // The raw result is parsed into AddressBean; a null list stops here, and the
                // address dialog stays unset.
                addressBean = new Gson().fromJson(info.result, AddressBean.class);
                if (addressBean.getData().getList() == null) return;
                // The first address flagged as default supplies addressId and the address row
                // text; if none is flagged, addressId keeps its previous value.
                for (AddressBean.AddressList data : addressBean.getData().getList()) {
                    if (data.getIsDefault() == 1) {
                        addressId = data.getAddressId();
                        tv_select_adress.setText(data.getAreaName() + data.getUserAddress());
                        break;
                    }
                }
                // The first load creates the dialog; later loads, such as the one after
                // onActivityResult, refresh its list and show it.
                if (productAdressDialog == null) {
                    productAdressDialog = new ProductAdressDialog(PintuanDetailActivity.this, addressBean.getData().getList(), onProductAdressDialogListener);
                } else {
                    productAdressDialog.notifyDataSetChanged(addressBean.getData().getList());
                    productAdressDialog.show();
                }
            }
        });
    }


    /**
     * Scores 0–3 read 低 in green, 4 reads 平 in text colour, and 5 reads 高 in red. Any other value
     * sets only the number and keeps the previous label and colours; for example, 4 shows "4" and
     * "平".
     */
    private void setScore(TextView score, TextView level, int num) {
        score.setText(num + "");
        switch (num) {
            case 0:
            case 1:
            case 2:
            case 3:
                level.setText("低");
                score.setTextColor(getResources().getColor(R.color.level_green));
                level.setTextColor(getResources().getColor(R.color.level_green));
                break;
            case 4:
                level.setText("平");
                score.setTextColor(getResources().getColor(R.color.text_black2));
                level.setTextColor(getResources().getColor(R.color.text_black2));
                break;
            case 5:
                level.setText("高");
                score.setTextColor(getResources().getColor(R.color.level_red));
                level.setTextColor(getResources().getColor(R.color.level_red));
                break;
        }
    }

    /**
     * 拼团单相关
     */
    PintuanSpecDialog productSpecDialog;
    /**
     * Spec entries are built in getPintuanDetail; the listeners below look entries up by itemId.
     */
    List<Map<String, String>> specList = new ArrayList<>();

    private PintuanSpecDialog.OnProductSpecDialogListener onProductSpecDialogListener = new PintuanSpecDialog.OnProductSpecDialogListener() {
        @Override
        public void onSelectChange(String itemId) {
            // Sets the spec label and sale id from the entry matching the chosen itemId; an
            // unknown itemId leaves both unchanged.
            for (Map<String, String> spec : specList) {
                if (spec.get("itemId").equals(itemId)) {
                    tv_select_spec.setText(spec.get("itemName") + ",");
                    id = spec.get("id");

                }
            }
        }

        @Override
        public void onNumChange(int s) {
            // Stored here so that the next buy() and the spec row use the dialog's quantity.
            num = s;
            tv_select_num.setText(s + "件");
        }

        @Override
        public void onButtonClick_tuan() {

        }

        @Override
        public void onButtonClick_Buy() {

            // Buys with the current sale id and quantity, then closes the dialog; buy() itself
            // checks for a login token.
            buy(id, num);
            productSpecDialog.dismiss();
        }

    };

    /**
     * 灯饰相关
     */
    private ProductLightBean productLightBean;
    ProductSpecDialogForLight productSpecDialogForLight;
    private ProductSpecDialogForLight.OnProductSpecDialogListenerForLight onProductSpecDialogListenerForLight = new ProductSpecDialogForLight.OnProductSpecDialogListenerForLight() {
        @Override
        public void onLight(String specItemId) {
            /**
             * 3D看灯效
             */
            productLightBean = new ProductLightBean();
            // An empty item id builds the light entry from the goods-level name, image and market
            // price. Otherwise the matching spec supplies id, name, prices, product number and a
            // full-size image made by dropping "_thumb" from the thumbnail path.
            if (specItemId.equals("")) {
                productLightBean.setItemName(productDetailBean.getData().getGoodsName());
                productLightBean.setItemImg("http://oss.media.example/" + productDetailBean.getData().getGoodsImg());
                productLightBean.setMarketPrice(productDetailBean.getData().getMarketPrice());
            } else {
                for (Map<String, String> spec : specList) {
                    if (spec.get("itemId").equals(specItemId)) {

                        productLightBean.setId(spec.get("id"));
                        productLightBean.setItemId(spec.get("itemId"));
                        productLightBean.setItemName(spec.get("itemName"));
                        productLightBean.setItemImg("http://oss.media.example/" + spec.get("itemImg").replace("_thumb", ""));
                        productLightBean.setMarketPrice(spec.get("marketPrice"));
                        productLightBean.setSpecPrice(spec.get("specPrice"));
                        productLightBean.setProductNo(spec.get("productNo"));
                    }
                }
            }
            // Goods and shop fields are set in both cases, after the spec-specific ones.
            productLightBean.setGoodsId("" + goodsId);
            productLightBean.setGoodsName(productDetailBean.getData().getGoodsName());
            productLightBean.setGoodsImg(productDetailBean.getData().getGoodsImg());
            productLightBean.setShopId("" + productDetailBean.getData().getShop().getShopId());
            productLightBean.setShopImg(productDetailBean.getData().getShop().getShopImg());
            productLightBean.setShopName(productDetailBean.getData().getShop().getShopName());
            productLightBean.setShopTel(productDetailBean.getData().getShop().getShopTel());
            productLightBean.setShopAddress(productDetailBean.getData().getShop().getShopAddress());


            Intent intent = new Intent(PintuanDetailActivity.this, DiyActivity.class);
            // The entry is appended to the shared static selection list before DiyActivity starts;
            // nothing here removes earlier entries.
            DemoApplication.mSelectProducts.add(productLightBean);
            startActivity(intent);
        }
    };


    /**
     * 地址对话框
     */
    ProductAdressDialog productAdressDialog;
    private ProductAdressDialog.OnProductAdressDialogListener onProductAdressDialogListener = new ProductAdressDialog.OnProductAdressDialogListener() {
        @Override
        public void onSelectChanged(int position) {
            // The dialog's position is used as an index into the current address list.
            addressId = addressBean.getData().getList().get(position).getAddressId();
            tv_select_adress.setText(addressBean.getData().getList().get(position).getAreaName() + addressBean.getData().getList().get(position).getUserAddress());
        }

        @Override
        public void onAdd() {
            UIHelper.showAddAdress(PintuanDetailActivity.this);
        }
    };
    /**
     * 分享
     */
    ProductShareDialog productShareDialog;
    private ProductShareDialog.onShareClickListener onShareClickListener = new ProductShareDialog.onShareClickListener() {
        @Override
        public void onClick(int type, Bitmap bitmap) {
            // Types 0 to 3 either pass the poster bitmap to a share helper or save it to the photo
            // album; type 2 first saves the bitmap to a cache file. A null bitmap does nothing.
            switch (type) {
                case 0://微信分享图片
                    if (bitmap != null) {
                        ShareUtil.shareWxPic(PintuanDetailActivity.this, "", bitmap);
                    }
                    break;
                case 1://朋友圈分享图片
                    if (bitmap != null) {
                        ShareUtil.sharePyqPic(PintuanDetailActivity.this, "", bitmap);
                    }
                    break;
                case 2://QQ分享图片
                    if (bitmap != null) {
                        ShareUtil.shareQQLocalpic(PintuanDetailActivity.this, ImageUtil.saveBitmapCache(bitmap), getResources().getString(R.string.app_name));
                    }
                    break;
                case 3://保存到相册
                    if (bitmap != null) {
                        ImageUtil.saveBitmap(PintuanDetailActivity.this, bitmap);
                    }
                    break;
            }
        }
    };

    ShopListDialog shopListDialog;

    @Override
    public void onClick(View v) {
        // Several views share one handling: the shop row and both shop buttons open the shop page,
        // and the spec row, buy and group buttons open the same spec dialog. Actions that depend
        // on loaded data are skipped while their dialog or productDetailBean is still null.
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.rl_collect:
                collect();
                break;
            case R.id.rl_share:
                share();
                break;
            case R.id.fiv_shop:
                if (shopListDialog == null) {
                    shopListDialog = new ShopListDialog(this);
                }
                shopListDialog.show();
                break;
            case R.id.ll_shop:
            case R.id.tv_shop:
            case R.id.tv_shoppro:
                if (productDetailBean != null) UIHelper.showShop(this, productDetailBean.getData().getShopId() + "");
                break;
            case R.id.ll_service:
                if (productDetailBean != null) UIHelper.showShopServices(this, productDetailBean.getData().getShop());
                break;
            case R.id.ll_spec:
            case R.id.tv_buy:
            case R.id.tv_tuan:
                if (productSpecDialog != null) {
                    productSpecDialog.show();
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
            case R.id.rl_cart:
                backToMain(Main.Cart);
                break;
            case R.id.ll_vip:
                // Opens the VIP web page at a fixed address passed under Constance.url.
                Intent intent = new Intent(this, VipWebViewActivity.class);
                intent.putExtra(Constance.url, "http://www.mall.example//vip");
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * 分享
     */
    private void share() {
        // No share is possible before the detail has loaded.
        if (productDetailBean == null) return;
        // The loading indicator stays up through the config request and the QR-code request, and
        // is cancelled when the share dialog opens, or on a config error.
        LoadingProgress.show(this);
        ApiClient.getConfinfo(this, MyShare.get(this).getString("token"), new Network.OnNetNorkResultListener<ConfInfoBean>() {
            @Override
            public void onNetworkResult(String tag, ConfInfoBean bean, ResponseInfo<String> info) throws JSONException {
                if (bean.getStatus() != 1) {
                    LoadingProgress.cancel();
                    MyToast.show(PintuanDetailActivity.this, bean.getMsg());
                    return;
                }


                // Poster data mixes config fields with goods fields. "id" and "name" come from the
                // agent shop, and "id" becomes the shop id of the QR-code request.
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

    private void getWeAppShareQrCode(Map<String, String> share) {
        String shopId = share.get("id");

        // The returned QR code is stored under "code" in the same map. The dialog is built only
        // once, with the first map, and later shares show that same instance.
        ApiClient.getWeAppShareQrCode(this, goodsId + "", shopId, "pages/goods-detail/goods-detail", new Network.OnNetNorkResultListener<DataBean>() {
            @Override
            public void onNetworkResult(String tag, DataBean bean, ResponseInfo<String> info) throws JSONException {
                share.put("code", bean.getData());

                if (productShareDialog == null) {
                    productShareDialog = new ProductShareDialog(PintuanDetailActivity.this, ProductShareDialog.ShareStyle.WithSave, share, onShareClickListener);
                }
                productShareDialog.show();
                LoadingProgress.cancel();
            }
        });

    }

    /**
     * 收藏
     */
    private void collect() {
        // favGood picks the request: 0 adds a favourite for goodsId and stores the returned fId,
        // while non-zero cancels that favourite id and resets to 0. Icons change only on status 1.
        if (favGood == 0) {
            ApiClient.addFavorites(this, MyShare.get(this).getString("token"), "0", goodsId + "", new Network.OnNetNorkResultListener<FavBean>() {
                @Override
                public void onNetworkResult(String tag, FavBean bean, ResponseInfo<String> info) throws JSONException {
                    if (bean.getStatus() == 1) {
                        setCollect(Integer.parseInt(bean.getData().getFId()));
                    }
                }
            });
        }
        if (favGood != 0) {
            ApiClient.cancelFavorites(this, MyShare.get(this).getString("token"), "0", favGood + "", new Network.OnNetNorkResultListener<Bean>() {
                @Override
                public void onNetworkResult(String tag, Bean bean, ResponseInfo<String> info) throws JSONException {
                    if (bean.getStatus() == 1) {
                        setCollect(0);
                    }
                }
            });
        }
    }

    /**
     * Stores the id and swaps both header icons between the plain and selected images.
     */
    private void setCollect(int favId) {
        favGood = favId;
        if (favId == 0) {
            iv_collect_font.setImageResource(R.mipmap.icon_collect);
            iv_collect_back.setImageResource(R.mipmap.img_sc);
        }
        if (favId != 0) {
            iv_collect_font.setImageResource(R.mipmap.icon_sc_sel);
            iv_collect_back.setImageResource(R.mipmap.icon_nav_sc_sel);
        }
    }


    /**
     * 购买
     */
    private void buy(String goodNum, int num) {
        // Without a token the login screen opens and no request is sent.
        String token = MyShare.get(PintuanDetailActivity.this).getString("token");
        if (TextUtils.isEmpty(token)) {
            UIHelper.showLogin(PintuanDetailActivity.this);
            return;
        }
        // Sends goodsId, the sale id and the quantity. On status 1 it opens settlement with
        // addressId, which is 0 when no default address or choice exists; any other status shows
        // the server message.
        ApiClient.buy(PintuanDetailActivity.this, token, goodsId + "", goodNum, num + "", new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String tag, Bean bean, ResponseInfo<String> info) throws JSONException {
                JSONObject jsonObject = new JSONObject(info.result);
                if (jsonObject.getInt("status") != 1) {
                    MyToast.show(PintuanDetailActivity.this, jsonObject.getString("msg"));
                    return;
                }
                Intent intent = new Intent(PintuanDetailActivity.this, SettleCartActivity.class);
                intent.putExtra("addressId", addressId);
                startActivity(intent);
            }
        });

    }

    private void getsett() {
        // Opens the seckill settlement screen with no extras.
        Intent intent = new Intent(PintuanDetailActivity.this, SettleSeckillActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the screen pauses the video and shows the cover and counter, so the play button
        // is visible on return.
        if (superPlayer != null) {
            superPlayer.pause();
            rl_video.setVisibility(View.VISIBLE);
            ll_gallery_count.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set when the page-change listener pauses a playing video on leaving page 0; it makes the
     * next return to page 0 resume the video once.
     */
    private boolean isPause = false;

    @Override
    protected void onResume() {
        super.onResume();
        tv_cart_num.setText(cartCount + "");
        // The badge is hidden when the count is zero.
        tv_cart_num.setVisibility(cartCount == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result code 1 reload the addresses; since the dialog then already exists,
        // getAddressList refreshes it and shows it.
        if (requestCode == 1 && resultCode == 1) {
            getAddressList();
        }

    }

    @Override
    protected void onDestroy() {
        // Cancels whichever of these dialogs were created and releases the player.
        super.onDestroy();
        if (productSpecDialog != null) {
            productSpecDialog.cancel();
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
        // The player gets the first claim on back; only when it returns false does the activity's
        // own back handling run.
        if (superPlayer != null && superPlayer.onBackPressed()) return;
        super.onBackPressed();
    }
}
