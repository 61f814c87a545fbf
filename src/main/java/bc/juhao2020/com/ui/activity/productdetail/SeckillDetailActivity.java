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
import bc.juhao2020.com.bean.SeckillDetailBean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.dialog.GrouponSpecDialog;
import bc.juhao2020.com.dialog.ProductAdressDialog;
import bc.juhao2020.com.dialog.ProductShareDialog;
import bc.juhao2020.com.dialog.ProductSpecDialogForLight;
import bc.juhao2020.com.dialog.ShopListDialog;
import bc.juhao2020.com.listener.OnRecyclerItemClickListener;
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

public class SeckillDetailActivity extends BaseActivity implements View.OnClickListener {
    
    private AppBarLayout appbar;
    private StatusBarHeightView iv_bg_head;


    private ImageView iv_shopImg;

    private NestedScrollView nsv;
    private RecyclerView rv_product;

    private LinearLayout ll_accreds;

    private LinearLayout ll_vip;

    private LinearLayout ll_spec;
    private LinearLayout ll_adress;
    private LinearLayout ll_pd;

    private ListView lv_attrs;

    private TextView tv_cart_num;

    private TabLayout tl_main;

    private LinearLayout ll_gallery_count;
    private TextView tv_gallery_position;
    private TextView tv_gallery_count;
    private LinearLayout ll_detailimg;

    private TextView tv_buy;
    private TextView tv_prize_str;
    private TextView tv_shopPrize;
    private TextView tv_prices;
    private TextView tv_goodsName;
    private TextView tv_delivery;

    private TextView tv_shop;
    private TextView tv_shoppro;

    private TextView tv_shopName;
    private TextView tv_empiricalRange;


    private TextView tv_goodsScore;
    private TextView tv_goodsScore_level;
    private TextView tv_serviceScore;
    private TextView tv_serviceScore_level;
    private TextView tv_timeScore;

    private TextView tv_select_adress;
    private TextView tv_select_spec;
    private TextView tv_select_num;

    private TextView tv_time_h;
    private TextView tv_time_m;
    private TextView tv_time_s;
    private TextView tv_timedsc;

    private TextView tv_timeScore_level;
    private ImageView iv_back_font;
    private ImageView iv_back_back;
    private ImageView iv_collect_font;
    private ImageView iv_collect_back;
    private ImageView iv_share_font;
    private ImageView iv_share_back;
    private FontIconView fiv_shop;


    private RelativeLayout rl_head;
    private RelativeLayout rl_back;
    private RelativeLayout rl_collect;
    private RelativeLayout rl_share;

    private LinearLayout ll_service;
    private LinearLayout ll_shop;
    private RelativeLayout rl_cart;

    @Override
    protected void initView() {

        setContentView(R.layout.seckilldetail);

        iv_bg_head = (StatusBarHeightView)findViewById(R.id.iv_bg_head);

        rl_head = (RelativeLayout)findViewById(R.id.rl_head);
        rl_back = (RelativeLayout)findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        rl_collect = (RelativeLayout)findViewById(R.id.rl_collect);
        rl_collect.setOnClickListener(this);
        rl_share = (RelativeLayout)findViewById(R.id.rl_share);
        rl_share.setOnClickListener(this);

        iv_back_font = (ImageView)findViewById(R.id.iv_back_font);
        iv_back_back = (ImageView)findViewById(R.id.iv_back_back);
        iv_collect_font = (ImageView) findViewById(R.id.iv_collect_font);
        iv_collect_back = (ImageView) findViewById(R.id.iv_collect_back);
        iv_share_font = (ImageView) findViewById(R.id.iv_share_font);
        iv_share_back = (ImageView) findViewById(R.id.iv_share_back);

        tv_prize_str = (TextView) findViewById(R.id.tv_prize_str);
        tv_shopPrize = (TextView) findViewById(R.id.tv_shopPrice);
        tv_prices = (TextView) findViewById(R.id.tv_prices);
        tv_goodsName = (TextView) findViewById(R.id.tv_goodsName);
        tv_delivery = (TextView) findViewById(R.id.tv_delivery);

        ll_accreds = (LinearLayout)findViewById(R.id.ll_accreds);

        ll_vip = (LinearLayout)findViewById(R.id.ll_vip);
        ll_vip.setOnClickListener(this);

        iv_shopImg = (ImageView)findViewById(R.id.iv_shopImg);

        tv_shopName = (TextView)findViewById(R.id.tv_shopName);
        tv_empiricalRange = (TextView)findViewById(R.id.tv_empiricalRange);

        tv_goodsScore = (TextView)findViewById(R.id.tv_goodsScore);
        tv_goodsScore_level = (TextView)findViewById(R.id.tv_goodsScore_level);
        tv_serviceScore = (TextView)findViewById(R.id.tv_serviceScore);
        tv_serviceScore_level = (TextView)findViewById(R.id.tv_serviceScore_level);
        tv_timeScore = (TextView)findViewById(R.id.tv_timeScore);
        tv_timeScore_level = (TextView)findViewById(R.id.tv_timeScore_level);

        ll_detailimg = (LinearLayout)findViewById(R.id.ll_detailimg);
        ll_spec = (LinearLayout)findViewById(R.id.ll_spec);
        ll_spec.setOnClickListener(this);
        ll_adress = (LinearLayout)findViewById(R.id.ll_adress);
        ll_adress.setOnClickListener(this);
        ll_pd = (LinearLayout)findViewById(R.id.ll_pd);
        ll_pd.setOnClickListener(this);

        tv_select_adress = (TextView)findViewById(R.id.tv_select_adress);
        tv_select_spec = (TextView)findViewById(R.id.tv_select_spec);
        tv_select_num = (TextView)findViewById(R.id.tv_select_num);

        tv_shoppro = (TextView)findViewById(R.id.tv_shoppro);
        tv_shoppro.setOnClickListener(this);
        tv_shop = (TextView)findViewById(R.id.tv_shop);
        tv_shop.setOnClickListener(this);

        tv_buy = (TextView)findViewById(R.id.tv_buy);
        tv_buy.setOnClickListener(this);

        tv_cart_num = (TextView)findViewById(R.id.tv_cart_num);

        ll_service = (LinearLayout)findViewById(R.id.ll_service);
        ll_service.setOnClickListener(this);

        ll_shop = (LinearLayout)findViewById(R.id.ll_shop);
        ll_shop.setOnClickListener(this);

        rl_cart = (RelativeLayout)findViewById(R.id.rl_cart);
        rl_cart.setOnClickListener(this);

        tl_main = (TabLayout)findViewById(R.id.tl_main);

        nsv = (NestedScrollView)findViewById(R.id.nsv);

        appbar = (AppBarLayout)findViewById(R.id.appbar);

        ll_gallery_count = (LinearLayout)findViewById(R.id.ll_gallery_count);
        tv_gallery_position = (TextView)findViewById(R.id.tv_gallery_position);
        tv_gallery_count = (TextView)findViewById(R.id.tv_gallery_count);

        tv_time_h = (TextView) findViewById(R.id.tv_time_h);
        tv_time_m = (TextView) findViewById(R.id.tv_time_m);
        tv_time_s = (TextView) findViewById(R.id.tv_time_s);
        tv_timedsc = (TextView) findViewById(R.id.tv_timedsc);

        fiv_shop = (FontIconView)findViewById(R.id.fiv_shop);
        fiv_shop.setOnClickListener(this::onClick);

        if(JuhaoApplication.userInfo!=null){
            level = JuhaoApplication.userInfo.getLevel();
            if(level.equals("1")){
                ll_vip.setVisibility(View.VISIBLE);
            }
            if(level.equals("0")){
                ll_vip.setVisibility(View.GONE);
            }
        }

        initHead();
        initGallery();
        initParameter();
        initProductList();
    }
    
    private void initHead(){
        tl_main.setTabTextColors(ContextCompat.getColor(this, R.color.text_black1), ContextCompat.getColor(this, R.color.black));
        tl_main.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.orange));
        tl_main.setSelectedTabIndicatorHeight((int) getResources().getDisplayMetrics().density);
        tl_main.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(IsSlide){
                    return;
                }

                 if(tab.getPosition()==0){
                     appbar.setExpanded(true,true);
                     nsv.smoothScrollTo(0,0);
                 }
                if(tab.getPosition()==1){
                    appbar.setExpanded(false,true);
                    // The scroll target is offset by the header height so the section's top is not
                    // hidden under the pinned header.
                    nsv.smoothScrollTo((int)lv_attrs.getX(),(int)lv_attrs.getY()-rl_head.getHeight());
                }

                if(tab.getPosition()==2){
                    appbar.setExpanded(false,true);
                    nsv.smoothScrollTo((int)rv_product.getX(),(int)rv_product.getY()-rl_head.getHeight());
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
                // The flag marks selections made by scrolling, so onTabSelected does not start
                // another smoothScrollTo while the user is dragging.
                IsSlide = true;

                // Sections are checked from the bottom up: the recommended list first, then the
                // attributes. This way the lowest section whose top has passed under the header
                // wins.
                if(scrollY+rl_head.getHeight()>=rv_product.getY()){
                    tl_main.getTabAt(2).select();
                }else if(scrollY+rl_head.getHeight()>=lv_attrs.getY()){
                    tl_main.getTabAt(1).select();
                }else {
                    tl_main.getTabAt(0).select();
                }
                IsSlide = false;
            }
        });

        ((CoordinatorLayout.LayoutParams)rl_head.getLayoutParams()).setBehavior(new CoordinatorLayout.Behavior() {
            @Override
            public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
                return dependency instanceof NestedScrollView;
            }

            @Override
            public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
                // The gallery height is the scroll range over which the header fades. maxAlphaY is
                // the distance from the header's bottom edge to the gallery's bottom. For example,
                // with a 900 px gallery, a header at y=0 and height 150, maxAlphaY is 750. When
                // the scroll content sits at y=525, Y is 375, so rate is 0.5 and the foreground
                // and background icons are each half visible.
                float statusHeight = vp_gallery.getHeight();
                float maxAlphaY = statusHeight - (child.getY() + child.getHeight());
                float Y = statusHeight - dependency.getY();
                float rate = Y / maxAlphaY;

                iv_bg_head.setAlpha(rate);
                iv_back_font.setAlpha(rate);
                iv_collect_font.setAlpha(rate);
                iv_share_font.setAlpha(rate);
                tl_main.setAlpha(rate);

                // The tab strip is hidden once fully transparent, so it cannot be tapped while
                // invisible over the gallery.
                if(rate<=0){
                    tl_main.setVisibility(View.GONE);
                }else {
                    tl_main.setVisibility(View.VISIBLE);
                }

                iv_back_back.setAlpha(1-rate);
                iv_collect_back.setAlpha(1-rate);
                iv_share_back.setAlpha(1-rate);
                return true;
            }
        });
    }

    private ViewGroup parent;

    //视频播放全屏显示
    private void initGallery(){

        fullScreen = (RelativeLayout) findViewById(R.id.full_screen);

        vp_gallery = (ViewPager) findViewById(R.id.vp_gallery);
        vp_gallery.setHorizontalFadingEdgeEnabled(false);
        vp_gallery.setOffscreenPageLimit(10);
        vp_gallery.setAdapter(new PagerAdapter() {

            private List<String> data = new ArrayList<>();

            @Override
            public int getCount() {
                if(productDetailBean==null){
                    return 0;
                }
                if(productDetailBean.getData()==null){
                    return 0;
                }
                // When the goods have a video, it takes page 0 and the gallery images follow it.
                // An empty video string means no video page.
                int count = productDetailBean.getData().getGallery().size();
                //Is Exists Video
                if (!productDetailBean.getData().getGoodsVideo().equals("")){
                    count++;
                }

                return count;
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (!productDetailBean.getData().getGoodsVideo().equals("")){
                    if(position == 0){
                            final String  url = "http://oss.example/"+productDetailBean.getData().getGoodsVideo();
                            View view = View.inflate(SeckillDetailActivity.this, R.layout.videopage, null);
                            superPlayer = (SuperPlayer) view.findViewById(R.id.superPlayer);
                            superPlayer.setShowTopControl(false);//隐藏顶部栏
                            superPlayer.setTitle(productDetailBean.getData().getGoodsName());

                            rl_video = (RelativeLayout) view.findViewById(R.id.rl_video);
                            final ImageView iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
                            LinearLayout ll_btn = (LinearLayout) view.findViewById(R.id.ll_btn);
                            final TextView tv_time = (TextView) view.findViewById(R.id.tv_time);

                            ImageLoaderUtil.displayImage(productDetailBean.getData().getGoodsImg(),iv_goods);

                            superPlayer.onPrepared(new SuperPlayer.OnPreparedListener() {

                                @Override
                                public void onPrepared(IMediaPlayer mediaPlayer) {
                                    DecimalFormat format = new DecimalFormat("00");
                                    // The duration is in milliseconds. For example, 125000 ms
                                    // shows as 02'05.
                                    int m = (int) (mediaPlayer.getDuration() / 1000 / 60);
                                    int s = (int) (mediaPlayer.getDuration() / 1000 % 60);
                                    tv_time.setText(format.format(m) + "'" + format.format(s));
                                }
                            });

                            superPlayer.onComplete(new Runnable() {
                                @Override
                                public void run() {
                                    //视频播放完回到初始状态
                                    rl_video.setVisibility(View.VISIBLE);
                                    ll_gallery_count.setVisibility(View.VISIBLE);
                                }
                            });

                            //监听播放器的全屏按钮点击事件
                            superPlayer.onPortraitFullScreen(onPortraitFullScreenListener);
                            /**
                             * 设置视频画面的适配显示模式
                             */
                            superPlayer.setScaleType("fitParent");

                            ll_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    rl_video.setVisibility(View.GONE);
                                    ll_gallery_count.setVisibility(View.GONE);
                                    superPlayer.play(url);
                                }
                            });
                            // This triggers the play button immediately, so the video starts as
                            // soon as its page is built.
                            ll_btn.callOnClick();

                            container.addView(view);
                            return view;

                    }else{
                        // This shifts the page index back to the gallery index once the video page
                        // has taken slot 0.
                        position -= 1;
                    }
                }
                ImageView view = new ImageView(SeckillDetailActivity.this);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderUtil.displayImage(productDetailBean.getData().getGallery().get(position),view);
                container.addView(view);

                final int finalPosition = position;

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The image list is copied once, on the first tap, and reused for later
                        // viewer launches. finalPosition is the gallery index, without the video
                        // page, so it matches this list.
                        if(data.size()==0){
                            for (String gallery: productDetailBean.getData().getGallery()) {
                                data.add(gallery);
                            }
                        }
                        UIHelper.showImage(SeckillDetailActivity.this,data,finalPosition);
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
            public void onPageSelected(int position) {
                tv_gallery_position.setText(""+(position+1));
                tv_gallery_count.setText("/"+vp_gallery.getChildCount());
                if (superPlayer != null){
                    // Playback is paused when leaving the video page and resumed only if this
                    // listener paused it. A video the user stopped stays stopped.
                    if (superPlayer.isPlaying() && position != 0){
                        superPlayer.pause();
                        isPause = true;
                    }

                    ll_gallery_count.setVisibility(View.VISIBLE);

                    if (position == 0){
                        // On the video page, the counter follows the cover. It is hidden while the
                        // video is playing and shown when the cover is back.
                        ll_gallery_count.setVisibility(rl_video.getVisibility());
                        if (isPause){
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

    private RelativeLayout fullScreen;//videoplayer
    private SuperPlayer superPlayer;//videoplayer
    private ViewPager vp_gallery;//videoplayer
    private int spChildindex = 0;//videoplayer
    private boolean IsSlide = false;
    private boolean isPause = false;
    private RelativeLayout rl_video;//videoplayer

    //videoplayer
    private SuperPlayer.onPortraitFullScreenListener onPortraitFullScreenListener = new SuperPlayer.onPortraitFullScreenListener() {
        @Override
        public void onPortraitFullScreen(boolean portraitFullScreen) {
            if (superPlayer != null) {
                if (!portraitFullScreen) {
                    superPlayer.setShowTopControl(false);//TopControl
                    fullScreen.setVisibility(View.GONE);//fullscreenlayer
                    fullScreen.removeAllViews();//clear layer
                    // This reinserts the player where it was taken from. parent is only set by an
                    // earlier full-screen switch.
                    parent.addView(superPlayer,spChildindex);//adapterview
                    fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    superPlayer.setShowTopControl(true);//TopControl
                    // The player's parent and its index are remembered so that leaving full screen
                    // puts it back in the same slot. If it is already detached, nothing is moved.
                    parent = (ViewGroup) superPlayer.getParent();
                    if(parent==null){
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
                    fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
                }

            } else {
                fullScreen.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (superPlayer != null) {
            superPlayer.onConfigurationChanged(newConfig);
            // Rotation does the same move as the full-screen button: portrait returns the player
            // to its page, and landscape lifts it into the full-screen layer.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                superPlayer.setShowTopControl(false);
                fullScreen.setVisibility(View.GONE);
                fullScreen.removeAllViews();
                if (parent != null) {
                    parent.addView(superPlayer,spChildindex);
                }
                fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                //横屏
                superPlayer.setShowTopControl(true);//TopControl
                parent = (ViewGroup) superPlayer.getParent();
                if(parent==null){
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
                fullScreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        } else {
            fullScreen.setVisibility(View.GONE);
        }
    }

    private void initParameter(){
        lv_attrs = (ListView) findViewById(R.id.lv_attrs);
        lv_attrs.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                if(productDetailBean==null){
                    return 0;
                }
                if(productDetailBean.getData()==null){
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
                view = View.inflate(SeckillDetailActivity.this, R.layout.item_attrs, null);

                TextView tv_attrName = (TextView)view.findViewById(R.id.tv_attrName);
                TextView tv_attrVal = (TextView) view.findViewById(R.id.tv_attrVal);

                tv_attrName.setText(productDetailBean.getData().getAttrs().get(i).getAttrName());
                tv_attrVal.setText(productDetailBean.getData().getAttrs().get(i).getAttrVal());

                return view;
            }
        });
    }

    private RecyclerView.Adapter adapter_product;

    private List<SeckillDetailBean.Data.Like> list_product = new ArrayList<>();

    private void initProductList(){
        rv_product = (RecyclerView)findViewById(R.id.rv_product);

        //Grid布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        rv_product.setLayoutManager(gridLayoutManager);
        adapter_product = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product,parent, false);
                return new ViewHolder(itemView);
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ViewHolder viewHolder = (ViewHolder)holder;
                viewHolder.iv.setImageBitmap(null);
                ImageLoaderUtil.displayImage(list_product.get(position).getGoodsImg(),viewHolder.iv);
                viewHolder.tx.setText(list_product.get(position).getGoodsName());
                viewHolder.tv_marketPrice.setText(list_product.get(position).getShopPrice() + "");
                viewHolder.tv_is_self.setVisibility(list_product.get(position).getIsSelf() == 1 ? View.VISIBLE : View.GONE);
                if (list_product.get(position).getIsVideo()){
                    viewHolder.fiv_isdispaly.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.fiv_isdispaly.setVisibility(View.GONE);
                }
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
                            // The position equal to the list size takes a full row, and the click
                            // handler ignores it.
                            return (position == list_product.size()) ? gridManager.getSpanCount() : 1;
                        }
                    });
                }
            }

            class ViewHolder extends RecyclerView.ViewHolder{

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

                    iv = (ImageView)itemView.findViewById(R.id.iv);
                    tx = (TextView)itemView.findViewById(R.id.tv_name);
                    tv_marketPrice = (TextView)itemView.findViewById(R.id.tv_marketPrice);
                    tv_consumer_market_price = (TextView)itemView.findViewById(R.id.tv_consumer_market_price);
                    tv_saleNum = (TextView)itemView.findViewById(R.id.tv_saleNum);
                    tv_praiseRate = (TextView)itemView.findViewById(R.id.tv_praiseRate);
                    tv_is_self = (TextView)itemView.findViewById(R.id.tv_is_self);
                    fiv_isdispaly = (FontIconView)itemView.findViewById(R.id.fiv_isdispaly);
                }
            }
        };
        rv_product.setAdapter(adapter_product);

        rv_product.addOnItemTouchListener(new OnRecyclerItemClickListener(rv_product) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // The full-width position after the last item has no goods entry to open.
                if(position==list_product.size()){
                    return;
                }
                UIHelper.showProductDetail(SeckillDetailActivity.this,list_product.get(position).getGoodsId());
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder, int position) {

            }
        });
    }
    private String defaultSpec;

    private AddressBean addressBean;
    private int intentId;
    private int goodsId;

    private int addressId;

    private Boolean getGoods_Detailing = false;
    private SeckillDetailBean productDetailBean;
    private ProductLightBean productLightBean;

    private int favGood=0;
    private String level;

    @Override
    protected void initData() {
        intentId = getIntent().getIntExtra("id",0);
        goodsId = 0;//Default goodsId to 0
        id = "0";
        getSeckillDetail();
        getAddressList();
    }

    private void getSeckillDetail(){

        ApiClient.getSeckillDetail(SeckillDetailActivity.this, MyShare.get(this).getString("token"), "" + intentId, new Network.OnNetNorkResultListener<SeckillDetailBean>() {

            @Override
            public void onNetworkResult(String url, SeckillDetailBean result, ResponseInfo<String> info) throws JSONException {
                productDetailBean = result;
                // A status of -1 closes the screen with the server message, before any data is
                // read.
                if(productDetailBean.getStatus()==-1){
                    MyToast.show(SeckillDetailActivity.this,productDetailBean.getMsg());
                    finish();
                    return;
                }
                vp_gallery.getAdapter().notifyDataSetChanged();
                goodsId = productDetailBean.getData().getGoodsId();
                id = ""+goodsId;
                tv_gallery_position.setText("1");
                tv_gallery_count.setText("/"+vp_gallery.getChildCount());

                tv_shopPrize.setText(productDetailBean.getData().getComprice());
                // The price line depends on the user level, which is set only when user info
                // existed at initView. With any other level, only the activity price is shown.
                if("0".equals(level)){
                    tv_prize_str.setText("活动价:");
                    tv_prices.setText("优惠价:"+" ¥"+productDetailBean.getData().getShopPrice()+"   零售价:"+" ¥"+productDetailBean.getData().getNewshopPrice());
                }
                if("1".equals(level)){
                    tv_prize_str.setText("活动价:");
                    tv_prices.setText("批发价:"+" ¥"+productDetailBean.getData().getShopPrice()+"   优惠价:"+" ¥"+productDetailBean.getData().getMarketPrice()+"   零售价:"+" ¥"+productDetailBean.getData().getNewshopPrice());
                }
                tv_goodsName.setText(productDetailBean.getData().getGoodsName());
                // An empty delivery value is shown as "现货".
                tv_delivery.setText("交货期:"+(productDetailBean.getData().getDelivery().equals("")?"现货":productDetailBean.getData().getDelivery()));
                setCollect(productDetailBean.getData().getFavGood());

                // Accreditation rows are appended, so each successful response adds another set.
                for (int i = 0; i < productDetailBean.getData().getShop().getAccreds().size(); i++) {
                    View view = View.inflate(SeckillDetailActivity.this, R.layout.item_accreds,null);

                    ImageView iv_accredImg = (ImageView)view.findViewById(R.id.iv_accredImg);
                    TextView tv_accredName = (TextView)view.findViewById(R.id.tv_accredName);

                    ImageLoaderUtil.displayImage(productDetailBean.getData().getShop().getAccreds().get(i).getAccredImg(),iv_accredImg);
                    tv_accredName.setText(productDetailBean.getData().getShop().getAccreds().get(i).getAccredName());

                    ll_accreds.addView(view);
                }

                ImageLoaderUtil.displayRoundImage(productDetailBean.getData().getShop().getShopImg(),iv_shopImg);

                tv_shopName.setText(productDetailBean.getData().getShop().getShopName());
                tv_empiricalRange.setText("主营："+productDetailBean.getData().getShop().getEmpiricalRange());

                setScore(tv_goodsScore,tv_goodsScore_level,productDetailBean.getData().getShop().getScores().getGoodsScore());
                setScore(tv_serviceScore,tv_serviceScore_level,productDetailBean.getData().getShop().getScores().getServiceScore());
                setScore(tv_timeScore,tv_timeScore_level,productDetailBean.getData().getShop().getScores().getTimeScore());

                ((BaseAdapter)lv_attrs.getAdapter()).notifyDataSetChanged();//attrs
                UIUtils.initListViewHeight(lv_attrs);

                // Recommended goods are appended to the existing list, not replacing it.
                int start = list_product.size();
                for (SeckillDetailBean.Data.Like like:
                        productDetailBean.getData().getLike()) {
                    list_product.add(like);
                }
                ((SimpleItemAnimator)rv_product.getItemAnimator()).setSupportsChangeAnimations(false);
                rv_product.getAdapter().notifyItemRangeInserted(start, list_product.size() - start);
                rv_product.getAdapter().notifyItemRangeChanged(0, rv_product.getAdapter().getItemCount());

                if(productDetailBean.getData().getStatus()==0){
                    tv_buy.setText("秒杀即将开始");
                    tv_timedsc.setText("距开始还有");
                }

                startTime = productDetailBean.getData().getStartTime();
                endTime = productDetailBean.getData().getEndTime();

                timer = new Timer();
                // The tick runs every 500 ms, half the display's one-second resolution, so a
                // changed second shows within half a second. The task is created once with the
                // field, and each tick reads the current status, start and end times.
                timer.schedule(timerTask, 0, 500);

                specList = new ArrayList<>();
                JSONObject object = new JSONObject(info.result);
                // The raw JSON is parsed again because the spec map is keyed by ids and is not
                // read from the bean.
                if(object.getInt("status")==-1){
                    return;
                }

                // Spec items are read from spec group "3". Stock, price and default flag are
                // looked up in saleSpec under each item's itemId, so every listed itemId must
                // exist there, or a JSONException is thrown.
                if(object.getJSONObject("data").getInt("isSpec")==1){
                    for (int i = 0; i < object.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getJSONArray("list").length(); i++) {
                        Map<String,String> map = new HashMap<>();
                        map.put("itemId",""+object.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getJSONArray("list").getJSONObject(i).getString("itemId"));
                        map.put("itemName",""+object.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getJSONArray("list").getJSONObject(i).getString("itemName"));
                        map.put("itemImg",""+object.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getJSONArray("list").getJSONObject(i).getString("itemImg"));
                        map.put("id",""+object.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(map.get("itemId")).getString("id"));
                        map.put("isDefault",""+object.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(map.get("itemId")).getString("isDefault"));
                        map.put("productNo",""+object.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(map.get("itemId")).getString("productNo"));
                        map.put("marketPrice",""+object.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(map.get("itemId")).getString("marketPrice"));
                        // Every spec shows the activity price comprice rather than its own sale
                        // price.
                        map.put("specPrice",productDetailBean.getData().getComprice());
                        map.put("specStock",""+object.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(map.get("itemId")).getString("specStock"));
                        specList.add(map);
                    }

                    // Specs are ordered by numeric itemId. Both ids must parse as integers.
                    Collections.sort(specList, new Comparator<Map<String, String>>() {
                        @Override
                        public int compare(Map<String, String> map1, Map<String, String> map2) {
                            return (Integer.parseInt(map1.get("itemId")) - Integer.parseInt(map2.get("itemId")));
                        }
                    });

                    // The loop does not stop, so if several specs are flagged default, the last
                    // one after sorting wins. If none is flagged, id keeps the goodsId set above.
                    for (Map<String,String> map:specList) {
                        if(map.get("isDefault").equals("1")){
                            defaultSpec = map.get("itemId");
                            tv_select_spec.setText(map.get("itemName")+",");
                            id = map.get("id");
                        }
                    }
                    tv_select_num.setText(num+"件");
                    productSpecDialog = new GrouponSpecDialog(SeckillDetailActivity.this,object.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getString("name"),defaultSpec,specList,num,onProductSpecDialogListener);
                    productSpecDialogForLight = new ProductSpecDialogForLight(SeckillDetailActivity.this,object.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getString("name"),defaultSpec,specList,onProductSpecDialogListenerForLight);
                }else{
                    productSpecDialog =
                            new GrouponSpecDialog(
                                    SeckillDetailActivity.this,
                                    object.getJSONObject("data").getString("goodsName"),
                                    object.getJSONObject("data").getString("comprice"),
                                    object.getJSONObject("data").getJSONArray("gallery").getString(0),
                                    num,
                                    onProductSpecDialogListener
                            );
                    productSpecDialogForLight =
                            new ProductSpecDialogForLight(
                                    SeckillDetailActivity.this,
                                    object.getJSONObject("data").getString("goodsName"),
                                    object.getJSONObject("data").getString("comprice"),
                                    object.getJSONObject("data").getJSONArray("gallery").getString(0),
                                    onProductSpecDialogListenerForLight
                            );
                    tv_select_spec.setText(object.getJSONObject("data").getString("goodsName")+",");
                }

                // The flag stops a second description request while one is in flight, and the
                // description is fetched only once.
                if(goodsDetailBean==null&&!getGoods_Detailing){
                    getGoods_Detailing = true;
                    getGoods_Detail();
                }
            }
        });
    }

    private GoodsDetailBean goodsDetailBean;

    private void getGoods_Detail(){
        ApiClient.getGoods_Detail(SeckillDetailActivity.this, goodsId, new Network.OnNetNorkResultListener<GoodsDetailBean>() {
            @Override
            public void onNetworkResult(String url, GoodsDetailBean result, ResponseInfo<String> info) {
                goodsDetailBean = result;
                getGoods_Detailing = false;
                WebView webView = new WebView(SeckillDetailActivity.this);
                webView.loadDataWithBaseURL(
                        "about:blank",
                        "<html><head></head><body>"+goodsDetailBean.getData().getGoodsDesc().replace("<img","<img style=\"max-width:100%;height:auto;\"") +"</body><style>*,body,html,div,p,img{border:0;margin:0;padding:0;} </style></html>",
                        "text/html",
                        "utf-8",
                        "about:blank"
                );
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

                ll_detailimg.addView(webView);

            }
        });
    }

    private void getAddressList(){
        ApiClient.getAddressList(SeckillDetailActivity.this, getToken(), new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String url, Bean result, ResponseInfo<String> info) throws JSONException {
                addressBean = new Gson().fromJson(info.result,AddressBean.class);
                // With no addresses, the dialog stays uncreated, and the address row does nothing
                // when tapped.
                if(addressBean.getData().getList()==null){
                    return;
                }
                for (AddressBean.AddressList address: addressBean.getData().getList()) {
                    // Only the first address flagged default is preselected.
                    if(address.getIsDefault()==1){
                        addressId = address.getAddressId();
                        tv_select_adress.setText(address.getAreaName()+address.getUserAddress());
                        break;
                    }
                }

                // The dialog is created on the first load. On a reload, such as after adding an
                // address (request 1, result 1), the list is refreshed and the dialog is reopened.
                if (productAdressDialog==null){
                    productAdressDialog = new ProductAdressDialog(
                            SeckillDetailActivity.this,
                            addressBean.getData().getList(),
                            onProductAdressDialogListener
                    );
                }else {
                    productAdressDialog.notifyDataSetChanged(addressBean.getData().getList());
                    productAdressDialog.show();
                }
            }
        });
    }

    /**
     * Scores 0–3 show "低" in green, 4 shows "平", and 5 shows "高" in red. Any other value updates
     * the number but leaves the level text and colours unchanged.
     */
    private void setScore(TextView tv,TextView tv_level,int score){
        tv.setText(score+"");
        switch (score){
            case 0:
            case 1:
            case 2:
            case 3:
                tv_level.setText("低");
                tv.setTextColor(getResources().getColor(R.color.level_green));
                tv_level.setTextColor(getResources().getColor(R.color.level_green));
                break;
            case 4:
                tv_level.setText("平");
                tv.setTextColor(getResources().getColor(R.color.text_black2));
                tv_level.setTextColor(getResources().getColor(R.color.text_black2));
                break;
            case 5:
                tv_level.setText("高");
                tv.setTextColor(getResources().getColor(R.color.level_red));
                tv_level.setTextColor(getResources().getColor(R.color.level_red));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.fiv_shop://渠道

                if(shopListDialog==null){
                    shopListDialog = new ShopListDialog(SeckillDetailActivity.this);
                }
                shopListDialog.show();
                break;

            case R.id.ll_vip:

                Intent i = new Intent(SeckillDetailActivity.this,VipWebViewActivity.class);
                i.putExtra(Constance.url,"http://www.shop.example//vip");
                startActivity(i);
                break;
            case R.id.rl_back:
                onBackPressed();
                break;

            case R.id.rl_cart:
                backToMain(BaseActivity.Main.Cart);
                break;

            case R.id.ll_adress:

                if(productAdressDialog!=null){
                    productAdressDialog.show();
                }
                break;

            case R.id.ll_pd:

                if(productSpecDialogForLight!=null){
                    productSpecDialogForLight.show();
                }
                break;

            case R.id.ll_spec:

                if(productSpecDialog!=null){
                    productSpecDialog.show();
                }
                break;

            case R.id.tv_shop://店铺
            case R.id.tv_shoppro://进店
            case R.id.ll_shop://店铺

                if (productDetailBean != null) UIHelper.showShop(SeckillDetailActivity.this,""+productDetailBean.getData().getShopId());

                break;
            case R.id.ll_service://联系客服

                if (productDetailBean != null) UIHelper.showShopServices(SeckillDetailActivity.this,productDetailBean.getData().getShop());
                break;

            case R.id.rl_collect:
                collect();
                break;
            case R.id.rl_share:
                share();
                break;

            case R.id.tv_buy:

                // A seckill that has not started shows a toast instead of the spec dialog.
                if(productDetailBean != null && productDetailBean.getData().getStatus() == 0){
                    MyToast.show(this, "秒杀活动尚未开始");
                }else {
                    if(productSpecDialog!=null){
                        productSpecDialog.show();

                    }
                }

                break;

        }
    }

    private void share(){
        if (productDetailBean == null) return;

        // The progress indicator is cancelled after the QR code arrives and the share dialog is
        // shown, or on a config error.
        LoadingProgress.show(SeckillDetailActivity.this);
        ApiClient.getConfinfo(SeckillDetailActivity.this, MyShare.get(this).getString("token"), new Network.OnNetNorkResultListener<ConfInfoBean>() {

            @Override
            public void onNetworkResult(String url, ConfInfoBean result, ResponseInfo<String> info) throws JSONException {
                if (result.getStatus() != 1) {
                    LoadingProgress.cancel();
                    MyToast.show(SeckillDetailActivity.this, result.getMsg());
                    return;
                }
                final Map<String,String> map = new HashMap<String,String>();

                map.put("goodsPosterBg", result.getData().getGoodsPosterBg());
                map.put("goodsLogo", productDetailBean.getData().getGoodsImg());
                map.put("shopLogo", result.getData().getShopLogo());
                map.put("goodsName", productDetailBean.getData().getGoodsName());
                map.put("marketPrice", productDetailBean.getData().getMarketPrice());

                map.put("id", result.getData().getAgentShop().getId()+"");
                map.put("name", result.getData().getAgentShop().getName());
                map.put("userLogo", result.getData().getUserLogo());
                getWeAppShareQrCode(map);

            }
        });
    }


    private void getWeAppShareQrCode(final Map<String,String> data){
        String id = data.get("id");
        ApiClient.getWeAppShareQrCode(SeckillDetailActivity.this, goodsId + "", id, "pages/goods-detail/goods-detail", new Network.OnNetNorkResultListener<DataBean>() {

            @Override
            public void onNetworkResult(String url, DataBean result, ResponseInfo<String> info) throws JSONException {
                // The QR code is added to the same map, which is also passed to the share dialog.
                // The dialog is created only once, so later shares show the first data.
                data.put("code",result.getData());

                if(productShareDialog==null){
                    productShareDialog = new ProductShareDialog(SeckillDetailActivity.this, ProductShareDialog.ShareStyle.WithSave,data,onShareClickListener);
                }
                productShareDialog.show();
                LoadingProgress.cancel();
            }
        });
    }

    /**
     * favGood holds the favourite record id, and 0 means not collected. Adding sends goodsId,
     * while cancelling sends that record id. The second check reads favGood before the async
     * callback changes it, so only one request is sent per tap.
     */
    private void collect() {

        if(favGood==0){
            ApiClient.addFavorites(
                    SeckillDetailActivity.this,
                    MyShare.get(SeckillDetailActivity.this).getString("token"),
                    "0",
                    "" + goodsId,
                    new Network.OnNetNorkResultListener<FavBean>() {
                        @Override
                        public void onNetworkResult(String url, FavBean result, ResponseInfo<String> info) throws JSONException {
                            if (result.getStatus() == 1) {
                                setCollect(Integer.parseInt(result.getData().getFId()));
                            }
                        }
                    }
            );
        }
        if(favGood!=0){
            ApiClient.cancelFavorites(
                    SeckillDetailActivity.this,
                    MyShare.get(SeckillDetailActivity.this).getString("token"),
                    "0",
                    "" + favGood,
                    new Network.OnNetNorkResultListener<Bean>() {
                        @Override
                        public void onNetworkResult(String url, Bean result, ResponseInfo<String> info) throws JSONException {
                            if (result.getStatus() == 1) {
                                    setCollect(0);
                            }
                        }
                    }
            );
        }

    }

    /**
     * The favourite id is stored together with the icons, so the next tap picks add or cancel
     * correctly.
     */
    private void setCollect(int favGood){
        this.favGood=favGood;
        if(favGood==0){
            iv_collect_font.setImageResource(R.mipmap.icon_collect);
            iv_collect_back.setImageResource(R.mipmap.img_sc);
        }

        if(favGood!=0){
            iv_collect_font.setImageResource(R.mipmap.icon_sc_sel);
            iv_collect_back.setImageResource(R.mipmap.icon_nav_sc_sel);
        }
    }

    private String id = "0";

    private int num = 1;

    /**
     * Without a token, the user is sent to login and no order is placed. The order is placed by
     * the seckill id from the intent, not by goodsId.
     */
    private void buy(String specs, int num){

        String token = MyShare.get(SeckillDetailActivity.this).getString("token");
        if (TextUtils.isEmpty(token)) {
            UIHelper.showLogin(SeckillDetailActivity.this);
            return;
        }

        ApiClient.addSeckill(this, token, intentId,""+num, new Network.OnNetNorkResultListener<Bean>() {

            @Override
            public void onNetworkResult(String url, Bean result, ResponseInfo<String> info) throws JSONException {
                if (result.getStatus() == 1) {
                    openSettlement();
                }else {
                    MyToast.show(SeckillDetailActivity.this,result.getMsg());
                }
            }
        });
    }

    private void openSettlement() {
        startActivity(new Intent(SeckillDetailActivity.this, SettleSeckillActivity.class));
    }

    ProductShareDialog productShareDialog;



    ProductAdressDialog productAdressDialog;

    private ProductAdressDialog.OnProductAdressDialogListener onProductAdressDialogListener = new ProductAdressDialog.OnProductAdressDialogListener(){
        @Override
        public void onSelectChanged(int index) {
            addressId = addressBean.getData().getList().get(index).getAddressId();
            tv_select_adress.setText(addressBean.getData().getList().get(index).getAreaName()+addressBean.getData().getList().get(index).getUserAddress());
        }

        @Override
        public void onAdd() {
            UIHelper.showAddAdress(SeckillDetailActivity.this);
        }
    };

    ProductSpecDialogForLight productSpecDialogForLight;

    private ProductSpecDialogForLight.OnProductSpecDialogListenerForLight onProductSpecDialogListenerForLight = new ProductSpecDialogForLight.OnProductSpecDialogListenerForLight(){
        @Override
        public void onLight(String itemId) {
            productLightBean = new ProductLightBean();
            // An empty itemId means no spec was chosen, so the goods' own name, image and price
            // are used.
            if (itemId.equals("")){
                //default product
                productLightBean.setItemName(productDetailBean.getData().getGoodsName());
                productLightBean.setItemImg("http://oss.example/"+productDetailBean.getData().getGoodsImg());
                productLightBean.setMarketPrice(productDetailBean.getData().getMarketPrice());
            }else {
                //options product
                for (Map<String,String> map:specList) {
                    if(map.get("itemId").equals(itemId)){
                        productLightBean.setId(map.get("id"));
                        productLightBean.setItemId(map.get("itemId"));
                        productLightBean.setItemName(map.get("itemName"));
                        // "_thumb" is stripped so the full-size spec image is used rather than the
                        // thumbnail.
                        productLightBean.setItemImg("http://oss.example/"+map.get("itemImg").replace("_thumb",""));
                        productLightBean.setMarketPrice(map.get("marketPrice"));
                        productLightBean.setSpecPrice(map.get("specPrice"));
                        productLightBean.setProductNo(map.get("productNo"));
                    }
                }
            }

            productLightBean.setGoodsId(""+goodsId);
            productLightBean.setGoodsName(productDetailBean.getData().getGoodsName());
            productLightBean.setGoodsImg(productDetailBean.getData().getGoodsImg());
            productLightBean.setShopId(""+productDetailBean.getData().getShop().getShopId());
            productLightBean.setShopImg(productDetailBean.getData().getShop().getShopImg());
            productLightBean.setShopName(productDetailBean.getData().getShop().getShopName());
            productLightBean.setShopTel(productDetailBean.getData().getShop().getShopTel());
            productLightBean.setShopAddress(productDetailBean.getData().getShop().getShopAddress());
            Intent intent = new Intent(SeckillDetailActivity.this, DiyActivity.class);
            // The product is queued in the shared selection list before DiyActivity starts,
            // because that list is where the product is passed.
            DemoApplication.mSelectProducts.add(productLightBean);
            startActivity(intent);
        }

    };

    private void setCart(){
        tv_cart_num.setText(""+cartCount);
        tv_cart_num.setVisibility(cartCount==0?View.GONE:View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The cover and counter are restored when the screen leaves, so returning shows the play
        // button rather than a paused frame.
        if (superPlayer!=null){
            superPlayer.pause();
            rl_video.setVisibility(View.VISIBLE);
            ll_gallery_count.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case 1:
                        getAddressList();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    GrouponSpecDialog productSpecDialog;

    List<Map<String,String>> specList = new ArrayList<>();

    private GrouponSpecDialog.OnProductSpecDialogListener onProductSpecDialogListener = new GrouponSpecDialog.OnProductSpecDialogListener() {
        @Override
        public void onSelectChange(String itemId) {
            for (Map<String,String> map:specList) {
                if(map.get("itemId").equals(itemId)){
                    tv_select_spec.setText(map.get("itemName")+",");
                    id = map.get("id");
                }
            }
        }

        @Override
        public void onNumChange(int num) {
            SeckillDetailActivity.this.num = num;
            tv_select_num.setText(num+"件");
        }

        @Override
        public void onButtonClick_Buy() {
            buy(id,num);
            productSpecDialog.dismiss();
        }
    };

    ShopListDialog shopListDialog;


    private ProductShareDialog.onShareClickListener onShareClickListener = new ProductShareDialog.onShareClickListener(){


        @Override
        public void onClick(int viewId, Bitmap bitmap) {

            switch (viewId){
                case 0:
                    // Each share target needs the rendered poster, and a null bitmap does nothing.
                    // Cases 0–3 are WeChat, Moments, QQ and save to gallery.
                    if(bitmap!=null){
                        ShareUtil.shareWxPic(SeckillDetailActivity.this,"",bitmap);
                    }
                    break;
                case 1:
                    if(bitmap!=null){
                        ShareUtil.sharePyqPic(SeckillDetailActivity.this,"",bitmap);
                    }
                    break;
                case 2:
                    if(bitmap!=null){
                        ShareUtil.shareQQLocalpic(SeckillDetailActivity.this, ImageUtil.saveBitmapCache(bitmap),getResources().getString(R.string.app_name));
                    }
                    break;
                case 3:
                    if(bitmap!=null){
                        ImageUtil.saveBitmap(SeckillDetailActivity.this,bitmap);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(productSpecDialog!=null){
            productSpecDialog.cancel();
        }

        if(productAdressDialog!=null){
            productAdressDialog.cancel();
        }

        if(productShareDialog!=null){
            productShareDialog.cancel();
        }

        if(superPlayer!=null){
            superPlayer.onDestroy();
        }

        if(timer!=null){
            timer.cancel();
        }

    }

    @Override
    public void onBackPressed() {
        //横屏点击返回按钮，回退到竖屏
        if (superPlayer != null && superPlayer.onBackPressed()) {
            return; // 当前为横屏， 直接返回， 没必要finish当前activity
        }
        super.onBackPressed();
    }

    private Timer timer;

    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // TimerTask runs on a background thread, and the TextViews may only be touched from
            // the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String[] time = getRealtime();
                    tv_time_h.setText(time[0]);
                    tv_time_m.setText(time[1]);
                    tv_time_s.setText(time[2]);
                }
            });
        }
    };

    /**
     * 开始时间
     */
    private  String startTime;
    /**
     * 结束时间
     */
    private  String endTime;
    /**
     * Returns hours, minutes and seconds left as strings. Status 0 counts down to startTime and
     * status 1 counts down to endTime. When startTime passes, status 0 turns to 1 with the running
     * labels, so buying opens. Any other status leaves the remainder at 0, so it shows
     * "0","0","0". Both times must match "yyyy-MM-dd HH:mm:ss". If parsing fails, a four-element
     * array of "0" is returned, and the caller reads only the first three.
     */
    private String[] getRealtime() {
        String realtime[] = new String[3];
        long defaultTime=0;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (productDetailBean.getData().getStatus() == 0){
            Date date = null;
            try {
                date = format.parse(startTime);
                defaultTime = date.getTime()-System.currentTimeMillis();
                if (defaultTime <= 0) {
                    productDetailBean.getData().setStatus(1);
                    tv_buy.setText("立即抢购");
                    tv_timedsc.setText("距结束还有");
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return new String[] {"0","0","0","0"};
            }
        }
        if (productDetailBean.getData().getStatus() == 1){
            Date date = null;
            try {
                date = format.parse(endTime);
                defaultTime = date.getTime()-System.currentTimeMillis();
            } catch (ParseException e) {
                e.printStackTrace();
                return new String[] {"0","0","0","0"};
            }
        }
        // Whole days are dropped before splitting, so the hour field never exceeds 23. For
        // example, 90061000 ms (1 day, 1 h, 1 min, 1 s) becomes 3661000 ms and shows as
        // "1","1","1".
        defaultTime = defaultTime % (60 * 60 * 24 * 1000);
        realtime[0] = String.valueOf(defaultTime / (60 * 60 * 1000));//hour
        defaultTime = defaultTime % (60 * 60 * 1000);
        realtime[1] = String.valueOf(defaultTime / (60 * 1000));//minute
        defaultTime = defaultTime % (60 * 1000);
        realtime[2] =  String.valueOf(defaultTime / (1000));//second
        return realtime;
    }
}
