/*
 * Abstract adapter that shows one row per bean, followed by one footer row at position
 * beans.size(). A scroll listener added in the constructor calls loadMore when the list can't
 * scroll further down, no load is pending and loading more is allowed. loadMore then shows the
 * footer's loading area, sets loading and calls the subclass's onLoadMore. The subclass must call
 * loadCommit once its new data arrives, so that a later scroll can load again. Subclasses supply
 * the item holder, the binding and the click handling.
 */
package bc.juhao2020.com.adapter.RecyclerViewAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bc.juhao2020.com.R;

import java.util.List;

public abstract class RecyclerViewAdapter<Holder extends RecyclerView.ViewHolder, Bean> extends RecyclerView.Adapter {
    /**
     * Set when the footer row is created, and reused by loadCommit, loadMore and the load-all text
     * in onBindViewHolder.
     */
    protected FooterHolder footerHolder;
    private Context context;
    private List<Bean> beans;
    private int layout;
    /**
     * True from loadMore until loadCommit, and while true the scroll listener starts no new load.
     */
    private Boolean loading = false;
    /**
     * Once this is false, the scroll listener stops loading more and a bound footer shows the
     * load-all text.
     */
    private Boolean loadMoreAble =true;

    public RecyclerViewAdapter(Context context, RecyclerView recyclerView, List<Bean> beans, int layout) {
        this.beans = beans;
        this.layout = layout;
        this.context = context;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // A scroll-state change resets the footer to idle only when no load is pending. A
                // pending load stays active until loadCommit is called after its data arrives.
                if (!loading)
                    loadCommit();

                // canScrollVertically(1) is false once the list has reached its bottom edge, which
                // is where the footer sits.
                if (loadMoreAble && !loading && !recyclerView.canScrollVertically(1)) {

                    loadMore();
                }
            }
        });
    }

    public void setLoadMoreAble(Boolean loadMoreAble){
        this.loadMoreAble=loadMoreAble;
    }

    /**
     * Shows the footer label, hides the loading area and clears loading. It does nothing while the
     * footer row has not been created yet.
     */
    public void loadCommit() {
        if (footerHolder==null)
            return;
        footerHolder.tv_load.setVisibility(View.VISIBLE);
        footerHolder.ll_load.setVisibility(View.GONE);
        loading = false;
    }

    /**
     * Sets loading before onLoadMore runs, so scroll events that come during the load cannot start
     * a second one.
     */
    protected void loadMore() {

        footerHolder.tv_load.setVisibility(View.GONE);
        footerHolder.ll_load.setVisibility(View.VISIBLE);
        loading = true;

        onLoadMore();
    }

    protected abstract void onLoadMore();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 builds a data row from the subclass's layout. The footer type (1 from
        // getItemViewType) inflates the footer layout and keeps its holder in footerHolder.
        if (viewType==0){
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return getViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_footer, parent, false);
            footerHolder=new FooterHolder(view);
            return footerHolder;
        }
    }

    protected abstract Holder getViewHolder(View view);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder h, int position) {
        // The footer gets no bean binding and no click listeners. With 3 beans, positions 0 to 2
        // are items and position 3 is the footer.
        if (position!=beans.size()) {
            Holder holder = (Holder) h;
            onBindView(holder, position, beans.get(position));

            holder.itemView.setOnClickListener(view -> onItemClick(holder, position, beans.get(position)));
            holder.itemView.setOnLongClickListener(view -> {
                onItemLongClick(holder, position, beans.get(position));
                return true;
            });
        }

        // Only the footer row gets the load-all text, and only after setLoadMoreAble(false).
        if (h instanceof FooterHolder && !loadMoreAble)
            footerHolder.tv_load.setText(context.getString(R.string.load_all));

        h.itemView.getLayoutParams().height=ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected abstract void onBindView(Holder holder, int position, Bean bean);

    protected abstract void onItemClick(Holder holder, int position, Bean bean);

    protected abstract void onItemLongClick(Holder holder, int position, Bean bean);

    @Override
    public int getItemCount() {
        // Adds one row for the footer, so an empty non-null list still shows the footer (count 1),
        // while a null list shows nothing.
        return beans==null?0:beans.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == beans.size())
            return 1;
        else
            return 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
//网格布局下让底部加载项占满整行
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With 4 columns and 10 beans, position 10 returns 4, so it spans the row, and
                    // positions 0 to 9 return 1 each.
                    return position == beans.size() ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }
}
