/*
 * Shows a list of IES file entries, each with two images and a title, loaded from the server using
 * the user's token. Tapping a row whose jump_url is set opens the native product page for the
 * goods id held in that value. The share button opens a link-share dialog for a fixed page address
 * and title.
 */
package bc.juhao2020.com.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.NewsListBean;
import bc.juhao2020.com.dialog.LinkShareDialog;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;

import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 继承自BaseActivity
 * IES文件列表界面
 */
public class IESActivity extends BaseActivity {
    ListView lv;
    List<NewsListBean.Data.Data2> data2List = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.ies);
        setStatusBarTextColor(this, STATUSBAR_TEXT_COLOR.WHITE);
        // The dialog is created on the first tap and reused afterwards, and it always shares the
        // same fixed address and title.
        ic_share = (TextView) findViewById(R.id.ic_share);
        ic_share.setOnClickListener(v -> {
            //show dialog
            if (linkShareDialog == null)
                linkShareDialog = new LinkShareDialog(this, "https://www.shop.example/2xian/ies.html", "示例品牌IES文件", "");
            linkShareDialog.show();
        });
        lv = (ListView) findViewById(R.id.lv);
        // getItem and getItemId return placeholders, so rows and the click handler index data2List
        // directly by position; the response callback replaces that list.
        lv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return data2List.size();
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
            public View getView(int position, View v, ViewGroup parent) {
                View view = View.inflate(IESActivity.this, R.layout.item_ies, null);
                //初始化相应的控件
                ImageView iv = (ImageView) view.findViewById(R.id.iv);
                ImageView ivCode = (ImageView) view.findViewById(R.id.iv_code);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
                //图片加载
                ImageLoaderUtil.displayImage(data2List.get(position).getCoverImg2(), iv);
                ImageLoaderUtil.displayImage(data2List.get(position).getCoverImg(), ivCode);
                //设置控件数据
                tvTitle.setText(data2List.get(position).getArticleTitle());
                return view;
            }
        });
        lv.setOnItemClickListener((parent, view, position, id) -> {
            // An empty or null jump_url leaves the row inert. Otherwise the goodsId= prefix is
            // stripped and the rest must be an integer: goodsId=57 opens product 57, while any
            // other text left in the value makes parseInt throw.
            if (!TextUtils.isEmpty(data2List.get(position).getJump_url())) {
                UIHelper.showProductDetail(
                        IESActivity.this,
                        Integer.parseInt(
                                data2List.get(position).getJump_url()
                                        .replace("goodsId=", "")
                        )
                );
            }
        });
    }

    @Override
    protected void initData() {
        ApiClient.getIES(this, getToken(), new Network.OnNetNorkResultListener<NewsListBean>() {
            @Override
            public void onNetworkResult(String message, NewsListBean bean, ResponseInfo result) throws JSONException {
                // Only a status of 1 replaces the list, and any other status leaves the current
                // rows as they are.
                if (bean.getStatus() == 1) {
                    data2List = bean.getData().getData();
                    ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Share button and its lazily built dialog, both set up in initView.
     */
    private TextView ic_share;
    LinkShareDialog linkShareDialog;
}
