/*
 * Shows the user's messages as a vertical list fetched page by page, with one footer row after the
 * last message. initView sets up the adapter and a scroll listener. Reaching the bottom while
 * is_all and loading are false calls loadMore, which bumps page and reruns initData. Each response
 * appends to list_msg, updates the flags and notifies the adapter, and loadCommit switches the
 * footer from its progress view back to its text.
 */
package bc.juhao2020.com.ui.activity;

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
import bc.juhao2020.com.bean.MessageListBean;
import bc.juhao2020.com.listener.OnRecyclerItemClickListener;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIUtils;

import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MessageListActivity extends BaseActivity {
    private RecyclerView rv;
    private FooterHolder footerHolder;
    /**
     * Backing list for the message rows; the footer sits at index list_msg.size(), one past the
     * last message.
     */
    private List<MessageListBean.Data.Data2> list_msg = new ArrayList<>();
    /**
     * Page number sent with the next request; it starts at 1 and only loadMore increases it.
     */
    private int page = 1;
    private int count;
    private Boolean is_all = false;//全部数据加载完了
    /**
     * Set while a request is outstanding so further scroll events do not start a second one;
     * cleared when the response arrives.
     */
    private Boolean loading = false;

    @Override
    protected void initView() {

        setContentView(R.layout.messagelist);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false));

        rv.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // View type 1 is the footer, and its holder is also kept in footerHolder so
                // loadCommit and loadMore can switch its views.
                if (viewType == 0) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg, parent, false);
                    return new ViewHolder(view);
                } else {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_footer, parent, false);
                    footerHolder = new FooterHolder(view);
                    return footerHolder;
                }
            }


            @Override
            public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ViewHolder) {
                    ViewHolder viewHolder = (ViewHolder) holder;
                    viewHolder.tv_tital.setText("");
                    viewHolder.tv_msgContent.setText(list_msg.get(position).getMsgContent());
                    ViewGroup.LayoutParams ll = holder.itemView.getLayoutParams();
                    ll.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                if (holder instanceof FooterHolder) {
                    ViewGroup.LayoutParams ll = holder.itemView.getLayoutParams();
                    ll.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // Once is_all is set, the footer text becomes the load_all string; nothing
                    // here sets it back when is_all is cleared.
                    if (is_all) {
                        footerHolder.tv_load.setText(getString(R.string.load_all));
                    }

                }
            }

            @Override
            public int getItemCount() {


                // One extra item is counted for the footer: 10 messages give a count of 11, with
                // the footer at position 10.
                count = list_msg == null ? 0 : (list_msg.size() + 1);
                return count;
            }

            @Override
            public int getItemViewType(int position) {
                if (position == list_msg.size()) {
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
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // The footer spans every column; with the single-column layout set in
                            // initView each row already fills the width, so this only matters if
                            // the span count changes.
                            return (position == list_msg.size()) ? gridLayoutManager.getSpanCount() : 1;
                        }
                    });
                }
            }

            class ViewHolder extends RecyclerView.ViewHolder {
                TextView tv_tital, tv_msgContent;

                ImageView iv_img;


                public ViewHolder(@NonNull View itemView) {
                    super(itemView);

                    tv_tital = itemView.findViewById(R.id.tv_tital);
                    tv_msgContent = itemView.findViewById(R.id.tv_msgContent);
                    iv_img = itemView.findViewById(R.id.iv_img);


                }
            }

        });
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll-state change resets the footer to its text view before deciding
                // whether to load more.
                loadCommit();
                if (!is_all && !loading) {
                    // canScrollVertically(1) returning false means the list cannot move further
                    // down, so the end of the list has been reached.
                    if (!recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            }
        });
        rv.addOnItemTouchListener(new OnRecyclerItemClickListener(rv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {

            }
        });
    }

    private void loadCommit() {
        if (footerHolder == null) {
            return;
        }
        footerHolder.tv_load.setVisibility(View.VISIBLE);
        footerHolder.ll_load.setVisibility(View.GONE);
    }

    /**
     * Shows the footer's progress view, blocks repeat loads through loading, then fetches the next
     * page; footerHolder must already exist.
     */
    private void loadMore() {


        footerHolder.tv_load.setVisibility(View.GONE);
        footerHolder.ll_load.setVisibility(View.VISIBLE);
        loading = true;
        page++;
        initData();
    }

    @Override
    protected void initData() {
        ApiClient.getMessageList(this, MyShare.get(UIUtils.getContext()).getString("token"), page, new Network.OnNetNorkResultListener<MessageListBean>() {
            @Override
            public void onNetworkResult(String string, MessageListBean bean, ResponseInfo<String> responseInfo) throws JSONException {
                // An empty page marks the end of the data, so scrolling starts no more loads.
                if (bean.getData().getData2().size() == 0) {
                    is_all = true;

                }
                // start is the first index of the new rows. Example: with 20 loaded and 10
                // returned, rows 20 to 29 are inserted and the footer, now at 30, is refreshed.
                final int start = list_msg.size();
                for (MessageListBean.Data.Data2 data : bean.getData().getData2()) {
                    list_msg.add(data);

                }
                loading = false;
                // Page 1 rebinds the whole list; later pages insert the new rows and refresh the
                // footer with change animations turned off to avoid flicker.
                if (page == 1) {
                    is_all = false;

                    rv.getAdapter().notifyDataSetChanged();
                } else {
                    ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
                    rv.getAdapter().notifyItemRangeInserted(start, list_msg.size() - start);
                    rv.getAdapter().notifyItemChanged(list_msg.size());
                }
                // Switches the footer from progress back to text once the list has been updated.
                loadCommit();


            }
        });
    }

    /**
     * Holds the footer's text (tv_load) and its progress layout (ll_load); loadCommit and loadMore
     * toggle which one is visible.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        TextView tv_load;
        LinearLayout ll_load;

        public FooterHolder(View itemView) {
            super(itemView);
            tv_load = itemView.findViewById(R.id.tv_load);
            ll_load = itemView.findViewById(R.id.ll_load);
        }
    }

    private void delete(final int position, int msgId) {
        ApiClient.deleteMessage(this, MyShare.get(this).getString("token"), msgId, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String string, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                if (bean.getStatus() == 1) {
                    list_msg.remove(position);
                    ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
                    rv.getAdapter().notifyItemRangeRemoved(position, rv.getAdapter().getItemCount());
                }
            }
        });
    }
}
