/*
 * Runs the checkout screen for a group-buy order. After a login check it sends three separate
 * requests, for the shipping address list, the logistics point list and the settlement data, and
 * each callback fills its own part of the screen. The chosen address and logistics ids live in
 * fields that start at 0. The fetched lists set them, and a picker screen that returns with result
 * code 200 replaces them; submitting an order reads them. Per-shop remarks typed into the
 * settlement list collect in a shared map that is sent with the order, and a successful submit
 * leads to the payment screen, whose return closes this one.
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

public class SettleGrouponActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_default, tv_region, tv_address, tv_xiaji,
            tv_address_logistics, tv_logistics_name, tv_logistics_phone, tv_phone, tv_congsin,tv_total_money;
    private TextView tv_submit;
    private RelativeLayout rl_has_address,rl_no_address;
    private View rl_has_logistics,rl_no_logistics;
    private ListView lv_settle_goods;
    private Intent intent;
    /**
     * 0 means no shipping address is chosen, and the submit handler refuses to send an order while
     * it is 0.
     */
    private int addressId = 0;
    private String token;
    private QuickAdapter<GrouponSettlementBean.Data.Carts> adapter;
    private List<GrouponSettlementBean.Data.Carts> cartShopBeans;
    /**
     * Keyed by "remark_" plus the shop id. It holds only non-empty remarks, because emptying a
     * field removes its key, and submitOrder passes it to the order request.
     */
    Map<String,String> remarkMap = new HashMap<>();
    private View ll_logistics_by_shop;
    /**
     * Id of the chosen logistics point, read when the order request is built; a picker result of 0
     * also hides the shop logistics block in onActivityResult.
     */
    private int logisticsId = 0;

    @Override
    protected void initView() {
        // The layout must be set before any findViewById call, or every lookup below finds
        // nothing.
        setContentView(R.layout.activity_groupon_settle);
        rl_has_address = (RelativeLayout) findViewById(R.id.rl_has_address);
        rl_has_logistics = findViewById(R.id.rl_has_logistics);
        rl_no_address = (RelativeLayout) findViewById(R.id.rl_no_address);
        rl_no_logistics = findViewById(R.id.rl_no_address_logistics);
        tv_default = (TextView) findViewById(R.id.tv_default);
        tv_xiaji = (TextView) findViewById(R.id.tv_xiaji);
        tv_region = (TextView) findViewById(R.id.tv_region);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_address_logistics = (TextView) findViewById(R.id.tv_address_logistics);
        tv_congsin = (TextView) findViewById(R.id.tv_consign);
        tv_logistics_name = (TextView) findViewById(R.id.tv_name_logistics);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_logistics_phone = (TextView) findViewById(R.id.tv_phone_logistics);
        lv_settle_goods = (ListView) findViewById(R.id.lv_settle_goods);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_logistics_by_shop = findViewById(R.id.ll_logistics_by_shop);

        // Six clickable areas share this activity as listener, and onClick tells them apart by
        // view id.
        rl_has_address.setOnClickListener(this);
        rl_no_address.setOnClickListener(this);
        rl_has_logistics.setOnClickListener(this);
        rl_no_logistics.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        ll_logistics_by_shop.setOnClickListener(this);

        // Binds one row per shop cart with the shop name, a remark field, the shop total and a
        // nested goods list.
        adapter = new QuickAdapter<GrouponSettlementBean.Data.Carts>(this, R.layout.item_settle_shop_forgroupon) {
            @Override
            protected void convert(BaseAdapterHelper helper, GrouponSettlementBean.Data.Carts item) {
                helper.setText(R.id.tv_name,item.getShopName());

                ((EditText)helper.getView(R.id.et_remark)).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // A field that becomes empty deletes its key instead of storing an empty
                        // string, so cleared remarks are not sent.
                        if(!TextUtils.isEmpty(s)){
                            remarkMap.put("remark_"+item.getShopId(),s.toString());
                        }else {
                            remarkMap.remove("remark_"+item.getShopId());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                helper.setText(R.id.tv_shop_total_money,"¥"+item.getGoodsMoney());
                ListView lv_cart_goods = helper.getView(R.id.lv_cart_goods);
                // This local adapter hides the outer adapter field inside convert and serves only
                // the nested goods list of this row.
                QuickAdapter<GrouponSettlementBean.Data.Carts.Goods> adapter = new QuickAdapter<GrouponSettlementBean.Data.Carts.Goods>(SettleGrouponActivity.this, R.layout.item_settle_goods) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, GrouponSettlementBean.Data.Carts.Goods item) {
                        helper.setText(R.id.tv_name,item.getGoodsName());
                        helper.setText(R.id.tv_price,"¥" + item.getShopPrice());
                        helper.setText(R.id.tv_num,"x" + item.getCartNum());
                        ImageView iv_img = helper.getView(R.id.iv_img);
                        ImageLoaderUtil.displayImage(item.getGoodsImg(),iv_img);
                    }
                };
                lv_cart_goods.setAdapter(adapter);
                // Each cart supplies a single Goods object, so the nested list always holds
                // exactly one row.
                List<GrouponSettlementBean.Data.Carts.Goods> goodsBeans = new ArrayList<>();
                goodsBeans.add(item.getGoods());
                adapter.replaceAll(goodsBeans);
                // Called after replaceAll so the nested list's height is set from the row just
                // loaded.
                UIUtils.initListViewHeight(lv_cart_goods);
            }
        };
        lv_settle_goods.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        token = MyShare.get(this).getString("token");
        // Without a token none of the requests below are made; the login screen opens and this
        // screen stays empty.
        if(TextUtils.isEmpty(token)){
            UIHelper.showLogin(this);
            return;
        }
        //获取收货地址列表
        getAddressList();
        //获取物流列表
        getLogistics();

        // The three requests are not chained, so their callbacks can arrive in any order, and each
        // one touches only its own views and field.
        getSettlement();
    }

    private void getSettlement() {
        ApiClient.grouponSettlement(this, token, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String response, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                // Only status 1 fills the list and total; any other status leaves them as the
                // layout shows them.
                if(bean.getStatus() == 1){
                    // The raw body is parsed again into the typed bean, because the Bean passed in
                    // is used here only for its status.
                    GrouponSettlementBean grouponSettlementBean = new Gson().fromJson(responseInfo.result,GrouponSettlementBean.class);
                    tv_total_money.setText("¥" + grouponSettlementBean.getData().getGoodsTotalMoney());
                    cartShopBeans = new ArrayList<>();
                    // The response carries one carts object, so the outer list always shows a
                    // single shop row.
                    cartShopBeans.add(grouponSettlementBean.getData().getCarts());
                    adapter.replaceAll(cartShopBeans);
                    // Runs after replaceAll so the outer list's height is measured with its new
                    // row.
                    UIUtils.initListViewHeight(lv_settle_goods);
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
            public void onNetworkResult(String response, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                try {
                    // If data is missing, optJSONObject returns null and the chained optJSONArray
                    // call throws, which the catch below turns into the empty logistics panel.
                    JSONArray list = new JSONObject(responseInfo.result).optJSONObject(Constance.data).optJSONArray(Constance.list);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The first entry becomes the preselected logistics point; a missing
                            // or empty list shows the empty panel instead.
                            if(list != null && list.length() != 0){
                                rl_has_logistics.setVisibility(View.VISIBLE);
                                rl_no_logistics.setVisibility(View.GONE);
                                try {
                                    JSONObject object = list.getJSONObject(0);
                                    // logisticsId is set before the text fields, so it is kept
                                    // even when a later getString throws and the catch below runs.
                                    logisticsId = object.getInt(Constance.id);
                                    tv_logistics_name.setText(object.getString(Constance.name));
                                    tv_logistics_phone.setText(object.getString(Constance.tel));
                                    tv_address_logistics.setText(object.getString(Constance.address));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else {
                                rl_has_logistics.setVisibility(View.GONE);
                                rl_no_logistics.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                    rl_has_logistics.setVisibility(View.GONE);
                    rl_no_logistics.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 获取地址列表
     */
    private void getAddressList() {
        ApiClient.getAddressList(this, token, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String response, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                AddressBean addressBean = new Gson().fromJson(responseInfo.result,AddressBean.class);
                // Runs on the network callback before the default scan below, which can still
                // overwrite the value on the UI thread.
                addressId = AddressBean.kept(addressBean, addressId);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null bean, null data, null list or empty list all show the add-address
                        // panel and leave addressId at the value kept returned.
                        if(addressBean == null || addressBean.getData() == null
                                || addressBean.getData().getList() == null || addressBean.getData().getList().size() <= 0){
                            rl_has_address.setVisibility(View.GONE);
                            rl_no_address.setVisibility(View.VISIBLE);
                            return;
                        }
                        rl_has_address.setVisibility(View.VISIBLE);
                        rl_no_address.setVisibility(View.GONE);
                        for(AddressBean.AddressList list : addressBean.getData().getList()){
                            // Only the address flagged as default fills the panel. If the list has
                            // entries but none is default, the panel is still shown with its
                            // layout text, and addressId stays 0 unless it names an address picked
                            // before that the list still holds, so submitting is refused until
                            // an address is picked.
                            if(list.getIsDefault() == 1){
                                addressId = list.getAddressId();
                                tv_region.setText(list.getAreaName());
                                tv_address.setText(list.getUserAddress());
                                tv_congsin.setText(list.getUserName());
                                tv_phone.setText(list.getUserPhone()+"");
                                // Stops at the first address flagged as default, so if several are
                                // flagged the earliest in the list wins.
                                break;
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Request code 200 marks the address picker and 300 the logistics picker; onActivityResult
        // branches on these codes.
        switch (v.getId()) {
            case R.id.rl_has_address:
                intent = new Intent(this,AddressListActivity.class);
                // Only the filled panel passes the current id; the empty panel opens the same
                // picker without one.
                intent.putExtra(Constance.addressId,addressId);
                intent.putExtra(Constance.selectAddress,true);
                startActivityForResult(intent,200);
                break;
            case R.id.rl_no_address:
                intent = new Intent(this,AddressListActivity.class);
                intent.putExtra(Constance.selectAddress,true);
                startActivityForResult(intent,200);
                break;
            case R.id.rl_has_logistics:
            // The filled logistics panel and the shop block both open the logistics picker,
            // passing the current logisticsId under the addressId key.
            case R.id.ll_logistics_by_shop:
                intent = new Intent(this,LogisticsListActivity.class);
                intent.putExtra(Constance.selectAddress,true);
                intent.putExtra(Constance.addressId,logisticsId);
                startActivityForResult(intent,300);
                break;
            case R.id.rl_no_address_logistics:
                intent = new Intent(this,LogisticsListActivity.class);
                intent.putExtra(Constance.selectAddress,true);
                startActivityForResult(intent,300);
                break;
            case R.id.tv_submit:
                // Only the address is checked here, so an order can go out while logisticsId is
                // still 0.
                if(addressId == 0){
                    MyToast.show(this,"请选择收货地址");
                    return;
                }
                // Coupon, product, count, invoice type and group id go as 0, buyer message as
                // "个人", pay type as 1 and invoice title as empty, so only the address, logistics
                // id and remarks change between orders.
                submitOrder(addressId,0,0,0,"个人",1,"",0,0,remarkMap);
                break;
            default:
                break;
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder(int addressId, int coupon_id, int product_id, int goods_number,String buyerMessage ,int payType, String invoiceTitle, int invoiceType, int goodsGroupId, Map<String,String> remarkMap) {
        // logisticsId is read from the field when this call runs, so the latest pick or the first
        // fetched entry is sent.
        ApiClient.submitGrouponOrder(this, token, addressId, logisticsId, coupon_id, product_id, goods_number, buyerMessage, payType, invoiceTitle, invoiceType, goodsGroupId, remarkMap, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String response, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // With status 1, data holds the order number for the pay screen; any other
                    // status shows the server's msg text instead.
                    if(jsonObject.getInt(Constance.status) == 1){
                        Intent intent = new Intent(SettleGrouponActivity.this, OrderSubmitPayActivity.class);
                        intent.putExtra(Constance.orderNo,jsonObject.getString(Constance.data));
                        // Started with request code 400 so that onActivityResult closes this
                        // checkout once the pay screen returns.
                        startActivityForResult(intent,400);
                    }else {
                        MyToast.show(SettleGrouponActivity.this,jsonObject.getString(Constance.msg));
                    }
                } catch (JSONException e) {
                    // A malformed response is only printed, and the user sees no message.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 200){
            // Only result code 200 with data counts as a pick; any other return reloads the
            // address list so the panel again matches the server.
            if(resultCode == 200 && data != null){
                String str = data.getStringExtra(Constance.selectAddress);
                Gson mGson = new Gson();
                // The picker returns the chosen address as a JSON string under the selectAddress
                // key, parsed into a single list entry.
                AddressBean.AddressList addressList = mGson.fromJson(str,AddressBean.AddressList.class);
                addressId = addressList.getAddressId();
                tv_region.setText(addressList.getAreaName());
                tv_address.setText(addressList.getUserAddress());
                tv_congsin.setText(addressList.getUserName());
                tv_phone.setText(addressList.getUserPhone()+"");
                if (addressList.getIsDefault() == 1){
                    tv_default.setVisibility(View.VISIBLE);
                }else {
                    tv_default.setVisibility(View.GONE);
                }
                tv_xiaji.setVisibility(View.GONE);
                // An address whose user id differs from the logged-in user hides the default badge
                // and shows tv_xiaji; for example, user 7 picking a default address of user 5 sees
                // only tv_xiaji.
                if(JuhaoApplication.userInfo.getUserId() != addressList.getUserId()){
                    tv_default.setVisibility(View.GONE);
                    tv_xiaji.setVisibility(View.VISIBLE);
                }
                rl_no_address.setVisibility(View.GONE);
                rl_has_address.setVisibility(View.VISIBLE);
            }else {
                //重新获取一下地址列表
                getAddressList();
            }
        }else  if(requestCode == 300){
            // As for addresses, only code 200 with data applies a pick; any other return fetches
            // the logistics list again.
            if(resultCode == 200 && data != null){
                String str = data.getStringExtra(Constance.selectAddress);
                Gson mGson = new Gson();
                LogisticsBean logisticsBean = mGson.fromJson(str,LogisticsBean.class);
                logisticsId = logisticsBean.getId();
                tv_address_logistics.setText(logisticsBean.getAddress());
                // An id of 0 hides the shop block and leaves the name and phone texts as they
                // were, while the address text is set in both cases.
                if(logisticsId == 0){
                    ll_logistics_by_shop.setVisibility(View.GONE);
                }else {
                    ll_logistics_by_shop.setVisibility(View.VISIBLE);
                    tv_logistics_name.setText(logisticsBean.getName());
                    tv_logistics_phone.setText(logisticsBean.getTel()+"");
                }
                rl_no_logistics.setVisibility(View.GONE);
                rl_has_logistics.setVisibility(View.VISIBLE);
            }else {
                //重新获取一下物流列表
                getLogistics();
            }
        }else if(requestCode == 400){
            // Any return from the pay screen, with any result code, closes this checkout.
            finish();
        }
    }
}
