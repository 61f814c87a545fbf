/*
 * Builds a home screen fragment with a looping promo banner whose colour tints the header, a grid
 * of feature buttons, a rotating news ticker, a shuffled carousel of style cards, six space
 * shortcuts and a tabbed product pager. Static sections come from string and image array resources
 * in initView, while network sections fill in later: initData fires four activity requests, and
 * only after all four have answered does getIndexData fetch the index payload that drives the
 * banner, buttons, header images and an optional pop-up notice. News is fetched from onResume once
 * a token is stored. Banner images, buttons, header images and the pop-up route taps through
 * jumpAct and jumpAPP, which map a URL or key to a target screen.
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
import bc.com.light3d.cons.Constance;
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
import bc.juhao2020.com.dialog.NoticeIndexDialog;
import bc.juhao2020.com.simplezxing.activity.CaptureActivity;
import bc.juhao2020.com.ui.activity.OrderHomeActivity;
import bc.juhao2020.com.ui.base.BaseFragment;
import bc.juhao2020.com.ui.fragment.home.ProductFragment;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.MyShare;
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

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

/**
 * Home screen fragment; views are bound in initView and network data is requested in initData, so
 * every network callback assumes the views already exist.
 */
public class HomeFragment0 extends BaseFragment {

    private AppBarLayout appbar;
    private LinearLayout ll_conext;
    /**
     * Header and action icons; iv_act_head and the gif view share one click target and only one of
     * them is visible at a time, chosen by setActivityIMG.
     */
    private ImageView iv_camera, iv_scan, iv_search, iv_act, iv_act_head;
    /**
     * Banner entries from the index payload; this list is replaced, not appended to, when index
     * data arrives.
     */
    private List<IndexDataBean.Data.AppSwiper> BannerList = new ArrayList<>();
    /**
     * Banner page views, one per entry, repeated by addImage until there are at least four; a
     * pager position maps to a view by position modulo this size.
     */
    private List<View> mImageViews = new ArrayList<>();
    /**
     * One dot per banner entry, not per page view, so dot i is checked when the current item
     * modulo the entry count equals i.
     */
    private List<CheckBox> dots = new ArrayList<>();
    /**
     * Background colour for each page view, added in step with mImageViews so a colour index stays
     * aligned with its entry.
     */
    private List<Integer> color = new ArrayList<>();
    private LinearLayout ll_dot, ll_mian_news;
    private ViewPager vp_banner, vp_product;
    private IndexDataBean indexDataBean;
    /**
     * Cleared while a finger is on the banner so the five second timer skips auto-advancing; set
     * again on release.
     */
    private boolean isLoop = true;
    private GridViewForScrollView gv_tab;
    /**
     * Feature buttons shown in gv_tab; the grid adapter reads this list directly, so it must be
     * filled before notifyDataSetChanged.
     */
    private List<IndexDataBean.Data.Btns> btnsList = new ArrayList<>();
    private NewsListBean newsListBean;
    private TextSwitcher ts_news;
    /**
     * Index of the news title now shown; the click handler opens the article at this index, so it
     * must stay in step with the ticker text.
     */
    private int mNewsPoistion = 0;
    /**
     * Created on the first news response only; a non-null value marks that the ticker factory and
     * its rotation loop are already set up.
     */
    private ViewSwitcher.ViewFactory viewFactory;
    private String[] space_id;
    private ViewPager vp_style;
    private String[] tab_list_id, tab_list_string;//存放标签
    private List<StyleCard> styleCardList = new ArrayList<>();//存放风格卡片数据
    private List<View> viewList = new ArrayList<>();;//存放风格卡片view
    private List<String> tabIndicators;
    private List<Fragment> fragmentList = new ArrayList<>();;//存放,tab对应的fragment
    private TextView tv_style_cur, tv_style_cou;
    private TabLayout tl_category;
    private RelativeLayout rl_header;
    private ImageView bg_activity;
    private TopCropImageView iv_bg_header;
    private FrameLayout fl_bg;
    private PermissionUtils permissionUtils;
    /**
     * Read again in every onResume; news is requested only when this is non-null.
     */
    private String TOKEN;
    private GifImageView gif;
    public static HomeFragment0 newInstance() {
        return new HomeFragment0();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout with no parent, so layout params from the container are not applied
        // to the root view.
        return inflater.inflate(R.layout.homefragment0, null);
    }

    /**
     * Status bar height in pixels, kept at 0 when the system dimension is not found.
     */
    private int statusBarHeight = 0;
    private float density = 0;

    /**
     * Binds every view, routes clicks on the header icons and news row to onClick, then builds the
     * sections that need no network data; banner setup waits for index data.
     */
    @Override
    public void initView(View view) {
        iv_act = view.findViewById(R.id.iv_act);
        iv_bg_header = view.findViewById(R.id.iv_bg_header);
        iv_scan = view.findViewById(R.id.iv_scan);
        iv_search = view.findViewById(R.id.iv_search);
        iv_camera = view.findViewById(R.id.iv_camera);
        iv_act_head = view.findViewById(R.id.iv_act_head);
        gif = view.findViewById(R.id.gif);
        tl_category=view.findViewById(R.id.tl_category);
        vp_product=view.findViewById(R.id.vp_product);
        gv_tab = view.findViewById(R.id.gv_tab);
        tv_style_cur = view.findViewById(R.id.tv_style_cur);
        tv_style_cou = view.findViewById(R.id.tv_style_cou);
        vp_style = view.findViewById(R.id.vp_style);
        appbar = view.findViewById(R.id.appbar);
        ll_conext = view.findViewById(R.id.ll_conext);
        bg_activity = view.findViewById(R.id.bg_activity);
        ts_news = view.findViewById(R.id.ts_news);
        rl_header = view.findViewById(R.id.rl_header);
        ll_mian_news = view.findViewById(R.id.ll_mian_news);
        fl_bg = view.findViewById(R.id.fl_bg);
        ll_dot = view.findViewById(R.id.ll_dot);
        iv_scan.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
        iv_act.setOnClickListener(this);
        iv_act_head.setOnClickListener(this);
        gif.setOnClickListener(this);
        ll_mian_news.setOnClickListener(this);
        // initTabGridView installs an adapter over the still-empty btnsList, so the grid shows
        // nothing until index data triggers notifyDataSetChanged.
        initBackground(view);
        initTabGridView(view);
        initStyleViewPage(view);
        initSpace(view);
        initCatagoryListView(view);
    }

    private void initBackground(View view) {
    }

    /**
     * Builds the banner from BannerList: page views and colours, one dot per entry, an endless
     * pager, a colour-blending page transformer, a touch pause, and a timer that advances one page
     * every five seconds.
     */
    private void initViewpageBanner() {
        addImage();//至少要4张图片，不然会发生碰撞
        // Iterates over BannerList rather than mImageViews, so duplicated page views do not get
        // extra dots.
        for (IndexDataBean.Data.AppSwiper appSwiper : BannerList) {
            View dotView = View.inflate(getContext(), R.layout.item_dot, null);
            CheckBox dot = dotView.findViewById(R.id.dot);
            dots.add(dot);
            ll_dot.addView(dotView);
        }
        // Looked up from the fragment's root view, so this needs to run after the view has been
        // created.
        vp_banner = (ViewPager) getView().findViewById(R.id.vp_banner);
        vp_banner.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                // Reports Integer.MAX_VALUE pages to allow endless forward swiping; an empty
                // banner reports 0 so no page asks for an item from an empty list.
                return mImageViews.isEmpty() ? 0 : Integer.MAX_VALUE;
            }

            /**
             * 销毁Item
             * @param container ViewPager
             * @param position 位置
             * @param object 销毁对象
             */
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Maps the virtual position to its real view, e.g. position 9 with 4 views removes
                // view 1.
                int newPosition = position % mImageViews.size();
                container.removeView(mImageViews.get(newPosition));
            }

            /**
             * 实例化Item
             * @param container ViewPager
             * @param position 位置
             * @return 需要返回的Item对象
             */
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                int newPosition = position % mImageViews.size();
                View view = mImageViews.get(newPosition);
                // The same view object serves every position that maps to its index, so it is
                // detached from any pager that still holds it before being added again, which
                // avoids the error of adding a child that already has a parent.
                ViewPager parent = (ViewPager) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                container.addView(view, 0);
                return view;
            }


        });
        vp_banner.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // Only the page at the current item drives the tint, so each swipe frame blends
                // colours once instead of once per visible page.
                if (vp_banner.getCurrentItem() % mImageViews.size() == mImageViews.indexOf(page)) {
                    Log.d("TAG", "transformPage: " + mImageViews.indexOf(page) + " - " + vp_banner.indexOfChild(page));
                    // Negative position means the current page is sliding left toward the next
                    // one; fraction grows from 0 to 100, e.g. position -0.257 gives (int)(-25.7) =
                    // -25, so fraction 25 and a colour a quarter of the way to the next entry.
                    if (position < 0) {
                        int bgcSrc = color.get(vp_banner.getCurrentItem() % BannerList.size());
                        int bgcEnd = color.get((vp_banner.getCurrentItem() + 1) % BannerList.size());
                        fl_bg.setBackgroundColor(getColorChanges(bgcSrc, bgcEnd, 0 - (int) (position * 100)));
                        rl_header.setBackgroundColor(getColorChanges(bgcSrc, bgcEnd, 0 - (int) (position * 100)));
                    }
                    // Positive position means the current page sits right of centre, coming back
                    // from the previous page; e.g. position 0.4 gives fraction 100 - 40 = 60, i.e.
                    // 60% of the way from the previous colour to the current one.
                    if (position > 0) {
                        int bgcSrc = color.get((vp_banner.getCurrentItem() - 1) % BannerList.size());
                        int bgcEnd = color.get((vp_banner.getCurrentItem()) % BannerList.size());
                        fl_bg.setBackgroundColor(getColorChanges(bgcSrc, bgcEnd, 100 - (int) (position * 100)));
                        rl_header.setBackgroundColor(getColorChanges(bgcSrc, bgcEnd, 100 - (int) (position * 100)));
                    }
                    // At rest the header and backdrop take the exact colour of the current entry,
                    // with no rounding from the blend.
                    if (position == 0) {
                        fl_bg.setBackgroundColor(color.get(vp_banner.getCurrentItem() % BannerList.size()));
                        rl_header.setBackgroundColor(color.get(vp_banner.getCurrentItem() % BannerList.size()));
                    }

                    // Checks only the dot whose index equals the current entry and clears the
                    // rest.
                    for (int i = 0; i < dots.size(); i++) {
                        dots.get(i).setChecked(i == vp_banner.getCurrentItem() % BannerList.size());
                    }
                }
            }
        });


        vp_banner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    isLoop = false;        //当手指按下或移动时停止轮播
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isLoop = true;        //当手放松时开始轮播
                }
                // Returns false so the pager still receives the touch and can scroll.
                return false;
            }
        });

        // Ticks every 5000 ms for Integer.MAX_VALUE milliseconds, which acts as an endless repeat;
        // onTick runs on the main thread, so it can move the pager directly.
        new CountDownTimer(Integer.MAX_VALUE, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isLoop) {        //用于控制是否循环
                    vp_banner.setCurrentItem(vp_banner.getCurrentItem() + 1, true);
                }
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    /**
     * Appends a page view and a colour for each banner entry, then calls itself again while there
     * are fewer than four views; e.g. 1 entry gives 4 views, 3 entries give 6, 5 entries give 5.
     */
    private void addImage() {
        for (IndexDataBean.Data.AppSwiper appSwiper : BannerList) {
            View view = View.inflate(getContext(), R.layout.item_banner, null);
            ImageView iv = view.findViewById(R.id.iv);
            // Each banner image captures its own entry, so duplicated views open the same link as
            // the original.
            iv.setOnClickListener(v -> {
                jumpAct(appSwiper.getAdName(), appSwiper.getAdURL());
            });
            ImageLoaderUtil.displayImage(appSwiper.getAdFile(), iv);
            mImageViews.add(view);
            // An empty colour string falls back to white; a non-empty value must be a format
            // Color.parseColor accepts.
            color.add(Color.parseColor(TextUtils.isEmpty(appSwiper.getBgColor()) ? "#FFFFFF" : appSwiper.getBgColor()));
        }
        // The non-empty check stops the recursion when there are no entries, since without it the
        // view count would stay at 0 and the call would never end.
        if (mImageViews.size() < 4 && !BannerList.isEmpty()) {
            addImage();
        }

    }

    /**
     * 传入两个颜色值及渐变百分比，算法根据百分比自动计算渐变的颜色值
     * @param beginColor 原始颜色
     * @param endColor 渐变的目标颜色
     * @param fraction 渐变百分比
     * @return 完成渐变的中间颜色值
     */
    private int getColorChanges(int beginColor, int endColor, float fraction) {
        // Blends each RGB channel linearly with fraction on a 0 to 100 scale; e.g. red 200 to 100
        // at fraction 30 gives 200 + (-100 / 100) * 30 = 170, and alpha is dropped because the
        // result is built with Color.rgb.
        float beginR = Color.red(beginColor);
        float beginG = Color.green(beginColor);
        float beginB = Color.blue(beginColor);
        float endR = Color.red(endColor);
        float endG = Color.green(endColor);
        float endB = Color.blue(endColor);
        return Color.rgb((int) (beginR + ((endR - beginR) / 100) * fraction), (int) (beginG + ((endG - beginG) / 100) * fraction), (int) (beginB + ((endB - beginB) / 100) * fraction));
    }

    /**
     * Sets up the feature button grid; items come from btnsList, which stays empty until the index
     * response arrives.
     */
    private void initTabGridView(View view) {
        gv_tab.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return btnsList.size();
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
                // A fresh item view is inflated on every call and convertView is ignored, so
                // nothing from a previous item carries over.
                View view = View.inflate(getContext(), R.layout.item_main, null);
                ImageView iv = view.findViewById(R.id.iv);
                TextView tv = view.findViewById(R.id.tv);
                GifImageView giv=view.findViewById(R.id.giv);
                if (btnsList.size() == 0) return view;
                ImageLoaderUtil.displayImage(btnsList.get(position).getBtnImg(), iv);
                tv.setText(btnsList.get(position).getBtnName());
                // The icon label colour comes from the index payload; indexDataBean is set before
                // btnsList is filled, so it is available whenever there are items to draw.
                tv.setTextColor(Color.parseColor(indexDataBean.getData().getAppIconFontColor()));
                // A button keyed "Zhineng" gets the animated badge from resources; the other
                // buttons leave the badge view unset.
                if(btnsList.get(position).getAddonsName().equals("Zhineng"))giv.setImageResource(R.mipmap.newgif);
                return view;
            }
        });
        gv_tab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The button's addon name is the routing key for jumpAPP and its URL is the
                // argument.
                jumpAPP(btnsList.get(position).getAddonsName(), btnsList.get(position).getBtnUrl());
            }
        });
    }

    /**
     * Fetches page 1 of the article list and drives the TextSwitcher; the ticker factory and the
     * rotation loop are created only on the first successful response.
     */
    private void initNews() {
        ApiClient.getArticleList(getContext(), TOKEN, 1, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String url, Bean bean, ResponseInfo<String> info) throws JSONException {
                // A status of -999 ends the callback early, leaving newsListBean null so the next
                // onResume asks again.
                if (bean.getStatus() == -999) return;
                // The raw response text is parsed again into the news model because the callback's
                // Bean only carries the status.
                newsListBean = new Gson().fromJson(info.result, NewsListBean.class);
                if (viewFactory == null) {
                    viewFactory = new ViewSwitcher.ViewFactory() {
                        @Override
                        public View makeView() {
                            TextView textView = new TextView(getContext());
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));//设置文字颜色
                            textView.setGravity(Gravity.CENTER_VERTICAL);
                            textView.setSingleLine();//单行显示
                            textView.setEllipsize(TextUtils.TruncateAt.END);//末尾显示...
                            textView.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens whichever article mNewsPoistion points at, which is
                                    // the title the rotation last showed.
                                    UIHelper.showNewsDetail(getContext(), newsListBean.getData().getData().get(mNewsPoistion));
                                }
                            });
                            return textView;
                        }
                    };
                    ts_news.setFactory(viewFactory);
                    Handler handler = new Handler();
                    // First rotation after one second, then every five seconds; the index goes up
                    // before the title is set, so with 3 articles the order is 1, 2, 0, 1 and so
                    // on.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The size check keeps the modulo from dividing by zero when the list
                            // is empty; the loop posts itself again either way.
                            if (newsListBean.getData().getData().size() > 0) {
                                ++mNewsPoistion;
                                mNewsPoistion = mNewsPoistion % newsListBean.getData().getData().size();
                                ts_news.setText(newsListBean.getData().getData().get(mNewsPoistion).getArticleTitle());
                            }
                            handler.postDelayed(this, 5000);
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * Builds the style card carousel from three parallel resource arrays (names, ids, images) read
     * by the same index, then shuffles the cards so the order differs from one visit to the next.
     */
    private void initStyleViewPage(View view) {
        String[] styleCardStr = this.getResources().getStringArray(R.array.main_style_str);
        String[] styleCardId = this.getResources().getStringArray(R.array.main_style_id);
        TypedArray styleCardImg = getResources().obtainTypedArray(R.array.main_style_img);//data默认的资源数组
        int[] resIds = new int[styleCardImg.length()];//创建一个存放资源的数组
        // Resource ids are copied out first because the TypedArray has to be recycled and cannot
        // be read after that.
        for (int i = 0; i < styleCardImg.length(); i++)//将动态数组里面的东西装到一个数组里面去
        {
            resIds[i] = styleCardImg.getResourceId(i, 0);
        }
        styleCardImg.recycle();//最后对动态数组进行清除

        // Loops over the name array, so the id and image arrays need at least as many entries.
        for (int i = 0; i < styleCardStr.length; i++) {
            styleCardList.add(new StyleCard(styleCardStr[i], styleCardId[i], resIds[i]));
        }
        Collections.shuffle(styleCardList);//随机打乱List中的元素
        tv_style_cur.setText("1");
        tv_style_cou.setText("/" + styleCardList.size());
        // One view per card is built up front and reused by instantiateItem, which relies on every
        // card staying attached.
        for (int i = 0; i < styleCardList.size(); i++) {
            View item_style = View.inflate(getContext(), R.layout.item_main_style, null);
            TextView tv = item_style.findViewById(R.id.tv_style);
            ImageView iv = item_style.findViewById(R.id.iv_style);
            iv.setImageResource(styleCardList.get(i).getRes());
            tv.setText(styleCardList.get(i).getName());
            viewList.add(item_style);
        }


        // The offscreen limit equals the card count, so every card stays instantiated and is not
        // destroyed while swiping.
        int offScreenPageLimit = styleCardList.size();
        // Density is cut to an int, e.g. 2.75 becomes 2, so the dp values below are scaled by that
        // whole number.
        int dip = (int) this.getResources().getDisplayMetrics().density;
        vp_style.setOffscreenPageLimit(offScreenPageLimit);
        // A negative margin makes neighbouring pages overlap, which lets the side cards peek into
        // view.
        vp_style.setPageMargin(-60 * dip);//60dp
        vp_style.setAdapter(new PagerAdapter() {

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return styleCardList.get(position).getName();
            }

            @Override
            public int getCount() {
                return styleCardList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            /**
             * 实例化Item
             * @param container ViewPager
             * @param position 位置
             * @return 需要返回的Item对象
             */
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = viewList.get(position);
                ViewGroup iv = view.findViewById(R.id.content);
                // End cards get 15 units on their outer side and 40 on the inner side, middle
                // cards 40 on both, so the first and last cards sit nearer the screen edges.
                if (position == 0) {
                    iv.setPadding(15 * dip, 0, 40 * dip, 0);
                } else if (position == styleCardList.size() - 1) {
                    iv.setPadding(40 * dip, 0, 15 * dip, 0);
                } else {
                    iv.setPadding(40 * dip, 0, 40 * dip, 0);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each card opens a search using the id from its own card, read after the
                        // shuffle so the id matches the visible card.
                        UIHelper.showSearch(getContext(), styleCardList.get(position).getId());
                    }
                });
                container.addView(view);
                return view;
            }

            /**
             * 销毁Item
             * @param container ViewPager
             * @param position 位置
             * @param object 销毁对象
             */
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                super.destroyItem(container, position, object);
                container.removeView(viewList.get(position));
            }


        });

        vp_style.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //  position页面位置
                tv_style_cur.setText((position + 1) + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }


        });
    }

    /**
     * Wires six fixed space images to the first six entries of the main_space_id array, one index
     * per image.
     */
    private void initSpace(View view) {
        space_id = getResources().getStringArray(R.array.main_space_id);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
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
        view.findViewById(R.id.iv_space1).setOnClickListener(onClickListener);
        view.findViewById(R.id.iv_space2).setOnClickListener(onClickListener);
        view.findViewById(R.id.iv_space3).setOnClickListener(onClickListener);
        view.findViewById(R.id.iv_space4).setOnClickListener(onClickListener);
        view.findViewById(R.id.iv_space5).setOnClickListener(onClickListener);
        view.findViewById(R.id.iv_space6).setOnClickListener(onClickListener);
    }

    /**
     * Builds the product tabs: one ProductFragment per id in main_list_id, with tab labels from
     * main_list_str in the same order.
     */
    private void initCatagoryListView(View view) {
        tab_list_string = this.getResources().getStringArray(R.array.main_list_str);
        tab_list_id = this.getResources().getStringArray(R.array.main_list_id);
        tabIndicators=new ArrayList<String>();
        for (String s : tab_list_string) {
            tabIndicators.add(s);
        }
        tl_category.setTabTextColors(ContextCompat.getColor(getContext(),R.color.text_black2), ContextCompat.getColor(getContext(),R.color.orange));
        // The tab layout is linked before the adapter is set; TabLayout listens for adapter
        // changes on the pager and builds its tabs once the adapter arrives.
        tl_category.setupWithViewPager(vp_product);

        for (int i = 0; i < tab_list_id.length; i++) {
            fragmentList.add(ProductFragment.newInstance(tab_list_id[i]));
        }
        // Uses the child fragment manager so the product fragments are tied to this fragment's
        // lifecycle and not to the activity's.
        ContentPagerAdapter contentPagerAdapter = new ContentPagerAdapter(getChildFragmentManager(), tabIndicators, fragmentList);
        vp_product.setAdapter(contentPagerAdapter);

    }

    /**
     * Starts the activity requests that gate the index load, then pads the content below the
     * status bar and a 44 dp header.
     */
    @Override
    public void initData(View view) {
        permissionUtils = new PermissionUtils(this);
        getActivityData();

        //获取状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The system status bar dimension is read only on API 19 and above; older versions keep a
        // height of 0.
        if (Build.VERSION.SDK_INT >= 19) {
            if (resourceId > 0) {
                statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
            }
        } else {
            statusBarHeight = 0;
        }
        //获取像素密度
        density = this.getResources().getDisplayMetrics().density;
        // Top padding in pixels, e.g. a 72 px status bar at density 3 gives 72 + 44 * 3 = 204.
        ll_conext.setPadding(0, (int) (statusBarHeight + 44 * density), 0, 0);
    }

    /**
     * Sends four activity image requests; each callback stores its image through Config if
     * present, then reports its own name to getIndexData.
     */
    private void getActivityData() {
        ApiClient.getHotData(getContext(), new Network.OnNetNorkResultListener<ActivityBean>() {
            @Override
            public void onNetworkResult(String url, ActivityBean bean, ResponseInfo<String> info) throws JSONException {
                if (bean.getData() != null) Config.setActicityHotImage(bean.getData().getAdFile());
                getIndexData("getHotData");
            }
        });
        ApiClient.getNewData(getContext(), new Network.OnNetNorkResultListener<ActivityBean>() {
            @Override
            public void onNetworkResult(String url, ActivityBean bean, ResponseInfo<String> info) throws JSONException {
                if (bean.getData() != null) Config.setActicityNewImage(bean.getData().getAdFile());
                getIndexData("getNewData");
            }
        });
        ApiClient.getOnePriceData(getContext(), new Network.OnNetNorkResultListener<ActivityBean>() {
            @Override
            public void onNetworkResult(String url, ActivityBean bean, ResponseInfo<String> info) throws JSONException {
                if (bean.getData() != null) Config.setActicityOnePriceImage(bean.getData().getAdFile());
                getIndexData("getOnePriceData");
            }
        });
        ApiClient.getActivityData(getContext(), new Network.OnNetNorkResultListener<ActivityBean>() {
            @Override
            public void onNetworkResult(String url, ActivityBean bean, ResponseInfo<String> info) throws JSONException {
                if (bean.getData() != null) Config.setActicityBackgroundImage(bean.getData().getAdFile());
                getIndexData("getActivityData");
            }
        });
    }

    /**
     * Names of the activity requests that have answered; the set ignores a repeat name, so a
     * callback arriving twice still counts once.
     */
    Set<String> actResp = new HashSet<>();

    /**
     * Records one finished activity request and fetches the index payload only once all four
     * distinct names are present, so the activity images are already stored when the index data is
     * rendered.
     */
    private void getIndexData(String requestName) {
        actResp.add(requestName);
        Log.d("TAG", "getIndexData: " + actResp.size());
        // With fewer than four answers this returns quietly; if any of the four never answers, the
        // index payload is never requested.
        if (actResp.size() < 4) return;
        ApiClient.getIndexData(getContext(), new Network.OnNetNorkResultListener<IndexDataBean>() {
            @Override
            public void onNetworkResult(String url, IndexDataBean bean, ResponseInfo<String> info) throws JSONException {
                indexDataBean = bean;
                // Banner and buttons are filled before initViewpageBanner and
                // notifyDataSetChanged, which both read them right away.
                BannerList = indexDataBean.getData().getAppSwiper();
                for (IndexDataBean.Data.Btns banner : indexDataBean.getData().getBtns()) {
                    btnsList.add(banner);
                }
                initViewpageBanner();
                setActivityIMG(indexDataBean);
                ((BaseAdapter) gv_tab.getAdapter()).notifyDataSetChanged();
                // Shows the first pop-up notice, if any, as a dialog that cannot be cancelled;
                // tapping its image follows the same jumpAct routing as the banner.
                if (indexDataBean.getData().getAppTanChuang() != null && indexDataBean.getData().getAppTanChuang().size() > 0) {
                    NoticeIndexDialog noticeIndexDialog = new NoticeIndexDialog(getContext(), indexDataBean.getData().getAppTanChuang().get(0).getAdFile(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jumpAct(indexDataBean.getData().getAppTanChuang().get(0).getAdName(), indexDataBean.getData().getAppTanChuang().get(0).getAdURL());
                        }
                    });
                    noticeIndexDialog.setCancelable(false);
                    noticeIndexDialog.show();
                }
            }
        });
    }

    /**
     * Handles taps on the header, search and news views; header actions use the first entry of
     * their list in the index payload and do nothing until it has loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_act_head:
            case R.id.gif:
                Log.d("oms", "onClick: "+gif.getPaddingTop()+" / "+gif.getHeight());
                // Skips while the index payload is not loaded or has no logo entry, so index 0 is
                // read only when it exists.
                if (indexDataBean == null || indexDataBean.getData().getAppLogo().isEmpty()) break;
                jumpAct(indexDataBean.getData().getAppLogo().get(0).getAdName(), indexDataBean.getData().getAppLogo().get(0).getAdURL());
                break;
            case R.id.iv_act:
                if (indexDataBean == null || indexDataBean.getData().getAppIndexSale().isEmpty()) break;
                jumpAct(indexDataBean.getData().getAppIndexSale().get(0).getAdName(), indexDataBean.getData().getAppIndexSale().get(0).getAdURL());
                break;
            case R.id.iv_camera:
                UIHelper.showSearchForpic(getContext());
              break;
            case R.id.iv_scan:
                // The capture screen opens only through the permission callback, i.e. after camera
                // access is granted, with request code 0xF0F0.
                permissionUtils.requestPermission(new String[]{Manifest.permission.CAMERA}, new String[]{getResources().getString(R.string.camera_for_search)}, () -> {
                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                    startActivityForResult(intent, 0xF0F0);
                });
                break;
            case R.id.iv_search:
                UIHelper.showSearch(getContext());
                break;
            case R.id.ll_mian_news:
                UIHelper.showNewsList(getContext());
                break;
        }
    }

    private void setActivityIMG(IndexDataBean indexDataBean) {
        // The header background is set only when the list is not empty. The sale and logo lists
        // below are read at index 0 only when they are not empty.
        if(indexDataBean.getData().getAppIndexBg().size()>0) {
            ImageLoaderUtil.displayImage(indexDataBean.getData().getAppIndexBg().get(0).getAdFile(), iv_bg_header);
            ImageLoaderUtil.displayImage(indexDataBean.getData().getAppIndexBg().get(0).getAdFile(), bg_activity);
        }
        if (indexDataBean.getData().getAppIndexSale().size() > 0) {
            ImageLoaderUtil.displayImage(indexDataBean.getData().getAppIndexSale().get(0).getAdFile(), iv_act);
        }
        if (indexDataBean.getData().getAppLogo().isEmpty()) return;
        // A logo whose file path contains ".gif" is shown through the GIF view, downloaded to a
        // file named actLogo.gif; any other logo is loaded into the plain image view.
        if (indexDataBean.getData().getAppLogo().get(0).getAdFile().contains(".gif")) {
            gif.setVisibility(View.VISIBLE);
            iv_act_head.setVisibility(View.GONE);
            ApiClient.downloadFile(getContext(), "http://assets.example/"+indexDataBean.getData().getAppLogo().get(0).getAdFile(), "actLogo.gif", new Network.OnNetNorkResultListener<Bean>() {
                @Override
                public void onNetworkResult(String url, Bean bean, ResponseInfo info) {

                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "juhao/camera/actLogo.gif");
                    GifDrawable gifFromFile = null;
                    try {
                        // The download result is read as a File and decoded into a GifDrawable; if
                        // decoding throws IOException, the drawable stays null.
                        gifFromFile = new GifDrawable(((File)info.result).getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    gif.setImageDrawable(gifFromFile);
                }
            });
        } else {
            gif.setVisibility(View.GONE);
            iv_act_head.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImage(indexDataBean.getData().getAppLogo().get(0).getAdFile(), iv_act_head);
        }
    }

    /**
     * Routes a link by the first pattern it contains, in this order: goodsId, catId, http, juhao,
     * weapp; a link matching none of them does nothing.
     */
    public void jumpAct(String adName, String adURL) {
        if (adURL.contains("goodsId")) {
            // Takes the text after the first "=" as the product id, e.g. "goods?goodsId=123" opens
            // product 123; it must parse as an int.
            UIHelper.showProductDetail(getContext(), Integer.parseInt(adURL.split("=")[1]));
        } else if (adURL.contains("catId")) {
            UIHelper.showSearch(getContext(), adURL.split("=")[1]);
        } else if (adURL.contains("http")) {
            UIHelper.showH5Activity(getContext(), adName, adURL);
        }else if(adURL.contains("juhao")){
            // The text after "//" becomes the jumpAPP key, e.g. "juhao//Seckill" routes to
            // "Seckill", with the whole link passed along.
            jumpAPP(adURL.split("//")[1], adURL);
        }
        else if(adURL.contains("weapp")){
            // Splits on "=" into key and argument, e.g. "weapp=path" gives key "weapp" and
            // argument "path".
            jumpAPP(adURL.split("=")[0], adURL.split("=")[1]);
        }
    }

    /**
     * Maps a case-sensitive feature key to its screen, where only "Weapp" and "weapp" are both
     * accepted; iii is used only by the mini program case and any unknown key opens the
     * placeholder screen.
     */
    public void jumpAPP(String str, String iii) {
        switch (str) {
            case "Weapp":
            case "weapp":
                ShareUtil.launchMiniProgram(getContext(), iii);
                break;
            case "Selfshop"://自营
                UIHelper.showShop(getContext(), "1");
                break;

            case "Findemyhome"://找我家
                startActivity(new Intent(getContext(), FindHomeActivity.class));
                break;
            case "Three"://一键扫描
                // Sets the shared scene type before starting the 3D activity, so the activity sees
                // 3 when it starts.
                DemoApplication.SCENE_TYPE = 3;
                Intent intent = new Intent(getContext(), ThreeDimensionalSceneActivity.class);
                intent.putExtra(Constance.is_find_home, true);
                startActivity(intent);
                break;
            case "Groupon"://团购
                UIHelper.showGroupon(getContext());
                break;
            case "Zhineng"://生成图
                UIHelper.showIntelligent(getContext());
                break;
            case "Pintuan"://拼团
                UIHelper.showPintuan(getContext());
                break;
            case "Seckill"://秒杀
                UIHelper.showSeckill(getContext());
                break;
            case "Coupon"://优惠水漏
                UIHelper.showCouponCentre(getContext());
                break;
            case "Orderlist":
                startActivity(new Intent(getContext(), OrderHomeActivity.class));
                break;
            case "Integral":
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

            default:
                UIHelper.showNullActivity(getContext(), "");
        }

    }

    @Override
    protected int setContentView() {
        return R.layout.homefragment;
    }

    /**
     * Re-reads the token on every resume and asks for news only while none has loaded yet and a
     * token exists, so it retries on later resumes after a missing token or a -999 status.
     */
    @Override
    public void onResume() {
        super.onResume();
        TOKEN = MyShare.get(getContext()).getString("token");
        if (newsListBean == null) {
            if (TOKEN != null) {
                initNews();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes results to PermissionUtils, which runs the callback given in onClick when camera
        // access is granted.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
