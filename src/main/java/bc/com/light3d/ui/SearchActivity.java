/*
 * Shows a product search screen whose results can be sorted, filtered by category and paged, and
 * lets the user pick one product (and a spec of it) to return to the caller. initView builds two
 * RecyclerView adapters over the shared list_product, and getProList fetches a page using the
 * current keyword, catId, condition, desc and page, then appends the results. Scrolling to the
 * bottom calls loadMore to fetch the next page. The sort tabs, the filter drawer and a returned
 * search keyword each reset to page 1 with a fresh list before fetching. Tapping a product calls
 * getSpec, which shows a SpecDialog; confirming adds a ProductLightBean to
 * DemoApplication.mSelectProducts, sets result 1 and finishes.
 */
package bc.com.light3d.ui;

import android.content.Intent;
import android.text.Html;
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
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bc.com.light3d.BaseActivity;
import bc.com.light3d.DemoApplication;
import bc.com.light3d.R;
import bc.juhao2020.com.bean.CategoriesBean;
import bc.juhao2020.com.bean.ProductDetailBean;
import bc.com.light3d.bean.ProductLightBean;
import bc.juhao2020.com.bean.ProductListBean;
import bc.com.light3d.bocang.json.JSONObject;
import bc.juhao2020.com.utils.LogUtils;
import bc.com.light3d.dialog.SpecDialog;
import bc.juhao2020.com.listener.OnRecyclerItemClickListener;
import bc.com.light3d.net.ApiClient;
import bc.com.light3d.net.EasyCallBack;
import bc.juhao2020.com.view.popwindow.FilterPopWindow;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.view.FontIconView;
import bc.juhao2020.com.view.PMSwipeRefreshLayout;

import bc.juhao2020.com.adapter.BaseAdapterHelper;
import bc.juhao2020.com.adapter.QuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Serves as the click listener for its own header, tab and drawer views. Paging state (page,
 * loading, is_all) and the result list are shared fields read by both adapters and by the network
 * callbacks.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {


    private ImageView iv_back;
    private TextView tv_sale, tv_new, tv_hot;
    private LinearLayout ll_price, ll_filter, ll_null;
    private TextView tv_price, tv_ensure, tv_reset;
    private FontIconView fiv_change_list_mode, arrow_up, arrow_down;
    private TextView tv_search;
    private DrawerLayout mDrawerLayout;
    private ListView lv_filter_type;
    private QuickAdapter mFilterAdapter;
    private List<CategoriesBean.Data> mFirstLevelCategory;

    private PMSwipeRefreshLayout pulltoRefresh;
    /**
     * Holds the footer holder most recently inflated by either adapter. loadCommit and loadMore
     * switch its text view and progress view on and off, so they act on whichever footer was
     * created last.
     */
    private FooterHolder footerHolder;
    private RecyclerView rv;
    /**
     * Grid-mode adapter, attached at start. adapterList is the one-column variant; changeLayout
     * swaps between them, and both read list_product directly.
     */
    private RecyclerView.Adapter adapter;
    private RecyclerView.Adapter adapterList;


    /**
     * Last value returned by getItemCount: the number of products plus one footer row.
     */
    private int count;
    /**
     * Comma-joined ids of the chosen child categories, built by ensureFilter. An empty string is
     * sent when no category filter applies, and a new keyword search clears it.
     */
    private String catId = "";
    private String defaultSpec;
    /**
     * On every reset this field is replaced with a new list rather than cleared. The adapters read
     * the field at bind time, so they always see the current list.
     */
    private List<ProductListBean.Data.GoodsPage.Data2> list_product = new ArrayList<>();
    /**
     * 1-based page number sent to the list request. loadMore increments it, and every reset sets
     * it back to 1.
     */
    private int page = 1;
    /**
     * loading is true while a next-page request is in flight, so scroll events don't start a
     * second one. is_all is set once a page comes back empty, which stops further loadMore calls.
     */
    private Boolean loading = false;
    private Boolean is_all = false;
    private int condition = 0;//0销量 1价格 2人气 3新品
    /**
     * Sort direction sent with the request. Only the price tab toggles it between 0 and 1; every
     * other tab forces 0.
     */
    private int desc = 0;
    /**
     * Search text sent with each request and mirrored into tv_search. It is cleared when a
     * category filter is applied.
     */
    String keyword = "";
    private FilterPopWindow mFilterPopWindow;
    private boolean isSelecting;
    private List<CategoriesBean.Data> categoryData;
    /**
     * Keys are the ids of the selected child categories, and the value is always true.
     * ensureFilter reads only the keys, and the drawer chips use them to decide their styling.
     */
    private Map<Integer, Boolean> mCategoryIds;
    /**
     * Names of the selected child categories, kept in step with mCategoryIds: chip taps add and
     * remove entries in both maps, and meanCallBack rebuilds this one from the ids.
     */
    private Map<String, Boolean> mCategoryName;
    /**
     * Spec options of the tapped product, one string map per option, built by getSpec and searched
     * by the dialog confirm callback.
     */
    List<Map<String, String>> specList;
    private SpecDialog specDialog;
    /**
     * Detail of the tapped product, kept so the confirm callback can copy goods and shop fields
     * into the chosen item.
     */
    private ProductDetailBean productDetailBean;
    /**
     * False means grid mode, the starting layout. Each tap on the mode icon flips it and passes
     * the new value to changeLayout.
     */
    private boolean isList;
    private int selectedGoodsId = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.search1);
        setStatusBarTextColor(this, STATUSBAR_TEXT_COLOR.BLACK);
        ll_null = (LinearLayout) findViewById(R.id.ll_null);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        fiv_change_list_mode = (FontIconView) findViewById(R.id.fiv_change_list_mode);
        fiv_change_list_mode.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_sale = (TextView) findViewById(R.id.tv_sale);
        tv_new = (TextView) findViewById(R.id.tv_new);
        tv_hot = (TextView) findViewById(R.id.tv_hot);
        ll_price = (LinearLayout) findViewById(R.id.ll_price);
        tv_price = (TextView) findViewById(R.id.tv_price);
        arrow_up = (FontIconView) findViewById(R.id.arrow_up);
        arrow_down = (FontIconView) findViewById(R.id.arrow_down);
        ll_filter = (LinearLayout) findViewById(R.id.ll_filter);
        tv_ensure = (TextView) findViewById(R.id.tv_ensure);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
        lv_filter_type = (ListView) findViewById(R.id.lv_filter_type);
        pulltoRefresh = (PMSwipeRefreshLayout) findViewById(R.id.pulltoRefresh);
        pulltoRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 with an empty list, keeping the current
                // keyword, category and sort.
                page = 1;
                list_product = new ArrayList<>();
                getProList();
            }
        });
        tv_sale.setOnClickListener(this);
        tv_new.setOnClickListener(this);
        tv_hot.setOnClickListener(this);
        ll_price.setOnClickListener(this);
        ll_filter.setOnClickListener(this);
        tv_ensure.setOnClickListener(this);
        tv_reset.setOnClickListener(this);

        rv = (RecyclerView) findViewById(R.id.rv_product);

        // Two-column vertical grid, matching the initial isList value of false.
        rv.setLayoutManager(new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false));
        mCategoryIds = new HashMap<>();
        mCategoryName = new HashMap<>();
        // Uses view type 0 for product rows and type 1 for the single footer row after them.
        adapter = new RecyclerView.Adapter() {

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

                if (viewType == 0) {

                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
                    return new ViewHolder(view);
                } else {

                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_footer, parent, false);
                    // Every newly inflated footer replaces the shared footerHolder, so the
                    // load-state helpers work on the latest one.
                    footerHolder = new FooterHolder(view);
                    return footerHolder;
                }

            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

                if (holder instanceof ViewHolder) {
                    ((ViewHolder) holder).iv.setImageBitmap(null);
                    ImageLoaderUtil.displayImage(list_product.get(position).getGoodsImg(), ((ViewHolder) holder).iv);
                    ((ViewHolder) holder).tx.setText(list_product.get(position).getGoodsName());
                    ((ViewHolder) holder).tv_marketPrice.setText("" + list_product.get(position).getShopPrice());
                    ((ViewHolder) holder).tv_saleNum.setText(list_product.get(position).getSaleNum() + "人付款");
                    ((ViewHolder) holder).tv_praiseRate.setText("好评率" + list_product.get(position).getPraiseRate());
                    ((ViewHolder) holder).tv_is_self.setVisibility(list_product.get(position).getIsSelf() == 1 ? View.VISIBLE : View.GONE);

                    // Forces a wrap-content height on every bind, so a recycled view keeps no
                    // earlier fixed height.
                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                } else if (holder instanceof FooterHolder) {
                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                    // Switches the footer to the "all loaded" text once is_all is set; otherwise
                    // the text from the layout stays.
                    if (is_all)
                        footerHolder.tv_load.setText(getString(R.string.load_all));
                }
            }

            @Override
            public int getItemCount() {

                // Returns the list size plus one footer row. For example, 10 products give 11
                // items, and position 10 is the footer. A null list gives 0.
                count = list_product == null ? 0 : list_product.size() + 1;
                return count;
            }


            @Override
            public int getItemViewType(int position) {

                // The position just past the last product is the footer, matching the extra row
                // counted in getItemCount.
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
                    final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                    // Makes the footer span every column while products take one. With 5 products
                    // in the two-column grid, position 5 fills the whole row. This only runs when
                    // the adapter is attached under a GridLayoutManager.
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return position == list_product.size() ? gridLayoutManager.getSpanCount() : 1;
                        }
                    });

                }
            }

            // Caches the views of one product row, looked up once per inflated view.
            class ViewHolder extends RecyclerView.ViewHolder {

                ImageView iv;
                TextView tx;
                TextView tv_marketPrice;
                TextView tv_consumer_market_price;
                TextView tv_saleNum;
                TextView tv_praiseRate;
                TextView tv_is_self;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);

                    iv = itemView.findViewById(R.id.iv);
                    tx = itemView.findViewById(R.id.tv_name);
                    tv_marketPrice = itemView.findViewById(R.id.tv_marketPrice);
                    tv_consumer_market_price = itemView.findViewById(R.id.tv_consumer_market_price);
                    tv_saleNum = itemView.findViewById(R.id.tv_saleNum);
                    tv_praiseRate = itemView.findViewById(R.id.tv_praiseRate);
                    tv_is_self = itemView.findViewById(R.id.tv_is_self);
                }
            }

        };


        // Creates the list-mode adapter now; it is only attached when changeLayout switches to
        // list mode.
        initAdapterList();

        rv.setAdapter(adapter);


        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change first puts the footer back into its text state.
                loadCommit();

                // Fetches the next page only when no request is running, not everything is loaded,
                // and the list can no longer scroll down.
                if (!is_all && !loading && !recyclerView.canScrollVertically(1)) {//判断是否滚到底部

                    loadMore();
                }
            }
        });

        rv.addOnItemTouchListener(new OnRecyclerItemClickListener(rv) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {

            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // Taps on the footer row are ignored.
                if (position == list_product.size()) {
                    return;
                }
                // The tapped goods id is kept in selectedGoodsId because the spec dialog's confirm
                // callback runs later and puts this id on the chosen product.
                selectedGoodsId = list_product.get(position).getGoodsId();
                getSpec(list_product.get(position).getGoodsId());

            }
        });


        initFilterAdapter();


        getProList();
    }

    /**
     * Fills the filter drawer. Each row is a top-level category holding a grid of its child
     * categories. The rows first come from mFirstLevelCategory and are later replaced by
     * replaceAll when the drawer is opened.
     */
    private void initFilterAdapter() {
        mFilterAdapter = new QuickAdapter<CategoriesBean.Data>(this, R.layout.item_filter, mFirstLevelCategory) {
            @Override
            protected void convert(BaseAdapterHelper helper, final CategoriesBean.Data itemAttr) {
                final String categoryName = itemAttr.getCatName();
                helper.setText(R.id.tv_name, categoryName);
                GridView gridView = helper.getView(R.id.gv_item);
                // A new child adapter is built on each bind, so every outer notifyDataSetChanged
                // rebuilds the chip grids with their current selection styling.
                QuickAdapter itemAdapter = new QuickAdapter<CategoriesBean.Data.ChildList>(SearchActivity.this, R.layout.item_filter_item) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, CategoriesBean.Data.ChildList categoryItemAttr) {
                        helper.setText(R.id.tv_filter_item, categoryItemAttr.getCatName());
                        // With no selection at all, only the text colour is reset to black.
                        if (mCategoryIds == null || mCategoryIds.size() <= 0) {
                            helper.setTextColor(R.id.tv_filter_item, getResources().getColor(R.color.black));
                        } else {
                            // A chip is restyled only when its id is in mCategoryIds. Its
                            // isSelected flag then picks either the red outline with orange text
                            // or the grey background with black text.
                            for (Map.Entry<Integer, Boolean> entry : mCategoryIds.entrySet()) {
                                if (categoryItemAttr.getCatId() == entry.getKey()) {
                                    if (categoryItemAttr.isSelected()) {
                                        helper.setBackgroundRes(R.id.ll_filter_item, R.drawable.bg_corner_red_empty);
                                        helper.setTextColor(R.id.tv_filter_item, getResources().getColor(R.color.orange_theme));
                                    } else {
                                        helper.setBackgroundRes(R.id.ll_filter_item, R.drawable.bg_corner_f4f4f4_2);
                                        helper.setTextColor(R.id.tv_filter_item, getResources().getColor(R.color.black));
                                    }
                                }
                            }
                        }
                    }
                };
                gridView.setAdapter(itemAdapter);
                // More than six children shows only the first six plus the "all" button. For
                // example, 9 children give 6 chips and a visible tv_all. Six or fewer are all
                // shown, and the button is hidden.
                if (itemAttr.getChildList().size() > 6) {
                    helper.setVisible(R.id.tv_all, true);

                    for (int i = 0; i < 6; i++) {
                        itemAdapter.add(itemAttr.getChildList().get(i));
                    }
                    itemAdapter.notifyDataSetChanged();
                } else if (itemAttr.getChildList().size() <= 6) {
                    helper.setVisible(R.id.tv_all, false);

                    for (int i = 0; i < itemAttr.getChildList().size(); i++) {
                        itemAdapter.add(itemAttr.getChildList().get(i));

                    }

                }
                helper.setOnClickListener(R.id.tv_all, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the popup with the full child list and the shared id map. Its
                        // result comes back through meanCallBack.
                        mFilterPopWindow = new FilterPopWindow(SearchActivity.this, itemAttr.getChildList(), mCategoryIds, categoryName);
                        mFilterPopWindow.setOnMeanCallBack(meanCallBack);
                    }
                });

                // Allows at most one selected chip per top-level category. Tapping B while sibling
                // A is selected clears A from its flag and both maps, then selects B; tapping B
                // again deselects it. Selections under other top-level categories stay, so catId
                // can hold several ids.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        int categotyId = itemAttr.getChildList().get(position).getCatId();
                        String CategoryName = itemAttr.getChildList().get(position).getCatName();
                        LogUtils.logE("categotyId", "categotyId:" + categotyId);
                        for (CategoriesBean.Data.ChildList itemChild : itemAttr.getChildList()) {
                            if (itemAttr.getChildList().get(position) != itemChild && itemChild.isSelected()) {
                                itemChild.setSelected(false);
                                mCategoryIds.remove(itemChild.getCatId());
                                mCategoryName.remove(itemChild.getCatName());
                            }
                        }
                        if (!itemAttr.getChildList().get(position).isSelected()) {
                            itemAttr.getChildList().get(position).setSelected(true);
                            mCategoryIds.put(categotyId, true);
                            mCategoryName.put(CategoryName, true);
                        } else {
                            itemAttr.getChildList().get(position).setSelected(false);
                            mCategoryIds.remove(categotyId);
                            mCategoryName.remove(CategoryName);
                        }
                        LogUtils.logE("category", "categoryId:" + mCategoryIds + "");
                        // Rebinds every drawer row so the rebuilt chip grids pick up the new
                        // selection.
                        mFilterAdapter.notifyDataSetChanged();
                    }
                });

            }
        };
        lv_filter_type.setAdapter(mFilterAdapter);
    }

    /**
     * Builds the one-column counterpart of the grid adapter. It differs only in the row layout and
     * shares list_product, the footer rules and footerHolder.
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
                    ((ViewHolder) holder).iv.setImageBitmap(null);
                    ImageLoaderUtil.displayImage(list_product.get(position).getGoodsImg(), ((ViewHolder) holder).iv);
                    ((ViewHolder) holder).tx.setText(list_product.get(position).getGoodsName());
                    ((ViewHolder) holder).tv_marketPrice.setText("" + list_product.get(position).getShopPrice());
                    ((ViewHolder) holder).tv_saleNum.setText(list_product.get(position).getSaleNum() + "人付款");
                    ((ViewHolder) holder).tv_praiseRate.setText("好评率" + list_product.get(position).getPraiseRate());
                    ((ViewHolder) holder).tv_is_self.setVisibility(list_product.get(position).getIsSelf() == 1 ? View.VISIBLE : View.GONE);
                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                } else if (holder instanceof FooterHolder) {
                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                    if (is_all)
                        footerHolder.tv_load.setText(getString(R.string.load_all));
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
                // In list mode the layout manager is a LinearLayoutManager, so no span lookup is
                // installed.
                if (manager instanceof GridLayoutManager) {
                    final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return position == list_product.size() ? gridLayoutManager.getSpanCount() : 1;
                        }
                    });
                }
            }

            class ViewHolder extends RecyclerView.ViewHolder {

                ImageView iv;
                TextView tx;
                TextView tv_marketPrice;
                TextView tv_consumer_market_price;
                TextView tv_saleNum;
                TextView tv_praiseRate;
                TextView tv_is_self;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);
                    iv = itemView.findViewById(R.id.iv);
                    tx = itemView.findViewById(R.id.tv_name);
                    tv_marketPrice = itemView.findViewById(R.id.tv_marketPrice);
                    tv_consumer_market_price = itemView.findViewById(R.id.tv_consumer_market_price);
                    tv_saleNum = itemView.findViewById(R.id.tv_saleNum);
                    tv_praiseRate = itemView.findViewById(R.id.tv_praiseRate);
                    tv_is_self = itemView.findViewById(R.id.tv_is_self);
                }
            }
        };

    }


    @Override
    protected void InitDataView() {


    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_search) {
            Intent intent = new Intent(this, SearchRecommendActivity.class);
            // Request code 1 is the one onActivityResult checks for a returned keyword.
            startActivityForResult(intent, 1);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (id == R.id.fiv_change_list_mode) {
            isList = !isList;
            changeLayout(isList);
        } else if (id == R.id.tv_sale) {
            // Each sort tab sets its condition, resets desc to 0 and starts over from page 1.
            // refreshTopUI then moves the orange highlight to that tab.
            condition = 0;
            desc = 0;

            page = 1;
            list_product = new ArrayList<>();
            getProList();
            refreshTopUI();
        } else if (id == R.id.tv_new) {
            condition = 3;
            desc = 0;
            page = 1;
            list_product = new ArrayList<>();
            getProList();
            refreshTopUI();
        } else if (id == R.id.tv_hot) {
            condition = 2;
            desc = 0;
            page = 1;
            list_product = new ArrayList<>();
            getProList();
            refreshTopUI();
        } else if (id == R.id.ll_price) {
            condition = 1;
            // Each price tap reverses the direction. Coming from another tab desc is 0, so the
            // first tap sends 1 and highlights the up arrow; the next tap sends 0 and highlights
            // the down arrow.
            if (desc == 0) {
                desc = 1;
                arrow_down.setTextColor(getResources().getColor(R.color.tv_676666));
                arrow_up.setTextColor(getResources().getColor(R.color.theme));
            } else {
                desc = 0;
                arrow_down.setTextColor(getResources().getColor(R.color.theme));
                arrow_up.setTextColor(getResources().getColor(R.color.tv_676666));
            }
            page = 1;
            list_product = new ArrayList<>();
            getProList();

            refreshTopUI();
        } else if (id == R.id.ll_filter) {

            // Opening the drawer starts with empty selection maps. The drawer only opens after the
            // categories response arrives with at least one category; nothing happens on error.
            mCategoryName = new HashMap<>();
            mCategoryIds = new HashMap<>();
            ApiClient.getProductCategories(new Callback<String>() {
                @Override
                public String parseNetworkResponse(Response response, int id) throws Exception {
                    // Returns the raw body text, which onResponse then parses with Gson.
                    return response.body().string();
                }

                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public String onResponse(String response, int id) {
                    LogUtils.logE("responseCate", response);
                    CategoriesBean beanCate = new Gson().fromJson(response, CategoriesBean.class);
                    if (beanCate != null) {
                        categoryData = beanCate.getData();
                        if (categoryData != null && categoryData.size() > 0) {
                            // Posts the adapter update and the drawer opening to the UI thread.
                            // categoryData is kept for resetFilter and meanCallBack.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mFilterAdapter.replaceAll(categoryData);
                                    mDrawerLayout.openDrawer(GravityCompat.END);
                                }
                            });
                        }
                    }
                    return null;
                }
            });

        } else if (id == R.id.tv_ensure) {
            ensureFilter();
        } else if (id == R.id.tv_reset) {
            resetFilter();
        }

    }

    /**
     * Resets all four tabs to black, then colours orange the one that matches condition.
     */
    private void refreshTopUI() {
        tv_sale.setTextColor(getResources().getColor(R.color.text_black1));
        tv_new.setTextColor(getResources().getColor(R.color.text_black1));
        tv_hot.setTextColor(getResources().getColor(R.color.text_black1));
        tv_price.setTextColor(getResources().getColor(R.color.text_black1));
        switch (condition) {
            case 3:
                tv_new.setTextColor(getResources().getColor(R.color.orange));
                break;
            case 0:
                tv_sale.setTextColor(getResources().getColor(R.color.orange));
                break;
            case 2:
                tv_hot.setTextColor(getResources().getColor(R.color.orange));
                break;
            case 1:
                tv_price.setTextColor(getResources().getColor(R.color.orange));
                break;
        }
    }

    /**
     * Footer row with two states: tv_load shows status text, and ll_load shows loading progress.
     */
    class FooterHolder extends RecyclerView.ViewHolder {

        TextView tv_load;
        LinearLayout ll_load;

        public FooterHolder(View v) {
            super(v);
            tv_load = v.findViewById(R.id.tv_load);
            ll_load = v.findViewById(R.id.ll_load);
        }
    }

    /**
     * 展示底部加载状态
     */
    private void loadCommit() {
        // No footer exists until the first footer bind, so the call does nothing before then.
        if (footerHolder == null) {
            return;
        }
        footerHolder.tv_load.setVisibility(View.VISIBLE);
        footerHolder.ll_load.setVisibility(View.GONE);

    }

    /**
     * RecyclerView滚到底部加载更多
     */
    private void loadMore() {
        // Shows the progress view and sets loading before the request, so later scroll callbacks
        // skip loadMore until the response clears the flag.
        footerHolder.tv_load.setVisibility(View.GONE);

        footerHolder.ll_load.setVisibility(View.VISIBLE);
        loading = true;
        page++;
        getProList();
    }


    /**
     * Requests one page using the current keyword, catId, condition, desc and page, and appends
     * the results to list_product. Callers reset page and the list first when they want a fresh
     * result set.
     */
    private void getProList() {

        tv_search.setText(keyword);
        ApiClient.getProductList(this, "", catId, "", keyword, condition, desc, 0, "", "", page, new EasyCallBack() {
            @Override
            public void onRespon(String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stops the pull-to-refresh spinner on the UI thread, whatever the result.
                        pulltoRefresh.setRefreshing(false);
                    }
                });

                ProductListBean bean = new Gson().fromJson(response, ProductListBean.class);
                // An empty page marks the end of the results, which stops loadMore.
                if (bean.getData().getGoodsPage().getData().size() == 0) {
                    is_all = true;
                }

                // Records the size before appending, to use as the insert start. For example, with
                // 20 shown and 10 new products, rows 20 to 29 are inserted and the footer moves to
                // position 30.
                int start = list_product.size();
                for (ProductListBean.Data.GoodsPage.Data2 product : bean.getData().getGoodsPage().getData())
                    list_product.add(product);

                loading = false;
                ll_null.setVisibility(list_product.size() == 0 ? View.VISIBLE : View.GONE);
                // On page 1 is_all always ends up false, even if that page was empty, and the
                // whole adapter is redrawn.
                if (page == 1) {
                    is_all = false;
                    rv.getAdapter().notifyDataSetChanged();
                } else {
                    // Turns off change animations so the full-range rebind below doesn't make
                    // every row flash.
                    SimpleItemAnimator animator = (SimpleItemAnimator) rv.getItemAnimator();
                    animator.setSupportsChangeAnimations(false);

                    // Inserts the new rows, then rebinds every row, footer included.
                    rv.getAdapter().notifyItemRangeInserted(start, list_product.size() - start);
                    rv.getAdapter().notifyItemRangeChanged(0, rv.getAdapter().getItemCount());

                }

                // Returns the footer from its progress view to its text view now that the page has
                // arrived.
                loadCommit();//判断显示加载的状态

            }
        });
    }

    /**
     * Switches between grid and list by replacing both the layout manager and the adapter. Both
     * adapters read list_product, so nothing is fetched again. Setting the adapter runs
     * onAttachedToRecyclerView, which installs the footer span lookup in grid mode.
     */
    private void changeLayout(boolean isList) {

        if (!isList) {
            rv.setLayoutManager(new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false));
            adapter.notifyItemInserted(0);
            rv.setAdapter(adapter);
            // Changes the icon-font glyph of the toggle to match the current mode.
            fiv_change_list_mode.setText(Html.fromHtml("&#xe620;"));
        } else {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rv.setLayoutManager(manager);
            adapterList.notifyItemInserted(0);
            rv.setAdapter(adapterList);
            fiv_change_list_mode.setText(Html.fromHtml("&#xe621;"));

        }
    }

    /**
     * Receives the id map chosen in the popup and adopts it as the shared selection. It rebuilds
     * mCategoryName by matching each id against every child of categoryData, so it needs the
     * categories loaded when the drawer was opened.
     */
    private FilterPopWindow.onMeanCallBack meanCallBack = new FilterPopWindow.onMeanCallBack() {

        @Override
        public void transmitData(Map<Integer, Boolean> categoryIds) {
            mCategoryIds = categoryIds;
            mCategoryName = new HashMap<>();
            for (int i = 0; i < categoryData.size(); i++) {
                List<CategoriesBean.Data.ChildList> childCategoryList = categoryData.get(i).getChildList();
                for (int j = 0; j < childCategoryList.size(); j++) {

                    for (Map.Entry<Integer, Boolean> entry : mCategoryIds.entrySet()) {
                        if (entry.getKey() != null) {
                            if (entry.getKey() == childCategoryList.get(j).getCatId()) {
                                mCategoryName.put(childCategoryList.get(j).getCatName(), true);

                            }
                        }
                    }
                }

            }
            LogUtils.logE("categoryIds", "分类id:" + categoryIds);
            // Redraws the drawer chips with the new selection, then closes the popup.
            mFilterAdapter.notifyDataSetChanged();
            mFilterPopWindow.onDismiss();
        }
    };


    /**
     * Turns the selected ids into catId and reloads from page 1 without a keyword. For example,
     * keys 12 and 30 give "12,30" (HashMap order, not selection order), and no keys give an empty
     * string.
     */
    public void ensureFilter() {
        isSelecting = true;
        List<Integer> selectedItemsIdList = new ArrayList<>();
        for (Map.Entry<Integer, Boolean> entry : mCategoryIds.entrySet()) {
            if (entry.getKey() != null) {
                selectedItemsIdList.add(entry.getKey());
            }
        }
        keyword = "";
        catId = "";
        for (int selectedId : selectedItemsIdList) {
            catId += selectedId;
            catId += ",";
        }
        // Removes the trailing comma left by the join loop; an empty string is left as it is.
        if (catId.length() > 0)
            catId = catId.substring(0, catId.length() - 1);

        page = 1;
        list_product = new ArrayList<>();
        getProList();
        mDrawerLayout.closeDrawer(GravityCompat.END);
    }


    /**
     * Only clears the selection and the chip styling. catId and the shown results stay until the
     * user confirms with tv_ensure.
     */
    public void resetFilter() {

        mCategoryIds.clear();
        mCategoryName.clear();

        // Clears the isSelected flags on the categories the drawer was filled from.
        for (int i = 0; i < categoryData.size(); i++) {
            List<CategoriesBean.Data.ChildList> childCategoryList = categoryData.get(i).getChildList();
            for (int j = 0; j < childCategoryList.size(); j++) {
                childCategoryList.get(j).setSelected(false);
            }
        }
        mFilterAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the search screen carries a new keyword. The category filter and sort
        // are dropped, and the list restarts from page 1.
        if (requestCode == 1 && resultCode == 1) {
            keyword = data.getStringExtra("keyword");
            page = 1;
            catId = "";
            list_product = new ArrayList<>();

            condition = 0;
            desc = 0;
            getProList();
        }
    }

    /**
     * Loads the tapped product's detail and opens the spec dialog. A status of -1 ends it quietly.
     * With isSpec 1, each option in spec group "3" is merged with its saleSpec entry, and the
     * options are sorted by numeric itemId. Otherwise a simple dialog shows the name, shop price
     * and first gallery image.
     */
    private void getSpec(int goodsId) {

        ApiClient.getProductDetail(this, goodsId, new EasyCallBack() {
            @Override
            public void onRespon(String response) {
                // Stored before the status check, so the confirm callback reads goods and shop
                // data from this response.
                productDetailBean = new Gson().fromJson(response, ProductDetailBean.class);
                specList = new ArrayList<>();
                JSONObject json = new JSONObject(response);
                if (json.getInt("status") == -1) {
                    return;
                }
                int isSpec = json.getJSONObject("data").getInt("isSpec");
                if (isSpec == 1) {
                    for (int i = 0; i < json.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getJSONArray("list").length(); i++) {
                        Map<String, String> spec = new HashMap<>();

                        spec.put("itemId", json.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getJSONArray("list").getJSONObject(i).getString("itemId") + "");
                        spec.put("itemName", json.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getJSONArray("list").getJSONObject(i).getString("itemName") + "");
                        spec.put("itemImg", json.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getJSONArray("list").getJSONObject(i).getString("itemImg") + "");


                        // saleSpec is keyed by the option's itemId, so the id, price and stock
                        // fields of the same option go into the same map.
                        spec.put("id", json.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(spec.get("itemId")).getString("id") + "");
                        spec.put("isDefault", json.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(spec.get("itemId")).getString("isDefault") + "");
                        spec.put("productNo", json.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(spec.get("itemId")).getString("productNo") + "");
                        spec.put("marketPrice", json.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(spec.get("itemId")).getString("marketPrice") + "");
                        spec.put("specPrice", json.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(spec.get("itemId")).getString("specPrice") + "");
                        spec.put("specStock", json.getJSONObject("data").getJSONObject("saleSpec").getJSONObject(spec.get("itemId")).getString("specStock") + "");


                        specList.add(spec);
                    }
                    Collections.sort(specList, new Comparator<Map<String, String>>() {
                        @Override
                        public int compare(Map<String, String> user1, Map<String, String> user2) {
                            // Sorts by itemId as a number: 15 comes before 102, where string order
                            // would put 102 first.
                            return Integer.parseInt(user1.get("itemId")) - Integer.parseInt(user2.get("itemId"));
                        }
                    });
                    // itemId of the preselected option, passed to the dialog as its starting
                    // choice.
                    defaultSpec = json.getJSONObject("data").getJSONObject("defaultSpec").getString("3");
                    specDialog = new SpecDialog(SearchActivity.this,
                            json.getJSONObject("data").getJSONObject("spec").getJSONObject("3").getString("name"),
                            defaultSpec, specList, onSpecDialogListener);
                } else {
                    specDialog = new SpecDialog(SearchActivity.this,
                            json.getJSONObject("data").getString("goodsName"),
                            json.getJSONObject("data").getString("shopPrice"),
                            json.getJSONObject("data").getJSONArray("gallery").getString(0),
                            onSpecDialogListener);
                }
                specDialog.show();
            }

        });

    }

    /**
     * Builds the chosen item from the dialog result. An empty defaultSpec takes the name, image
     * and market price from the product itself; otherwise they are copied from the spec map whose
     * itemId matches. Goods and shop fields are then added, and the item is put in the shared
     * selection. The activity returns result 1 and finishes.
     */
    private SpecDialog.OnSpecDialogListener onSpecDialogListener = new SpecDialog.OnSpecDialogListener() {
        @Override
        public void onOKClick(String defaultSpec) {
            ProductLightBean productLightBean = new ProductLightBean();
            if (defaultSpec.equals("")) {
                productLightBean.setItemName(productDetailBean.getData().getGoodsName());
                productLightBean.setItemImg("http://oss.shop.example/" + productDetailBean.getData().getGoodsImg());
                productLightBean.setMarketPrice(productDetailBean.getData().getMarketPrice());
            } else {
                for (Map<String, String> spec : specList) {
                    if (spec.get("itemId").equals(defaultSpec)) {
                        productLightBean.setId(spec.get("id"));
                        productLightBean.setItemId(spec.get("itemId"));
                        productLightBean.setItemName(spec.get("itemName"));
                        // Removes "_thumb" from the spec image path before building the full image
                        // address.
                        productLightBean.setItemImg("http://oss.shop.example/" + spec.get("itemImg").replace("_thumb", ""));
                        productLightBean.setMarketPrice(spec.get("marketPrice"));
                        productLightBean.setSpecPrice(spec.get("specPrice"));
                        productLightBean.setProductNo(spec.get("productNo"));

                    }
                }
            }
            // Uses the id saved when the row was tapped, since the response itself is not read for
            // it.
            productLightBean.setGoodsId(selectedGoodsId + "");
            productLightBean.setGoodsName(productDetailBean.getData().getGoodsName());
            productLightBean.setGoodsImg(productDetailBean.getData().getGoodsImg());
            productLightBean.setShopId(productDetailBean.getData().getShop().getShopId() + "");
            productLightBean.setShopImg(productDetailBean.getData().getShop().getShopImg());
            productLightBean.setShopName(productDetailBean.getData().getShop().getShopName());
            productLightBean.setShopTel(productDetailBean.getData().getShop().getShopTel());
            productLightBean.setShopAddress(productDetailBean.getData().getShop().getShopAddress());

            DemoApplication.mSelectProducts.add(productLightBean);
            setResult(1);
            specDialog.dismiss();
            finish();

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the spec dialog if one was created, so it doesn't outlive the activity.
        if (specDialog != null)
            specDialog.cancel();
    }
}
