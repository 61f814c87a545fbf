/*
 * Shows the agents fetched from the server in a swipe-menu list, with an empty-state layout when
 * there are none. The list is fetched again in every onResume, so coming back from
 * CustomServiceAddActivity refreshes it. Tapping a row opens that activity with the row's id and
 * bean for editing, and tv_add opens it with no id for adding. A swipe shows one delete item,
 * which calls delKefu with the row's id. The token read in initData is used by both the list and
 * delete requests.
 */
package bc.juhao2020.com.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bc.juhao2020.com.R;
import bc.juhao2020.com.adapter.BaseAdapterHelper;
import bc.juhao2020.com.adapter.QuickAdapter;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.KeFuBean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.ResponseInfo;
import com.yjn.swipelistview.swipelistviewlibrary.widget.SwipeMenu;
import com.yjn.swipelistview.swipelistviewlibrary.widget.SwipeMenuCreator;
import com.yjn.swipelistview.swipelistviewlibrary.widget.SwipeMenuItem;
import com.yjn.swipelistview.swipelistviewlibrary.widget.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomServiceHomeActivity extends BaseActivity {
    private SwipeMenuListView lv_service;
    /**
     * Mirrors the adapter's contents, and row positions index into it for clicks and deletes. Each
     * fetch replaces it.
     */
    private List<KeFuBean> keFuBeans;
    private QuickAdapter<KeFuBean> adapter;
    private LinearLayout ll_null;
    private String imageURL, token;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_custom_service);
        ll_null = (LinearLayout) findViewById(R.id.ll_null);
        lv_service = (SwipeMenuListView) findViewById(R.id.lv_service);
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomServiceHomeActivity.this, CustomServiceAddActivity.class);
                startActivity(intent);
            }
        });
        // The menu has one item per row, so index 0 in onMenuItemClick is delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                //创建侧滑删除
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        CustomServiceHomeActivity.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#fe3c3a")));
                // set item width
                deleteItem.setWidth(UIUtils.dip2PX(80));
                deleteItem.setTitle(getString(R.string.shanchu));
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(20);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
//        设置侧滑菜单
        lv_service.setMenuCreator(creator);
//        设置点击事件,判断点击删除的事件
        lv_service.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The row's id is turned into a String because delKefu takes a String.
                        String id = keFuBeans.get(position).getId() + "";
                        delKefu(id);// 删除
                        break;
                }
                return false;
            }
        });
        adapter = new QuickAdapter<KeFuBean>(this, R.layout.item_kefu) {
            @Override
            protected void convert(BaseAdapterHelper helper, final KeFuBean item) {
                helper.setText(R.id.tv_name, item.getName());
                // Appending "" turns the value into text whatever its type, and a null value shows
                // as the text null.
                helper.setText(R.id.tv_tel, item.getPhone() + "");
                helper.setText(R.id.tv_number, item.getNumber() + "");
                ImageView iv_head = helper.getView(R.id.iv_head);
                // The head image is loaded only when the URL is non-empty. Otherwise the view is
                // left as it is.
                if (!TextUtils.isEmpty(item.getHeadimg())) {
                    ImageLoaderUtil.displayImage(item.getHeadimg(), iv_head);
                }
            }
        };
        lv_service.setAdapter(adapter);
        lv_service.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CustomServiceHomeActivity.this, CustomServiceAddActivity.class);
                // Passing the id puts CustomServiceAddActivity into edit mode, and the bean under
                // Constance.data fills its fields.
                intent.putExtra(Constance.id, keFuBeans.get(position).getId());
                intent.putExtra(Constance.data, keFuBeans.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * 删除客服经理
     */
    private void delKefu(String id) {
        // Sends the delete with the stored token and the row's id as a String.
        ApiClient.delKefu(this, token, id, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String response, Bean bean,
                                        ResponseInfo<String> responseInfo) throws JSONException {
                JSONObject jsonObject = new JSONObject(responseInfo.result);
                // getInt throws if status is missing. On status 1, the list is emptied right away,
                // and onResume is called directly so getAgentList fetches again. The empty list
                // shows until that reply arrives.
                if (jsonObject.getInt(Constance.status) == 1) {
                    keFuBeans = new ArrayList<>();
                    adapter.replaceAll(keFuBeans);
                    onResume();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The token is read once here and reused by getAgentList and delKefu.
        token = MyShare.get(this).getString("token");
        if (TextUtils.isEmpty(token)) {
            return;
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        getAgentList();
    }

    /**
     * 获取客服经理列表
     */
    private void getAgentList() {
        // Runs on every resume, including the direct call after a delete.
        ApiClient.getAgentList(this, token, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String response, Bean bean,
                                        ResponseInfo<String> responseInfo) throws JSONException {
                JSONObject jsonObject = new JSONObject(responseInfo.result);
                // The agents are expected in a data array nested inside a data object. A missing
                // key throws JSONException, and the list is left as it was.
                JSONArray jsonArray = jsonObject
                        .getJSONObject(Constance.data)
                        .getJSONArray(Constance.data);
                Gson gson = new Gson();
                keFuBeans = gson.fromJson(jsonArray.toString(),
                        new TypeToken<List<KeFuBean>>() {

                        }.getType());
                // A null or empty result becomes a fresh empty list, so keFuBeans is never null
                // after a successful parse.
                if (keFuBeans != null && keFuBeans.size() > 0) {
                    adapter.replaceAll(keFuBeans);
                } else {
                    keFuBeans = new ArrayList<>();
                    adapter.replaceAll(keFuBeans);
                }
                // The empty-state layout is visible only when the list has no agents.
                ll_null.setVisibility(keFuBeans.size() == 0 ? View.VISIBLE : View.GONE);

            }
        });
    }

}
