/*
 * Shows the amount just paid and a two-column grid of recommended goods, with buttons back to the
 * home and order screens. initData takes the amount from the intent, then getProList fetches
 * recommendations and swaps them into list_product, which the anonymous adapter reads for counts,
 * view types and binding. The adapter adds one footer row after the goods at position
 * list_product.size(), and getItemViewType, the span lookup and the click listener all rely on
 * that index. Tapping a goods cell opens its detail page.
 */
package bc.juhao2020.com.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.LikeGoodsBean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.listener.OnRecyclerItemClickListener;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaySuccessActiviy extends BaseActivity {
    /**
     * Backing list for the adapter; it is replaced wholesale, not appended to, when
     * recommendations arrive.
     */
    private List<LikeGoodsBean> list_product = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private RecyclerView rv_product;
    private TextView tv_price;
    private int condition;
    private Boolean loading = false;
    /**
     * Set each time a footer view holder is created; onBindViewHolder writes to this reference
     * rather than to the holder it is given.
     */
    private FooterHolder footerHolder;
    private int count;
    int page = 1;
    /**
     * When true, the footer shows the load_all string during binding.
     */
    private Boolean is_all = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pay_success);
        setStatusBarTextColor(this, STATUSBAR_TEXT_COLOR.WHITE);
        tv_price = findViewById(R.id.tv_price);
        rv_product = findViewById(R.id.rv_product);
        TextView tv_back_to_home = findViewById(R.id.tv_back_to_home);
        TextView tv_go_order_home = findViewById(R.id.tv_go_order_home);

        // Both navigation buttons finish this screen after starting the next one, so Back will not
        // return here.
        tv_back_to_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PaySuccessActiviy.this, MainActivity.class));
                finish();
            }
        });

        tv_go_order_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PaySuccessActiviy.this, OrderHomeActivity.class));
                finish();
            }
        });

        rv_product.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rv_product.setLayoutManager(gridLayoutManager);

        // Two view types: 0 for a goods cell and 1 for the footer placed after the last item.
        adapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Type 1 creates the footer and also stores it in footerHolder.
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

                    // The old bitmap is cleared before loading so a recycled cell does not briefly
                    // show the previous goods' image.
                    viewHolder.iv.setImageBitmap(null);
                    ImageLoaderUtil.displayImage(list_product.get(position).getGoodsImg(), viewHolder.iv);
                    viewHolder.tx.setText(list_product.get(position).getGoodsName());
                    viewHolder.tv_marketPrice.setText(list_product.get(position).getMarketPrice() + "");
                    viewHolder.tv_saleNum.setText(list_product.get(position).getSaleNum() + "人付款");
                    // tv_is_self is visible only when getIsSelf() returns 1; any other value hides
                    // it.
                    viewHolder.tv_is_self.setVisibility(list_product.get(position).getIsSelf() == 1 ? View.VISIBLE : View.GONE);
                    // Height is reset to wrap content on each bind, so a reused cell does not keep
                    // an earlier fixed height.
                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                } else if (holder instanceof SearchActivity.FooterHolder) {
                    holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    if (is_all == true)
                        footerHolder.tv_load.setText(getString(R.string.load_all));
                }
            }

            // Counts goods plus one footer, e.g. 6 goods give 7 rows with the footer at position
            // 6; with an empty list only the footer is shown.
            @Override
            public int getItemCount() {
                // 商品数加一个底部项
                count = list_product == null ? 0 : list_product.size() + 1;
                return count;
            }

            @Override
            public int getItemViewType(int position) {
                // The footer sits at list_product.size(), the one index past the last goods item.
                if (position == list_product.size()) {
                    return 1;
                } else {
                    return 0;
                }
            }

            // The span lookup is installed when the adapter attaches, so the footer spans both
            // columns while each goods cell takes one. Example: with 5 goods, positions 0 to 4
            // fill two and a half rows and position 5 starts a full-width row.
            @Override
            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof GridLayoutManager) {
                    final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // 底部项占满整行
                            return position == list_product.size() ? gridLayoutManager.getSpanCount() : 1;
                        }
                    });
                }
            }

            // Caches the views of one goods cell, looked up once when the holder is created.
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
        rv_product.setAdapter(adapter);
        // A click at the footer index is ignored; any other position opens the detail page for
        // that goods id. Long presses do nothing.
        rv_product.addOnItemTouchListener(new OnRecyclerItemClickListener(rv_product) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int i) {
                if (i == list_product.size()) return;
                UIHelper.showProductDetail(PaySuccessActiviy.this, list_product.get(i).getGoodsId());
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {

            }
        });
    }

    /**
     * Requests recommendations with an empty string argument. A response without data or with an
     * empty row array returns early and leaves the list as it is; otherwise Gson parses row into
     * LikeGoodsBean objects that replace list_product.
     */
    private void getProList() {
        ApiClient.getCatRecom(PaySuccessActiviy.this, "", new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String netTag, Bean originData, ResponseInfo<String> response) throws JSONException {
                JSONObject jsonObject = new JSONObject(response.result);
                JSONObject data = jsonObject.optJSONObject(Constance.data);
                if (data == null)
                    return;
                JSONArray row = data.optJSONArray(Constance.row);
                if (row == null || row.length() <= 0)
                    return;


                // Assigning a new list is enough, because the adapter reads the field on every
                // call rather than keeping its own copy.
                list_product = (new Gson()).fromJson(row.toString(), new TypeToken<List<LikeGoodsBean>>() {
                }.getType());

                ((SimpleItemAnimator) rv_product.getItemAnimator())
                        .setSupportsChangeAnimations(false);

                // The item animator is cast to SimpleItemAnimator so change animations are off
                // before the whole list is refreshed.
                rv_product.getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {
        // The amount is shown only when the totalMoney extra is present; getProList runs either
        // way.
        if (getIntent() != null) {
            if (getIntent().hasExtra(Constance.totalMoney)) {
                String money = getIntent().getStringExtra(Constance.totalMoney);
                tv_price.setText(money + "");
                condition = getIntent().getIntExtra(Constance.condition, 555);
            }
        }

        getProList();
    }

    /**
     * Footer view holder created by the adapter for view type 1; tv_load receives the load_all
     * text when is_all is true.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        TextView tv_load;
        LinearLayout ll_load;

        public FooterHolder(View itemView) {
            super(itemView);
            this.tv_load = itemView.findViewById(R.id.tv_load);
            this.ll_load = itemView.findViewById(R.id.ll_load);
        }
    }
}
