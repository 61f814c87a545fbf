/*
 * Shows poster images in a paged grid filtered by category, and opens a share dialog for the image
 * that is tapped. initData loads the categories and puts an "all" entry with id 0 in front of
 * them, then builds the tabs and asks for page 1. Choosing a tab sets page back to 1 and reloads.
 * The grid has four columns, with one footer item spanning the full width after the images.
 * Reaching the bottom while not loading and not exhausted asks for the next page and appends it.
 * Sharing fetches the shop details once and keeps them in info, so later taps only change the
 * background url.
 */
package bc.juhao2020.com.ui.activity;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.ConfInfoBean;
import bc.juhao2020.com.bean.PlayBillBean;
import bc.juhao2020.com.bean.PlayBillCatBean;
import bc.juhao2020.com.dialog.MyShareDialog;
import bc.juhao2020.com.listener.OnRecyclerItemClickListener;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.ImageUtil;
import bc.juhao2020.com.utils.LoadingProgress;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.ShareUtil;

import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class PlayBillActivity extends BaseActivity {

    private RecyclerView rv;
    private MyShareDialog myShareDialog;
    /**
     * Set whenever the adapter creates a footer view; it stays null until the footer has been
     * built.
     */
    private FooterHolder footerHolder;
    private TabLayout tl;
    /**
     * Shop details passed to the share dialog. It is null until the first getConfinfo success, and
     * after that only "bgurl" changes.
     */
    Map<String, String> info;
    /**
     * "0" matches the "all" entry that initData puts at index 0 of cat.
     */
    private String categoryId = "0";
    private List<PlayBillCatBean.Data> cat = new ArrayList<>();
    private List<PlayBillBean.Data.Data2> list = new ArrayList<>();
    /**
     * Page numbers start at 1. Page 1 replaces the list, and any higher page is appended to it.
     */
    private int page = 1;
    /**
     * loading blocks a second load-more request until a response arrives. is_all stops paging
     * after an empty or missing page.
     */
    private Boolean loading = false, is_all = false;
    /**
     * Item count the adapter last reported: the images plus the footer.
     */
    private int count;

    @Override
    protected void initView() {
        setContentView(R.layout.playbill);
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));
        rv.setAdapter(new RecyclerView.Adapter() {
            @Override
            public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof GridLayoutManager) {
                    final GridLayoutManager gridManager = ((GridLayoutManager) manager);
                    gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // The footer position (list.size()) spans all four columns and each
                            // image spans one. For example, 9 images give rows of 4, 4 and 1, then
                            // a full-width footer row.
                            return position == list.size() ? gridManager.getSpanCount() : 1;
                        }
                    });
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                if (viewType == 0) {
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playbill, parent, false);
                    return new ViewHolder(itemView);
                } else {
                    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_footer, parent, false);
                    // The holder is kept so loadCommit, loadMore and binding can switch the footer
                    // between text and progress.
                    footerHolder = new FooterHolder(itemView);
                    return footerHolder;
                }
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ViewHolder) {
                    // Only the footer has type 1, so an image holder's position is always below
                    // list.size().
                    ImageLoaderUtil.displayImage(list.get(position).getAdFile(), ((ViewHolder) holder).iv);
                    //宽度为rv宽度的1/4，高度自适应
                    ViewGroup.LayoutParams linearParams = holder.itemView.getLayoutParams();
                    linearParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else if (holder instanceof FooterHolder) {
                    ViewGroup.LayoutParams linearParams = holder.itemView.getLayoutParams();
                    // -2 is the value of WRAP_CONTENT.
                    linearParams.height = -2;
                    // Once paging is exhausted, the footer text changes to the load-all string.
                    if (is_all) {
                        footerHolder.tv_load.setText(getString(R.string.load_all));
                    }
                }
            }

            @Override
            public int getItemCount() {
                // list is set when the field is declared and is never reassigned, so this gives
                // images plus one. The footer is therefore there even with zero images.
                count = list == null ? 0 : list.size() + 1;
                return count;
            }

            @Override
            public int getItemViewType(int position) {
                // Type 1 is the footer, at the last position, and type 0 is an image.
                // onCreateViewHolder picks the layout by this type.
                return position == list.size() ? 1 : 0;
            }

            class ViewHolder extends RecyclerView.ViewHolder {
                ImageView iv;
                TextView tv;

                public ViewHolder(@NonNull View itemView) {
                    super(itemView);
                    iv = (ImageView) itemView.findViewById(R.id.iv);
                    tv = (TextView) itemView.findViewById(R.id.tv);
                }

            }

        });
        rv.addOnItemTouchListener(new OnRecyclerItemClickListener(rv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // A tap on the footer is ignored; any other position shares that image as the
                // background.
                if (position == list.size())
                    return;
                share(list.get(position).getAdFile());
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {

            }
        });
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each scroll-state change puts the footer back into text mode before it may
                // switch to progress mode below.
                loadCommit();
                // canScrollVertically(1) is false at the bottom edge. The two flags keep requests
                // from overlapping and stop paging after the last page.
                if (!is_all && !loading && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    /**
     * Needs cat to be filled already. Tab positions line up one-to-one with cat indices, with
     * index 0 being the "all" entry.
     */
    private void initTablayout() {
        tl = (TabLayout) findViewById(R.id.tl);
        for (PlayBillCatBean.Data data : cat) {
            tl.addTab(tl.newTab().setText(data.getPositionName()));
        }
        tl.setTabTextColors(ContextCompat.getColor(this, R.color.text_black1), ContextCompat.getColor(this, R.color.orange));
        tl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Setting page back to 1 makes getdata clear the list instead of appending to it.
                categoryId = cat.get(tab.getPosition()).getPositionId() + "";
                page = 1;
                getdata();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The listener is attached after the tabs are added, so the first tab's data is requested
        // here directly.
        getdata();
    }

    /**
     * Shows the footer's text and hides its progress view; it does nothing before a footer exists.
     */
    private void loadCommit() {
        if (footerHolder == null)
            return;

        footerHolder.tv_load.setVisibility(View.VISIBLE);
        footerHolder.ll_load.setVisibility(View.GONE);

    }

    /**
     * Shows progress in the footer and sets loading so that further scroll events do not ask
     * again. Then it moves page forward and requests that page for the current categoryId.
     */
    private void loadMore() {
        footerHolder.tv_load.setVisibility(View.GONE);
        footerHolder.ll_load.setVisibility(View.VISIBLE);
        loading = true;
        page++;
        getdata();
    }

    @Override
    protected void initData() {
        ApiClient.getPalybillCat(this, MyShare.get(this).getString("token"), new Network.OnNetNorkResultListener<PlayBillCatBean>() {
            @Override
            public void onNetworkResult(String s, PlayBillCatBean playBillCatBean, ResponseInfo<String> stringResponseInfo) throws JSONException {
                // If the status is not 1, the message is shown and no tabs or grid data are built.
                if (playBillCatBean.getStatus() != 1) {
                    MyToast.show(PlayBillActivity.this, playBillCatBean.getMsg());
                    return;
                }
                //加“全部”
                PlayBillCatBean.Data data = new PlayBillCatBean.Data();
                data.setPositionId(0);
                data.setPositionName("全部");
                cat.add(data);
                for (PlayBillCatBean.Data tmp : playBillCatBean.getData())
                    cat.add(tmp);
                initTablayout();
            }
        });
    }

    private void getdata() {
        ApiClient.getPalybill(this, MyShare.get(this).getString("token"), categoryId, page, new Network.OnNetNorkResultListener<PlayBillBean>() {
            @Override
            public void onNetworkResult(String s, PlayBillBean playBillBean, ResponseInfo<String> stringResponseInfo) throws JSONException {
                // For page 1 the old images are cleared; start records where any new items will be
                // appended.
                if (page == 1)
                    list.clear();
                int start = list.size();
                // Both a missing data object and an empty page mark paging as exhausted.
                if (playBillBean.getData() == null) {
                    is_all = true;
                } else if (playBillBean.getData().getData().size() == 0) {
                    is_all = true;
                } else {
                    for (PlayBillBean.Data.Data2 data : playBillBean.getData().getData())
                        list.add(data);
                }
                loading = false;
                // On page 1, is_all is reset even if the page came back empty, so a newly chosen
                // category can page again; the whole grid is then refreshed.
                if (page == 1) {
                    is_all = false;
                    rv.getAdapter().notifyDataSetChanged();
                } else {
                    ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
                    // For example, with 20 images and a second page of 20, items 20 to 39 are
                    // reported as inserted. All 41 items, footer included, are then rebound so the
                    // footer can show the load-all text.
                    rv.getAdapter().notifyItemRangeInserted(start, list.size() - start);
                    rv.getAdapter().notifyItemRangeChanged(0, rv.getAdapter().getItemCount());
                }
                // The footer goes back to text mode once the response has been handled.
                loadCommit();
            }
        });
    }

    /**
     * Needs bgurl, the image url of the tapped poster, which becomes the dialog background.
     */
    private void share(final String bgurl) {
        // Cached path: the dialog is built once, and each later tap only swaps bgurl before
        // showing it again.
        if (info != null) {
            if (myShareDialog == null)
                myShareDialog = new MyShareDialog(PlayBillActivity.this, MyShareDialog.ShareStyle.WithSave, info, onShareClickListener);
            info.put("bgurl", bgurl);
            myShareDialog.refreshInfoAndShow(info);
            return;
        }

        LoadingProgress.show(this);
        ApiClient.getConfinfo(this, MyShare.get(this).getString("token"), new Network.OnNetNorkResultListener<ConfInfoBean>() {
            @Override
            public void onNetworkResult(String str, ConfInfoBean confInfoBean, ResponseInfo<String> stringResponseInfo) throws JSONException {
                // On failure info stays null, so the next tap fetches the shop details again.
                if (confInfoBean.getStatus() != 1) {
                    LoadingProgress.cancel();
                    MyToast.show(PlayBillActivity.this, confInfoBean.getMsg());
                    return;
                }
                // These keys (name, phone, address, code and bgurl) are what the dialog receives.
                info = new HashMap<>();
                info.put("name", confInfoBean.getData().getAgentShop().getName());
                info.put("phone", confInfoBean.getData().getAgentShop().getPhone());
                info.put("address", confInfoBean.getData().getAgentShop().getShop_address());
                info.put("code", confInfoBean.getData().getAgentShop().getShop_wxcode());
                info.put("bgurl", bgurl);
                myShareDialog = new MyShareDialog(PlayBillActivity.this, MyShareDialog.ShareStyle.WithSave, info, onShareClickListener);
                myShareDialog.show();
                LoadingProgress.cancel();
            }
        });
    }

    /**
     * The dialog passes an action index and a bitmap. Indices 0 and 1 hand the bitmap to two
     * ShareUtil image shares. Index 2 caches it to a file and shares that path along with the app
     * name. Index 3 saves it through ImageUtil. A null bitmap does nothing.
     */
    private MyShareDialog.onShareClickListener onShareClickListener = new MyShareDialog.onShareClickListener() {
        @Override
        public void onClick(int i, Bitmap bitmap) {
            switch (i) {
                case 0: {
                    if (bitmap != null)
                        ShareUtil.shareWxPic(PlayBillActivity.this, "", bitmap);
                    break;
                }
                case 1: {
                    if (bitmap != null)
                        ShareUtil.sharePyqPic(PlayBillActivity.this, "", bitmap);
                    break;
                }
                case 2: {
                    if (bitmap != null) {
                        String path = ImageUtil.saveBitmapCache(bitmap);
                        ShareUtil.shareQQLocalpic(PlayBillActivity.this, path, getResources().getString(R.string.app_name));
                    }
                    break;
                }
                case 3: {
                    if (bitmap != null) {
                        ImageUtil.saveBitmap(PlayBillActivity.this, bitmap);
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here so that its window does not outlive the activity.
        if (myShareDialog != null)
            myShareDialog.cancel();
    }

    /**
     * tv_load (text) and ll_load (progress) are switched so that only one of them is visible at a
     * time.
     */
    class FooterHolder extends RecyclerView.ViewHolder {
        TextView tv_load;
        LinearLayout ll_load;

        public FooterHolder(View itemView) {
            super(itemView);
            tv_load = (TextView) itemView.findViewById(R.id.tv_load);
            ll_load = (LinearLayout) itemView.findViewById(R.id.ll_load);
        }
    }
}
