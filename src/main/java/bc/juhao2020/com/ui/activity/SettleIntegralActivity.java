/*
 * Runs the checkout screen for a points (integral) order. After a token check it starts three
 * requests: one loads the address list, one the logistics points, one the settlement data. Each
 * request's callback fills its own panel and sets one of the shared fields addressId, logisticsId
 * or grouponSettlementBean. Choosing an address or a logistics point opens a picker with request
 * code 200 or 300, and onActivityResult writes the choice back. Submitting reads addressId,
 * logisticsId and remarkMap. When the order has no money part, a pay-password check runs first;
 * otherwise the order number goes to the pay screen (request 400), and any return from there
 * closes this screen.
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
import bc.juhao2020.com.dialog.PayPasswordDialog;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.LoadingProgress;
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

public class SettleIntegralActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_has_address;
    private RelativeLayout rl_no_address;
    private TextView tv_default;
    private TextView tv_xiaji;
    private TextView tv_phone;
    private TextView tv_congsin;
    private TextView tv_region;
    private TextView tv_address;
    private Intent intent;
    private String token;
    /**
     * Zero means no address is selected yet, and submit refuses to go on while it stays zero. It
     * is set by the default address in the list, by the picker result, or by AddressBean.kept.
     */
    private int addressId = 0;
    private ListView lv_settle_goods;
    private QuickAdapter<GrouponSettlementBean.Data.Carts> adapter;
    private List<GrouponSettlementBean.Data.Carts> cartShopBeans;
    private TextView tv_total_money;
    private TextView tv_submit;
    private GrouponSettlementBean grouponSettlementBean;
    /**
     * Keys take the form "remark_" plus the shop id, and the values are the typed remark text. The
     * remark fields' text watchers keep this map up to date, and submitOrder sends it as it is.
     */
    Map<String, String> remarkMap = new HashMap<>();

    /**
     * Zero until a logistics point is known. It is set to the first entry of the fetched list or
     * to the picker result, and it is sent with every order.
     */
    private int logisticsId = 0;
    private View rl_has_logistics;
    private View rl_no_logistics;
    private TextView tv_logistics_name;
    private TextView tv_logistics_phone;
    private TextView tv_address_logistics;
    private View ll_logistics_by_shop;
    /**
     * Built lazily on the first zero-money submit and reused after that. submitOrder's zero-money
     * branch cancels it.
     */
    private PayPasswordDialog payPasswordDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_groupon_settle);
        rl_has_address = findViewById(R.id.rl_has_address);
        rl_has_logistics = findViewById(R.id.rl_has_logistics);
        rl_no_address = findViewById(R.id.rl_no_address);
        rl_no_logistics=findViewById(R.id.rl_no_address_logistics);
        tv_default = findViewById(R.id.tv_default);
        tv_xiaji = findViewById(R.id.tv_xiaji);
        tv_region = findViewById(R.id.tv_region);
        tv_address = findViewById(R.id.tv_address);
        tv_address_logistics=findViewById(R.id.tv_address_logistics);
        tv_congsin = findViewById(R.id.tv_consign);
        tv_logistics_name=findViewById(R.id.tv_name_logistics);
        tv_phone = findViewById(R.id.tv_phone);
        tv_logistics_phone=findViewById(R.id.tv_phone_logistics);
        lv_settle_goods = findViewById(R.id.lv_settle_goods);
        tv_total_money = findViewById(R.id.tv_total_money);
        tv_submit = findViewById(R.id.tv_submit);
        ll_logistics_by_shop=findViewById(R.id.ll_logistics_by_shop);
        // All six clickable views go to onClick, which dispatches on view id. rl_no_logistics
        // answers to the id rl_no_address_logistics.
        rl_has_address.setOnClickListener(this);
        rl_no_address.setOnClickListener(this);
        rl_has_logistics.setOnClickListener(this);
        rl_no_logistics.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        ll_logistics_by_shop.setOnClickListener(this);
        // Outer rows are one per shop cart. Each row holds a remark box, the shop total and a
        // nested goods list.
        adapter = new QuickAdapter<GrouponSettlementBean.Data.Carts>(SettleIntegralActivity.this, R.layout.item_settle_shop_forgroupon) {
            @Override
            protected void convert(BaseAdapterHelper helper, GrouponSettlementBean.Data.Carts item) {
                helper.setText(R.id.tv_name, item.getShopName());
                EditText et_remark = helper.getView(R.id.et_remark);
                // Each keystroke updates remarkMap right away, so the map already holds the latest
                // text when submit is pressed.
                et_remark.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Clearing the box removes the key rather than storing an empty string, so
                        // an emptied remark is not sent.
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
                ListView lv_goods = helper.getView(R.id.lv_cart_goods);
                // The inner adapter shows the goods of this one cart entry in the nested
                // lv_cart_goods list.
                QuickAdapter<GrouponSettlementBean.Data.Carts.Goods> adapterGoods = new QuickAdapter<GrouponSettlementBean.Data.Carts.Goods>(SettleIntegralActivity.this, R.layout.item_settle_goods) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, GrouponSettlementBean.Data.Carts.Goods goods) {
                        helper.setText(R.id.tv_name, goods.getGoodsName());
                        // The price string drops the money part when shopPrice is exactly "0.00".
                        // For example, "12.50" with 100 points gives "¥12.50+100积分", while "0.00"
                        // with 100 points gives "100积分".
                        helper.setText(R.id.tv_price, (goods.getShopPrice().equals("0.00")?"":"¥"+goods.getShopPrice()+"+")+goods.getIntegralNum()+"积分");
                        helper.setText(R.id.tv_num, "x" + goods.getCartNum());
                        ImageView iv_goods = helper.getView(R.id.iv_img);
                        ImageLoaderUtil.displayImage(goods.getGoodsImg(), iv_goods);
                    }
                };
                lv_goods.setAdapter(adapterGoods);
                // getGoods returns a single Goods object, so it is wrapped in a one-element list
                // for replaceAll.
                List<GrouponSettlementBean.Data.Carts.Goods> list = new ArrayList<>();
                list.add(item.getGoods());
                adapterGoods.replaceAll(list);
                // Called after replaceAll so that it works on the filled list; the same order is
                // used for the outer list in getSettlement.
                UIUtils.initListViewHeight(lv_goods);
            }
        };
        lv_settle_goods.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        token = MyShare.get(this).getString("token");
        // Without a stored token the login screen opens and no request is made. addressId,
        // logisticsId and grouponSettlementBean keep their defaults.
        if (TextUtils.isEmpty(token)) {
            UIHelper.showLogin(this);
            return;
        }
        // The three requests are started one after another without waiting, and each callback
        // touches only its own views and field.
        getAddressList();
        getLogistics();
        getSettlement();
    }

    /***
     * 获取结算数据
     */
    private void getSettlement(){
        ApiClient.integralSettlement(this, token, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String str, Bean result, ResponseInfo<String> responseInfo) throws JSONException {
                // When the status is not 1 nothing is shown and grouponSettlementBean stays null,
                // so the submit button does nothing.
                if (result.getStatus() == 1) {
                    // The same raw response is parsed again into the typed bean that the rest of
                    // the screen reads.
                    grouponSettlementBean = new Gson().fromJson(responseInfo.result, GrouponSettlementBean.class);
                    // A zero money total shows only points. For example, money 25.5 with 300
                    // points shows "¥25.5+300积分", while money 0 with 300 points shows "300积分".
                    String moneystr=grouponSettlementBean.getData().getGoodsTotalMoney() == 0 ? "" : "¥" +  grouponSettlementBean.getData().getGoodsTotalMoney()+"+";
                    tv_total_money.setText(moneystr+ grouponSettlementBean.getData().getTotalIntegralNum()+"积分");
                    cartShopBeans = new ArrayList<>();
                    // getCarts returns a single cart, which is wrapped in a one-element list for
                    // the outer adapter.
                    cartShopBeans.add(grouponSettlementBean.getData().getCarts());
                    adapter.replaceAll(cartShopBeans);
                    UIUtils.initListViewHeight(lv_settle_goods);
                }

            }
        });
    }

    /***
     * 拉取地址
     */
    private void getAddressList() {
        ApiClient.getAddressList(SettleIntegralActivity.this, token, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String str, Bean result, ResponseInfo<String> responseInfo) throws JSONException {
                // The response status is not checked here. A null bean, missing data or an empty
                // list all lead to the no-address panel below.
                AddressBean addressBean = new Gson().fromJson(responseInfo.result, AddressBean.class);
                addressId = AddressBean.kept(addressBean, addressId);
                if (addressBean == null || addressBean.getData() == null || addressBean.getData().getList() == null || addressBean.getData().getList().size() <= 0) {
                    rl_has_address.setVisibility(View.GONE);
                    rl_no_address.setVisibility(View.VISIBLE);
                } else {
                    rl_has_address.setVisibility(View.VISIBLE);
                    rl_no_address.setVisibility(View.GONE);
                    // Only the address marked as default is shown and preselected. If none is
                    // default, the "has address" panel is shown with empty fields and addressId
                    // keeps the address picked before only while the list still holds it.
                    for (AddressBean.AddressList list : addressBean.getData().getList()) {
                        // The break means only the first entry with isDefault 1 fills the panel.
                        if (list.getIsDefault() == 1) {
                            addressId = list.getAddressId();
                            tv_region.setText(list.getAreaName());
                            tv_address.setText(list.getUserAddress());
                            tv_congsin.setText(list.getUserName());
                            tv_phone.setText("" + list.getUserPhone());


                            break;
                        }
                    }
                }

            }
        });
    }
    /**
     * 拉取物流点
     */
    private void getLogistics(){
        ApiClient.getLogisticsList(this, token, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String str, Bean result, ResponseInfo<String> responseInfo) throws JSONException {
                try {
                    // If the data object is missing, optJSONObject returns null, and the following
                    // call throws a NullPointerException. The outer catch turns that into the
                    // no-logistics panel.
                    JSONArray jsonArrayList = new JSONObject(responseInfo.result).optJSONObject(Constance.data).optJSONArray(Constance.list);
                    if (jsonArrayList == null || jsonArrayList.length() == 0) {
                        rl_has_logistics.setVisibility(View.GONE);
                        rl_no_logistics.setVisibility(View.VISIBLE);
                    } else {
                        rl_has_logistics.setVisibility(View.VISIBLE);
                        rl_no_logistics.setVisibility(View.GONE);
                        try {
                            // The first logistics point in the list is preselected, and its id
                            // becomes the one that is submitted.
                            JSONObject jsonObject = jsonArrayList.getJSONObject(0);
                            logisticsId = jsonObject.getInt(Constance.id);
                            tv_logistics_name.setText(jsonObject.getString(Constance.name));
                            tv_logistics_phone.setText(jsonObject.getString(Constance.tel));
                            tv_address_logistics.setText(jsonObject.getString(Constance.address));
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
    public void onClick(View view) {
        switch (view.getId()) {
            // Both views fall through to the same picker, which gets the current logisticsId. The
            // result comes back under request code 300.
            case R.id.ll_logistics_by_shop:
            case R.id.rl_has_logistics:
                intent=new Intent(this,LogisticsListActivity.class);
                intent.putExtra(Constance.selectAddress,true);
                intent.putExtra(Constance.addressId,logisticsId);
                startActivityForResult(intent,300);
                break;
            case R.id.rl_has_address:
                intent = new Intent(this, AddressListActivity.class);
                intent.putExtra(Constance.addressId, addressId);
                intent.putExtra(Constance.selectAddress, true);
                startActivityForResult(intent, 200);
                break;
            // Unlike rl_has_address, no addressId extra is sent, because none has been chosen.
            case R.id.rl_no_address:
                intent = new Intent(this, AddressListActivity.class);
                intent.putExtra(Constance.selectAddress, true);
                startActivityForResult(intent, 200);
                break;
            case R.id.rl_no_address_logistics:
                intent = new Intent(this, LogisticsListActivity.class);
                intent.putExtra(Constance.selectAddress,true);
                startActivityForResult(intent,300);
                break;
            case R.id.tv_submit:
                // Only the delivery address is required before submitting; logisticsId may still
                // be zero.
                if (addressId == 0) {
                    MyToast.show(this, "请选择收货地址");
                    return;
                }
                if (addressId == 0 ) {
                    MyToast.show(this, "请选择收货地址");
                    return;
                }
                // This stays null until getSettlement has succeeded, so early taps are ignored.
                if (grouponSettlementBean == null) {
                    return;
                }
                // When the money total is zero, the order is paid with points only, so the pay
                // password is checked first. Any other total goes straight to submitOrder and then
                // to the pay screen.
                if(grouponSettlementBean.getData().getGoodsTotalMoney()==0){
                    showUserPayDialog();
                    return;
                }
                submitOrder(addressId, remarkMap);
                break;

        }

    }
    /**
     * 用户支付
     */
    private void showUserPayDialog() {
        if (payPasswordDialog == null) {
            // The points amount shown is read once, when the dialog is built. Later calls reuse
            // the dialog without refreshing it.
            payPasswordDialog = new PayPasswordDialog(this, null, ""+grouponSettlementBean.getData().getTotalIntegralNum(), new PayPasswordDialog.OnPayClickListener() {
                @Override
                public void onClick(String pass) {
                    LoadingProgress.show(SettleIntegralActivity.this);
                    ApiClient.checkPayPwd(SettleIntegralActivity.this, token, pass, new Network.OnNetNorkResultListener<Bean>() {
                        @Override
                        public void onNetworkResult(String str, Bean result, ResponseInfo<String> responseInfo) throws JSONException {
                            // The loading indicator is cancelled before parsing. If a
                            // JSONException is thrown while parsing, the indicator is therefore
                            // already gone.
                            LoadingProgress.cancel();
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            if (jsonObject.getInt(Constance.status) == 1) {
                                // After the password is accepted, the order uses the addressId and
                                // remarkMap current at that moment, not those at dialog creation.
                                submitOrder(addressId, remarkMap);
                            } else {
                                MyToast.show(SettleIntegralActivity.this, jsonObject.getString(Constance.msg));
                            }
                        }
                    });
                }
            });
        }
        payPasswordDialog.show();
    }
    /**
     * 提交订单
     */
    private void submitOrder(int addressId, Map<String, String> remark) {
        LoadingProgress.show(this);
        // The token, addressId, logisticsId and remark map change per order. All the other
        // arguments are fixed literals on every call.
        ApiClient.submitIntegralOrder(this, token, addressId,logisticsId, 0, 0, 0, "个人", 1, "", 0, 0,  remark, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String str, Bean result, ResponseInfo<String> responseInfo) throws JSONException {
                LoadingProgress.cancel();
                try {
                    JSONObject jsonResult = new JSONObject(responseInfo.result);
                    if (jsonResult.getInt(Constance.status) == 1) {
                        // This branch is reached only through showUserPayDialog, so
                        // payPasswordDialog has been built before it is cancelled here.
                        if(grouponSettlementBean.getData().getGoodsTotalMoney()==0) {
                            payPasswordDialog.cancel();
                            UIHelper.showSuccess(SettleIntegralActivity.this, "兑换成功");
                            finish();
                            return;
                        }
                        Intent intent=new Intent(SettleIntegralActivity.this, OrderSubmitPayActivity.class);
                        // On success the data field holds the order number, which the pay screen
                        // receives. Returning from that screen arrives as request 400.
                        intent.putExtra(Constance.orderNo, jsonResult.getString(Constance.data));
                        intent.putExtra(Constance.is_single_order, false);
                        startActivityForResult(intent,400);
                    } else {
                        // The server message is shown and the screen stays open, so the user can
                        // retry.
                        MyToast.show(SettleIntegralActivity.this, jsonResult.getString(Constance.msg));

                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, and the loading indicator has already
                    // been cancelled.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==200) {
            // The picker reports a choice with result code 200 and an intent. Any other return
            // reloads the address list, so the panel follows the server data.
            if (resultCode == 200&&data!=null) {
                // The chosen address arrives as a JSON string under the selectAddress key and is
                // parsed back into AddressList.
                AddressBean.AddressList addressBean = new Gson().fromJson(data.getStringExtra(Constance.selectAddress), AddressBean.AddressList.class);
                addressId = addressBean.getAddressId();
                tv_region.setText(addressBean.getAreaName());
                tv_address.setText(addressBean.getUserAddress());
                tv_congsin.setText(addressBean.getUserName());
                tv_phone.setText("" + addressBean.getUserPhone());
                if (addressBean.getIsDefault() == 1) {
                    tv_default.setVisibility(View.VISIBLE);
                }else{
                    tv_default.setVisibility(View.GONE);
                }
                tv_xiaji.setVisibility(View.GONE);
                // An address whose userId differs from the logged-in user hides tv_default and
                // shows tv_xiaji instead, whatever its isDefault value.
                if(JuhaoApplication.userInfo.getUserId()!=addressBean.getUserId()) {

                    tv_default.setVisibility(View.GONE);
                    tv_xiaji.setVisibility(View.VISIBLE);
                }

                rl_no_address.setVisibility(View.GONE);
                rl_has_address.setVisibility(View.VISIBLE);
            } else {
                getAddressList();
            }
        }else if(requestCode==300){
            if (resultCode == 200&&data!=null) {
                // The logistics choice also arrives as JSON under selectAddress, this time parsed
                // into LogisticsBean.
                LogisticsBean logisticsBean=new Gson().fromJson(data.getStringExtra(Constance.selectAddress),LogisticsBean.class);
                logisticsId = logisticsBean.getId();
                tv_address_logistics.setText(logisticsBean.getAddress());
                // A chosen id of 0 hides ll_logistics_by_shop, but the address text is still set
                // above it. Name and phone are filled only for a non-zero id.
                if(logisticsId==0) {
                    ll_logistics_by_shop.setVisibility(View.GONE);
                }else{
                    ll_logistics_by_shop.setVisibility(View.VISIBLE);
                    tv_logistics_name.setText(logisticsBean.getName());
                    tv_logistics_phone.setText(""+logisticsBean.getTel());
                }

                rl_no_logistics.setVisibility(View.GONE);
                rl_has_logistics.setVisibility(View.VISIBLE);
            } else {
                // When no logistics choice comes back, the list is fetched again and its first
                // entry is preselected.
                getLogistics();
            }
        }else if(requestCode==400){
            // Any return from the pay screen closes this one, whatever the result code.
            finish();
        }
    }


}
