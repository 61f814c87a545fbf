/*
 * Shows a paged product list for a keyword, a category filter or a cropped photo, in either a
 * two-column grid or a single-column list. Sort tabs and the category drawer set condition, desc
 * and catId, reset page to 1 and call getProList. Scrolling to the bottom raises page and repeats
 * whichever search built the list: getProList, or searchIMG when is_search_img is set. Both search
 * paths write into the shared list_product, which both RecyclerView adapters read, each adding one
 * footer row after the products. The photo flow goes from camera capture or gallery pick, to the
 * system crop activity, to a base64 upload in searchIMG, with onActivityResult moving between
 * steps by request code.
 */
package bc.juhao2020.com.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import bc.juhao2020.com.Config;
import bc.juhao2020.com.R;
import bc.juhao2020.com.adapter.BaseAdapterHelper;
import bc.juhao2020.com.adapter.QuickAdapter;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.CategoriesBean;
import bc.juhao2020.com.bean.ProductListBean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.dialog.SelectDialog;
import bc.juhao2020.com.dialog.ShopListDialog;
import bc.juhao2020.com.listener.OnRecyclerItemClickListener;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.FileUtil;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.LoadingProgress;
import bc.juhao2020.com.utils.LogUtils;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.PermissionUtils;
import bc.juhao2020.com.utils.UIHelper;
import bc.juhao2020.com.view.FontIconView;
import bc.juhao2020.com.view.PMSwipeRefreshLayout;
import bc.juhao2020.com.view.popwindow.FilterPopWindow;

import com.google.gson.Gson;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * One activity owns both product adapters, the category drawer and the photo search flow; onClick
 * handles every view that initView registers with this listener.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView rv;
    private LinearLayout ll_null, ll_price, ll_filter;
    private TextView tv_default, tv_sale, tv_new, tv_hot, tv_price, tv_search, tv_ensure, tv_reset, fiv_shop;
    private FontIconView arrow_up, arrow_down, fiv_change_list_mode;
    /**
     * adapter draws the grid and adapterList draws the list; both read list_product and size
     * themselves from it, so changeLayout can swap them without copying data.
     */
    private RecyclerView.Adapter adapter, adapterList;
    /**
     * Each footer creation in either adapter overwrites this field, so it points at the most
     * recently created footer; loadCommit and loadMore change only that footer's views.
     */
    private FooterHolder footerHolder;
    /**
     * Item count last computed by an adapter: the product count plus one footer, or 0 when the
     * list is null.
     */
    private int count;
    private ImageView iv_back, iv_camera;
    /**
     * Category ids sent to getProductList as one comma-separated string, such as "5,9"; it is set
     * from the launching intent or by ensureFilter, and cleared by the keyword result in
     * onActivityResult.
     */
    private String catId = "";
    private PMSwipeRefreshLayout pulltoRefresh;
    /**
     * Shared result rows: a page 1 response replaces the contents and any later page appends to
     * them.
     */
    private List<ProductListBean.Data.GoodsPage.Data2> list_product = new ArrayList<>();
    /**
     * One-based page number; every new query resets it to 1 and loadMore raises it before it sends
     * a request.
     */
    private int page = 1;
    private DrawerLayout mDrawerLayout;
    private ListView lv_filter_type;
    private QuickAdapter mFilterAdapter;
    private FilterPopWindow mFilterPopWindow;
    /**
     * loading blocks a second loadMore while a page request is pending; is_all is set when a later
     * page comes back empty, which stops further loadMore calls from the scroll listener.
     */
    private Boolean loading = false, is_all = false;
    /**
     * Sort mode as mapped by refreshTopUI: 555 default, 0 sale, 1 price, 2 hot, 3 new; desc only
     * alternates between 0 and 1 on the price tab, and every other tab resets it to 0.
     */
    private int condition = 555, desc = 0;
    /**
     * false means the two-column grid, which is the layout initView sets up.
     */
    private boolean isList;
    private ShopListDialog shopListDialog;
    private List<CategoriesBean.Data> categoryData;
    /**
     * Text query sent by getProList and shown in tv_search; it is set by the keyword result in
     * onActivityResult and cleared by ensureFilter, so a category filter replaces a text search.
     */
    String keyword = "";
    /**
     * Receives the selection from the FilterPopWindow that tv_all opens. It adopts the returned
     * map as mCategoryIds and rebuilds mCategoryName by matching every child of every top category
     * against the ids. Example: ids {12=true} and a child with catId 12 named "A" give {"A"=true}.
     * It then redraws the drawer and dismisses the popup. categoryData must already be loaded,
     * which holds because tv_all exists only on rows built from it.
     */
    private FilterPopWindow.onMeanCallBack meanCallBack = new FilterPopWindow.onMeanCallBack() {
        @Override
        public void transmitData(Map<Integer, Boolean> categoryIds) {
            mCategoryIds = categoryIds;
            mCategoryName = new HashMap<>();
            // The cost is the number of categories, times their children, times the selected ids;
            // each match adds the child's name once.
            for (int i = 0; i < categoryData.size(); i++) {
                List<CategoriesBean.Data.ChildList> childList = categoryData.get(i).getChildList();
                for (int j = 0; j < childList.size(); j++) {
                    for (Map.Entry<Integer, Boolean> entry : mCategoryIds.entrySet()) {
                        // Null keys are skipped before the comparison below.
                        if (entry.getKey() != null) {
                            if (entry.getKey() == childList.get(j).getCatId()) {
                                mCategoryName.put(childList.get(j).getCatName(), true);
                            }
                        }
                    }
                }
            }
            LogUtils.logE("categoryIds", "分类id:" + categoryIds);
            // The drawer grids are rebuilt from mCategoryIds, so this redraw is what shows the
            // popup's choices as highlighted cells.
            mFilterAdapter.notifyDataSetChanged();
            mFilterPopWindow.onDismiss();
        }
    };
    /**
     * Selected child category ids; the values put here are always true. The map is replaced with a
     * new one each time the drawer fetches categories, and ensureFilter turns its keys into catId.
     */
    private Map<Integer, Boolean> mCategoryIds;
    /**
     * Names of the selected children. The grid click handler, meanCallBack and resetFilter keep it
     * in step with mCategoryIds.
     */
    private Map<String, Boolean> mCategoryName;
    /**
     * true after searchIMG starts and false after getProList starts; loadMore reads it to page the
     * same kind of search.
     */
    private Boolean is_search_img = false;

    /**
     * Binds the views and listeners and builds both product adapters, attaching the grid adapter
     * first to match isList being false. initFilterAdapter runs last; mFilterAdapter is first used
     * only from drawer and filter callbacks, which run after initView has finished.
     */
    @Override
    protected void initView() {

        setContentView(R.layout.search);

        ll_null = findViewById(R.id.ll_null);
        tv_search = findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        fiv_change_list_mode = findViewById(R.id.fiv_change_list_mode);
        fiv_change_list_mode.setOnClickListener(this);
        fiv_shop = findViewById(R.id.fiv_shop);
        fiv_shop.setOnClickListener(this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_camera = findViewById(R.id.iv_camera);
        iv_camera.setOnClickListener(this);
        tv_default = findViewById(R.id.tv_default);
        tv_sale = findViewById(R.id.tv_sale);
        tv_new = findViewById(R.id.tv_new);
        tv_hot = findViewById(R.id.tv_hot);
        ll_price = findViewById(R.id.ll_price);
        tv_price = findViewById(R.id.tv_price);
        arrow_up = findViewById(R.id.arrow_up);
        arrow_down = findViewById(R.id.arrow_down);
        ll_filter = findViewById(R.id.ll_filter);
        tv_ensure = findViewById(R.id.tv_ensure);
        tv_reset = findViewById(R.id.tv_reset);
        mDrawerLayout = findViewById(R.id.drawerlayout);
        // Each time the drawer opens, categories are fetched again and earlier selections are
        // dropped.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // The loading dialog is shown before the request, and each branch of the callback
                // below cancels it on the UI thread.
                LoadingProgress.show(SearchActivity.this);
                //数据的请求

                mCategoryName = new HashMap<>();
                // New maps on every open drop the ids chosen against an earlier category list.
                // Opening from ll_filter therefore fetches once in onClick and once more here.
                mCategoryIds = new HashMap<>();
                ApiClient.getProductCategories(SearchActivity.this, new Network.OnNetNorkResultListener<CategoriesBean>() {

                    @Override
                    public void onNetworkResult(String result, CategoriesBean obj, ResponseInfo<String> info) throws JSONException {
                        // A null bean or empty category list also cancels the loading dialog,
                        // so cancel is reached on every path.
                        if (obj != null) {
                            categoryData = obj.getData();
                            if (categoryData != null && categoryData.size() > 0) {
                                // runOnUiThread runs the adapter update on the main thread, and
                                // runs it at once if the callback is already there.
                                runOnUiThread(new Runnable() {
                                    @SuppressLint("WrongConstant")
                                    @Override
                                    public void run() {
                                        mFilterAdapter.replaceAll(categoryData);
                                        LoadingProgress.cancel();
                                    }
                                });
                                // Returning here skips the fallback cancel below, so each response
                                // cancels the dialog exactly once.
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
        lv_filter_type = findViewById(R.id.lv_filter_type);
        pulltoRefresh = (PMSwipeRefreshLayout) findViewById(R.id.pulltoRefresh);
        // A pull to refresh always reloads page 1 through getProList with the current keyword,
        // catId and condition. getProList clears is_search_img, so refreshing a photo search turns
        // it back into a text/category search.
        pulltoRefresh.setOnRefreshListener(() -> {
            page = 1;
            getProList();
        });
        tv_default.setOnClickListener(this);
        tv_sale.setOnClickListener(this);
        tv_new.setOnClickListener(this);
        tv_hot.setOnClickListener(this);
        ll_price.setOnClickListener(this);
        ll_filter.setOnClickListener(this);
        tv_ensure.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        rv = findViewById(R.id.rv_product);
        // The grid layout manager is set before setAdapter, so onAttachedToRecyclerView finds a
        // GridLayoutManager and installs the footer span lookup.
        rv.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        // These maps exist before the drawer first opens, so the filter grid code and ensureFilter
        // do not meet null maps.
        mCategoryIds = new HashMap<>();
        mCategoryName = new HashMap<>();
        // Grid adapter: view type 0 is an item_product cell for each product, and type 1 is the
        // footer at position list_product.size(). Example: with 4 products there are 5 items,
        // positions 0 to 3 are products and position 4 is the footer.
        adapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                if (viewType == 0) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
                    return new ViewHolder(view);
                } else {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_footer, parent, false);
                    // Creating a footer replaces the shared footerHolder field, which loadCommit
                    // and loadMore use later.
                    footerHolder = new FooterHolder(view);
                    return footerHolder;
                }
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ViewHolder) {
                    ViewHolder viewHolder = (ViewHolder) holder;
                    // The bitmap is cleared before the image load starts, so a recycled cell does
                    // not show the previous product's picture until the new one arrives.
                    viewHolder.iv.setImageBitmap(null);
                    ImageLoaderUtil.displayImage(list_product.get(position).getGoodsImg(), viewHolder.iv);
                    viewHolder.tx.setText(list_product.get(position).getGoodsName());
                    viewHolder.tv_marketPrice.setText("" + list_product.get(position).getShopPrice());
                    viewHolder.tv_saleNum.setText(list_product.get(position).getSaleNum() + "人付款");
                    viewHolder.tv_praiseRate.setText("好评率" + list_product.get(position).getPraiseRate());
                    // Self, hot, new, one-price and activity flags are compared with 1, while
                    // coupon, reward and video are read as booleans; each one only toggles the
                    // visibility of its badge.
                    viewHolder.tv_is_self.setVisibility(list_product.get(position).getIsSelf() == 1 ? View.VISIBLE : View.GONE);
                    viewHolder.tv_coupon.setVisibility(list_product.get(position).getIsCoupon() ? View.VISIBLE : View.GONE);
                    viewHolder.tv_reward.setVisibility(list_product.get(position).isReward() ? View.VISIBLE : View.GONE);
                    viewHolder.fiv_isdispaly.setVisibility(list_product.get(position).getIsVideo() ? View.VISIBLE : View.GONE);

                    viewHolder.iv_hot.setVisibility(list_product.get(position).getIsHot() == 1 ? View.VISIBLE : View.GONE);
                    viewHolder.iv_new.setVisibility(list_product.get(position).getIsNew() == 1 ? View.VISIBLE : View.GONE);
                    viewHolder.iv_onePrice.setVisibility(list_product.get(position).getIsOnePrice() == 1 ? View.VISIBLE : View.GONE);
                    viewHolder.iv_bg.setVisibility(list_product.get(position).getIsActivity() == 1 ? View.VISIBLE : View.GONE);

                    // The four badge images come from Config and are the same for every row; the
                    // visibility set above decides whether they appear.
                    ImageLoaderUtil.displayImage(Config.getActicityHotImage(), viewHolder.iv_hot);
                    ImageLoaderUtil.displayImage(Config.getActicityNewImage(), viewHolder.iv_new);
                    ImageLoaderUtil.displayImage(Config.getActicityOnePriceImage(), viewHolder.iv_onePrice);
                    ImageLoaderUtil.displayImage(Config.getActicityBackgroundImage(), viewHolder.iv_bg);

                    // The height is reset to WRAP_CONTENT on every bind, for product cells and the
                    // footer alike.
                    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else if (holder instanceof FooterHolder) {
                    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // The footer text changes to the all-loaded string only while is_all is true.
                    if (is_all) {
                        footerHolder.tv_load.setText(getString(R.string.load_all));
                    }
                }
            }

            @Override
            public int getItemCount() {
                // The extra item is the footer, so an empty product list still shows one footer
                // row.
                count = list_product == null ? 0 : list_product.size() + 1;
                return count;
            }

            @Override
            public int getItemViewType(int position) {
                // The first position after the last product is the footer; every earlier position
                // is a product.
                if (position == list_product.size()) {
                    return 1;
                }
                return 0;
            }

            class ViewHolder extends RecyclerView.ViewHolder {
                ImageView iv, iv_hot, iv_new, iv_onePrice, iv_bg;
                TextView tx, tv_marketPrice, tv_consumer_market_price, tv_saleNum, tv_praiseRate, tv_is_self, tv_coupon, tv_reward;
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
                    tv_reward = itemView.findViewById(R.id.tv_reward);
                    fiv_isdispaly = itemView.findViewById(R.id.fiv_isdispaly);

                    iv_hot = itemView.findViewById(R.id.iv_hot);
                    iv_onePrice = itemView.findViewById(R.id.iv_onePrice);
                    iv_new = itemView.findViewById(R.id.iv_new);
                    iv_bg = itemView.findViewById(R.id.iv_bg);
                }
            }

            // In a grid, the span lookup makes the footer span every column (2 here) and each
            // product take one column.
            @Override
            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof GridLayoutManager) {
                    GridLayoutManager gridManger = ((GridLayoutManager) manager);
                    gridManger.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return position == list_product.size() ? gridManger.getSpanCount() : 1;
                        }
                    });
                }
            }
        };
        // The list adapter is built now so that changeLayout can switch to it at once.
        initAdapterList();
        rv.setAdapter(adapter);
        // Every scroll state change first puts the footer back to text. When the list cannot
        // scroll further down and no load is pending or finished, the next page is requested.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                loadCommit();
                if (!is_all && !loading && !recyclerView.canScrollVertically(1)) {
                    loadMore();//加载更多
                }
            }
        });

        // A tap on the footer row is ignored; a tap on a product opens its detail by goods id.
        rv.addOnItemTouchListener(new OnRecyclerItemClickListener(rv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                if (position == list_product.size()) {
                    return;
                }
                UIHelper.showProductDetail(SearchActivity.this, list_product.get(position).getGoodsId());
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {

            }
        });
        // categoryData is still null here; replaceAll fills the adapter after the first category
        // fetch.
        initFilterAdapter();
    }

    /**
     * Each drawer row is one top category with a GridView of its children. A row shows at most 6
     * children; with more than 6 it shows tv_all, which opens FilterPopWindow with the full child
     * list.
     */
    private void initFilterAdapter() {
        mFilterAdapter = new QuickAdapter<CategoriesBean.Data>(SearchActivity.this, R.layout.item_filter, categoryData) {
            @Override
            protected void convert(BaseAdapterHelper helper, CategoriesBean.Data item) {
                String categoryName = item.getCatName();
                helper.setText(R.id.tv_name, categoryName);
                GridView gv_item = helper.getView(R.id.gv_item);
                // A new child adapter is made on every convert, so every redraw of mFilterAdapter
                // rebuilds each row's cells against the current mCategoryIds.
                QuickAdapter gvAdapter = new QuickAdapter<CategoriesBean.Data.ChildList>(SearchActivity.this, R.layout.item_filter_item) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, CategoriesBean.Data.ChildList item) {
                        helper.setText(R.id.tv_filter_item, item.getCatName());
                        //选择状态变化
                        if (mCategoryIds != null && mCategoryIds.size() > 0) {
                            // With an empty map every cell gets black text. Otherwise only cells
                            // whose id is a key are restyled: a selected bean gets the red outline
                            // and orange text, an unselected one the grey background and black
                            // text.
                            for (Map.Entry<Integer, Boolean> entry : mCategoryIds.entrySet()) {
                                if (item.getCatId() == entry.getKey()) {
                                    if (item.isSelected()) {
                                        helper.setBackgroundRes(R.id.ll_filter_item, R.drawable.bg_corner_red_empty); //设置背景
                                        helper.setTextColor(R.id.tv_filter_item, getResources().getColor(R.color.theme_orange));
                                    } else {
                                        helper.setBackgroundRes(R.id.ll_filter_item, R.drawable.bg_corner_f4f4f4_2); //设置背景
                                        helper.setTextColor(R.id.tv_filter_item, getResources().getColor(R.color.black));
                                    }
                                }
                            }
                        } else {
                            helper.setTextColor(R.id.tv_filter_item, getResources().getColor(R.color.black));
                        }
                    }
                };
                gv_item.setAdapter(gvAdapter);

                // Example: 9 children show the first 6 and make tv_all visible; 4 children show
                // all 4 and hide tv_all.
                if (item.getChildList().size() > 6) {
                    helper.setVisible(R.id.tv_all, true);
                    for (int i = 0; i < 6; i++) {
                        gvAdapter.add(item.getChildList().get(i));
                    }
                    gvAdapter.notifyDataSetChanged();
                } else {
                    if (item.getChildList().size() <= 6) {
                        helper.setVisible(R.id.tv_all, false);
                        for (int i = 0; i < item.getChildList().size(); i++) {
                            gvAdapter.add(item.getChildList().get(i));
                        }
                    }
                }
                helper.setOnClickListener(R.id.tv_all, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The popup gets the full child list and the current mCategoryIds map;
                        // meanCallBack then replaces mCategoryIds with the map the popup sends
                        // back.
                        mFilterPopWindow = new FilterPopWindow(SearchActivity.this, item.getChildList(), mCategoryIds, categoryName);
                        mFilterPopWindow.setOnMeanCallBack(meanCallBack);
                    }
                });

                gv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes the child list directly, which holds because the grid
                        // shows the first children in their list order.
                        int categotyId = item.getChildList().get(position).getCatId();
                        String name = item.getChildList().get(position).getCatName();
                        LogUtils.logE("categotyId", "categotyId:" + categotyId);
                        //多选一
                        for (CategoriesBean.Data.ChildList bean : item.getChildList()) {
                            // Only one child per top category can be selected: other selected
                            // siblings are cleared from the beans and from both maps, while
                            // selections under other top categories stay. Example: with A
                            // selected, tapping B in the same row leaves only B, and tapping B
                            // again clears the row.
                            if (item.getChildList().get(position) != bean) {
                                if (bean.isSelected()) {
                                    bean.setSelected(false);
                                    mCategoryIds.remove(bean.getCatId());
                                    mCategoryName.remove(bean.getCatName());
                                }
                            }
                        }

                        // The tapped child toggles, so a second tap on the same cell removes its
                        // id and name from the maps.
                        if (!item.getChildList().get(position).isSelected()) {
                            item.getChildList().get(position).setSelected(true);
                            mCategoryIds.put(categotyId, true);
                            mCategoryName.put(name, true);
                        } else {
                            item.getChildList().get(position).setSelected(false);
                            mCategoryIds.remove(categotyId);
                            mCategoryName.remove(name);
                        }


                        LogUtils.logE("category", "categoryId:" + mCategoryIds + "");
                        // Redrawing the outer list rebuilds every row's grid, which repaints the
                        // cell colours.
                        mFilterAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        lv_filter_type.setAdapter(mFilterAdapter);
    }

    /**
     * Builds the single-column adapter. It matches the grid adapter except for the
     * item_product_list row layout. changeLayout attaches it under a LinearLayoutManager, so the
     * span lookup below is not installed there.
     */
    private void initAdapterList() {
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
                    ImageLoaderUtil.displayImage(list_product.get(position).getGoodsImg(), viewHolder.iv);
                    viewHolder.tx.setText(list_product.get(position).getGoodsName());
                    viewHolder.tv_marketPrice.setText("" + list_product.get(position).getShopPrice());
                    viewHolder.tv_saleNum.setText(list_product.get(position).getSaleNum() + "人付款");
                    viewHolder.tv_praiseRate.setText("好评率" + list_product.get(position).getPraiseRate());
                    viewHolder.tv_is_self.setVisibility(list_product.get(position).getIsSelf() == 1 ? View.VISIBLE : View.GONE);
                    viewHolder.tv_coupon.setVisibility(list_product.get(position).getIsCoupon() ? View.VISIBLE : View.GONE);
                    viewHolder.tv_reward.setVisibility(list_product.get(position).isReward() ? View.VISIBLE : View.GONE);
                    viewHolder.fiv_isdispaly.setVisibility(list_product.get(position).getIsVideo() ? View.VISIBLE : View.GONE);

                    viewHolder.iv_hot.setVisibility(list_product.get(position).getIsHot() == 1 ? View.VISIBLE : View.GONE);
                    viewHolder.iv_new.setVisibility(list_product.get(position).getIsNew() == 1 ? View.VISIBLE : View.GONE);
                    viewHolder.iv_onePrice.setVisibility(list_product.get(position).getIsOnePrice() == 1 ? View.VISIBLE : View.GONE);
                    viewHolder.iv_bg.setVisibility(list_product.get(position).getIsActivity() == 1 ? View.VISIBLE : View.GONE);

                    ImageLoaderUtil.displayImage(Config.getActicityHotImage(), viewHolder.iv_hot);
                    ImageLoaderUtil.displayImage(Config.getActicityNewImage(), viewHolder.iv_new);
                    ImageLoaderUtil.displayImage(Config.getActicityOnePriceImage(), viewHolder.iv_onePrice);
                    ImageLoaderUtil.displayImage(Config.getActicityBackgroundImage(), viewHolder.iv_bg);
                    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else if (holder instanceof FooterHolder) {
                    ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    if (is_all) {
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
                }
                return 0;
            }

            class ViewHolder extends RecyclerView.ViewHolder {
                ImageView iv, iv_hot, iv_new, iv_onePrice, iv_bg;
                TextView tx, tv_marketPrice, tv_consumer_market_price, tv_saleNum, tv_praiseRate, tv_is_self, tv_coupon, tv_reward;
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
                    tv_reward = itemView.findViewById(R.id.tv_reward);

                    iv_hot = itemView.findViewById(R.id.iv_hot);
                    iv_onePrice = itemView.findViewById(R.id.iv_onePrice);
                    iv_new = itemView.findViewById(R.id.iv_new);
                    iv_bg = itemView.findViewById(R.id.iv_bg);
                }
            }

            @Override
            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof GridLayoutManager) {
                    GridLayoutManager gridManger = ((GridLayoutManager) manager);
                    gridManger.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return position == list_product.size() ? gridManger.getSpanCount() : 1;
                        }
                    });
                }
            }
        };
    }

    /**
     * Dispatches clicks by view id; each sort tab resets page to 1, requests the list and then
     * repaints the tab colours.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fiv_change_list_mode:
                // isList flips first, then changeLayout swaps the layout manager and the adapter
                // to match it.
                isList = !isList;
                changeLayout(isList);
                break;
            case R.id.fiv_shop:
                // The shop dialog is created on the first tap and reused after that.
                if (shopListDialog == null) {
                    shopListDialog = new ShopListDialog(this);
                }
                shopListDialog.show();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_camera:
                // The picker dialog is created once with two options; onItemClickListener handles
                // 0 as camera and 1 as gallery.
                if (selectDialog == null) {
                    String[] str = new String[]{"拍照上传", "本地上传"};
                    selectDialog = new SelectDialog(SearchActivity.this, str, onItemClickListener);
                }
                selectDialog.show();
                break;
            case R.id.ll_filter:
                // Clears the selections, fetches categories and opens the drawer only when the
                // result has at least one category; a null or empty result changes nothing on
                // screen.
                mCategoryName = new HashMap<>();
                mCategoryIds = new HashMap<>();
                ApiClient.getProductCategories(SearchActivity.this, new Network.OnNetNorkResultListener<CategoriesBean>() {

                    @Override
                    public void onNetworkResult(String result, CategoriesBean obj, ResponseInfo<String> info) throws JSONException {
                        if (obj != null) {
                            categoryData = obj.getData();
                            if (categoryData != null && categoryData.size() > 0) {
                                runOnUiThread(new Runnable() {
                                    @SuppressLint("WrongConstant")
                                    @Override
                                    public void run() {
                                        mFilterAdapter.replaceAll(categoryData);
                                        //开启右边的抽屉
                                        mDrawerLayout.openDrawer(Gravity.END);
                                    }
                                });

                            }
                        }
                    }
                });
                break;
            case R.id.ll_price:
                // On the price tab, the first tap sets desc to 1 and highlights the up arrow, and
                // the next tap sets it to 0 and highlights the down arrow. The other tabs reset
                // desc to 0, so coming back to price starts at 1 again.
                condition = 1;
                if (desc == 0) {
                    desc = 1;
                    arrow_down.setTextColor(getResources().getColor(R.color.tv_676666));
                    arrow_up.setTextColor(getResources().getColor(R.color.theme));
                } else {
                    desc = 0;
                    arrow_down.setTextColor(getResources().getColor(R.color.theme));
                    arrow_up.setTextColor(getResources().getColor(R.color.tv_676666));
                }
                // Page 1 makes the response replace the list instead of appending to it.
                page = 1;
                getProList();
                refreshTopUI();
                break;
            case R.id.tv_default:
                condition = 555;
                desc = 0;
                page = 1;
                getProList();
                refreshTopUI();
                break;
            case R.id.tv_ensure:
                ensureFilter();
                break;
            case R.id.tv_hot:
                condition = 2;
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
            case R.id.tv_reset:
                resetFilter();
                break;
            case R.id.tv_sale:
                condition = 0;
                desc = 0;
                page = 1;
                getProList();
                refreshTopUI();
                break;
            case R.id.tv_search:
                UIHelper.showSearchRecommend(SearchActivity.this);
                break;
        }
    }

    /**
     * All five tab labels are reset to black, then the one that matches condition turns orange;
     * any value outside the five mapped ones leaves every label black.
     */
    private void refreshTopUI() {
        tv_default.setTextColor(getResources().getColor(R.color.text_black1));
        tv_sale.setTextColor(getResources().getColor(R.color.text_black1));
        tv_new.setTextColor(getResources().getColor(R.color.text_black1));
        tv_hot.setTextColor(getResources().getColor(R.color.text_black1));
        tv_price.setTextColor(getResources().getColor(R.color.text_black1));
        switch (condition) {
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
     * Shows the footer text and hides its loading row; it does nothing before any footer has been
     * created.
     */
    private void loadCommit() {
        if (footerHolder == null) {
            return;
        }
        footerHolder.tv_load.setVisibility(View.VISIBLE);
        footerHolder.ll_load.setVisibility(View.GONE);
    }

    /**
     * Shows the footer's loading row and sets loading so the scroll listener cannot call this
     * again before the response. page rises before the request, so the request asks for the next
     * page. footerHolder must already exist.
     */
    private void loadMore() {
        footerHolder.tv_load.setVisibility(View.GONE);
        footerHolder.ll_load.setVisibility(View.VISIBLE);
        loading = true;
        page += 1;
        // Continues whichever search built the current list, using the base64 image kept from the
        // last crop for a photo search.
        if (is_search_img) {
            searchIMG();
        } else {
            getProList();
        }
    }

    /**
     * Creates the permission helper, takes the sort mode from the intent (default 555) and catId
     * from the "catId" extra, then loads the first page.
     */
    @Override
    protected void initData() {
        permissionUtils = new PermissionUtils(this);
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent, and that null replaces the
            // empty default of catId.
            condition = getIntent().getIntExtra(Constance.condition, 555);
            catId = getIntent().getStringExtra("catId");
        }
        // The first page loads even when the activity opens in photo mode; "ispic" then clicks the
        // camera icon, which opens the picker dialog.
        getProList();
        if (getIntent().getBooleanExtra("ispic", false)) {
            iv_camera.performClick();
        }
    }

    /**
     * Runs a text/category search with the current keyword, catId, condition, desc and page, then
     * merges the result into list_product.
     */
    private void getProList() {
        is_search_img = false;
        tv_search.setText(keyword);
        ApiClient.getProductList(SearchActivity.this, "", catId, "", keyword, condition, desc, 0, "", "", page, new Network.OnNetNorkResultListener<ProductListBean>() {
            @Override
            public void onNetworkResult(String result, ProductListBean bean, ResponseInfo<String> info) throws JSONException {
                // The refresh spinner stops on every response, including a null one.
                pulltoRefresh.setRefreshing(false);
                // A null bean clears loading and restores the footer text, so the next scroll to
                // the bottom can try again.
                if (bean == null) {
                    loading = false;
                    loadCommit();
                    return;
                }
                // An empty page sets is_all. For page 1 it is set back to false below, so an empty
                // first page shows ll_null instead of the all-loaded footer. Example: page 3
                // returns nothing, is_all stays true and loadMore stops.
                if (bean.getData().getGoodsPage().getData().size() == 0) {
                    is_all = true;
                }
                if (page == 1) {
                    list_product.clear();
                }
                // The old size is kept before appending so the insert range can be reported.
                // Example: with 20 rows and 20 new ones, the call is notifyItemRangeInserted(20,
                // 20).
                int start = list_product.size();
                for (ProductListBean.Data.GoodsPage.Data2 data2 : bean.getData().getGoodsPage().getData()) {
                    list_product.add(data2);
                }
                loading = false;
                ll_null.setVisibility(list_product.size() == 0 ? View.VISIBLE : View.GONE);
                if (page == 1) {
                    is_all = false;
                    rv.getAdapter().notifyDataSetChanged();
                } else {
                    ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
                    // Change animations are turned off before the full-range change below, which
                    // rebinds every row, including the footer so its text reflects is_all.
                    rv.getAdapter().notifyItemRangeInserted(start, list_product.size() - start);
                    rv.getAdapter().notifyItemRangeChanged(0, rv.getAdapter().getItemCount());
                }
                loadCommit();
            }
        });
    }

    private boolean isSelecting;

    /**
     * Builds a new layout manager on each switch. Padding is 5dp converted to pixels, for example
     * 15px at density 3. The grid gets side padding and the list none. setAdapter re-runs
     * onAttachedToRecyclerView, so the footer span lookup is installed only for the grid.
     */
    @SuppressLint("WrongConstant")
    private void changeLayout(boolean isList) {
        int paddingHorizontal = (int) (getResources().getDisplayMetrics().density * 5);
        if (!isList) {
            rv.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
            rv.setPadding(paddingHorizontal, paddingHorizontal, paddingHorizontal, 0);
            adapter.notifyItemInserted(0);
            rv.setAdapter(adapter);
            fiv_change_list_mode.setText(getResources().getString(R.string.icon_card));
        } else {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rv.setLayoutManager(manager);
            rv.setPadding(0, paddingHorizontal, 0, 0);
            adapterList.notifyItemInserted(0);
            rv.setAdapter(adapterList);
            fiv_change_list_mode.setText(getResources().getString(R.string.icon_list));
        }
    }

    /**
     * Turns the selected ids into catId and starts a fresh category search with the keyword
     * cleared, then closes the drawer.
     */
    @SuppressLint("WrongConstant")
    public void ensureFilter() {
        isSelecting = true;
        List listName = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> entry : mCategoryIds.entrySet()) {
            if (entry.getKey() != null) {
                listName.add(entry.getKey());
            }
        }
        // Clearing keyword means the category filter runs without the earlier text query.
        keyword = "";
        catId = "";
        for (Integer i : (List<Integer>) listName) {
            catId += i;
            catId += ",";
        }
        // Removes the trailing comma, so ids 5 and 9 give "5,9". The ids follow HashMap iteration
        // order, and no selection leaves catId empty.
        if (catId.length() > 0) {
            catId = catId.substring(0, catId.length() - 1);
        }
        page = 1;
        getProList();
        mDrawerLayout.closeDrawer(Gravity.END);
    }

    /**
     * Clears both maps and every child's selected flag, then redraws the drawer without running a
     * search; tv_ensure applies the cleared filter. categoryData must already be loaded.
     */
    public void resetFilter() {
        mCategoryIds.clear();
        mCategoryName.clear();
        for (int i = 0; i < categoryData.size(); i++) {
            List<CategoriesBean.Data.ChildList> childList = categoryData.get(i).getChildList();
            for (int j = 0; j < childList.size(); j++) {
                childList.get(j).setSelected(false);
            }
        }
        mFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Created in initData; onRequestPermissionsResult passes the system results to it so it can
     * handle the requests it made.
     */
    private PermissionUtils permissionUtils;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Moves the photo flow on by request code: TAKE_PIC and PICK_PIC lead to the crop activity,
     * and CUT_PIC leads to the base64 upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A TAKE_PIC request that returns the result code TAKE_PIC (1) carries a "keyword" extra
        // and starts a text search on page 1 with no category and condition 0. RESULT_OK is -1, so
        // this branch and the capture branch below never both match.
        if (requestCode == TAKE_PIC && resultCode == TAKE_PIC) {
            keyword = data.getStringExtra("keyword");
            page = 1;
            catId = "";
            condition = 0;
            desc = 0;
            getProList();
        }
        if (requestCode == TAKE_PIC && resultCode == RESULT_OK) {
            try {
                // This path matches the file the camera intent was told to write: the app's
                // external pictures directory plus filename.
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + filename);
                if (Build.VERSION.SDK_INT >= 24) {
                    doCropPhoto(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
                } else {
                    doCropPhoto(Uri.fromFile(file));
                }
            } catch (OutOfMemoryError e) {
                Log.e("oms", "onActivityResult: " + e);
                MyToast.show(SearchActivity.this, "转码有误,请重新拍照");
            }
        } else if (requestCode == PICK_PIC && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                doCropPhoto(data.getData());
            } else {
                MyToast.show(SearchActivity.this, "转码有误,请重新选择");
            }
        } else if (requestCode == CUT_PIC && resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    // This path must match the "output" Uri that doCropPhoto gives the cropper:
                    // the public pictures directory plus "cut_" and filename.
                    Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/cut_" + filename);
                    // base64 is kept in a field so loadMore can send the same image again for
                    // later pages.
                    this.base64 = FileUtil.BitmapStrByBase64(bitmap);
                    page = 1;
                    searchIMG();
                } catch (Exception e) {
                    Log.e("oms", "onActivityResult: " + e);
                    MyToast.show(SearchActivity.this, "转码有误,请重新选择");
                }
            } else {
                MyToast.show(SearchActivity.this, "转码有误,请重新选择");
            }
        }
    }

    private SelectDialog selectDialog;
    /**
     * Request codes for capture, pick and crop; TAKE_PIC is also compared against the result code
     * above.
     */
    private final int TAKE_PIC = 1, PICK_PIC = 2, CUT_PIC = 3;
    /**
     * One name is shared by the camera output, the crop input path and, with the "cut_" prefix,
     * the crop output.
     */
    private String filename = "search_image.jpg";
    private String base64 = "";
    /**
     * Handles the picker dialog choice. Each option passes its permissions, rationale texts and
     * action to PermissionUtils, which decides when that action runs.
     */
    private SelectDialog.OnItemClickListener onItemClickListener = new SelectDialog.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            switch (position) {
                // The camera writes the full image to a FileProvider Uri in the app pictures
                // directory, and onActivityResult rebuilds the same path from filename.
                case 0://拍照上传
                    //存储和相机权限
                    permissionUtils.requestPermission(
                            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            new String[]{"①相机权限用于拍照，\n" +
                                    "②存储权限用于保存剪裁拍照后所得照片",
                                    "存储权限用于保存剪裁拍照后所得照片"},
                            () -> {
                                //拍照上传
                                File outputImage = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), "");
                                // The directory is created first so the camera app has somewhere
                                // to write the file.
                                if (!outputImage.exists()) {
                                    outputImage.mkdirs();
                                }
                                File imgUri = new File(outputImage, filename);
                                Intent takePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                takePhoto.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(SearchActivity.this, getPackageName() + ".fileprovider", imgUri));
                                startActivityForResult(takePhoto, TAKE_PIC);
                            });
                    break;
                case 1://本地上传
                    permissionUtils.requestPermission(
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            new String[]{"存储权限用于读取手机图库"},
                            () -> {
                                //本地上传
                                Intent intent;
                                // Below API 19 an openable image is picked with GET_CONTENT; from
                                // 19 on, ACTION_PICK is used on the MediaStore images collection.
                                if (Build.VERSION.SDK_INT < 19) {
                                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                                    intent.setType("image/*");
                                } else {
                                    intent = new Intent(Intent.ACTION_PICK,
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                }
                                startActivityForResult(intent, PICK_PIC);
                            });
                    break;
            }
        }
    };

    /**
     * Uploads the cropped image as base64 with the saved token and page, then merges the results
     * into list_product the same way getProList does. selectDialog must exist, because it is
     * dismissed here.
     */
    private void searchIMG() {
        LoadingProgress.show(SearchActivity.this);
        selectDialog.dismiss();
        is_search_img = true;
        ApiClient.getSearchIMG(SearchActivity.this,
                MyShare.get(SearchActivity.this).getString("token"),
                base64, page, new Network.OnNetNorkResultListener<Bean>() {
                    @Override
                    public void onNetworkResult(String result, Bean obj, ResponseInfo<String> info) throws JSONException {
                        // The raw response text is read instead of the parsed bean, and reshaped
                        // to match ProductListBean. Example: {"data":{"data":[…]}} becomes
                        // {"data":{"goodsPage":{"data":[…]}}}, one extra brace closing the
                        // inserted object.
                        String re = info.result;
                        if (re.contains("\"data\":{")) {
                            re = re.replace("\"data\":{", "\"data\":{\"goodsPage\":{");
                            re = re + "}";
                        }
                        LoadingProgress.cancel();
                        pulltoRefresh.setRefreshing(false);
                        // Gson parses the reshaped text, so every later step reads products
                        // through getData().getGoodsPage().getData(), as in getProList.
                        ProductListBean productListBean = new Gson().fromJson(re, ProductListBean.class);
                        // A status of -1 shows the server message and leaves the list unchanged.
                        if (productListBean.getStatus() == -1) {
                            Toast.makeText(SearchActivity.this, productListBean.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // An empty page sets is_all, which page 1 resets below, just as getProList
                        // does.
                        if (productListBean.getData().getGoodsPage().getData().size() == 0) {
                            is_all = true;
                        }
                        if (page == 1) {
                            list_product.clear();
                        }
                        int start = list_product.size();
                        for (ProductListBean.Data.GoodsPage.Data2 data2 : productListBean.getData().getGoodsPage().getData()) {
                            list_product.add(data2);
                        }
                        loading = false;
                        ll_null.setVisibility(list_product.size() == 0 ? View.VISIBLE : View.GONE);
                        if (page == 1) {
                            is_all = false;
                            rv.getAdapter().notifyDataSetChanged();
                        } else {
                            ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
                            // start is the size before appending, so the range covers only the new
                            // rows; the full-range change that follows rebinds the footer text.
                            rv.getAdapter().notifyItemRangeInserted(start, list_product.size() - start);
                            rv.getAdapter().notifyItemRangeChanged(0, rv.getAdapter().getItemCount());
                        }
                        loadCommit();
                    }
                });
    }

    /**
     * Starts the system crop action on the given image, asking for a 1:1 frame, 300x300 JPEG
     * output, and the cut_ file in the public pictures directory. Any exception, such as no
     * activity handling the action, is only logged, and the search does not start.
     */
    private void doCropPhoto(Uri uri) {
        Log.d("oms", "doCropPhoto: " + uri);
        try {
            final Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            //授予裁剪程序读写 Uri 的权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Read and write Uri grants let the cropping app open a FileProvider content Uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra("crop", "true");// crop=true 有这句才能出来最后的裁剪页面.
            intent.putExtra("aspectX", 1);// 这两项为裁剪框的比例.
            intent.putExtra("aspectY", 1);// x:y=1:1
            intent.putExtra("outputX", 300);//图片输出大小
            intent.putExtra("outputY", 300);
            // This output path must match the one that onActivityResult decodes for CUT_PIC.
            intent.putExtra("output", Uri.parse("file://" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/cut_" + filename));
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//返回格式
            intent.putExtra("return-data", true);
            startActivityForResult(intent, CUT_PIC);
        } catch (Exception e) {
            Log.e("oms", "doCropPhoto: " + e);
        }
    }

    /**
     * The picker dialog is cancelled before the activity is destroyed, so its window does not
     * outlive the activity.
     */
    @Override
    protected void onDestroy() {
        if (selectDialog != null) {
            selectDialog.cancel();
        }
        super.onDestroy();
    }


    /**
     * Footer row shared by both adapters: tv_load shows a status text and ll_load shows loading.
     * loadCommit and loadMore each leave exactly one of them visible.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        TextView tv_load;
        LinearLayout ll_load;

        public FooterHolder(View view) {
            super(view);
            tv_load = view.findViewById(R.id.tv_load);
            ll_load = view.findViewById(R.id.ll_load);
        }
    }
}
