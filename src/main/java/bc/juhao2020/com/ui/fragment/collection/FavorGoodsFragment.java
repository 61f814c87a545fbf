/*
 * Lists the user's favorited goods in a one-column RecyclerView that ends in a footer row, and
 * fetches further pages from the server when a scroll stops at the bottom. list_product holds the
 * products and cb_list holds one checkbox flag per product at the same index. getdata appends to
 * both lists, and the cancel callback removes from both together. setEdit switches edit mode:
 * there, a tap toggles a row's flag and keeps the select-all box in step. Outside edit mode, a tap
 * opens the product detail and the cart icon adds one item to the cart. The cancel button sends
 * the checked favorite ids and drops those rows once the server answers with status 1.
 */
package bc.juhao2020.com.ui.fragment.collection;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.FavorGoodsBean;
import bc.juhao2020.com.listener.OnRecyclerItemClickListener;
import bc.juhao2020.com.ui.base.BaseFragment;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;
import bc.juhao2020.com.view.FontIconView;

import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FavorGoodsFragment extends BaseFragment {

    private RecyclerView rv;

    public static FavorGoodsFragment newInstance() {

        return new FavorGoodsFragment();
    }

    /**
     * Parallel to cb_list, and list_product.size() is also the adapter position of the footer.
     */
    private List<FavorGoodsBean.Data.Data2> list_product = new ArrayList<>();
    /**
     * The first fetch in initData uses page 1, and loadMore increments page before each later
     * fetch.
     */
    private int page = 1;
    /**
     * Set by loadMore and cleared when the response arrives, so a scroll during a fetch does not
     * start a second request.
     */
    private Boolean loading = false;
    /**
     * Set once a page comes back empty. After that no more pages are requested and the footer
     * shows the load_all text.
     */
    private Boolean is_all = false;
    /**
     * Set when the cart icon is pressed, so the item click handler skips opening the detail page
     * once and then clears the flag.
     */
    private Boolean is_touch = false;
    /**
     * Edit mode flag. It decides checkbox visibility, what a row tap does, and whether the cart
     * icon responds.
     */
    private Boolean is_G_Edit = false;
    private List<Boolean> cb_list = new ArrayList<>();

    private LinearLayout ll_all;
    private CheckBox cb_select;
    private TextView tv_cancel;


    @Override
    protected void initView(View view) {

        ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
        cb_select = (CheckBox) view.findViewById(R.id.cb_select);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        // The select-all box uses the onClickListener field, while the cancel button goes to the
        // fragment's own onClick.
        cb_select.setOnClickListener(onClickListener);
        tv_cancel.setOnClickListener(this);

        rv = (RecyclerView) view.findViewById(R.id.rv);
        // A GridLayoutManager with span count 1 behaves as a vertical list, and the span lookup
        // below still gives the footer the full row.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 1, OrientationHelper.VERTICAL, false));
        rv.setAdapter(new RecyclerView.Adapter() {

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

                // Type 0 is a product row and type 1 is the footer, as chosen by getItemViewType.
                if (viewType == 0) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_collect_list, parent, false);
                    return new ViewHolder(view);
                } else {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_footer, parent, false);
                    FooterHolder holder = new FooterHolder(view);
                    // The footer holder is kept in a field so loadCommit and loadMore can switch
                    // the footer between text and spinner without a rebind.
                    footerHolder = holder;
                    return holder;
                }
            }

            private int count;

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

                if (holder instanceof ViewHolder) {
                    ViewHolder holder_ = (ViewHolder) holder;
                    // Clears the old bitmap before the asynchronous load, so a recycled holder
                    // does not briefly show the previous product's image.
                    holder_.iv.setImageBitmap(null);
                    ImageLoaderUtil.displayImage(list_product.get(position).getGoodsImg(), holder_.iv);
                    holder_.tx.setText(list_product.get(position).getGoodsName());
                    holder_.tv_marketPrice.setText("" + list_product.get(position).getShopPrice());
                    holder_.tv_saleNum.setText(list_product.get(position).getSaleNum() + "人付款");
                    holder_.tv_praiseRate.setText("好评率" + list_product.get(position).getPraiseRate());
                    holder_.tv_coupon.setVisibility(list_product.get(position).getIsCoupon() ? View.VISIBLE : View.GONE);
                    holder_.tv_reward.setVisibility(list_product.get(position).getIsReward() ? View.VISIBLE : View.GONE);

                    // The listener is replaced on every bind so it captures this row's position.
                    // ACTION_DOWN is consumed in both modes, but only outside edit mode does it
                    // add to cart.
                    holder_.ic_addcart.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                if (is_G_Edit) {
                                    return true;
                                }
                                is_touch = true;
                                addToCart(list_product.get(position).getGoodsId() + "");
                                return true;
                            }
                            return false;
                        }
                    });

                    if (is_G_Edit) {
                        holder_.cb_select.setVisibility(View.VISIBLE);
                    } else {
                        holder_.cb_select.setVisibility(View.GONE);
                    }

                    // The checkbox is set from cb_list on every bind because holders are reused
                    // across positions.
                    holder_.cb_select.setChecked(cb_list.get(position));
                    if(list_product.get(position).getIsVideo()){
                        holder_.fiv_isdispaly.setVisibility(View.VISIBLE);
                    }else{
                        holder_.fiv_isdispaly.setVisibility(View.GONE);
                    }

                    // Resets the height to WRAP_CONTENT on each bind, for product rows and for the
                    // footer alike.
                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                } else if (holder instanceof FooterHolder) {
                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // The footer text changes only once all pages are loaded. Until then it keeps
                    // whatever loadCommit or the layout gave it.
                    if (is_all) {
                        footerHolder.tv_load.setText(getString(R.string.load_all));
                    }
                }
            }

            @Override
            public int getItemCount() {

                // One extra item for the footer. For example, 10 products give 11 items, with the
                // footer at position 10.
                count = list_product == null ? 0 : list_product.size() + 1;
                return count;
            }

            @Override
            public int getItemViewType(int position) {

                // The position equal to the product count is the footer, which is the last item.
                if (position == list_product.size()) {
                    return 1;
                } else {
                    return 0;
                }
            }

            class ViewHolder extends RecyclerView.ViewHolder {

                ImageView iv;
                TextView tx, tv_marketPrice, tv_consumer_market_price, tv_saleNum, tv_praiseRate, tv_is_self, tv_reward, tv_coupon, ic_addcart;
                CheckBox cb_select;
                FontIconView fiv_isdispaly;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);

                    iv = (ImageView) itemView.findViewById(R.id.iv);
                    tx = (TextView) itemView.findViewById(R.id.tv_name);
                    tv_marketPrice = (TextView) itemView.findViewById(R.id.tv_marketPrice);
                    tv_consumer_market_price = (TextView) itemView.findViewById(R.id.tv_consumer_market_price);
                    tv_saleNum = (TextView) itemView.findViewById(R.id.tv_saleNum);
                    tv_praiseRate = (TextView) itemView.findViewById(R.id.tv_praiseRate);
                    tv_is_self = (TextView) itemView.findViewById(R.id.tv_is_self);
                    tv_reward = (TextView) itemView.findViewById(R.id.tv_reward);
                    tv_coupon = (TextView) itemView.findViewById(R.id.tv_coupon);
                    ic_addcart = (TextView) itemView.findViewById(R.id.ic_addcart);
                    cb_select = (CheckBox) itemView.findViewById(R.id.cb_select);
                    fiv_isdispaly = (FontIconView) itemView.findViewById(R.id.fiv_isdispaly);
                }
            }

            @Override
            public void onAttachedToRecyclerView(RecyclerView recyclerView) {

                super.onAttachedToRecyclerView(recyclerView);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;

                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {

                            // With span count 1, both branches return 1. The footer would only
                            // take a wider span if the span count were raised.
                            return position == list_product.size() ? gridLayoutManager.getSpanCount() : 1;
                        }
                    });
                }
            }
        });

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change resets the footer to its text. A load then starts only
                // when nothing is loading, more pages remain, and the list cannot scroll further
                // down.
                loadCommit();
                /*判断是否已经显示到最底部*/
                if (!is_all && !loading) {
                    if (!recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            }
        });

        rv.addOnItemTouchListener(new OnRecyclerItemClickListener(rv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {

                // Taps on the footer row are ignored.
                if (position == list_product.size()) {
                    return;
                }

                if (is_G_Edit) {

                    // Flips this row's flag and rebinds every row with change animations off, so
                    // the checkboxes update without a fade.
                    cb_list.set(position, !cb_list.get(position));
                    ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
                    rv.getAdapter().notifyItemRangeChanged(0, rv.getAdapter().getItemCount());

                    // The select-all box is unchecked at the first false flag, and checked only if
                    // the loop reaches the last index with every flag true. For example, [true,
                    // false, true] stops at index 1 and unchecks the box, while [true, true]
                    // checks it at index 1. An empty list leaves the box unchanged.
                    for (int i = 0; i < cb_list.size(); i++) {
                        if (!cb_list.get(i)) {
                            cb_select.setChecked(false);
                            break;
                        } else {
                            if (i == cb_list.size() - 1) {
                                cb_select.setChecked(true);
                            }
                        }

                    }
                    return;
                } else {
                    if (is_touch) {
                        is_touch = false;
                        return;
                    }
                    // Opens the product detail by goods id outside edit mode, unless the cart icon
                    // was just pressed.
                    UIHelper.showProductDetail(getContext(), list_product.get(position).getGoodsId());
                }

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {

            }
        });
    }

    /**
     * Shows the footer text and hides the loading row. It returns early if the footer has never
     * been bound.
     */
    private void loadCommit() {

        if (footerHolder == null) {
            return;
        }
        footerHolder.tv_load.setVisibility(View.VISIBLE);
        footerHolder.ll_load.setVisibility(View.GONE);
    }

    /**
     * Switches the footer to the loading row and marks a fetch as in progress before requesting
     * the next page.
     */
    private void loadMore() {

        footerHolder.tv_load.setVisibility(View.GONE);
        footerHolder.ll_load.setVisibility(View.VISIBLE);
        loading = true;
        page += 1;
        getdata();
    }

    private FooterHolder footerHolder;

    class FooterHolder extends RecyclerView.ViewHolder {

        TextView tv_load;
        LinearLayout ll_load;

        public FooterHolder(View view) {

            super(view);
            tv_load = (TextView) view.findViewById(R.id.tv_load);
            ll_load = (LinearLayout) view.findViewById(R.id.ll_load);
        }
    }

    private void getdata() {

        // The token read from MyShare is sent with each request.
        String token = MyShare.get(getContext()).getString("token");
        ApiClient.getFavorGoodsList(getContext(), token, page + "", new Network.OnNetNorkResultListener<FavorGoodsBean>() {
            @Override
            public void onNetworkResult(String s, FavorGoodsBean bean, ResponseInfo<String> responseInfo) throws JSONException {

                // An empty page marks the end. Nothing is appended, and the notifications below
                // still run with zero inserted rows.
                if (bean.getData().getData2().size() == 0) {
                    is_all = true;
                }
                // oldCount includes the footer. Example: 10 products give oldCount 11, and 10 more
                // give 21 items. Rows 0 to 10 are rebound, so the old footer slot now shows a
                // product, and 10 rows are inserted from position 11.
                int oldCount = rv.getAdapter().getItemCount();
                for (FavorGoodsBean.Data.Data2 i : bean.getData().getData2()) {
                    list_product.add(i);
                    cb_list.add(false);
                }
                loading = false;
                ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
                rv.getAdapter().notifyItemRangeChanged(0, oldCount);
                rv.getAdapter().notifyItemRangeInserted(oldCount, rv.getAdapter().getItemCount() - oldCount);
                // Ends the load by switching the footer back from the spinner to its text.
                loadCommit();
            }
        });
    }

    @Override
    protected void initData(View view) {

        getdata();
    }

    private void addToCart(String id) {

        String token = MyShare.get(getContext()).getString("token");
        // Adds quantity "1" of the goods id. The parsed Bean is not read; the raw response JSON is
        // parsed instead.
        ApiClient.addToCart(getContext(), token, id, id, "1", new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String s, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Status -999 opens the login screen, and -1 or 1 shows the server message.
                    // Any other status does nothing, and a parse error is only printed.
                    if (jsonObject.getInt("status") == -999) {

                        UIHelper.showLogin(getContext());
                    } else if (jsonObject.getInt("status") == -1) {

                        MyToast.show(getContext(), jsonObject.getString("msg"));
                    } else if (jsonObject.getInt("status") == 1) {

                        MyToast.show(getContext(), jsonObject.getString("msg"));

                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Select-all sets every flag to the box's new checked state and rebinds all rows to show it.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            Boolean cb_select_is_check = cb_select.isChecked();
            for (int i = 0; i < cb_list.size(); i++) {
                cb_list.set(i, cb_select_is_check);
            }
            ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
            rv.getAdapter().notifyItemRangeChanged(0, rv.getAdapter().getItemCount());
        }
    };

    /**
     * Rebinds every row so the checkboxes appear or hide, and shows the bottom bar only in edit
     * mode. It needs initView to have run first, because it uses rv and ll_all.
     */
    public void setEdit(boolean isEdit) {

        is_G_Edit = isEdit;
        ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
        rv.getAdapter().notifyItemRangeChanged(0, rv.getAdapter().getItemCount());
        if (is_G_Edit) {
            ll_all.setVisibility(View.VISIBLE);
        } else {
            ll_all.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.tv_cancel) {
            /*删除收藏*/
            String token = MyShare.get(getContext()).getString("token");
            // Builds the checked favorite ids as a comma-separated string with a trailing comma.
            // For example, ids 5 and 9 give "5,9,". If no row is checked, an empty string is sent.
            String load_finishid = "";
            for (int i = 0; i < list_product.size(); i++) {
                if (cb_list.get(i)) {
                    load_finishid += list_product.get(i).getFavoriteId() + "" + ",";
                }
            }

            ApiClient.cancelFavorites(getContext(), token, "0", load_finishid, new Network.OnNetNorkResultListener<Bean>() {
                @Override
                public void onNetworkResult(String s, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {

                    // Walks backwards so removing an index does not shift entries that have not
                    // been checked yet. Local rows are removed only when the response status is 1.
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Status -999 opens the login screen and keeps every row.
                    if (jsonObject.getInt("status") == -999) {
                        UIHelper.showLogin(getContext());
                        return;
                    }
                    if (jsonObject.getInt("status") != 1) {
                        MyToast.show(getContext(), jsonObject.optString("msg"));
                        return;
                    }
                    for (int i = list_product.size() - 1; i >= 0; i--) {
                        if (cb_list.get(i)) {
                            cb_list.remove(i);
                            list_product.remove(i);
                            rv.getAdapter().notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected int setContentView() {
        return
                R.layout.favorgoods;
    }

}
