/*
 * Builds the home screen: a header with scan, search and camera buttons, an endless auto-scrolling
 * banner whose swipes blend the header background between per-banner colors, a grid of
 * server-supplied shortcut buttons, a rotating news ticker, a shuffled style carousel, six space
 * shortcuts and a tabbed product pager. initView wires the views and builds the sections that come
 * from resources. initData starts four activity-image requests; each callback reports to
 * getIndexData, which fetches the index data only once all four distinct names have arrived. That
 * response fills BannerList and btnsList, builds the banner, loads the promotional images and may
 * show a notice dialog. News is fetched in onResume when a token is stored and no news has loaded
 * yet. Server link strings are routed through jumpAct and jumpAPP, which pick a destination by
 * substring and by addon name.
 */
package bc.juhao2020.com.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bc.com.light3d.DemoApplication;
import bc.com.light3d.ui.FindHomeActivity;
import bc.com.light3d.ui.ThreeDimensionalSceneActivity;
import bc.juhao2020.com.Config;
import bc.juhao2020.com.R;
import bc.juhao2020.com.adapter.ContentPagerAdapter;
import bc.juhao2020.com.bean.ActivityBean;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.IndexDataBean;
import bc.juhao2020.com.bean.NewsListBean;
import bc.juhao2020.com.bean.StyleCard;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.dialog.NoticeIndexDialog;
import bc.juhao2020.com.simplezxing.activity.CaptureActivity;
import bc.juhao2020.com.ui.activity.OrderHomeActivity;
import bc.juhao2020.com.ui.activity.VipWebViewActivity;
import bc.juhao2020.com.ui.base.BaseFragment;
import bc.juhao2020.com.ui.fragment.home.ProductFragment;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.PermissionUtils;
import bc.juhao2020.com.utils.ShareUtil;
import bc.juhao2020.com.utils.UIHelper;
import bc.juhao2020.com.view.GridViewForScrollView;
import bc.juhao2020.com.view.TopCropImageView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class HomeFragment extends BaseFragment {
    /**
     * Takes no arguments; all content comes from resources and network responses after the view
     * exists.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    private ImageView iv_scan, iv_search, iv_camera, iv_act, iv_act_head;
    private GifImageView gif;
    private ImageView  bg_activity;
    private TopCropImageView iv_bg_header;
    private AppBarLayout appbar;
    private TextSwitcher ts_news;
    private NewsListBean newsListBean;
    private RelativeLayout rl_header;
    private ViewPager vp_banner;//轮播图
    private ViewPager vp_product;//商品列表
    private LinearLayout ll_dot;
    private TabLayout tl_category;
    private LinearLayout ll_mian_news,ll_live, ll_goupon, ll_vip;
    private ImageView iv_tab1, iv_tab2;
    /**
     * Replaced wholesale by the index response's swiper list; addImage, the dots loop and the page
     * transformer's modulo all read it.
     */
    private List<IndexDataBean.Data.AppSwiper> BannerList = new ArrayList<>();
    /**
     * Banner page views; these may be the BannerList views repeated until at least four exist. The
     * banner adapter indexes this list by position modulo its size.
     */
    private List<View> mImageViews = new ArrayList<>();
    /**
     * One indicator per BannerList entry, not per page view, so repeated views share a dot.
     */
    private List<CheckBox> dots = new ArrayList<>();
    /**
     * Kept parallel to mImageViews: each inflated banner view appends exactly one parsed
     * background color.
     */
    private List<Integer> color = new ArrayList<>();
    private FrameLayout fl_bg;
    /**
     * Cleared while a finger is down or moving on the banner and set again on lift; the timer
     * advances the banner only while this is true.
     */
    private boolean isLoop = true;
    private IndexDataBean indexDataBean;
    /**
     * Buttons appended from index data; they feed the gv_tab grid and the live-stream lookup in
     * onClick.
     */
    private List<IndexDataBean.Data.Btns> btnsList = new ArrayList<>();

    /**
     * Index of the ticker's current article, advanced by the news runnable and read by the
     * ticker's click listener.
     */
    private int mNewsPoistion = 0;
    private Handler handler;
    private CountDownTimer countDownTimer;
    //二维码 相册读写
    private PermissionUtils permissionUtils;
    /**
     * Null until the first news response; its null check keeps the factory and the ticker loop
     * from being set up twice.
     */
    private ViewSwitcher.ViewFactory viewFactory;
    /**
     * Reread from MyShare on every resume.
     */
    private String TOKEN;
    private GridViewForScrollView gv_tab;
    private ViewPager vp_style;


    private List<StyleCard> styleCardList = new ArrayList<>();
    /**
     * One inflated card per styleCardList entry, in the same order, so both lists share positions.
     */
    private List<View> viewList = new ArrayList<>();
    private TextView tv_style_cur;
    private TextView tv_style_cou;
    /**
     * Indices 0 to 5 map to the six space images in initSpace.
     */
    private String[] space_id;
    private String[] tab_list_string;
    private String[] tab_list_id;
    private List<String> tabIndicators;
    /**
     * Names of activity requests that have answered; as a set, a repeated name counts once toward
     * the four that getIndexData waits for.
     */
    Set<String> actResp = new HashSet<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private int statusBarHeight = 0;
    private float density = 0;
    private LinearLayout ll_conext;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent; the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.homefragment, null);
    }

    /**
     * Looks up the views and makes this fragment the click listener for the header and shortcut
     * views, so all their taps go through onClick's switch. It then builds the sections that need
     * only resources. The banner is built later, once index data arrives.
     */
    @Override
    public void initView(View v) {
        iv_act = v.findViewById(R.id.iv_act);
        iv_bg_header = v.findViewById(R.id.iv_bg_header);
        iv_scan = v.findViewById(R.id.iv_scan);
        iv_search = v.findViewById(R.id.iv_search);
        iv_camera = v.findViewById(R.id.iv_camera);
        iv_act_head=v.findViewById(R.id.iv_act_head);
        gif=v.findViewById(R.id.gif);
        tl_category = v.findViewById(R.id.tl_category);
        vp_product = v.findViewById(R.id.vp_product);
        gv_tab = v.findViewById(R.id.gv_tab);
        tv_style_cur = v.findViewById(R.id.tv_style_cur);
        tv_style_cou = v.findViewById(R.id.tv_style_cou);
        vp_style = v.findViewById(R.id.vp_style);
        appbar = v.findViewById(R.id.appbar);
        ll_conext = v.findViewById(R.id.ll_conext);
        bg_activity = v.findViewById(R.id.bg_activity);

        ts_news = v.findViewById(R.id.ts_news);

        rl_header = v.findViewById(R.id.rl_header);
        ll_mian_news = v.findViewById(R.id.ll_mian_news);
        fl_bg = v.findViewById(R.id.fl_bg);
        ll_dot = v.findViewById(R.id.ll_dot);
        ll_live = v.findViewById(R.id.ll_live);
        ll_goupon = v.findViewById(R.id.ll_goupon);
        ll_vip = v.findViewById(R.id.ll_vip);
        iv_tab1 = v.findViewById(R.id.iv_tab1);
        iv_tab2 = v.findViewById(R.id.iv_tab2);
        iv_scan.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
        iv_act.setOnClickListener(this);
        iv_act_head.setOnClickListener(this);
        gif.setOnClickListener(this);
        ll_mian_news.setOnClickListener(this);
        ll_live.setOnClickListener(this);
        ll_goupon.setOnClickListener(this);
        ll_vip.setOnClickListener(this);
        iv_tab1.setOnClickListener(this);
        iv_tab2.setOnClickListener(this);
        initBackground(v);//主页背景
        // The grid adapter is attached while btnsList is still empty; getIndexData fills the list
        // and notifies the adapter.
        initTabGridView(v);//初始化tab
        initStyleViewPage(v);
        initSpace(v);
        initCatagoryListView(v);
    }
    
    /**
     * Runs from the index callback after BannerList is set. addImage must come first so
     * mImageViews and color are filled before the adapter and transformer read them.
     */
    private void initViewpageBanner() {
        addImage();
        for (IndexDataBean.Data.AppSwiper string : BannerList) {
            View view = View.inflate(getContext(), R.layout.item_dot, null);
            CheckBox dot = view.findViewById(R.id.dot);
            dots.add(dot);
            ll_dot.addView(view);
        }
        // Looked up through getView, so the fragment's view must still exist when the index
        // response arrives.
        vp_banner = getView().findViewById(R.id.vp_banner);
        // Banner adapter for a pager that looks endless: getCount reports Integer.MAX_VALUE and
        // every position maps onto mImageViews by position % size, so the same few views are
        // reused again and again. Its modulo needs mImageViews to be non-empty, which addImage
        // only guarantees when BannerList has at least one entry; without banners getCount is 0.
        vp_banner.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Positions that differ by a multiple of the list size share one view, so removing
                // it here detaches whatever position currently holds that view.
                container.removeView(mImageViews.get(position % mImageViews.size()));
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = mImageViews.get(position % mImageViews.size());
                // The same view may still be attached for another position, so it is detached
                // first; addView throws IllegalStateException for a child that already has a
                // parent.
                ViewPager parent = (ViewPager) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                container.addView(view, 0);
                return view;
            }

            @Override
            public int getCount() {
                return mImageViews.isEmpty() ? 0 : Integer.MAX_VALUE;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }
        });

        // Called for each attached page on every scroll step. Only the page whose view matches the
        // current item drives the color change, so the blend is applied once per step.
        vp_banner.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View view, float position) {
                if (vp_banner.getCurrentItem() % mImageViews.size() == mImageViews.indexOf(view)) {
                    Log.d("TAG", "transformPage: " + mImageViews.indexOf(view) + " - " + vp_banner.indexOfChild(view));
                    //渐变背景色的变化
                    if (position < 0) {
                        int startColor = color.get(vp_banner.getCurrentItem() % BannerList.size());
                        int endColor = color.get((vp_banner.getCurrentItem() + 1) % BannerList.size());
                        fl_bg.setBackgroundColor(getColorChanges(startColor, endColor, 0 - (int) (position * 100)));
                        rl_header.setBackgroundColor(getColorChanges(startColor, endColor, 0 - (int) (position * 100)));
                    }
                    // Positive offset means the previous page is coming back. Example: position
                    // 0.4 gives 100 - 40 = 60, so the color is 60% of the way from the previous
                    // banner's color to the current one's.
                    if (position > 0) {
                        int startColor = color.get((vp_banner.getCurrentItem() - 1) % BannerList.size());
                        int endColor = color.get(vp_banner.getCurrentItem() % BannerList.size());
                        fl_bg.setBackgroundColor(getColorChanges(startColor, endColor, 100 - (int) (position * 100)));
                        rl_header.setBackgroundColor(getColorChanges(startColor, endColor, 100 - (int) (position * 100)));
                    }
                    if (position == 0) {
                        fl_bg.setBackgroundColor(color.get(vp_banner.getCurrentItem() % BannerList.size()));
                        rl_header.setBackgroundColor(color.get(vp_banner.getCurrentItem() % BannerList.size()));
                    }
                    // The dot index is the item modulo BannerList.size(), so with repeated views
                    // each original banner keeps its own dot.
                    for (int i = 0; i < dots.size(); i++) {
                        dots.get(i).setChecked(i == vp_banner.getCurrentItem() % BannerList.size());
                    }
                }
            }
        });

        // Returns false so the pager still handles the swipe; the listener only pauses autoplay.
        vp_banner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    isLoop = false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isLoop = true;
                }
                return false;
            }
        });

        // Integer.MAX_VALUE milliseconds is about 24.8 days, so this acts as a repeating 5-second
        // tick. It is cancelled when the view is destroyed.
        countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 5 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick moves one page forward with animation, counting upward within the
                // adapter's Integer.MAX_VALUE range.
                if (isLoop) {
                    vp_banner.setCurrentItem(vp_banner.getCurrentItem() + 1, true);
                }
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    /**
     * 如果广告只有一个就添加多个数量，否则不足以形成轮播
     */
    private void addImage() {
        // One round inflates a view per banner, and the method recurses until at least four views
        // exist. Example: one banner takes four rounds and gives 4 views; three banners take two
        // rounds and give 6 views. An empty list adds nothing and does not recurse. Each view's
        // click passes that banner's name and URL to jumpAct.
        for (IndexDataBean.Data.AppSwiper string : BannerList) {
            View view = View.inflate(getContext(), R.layout.item_banner, null);
            ImageView iv = view.findViewById(R.id.iv);
            iv.setOnClickListener(view1 -> jumpAct(string.getAdName(), string.getAdURL()));
            ImageLoaderUtil.displayImage(string.getAdFile(), iv);
            mImageViews.add(view);
            // A null or empty bgColor falls back to white; any other value must be a format
            // Color.parseColor accepts, or it throws IllegalArgumentException.
            color.add(Color.parseColor(string.getBgColor() == null || TextUtils.isEmpty(string.getBgColor()) ? "#FFFFFF" : string.getBgColor()));
        }

        if (!BannerList.isEmpty() && mImageViews.size() < 4) {
            addImage();
        }
    }


    /**
     * 两种颜色的渐变过渡颜色计算
     */
    private int getColorChanges(int startColor, int endColor, float position) {
        // Interpolates each RGB channel linearly, with position read as a percentage from 0 (start
        // color) to 100 (end color).
        float sr, sg, sb, er, eg, eb, r, g, b;

        sr = Color.red(startColor);
        sg = Color.green(startColor);
        sb = Color.blue(startColor);

        er = Color.red(endColor);
        eg = Color.green(endColor);
        eb = Color.blue(endColor);

        // Example for red: start 200, end 100, position 30 gives 200 + (-100 / 100) * 30 = 170.
        r = sr + ((er - sr) / 100) * position;
        g = sg + ((eg - sg) / 100) * position;
        b = sb + ((eb - sb) / 100) * position;

        // Alpha is not carried over; Color.rgb always returns an opaque color.
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * The adapter reads btnsList live, so the grid stays empty until index data arrives. getView
     * inflates a fresh view on every call instead of reusing the recycled one.
     */
    private void initTabGridView(View v) {
        gv_tab.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return btnsList.size();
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
                View view1 = View.inflate(getContext(), R.layout.item_main, null);
                ImageView iv = view1.findViewById(R.id.iv);
                TextView tv = view1.findViewById(R.id.tv);
                GifImageView giv = view1.findViewById(R.id.giv);
                if (btnsList.size() != 0) {
                    ImageLoaderUtil.displayImage(btnsList.get(i).getBtnImg(), iv);
                    tv.setText(btnsList.get(i).getBtnName());

                    // btnsList is only non-empty after getIndexData has set indexDataBean, so the
                    // font color is available here; it must be a format Color.parseColor accepts.
                    tv.setTextColor(Color.parseColor(indexDataBean.getData().getAppIconFontColor()));

                    // Only the "Zhineng" addon gets the animated badge; the match is exact and
                    // case-sensitive.
                    if (btnsList.get(i).getAddonsName().equals("Zhineng")) {
                        giv.setImageResource(R.mipmap.newgif);
                    }
                }
                return view1;
            }
        });

        gv_tab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped button's addon name and URL go to jumpAPP, which picks the screen.
                jumpAPP(btnsList.get(i).getAddonsName(), btnsList.get(i).getBtnUrl());
            }
        });
    }

    /**
     * Requests page 1 of articles with the stored token. A status of -999 aborts. Otherwise the
     * raw response text is parsed again into NewsListBean, which replaces the previous list on
     * every response. The factory and ticker loop are created only on the first response.
     */
    private void initNews() {
        ApiClient.getArticleList(getContext(), TOKEN, 1, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String method, Bean result, ResponseInfo<String> info) throws JSONException {
                if (result.getStatus() == -999) {
                    return;
                }
                newsListBean = new Gson().fromJson(info.result, NewsListBean.class);
                if (viewFactory == null) {
                    viewFactory = new ViewSwitcher.ViewFactory() {
                        @Override
                        public View makeView() {
                            // ViewSwitcher calls the factory for each of its two child views; both
                            // get the same style and click behavior.
                            TextView tv = new TextView(getContext());
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                            tv.setGravity(Gravity.CENTER_VERTICAL);
                            tv.setSingleLine();
                            tv.setEllipsize(TextUtils.TruncateAt.END);
                            tv.setLayoutParams(new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Reads mNewsPoistion at click time, so it opens whichever
                                    // title the runnable last displayed.
                                    UIHelper.showNewsDetail(getContext(), newsListBean.getData().getData().get(mNewsPoistion));
                                }
                            });
                            return tv;
                        }
                    };
                    ts_news.setFactory(viewFactory);

                    // The first title appears after 1 second, then a new one every 5 seconds. The
                    // index wraps by the list size, so with 3 articles it runs 1, 2, 0, 1. An
                    // empty article list skips the update. The click
                    // listener opens whichever article is currently shown.
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (newsListBean.getData().getData().size() > 0) {
                                mNewsPoistion++;
                                mNewsPoistion = mNewsPoistion % newsListBean.getData().getData().size();
                                ts_news.setText(newsListBean.getData().getData().get(mNewsPoistion).getArticleTitle());
                            }
                            // The runnable schedules itself again until the fragment is
                            // destroyed, when it is removed.
                            handler.postDelayed(this, 5000);
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * 初始化风格
     */
    private void initStyleViewPage(View v) {
        // The three resource arrays are parallel: index i of each builds one StyleCard, so the id
        // and image arrays need at least as many entries as the name array.
        String[] style = getResources().getStringArray(R.array.main_style_str);
        String[] style_id = getResources().getStringArray(R.array.main_style_id);
        TypedArray res = getResources().obtainTypedArray(R.array.main_style_img);
        int[] resources = new int[res.length()];

        for (int i = 0; i < res.length(); i++) {
            // An entry that is not a resource reference yields 0.
            resources[i] = res.getResourceId(i, 0);
        }
        res.recycle();// 使用完后，将资源回收

        for (int i = 0; i < style.length; i++) {
            styleCardList.add(new StyleCard(style[i], style_id[i], resources[i]));
        }
        // Shuffling happens after pairing, so each card keeps its own name, id and image.
        Collections.shuffle(styleCardList);
        tv_style_cur.setText("1");
        tv_style_cou.setText("/" + styleCardList.size());
        for (int i = 0; i < styleCardList.size(); i++) {
            View view = View.inflate(getContext(), R.layout.item_main_style, null);
            TextView tv = view.findViewById(R.id.tv_style);
            ImageView iv_style = view.findViewById(R.id.iv_style);
            iv_style.setImageResource(styleCardList.get(i).getRes());
            tv.setText(styleCardList.get(i).getName());
            viewList.add(view);
        }

        // The local density shadows the field and is truncated to an int; for example, 2.75
        // becomes 2.
        int density = (int) getResources().getDisplayMetrics().density;
        // The limit equals the card count, so every card stays attached once created.
        vp_style.setOffscreenPageLimit(styleCardList.size());
        // A negative margin draws neighboring pages over each other so adjacent cards peek in;
        // with density 3 it is -180 px.
        vp_style.setPageMargin(-density * 60);
        vp_style.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return styleCardList.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = viewList.get(position);
                ViewGroup content = view.findViewById(R.id.content);
                // The outer edges get 15 units and inner edges 40, so the first and last cards sit
                // closer to the screen edge. With density 3 the first card gets 45 px on the left
                // and 120 px on the right.
                if (position == 0) {
                    content.setPadding(density * 15, 0, density * 40, 0);
                } else if (position == styleCardList.size() - 1) {
                    content.setPadding(density * 40, 0, density * 15, 0);
                } else {
                    content.setPadding(density * 40, 0, density * 40, 0);
                }
                // The listener captures this position, so a tap searches with this card's id.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UIHelper.showSearch(getContext(), styleCardList.get(position).getId());
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                super.destroyItem(container, position, object);
                container.removeView(viewList.get(position));
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return styleCardList.get(position).getName();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }
        });

        vp_style.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based, matching the initial "1" and the "/total" label.
                tv_style_cur.setText("" + (position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Each of the six space images opens search with the id at the matching index, so
     * main_space_id needs at least six entries.
     */
    private void initSpace(View v) {
        space_id = this.getResources().getStringArray(R.array.main_space_id);
        View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.iv_space1:
                        UIHelper.showSearch(getContext(), space_id[0]);
                        break;
                    case R.id.iv_space2:
                        UIHelper.showSearch(getContext(), space_id[1]);
                        break;
                    case R.id.iv_space3:
                        UIHelper.showSearch(getContext(), space_id[2]);
                        break;
                    case R.id.iv_space4:
                        UIHelper.showSearch(getContext(), space_id[3]);
                        break;
                    case R.id.iv_space5:
                        UIHelper.showSearch(getContext(), space_id[4]);
                        break;
                    case R.id.iv_space6:
                        UIHelper.showSearch(getContext(), space_id[5]);
                        break;
                }
            }
        };

        v.findViewById(R.id.iv_space1).setOnClickListener(onclick);
        v.findViewById(R.id.iv_space2).setOnClickListener(onclick);
        v.findViewById(R.id.iv_space3).setOnClickListener(onclick);
        v.findViewById(R.id.iv_space4).setOnClickListener(onclick);
        v.findViewById(R.id.iv_space5).setOnClickListener(onclick);
        v.findViewById(R.id.iv_space6).setOnClickListener(onclick);
    }

    /**
     * 加载分类商品列表
     */
    private void initCatagoryListView(View v) {
        // Titles and ids come from parallel arrays: one tab title per string and one
        // ProductFragment per id, passed to the adapter in the same order.
        tab_list_string = this.getResources().getStringArray(R.array.main_list_str);
        tab_list_id = this.getResources().getStringArray(R.array.main_list_id);

        tabIndicators = new ArrayList<>();
        for (String title : tab_list_string) {
            tabIndicators.add(title);
        }

        tl_category.setTabTextColors(ContextCompat.getColor(getContext(), R.color.black),
                ContextCompat.getColor(getContext(), R.color.orange));
        // Linked before the adapter is set; TabLayout then picks up the adapter change and builds
        // its tabs from it.
        tl_category.setupWithViewPager(vp_product);

        for (int i = 0; i < tab_list_id.length; i++) {
            fragmentList.add(ProductFragment.newInstance(tab_list_id[i]));
        }
        // The child fragment manager ties the product pages to this fragment's lifecycle.
        vp_product.setAdapter(new ContentPagerAdapter(getChildFragmentManager(), tabIndicators, fragmentList));
    }

    /**
     * PermissionUtils is created here, before any scan tap can need it. The status bar height
     * comes from the system dimen and stays 0 below API 19 or when the dimen is missing. The app
     * bar's top padding is that height plus 44 dp; for example, 24 dp at density 3 gives 72 + 132
     * = 204 px.
     */
    @Override
    public void initData(View v) {
        permissionUtils = new PermissionUtils(this);

        //获取活动信息
        getActivityData();

        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (Build.VERSION.SDK_INT >= 19) {

            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }

        } else {
            statusBarHeight = 0;
        }

        density = getResources().getDisplayMetrics().density;
        appbar.setPadding(0, statusBarHeight + (int) (density * 44), 0, 0);
    }
    //获取活动信息
    private void getActivityData() {
        // The four requests run independently. Each stores its image in Config when data is
        // present, then always reports its own method name, whatever the result, so the index
        // fetch waits for all four in any order.
        ApiClient.getHotData(getContext(), new Network.OnNetNorkResultListener<ActivityBean>() {
            @Override
            public void onNetworkResult(String method, ActivityBean bean, ResponseInfo<String> info) throws JSONException {
                if (bean.getData() != null) {
                    Config.setActicityHotImage(bean.getData().getAdFile());
                }
                getIndexData("getHotData");
            }
        });
        ApiClient.getNewData(getContext(), new Network.OnNetNorkResultListener<ActivityBean>() {
            @Override
            public void onNetworkResult(String method, ActivityBean bean, ResponseInfo<String> info) throws JSONException {
                if (bean.getData() != null) {
                    Config.setActicityNewImage(bean.getData().getAdFile());
                }
                getIndexData("getNewData");
            }
        });
        ApiClient.getOnePriceData(getContext(), new Network.OnNetNorkResultListener<ActivityBean>() {
            @Override
            public void onNetworkResult(String method, ActivityBean bean, ResponseInfo<String> info) throws JSONException {
                if (bean.getData() != null) {
                    Config.setActicityOnePriceImage(bean.getData().getAdFile());
                }
                getIndexData("getOnePriceData");
            }
        });
        ApiClient.getActivityData(getContext(), new Network.OnNetNorkResultListener<ActivityBean>() {
            @Override
            public void onNetworkResult(String method, ActivityBean bean, ResponseInfo<String> info) throws JSONException {
                if (bean.getData() != null) {
                    Config.setActicityBackgroundImage(bean.getData().getAdFile());
                }
                getIndexData("getActivityData");
            }
        });
    }

    /**
     * The first three distinct names return early; the fourth triggers the index request. Since
     * the set is never cleared, every later call also passes the check and fetches again.
     */
    private void getIndexData(String method) {
        actResp.add(method);
        Log.d("TAG", "getIndexData: " + actResp.size());
        if (actResp.size() < 4) {
            return;
        }

        ApiClient.getIndexData(getContext(), new Network.OnNetNorkResultListener<IndexDataBean>() {
            @Override
            public void onNetworkResult(String method, IndexDataBean bean, ResponseInfo<String> info) throws JSONException {
                // BannerList is replaced, but btnsList is appended to without being cleared. The
                // banner, images and grid are then refreshed from this bean.
                indexDataBean = bean;
                //头部轮播图
                BannerList = indexDataBean.getData().getAppSwiper();
                //tab菜单
                for (IndexDataBean.Data.Btns btns : indexDataBean.getData().getBtns()) {
                    btnsList.add(btns);
                }

                initViewpageBanner();//初始化banner
                setActivityIMG(indexDataBean);
                ((BaseAdapter) gv_tab.getAdapter()).notifyDataSetChanged();

                //主页公告
                if (indexDataBean.getData().getAppTanChuang() != null && indexDataBean.getData().getAppTanChuang().size() > 0) {
                    // Shows only the first popup entry. The dialog cannot be dismissed by back or
                    // outside taps, and its click routes the entry's link through jumpAct.
                    NoticeIndexDialog dialog = new NoticeIndexDialog(getContext(), indexDataBean.getData().getAppTanChuang().get(0).getAdFile(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //跳转到活动页面
                            jumpAct(indexDataBean.getData().getAppTanChuang().get(0).getAdName(), indexDataBean.getData().getAppTanChuang().get(0).getAdURL());
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });
    }

    /**
     * Handles every view registered in initView, switching on its id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan:
                // Requests the camera permission with a rationale string. On grant it starts the
                // scanner through the hosting activity, so the result goes to that activity's
                // onActivityResult, not to this fragment.
                permissionUtils.requestPermission(new String[]{
                                Manifest.permission.CAMERA},
                        new String[]{getResources().getString(R.string.camera_for_search)},
                        () -> {
                            //有权限
                            Intent intent = new Intent(getContext(), CaptureActivity.class);
                            getActivity().startActivityForResult(intent, 61680);
                        });
                break;
            case R.id.iv_search:
                UIHelper.showSearch(getContext());
                break;
            case R.id.iv_camera:
                UIHelper.showSearchForpic(getContext());
                break;
            case R.id.iv_act_head:
            case R.id.gif:
                if (indexDataBean == null || indexDataBean.getData().getAppLogo().isEmpty()) {
                    break;
                }
                Log.d("oms", "onClick: "+gif.getPaddingTop()+" / "+gif.getHeight());
                // This needs index data to have loaded and getAppLogo to be non-empty. A tap
                // before the data arrives does nothing.
                jumpAct(indexDataBean.getData().getAppLogo().get(0).getAdName(), indexDataBean.getData().getAppLogo().get(0).getAdURL());
                break;
            case R.id.iv_act:
                // Same guard as the logo case: no index data or no sale entry means the tap is
                // ignored.
                if (indexDataBean == null || indexDataBean.getData().getAppIndexSale().isEmpty()) {
                    break;
                }
                jumpAct(indexDataBean.getData().getAppIndexSale().get(0).getAdName(), indexDataBean.getData().getAppIndexSale().get(0).getAdURL());
                break;
            case R.id.ll_mian_news:
                UIHelper.showNewsList(getContext());
                break;
            case R.id.ll_live:
                // The first button whose addon is "Weapp" or "weapp" launches its mini program,
                // and the return skips the toast. With no such button a toast is shown.
                for (IndexDataBean.Data.Btns btns : btnsList) {
                    if (btns.getAddonsName().equals("Weapp") || btns.getAddonsName().equals("weapp")) {
                        ShareUtil.launchMiniProgram(getContext(), btns.getBtnUrl());
                        return;
                    }
                }
                MyToast.show(getContext(), "暂无直播");
                break;
            case R.id.ll_goupon:
                UIHelper.showGroupon(getContext());
                break;
            case R.id.ll_vip:
                Intent intent = new Intent(getContext(), VipWebViewActivity.class);
                // Opens the VIP web view with a fixed URL under Constance.url.
                intent.putExtra(Constance.url, "http://www.mall.example//vip");
                startActivity(intent);
                break;
            case R.id.iv_tab1:
                UIHelper.showSearch(getContext());
                break;
            case R.id.iv_tab2:
                UIHelper.showSeckill(getContext());
                break;
        }
    }

    /**
     * Loads the first index background into both header views and the first sale image into
     * iv_act. It then returns early when there is no app logo. Otherwise it shows either the
     * animated or the static logo view and hides the other.
     */
    private void setActivityIMG(IndexDataBean bean) {
        if (bean.getData().getAppIndexBg().size() > 0) {
            ImageLoaderUtil.displayImage(bean.getData().getAppIndexBg().get(0).getAdFile(), iv_bg_header);
            ImageLoaderUtil.displayImage(bean.getData().getAppIndexBg().get(0).getAdFile(), bg_activity);
        }
        //新版宣传
        if (bean.getData().getAppIndexSale().size() > 0) {
            ImageLoaderUtil.displayImage(bean.getData().getAppIndexSale().get(0).getAdFile(), iv_act);
        }
        if (bean.getData().getAppLogo().isEmpty()) return;

        //获取gif，没gif就显示图片
        if (bean.getData().getAppLogo().get(0).getAdFile().contains(".gif")) {
            gif.setVisibility(View.VISIBLE);
            iv_act_head.setVisibility(View.GONE);
            ApiClient.downloadFile(getContext(), "http://assets.oss.example/" + bean.getData().getAppLogo().get(0).getAdFile(), "actLogo.gif", new Network.OnNetNorkResultListener<Bean>() {
                @Override
                public void onNetworkResult(String method, Bean result, ResponseInfo info) {
                    new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "juhao/camera/actLogo.gif");
                    GifDrawable gifFromFile = null;
                    try {
                        // The download result is cast to File; if decoding fails, gifFromFile
                        // stays null and setImageDrawable(null) leaves the view empty.
                        gifFromFile = new GifDrawable(((File) info.result).getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    gif.setImageDrawable(gifFromFile);
                }
            });
        } else {
            gif.setVisibility(View.GONE);
            iv_act_head.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImage(bean.getData().getAppLogo().get(0).getAdFile(), iv_act_head);
        }
    }

    /**
     * The substrings are tested in order and the first match wins: goodsId, catId, http, juhao,
     * weapp. An http URL containing goodsId therefore opens product detail. The value taken is the
     * text after the first "=": "goodsId=123" opens product 123. For juhao, the text after "//"
     * becomes the addon, so "juhao//Seckill" routes as Seckill. For weapp, "weapp=path" splits
     * into addon "weapp" and URL "path". A URL matching none of them does nothing.
     */
    public void jumpAct(String title, String url) {
        //商品 分类 活动 外部
        if (url.contains("goodsId")) {
            UIHelper.showProductDetail(getContext(), Integer.parseInt(url.split("=")[1]));
        } else if (url.contains("catId")) {
            UIHelper.showSearch(getContext(), url.split("=")[1]);
        } else if (url.contains("http")) {
            UIHelper.showH5Activity(getContext(), title, url);
        } else if (url.contains("juhao")) {
            jumpAPP(url.split("//")[1],url);
        } else if (url.contains("weapp")) {
            jumpAPP(url.split("=")[0], url.split("=")[1]);
        }
    }

    /**
     * A URL containing catId opens category search whatever the addon. Otherwise the addon is
     * matched exactly and case-sensitively, and an unknown name opens the empty placeholder
     * screen.
     */
    public void jumpAPP(String Addon, String url) {
        //catId
        if (url.contains("catId")) {
            UIHelper.showSearch(getContext(), url.split("=")[1]);
            return;
        }

        switch (Addon) {
            case "Weapp":
            case "weapp":
                ShareUtil.launchMiniProgram(getContext(), url);
                break;
            case "Selfshop":
                UIHelper.showShop(getContext(), "1");
                break;
            case "Findemyhome":
                startActivity(new Intent(getContext(), FindHomeActivity.class));
                break;
            case "Three":
                // Sets the shared static field before launching the 3D scene activity with the
                // find-home flag.
                DemoApplication.SCENE_TYPE = 3;
                Intent intent = new Intent(getContext(), ThreeDimensionalSceneActivity.class);
                intent.putExtra(bc.com.light3d.cons.Constance.is_find_home, true);
                startActivity(intent);
                break;
            case "Groupon"://拼团
                UIHelper.showGroupon(getContext());
                break;
            case "Zhineng"://智能
                UIHelper.showIntelligent(getContext());
                break;
            case "Pintuan"://拼团
                UIHelper.showPintuan(getContext());
                break;
            case "Seckill"://秒杀
                UIHelper.showSeckill(getContext());

                break;
            case "Coupon"://优惠券
                UIHelper.showCouponCentre(getContext());

                break;
            case "Orderlist":
                startActivity(new Intent(getContext(), OrderHomeActivity.class));

                break;
            case "Integral"://积分功能
                UIHelper.showIntegral(getContext());
                break;
            case "Presale":
                UIHelper.showPresale(getContext());
                break;
            case "Recharge":
                UIHelper.showRecharge(getContext());

                break;
            case "Prestore":
                UIHelper.showPrestoreRecharge(getContext());

                break;
            case "Design":
                UIHelper.showIES(getContext());

                break;

            default:
                UIHelper.showNullActivity(getContext(), "");
                break;
        }

    }

    /**
     * The token is reread on each resume. News is fetched only while none has loaded and a token
     * exists, so the ticker starts on the first resume after a token is stored.
     */
    @Override
    public void onResume() {
        super.onResume();
        TOKEN = MyShare.get(getContext()).getString("token");
        if (newsListBean == null && TOKEN != null) {
            initNews();
        }
    }

    /**
     * The timer exists only after index data has built the banner, hence the null check.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Removes the ticker runnable, which would otherwise keep posting itself every 5 seconds.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Forwards the result so PermissionUtils can act on the scan request it started.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns the same layout that onCreateView inflates.
     */
    @Override
    protected int setContentView() {
        return R.layout.homefragment;
    }

    /**
     * Has an empty body; the header background is loaded later by setActivityIMG.
     */
    private void initBackground(View v) {
    }


}
