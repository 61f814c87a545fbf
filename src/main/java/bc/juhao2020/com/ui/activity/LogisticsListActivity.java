/*
 * Lists the user's logistics addresses and, when opened in select mode, returns the tapped one as
 * JSON. onResume clears the list and reloads it from ApiClient.getLogisticsList whenever a token
 * exists, so entries added or edited in LogisticsAddActivity appear on return. Each load appends a
 * fixed last item meaning the seller picks the carrier, and the adapter draws that last row
 * differently from real entries. Every other row has an edit action that opens
 * LogisticsAddActivity with the entry's id, name, tel and address.
 */
package bc.juhao2020.com.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import bc.juhao2020.com.R;
import bc.juhao2020.com.adapter.BaseAdapterHelper;
import bc.juhao2020.com.adapter.QuickAdapter;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.LogisticsBean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.Network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流列表
 */
public class LogisticsListActivity extends BaseActivity {

    private String token;
    /**
     * Backing list for the adapter; it is replaced rather than changed in place on each reload,
     * and after a load its last element is the seller-choice placeholder.
     */
    private List<LogisticsBean> addressLists = new ArrayList<>();
    private QuickAdapter<LogisticsBean> addressListQuickAdapter;
    private ListView lv_address;
    private int currentAddressId;
    /**
     * True when the caller wants an entry picked; only then are row taps handled.
     */
    private boolean isSelect;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_logistics_list);
        View tv_add_address = findViewById(R.id.tv_add_address);
        tv_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LogisticsListActivity.this, LogisticsAddActivity.class));
            }
        });


        lv_address = findViewById(R.id.lv_address);
        addressListQuickAdapter = new QuickAdapter<LogisticsBean>(this, R.layout.item_address_list) {
            @Override
            protected void convert(BaseAdapterHelper helper, final LogisticsBean item) {
                if (helper.getPosition() == addressLists.size() - 1) {
                    helper.setVisible(R.id.ll_user_choose, false);
                    helper.setVisible(R.id.tv_choose_by_shop, true);
                } else {
                    helper.setVisible(R.id.ll_user_choose, true);
                    helper.setVisible(R.id.tv_choose_by_shop, false);
                    if (helper.getPosition() == 0) {
                        helper.setVisible(R.id.iv_tick, true);
                    } else {
                        helper.setVisible(R.id.iv_tick, false);
                    }
                    helper.setText(R.id.tv_name, item.getName());
                    helper.setText(R.id.tv_phone, item.getTel() + "");
                    helper.setVisible(R.id.tv_default, false);
                    helper.setText(R.id.tv_address, item.getAddress());
                    helper.setOnClickListener(R.id.rl_edit, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(LogisticsListActivity.this, LogisticsAddActivity.class);
                            // LogisticsAddActivity reads Constance.id with getIntExtra, so the id
                            // has to travel as an int extra.
                            intent.putExtra(Constance.id,item.getId());
                            intent.putExtra(Constance.name,item.getName());
                            intent.putExtra(Constance.tel,item.getTel());
                            intent.putExtra(Constance.address,item.getAddress());
                            startActivity(intent);
                        }
                    });
                }
            }
        };
        lv_address.setAdapter(addressListQuickAdapter);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // currentAddressId falls back to 0 and isSelect to false when the caller passes no
            // extras.
            currentAddressId = getIntent().getIntExtra(Constance.addressId, 0);
            isSelect = getIntent().getBooleanExtra(Constance.selectAddress, false);
        }
        token = MyShare.get(LogisticsListActivity.this).getString("token");
        if (isSelect) {
            // The tapped row, including the placeholder with id 0, is turned into JSON with Gson
            // and returned under Constance.selectAddress with result 200.
            lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    intent.putExtra(Constance.selectAddress, new Gson().toJson(addressLists.get(position), LogisticsBean.class));
                    setResult(200, intent);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a token nothing is requested and the list keeps what it already shows.
        if(TextUtils.isEmpty(token)){
            return;
        }
        // The list is emptied before the request, so stale rows disappear while fresh data loads.
        addressLists = new ArrayList<>();
        addressListQuickAdapter.replaceAll(addressLists);
        getLogisticsList();
    }

    private void getLogisticsList() {
        ApiClient.getLogisticsList(this, token, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String tag, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {

                try {
                    // The entries are parsed from the raw response text under data.list rather
                    // than taken from bean. A malformed body or a missing data object throws
                    // inside the try and is only logged, which leaves the list as onResume cleared
                    // it.
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    final JSONArray list = jsonObject.optJSONObject(Constance.data).optJSONArray(Constance.list);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Gson builds the list, the placeholder with id 0 and the
                            // seller-choice text is appended last, and the adapter receives the
                            // finished list through a second runOnUiThread.
                            addressLists = new Gson().fromJson(list.toString(), new TypeToken<List<LogisticsBean>>(){}.getType());
                            LogisticsBean logisticsBean = new LogisticsBean();
                            logisticsBean.setId(0);
                            logisticsBean.setAddress("由卖家选择配送物流");
                            addressLists.add(logisticsBean);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    addressListQuickAdapter.replaceAll(addressLists);
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
