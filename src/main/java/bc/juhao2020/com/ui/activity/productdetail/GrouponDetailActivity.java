/*
 * Shows a group-buy product page. initData reads the groupId extra and starts two requests: the
 * group detail and the user's address list. The detail callback fills the price, shop, score,
 * attribute and recommendation views, starts a half-second countdown, builds the spec dialogs from
 * the raw JSON and then asks once for the HTML description. The ViewPager gallery can put a video
 * page in front of the images; on full-screen requests or landscape, the SuperPlayer moves into a
 * separate container and later returns to its saved parent and index. The collapsing head fades
 * with the scroll, and tabs and scroll position follow each other through the IsSlide flag; buying
 * goes from the spec dialog through a login check and addGroupon to the settlement screen.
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
import bc.juhao2020.com.bean.GrouponDetailBean;
import bc.juhao2020.com.bean.UserIndexBean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.dialog.GrouponSpecDialog;
import bc.juhao2020.com.dialog.ProductAdressDialog;
import bc.juhao2020.com.dialog.ProductShareDialog;
import bc.juhao2020.com.dialog.ProductSpecDialogForLight;
import bc.juhao2020.com.dialog.ShopListDialog;
import bc.juhao2020.com.listener.OnRecyclerItemClickListener;
import bc.juhao2020.com.ui.activity.SettleGrouponActivity;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 页面名称：团购商品详情页
 */
public class GrouponDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back, rl_collect, rl_share;   //点击返回键、收藏、分享
    private AppBarLayout appbar;    //顶部可折叠的AppBar
    private LinearLayout ll_gallery_count;   //图片计数器
    private SuperPlayer      superPlayer;    //视频播放器
    private RelativeLayout   fullScreen;     //全屏播放时的容器
    /**
     * Set when the player goes full screen, together with spChildindex. The code that leaves full
     * screen puts the player back into this parent at that index.
     */
    private ViewGroup parent;   //全屏前播放器所在的父容器
    private TabLayout tl_main;  //顶部标签栏
    private StatusBarHeightView iv_bg_head;    //Head背景图
    private ImageView iv_back_back, iv_back_font, iv_collect_font, iv_collect_back, iv_share_back, iv_share_font, iv_shopImg;    //顶部按钮图标、店铺头像
    private RelativeLayout rl_head, rl_video;   //head所在的RelativeLayout、视频封面所在的RelativeLayout
    private TextView tv_gallery_position, tv_gallery_count; //图片计数器的位置和总数量
    private TextView tv_prize_str, tv_prices, tv_goodsName, tv_delivery, tv_shopName, tv_empiricalRange,
            tv_goodsScore, tv_goodsScore_level, tv_serviceScore, tv_serviceScore_level,
            tv_timeScore, tv_timeScore_level, tv_time_d, tv_time_h, tv_time_m, tv_time_s, //时间
            tv_cart_num, tv_buy;    //购物车中的商品总数量、立即参团
    private TextView tv_shopPrize;   //活动价
    private TextView tv_select_adress, tv_select_spec, tv_select_num;   //选择的地址、规格、数量
    private TextView tv_shoppro, tv_shop; //进入店铺的入口
    private FontIconView fiv_shop;    //店铺列表入口
    private LinearLayout ll_detailimg, ll_accreds, ll_spec, ll_shop, ll_vip, ll_service, ll_pd, ll_adress;   //商品详情描述、资质、规格、店铺、会员、客服、灯具DIY、地址所在的layout
    private RelativeLayout rl_cart; //购物车所在的ReLayout
    ProductShareDialog productShareDialog;  //商品分享的弹窗
    ShopListDialog shopListDialog;  //商家列表弹窗
    GrouponSpecDialog productSpecDialog; //商品规格的弹窗
    ProductSpecDialogForLight productSpecDialogForLight;    //灯具DIY的商品规格弹窗
    ProductAdressDialog productAdressDialog;   //商品地址弹窗
    private RecyclerView  rv_product;   //推荐商品列表
    private NestedScrollView nsv;   //可滚动的内容区域
    private ListView lv_attrs;      //查看商品属性的列表
    private ViewPager vp_gallery;   //轮播图的可滑动枚举视图
    /**
     * Stays null until the group detail request returns. Until then the gallery and attribute
     * adapters report zero items, and click handlers that need shop data check it first.
     */
    private GrouponDetailBean productDetailBean;    //接受到的团购商品的详细Bean
    /**
     * Is true while the description request is running. Together with a null goodsDetailBean, it
     * keeps getGoods_Detail from being started a second time.
     */
    private Boolean getGoods_Detailing = false;
    private GoodsDetailBean goodsDetailBean;
    /**
     * num starts at 1 and then takes the count set in the spec dialog. favGood holds the favourite
     * record ID, and 0 means not collected. addressId is the chosen delivery address; it changes
     * through the default entry or the address dialog.
     */
    private int goodsId, num = 1, favGood = 0, spChildindex = 0, groupId, addressId;
    /**
     * level comes from the logged-in user's info and chooses the VIP row and which price line is
     * shown. endTime is the group's end time as text, in the form getRealtime parses.
     */
    private String level, endTime;
    private ProductLightBean productLightBean;
    /**
     * id is the sale-spec ID handed to buy. After loading it becomes goodsId as text, and then the
     * default spec's id when the goods has specs. defaultSpec is the itemId flagged isDefault.
     */
    private String id = "0", defaultSpec;
    /**
     * IsSlide is true only while the scroll listener is selecting a tab, so the tab listener does
     * not scroll in return. isPause means the gallery paused a playing video, so coming back to
     * page 0 resumes it.
     */
    private boolean IsSlide = false, isPause = false;
    /**
     * Parsed from the address response. The address dialog callback looks up entries in its list
     * by position.
     */
    private AddressBean addressBean;


    //视频状态的监听器
    private SuperPlayer.onPortraitFullScreenListener onPortraitFullScreenListener = new SuperPlayer.onPortraitFullScreenListener() {
        @Override
        public void onPortraitFullScreen(boolean fullScreen) {
            if (superPlayer != null) {
                if (!fullScreen) {
                    superPlayer.setShowTopControl(false);
                    GrouponDetailActivity.this.fullScreen.setVisibility(View.GONE);
                    GrouponDetailActivity.this.fullScreen.removeAllViews();
                    // Puts the player back at the index it had before, so its place among the
                    // video page's children is kept. It uses the parent saved by the full-screen
                    // branch.
                    parent.addView(superPlayer, spChildindex);
                    GrouponDetailActivity.this.fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    superPlayer.setShowTopControl(true);
                    // A view can have only one parent, so the player's parent and position are
                    // saved before it is removed. For example, if the player is child 0 of three,
                    // spChildindex becomes 0.
                    parent = (ViewGroup) superPlayer.getParent();
                    if (parent == null) return;
                    for (int i = 0; i < parent.getChildCount(); i++)
                        if (superPlayer == parent.getChildAt(i)) spChildindex = i;
                    parent.removeView(superPlayer);
                    GrouponDetailActivity.this.fullScreen.addView(superPlayer);
                    GrouponDetailActivity.this.fullScreen.setVisibility(View.VISIBLE);
                    // Hides the status and navigation bars and turns on immersive mode while the
                    // player fills the screen.
                    GrouponDetailActivity.this.fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
                }
            } else {
                // With no player there is nothing to move, so the full-screen container is simply
                // kept hidden.
                GrouponDetailActivity.this.fullScreen.setVisibility(View.GONE);
            }
        }
    };


    //推荐商品的列表
    private List<GrouponDetailBean.Data.Like> list_product = new ArrayList<>();


    //关于商品规格的列表
    List<Map<String, String>> specList = new ArrayList<>();
    //商品规格弹窗的回调
    private GrouponSpecDialog.OnProductSpecDialogListener onProductSpecDialogListener = new GrouponSpecDialog.OnProductSpecDialogListener() {


        /**
         * 页面功能：选择的规格改变时，执行该处代码
         * @param itemId 规格ID
         */
        @Override
        public void onSelectChange(String itemId) {
            // Finds the map whose itemId matches. Its name goes into the spec summary row and its
            // sale-spec id into id, which onButtonClick_Buy passes on to buy.
            for (Map<String, String> item : specList) {
                if (item.get("itemId").equals(itemId)) {
                    tv_select_spec.setText(item.get("itemName") + ",");
                    id = item.get("id");
                }
            }
        }


        /**
         * 页面功能：购买商品的数量变化时，执行该处
         * @param number 购买商品的数量
         */
        @Override
        public void onNumChange(int number) {
            // Stores the count so the next buy call and the summary row both use the dialog's
            // value.
            num = number;
            tv_select_num.setText(number + "件");
        }


        /**
         * 页面功能：点击立即购买按钮执行
         */
        @Override
        public void onButtonClick_Buy() {
            // Sends the current spec id and count. The dialog closes right away and does not wait
            // for the join result.
            buy(id, num);
            productSpecDialog.dismiss();
        }
    };

    //灯具DIY规格弹窗的回调
    private ProductSpecDialogForLight.OnProductSpecDialogListenerForLight onProductSpecDialogListenerForLight = new ProductSpecDialogForLight.OnProductSpecDialogListenerForLight() {
        @Override
        public void onLight(String itemId) {
            // Builds a new bean for each DIY request. An empty itemId means the goods has no spec,
            // so the goods-level name, image and market price are used instead of spec values.
            productLightBean = new ProductLightBean();
            if (itemId.equals("")) {
                productLightBean.setItemName(productDetailBean.getData().getGoodsName());
                productLightBean.setItemImg("http://media.example/" + productDetailBean.getData().getGoodsImg());
                productLightBean.setMarketPrice(productDetailBean.getData().getMarketPrice());
            } else {
                for (Map<String, String> item : specList) {
                    if (item.get("itemId").equals(itemId)) {
                        productLightBean.setId(item.get("id"));
                        productLightBean.setItemId(item.get("itemId"));
                        productLightBean.setItemName(item.get("itemName"));
                        // Removes "_thumb" from the spec image path to get the full image. For
                        // example, a/b_thumb.jpg becomes a/b.jpg.
                        productLightBean.setItemImg("http://media.example/" + item.get("itemImg").replace("_thumb", ""));
                        productLightBean.setMarketPrice(item.get("marketPrice"));
                        productLightBean.setSpecPrice(item.get("specPrice"));
                        productLightBean.setProductNo(item.get("productNo"));
                    }
                }
            }
            // In both cases, the goods and shop fields come from the loaded group detail.
            productLightBean.setGoodsId(goodsId + "");
            productLightBean.setGoodsName(productDetailBean.getData().getGoodsName());
            productLightBean.setGoodsImg(productDetailBean.getData().getGoodsImg());
            productLightBean.setShopId(productDetailBean.getData().getShop().getShopId() + "");
            productLightBean.setShopImg(productDetailBean.getData().getShop().getShopImg());
            productLightBean.setShopName(productDetailBean.getData().getShop().getShopName());
            productLightBean.setShopTel(productDetailBean.getData().getShop().getShopTel());
            productLightBean.setShopAddress(productDetailBean.getData().getShop().getShopAddress());


            Intent intent = new Intent(GrouponDetailActivity.this, DiyActivity.class);
            // The selection is passed through the shared DemoApplication.mSelectProducts list,
            // because the intent carries no extras.
            DemoApplication.mSelectProducts.add(productLightBean);
            startActivity(intent);
        }

    };

    private ProductAdressDialog.OnProductAdressDialogListener onProductAdressDialogListener = new ProductAdressDialog.OnProductAdressDialogListener() {
        @Override
        public void onSelectChanged(int pos) {
            // pos is an index into the same list the dialog was built from, so the address ID and
            // the text come from the same entry.
            addressId = addressBean.getData().getList().get(pos).getAddressId();
            tv_select_adress.setText(addressBean.getData().getList().get(pos).getAreaName() + addressBean.getData().getList().get(pos).getUserAddress());
        }

        @Override
        public void onAdd() {
            // After this screen closes, onActivityResult reloads the list when requestCode is 1
            // and resultCode is 1.
            UIHelper.showAddAdress(GrouponDetailActivity.this);
        }
    };

    //分享方式：0 微信，1 朋友圈，2 QQ，3 保存图片
    private ProductShareDialog.onShareClickListener onShareClickListener = new ProductShareDialog.onShareClickListener() {
        @Override
        public void onClick(int type, Bitmap bitmap) {
            // Each type does nothing when the bitmap is null. Types 0 and 1 share the bitmap
            // directly, type 2 first writes it to a cache file and shares that path with the app
            // name, and type 3 saves the bitmap.
            switch (type) {
                case 0:
                    if (bitmap != null) {
                        ShareUtil.shareWxPic(GrouponDetailActivity.this, "", bitmap);
                    }
                    break;
                case 1:
                    if (bitmap != null) {
                        ShareUtil.sharePyqPic(GrouponDetailActivity.this, "", bitmap);
                    }
                    break;
                case 2:
                    if (bitmap != null) {
                        ShareUtil.shareQQLocalpic(GrouponDetailActivity.this, ImageUtil.saveBitmapCache(bitmap), getResources().getString(R.string.app_name));
                    }
                    break;
                case 3:
                    if (bitmap != null) {
                        ImageUtil.saveBitmap(GrouponDetailActivity.this, bitmap);
                    }
                    break;
            }
        }
    };


    /**
     * Created in the detail callback and cancelled in onDestroy.
     */
    private Timer timer;
    /**
     * Runs on the timer's own thread. It posts each countdown update to the UI thread, because
     * views may only be changed there.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // getRealtime returns days, hours, minutes and seconds in that order, which
                    // matches the four text views.
                    String[] arr = getRealtime();
                    tv_time_d.setText(arr[0]);
                    tv_time_h.setText(arr[1]);
                    tv_time_m.setText(arr[2]);
                    tv_time_s.setText(arr[3]);
                }
            });
        }
    };

    /**
     * 页面功能：绘制页面上的layout
     */
    @Override
    protected void initView() {
        // The adapters set up below read productDetailBean, which is still null here, so they
        // start empty until the detail request returns.
        setContentView(R.layout.groupondetail);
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
        tv_buy.setText("立即参团");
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
        tv_time_d = (TextView) findViewById(R.id.tv_time_d);
        tv_time_h = (TextView) findViewById(R.id.tv_time_h);
        tv_time_m = (TextView) findViewById(R.id.tv_time_m);
        tv_time_s = (TextView) findViewById(R.id.tv_time_s);
        fiv_shop = (FontIconView) findViewById(R.id.fiv_shop);
        // A method reference to this activity's onClick, so the shop-list icon is handled in the
        // same switch.
        fiv_shop.setOnClickListener(this::onClick);


        // Only a logged-in user's level decides the VIP row. If there is no userInfo, level stays
        // null and getGrouponDetail sets neither price line.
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
        // initHead runs first, but its listeners use vp_gallery, lv_attrs and rv_product, which
        // are assigned later. They are safe because those listeners only fire after layout and
        // scrolling.
        initHead();
        initGallery();
        initParameter();
        initProductList();

    }

    /**
     * 页面功能：初始化顶部标题栏
     */
    private void initHead() {
        // Unselected tabs use text_black1 and the selected tab uses black.
        tl_main.setTabTextColors(ContextCompat.getColor(this, R.color.text_black1), ContextCompat.getColor(this, R.color.black));
        tl_main.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.orange));
        // Turns 1 dp into pixels using the screen density; for example, density 3.0 gives a 3 px
        // indicator.
        tl_main.setSelectedTabIndicatorHeight((int) (1 * getResources().getDisplayMetrics().density));
        tl_main.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Skips scrolling when the scroll listener made the selection, which would
                // otherwise loop between the two.
                if (IsSlide) return;
                if (tab.getPosition() == 0) {
                    appbar.setExpanded(true, true);
                    // Tab 0 opens the app bar again and scrolls to the top of the content.
                    nsv.smoothScrollTo(0, 0);
                }
                if (tab.getPosition() == 1) {
                    appbar.setExpanded(false, true);
                    // Subtracts the head's height so the section's top ends up just below the head
                    // bar rather than under it.
                    nsv.smoothScrollTo((int) lv_attrs.getX(), (int) (lv_attrs.getY()) - rl_head.getHeight());
                }
                if (tab.getPosition() == 2) {
                    appbar.setExpanded(false, true);
                    nsv.smoothScrollTo((int) rv_product.getX(), (int) (rv_product.getY()) - rl_head.getHeight());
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
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int y, int i2, int i3) {
                // Chooses the lowest section whose top has reached the head's bottom edge. For
                // example, with a 150 px head, scroll y 900, attributes at 1000 and
                // recommendations at 2000, the edge is at 1050, so tab 1 is selected.
                IsSlide = true;
                if (rl_head.getHeight() + y >= rv_product.getY()) {
                    tl_main.getTabAt(2).select();
                } else if (rl_head.getHeight() + y >= lv_attrs.getY()) {
                    tl_main.getTabAt(1).select();
                } else {
                    tl_main.getTabAt(0).select();
                }
                IsSlide = false;
            }
        });
        // Makes the head depend on the NestedScrollView, so onDependentViewChanged runs each time
        // the content moves.
        CoordinatorLayout.LayoutParams headLp = (CoordinatorLayout.LayoutParams) rl_head.getLayoutParams();
        headLp.setBehavior(new CoordinatorLayout.Behavior() {
            @Override
            public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
                return dependency instanceof NestedScrollView;
            }

            @Override
            public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
                // distance is how much gallery height lies below the head's bottom, and dy is how
                // far the content's top has moved up into the gallery. For example, a 1000 px
                // gallery and a head at y 0 with height 150 give distance 850; with the content at
                // y 575, dy is 425 and alpha is 0.5.
                float hGallery = vp_gallery.getHeight();
                float distance = hGallery - (child.getY() + child.getHeight());
                float dy = hGallery - dependency.getY();
                float alpha = dy / distance;
                iv_bg_head.setAlpha(alpha);
                iv_back_font.setAlpha(alpha);
                iv_collect_font.setAlpha(alpha);
                iv_share_font.setAlpha(alpha);
                tl_main.setAlpha(alpha);
                // A GONE tab bar takes no touches, so the invisible tabs cannot be tapped while
                // the head is transparent.
                if (alpha <= 0) {
                    tl_main.setVisibility(View.GONE);
                } else {
                    tl_main.setVisibility(View.VISIBLE);
                }
                // The back-style icons fade the opposite way, so one set of icons is always
                // visible as the other fades out.
                iv_back_back.setAlpha(1 - alpha);
                iv_collect_back.setAlpha(1 - alpha);
                iv_share_back.setAlpha(1 - alpha);
                // Returning true tells CoordinatorLayout that the dependent child changed.
                return true;
            }
        });
    }

    /**
     * 页面功能：绘制页面的轮播图
     */
    private void initGallery() {
        fullScreen = (RelativeLayout) findViewById(R.id.full_screen);
        vp_gallery = (ViewPager) findViewById(R.id.vp_gallery);
        vp_gallery.setHorizontalFadingEdgeEnabled(false);   //关闭水平渐变
        // Keeps pages within ten of the current one alive, so swiping through a normal gallery
        // does not destroy the video page and its player.
        vp_gallery.setOffscreenPageLimit(10);
        vp_gallery.setAdapter(new PagerAdapter() {
            // Filled from the gallery URLs the first time an image is tapped, then reused for
            // later taps.
            private List<String> data = new ArrayList<>();

            @Override
            public int getCount() {
                // The count is the number of gallery images, plus one when goodsVideo is not
                // empty. For example, four images and a video give five pages.
                if (productDetailBean == null) return 0;
                if (productDetailBean.getData() == null) return 0;
                int c = productDetailBean.getData().getGallery().size();
                if (!productDetailBean.getData().getGoodsVideo().equals("")) c++;
                return c;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int p) {
                // When there is a video, page 0 is the video and every image page moves up by one.
                // p is lowered by one to index the gallery, so page 3 shows gallery image 2.
                if (!productDetailBean.getData().getGoodsVideo().equals("")) {
                    if (p == 0) {
                        final String url = "http://media.example/" + productDetailBean.getData().getGoodsVideo();
                        View view = View.inflate(GrouponDetailActivity.this, R.layout.videopage, null);
                        // superPlayer is replaced whenever the video page is built again. The
                        // fields used elsewhere always point to the latest instance.
                        superPlayer = (SuperPlayer) view.findViewById(R.id.superPlayer);
                        superPlayer.setShowTopControl(false);
                        superPlayer.setTitle(productDetailBean.getData().getGoodsName());
                        rl_video = (RelativeLayout) view.findViewById(R.id.rl_video);
                        ImageView iv = (ImageView) view.findViewById(R.id.iv_goods);
                        LinearLayout ll_btn = (LinearLayout) view.findViewById(R.id.ll_btn);
                        final TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
                        ImageLoaderUtil.displayImage(productDetailBean.getData().getGoodsImg(), iv);
                        superPlayer.onPrepared(new SuperPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(IMediaPlayer mediaPlayer) {
                                DecimalFormat df = new DecimalFormat("00");
                                // Splits the duration in milliseconds into minutes and seconds.
                                // For example, 125000 ms gives 2 and 5, shown as 02'05.
                                int m = (int) (mediaPlayer.getDuration() / 1000 / 60);
                                int s = (int) (mediaPlayer.getDuration() / 1000 % 60);
                                tv_time.setText(df.format(m) + "'" + df.format(s));
                            }
                        });
                        // When playback ends, the cover and the image counter come back.
                        superPlayer.onComplete(new Runnable() {
                            @Override
                            public void run() {
                                rl_video.setVisibility(View.VISIBLE);
                                ll_gallery_count.setVisibility(View.VISIBLE);
                            }
                        });
                        superPlayer.onPortraitFullScreen(onPortraitFullScreenListener);
                        superPlayer.setScaleType("fitParent");
                        ll_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                rl_video.setVisibility(View.GONE);
                                ll_gallery_count.setVisibility(View.GONE);
                                superPlayer.play(url);
                            }
                        });
                        // Starts playback as soon as the page is built, using the same path as a
                        // tap: the cover and counter are hidden and the URL plays.
                        ll_btn.callOnClick();
                        container.addView(view);
                        return view;
                    }
                    p--;
                }
                ImageView view = new ImageView(GrouponDetailActivity.this);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderUtil.displayImage(productDetailBean.getData().getGallery().get(p), view);
                container.addView(view);
                // The index has already been adjusted for the video page, so the image viewer
                // opens at the matching gallery entry.
                final int finalPosition = p;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Fills the list only while it is empty, so the URLs are not added twice
                        // on later taps.
                        if (data.size() == 0)
                            for (String i : productDetailBean.getData().getGallery()) data.add(i);
                        UIHelper.showImage(GrouponDetailActivity.this, data, finalPosition);
                    }
                });
                return view;
            }
        });
        vp_gallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int p) {
                // Shows the position counting from 1. The total is the ViewPager's current child
                // count.
                tv_gallery_position.setText((p + 1) + "");
                tv_gallery_count.setText("/" + vp_gallery.getChildCount());
                if (superPlayer != null) {
                    // Leaving page 0 while the video plays pauses it and sets isPause. Coming back
                    // to page 0 resumes it and gives the counter the cover's visibility, so the
                    // counter stays hidden while the video is showing.
                    if (superPlayer.isPlaying() && p != 0) {
                        superPlayer.pause();
                        isPause = true;
                    }
                    ll_gallery_count.setVisibility(View.VISIBLE);
                    if (p == 0) {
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

    /**
     * 页面功能：表示手机横竖屏转变时，播放器转变
     * @param newConfig new Config改变
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Lets the player handle the new orientation first. Then portrait moves the player back
        // into its page, and landscape moves it into the full-screen container.
        super.onConfigurationChanged(newConfig);
        if (superPlayer != null) {
            superPlayer.onConfigurationChanged(newConfig);
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                superPlayer.setShowTopControl(false);
                GrouponDetailActivity.this.fullScreen.setVisibility(View.GONE);
                GrouponDetailActivity.this.fullScreen.removeAllViews();
                // This uses parent and spChildindex saved when the landscape branch ran; entering
                // portrait first, with parent still null, skips the re-insert.
                if (parent != null) {
                    parent.addView(superPlayer, spChildindex);
                }
                GrouponDetailActivity.this.fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                superPlayer.setShowTopControl(true);
                // Same save-and-remove step as in the portrait full-screen listener: the parent
                // and index are recorded before the player is moved.
                parent = (ViewGroup) superPlayer.getParent();
                if (parent == null) return;
                for (int i = 0; i < parent.getChildCount(); i++)
                    if (superPlayer == parent.getChildAt(i)) spChildindex = i;
                parent.removeView(superPlayer);
                GrouponDetailActivity.this.fullScreen.addView(superPlayer);
                GrouponDetailActivity.this.fullScreen.setVisibility(View.VISIBLE);
                GrouponDetailActivity.this.fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        } else {
            // With no player, the full-screen container just stays hidden.
            fullScreen.setVisibility(View.GONE);
        }
    }

    /**
     * 页面功能：初始化商品参数列表
     */
    private void initParameter() {
        // Each row shows one attribute name and value from the attrs list, and every row is
        // inflated fresh.
        lv_attrs = (ListView) findViewById(R.id.lv_attrs);
        lv_attrs.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                if (productDetailBean == null) return 0;
                if (productDetailBean.getData() == null) return 0;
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
                view = View.inflate(GrouponDetailActivity.this, R.layout.item_attrs, null);
                TextView tv_attrName = (TextView) view.findViewById(R.id.tv_attrName);
                TextView tv_attrVal = (TextView) view.findViewById(R.id.tv_attrVal);
                tv_attrName.setText(productDetailBean.getData().getAttrs().get(i).getAttrName());
                tv_attrVal.setText(productDetailBean.getData().getAttrs().get(i).getAttrVal());
                return view;
            }
        });
    }

    /**
     * 页面功能：初始化推荐商品列表
     */
    private void initProductList() {
        rv_product = (RecyclerView) findViewById(R.id.rv_product);
        // Shows recommendations in two columns that scroll vertically.
        rv_product.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        rv_product.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ViewHolder myViewHolder = (ViewHolder) holder;
                // Clears the old bitmap first, so a reused holder does not show the previous
                // item's picture while the new one loads.
                myViewHolder.iv.setImageBitmap(null);
                ImageLoaderUtil.displayImage(list_product.get(position).getGoodsImg(), myViewHolder.iv);
                myViewHolder.tx.setText(list_product.get(position).getGoodsName());
                myViewHolder.tv_marketPrice.setText("" + list_product.get(position).getShopPrice());
                // The tv_is_self tag is shown only when getIsSelf() returns 1.
                myViewHolder.tv_is_self.setVisibility(list_product.get(position).getIsSelf() == 1 ? View.VISIBLE : View.GONE);
                // The video icon follows getIsVideo, and both branches set it so a reused holder
                // never keeps the old state.
                if (list_product.get(position).getIsVideo()){
                    myViewHolder.fiv_isdispaly.setVisibility(View.VISIBLE);
                }else {
                    myViewHolder.fiv_isdispaly.setVisibility(View.GONE);
                }
                // Resets the item height to wrap content on every bind, so each cell's size
                // follows its current content.
                holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            @Override
            public int getItemCount() {
                // Both branches of the condition give the list size.
                return list_product.size() == 0 ? 0 : list_product.size();
            }

            @Override
            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

                // The span rule is set only when the manager is a grid. With the grid set in
                // initProductList, each item takes one of the two columns.
                if (manager instanceof GridLayoutManager) {
                    final GridLayoutManager gridManager = (GridLayoutManager) manager;
                    //设置新的监听
                    gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            //列表末尾之后的位置占满一整行，否则就只占用1个位置
                            return (position == list_product.size()) ? gridManager.getSpanCount() : 1;
                        }
                    });
                }
            }

            class ViewHolder extends RecyclerView.ViewHolder {
                TextView tx, tv_marketPrice, tv_consumer_market_price, tv_saleNum, tv_praiseRate, tv_is_self;
                ImageView iv;
                FontIconView fiv_isdispaly;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);
                    iv = itemView.findViewById(R.id.iv);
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
            public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {

            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // Ignores a position equal to the list size, the same position the span rule gives
                // a full row.
                if (position == list_product.size()) return;
                UIHelper.showProductDetail(GrouponDetailActivity.this, list_product.get(position).getGoodsId());
            }
        });
    }

    /**
     * 页面功能：读取团购ID并加载数据
     */
    @Override
    protected void initData() {
        // groupId falls back to 0 when the extra is missing. The two requests are independent, so
        // either one may return first.
        groupId = getIntent().getIntExtra("groupId", 0);
        // goodsId and id are reset here and set again from the detail response.
        goodsId = 0;
        id = "0";
        getGrouponDetail();
        getAddressList();
    }

    /**
     * 页面功能：获取团购详情页面
     */
    private void getGrouponDetail() {
        // The token comes from the MyShare preferences and is sent with the group ID.
        ApiClient.getGrouponDetail(this, MyShare.get(this).getString("token"), groupId, new Network.OnNetNorkResultListener<GrouponDetailBean>() {
            @Override
            public void onNetworkResult(String api, GrouponDetailBean data, ResponseInfo<String> res) throws JSONException {
                productDetailBean = data;


                // A status of -1 shows the server message and closes the screen before any view
                // reads the missing data.
                if (productDetailBean.getStatus()==-1){
                    MyToast.show(GrouponDetailActivity.this,productDetailBean.getMsg());
                    finish();
                    return;
                }

                // Tells the gallery adapter that productDetailBean now exists, so getCount
                // includes the images and the optional video.
                vp_gallery.getAdapter().notifyDataSetChanged();
                goodsId = productDetailBean.getData().getGoodsId();
                // Until a default spec is found below, the goods ID as text serves as the buy id.
                id = goodsId + "";
                tv_gallery_position.setText(1 + "");
                // Resets the counter to the first page, with the total taken from the gallery's
                // child count.
                tv_gallery_count.setText("/" + vp_gallery.getChildCount());
                tv_shopPrize.setText(productDetailBean.getData().getGprice());
                tv_prize_str.setText("活动价:");
                // Level "0" shows the discount and retail prices; level "1" below also shows the
                // wholesale price. Any other level leaves this line unchanged.
                if ("0".equals(level)) {
                    tv_prices.setText("优惠价: ¥" + productDetailBean.getData().getShopPrice() + "   零售价: ¥" + productDetailBean.getData().getNewshopPrice());
                }
                if ("1".equals(level)) {
                    tv_prices.setText("批发价: ¥" + productDetailBean.getData().getShopPrice() + "   优惠价: ¥" + productDetailBean.getData().getMarketPrice() + "   零售价: ¥" + productDetailBean.getData().getNewshopPrice());
                }
                tv_goodsName.setText(productDetailBean.getData().getGoodsName());
                // An empty delivery string shows the in-stock label; otherwise the server's
                // delivery text is shown.
                tv_delivery.setText("交货期:" + (productDetailBean.getData().getDelivery().equals("") ? "现货" : productDetailBean.getData().getDelivery()));
                // Sets the collect icon from the favourite ID in the response.
                setCollect(productDetailBean.getData().getFavGood());
                // Adds one inflated row per shop accreditation to ll_accreds, with its image and
                // name.
                for (int i = 0; i < productDetailBean.getData().getShop().getAccreds().size(); i++) {
                    View v = View.inflate(GrouponDetailActivity.this, R.layout.item_accreds, null);
                    ImageView iv_accredImg = v.findViewById(R.id.iv_accredImg);
                    TextView tv_accredName = (TextView) v.findViewById(R.id.tv_accredName);
                    ImageLoaderUtil.displayImage(productDetailBean.getData().getShop().getAccreds().get(i).getAccredImg(), iv_accredImg);
                    tv_accredName.setText(productDetailBean.getData().getShop().getAccreds().get(i).getAccredName());
                    ll_accreds.addView(v);
                }
                ImageLoaderUtil.displayRoundImage(productDetailBean.getData().getShop().getShopImg(), iv_shopImg);
                tv_shopName.setText(productDetailBean.getData().getShop().getShopName());
                tv_empiricalRange.setText("主营：" + productDetailBean.getData().getShop().getEmpiricalRange());
                // Each shop score goes through setScore, which writes the number and a level word
                // in matching colours.
                setScore(tv_goodsScore, tv_goodsScore_level, productDetailBean.getData().getShop().getScores().getGoodsScore());
                setScore(tv_serviceScore, tv_serviceScore_level, productDetailBean.getData().getShop().getScores().getServiceScore());
                setScore(tv_timeScore, tv_timeScore_level, productDetailBean.getData().getShop().getScores().getTimeScore());
                ((BaseAdapter) lv_attrs.getAdapter()).notifyDataSetChanged();
                // Runs after the notify, so the height is measured with the new attribute rows.
                UIUtils.initListViewHeight(lv_attrs);

                // start keeps the old size, so only the appended range is announced. For example,
                // an empty list plus six liked goods inserts positions 0 to 5.
                int start = list_product.size();
                for (GrouponDetailBean.Data.Like like : productDetailBean.getData().getLike())
                    list_product.add(like);
                ((SimpleItemAnimator) rv_product.getItemAnimator()).setSupportsChangeAnimations(false);
                rv_product.getAdapter().notifyItemRangeInserted(start, list_product.size() - start);
                rv_product.getAdapter().notifyItemRangeChanged(0, rv_product.getAdapter().getItemCount());

                //记录结束时间并开始倒计时
                endTime = productDetailBean.getData().getEndTime();
                timer = new Timer();
                // The first tick runs at once and then every 500 ms, so the second counter
                // refreshes at least once per real second.
                timer.schedule(timerTask, 0, 500);


                // The spec data is read from the raw response text, because it sits under
                // data.spec."3" and data.saleSpec, keyed by itemId.
                specList = new ArrayList<>();
                JSONObject obj = new JSONObject(res.result);
                // A -1 status stops here, leaving both spec dialogs unbuilt, and the description
                // request is not started.
                if (obj.getInt("status") == -1) {
                    return;
                } else {
                    // isSpec 1 means the goods has specs; the list under spec "3" then supplies
                    // one entry per item.
                    if (obj.getJSONObject("data").getInt("isSpec") == 1) {
                        for (int i = 0; i < obj.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getJSONArray("list").length(); i++) {
                            Map<String, String> itemMap = new HashMap<>();
                            itemMap.put("itemId", obj.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getJSONArray("list").getJSONObject(i).getString("itemId") + "");
                            itemMap.put("itemName", obj.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getJSONArray("list").getJSONObject(i).getString("itemName") + "");
                            itemMap.put("itemImg", obj.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getJSONArray("list").getJSONObject(i).getString("itemImg") + "");
                            // Looks up the sale record by the itemId just stored, to get its sale
                            // id, default flag, product number, market price and stock.
                            itemMap.put("id", obj.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(itemMap.get("itemId")).getString("id") + "");
                            itemMap.put("isDefault", obj.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(itemMap.get("itemId")).getString("isDefault") + "");
                            itemMap.put("productNo", obj.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(itemMap.get("itemId")).getString("productNo") + "");
                            itemMap.put("marketPrice", obj.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(itemMap.get("itemId")).getString("marketPrice") + "");
                            // specPrice is always the group price gprice, not a price per spec.
                            itemMap.put("specPrice", productDetailBean.getData().getGprice());
                            itemMap.put("specStock", obj.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(itemMap.get("itemId")).getString("specStock") + "");
                            specList.add(itemMap);
                        }
                        // Sorts by itemId as a number, not as text. For example, "12" and "3" end
                        // up as 3, then 12.
                        Collections.sort(specList, new Comparator<Map<String, String>>() {
                            @Override
                            public int compare(Map<String, String> o1, Map<String, String> o2) {
                                return Integer.parseInt(o1.get("itemId")) - Integer.parseInt(o2.get("itemId"));
                            }
                        });
                        // The loop does not stop at the first match, so if several items are
                        // flagged isDefault, the last one in sorted order wins.
                        for (Map<String, String> item : specList) {
                            if (item.get("isDefault").equals("1")) {
                                defaultSpec = item.get("itemId");
                                tv_select_spec.setText(item.get("itemName") + ",");
                                id = item.get("id");
                            }
                        }
                        tv_select_num.setText(num + "件");
                        // Both dialogs get the spec group's name, the default itemId and the same
                        // specList, so a selection in either refers to the same maps.
                        productSpecDialog = new GrouponSpecDialog(GrouponDetailActivity.this, obj.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getString("name"), defaultSpec, specList, num, onProductSpecDialogListener);
                        productSpecDialogForLight = new ProductSpecDialogForLight(GrouponDetailActivity.this, obj.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getString("name"), defaultSpec, specList, onProductSpecDialogListenerForLight);
                    } else {
                        // Without specs, the dialogs get the goods name, the group price and the
                        // first gallery image. The summary row shows the goods name.
                        productSpecDialog = new GrouponSpecDialog(GrouponDetailActivity.this, obj.getJSONObject("data").getString("goodsName"), obj.getJSONObject("data").getString("gprice"), obj.getJSONObject("data").getJSONArray("gallery").getString(0), num, onProductSpecDialogListener);
                        productSpecDialogForLight = new ProductSpecDialogForLight(GrouponDetailActivity.this, obj.getJSONObject("data").getString("goodsName"), obj.getJSONObject("data").getString("gprice"), obj.getJSONObject("data").getJSONArray("gallery").getString(0), onProductSpecDialogListenerForLight);
                        tv_select_spec.setText(obj.getJSONObject("data").getString("goodsName") + ",");
                    }
                }
                // Starts the description request only if none has loaded and none is running. This
                // needs goodsId, which was set above.
                if (goodsDetailBean == null && !getGoods_Detailing) {
                    getGoods_Detailing = true;
                    getGoods_Detail();
                }
            }
        });
    }

    /**
     * 页面功能：获取商品的详细图片信息
     */
    private void getGoods_Detail() {
        ApiClient.getGoods_Detail(this, goodsId, new Network.OnNetNorkResultListener<GoodsDetailBean>() {
            @Override
            public void onNetworkResult(String api, GoodsDetailBean data, ResponseInfo<String> res) {
                // Clears the running flag so the guard in getGrouponDetail reflects that the
                // request has finished.
                goodsDetailBean = data;
                getGoods_Detailing = false;
                WebView wv = new WebView(GrouponDetailActivity.this);
                // Wraps goodsDesc in a small HTML page. A max-width style is added to every img
                // tag so images scale down to the view's width, and a stylesheet removes borders,
                // margins and padding.
                wv.loadDataWithBaseURL("about:blank", "<html><head></head><body>" + goodsDetailBean.getData().getGoodsDesc().replace("<img", "<img style=\"max-width:100%;height:auto;\"") + "</body><style>*,body,html,div,p,img{border:0;margin:0;padding:0;} </style></html>", "text/html", "utf-8", "about:blank");
                wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存

                // The WebView is added to ll_detailimg only when the response arrives, so the
                // description appears after the rest of the page.
                ll_detailimg.addView(wv);
            }
        });
    }

    /**
     * 页面功能：获取地址的列表
     */
    private void getAddressList() {
        ApiClient.getAddressList(this, getToken(), new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String api, Bean data, ResponseInfo<String> res) throws JSONException {
                // Parses the raw text into AddressBean with Gson, because the callback's generic
                // Bean does not carry the address list.
                addressBean = new Gson().fromJson(res.result, AddressBean.class);
                // With no list, the address dialog stays null, so tapping the address row does
                // nothing.
                if (addressBean.getData().getList() == null) return;
                for (AddressBean.AddressList addressList : addressBean.getData().getList()) {
                    // Picks the first address flagged as default and shows its area plus street.
                    if (addressList.getIsDefault() == 1) {
                        addressId = addressList.getAddressId();
                        tv_select_adress.setText(addressList.getAreaName() + addressList.getUserAddress());
                        break;
                    }
                }
                // The first load creates the dialog. A later load, such as after adding an
                // address, refreshes its list and shows it again.
                if (productAdressDialog == null) {
                    productAdressDialog = new ProductAdressDialog(GrouponDetailActivity.this, addressBean.getData().getList(), onProductAdressDialogListener);
                } else {
                    productAdressDialog.notifyDataSetChanged(addressBean.getData().getList());
                    productAdressDialog.show();
                }
            }
        });
    }

    /**
     * 页面功能：显示店铺评分及其高低等级
     * @param settScore 显示分数的控件
     * @param settScoreDesc 显示等级的控件
     * @param i 分数
     */
    private void setScore(TextView settScore, TextView settScoreDesc, int i) {
        // Scores 0 to 3 read as low in green, 4 as average in text_black2, and 5 as high in red.
        // Any other value shows only the number, with its colour unchanged.
        settScore.setText(i + "");
        switch (i) {
            case 0:
            case 1:
            case 2:
            case 3:
                settScoreDesc.setText("低");
                settScore.setTextColor(getResources().getColor(R.color.level_green));
                settScoreDesc.setTextColor(getResources().getColor(R.color.level_green));
                break;
            case 4:
                settScoreDesc.setText("平");
                settScore.setTextColor(getResources().getColor(R.color.text_black2));
                settScoreDesc.setTextColor(getResources().getColor(R.color.text_black2));
                break;
            case 5:
                settScoreDesc.setText("高");
                settScore.setTextColor(getResources().getColor(R.color.level_red));
                settScoreDesc.setTextColor(getResources().getColor(R.color.level_red));
                break;
        }
    }

    /**
     * 页面功能：点击某一个view元素，页面加载对应的数据
     * @param view 被点击的view
     */
    @Override
    public void onClick(View view) {
        // Dialog entries do nothing until the data they need has loaded, because each one checks
        // for null first.
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.rl_cart:
                // backToMain and Main come from BaseActivity and open its cart section.
                backToMain(Main.Cart);
                break;
            case R.id.rl_collect:
                collect();
                break;
            case R.id.rl_share:
                share();
                break;
            case R.id.ll_spec:
                // The spec dialog exists only after the detail response has been parsed, so taps
                // before that are ignored.
                if (productSpecDialog != null) productSpecDialog.show();
                break;
            case R.id.ll_pd:
                if (productSpecDialogForLight != null) productSpecDialogForLight.show();
                break;
            case R.id.ll_adress:
                if (productAdressDialog != null) productAdressDialog.show();
                break;
            case R.id.ll_shop:
            case R.id.tv_shop:
            case R.id.tv_shoppro:
                // The three shop entries all open the same shop page, using the shop ID from the
                // detail.
                if (productDetailBean != null) UIHelper.showShop(this, productDetailBean.getData().getShopId() + "");
                break;
            case R.id.tv_buy:
                // Joining the group first opens the spec dialog, where onButtonClick_Buy sends the
                // actual request.
                if (productSpecDialog != null) productSpecDialog.show();
                break;
            case R.id.ll_vip:
                Intent intent = new Intent(this, VipWebViewActivity.class);
                // Opens the VIP page in VipWebViewActivity, passing the URL under the
                // Constance.url key.
                intent.putExtra(Constance.url, "http://www.mall.example//vip");
                startActivity(intent);
                break;
            case R.id.ll_service:
                if (productDetailBean != null) UIHelper.showShopServices(this, productDetailBean.getData().getShop());
                break;
            case R.id.fiv_shop:
                // The shop list dialog is created on the first tap and reused after that.
                if (shopListDialog == null) {
                    shopListDialog = new ShopListDialog(this);
                }
                shopListDialog.show();
                break;
        }
    }

    /**
     * 页面功能：生成商品分享海报的数据
     */
    private void share() {
        // Needs the loaded detail for the goods name, image and price, so nothing happens before
        // it arrives.
        if (productDetailBean == null) return;
        LoadingProgress.show(this);
        ApiClient.getConfinfo(this, MyShare.get(this).getString("token"), new Network.OnNetNorkResultListener<ConfInfoBean>() {
            @Override
            public void onNetworkResult(String api, ConfInfoBean data, ResponseInfo<String> res) throws JSONException {
                // On a failed config request, the progress indicator is dismissed and the message
                // shown, and the QR step is skipped.
                if (data.getStatus() != 1) {
                    LoadingProgress.cancel();
                    MyToast.show(GrouponDetailActivity.this, data.getMsg());
                    return;
                }
                // Collects the poster fields: background, goods image, shop logo, goods name,
                // market price, agent shop id and name, and user logo.
                Map<String, String> qrImageMap = new HashMap<>();
                qrImageMap.put("goodsPosterBg", data.getData().getGoodsPosterBg());
                qrImageMap.put("goodsLogo", productDetailBean.getData().getGoodsImg());
                qrImageMap.put("shopLogo", data.getData().getShopLogo());
                qrImageMap.put("goodsName", productDetailBean.getData().getGoodsName());
                qrImageMap.put("marketPrice", productDetailBean.getData().getMarketPrice());
                qrImageMap.put("id", "" + data.getData().getAgentShop().getId());
                qrImageMap.put("name", data.getData().getAgentShop().getName());
                qrImageMap.put("userLogo", data.getData().getUserLogo());
                // Moves on to the QR code request, which adds the code to this same map.
                getWeAppShareQrCode(qrImageMap);
            }
        });
    }

    /**
     * 页面功能：获取小程序分享二维码并弹出分享窗口
     * @param data 分享海报所需的数据
     */
    private void getWeAppShareQrCode(Map<String, String> data) {
        // The agent shop id stored by share is used as the agent parameter.
        String agentId = data.get("id");
        // The request sends the goods ID and a fixed page path, so the returned code points to
        // that goods page.
        ApiClient.getWeAppShareQrCode(this, goodsId + "", agentId, "pages/goods-detail/goods-detail", new Network.OnNetNorkResultListener<DataBean>() {
            @Override
            public void onNetworkResult(String api, DataBean bean, ResponseInfo<String> res) throws JSONException {
                // Adds the returned code to the poster data under the "code" key.
                data.put("code", bean.getData());
                // The dialog is built on the first share with that share's map and then reused for
                // later shares.
                if (productShareDialog == null)
                    productShareDialog = new ProductShareDialog(GrouponDetailActivity.this, ProductShareDialog.ShareStyle.WithSave, data, onShareClickListener);
                productShareDialog.show();
                // Progress stays up until the dialog is shown, covering both chained requests.
                LoadingProgress.cancel();
            }
        });
    }

    /**
     * 页面功能：商品的收藏
     */
    private void collect() {
        // favGood decides the direction: 0 adds a favourite for goodsId, and any other value
        // cancels the favourite record with that ID.
        if (favGood == 0) {
            ApiClient.addFavorites(this, MyShare.get(this).getString("token"), 0 + "", goodsId + "", new Network.OnNetNorkResultListener<FavBean>() {
                @Override
                public void onNetworkResult(String api, FavBean data, ResponseInfo<String> res) throws JSONException {
                    if (data.getStatus() == 1) {
                        // The new favourite ID arrives as a string and becomes favGood, so the
                        // next tap cancels it.
                        setCollect(Integer.parseInt(data.getData().getFId()));
                    }
                }
            });
        }
        if (favGood != 0) {
            ApiClient.cancelFavorites(this, MyShare.get(this).getString("token"), 0 + "", favGood + "", new Network.OnNetNorkResultListener<Bean>() {
                @Override
                public void onNetworkResult(String api, Bean data, ResponseInfo<String> res) throws JSONException {
                    if (data.getStatus() == 1) {
                        // A successful cancel resets favGood to 0, so the next tap adds the
                        // favourite again.
                        setCollect(0);
                    }
                }
            });
        }
    }

    /**
     * 页面功能：记录收藏状态并切换收藏图标
     * @param favGood 收藏ID，0表示未收藏
     */
    private void setCollect(int favGood) {
        // Stores the ID first, so collect sees the current state. The two icon pairs then switch
        // between the plain and the selected images.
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
     * 页面功能：参团下单，成功后跳转到结算界面
     * @param id 商品ID
     * @param num 购买商品数量
     */
    private void buy(String id, int num) {
        // With no saved token, the login screen opens instead and no request is sent.
        String token = MyShare.get(GrouponDetailActivity.this).getString("token");
        if (TextUtils.isEmpty(token)) {
            UIHelper.showLogin(GrouponDetailActivity.this);
            return;
        }

        // The request carries groupId and the count as text.
        ApiClient.addGroupon(GrouponDetailActivity.this, token, groupId, num + "", new Network.OnNetNorkResultListener<Bean>() {

            /**
             * 页面功能：参团请求返回后执行该处
             * @param api
             * @param data
             * @param res
             * @throws JSONException
             */
            @Override
            public void onNetworkResult(String api, Bean data, ResponseInfo<String> res) throws JSONException {
                // Status 1 opens the settlement screen; any other status shows the server message.
                if (data.getStatus() == 1) {
                    openSettlement();
                } else {
                    MyToast.show(GrouponDetailActivity.this, data.getMsg());
                }
            }
        });
    }

    /**
     * 页面功能：跳转到结算界面
     */
    private void openSettlement() {
        Intent intent;
        // Starts SettleGrouponActivity with no extras.
        intent = new Intent(GrouponDetailActivity.this, SettleGrouponActivity.class);
        startActivity(intent);
    }

    //切换到后台时，处理videoview逻辑的地方
    @Override
    protected void onPause() {
        // Pauses the video when the screen leaves the foreground, and shows the cover and counter
        // so the page looks stopped.
        super.onPause();
        if (superPlayer != null) {
            superPlayer.pause();
            rl_video.setVisibility(View.VISIBLE);
            ll_gallery_count.setVisibility(View.VISIBLE);
        }
    }


    //切换回页面时，执行该处
    @Override
    protected void onResume() {
        super.onResume();
        // cartCount comes from BaseActivity. It is shown on every resume, and the badge is hidden
        // when the count is 0.
        tv_cart_num.setText(cartCount + "");
        tv_cart_num.setVisibility(cartCount == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 页面功能：添加好地址后，返回到当前页面时刷新地址列表
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 1 with resultCode 1 reloads the addresses. That reload then refreshes
        // and shows the address dialog.
        if (requestCode == 1 && resultCode == 1) getAddressList();
    }

    /**
     * 页面功能：关闭弹窗并释放播放器
     */
    @Override
    protected void onDestroy() {
        // Closes the dialogs, stops the countdown timer and releases the player when the screen is
        // destroyed.
        super.onDestroy();
        if (productSpecDialog != null) productSpecDialog.cancel();
        if (productAdressDialog != null) productAdressDialog.cancel();
        if (productShareDialog != null) productShareDialog.cancel();
        if (timer != null) timer.cancel();
        if (superPlayer != null) {
            superPlayer.onDestroy();
        }
    }

    /**
     * 页面功能：播放器优先处理返回键
     */
    @Override
    public void onBackPressed() {
        // The player handles the back key first, for example to leave full screen. The screen
        // closes only if it returns false.
        if (superPlayer != null) {
            if (superPlayer.onBackPressed()) return;
        }
        super.onBackPressed();
    }

    private String[] getRealtime() {
        // Parses endTime in year-month-day hour:minute:second form. If parsing fails, all four
        // fields show "0".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //字符串转Date
        Date endDate = null;
        try {
            endDate = simpleDateFormat.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return new String[]{"0", "0", "0", "0"};
        }
        long endTime = endDate.getTime();
        // temp is the time left in milliseconds. For example, 90061000 ms gives 1 day, 1 hour, 1
        // minute and 1 second.
        long temp = endTime - System.currentTimeMillis();
        String[] timeArr = new String[4];
        // Java division rounds toward zero, so after the end time the fields go negative. For
        // example, -61000 ms gives 0, 0, -1 and -1.
        timeArr[0] = temp / (1000 * 60 * 60 * 24) + "";  //天
        temp = temp % (1000 * 60 * 60 * 24);
        timeArr[1] = temp / (1000 * 60 * 60) + "";  //小时
        temp = temp % (1000 * 60 * 60);
        timeArr[2] = temp / (1000 * 60) + "";  //分钟
        temp = temp % (1000 * 60);
        timeArr[3] = temp / 1000 + "";  //秒
        return timeArr;
    }
}
