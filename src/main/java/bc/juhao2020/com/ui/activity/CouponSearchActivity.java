/*
 * Lists the products that one coupon applies to, in a paged RecyclerView that can switch between a
 * two-column grid and a one-column list, with sort tabs and a right-hand drawer of category
 * filters. Every change of state ends in getProList: pull-to-refresh, a sort tab, the price
 * toggle, confirming a filter, a keyword returned from the search screen and reaching the bottom
 * of the list. Each of these first sets the shared page, condition, desc, catId or keyword fields,
 * and the request reads those fields. Both product adapters read the same list_product and add one
 * footer row after it. The footer's holder is kept in footerHolder so that loadCommit and loadMore
 * can switch it between its text and its progress view. Category choices live in two maps and in
 * each child's selected flag, and ensureFilter joins the chosen ids into the comma-separated catId
 * sent with the request.
 */
package bc.juhao2020.com.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bc.juhao2020.com.R;
import bc.juhao2020.com.adapter.BaseAdapterHelper;
import bc.juhao2020.com.adapter.QuickAdapter;
import bc.juhao2020.com.bean.CategoriesBean;
import bc.juhao2020.com.bean.CouponProductListBean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.dialog.SelectDialog;
import bc.juhao2020.com.listener.OnRecyclerItemClickListener;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.LoadingProgress;
import bc.juhao2020.com.utils.LogUtils;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;
import bc.juhao2020.com.view.FontIconView;
import bc.juhao2020.com.view.PMSwipeRefreshLayout;
import bc.juhao2020.com.view.popwindow.FilterPopWindow;

import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Activity state is held in fields that many callbacks read and write, so the order in which a
 * handler sets page, condition, desc, catId and keyword before calling getProList decides what is
 * requested.
 */
public class CouponSearchActivity extends BaseActivity implements View.OnClickListener {
    private PMSwipeRefreshLayout pulltoRefresh;//刷新控件
    private RecyclerView rv;
    private LinearLayout ll_null;
    private TextView tv_search;
    /**
     * Holds the value last returned by either adapter's getItemCount: the product count plus one
     * footer row, or 0 if list_product were null.
     */
    private int count;
    private SelectDialog selectDialog;

    private LinearLayout ll_filter, ll_price;
    private TextView tv_ensure, tv_reset, tv_default, tv_sale, tv_new, tv_hot,tv_price;
    private ImageView iv_back,iv_camera;
    private FontIconView fiv_change_list_mode;

    private DrawerLayout mDrawerLayout;
    /**
     * Selected category names, keyed by name; entries added in this class always map to true, so
     * being in the map is what marks a selection.
     */
    private Map<String, Boolean> mCategoryName;//分类名字
    /**
     * Selected category ids, keyed by id; the keys of this map are what ensureFilter turns into
     * catId.
     */
    private Map<Integer, Boolean> mCategoryIds;//分类ID
    private QuickAdapter mFilterAdapter;

    private ListView lv_filter_type;

    private FilterPopWindow mFilterPopWindow;
    private FontIconView arrow_up,arrow_down;

    private boolean isSelecting;



    @Override
    protected void initView() {
        setContentView(R.layout.search);
        // getIntExtra returns 0 when the extra is absent, so 0 is treated as a missing coupon and
        // the screen closes before any view is wired.
        couponId = getIntent().getIntExtra("couponId",0);
        if (couponId==0){
            MyToast.show(this, getString(R.string.canshucuowu));
            finish();
            return;
        }

        ll_null = (LinearLayout) findViewById(R.id.ll_null);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);

        fiv_change_list_mode = (FontIconView)findViewById(R.id.fiv_change_list_mode);
        fiv_change_list_mode.setOnClickListener(this);

        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        iv_camera = (ImageView)findViewById(R.id.iv_camera);
        iv_camera.setVisibility(View.GONE);

        /*筛选部分*/
        tv_default = (TextView) findViewById(R.id.tv_default);

        tv_sale = (TextView) findViewById(R.id.tv_sale);
        tv_new = (TextView) findViewById(R.id.tv_new);
        tv_hot = (TextView) findViewById(R.id.tv_hot);

        ll_price = (LinearLayout) findViewById(R.id.ll_price);
        tv_price = (TextView) findViewById(R.id.tv_price);
        arrow_up = (FontIconView) findViewById(R.id.arrow_up);
        arrow_down = (FontIconView)findViewById(R.id.arrow_down);

        ll_filter = (LinearLayout) findViewById(R.id.ll_filter);

        tv_ensure = (TextView) findViewById(R.id.tv_ensure);

        tv_reset = (TextView) findViewById(R.id.tv_reset);

        mDrawerLayout = (DrawerLayout)findViewById(R.id.drawerlayout);
        // Of the four drawer callbacks, only onDrawerOpened does anything; it reloads the category
        // tree each time the drawer opens.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Both maps are replaced before the request, so any id or name chosen before this
                // opening is dropped from them.
                LoadingProgress.show(CouponSearchActivity.this);
                mCategoryName = new HashMap<>();
                mCategoryIds = new HashMap<>();
                ApiClient.getProductCategories(CouponSearchActivity.this, new Network.OnNetNorkResultListener<CategoriesBean>() {
                    @Override
                    public void onNetworkResult(String result, CategoriesBean obj, ResponseInfo<String> info) throws JSONException {
                        // On success the adapter update and the progress cancel are posted to the
                        // UI thread together. The return then skips the second post, which only
                        // cancels the progress for a null or empty reply.
                        if (obj!=null){
                            categoryData = obj.getData();
                            if (categoryData!=null&&categoryData.size()>0){
                                runOnUiThread(new Runnable() {
                                    @SuppressLint("WrongConstant")
                                    @Override
                                    public void run() {
                                        mFilterAdapter.replaceAll(categoryData);
                                        LoadingProgress.cancel();
                                    }
                                });
                                return;
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingProgress.cancel();
                            }
                        });
                    }
                });

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        lv_filter_type = (ListView)findViewById(R.id.lv_filter_type);

        pulltoRefresh = (PMSwipeRefreshLayout) findViewById(R.id.pulltoRefresh);
        // Pulling down restarts paging from the first page; getProList clears the list when page
        // is 1.
        pulltoRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getProList();
            }
        });

        tv_default.setOnClickListener(this);
        tv_sale.setOnClickListener(this);
        tv_new.setOnClickListener(this);
        tv_hot.setOnClickListener(this);
        ll_price.setOnClickListener(this);
        ll_filter.setOnClickListener(this);
        tv_ensure.setOnClickListener(this);
        tv_reset.setOnClickListener(this);

        this.rv = (RecyclerView) findViewById(R.id.rv_product);
        // Starts in the two-column grid, which matches isList starting false.
        rv.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        /*设置数据适配器*/
        mCategoryIds = new HashMap<>();
        mCategoryName = new HashMap<>();
        // Grid-mode adapter. Positions 0 to size-1 are products and position size is the footer.
        adapter = new RecyclerView.Adapter() {


            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // viewType 1 is the footer. Its holder is also stored in footerHolder so code
                // outside the adapter can change the footer's views.
                if (viewType == 0) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
                    return new ViewHolder(view);
                } else {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_footer, parent, false);
                    footerHolder = new FooterHolder(view);
                    return footerHolder;
                }

            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ViewHolder) {
                    ViewHolder viewHolder = (ViewHolder) holder;
                    // The old bitmap is cleared before the image loads, so a recycled cell does
                    // not briefly show the previous product's picture.
                    viewHolder.iv.setImageBitmap(null);
                    ImageLoaderUtil.displayImage(list_product.get(position).getGoodsImg(), viewHolder.iv);//显示图片
                    viewHolder.tx.setText(list_product.get(position).getGoodsName());

                    // The price is turned into text by concatenating it with an empty string.
                    viewHolder.tv_marketPrice.setText(list_product.get(position).getShopPrice()+"");
                    viewHolder.tv_saleNum.setText(list_product.get(position).getSaleNum()+getString(R.string.renfukuan));
                    viewHolder.tv_praiseRate.setText("");
                    if (list_product.get(position).getIsVideo()){
                        viewHolder.fiv_isdispaly.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.fiv_isdispaly.setVisibility(View.GONE);
                    }
                    holder.itemView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;//设置item高度同布局
                } else if (holder instanceof FooterHolder) {
                    holder.itemView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;//设置item高度同布局
                    // The footer text is changed only once everything is loaded; otherwise it
                    // keeps whatever text the footer layout or loadCommit gave it.
                    if (is_all) {//全部加载完成
                        footerHolder.tv_load.setText(getString(R.string.load_all));
                    }

                }
            }

            @Override
            public int getItemCount() {
                // For example, 10 products give 11 rows, the last being the footer.
                count = list_product == null ? 0 : list_product.size() + 1;
                return count;
            }

            @Override
            public int getItemViewType(int position) {
                // Position equal to the list size is the footer; with 10 products, positions 0 to
                // 9 are products and 10 is the footer.
                if (position == list_product.size()) {
                    return 1;
                } else {
                    return 0;
                }
            }

            @Override
            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // In a grid the footer takes the full row (span count 2) and each product takes
                // one cell, so the footer never sits beside a product.
                if (manager instanceof GridLayoutManager) {
                    GridLayoutManager gridManager = ((GridLayoutManager) manager);
                    gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return (position == list_product.size()) ? gridManager.getSpanCount() : 1;
                        }
                    });
                }

            }

            class ViewHolder extends RecyclerView.ViewHolder {
                ImageView iv;
                TextView tx,tv_marketPrice,tv_consumer_market_price,tv_saleNum,tv_praiseRate,tv_is_self,tv_coupon;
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
                    tv_coupon = itemView.findViewById(R.id.tv_coupon);
                    fiv_isdispaly = itemView.findViewById(R.id.fiv_isdispaly);
                }
            }

        };
        // The list-mode adapter is built up front so changeLayout only has to swap adapters.
        initAdapterList();
        rv.setAdapter(adapter);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each scroll state change puts the footer back to its text state before deciding
                // whether to load more.
                loadCommit();//释放
                // is_all stops requests after an empty page, and loading stops a second request
                // while one is in flight.
                if (!is_all && !loading) {
                    // canScrollVertically(1) asks about scrolling downward; false means the last
                    // row is reached.
                    boolean down = !recyclerView.canScrollVertically(1);//判断是否滑到底部：无法向上滑动
                    if (down) {
                        loadMore();
                    }
                }

            }
        });

        rv.addOnItemTouchListener(new OnRecyclerItemClickListener(rv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // A tap on the footer row has no product behind it, so it is ignored.
                if (position == list_product.size()) {
                    return;
                }
                UIHelper.showProductDetail(CouponSearchActivity.this, list_product.get(position).getGoodsId());
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {

            }
        });
        // Built last, while categoryData may still be null; the real rows arrive later through
        // replaceAll once the categories are fetched.
        initFilterAdapter();

    }
    /*设置分类适配器*/
    private void initFilterAdapter() {
        mFilterAdapter = new QuickAdapter<CategoriesBean.Data>(CouponSearchActivity.this, R.layout.item_filter, categoryData) {
            @Override
            protected void convert(BaseAdapterHelper helper, final CategoriesBean.Data itemAttr) {
                String categotyName = itemAttr.getCatName();
                helper.setText(R.id.tv_name, categotyName);
                GridView gv = helper.getView(R.id.gv_item);
                QuickAdapter adapter = new QuickAdapter<CategoriesBean.Data.ChildList>(CouponSearchActivity.this, R.layout.item_filter_item) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, final CategoriesBean.Data.ChildList item) {
                        helper.setText(R.id.tv_filter_item, item.getCatName());
                        // Colours are set only for a child whose id is a key in mCategoryIds; its
                        // selected flag then picks the red outline or the grey box. With an empty
                        // map only the text is reset to black.
                        if (mCategoryIds != null && mCategoryIds.size() > 0) {
                            Iterator<Map.Entry<Integer, Boolean>> iterate = mCategoryIds.entrySet().iterator();
                            while (iterate.hasNext()) {
                                Map.Entry<Integer, Boolean> temp = iterate.next();
                                if (item.getCatId() == temp.getKey()) {
                                    if (item.isSelected()) {
                                        helper.setBackgroundRes(R.id.ll_filter_item, R.drawable.bg_corner_red_empty);
                                        helper.setTextColor(R.id.tv_filter_item,getResources().getColor(R.color.theme_orange));
                                    } else {
                                        helper.setBackgroundRes(R.id.ll_filter_item, R.drawable.bg_corner_f4f4f4_2);
                                        helper.setTextColor(R.id.tv_filter_item,getResources().getColor(R.color.black));
                                    }
                                }
                            }

                        } else {
                            helper.setTextColor(R.id.tv_filter_item,getResources().getColor(R.color.black));
                        }

                    }
                };
                gv.setAdapter(adapter);
                // For example, 9 children put the first 6 in the grid and show the all link, which
                // opens the popup with all 9; 6 or fewer are all shown and the link is hidden.
                if (itemAttr.getChildList().size() > 6) {//大于6个显示更多选项
                    helper.setVisible(R.id.tv_all, true);
                    for (int i = 0; i < 6; i++) {
                        adapter.add(itemAttr.getChildList().get(i));
                    }
                    adapter.notifyDataSetChanged();

                } else if (itemAttr.getChildList().size() <= 6) {//小于6个不显示,加载所有数据
                    helper.setVisible(R.id.tv_all, false);
                    for (int i = 0; i < itemAttr.getChildList().size(); i++) {
                        adapter.add(itemAttr.getChildList().get(i));
                    }
                }

                // The popup gets the full child list, the live id map and the category name; what
                // the user picks there comes back through meanCallBack.
                helper.setOnClickListener(R.id.tv_all, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFilterPopWindow = new FilterPopWindow(CouponSearchActivity.this,itemAttr.getChildList(),mCategoryIds,categotyName);
                        mFilterPopWindow.setOnMeanCallBack(meanCallBack);
                    }
                });
                // Choice is single within a category. Any other selected child of this category is
                // cleared from its flag and both maps, then the tapped child is toggled. If A is
                // selected and B is tapped, A is cleared and B is selected; tapping B again clears
                // it. Selections in other categories are kept, so each category can add one id.
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The grid holds the first children in childList order, so the grid
                        // position indexes childList directly.
                        int categotyId = itemAttr.getChildList().get(position).getCatId();
                        String categotyName = itemAttr.getChildList().get(position).getCatName();

                        LogUtils.logE("categotyId", "categotyId:" + categotyId);
                        for (CategoriesBean.Data.ChildList data : itemAttr.getChildList()) {
                            if (itemAttr.getChildList().get(position) != data && data.isSelected()) {
                                data.setSelected(false);
                                mCategoryIds.remove(data.getCatId());
                                mCategoryName.remove(data.getCatName());
                            }
                        }

                        if (!itemAttr.getChildList().get(position).isSelected()) {
                            itemAttr.getChildList().get(position).setSelected(true);
                            mCategoryIds.put(categotyId, true);
                            mCategoryName.put(categotyName, true);
                        } else {
                            itemAttr.getChildList().get(position).setSelected(false);
                            mCategoryIds.remove(categotyId);
                            mCategoryName.remove(categotyName);
                        }

                        LogUtils.logE("category", "categoryId:" + mCategoryIds);

                        // Rebinding the outer adapter rebuilds every inner grid, so the new
                        // colours show in all categories.
                        mFilterAdapter.notifyDataSetChanged();
                    }
                });

            }

        };
        lv_filter_type.setAdapter(mFilterAdapter);

    }

    /**
     * List-mode adapter. It matches the grid adapter but inflates item_product_list, and it shares
     * list_product and footerHolder with the grid adapter, so switching modes keeps the loaded
     * pages.
     */
    private  void initAdapterList(){

        adapterList = new RecyclerView.Adapter() {


            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                if (viewType == 0) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_list, parent, false);
                    return new ViewHolder(view);
                } else {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_footer, parent, false);
                    footerHolder = new FooterHolder(view);
                    return footerHolder;
                }

            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ViewHolder) {
                    ViewHolder viewHolder = (ViewHolder) holder;
                    viewHolder.iv.setImageBitmap(null);
                    ImageLoaderUtil.displayImage(list_product.get(position).getGoodsImg(), viewHolder.iv);//显示图片
                    viewHolder.tx.setText(list_product.get(position).getGoodsName());

                    viewHolder.tv_marketPrice.setText(list_product.get(position).getShopPrice()+"");
                    viewHolder.tv_saleNum.setText(list_product.get(position).getSaleNum()+getString(R.string.renfukuan));
                    viewHolder.tv_praiseRate.setText("");
                    if (list_product.get(position).getIsVideo()){
                        viewHolder.fiv_isdispaly.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.fiv_isdispaly.setVisibility(View.GONE);
                    }
                    holder.itemView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;//设置item高度同布局
                } else if (holder instanceof FooterHolder) {
                    holder.itemView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;//设置item高度同布局
                    if (is_all) {//全部加载完成
                        footerHolder.tv_load.setText(getString(R.string.load_all));
                    }

                }
            }

            @Override
            public int getItemCount() {
                count = list_product == null ? 0 : list_product.size() + 1;
                return count;
            }

            @Override
            public int getItemViewType(int position) {
                if (position == list_product.size()) {
                    return 1;
                } else {
                    return 0;
                }
            }

            @Override
            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof GridLayoutManager) {
                    GridLayoutManager gridManager = ((GridLayoutManager) manager);
                    gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return (position == list_product.size()) ? gridManager.getSpanCount() : 1;
                        }
                    });
                }

            }

            class ViewHolder extends RecyclerView.ViewHolder {
                ImageView iv;
                TextView tx,tv_marketPrice,tv_consumer_market_price,tv_saleNum,tv_praiseRate,tv_is_self,tv_coupon;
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
                    tv_coupon = itemView.findViewById(R.id.tv_coupon);
                }
            }

        };
    }

    /**
     * 全部分类弹窗选择后的回调
     */
    private FilterPopWindow.onMeanCallBack meanCallBack = new FilterPopWindow.onMeanCallBack() {
        @Override
        public void transmitData(Map<Integer, Boolean> categor) {
            mCategoryIds = categor;
            mCategoryName = new HashMap<>();

            for (int i=0;i<categoryData.size();i++){
                List<CategoriesBean.Data.ChildList> childList = categoryData.get(i).getChildList();

                for (int j=0;j<childList.size();j++){
                    for (Map.Entry<Integer,Boolean> map : mCategoryIds.entrySet()) {
                        //遍历
                        if (map.getKey() != null && map.getKey() == childList.get(j).getCatId()) {
                            mCategoryName.put(childList.get(j).getCatName(),true);
                        }
                    }
                }
            }

            mFilterAdapter.notifyDataSetChanged();

            mFilterPopWindow.onDismiss();


        }
    };



    /**
     * isList true means the one-column list layout. loading is set by loadMore and cleared when
     * the response arrives.
     */
    private boolean isList,loading;//false：不加载

    private int desc=0;//0 asc 升序1 ：desc 降序
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            /*筛选*/
            case R.id.ll_filter:
                mCategoryName = new HashMap<>();
                mCategoryIds = new HashMap<>();
                ApiClient.getProductCategories(CouponSearchActivity.this, new Network.OnNetNorkResultListener<CategoriesBean>() {
                    @Override
                    public void onNetworkResult(String result, CategoriesBean obj, ResponseInfo<String> info) throws JSONException {
                        if (obj!=null){
                            categoryData = obj.getData();
                            if (categoryData!=null&&categoryData.size()>0){
                                runOnUiThread(new Runnable() {
                                    @SuppressLint("WrongConstant")
                                    @Override
                                    public void run() {
                                        mFilterAdapter.replaceAll(categoryData);
                                        mDrawerLayout.openDrawer(Gravity.END);
                                    }
                                });
                            }
                        }
                    }
                });
                break;

            /*切换模式*/
            case R.id.fiv_change_list_mode:
                // Flips between grid and list; the same product list stays loaded.
                isList = !isList;
                changeLayout(isList);
                break;
            case R.id.tv_search:
                // The keyword chosen on the search screen is handled in onActivityResult.
                UIHelper.showSearchRecommend(this);
                break;
            /*确定*/
            case R.id.tv_ensure:
                ensureFilter();
                break;
            case R.id.tv_reset:
                resetFilter();
                break;
            // Each sort tab sets its condition code (sales 0, new 3, hot 2), resets the order to 0
            // and the page to 1, refetches, and then highlights itself.
            case R.id.tv_sale:
                condition = 0;
                desc = 0;
                page = 1;
                getProList();
                refreshTopUI();
                break;
            case R.id.tv_new:
                condition = 3;
                desc = 0;
                page = 1;
                getProList();
                refreshTopUI();
                break;
            case R.id.tv_hot:
                condition = 2;
                desc = 0;
                page = 1;
                getProList();
                refreshTopUI();
                break;

            // Price sorting flips the order on each tap and colours the matching arrow. Coming
            // from another tab, desc was reset to 0 there, so the first price tap sends 1 with the
            // up arrow highlighted, and a second tap sends 0 with the down arrow highlighted.
            case R.id.ll_price:

                condition = 1;
                if (desc==0){
                    desc = 1;
                    arrow_down.setTextColor(getResources().getColor(R.color.tv_676666));
                    arrow_up.setTextColor(getResources().getColor(R.color.theme));
                }else {
                    desc =0;
                    arrow_down.setTextColor(getResources().getColor(R.color.theme));
                    arrow_up.setTextColor(getResources().getColor(R.color.tv_676666));
                }
                page = 1;
                getProList();
                refreshTopUI();

                break;

            default:
                break;
        }
    }

    /**
     * Sets every tab to black, then makes the tab for the current condition orange; 555 is the
     * default tab, and any other code leaves all tabs black.
     */
    private void refreshTopUI(){
        tv_default.setTextColor(getResources().getColor(R.color.text_black1));
        tv_sale.setTextColor(getResources().getColor(R.color.text_black1));
        tv_new.setTextColor(getResources().getColor(R.color.text_black1));
        tv_hot.setTextColor(getResources().getColor(R.color.text_black1));
        tv_price.setTextColor(getResources().getColor(R.color.text_black1));
        switch (condition){
            case 0:
                tv_sale.setTextColor(getResources().getColor(R.color.orange));
                break;
            case 1:
                tv_price.setTextColor(getResources().getColor(R.color.orange));
                break;
            case 2:
                tv_hot.setTextColor(getResources().getColor(R.color.orange));
                break;
            case 3:
                tv_new.setTextColor(getResources().getColor(R.color.orange));
                break;
            case 555:
                tv_default.setTextColor(getResources().getColor(R.color.orange));
                break;
        }
    }


    /**
     * 加载
     */
    private void loadCommit() {
        if (footerHolder == null) {
            return;
        }
        footerHolder.tv_load.setVisibility(View.VISIBLE);
        footerHolder.ll_load.setVisibility(View.GONE);
    }

    /**
     * Needs footerHolder to be set; it is called from the scroll listener only at the bottom,
     * where the footer row has been bound. The page number is raised before the request reads it.
     */
    private void loadMore() {
        footerHolder.tv_load.setVisibility(View.GONE);
        footerHolder.ll_load.setVisibility(View.VISIBLE);
        loading = true;
        page++;
        getProList();
    }


    /**
     * adapter is the grid version and adapterList the list version; changeLayout decides which one
     * the RecyclerView uses.
     */
    private RecyclerView.Adapter adapter,adapterList;
    /**
     * The one backing list for both adapters: replaced when page 1 arrives and appended to for
     * later pages.
     */
    private List<CouponProductListBean.Data.Data2> list_product = new ArrayList<>();
    /**
     * The footer holder most recently created by either adapter.
     */
    private FooterHolder footerHolder;
    private int page = 1;//分页参数

    private boolean is_all;//加载完毕
    /**
     * Sort code sent with each request: 555 default, 0 sales, 1 price, 2 hot, 3 new, going by the
     * tab that refreshTopUI highlights.
     */
    private int condition=555;
    /**
     * Text search term; onActivityResult sets it and ensureFilter clears it, so a category filter
     * replaces a text search.
     */
    String keyword ="";
    /**
     * Comma-separated category ids, for example "12,45"; empty means no category filter.
     */
    private String catId = "";
    private int couponId;


    /**
     * Category tree from the last successful fetch; null until then. resetFilter and meanCallBack
     * iterate it.
     */
    private List<CategoriesBean.Data> categoryData;

    @Override
    protected void initData() {

        if (getIntent() != null) {
            // Without the extra the condition stays 555. getStringExtra returns null for a missing
            // key, so catId can be null here rather than empty.
            condition = getIntent().getIntExtra(Constance.condition,555);
            catId = getIntent().getStringExtra("catId");
        }
        getProList();
    }

    private void getProList() {
        // The search box shows the keyword being requested, so it empties when a filter clears the
        // keyword.
        tv_search.setText(keyword);
        // Only couponId, catId, keyword, condition, desc and page vary; the other arguments are
        // always empty or zero here.
        ApiClient.getCouponProductList(this, couponId, "", catId
                , "", keyword, condition, desc, 0
                , "", "", page, new Network.OnNetNorkResultListener<CouponProductListBean>() {
                    @Override
                    public void onNetworkResult(String result, CouponProductListBean obj, ResponseInfo<String> info) throws JSONException {
                        // The refresh spinner stops on every response, including a null one.
                        pulltoRefresh.setRefreshing(false);//停止加载数据
                        if (obj == null) {
                            loading = false;
                            loadCommit();//释放
                            return;
                        }
                        // An empty page marks the end so the scroll listener stops calling
                        // loadMore.
                        if (obj.getData().getData().size() == 0) {//加载完全部数据了
                            is_all = true;
                        }
                        if (page == 1) {//加载第一页
                            list_product.clear();
                        }
                        // Where the new rows begin; with 20 loaded and 10 arriving, rows 20 to 29
                        // are reported as inserted.
                        int start = list_product.size();
                        for (CouponProductListBean.Data.Data2 data : obj.getData().getData()) {
                            list_product.add(data);
                        }


                        loading = false;
                        ll_null.setVisibility(list_product.size() == 0 ? View.VISIBLE : View.GONE);
                        // A first page resets is_all and redraws everything, so a new query can
                        // page again after the previous one reached its end.
                        if (page == 1) {//第一次加载
                            is_all = false;//未全部加载
                            rv.getAdapter().notifyDataSetChanged();
                        } else {
                            ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);//防止刷新闪烁
                            rv.getAdapter().notifyItemRangeInserted(start, list_product.size() - start);
                            // Rebinds every row, the footer included, so the footer shows the
                            // all-loaded text once is_all is set.
                            rv.getAdapter().notifyItemRangeChanged(0, rv.getAdapter().getItemCount());
                        }
                        loadCommit();//释放
                    }
                });
    }

    /**
     * Swaps the layout manager, padding, adapter and mode icon. Padding is 5dp in pixels; on a
     * density-3 screen that is 15px.
     */
    @SuppressLint("WrongConstant")
    private void changeLayout(boolean isList) {
        int padding = (int) (5 * getResources().getDisplayMetrics().density);
        if (!isList) {//按照网格
            rv.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
            rv.setPadding(padding, padding, padding, 0);
            adapter.notifyItemInserted(0);//初始化
            rv.setAdapter(adapter);
            fiv_change_list_mode.setText(getResources().getString(R.string.icon_card));

        } else {//按照列表
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            rv.setLayoutManager(layoutManager);
            rv.setPadding(0, padding, 0, 0);
            adapterList.notifyItemInserted(0);//初始化
            rv.setAdapter(adapterList);
            fiv_change_list_mode.setText(getResources().getString(R.string.icon_list));
        }
    }

    /**
     * Joins the selected ids into catId: keys 12 and 45 build "12,45," and the last comma is cut
     * to give "12,45". Order follows HashMap iteration, not the order of taps. It then reloads
     * from page 1 and closes the drawer.
     */
    @SuppressLint("WrongConstant")
    public void ensureFilter() {
        isSelecting = true;
        List<Integer> list = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> map : mCategoryIds.entrySet()) {
            //遍历
            if (map.getKey() != null) {
                list.add(map.getKey());
            }
        }
        keyword = "";
        catId = "";
        for (Integer d : list) {
            catId += d;
            catId += ",";
        }
        if (catId.length() > 0) {//选中大于0个
            catId = catId.substring(0, catId.length() - 1);//取消最后一个","
        }

        page = 1;
        getProList();
        mDrawerLayout.closeDrawer(Gravity.END);
    }

    /**
     * 重置筛选条件
     */
    public void resetFilter() {
        mCategoryIds.clear();//分类清空
        mCategoryName.clear();//分类清空
        for (int i=0;i<categoryData.size();i++){
            List<CategoriesBean.Data.ChildList> childList = categoryData.get(i).getChildList();
            for (int j=0;j<childList.size();j++){
                childList.get(j).setSelected(false);
            }
        }
        mFilterAdapter.notifyDataSetChanged();
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned keyword starts a new search: first page, no category, sort code 0 and order
        // 0.
        if (requestCode == 1 && resultCode == 1) {
            keyword = data.getStringExtra("keyword");
            page = 1;
            catId = "";
            condition=0;
            desc = 0;
            getProList();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog if one is showing, so it does not outlive the activity's window.
        if (selectDialog != null) {
            selectDialog.cancel();
        }
        super.onDestroy();
    }

    /**
     * Footer row views: tv_load is the status text and ll_load the loading view that loadMore
     * shows while a page is requested.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        TextView tv_load;
        LinearLayout ll_load;

        public FooterHolder(View view) {
            super(view);
            tv_load = (TextView) view.findViewById(R.id.tv_load);
            ll_load = (LinearLayout) view.findViewById(R.id.ll_load);
        }
    }


}
