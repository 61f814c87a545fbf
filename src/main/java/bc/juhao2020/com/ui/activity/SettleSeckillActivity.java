/*
 * Builds the checkout screen for a seckill order. It first checks for a saved token, then loads
 * the address list, the logistics list and the settlement in three separate requests, and each
 * callback fills its own part of the screen. addressId and logisticsId hold the current choices:
 * they start at 0, are set by those callbacks or by the picker screens handled in
 * onActivityResult, and are read when the order is submitted. Remarks typed into the shop rows
 * collect in remarkMap under keys of the form remark_<shopId>. A successful submit opens the
 * payment screen, and returning from it closes this one.
 */
package bc.juhao2020.com.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import bc.juhao2020.com.JuhaoApplication;
import bc.juhao2020.com.R;
import bc.juhao2020.com.adapter.BaseAdapterHelper;
import bc.juhao2020.com.adapter.QuickAdapter;
import bc.juhao2020.com.bean.AddressBean;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.GrouponSettlementBean;
import bc.juhao2020.com.bean.LogisticsBean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;
import bc.juhao2020.com.utils.UIUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算
 */

public class SettleSeckillActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each has/no pair of rows is switched together: the code shows one and hides the other,
     * depending on whether a choice exists.
     */
    private RelativeLayout rl_has_address, rl_no_address;
    private View ll_logistics_by_shop, rl_has_logistics, rl_no_logistics;
    private TextView tv_default, tv_xiaji, tv_region, tv_address, tv_congsin, tv_phone, tv_total_money,
            tv_submit, tv_address_logistics, tv_logistics_name, tv_logistics_phone;
    private ListView lv_settle_goods;
    /**
     * Read once in initData and sent with every request made here.
     */
    private String token;
    /**
     * Reused by onClick for each picker it launches.
     */
    private Intent intent;

    /**
     * 0 means no address is chosen, and submitting is refused while it stays 0.
     */
    private int addressId = 0;
    /**
     * Filled by the remark fields' text watchers; an emptied field removes its key, so only
     * non-empty remarks are sent.
     */
    Map<String, String> remarkMap = new HashMap<>();
    /**
     * Id of the chosen logistics entry, 0 until one is set; it is sent with the order as it
     * stands, with no check for 0.
     */
    private int logisticsId = 0;
    private QuickAdapter<GrouponSettlementBean.Data.Carts> adapter;
    /**
     * Holds the single Carts object from the settlement response, wrapped as a list for the
     * adapter.
     */
    private List<GrouponSettlementBean.Data.Carts> cartShopBeans;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_groupon_settle);

        rl_has_address = findViewById(R.id.rl_has_address);
        rl_has_logistics = findViewById(R.id.rl_has_logistics);
        rl_no_address = findViewById(R.id.rl_no_address);
        rl_no_logistics = findViewById(R.id.rl_no_address_logistics);
        tv_default = findViewById(R.id.tv_default);
        tv_xiaji = findViewById(R.id.tv_xiaji);
        tv_region = findViewById(R.id.tv_region);
        tv_address = findViewById(R.id.tv_address);
        tv_address_logistics = findViewById(R.id.tv_address_logistics);
        tv_congsin = findViewById(R.id.tv_consign);
        tv_logistics_name = findViewById(R.id.tv_name_logistics);
        tv_phone = findViewById(R.id.tv_phone);
        tv_logistics_phone = findViewById(R.id.tv_phone_logistics);
        lv_settle_goods = findViewById(R.id.lv_settle_goods);
        tv_total_money = findViewById(R.id.tv_total_money);
        tv_submit = findViewById(R.id.tv_submit);
        ll_logistics_by_shop = findViewById(R.id.ll_logistics_by_shop);

        rl_has_address.setOnClickListener(this);
        rl_no_address.setOnClickListener(this);
        rl_has_logistics.setOnClickListener(this);
        rl_no_logistics.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        ll_logistics_by_shop.setOnClickListener(this);

        // Each shop row shows its name, its subtotal and a nested goods list, and the inner list's
        // height is set after its data is loaded because it sits inside another ListView.
        adapter = new QuickAdapter<GrouponSettlementBean.Data.Carts>(this,
                R.layout.item_settle_shop_forgroupon) {
            @Override
            protected void convert(BaseAdapterHelper helper, final GrouponSettlementBean.Data.Carts item) {
                helper.setText(R.id.tv_name, item.getShopName());
                EditText et_remark = helper.getView(R.id.et_remark);
                // Typing writes straight into remarkMap under this shop's key; for example, shop
                // 12 with the text "fast" stores remark_12 = fast.
                et_remark.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        if (!TextUtils.isEmpty(charSequence)) {
                            remarkMap.put("remark_" + item.getShopId(), charSequence.toString());
                        } else {
                            remarkMap.remove("remark_" + item.getShopId());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                helper.setText(R.id.tv_shop_total_money, "¥" + item.getGoodsMoney());

                ListView listView = helper.getView(R.id.lv_cart_goods);
                QuickAdapter<GrouponSettlementBean.Data.Carts.Goods> apapter =
                        new QuickAdapter<GrouponSettlementBean.Data.Carts.Goods>(SettleSeckillActivity.this,
                                R.layout.item_settle_goods) {
                            @Override
                            protected void convert(BaseAdapterHelper helper, GrouponSettlementBean.Data.Carts.Goods item) {
                                helper.setText(R.id.tv_name, item.getGoodsName());
                                helper.setText(R.id.tv_price, "¥" + item.getShopPrice());
                                helper.setText(R.id.tv_num, "x" + item.getCartNum());
                                ImageView imageView = helper.getView(R.id.iv_img);
                                ImageLoaderUtil.displayImage(item.getGoodsImg(), imageView);
                            }
                        };
                listView.setAdapter(apapter);
                // Carts holds a single Goods, so it is wrapped into a one-item list for the inner
                // adapter.
                List<GrouponSettlementBean.Data.Carts.Goods> list = new ArrayList<>();
                list.add(item.getGoods());
                apapter.replaceAll(list);
                // Called after replaceAll, so the height is worked out from the rows just loaded.
                UIUtils.initListViewHeight(listView);
            }
        };
        lv_settle_goods.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Without a saved token the login screen opens and none of the three requests run.
        token = MyShare.get(this).getString("token");
        if (TextUtils.isEmpty(token)) {
            UIHelper.showLogin(this);
            return;
        }
        // The three requests are started together. Their callbacks may arrive in any order, and
        // each touches only its own views and field.
        getAddressList();
        getLogistics();
        getSettlement();
    }

    private void getSettlement() {
        // Only status 1 parses the body as a GrouponSettlementBean; any other status leaves the
        // goods list and total as they were.
        ApiClient.seckillSettlement(this, token, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String tag, Bean result, ResponseInfo<String> responseInfo) throws JSONException {
                if (result.getStatus() == 1) {
                    GrouponSettlementBean settlementBean = new Gson().fromJson(responseInfo.result, GrouponSettlementBean.class);

                    tv_total_money.setText("¥" + settlementBean.getData().getGoodsTotalMoney());

                    // A new one-item list is built each time, so replaceAll drops any rows from an
                    // earlier load.
                    cartShopBeans = new ArrayList<>();
                    cartShopBeans.add(settlementBean.getData().getCarts());
                    adapter.replaceAll(cartShopBeans);
                    UIUtils.initListViewHeight(lv_settle_goods);
                }
            }
        });
    }

    /**
     * 获取收货地址列表
     */
    private void getAddressList() {
        ApiClient.getAddressList(this, token, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String tag, Bean result, ResponseInfo<String> responseInfo) throws JSONException {
                AddressBean addressBean = new Gson().fromJson(responseInfo.result, AddressBean.class);
                addressId = AddressBean.kept(addressBean, addressId);
                // A missing or empty list shows the "no address" row; addressId keeps the address
                // picked before only while the list still holds it.
                if (addressBean == null || addressBean.getData() == null || addressBean.getData().getList() == null
                        || addressBean.getData().getList().size() <= 0) {
                    rl_has_address.setVisibility(View.GONE);
                    rl_no_address.setVisibility(View.VISIBLE);
                } else {
                    rl_has_address.setVisibility(View.VISIBLE);
                    rl_no_address.setVisibility(View.GONE);

                    for (AddressBean.AddressList addressList : addressBean.getData().getList()) {
                        // Only the default address is taken; if none is default, the row is shown
                        // but the texts stay unchanged.
                        if (addressList.getIsDefault() == 1) {
                            // A default entry overrides any id kept above, so after a reload the
                            // default address is chosen again.
                            addressId = addressList.getAddressId();
                            tv_region.setText(addressList.getAreaName());
                            tv_address.setText(addressList.getUserAddress());
                            tv_congsin.setText(addressList.getUserName());
                            tv_phone.setText("" + addressList.getUserPhone());
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取物流列表
     */
    private void getLogistics() {
        ApiClient.getLogisticsList(this, token, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String tag, Bean result, ResponseInfo<String> responseInfo) throws JSONException {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // If the response has no data object, optJSONObject returns null and the next
                    // line throws, and the outer catch then shows the no-logistics row.
                    JSONObject jsonObject1 = jsonObject.optJSONObject(Constance.data);
                    JSONArray jsonArray = jsonObject1.optJSONArray(Constance.list);
                    if (jsonArray == null || jsonArray.length() == 0) {
                        rl_has_logistics.setVisibility(View.GONE);
                        rl_no_logistics.setVisibility(View.VISIBLE);
                    } else {
                        rl_has_logistics.setVisibility(View.VISIBLE);
                        rl_no_logistics.setVisibility(View.GONE);
                        // If a field is missing, filling stops at that field: the has-row stays
                        // shown and logisticsId keeps whatever was set before the throw.
                        try {
                            // 默认选中第一个
                            JSONObject object = jsonArray.getJSONObject(0);
                            logisticsId = object.getInt(Constance.id);
                            tv_logistics_name.setText(object.getString(Constance.name));
                            tv_logistics_phone.setText(object.getString(Constance.tel));
                            tv_address_logistics.setText(object.getString(Constance.address));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    rl_has_logistics.setVisibility(View.GONE);
                    rl_no_logistics.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Request code 200 is the address picker and 300 the logistics picker; onActivityResult
        // branches on these codes.
        switch (v.getId()) {
            case R.id.rl_no_address:
                intent = new Intent(this, AddressListActivity.class);
                intent.putExtra(Constance.selectAddress, true);
                startActivityForResult(intent, 200);
                break;
            case R.id.rl_has_address:
                intent = new Intent(this, AddressListActivity.class);
                // Passes the current id along, while the empty row passes none.
                intent.putExtra(Constance.addressId, addressId);
                intent.putExtra(Constance.selectAddress, true);
                startActivityForResult(intent, 200);
                break;
            case R.id.rl_no_address_logistics:
                intent = new Intent(this, LogisticsListActivity.class);
                intent.putExtra(Constance.selectAddress, true);
                startActivityForResult(intent, 300);
                break;
            case R.id.ll_logistics_by_shop:
            case R.id.rl_has_logistics:
                intent = new Intent(this, LogisticsListActivity.class);
                intent.putExtra(Constance.selectAddress, true);
                // The logistics id travels under the addressId extra key.
                intent.putExtra(Constance.addressId, logisticsId);
                startActivityForResult(intent, 300);
                break;
            case R.id.tv_submit:
                // 0 is the starting value, so this catches the case where neither the list load
                // nor the picker set an address.
                if (addressId == 0) {
                    MyToast.show(this, "请选择收货地址");
                    return;
                }
                // Fixed values are sent: no points, coupon or red packet (0), invoice head 个人 with
                // type 1 and an empty note, isSelf 0 and payWay 0. Only the address and the
                // remarks vary.
                submitOrder(addressId, 0, 0, 0, "个人", 1,
                        "", 0, 0, remarkMap);
                break;
        }
    }

    /**
     * 提交订单
     *
     * @param addressId   地址id
     * @param isPointUse  是否使用积分抵扣
     * @param couponId    优惠券id
     * @param hongbaoId   红包id
     * @param invoiceHead 发票信息
     * @param invoiceGet  发票类型
     * @param invoiceNote 备注
     * @param isSelf      是否自提
     * @param payWay      支付方式
     * @param remarkMap   map格式：{ remark_店铺id : 备注}
     */
    private void submitOrder(int addressId, int isPointUse, int couponId, int hongbaoId, String invoiceHead, int invoiceGet,
                             String invoiceNote, int isSelf, int payWay, Map<String, String> remarkMap) {
        // logisticsId is read from the field rather than passed in, so it reflects the latest
        // choice at submit time.
        ApiClient.submitSeckillOrder(this, token, addressId, logisticsId, isPointUse, couponId, hongbaoId, invoiceHead, invoiceGet,
                invoiceNote, isSelf, payWay, remarkMap, new Network.OnNetNorkResultListener<Bean>() {
                    @Override
                    public void onNetworkResult(String tag, Bean result, ResponseInfo<String> responseInfo) throws JSONException {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // The status is read from the raw JSON; on 1, data is the order number
                            // string handed to the payment screen.
                            if (jsonObject.getInt(Constance.status) == 1) {
                                Intent intent = new Intent(SettleSeckillActivity.this, OrderSubmitPayActivity.class);
                                intent.putExtra(Constance.orderNo, jsonObject.getString(Constance.data));
                                intent.putExtra(Constance.is_single_order, true);
                                // Code 400 marks the payment screen for onActivityResult.
                                startActivityForResult(intent, 400);
                            } else {
                                // Otherwise the server's message is shown and the user stays here
                                // to try again.
                                MyToast.show(SettleSeckillActivity.this, jsonObject.getString(Constance.msg));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker answers with result code 200 and the chosen item as JSON under the
        // selectAddress extra.
        if (requestCode == 200) {
            // Any other outcome, such as backing out of the picker, reloads the address list from
            // the server instead.
            if (resultCode == 200 && data != null) {
                AddressBean.AddressList addressList = new Gson().fromJson(
                        data.getStringExtra(Constance.selectAddress), AddressBean.AddressList.class);
                addressId = addressList.getAddressId();
                tv_region.setText(addressList.getAreaName());
                tv_address.setText(addressList.getUserAddress());
                tv_congsin.setText(addressList.getUserName());
                tv_phone.setText("" + addressList.getUserPhone());
                if (addressList.getIsDefault() == 1) {
                    tv_default.setVisibility(View.VISIBLE);
                } else {
                    tv_default.setVisibility(View.GONE);
                }
                tv_xiaji.setVisibility(View.GONE);
                // An address whose user id differs from the logged-in user's shows the tv_xiaji
                // label instead of the default badge.
                if (JuhaoApplication.userInfo.getUserId() != addressList.getUserId()) {
                    tv_default.setVisibility(View.GONE);
                    tv_xiaji.setVisibility(View.VISIBLE);
                }
                rl_no_address.setVisibility(View.GONE);
                rl_has_address.setVisibility(View.VISIBLE);
            } else
                getAddressList();
        } else if (requestCode == 300) {
            // As with addresses, a cancelled pick reloads the logistics list, which resets the
            // choice to its first entry.
            if (resultCode == 200 && data != null) {
                LogisticsBean logisticsBean = new Gson().fromJson(
                        data.getStringExtra(Constance.selectAddress), LogisticsBean.class);
                logisticsId = logisticsBean.getId();
                tv_address_logistics.setText(logisticsBean.getAddress());
                // Id 0 hides the shop logistics block and sets only the address text; any other id
                // also fills the name and phone.
                if (logisticsId == 0) {
                    ll_logistics_by_shop.setVisibility(View.GONE);
                } else {
                    ll_logistics_by_shop.setVisibility(View.VISIBLE);
                    tv_logistics_name.setText(logisticsBean.getName());
                    tv_logistics_phone.setText(logisticsBean.getTel() + "");
                }
                rl_no_logistics.setVisibility(View.GONE);
                rl_has_logistics.setVisibility(View.VISIBLE);
            } else
                getLogistics();
        } else if (requestCode == 400) {
            // Returning from the payment screen with any result code closes checkout.
            finish();
        }
    }
}
