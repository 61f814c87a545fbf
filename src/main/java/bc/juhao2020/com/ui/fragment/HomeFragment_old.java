/*
 * Builds the home screen: the fragment inflates its layout, binds views and wires clicks to
 * screens opened through UIHelper. The header collapses as the app bar scrolls, and the search bar
 * slides up and narrows while the logo fades. Below it sit a button grid, three promotion images,
 * a style carousel, a category grid, six space shortcuts and a tabbed pager of ProductFragment
 * pages. Parallel string arrays from resources supply the labels and ids. initData measures the
 * status bar height and screen density, which the header layout and the scroll behavior both read.
 * onResume fetches the news list once a token exists, and the first good response starts a
 * rotating headline ticker.
 */
package bc.juhao2020.com.ui.fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bc.com.light3d.DemoApplication;
import bc.com.light3d.cons.Constance;
import bc.com.light3d.ui.FindHomeActivity;
import bc.com.light3d.ui.ThreeDimensionalSceneActivity;
import bc.juhao2020.com.R;
import bc.juhao2020.com.adapter.ContentPagerAdapter;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.IndexDataBean;
import bc.juhao2020.com.bean.NewsListBean;
import bc.juhao2020.com.ui.activity.OrderHomeActivity;
import bc.juhao2020.com.ui.base.BaseFragment;
import bc.juhao2020.com.ui.fragment.home.ProductFragment;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.ScreenUtils;
import bc.juhao2020.com.utils.ShareUtil;
import bc.juhao2020.com.utils.UIHelper;
import bc.juhao2020.com.view.GridViewForScrollView;
import bc.juhao2020.com.view.TopCropImageView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class HomeFragment_old extends BaseFragment {


    private ImageView iv_act;
    private ImageView iv_scan;
    private ImageView iv_message;
    private GridViewForScrollView gv_tab;
    /**
     * Backs the gv_tab adapter: getCount reads this list's size live, so the grid shows one cell
     * per entry.
     */
    private List<IndexDataBean.Data.Btns> btnsList = new ArrayList<>();
    private TabLayout tl_style;
    private ViewPager vp_style;
    /**
     * Holds one pre-inflated page per style, built in initStyleViewPage; the pager adapter adds
     * and removes these same View objects instead of inflating new ones.
     */
    private List<View> viewList = new ArrayList<>();
    /**
     * Parallel arrays loaded from resources: index i of each name array matches index i of its id
     * array.
     */
    private String[] style_string,style_id,tab_catagory_string,tab_catagory_id,space_id;//风格
    private int[] style_icon, tab_category_icon;//风格

    private TabLayout tl_category;
    private ViewPager vp_product;
    private String[] tab_list_string,tab_list_id;//产品
    /**
     * Tab titles for the product pager, in the same order as fragmentList.
     */
    private List<String> tabIndicators;
    /**
     * One ProductFragment per product id, in tab order.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private GridViewForScrollView gv_category;
    /**
     * Re-read from MyShare on every resume; news is only requested while it is non-null.
     */
    private String TOKEN;
    /**
     * Null until the first accepted article response is parsed; onResume treats null as "not
     * loaded yet" and fetches again.
     */
    private NewsListBean newsListBean;
    private TextSwitcher ts_news;
    /**
     * Index of the headline on screen; the ticker advances it and a click on the text opens the
     * article at this index.
     */
    private int mNewsPoistion = 0;
    /**
     * Created on the first accepted news response; the null check around it keeps a second ticker
     * loop from starting.
     */
    private ViewSwitcher.ViewFactory viewFactory;
    private IndexDataBean indexDataBean;
    private TopCropImageView iv_bg_header;
    private ImageView iv_orange;
    private AppBarLayout appbar;
    private ImageView iv_act1;
    private ImageView iv_act2;
    private ImageView iv_act3;
    private TopCropImageView bg_activity;
    private ImageView iv_act_head;
    private View line;
    private GifImageView gif;
    private LinearLayout ll_search;
    private LinearLayout ll_header;
    /**
     * Stays 0 until initData runs; the header behavior and layout margins add it to their offsets.
     */
    private int statusBarHeight = 0;
    private float density = 0;
    private LinearLayout ll_mian_news;

    /**
     * Takes no arguments and sets no Bundle; all data is loaded after the view exists.
     */
    public static HomeFragment_old newInstance() {
        return new HomeFragment_old();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with no parent, so the root's layout_ attributes are not turned into
        // LayoutParams here; the container supplies them when it adds the view.
        return inflater.inflate(R.layout.homefragment_old, null);
    }

    @Override
    public void initView(View view) {
        iv_act = view.findViewById(R.id.iv_act);
        iv_bg_header = view.findViewById(R.id.iv_bg_header);
        iv_scan = view.findViewById(R.id.iv_scan);
        iv_message = view.findViewById(R.id.iv_message);
        iv_act_head = view.findViewById(R.id.iv_act_head);
        gif = view.findViewById(R.id.gif);
        ll_search = view.findViewById(R.id.ll_search);
        ll_header = view.findViewById(R.id.ll_header);
        tl_category = view.findViewById(R.id.tl_category);
        vp_product = view.findViewById(R.id.vp_product);
        gv_tab = view.findViewById(R.id.gv_tab);
        gv_category = view.findViewById(R.id.cv_category);
        appbar = view.findViewById(R.id.appbar);
        bg_activity = view.findViewById(R.id.bg_activity);
        line = view.findViewById(R.id.line);
        ts_news = view.findViewById(R.id.ts_news);
        ll_mian_news= view.findViewById(R.id.ll_mian_news);
        tl_style = view.findViewById(R.id.tl_style);
        vp_style = view.findViewById(R.id.vp_style);

        // These views pass the fragment itself as their listener, so each click ends in onClick
        // below, which dispatches on the view id.
        iv_message.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        iv_act.setOnClickListener(this);
        iv_act_head.setOnClickListener(this);
        gif.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        ll_mian_news.setOnClickListener(this);


        //搜索框移动
        initHeader();

        //标签
        initTabGridView(view);

        //促销
        initAct(view);

        //风格
        initStyleViewPage(view);

        //进入灵感空间（大分类）
        initCatagoryGridView(view);

        //空间
        initSpace(view);

        //产品(分类-商品)
        initCatagoryListView(view);

    }

    /**
     * Replaces the search bar's CoordinatorLayout behavior so its position follows the
     * AppBarLayout; the cast requires ll_search to be a direct child of a CoordinatorLayout.
     */
    private void initHeader() {
        CoordinatorLayout.LayoutParams ll_searchLayoutParams = (CoordinatorLayout.LayoutParams) ll_search.getLayoutParams();
        ll_searchLayoutParams.setBehavior(new CoordinatorLayout.Behavior() {
            @Override
            public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
                // Only an AppBarLayout sibling counts as a dependency, so onDependentViewChanged
                // runs only when the app bar moves.
                return dependency instanceof AppBarLayout;
            }

            // Example with statusBarHeight 60 and header height 120: app bar at y 0 puts the bar
            // at 60+120=180; at y -50 it is at 60+70=130; at y -200 the max() clamps to 0 and the
            // bar pins at 60, just under the status bar.
            @Override
            public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
                //随着滑动移动
                child.setY(statusBarHeight+Math.max(ll_header.getHeight()-(0-dependency.getY()),0));

                //处理缩放和隐藏
                float progress = (ll_header.getHeight()-(child.getY()-statusBarHeight))/((float) ll_header.getHeight())*2;
                // progress doubles the collapsed fraction, so it reaches 1 once half the header is
                // gone: at y -50, (120-70)/120*2 ≈ 0.83, and at y -60 it is exactly 1. Clamping
                // keeps the alpha from going negative and the padding at or below a quarter of the
                // width.
                progress = Math.min(progress,1);
                // Right padding grows from 0 to 25% of the bar's width, narrowing its content as
                // the header collapses.
                child.setPadding(0,0,(int)(child.getWidth()*0.25f*progress),0);
                iv_act_head.setAlpha(1-progress);
                gif.setAlpha(1-progress);

                //活动大图移动
                bg_activity.setY(dependency.getY());
                // Returning true tells CoordinatorLayout that the child's position or size
                // changed.
                return true;
            }
        });
    }

    /**
     * Each getView inflates a new item_main cell and fills it from btnsList at that position.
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
                View view = View.inflate(getContext(), R.layout.item_main, null);
                final ImageView iv = view.findViewById(R.id.iv);
                final TextView tv = view.findViewById(R.id.tv);
                // Cells are filled only when the list has entries; the text color comes from
                // indexDataBean, and Color.parseColor throws IllegalArgumentException on a string
                // it cannot parse.
                if (btnsList.size() != 0) {
                    ImageLoaderUtil.displayImage(btnsList.get(position).getBtnImg(), iv);
                    tv.setText(btnsList.get(position).getBtnName());
                    tv.setTextColor(Color.parseColor(indexDataBean.getData().getAppIconFontColor()));
                }
                return view;
            }
        });
        gv_tab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The button's addons name becomes the switch key in jumpAPP, and its URL is
                // passed along for the mini-program case.
                jumpAPP(btnsList.get(position).getAddonsName(), btnsList.get(position).getBtnUrl());
            }
        });
    }

    /**
     * Requests page 1 of the article list with the current token. A status of -999 returns before
     * parsing, leaving newsListBean null so the next onResume asks again.
     */
    private void initNews() {
        ApiClient.getArticleList(getContext(), TOKEN, 1, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String TAG, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                if (bean.getStatus() == -999) return;
                // Parses the raw response text rather than the Bean passed in, so the whole
                // payload must match NewsListBean.
                newsListBean = new Gson().fromJson(responseInfo.result, NewsListBean.class);

                // The ticker is set up only once: the factory and the Handler loop are created
                // only while viewFactory is still null.
                if (viewFactory == null) {
                    viewFactory = new ViewSwitcher.ViewFactory() {
                        @Override
                        public View makeView() {
                            // ViewSwitcher builds both of its children through this factory, so
                            // each gets the same 13sp, single-line, end-ellipsized style and click
                            // handler.
                            TextView tv = new TextView(getContext());
                            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                            tv.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                            tv.setGravity(Gravity.CENTER_VERTICAL);
                            tv.setSingleLine();//单行
                            tv.setEllipsize(TextUtils.TruncateAt.END);//省略号...
                            tv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT));
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Reads newsListBean and mNewsPoistion when clicked, so it
                                    // opens whichever headline is showing at that moment.
                                    UIHelper.showNewsDetail(getContext(),newsListBean.getData().getData().get(mNewsPoistion));
                                }
                            });
                            return tv;

                        }
                    };
                    ts_news.setFactory(viewFactory);

                    // The Handler is bound to the looper of the thread delivering this callback.
                    // The first tick comes after 1000 ms, and each run then reposts itself every
                    // 5000 ms.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Wraps the index so the ticker cycles through the list, e.g. with 4
                            // articles: 1, 2, 3, 0, 1. With no articles it waits for the next turn.
                            if (newsListBean.getData().getData().size() > 0) {
                                mNewsPoistion += 1;
                                mNewsPoistion %= newsListBean.getData().getData().size();
                                ts_news.setText(newsListBean.getData().getData().get(mNewsPoistion).getArticleTitle());
                            }
                            // Reposts even when the list is empty, so the loop keeps running
                            // either way.
                            handler.postDelayed(this, 5000l);
                        }
                    }, 1000l);
                }

            }

        });
    }

    /**
     * All three promotion images share one listener: iv_act1 opens the seckill screen, and any
     * other id goes to showNullActivity with an empty string.
     */
    private void initAct(View view) {

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.iv_act1:
                        UIHelper.showSeckill(getContext());
                        break;

                    default:
                        UIHelper.showNullActivity(getContext(),"");
                        break;

                }
            }
        };
        iv_act1 = view.findViewById(R.id.iv_act1);
        iv_act2 = view.findViewById(R.id.iv_act2);
        iv_act3 = view.findViewById(R.id.iv_act3);
        iv_act1.setOnClickListener(onClickListener);
        iv_act2.setOnClickListener(onClickListener);
        iv_act3.setOnClickListener(onClickListener);


    }

    /**
     * style_icon takes its length from the typed array, but the loop indexes it once per entry of
     * style_string, so main_style_img needs at least as many entries as main_style_str or an
     * ArrayIndexOutOfBoundsException follows.
     */
    private void initStyleViewPage(View view) {
        style_string = getResources().getStringArray(R.array.main_style_str);
        style_id = getResources().getStringArray(R.array.main_style_id);
        TypedArray typedArray = getResources().obtainTypedArray(R.array.main_style_img);
        style_icon = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            style_icon[i] = typedArray.getResourceId(i, 0);
        }
        // recycle() hands the TypedArray back to the resources system, so it must not be read
        // after this line; the ids were copied into style_icon first.
        typedArray.recycle();
        for (int i = 0; i < style_string.length; i++) {
            View view1 = View.inflate(getContext(), R.layout.item_main_style, null);
            TextView tv_style = view1.findViewById(R.id.tv_style);
            final TextView tv_des = view1.findViewById(R.id.tv_des);
            ImageView iv_style = view1.findViewById(R.id.iv_style);
            iv_style.setImageResource(style_icon[i]);
            tv_style.setText(style_string[i]);
            tv_des.setText(style_string[i] + "的设计主张");
            viewList.add(view1);

        }
        tl_style.setTabTextColors(ContextCompat.getColor(getContext(), R.color.text_black1), ContextCompat.getColor(getContext(), R.color.orange));
        tl_style.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.orange));
        // An indicator height of 0 hides the underline, so the selected style tab shows only
        // through its orange text color.
        tl_style.setSelectedTabIndicatorHeight((int) (0 * getResources().getDisplayMetrics().density));
        // Linking before setAdapter is allowed: the TabLayout listens for the adapter change and
        // then builds one tab per page from getPageTitle.
        tl_style.setupWithViewPager(vp_style);//绑定

        // dip is one dp in pixels, truncated to an int; with density 2.75 it becomes 2, so every
        // margin below scales by that whole number.
        final int dip =  (int)(1.0f* getResources().getDisplayMetrics().density);
        // A limit equal to the page count keeps every style page attached, so pages are rarely
        // destroyed while swiping.
        vp_style.setOffscreenPageLimit(style_string.length);
        // A negative margin of 80 dp makes neighbouring pages overlap, so the edges of the
        // adjacent cards show beside the current one.
        vp_style.setPageMargin(-80*dip);
        vp_style.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return style_string.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return style_string[position];
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                // Reuses the cached page; a View can have only one parent, so the page must be
                // removed in destroyItem before it can be added again.
                final View view1 = viewList.get(position);
                ViewGroup viewGroup = view1.findViewById(R.id.content);
                // Edge pages get 15 dp on their outer side and 40 dp on their inner side, and
                // middle pages get 40 dp on both; with dip 3 the first page has 45 px left and 120
                // px right.
                if( position == 0){
                    viewGroup.setPadding(15*dip,0,40*dip,0);
                }else if( position == style_string.length-1){
                    viewGroup.setPadding(40*dip,0,15*dip,0);
                }else {
                    viewGroup.setPadding(40*dip,0,40*dip,0);
                }
                view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured as final, so each page's click opens a search for
                        // its own style id.
                        UIHelper.showSearch(getContext(),style_id[position]);
                    }
                });
                container.addView(view1);
                return view1;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                super.destroyItem(container, position, object);
                // Removes the cached page itself, so instantiateItem can add the same object back
                // later.
                container.removeView(viewList.get(position));
            }


            @Override
            public float getPageWidth(int position) {
                super.getPageWidth(position);
                // Edge pages take (W-80dp)/(W-55dp) of the width and others take 1.0; with W 1080
                // and dip 3 that is 840/915 ≈ 0.92.
                return position == 0 || position == style_string.length-1 ?(float) (ScreenUtils.getScreenWidth(getContext())-80*dip) / (float) (ScreenUtils.getScreenWidth(getContext())-55*dip) :1.0f;
            }
        });


        // scale drops by 0.2 per page of distance from the centre and is capped at 1, so a
        // neighbour at ±1 draws at 80%. The pivot sits at offset 0.1 of its height, keeping the
        // shrunk card's top close to where it was. Both sides of the centre use the same scaling.
        vp_style.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                float scale = Math.min(1, 1 - Math.abs(position) * 0.2f);
                float offset = (1 - scale) / 2f;
                if (position < 0) {
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                    page.setPivotX(page.getWidth() / 2);
                    page.setPivotY(page.getHeight() * offset);
                } else if (position >= 0) {
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                    page.setPivotX(page.getWidth() / 2);
                    page.setPivotY(page.getHeight() * offset);
                }
            }
        });
    }

    /**
     * getCount uses the icon count, while labels and click ids are read at the same position, so
     * main_category_str and main_category_id need at least as many entries as main_category_icon.
     */
    private void initCatagoryGridView(View view) {
        tab_catagory_string = getResources().getStringArray(R.array.main_category_str);
        tab_catagory_id = getResources().getStringArray(R.array.main_category_id);
        TypedArray typedArray = getResources().obtainTypedArray(R.array.main_category_icon);
        tab_category_icon = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            tab_category_icon[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        gv_category = view.findViewById(R.id.cv_category);
        gv_category.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return tab_category_icon.length;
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
                View view = View.inflate(getContext(), R.layout.item_main_category, null);
                final ImageView iv = view.findViewById(R.id.iv);
                final TextView tv = view.findViewById(R.id.tv);
                iv.setImageResource(tab_category_icon[position]);
                tv.setText(tab_catagory_string[position]);
                return view;
            }
        });
        gv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked grid position picks the category id that is passed to the search
                    // screen.
                    UIHelper.showSearch(getContext(),tab_catagory_id[position]);
            }
        });
    }

    /**
     * Six fixed image ids map to space_id[0] through space_id[5], so main_space_id needs at least
     * six entries; an id not in the switch does nothing.
     */
    private void initSpace(View view) {
        space_id = getResources().getStringArray(R.array.main_space_id);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.iv_space1:
                        UIHelper.showSearch(getContext(),space_id[0]);
                        break;
                    case R.id.iv_space2:
                        UIHelper.showSearch(getContext(),space_id[1]);
                        break;
                    case R.id.iv_space3:
                        UIHelper.showSearch(getContext(),space_id[2]);
                        break;
                    case R.id.iv_space4:
                        UIHelper.showSearch(getContext(),space_id[3]);
                        break;
                    case R.id.iv_space5:
                        UIHelper.showSearch(getContext(),space_id[4]);
                        break;
                    case R.id.iv_space6:
                        UIHelper.showSearch(getContext(),space_id[5]);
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
     * Titles and fragments come from two parallel arrays and reach ContentPagerAdapter as
     * same-order lists, so tab i shows the products for tab_list_id[i].
     */
    private void initCatagoryListView(View view) {
        tab_list_string = getResources().getStringArray(R.array.main_list_str);
        tab_list_id = getResources().getStringArray(R.array.main_list_id);
        tabIndicators = new ArrayList<>();
        for (String indicators : tab_list_string) {        //添加
            tabIndicators.add(indicators);
        }

        tl_category.setTabTextColors(ContextCompat.getColor(getContext(), R.color.text_black1), ContextCompat.getColor(getContext(), R.color.orange));
        tl_category.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.orange));
        // Unlike the style tabs, this indicator is 1 dp high, so the selected category tab is
        // underlined.
        tl_category.setSelectedTabIndicatorHeight((int) (1 * getResources().getDisplayMetrics().density));
        tl_category.setupWithViewPager(vp_product);//绑定
        for (int i = 0; i < tab_list_id.length; i++) {
            fragmentList.add(ProductFragment.newInstance(tab_list_id[i]));//添加
        }

        // getChildFragmentManager nests the ProductFragment pages under this fragment, so they
        // follow its lifecycle.
        vp_product.setAdapter(new ContentPagerAdapter(getChildFragmentManager(), tabIndicators, fragmentList));//适配器
    }


    @Override
    public void initData(View view) {

        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when it is not found, and then statusBarHeight keeps its 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        // On API levels below 19 the height is forced to 0, and every offset below then starts at
        // the top of the screen.
        if (Build.VERSION.SDK_INT >= 19) {
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }else {
            statusBarHeight = 0;
        }
        density =  getResources().getDisplayMetrics().density;



        //设置header高度
        iv_bg_header.setLayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) (statusBarHeight+40*density)));
        //设置图标距离上边
        CoordinatorLayout.LayoutParams iv_actHead_layoutParams = (CoordinatorLayout.LayoutParams) iv_act_head.getLayoutParams();
        iv_actHead_layoutParams.setMargins((int) (15*density),statusBarHeight,0,0);
        iv_act_head.setLayoutParams(iv_actHead_layoutParams);
        // gif is given the same LayoutParams object as iv_act_head, so both logos sit at the same
        // spot, and a later change to that object affects both.
        gif.setLayoutParams(iv_actHead_layoutParams);



        // The search bar's top margin equals the header strip's height, statusBarHeight+40dp, so
        // it starts right below that strip; with a 72 px status bar and density 3 that is
        // 72+120=192 px.
        CoordinatorLayout.LayoutParams ll_searchLayoutParams = (CoordinatorLayout.LayoutParams) ll_search.getLayoutParams();
        //设置搜索框距离上边
        ll_searchLayoutParams.setMargins((int) (15*density),(int) (statusBarHeight+40*density),(int) (15*density),0);
        ll_search.setLayoutParams(ll_searchLayoutParams);

        //header的上内边距
        CoordinatorLayout.LayoutParams header_layoutParams = (CoordinatorLayout.LayoutParams) ll_header.getLayoutParams();
        // Pushes the header below the status bar by the same height used in the scroll behavior's
        // math.
        header_layoutParams.setMargins(0,statusBarHeight,0,0);
        ll_header.setLayoutParams(header_layoutParams);

        //appbar的上内边距
        appbar.setPadding(0,(int) (statusBarHeight+40*density),0,0);

    }


    @Override
    public void onClick(View v) {
        // Dispatches clicks from the views registered with this fragment in initView.
        switch (v.getId()) {
            case R.id.iv_act_head:
            case R.id.gif:
                // Debug log of the gif view's top padding and height before the ad jump.
                Log.d("oms", "onClick: "+gif.getPaddingTop()+" / "+gif.getHeight());
                // Both logo views open the first app-logo ad, once it is loaded.
                if (indexDataBean == null || indexDataBean.getData().getAppLogo().isEmpty()) break;
                jumpAct(indexDataBean.getData().getAppLogo().get(0).getAdName(), indexDataBean.getData().getAppLogo().get(0).getAdURL());
                break;
            case R.id.iv_act:
                // Uses the first sale ad, once it is loaded.
                if (indexDataBean == null || indexDataBean.getData().getAppIndexSale().isEmpty()) break;
                jumpAct(indexDataBean.getData().getAppIndexSale().get(0).getAdName(),indexDataBean.getData().getAppIndexSale().get(0).getAdURL());
                break;
            case R.id.iv_message:
                // Message, search and news clicks open their screens directly and need no loaded
                // data.
                UIHelper.showMessageList(getContext());
                break;
            case R.id.ll_search:
                UIHelper.showSearch(getContext());
                break;
            case R.id.ll_mian_news:
                UIHelper.showNewsList(getContext());
                break;
        }
    }

    /**
     * Fills the header background, sale image and logo from index data; every get(0) here needs
     * the matching ad list to be non-empty.
     */
    private void setActivityIMG(IndexDataBean indexDataBean) {
        ImageLoaderUtil.displayImage(indexDataBean.getData().getAppIndexBg().get(0).getAdFile(),iv_bg_header);
        ImageLoaderUtil.displayImage(indexDataBean.getData().getAppIndexSale().get(0).getAdFile(),iv_act, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // After the sale image loads, a worker thread sleeps 1000 ms and then goes back to
                // the UI thread; line.getTop() reads 0 until line has been laid out.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Log.d("oms", "setActivityIMG: line.getTop() = "+line.getTop());
                                // The banner's height is the header strip plus line's top; with a
                                // 72 px status bar, density 3 and line at 600 px that is
                                // 72+120+600=792 px.
                                bg_activity.setLayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int) (statusBarHeight+40*density+line.getTop())));
                                ImageLoaderUtil.displayImage(indexDataBean.getData().getAppIndexBg().get(0).getAdFile(),bg_activity);


                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        // The logo type is chosen by a ".gif" substring in the file name: animated logos show the
        // GifImageView and hide the static one, and other files do the opposite.
        if(indexDataBean.getData().getAppLogo().get(0).getAdFile().contains(".gif")) {
            gif.setVisibility(View.VISIBLE);
            iv_act_head.setVisibility(View.GONE);
            ApiClient.downloadFile(getContext(),
                    "http://cdn-store.example/"+indexDataBean.getData().getAppLogo().get(0).getAdFile(),
                    "actLogo.gif",
                    new Network.OnNetNorkResultListener<Bean>() {
                        @Override
                        public void onNetworkResult(String TAG, Bean bean, ResponseInfo responseInfo) {
                            File gifFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                                    "juhao/camera/actLogo.gif");
                            GifDrawable gifFromFile = null;
                            try {
                                // Decodes the downloaded file from the path in
                                // responseInfo.result; if decoding throws IOException, gifFromFile
                                // stays null and the view gets a null drawable.
                                gifFromFile = new GifDrawable(((File) responseInfo.result).getAbsolutePath());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            gif.setImageDrawable(gifFromFile);
                        }
                    });
        }else {
            gif.setVisibility(View.GONE);
            iv_act_head.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImage(indexDataBean.getData().getAppLogo().get(0).getAdFile(), iv_act_head);
        }

        iv_orange.setVisibility(View.GONE);
    }





    /**
     * Checks run in this order: goodsId, catId, http, juhao, weapp, and the first match wins, so
     * an http URL that contains goodsId opens the product page. If nothing matches, nothing
     * happens.
     */
    public void jumpAct(String adName,String adUrl) {
        if (adUrl.contains("goodsId")) {//跳转到商品详情
            // Example: "...?goodsId=25" splits on "=" into [..., "25"], and 25 goes to the product
            // screen; a value like "25&x" after the "=" makes Integer.parseInt throw
            // NumberFormatException.
            String[] strings = adUrl.split("=");
            UIHelper.showProductDetail(getContext(), Integer.parseInt(strings[1]));
        } else if (adUrl.contains("catId")) {
            //跳转到商品列表
            String[] strings = adUrl.split("=");
            UIHelper.showSearch(getContext(), strings[1]);

        } else if (adUrl.contains("http")) {//跳转到普通活动
            UIHelper.showH5Activity(getContext(), adName, adUrl);
        }else if (adUrl.contains("juhao")){
            // The text after the first "//" (up to any next "//") becomes the jumpAPP key, and the
            // whole URL goes along as the second argument.
            String[] split = adUrl.split("//");
            jumpAPP(split[1],adUrl);
        }else if (adUrl.contains("weapp")) {//跳转到小程序
            // For "weapp=path", the part before "=" ("weapp") is the jumpAPP key and the part
            // after it is the mini-program target.
            String[] split = adUrl.split("=");
            jumpAPP(split[0],split[1]);
        }

    }

    /**
     * Maps an addons name to a screen; Java's switch on a String throws NullPointerException for
     * null, and any unknown name falls to showNullActivity.
     */
    public  void jumpAPP(String addonsName,String url) {
        switch (addonsName) {
            case "Selfshop"://自营
                // The self-run shop and the smart hall open the same shop screen with different
                // ids, "1" and "20".
                UIHelper.showShop(getContext(), "1");
                break;
            case "Findemyhome"://找家
                startActivity(new Intent(getContext(), FindHomeActivity.class));
                break;
            case "Orderlist"://我的订单
                startActivity(new Intent(getContext(), OrderHomeActivity.class));
                break;
            case "Weapp":
            case "weapp"://微信商城
                ShareUtil.launchMiniProgram(getContext(), url);
                break;
            case "Pintuan"://拼团
                UIHelper.showPintuan(getContext());
                break;
            case "Groupon"://团购
                UIHelper.showGroupon(getContext());
                break;
            case "Recharge"://充值
                UIHelper.showRecharge(getContext());
                break;
            case "Seckill"://秒杀
                UIHelper.showSeckill(getContext());
                break;
            case "Coupon"://优惠券
                UIHelper.showCouponCentre(getContext());
                break;
            case "Three"://3D
                // Stores 3 in the static DemoApplication.SCENE_TYPE before launching, and marks
                // the intent with the Constance.is_find_home flag.
                DemoApplication.SCENE_TYPE = 3;
                Intent intent = new Intent(getContext(), ThreeDimensionalSceneActivity.class);
                intent.putExtra(Constance.is_find_home,true);
                startActivity(intent);
                break;
            case "Zhineng"://智能馆
                UIHelper.showShop(getContext(), "20");
                break;
            case "Integral"://积分
                UIHelper.showIntegral(getContext());
                break;
            case "Presale"://预售
                UIHelper.showPresale(getContext());
                break;

            default:
                UIHelper.showNullActivity(getContext(),"");
        }

    }



    @Override
    public void onResume() {
        super.onResume();
        // Reads the token on every resume, so a login made elsewhere is picked up here; the news
        // is fetched only while newsListBean is still null.
        TOKEN = MyShare.get(getContext()).getString("token");
        if(newsListBean == null && TOKEN != null){
            initNews();
        }

    }

    @Override
    public void onPause() {
        // Only defers to the superclass; the headline ticker's Handler keeps reposting while the
        // fragment is paused.
        super.onPause();
    }


    @Override
    protected int setContentView() {
        return R.layout.homefragment;
    }


}
