/*
 * Drives the checkout screen for a presale order. It loads the user's shipping addresses,
 * logistics entries and cart totals, then lists the settled cart by shop with deposit, balance,
 * freight and a remark field per shop. initData starts three requests. The totals request stores
 * per-shop figures in shopsObject and only then asks for the settlement, because shop rows read
 * those figures while binding. Address and logistics choices return through onActivityResult under
 * request codes 200 and 300, setting addressId and logisticsId for submitOrder; a successful
 * submit opens payment under 400, and coming back from it closes this screen.
 */
package bc.juhao2020.com.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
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
import bc.juhao2020.com.bean.CouponBean;
import bc.juhao2020.com.bean.LogisticsBean;
import bc.juhao2020.com.bean.PresaleSettlementBean;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettlePresaleActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_has_address, rl_no_address, rl_coupon;
    private View rl_has_logistics,rl_no_logistics,ll_logistics_by_shop;
    private TextView tv_default, tv_xiaji, tv_region, tv_address, tv_congsin, tv_address_logistics, tv_logistics_name,tv_logistics_phone,tv_phone, tv_total_money, tv_submit;
    private String token;
    /**
     * Per-shop figures from the cart money response, keyed by shop id as a string (shop 12 is
     * under "12"), each holding the old goods money and freight shown in that shop's row.
     */
    private JSONObject shopsObject;
    private ListView lv_settle_goods;
    private JSONObject couponsJsonObject;

    private QuickAdapter<PresaleSettlementBean.Data.Carts> adapter;// 购物车商品

    private int currentP;
    private Intent intent;

    /**
     * Selected shipping address id; 0 means none chosen, and submitting is refused while it stays
     * 0.
     */
    private int addressId = 0;
    private List<CouponBean> couponBeans = new ArrayList<>();

    Map<String, String> couponIdMap = new HashMap<>();
    /**
     * Remarks typed per shop, keyed "remark_" plus the shop id, passed to the order submit.
     */
    Map<String, String> remarkMap = new HashMap<>();

    /**
     * Selected logistics entry id, filled from the first list entry or from the picker; a picked
     * id of 0 hides the shop-logistics row.
     */
    private int logisticsId=0;
    private List<PresaleSettlementBean.Data.Carts> cartShopBeans;

    /**
     * Binds the views, sends every clickable panel and the submit button to onClick, and builds
     * the shop-level adapter whose rows each host a nested goods list.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_cart_settle);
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
        rl_coupon = (RelativeLayout) findViewById(R.id.rl_coupon);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);

        tv_submit = (TextView) findViewById(R.id.tv_submit);

        ll_logistics_by_shop = findViewById(R.id.ll_logistics_by_shop);

        rl_has_address.setOnClickListener(this);
        rl_no_address.setOnClickListener(this);
        rl_has_logistics.setOnClickListener(this);
        rl_no_logistics.setOnClickListener(this);
        rl_coupon.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        ll_logistics_by_shop.setOnClickListener(this);

        adapter = new QuickAdapter<PresaleSettlementBean.Data.Carts>(this, R.layout.item_settle_shop_forpresale) {
            @Override
            protected void convert(BaseAdapterHelper helper, final PresaleSettlementBean.Data.Carts item) {
                helper.setText(R.id.tv_name, item.getShopName());
                EditText editText = helper.getView(R.id.et_remark);
                // The watcher writes straight into remarkMap: typing "fragile" for shop 12 stores
                // remark_12=fragile, and clearing the field removes the key so no empty remark is
                // sent.
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!TextUtils.isEmpty(s)) {
                            remarkMap.put("remark_" + item.getShopId(), s.toString());
                        } else {
                            remarkMap.remove("remark_" + item.getShopId());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                helper.setText(R.id.tv_deposit,"¥"+item.getGoods().getDeposit());
                helper.setText(R.id.tv_balance,"¥"+item.getBalance());

                helper.setText(R.id.tv_shop_total_money, "¥" + item.getGoodsMoney());
                try {
                    // shopsObject is filled by getCartMoney before getSettlement runs, so it is
                    // set when rows bind; a shop id missing from it throws JSONException, leaving
                    // both labels unchanged after the trace is printed.
                    helper.setText(R.id.tv_oldGoodsMoney, "¥" + shopsObject.getJSONObject("" + item.getShopId()).getString(Constance.oldGoodsMoney));
                    helper.setText(R.id.tv_freight, "¥" + shopsObject.getJSONObject("" + item.getShopId()).getString(Constance.freight));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ListView listView = helper.getView(R.id.lv_cart_goods);
                QuickAdapter<PresaleSettlementBean.Data.Carts.Goods> goodsQuickAdapter = new QuickAdapter<PresaleSettlementBean.Data.Carts.Goods>(SettlePresaleActivity.this, R.layout.item_settle_goods_forpresale) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, PresaleSettlementBean.Data.Carts.Goods goods) {
                        helper.setText(R.id.tv_name, goods.getGoodsName());
                        // The delivery text counts days from the moment the balance is paid.
                        helper.setText(R.id.tv_delivery, "支付尾款后"+goods.getDelivery()+"天内发货");
                        helper.setText(R.id.tv_price, "¥" + goods.getShopPrice());
                        // The market price is shown struck through only when it differs from the
                        // shop price; shop 89.00 and market 99.5 give "¥99.50" with a strike line,
                        // since the format forces two decimals. Both strings must parse as numbers
                        // or parseDouble throws.
                        if (Double.parseDouble(goods.getShopPrice()) != Double.parseDouble(goods.getMarketPrice())) {
                            DecimalFormat df = new DecimalFormat("0.00");
                            helper.setText(R.id.tv_marketprice, "¥" + df.format(Double.parseDouble(goods.getMarketPrice())));
                            ((TextView) helper.getView(R.id.tv_marketprice)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                            ((TextView) helper.getView(R.id.tv_marketprice)).getPaint().setAntiAlias(true);
                        }
                        helper.setText(R.id.tv_num, "x" + goods.getCartNum());

                        ImageView iv_img = helper.getView(R.id.iv_img);
                        ImageLoaderUtil.displayImage(goods.getGoodsImg(), iv_img);
                    }
                };
                listView.setAdapter(goodsQuickAdapter);

                // Each shop row carries a single goods item, so the nested list gets a one-element
                // list; the height call comes after replaceAll so it measures the row just set.
                List<PresaleSettlementBean.Data.Carts.Goods> goodsBeans = new ArrayList<>();
                goodsBeans.add(item.getGoods());
                goodsQuickAdapter.replaceAll(goodsBeans);
                UIUtils.initListViewHeight(listView);
            }
        };
        lv_settle_goods.setAdapter(adapter);
    }

    /**
     * With no stored token the user is sent to login and none of the requests start; otherwise
     * address, logistics and totals load side by side, and the settlement request is chained after
     * the totals.
     */
    @Override
    protected void initData() {
        token = MyShare.get(this).getString("token");

        if (TextUtils.isEmpty(token)) {
            UIHelper.showLogin(SettlePresaleActivity.this);
            return;
        }
        getAddressList();
        getLogistics();
        getCartMoney();
    }

    private void getCartMoney() {
        ApiClient.getPresaleCartMoney(this, token, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String url, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                // realTotalMoney is shown as received with a yuan sign; getSettlement is called
                // last so shopsObject is already in place when the adapter binds rows.
                JSONObject jsonObject=new JSONObject(responseInfo.result);
                JSONObject object=jsonObject.getJSONObject(Constance.data);
                shopsObject=object.getJSONObject(Constance.shops);
                String realTotalMoney= jsonObject.optJSONObject(Constance.data).optString(Constance.realTotalMoney);
                tv_total_money.setText("¥" + realTotalMoney);
                getSettlement();
            }
        });
    }

    private void getSettlement() {
        // addressId is read as the request is built, so it carries whatever the address callback
        // has set by then, or 0 when nothing is set yet.
        ApiClient.presaleSettlement(this, token, addressId + "", new Network.OnNetNorkResultListener<PresaleSettlementBean>() {
            @Override
            public void onNetworkResult(String url, PresaleSettlementBean bean, ResponseInfo<String> info) throws JSONException {
                // The response holds one Carts object, wrapped in a fresh list so replaceAll swaps
                // out any earlier rows.
                cartShopBeans=new ArrayList<>();
                cartShopBeans.add(bean.getData().getCarts());
                adapter.replaceAll(cartShopBeans);
                UIUtils.initListViewHeight(lv_settle_goods);
            }
        });
    }

    /**
     * 获取收货地址列表
     */
    private void getAddressList() {
        ApiClient.getAddressList(this, token, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String url, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                Gson gson = new Gson();
                AddressBean addressBean = gson.fromJson(responseInfo.result, AddressBean.class);
                addressId = AddressBean.kept(addressBean, addressId);
                // The address panel is shown for any non-empty list, but fields and addressId are
                // filled only from the entry whose default flag is 1; with no default the panel
                // keeps its text, and addressId keeps the address picked before only while the list
                // still holds it.
                if (addressBean != null && addressBean.getData() != null && addressBean.getData().getList() != null && addressBean.getData().getList().size() > 0) {
                    rl_has_address.setVisibility(View.VISIBLE);
                    rl_no_address.setVisibility(View.GONE);
                    for (AddressBean.AddressList list : addressBean.getData().getList()) {
                        // The loop returns at the first entry flagged default, so any later
                        // default entry is never read.
                        if (list.getIsDefault() == 1) {
                            addressId = list.getAddressId();
                            tv_region.setText(list.getAreaName());
                            tv_address.setText(list.getUserAddress());
                            tv_congsin.setText(list.getUserName());
                            tv_phone.setText(list.getUserPhone() + "");
                            return;
                        }
                    }
                } else {
                    rl_has_address.setVisibility(View.GONE);
                    rl_no_address.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getLogistics() {
        ApiClient.getLogisticsList(this, token, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String url, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Only the first entry of the list becomes the initial choice; its id goes to
                    // logisticsId and its name, tel and address fill the panel.
                    JSONArray jsonArray = jsonObject.optJSONObject(Constance.data).optJSONArray(Constance.list);
                    if (jsonArray != null && jsonArray.length() != 0) {
                        rl_has_logistics.setVisibility(View.VISIBLE);
                        rl_no_logistics.setVisibility(View.GONE);
                        JSONObject jsonObject1=jsonArray.getJSONObject(0);
                        logisticsId=jsonObject1.getInt(Constance.id);
                        tv_logistics_name.setText(jsonObject1.getString(Constance.name));
                        tv_logistics_phone.setText(jsonObject1.getString(Constance.tel));
                        tv_address_logistics.setText(jsonObject1.getString(Constance.address));
                    } else {
                        rl_has_logistics.setVisibility(View.GONE);
                        rl_no_logistics.setVisibility(View.VISIBLE);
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
        switch (v.getId()) {
            // Both the logistics panel and the shop-logistics row open the picker with the current
            // logisticsId; the empty-state panel opens it without one.
            case R.id.ll_logistics_by_shop:
            case R.id.rl_has_logistics:
                intent = new Intent(SettlePresaleActivity.this, LogisticsListActivity.class);
                intent.putExtra(Constance.selectAddress, true);
                intent.putExtra(Constance.addressId, logisticsId);
                startActivityForResult(intent, 300);
                break;
            // Request code 200 sends the picker's answer to the address branch of
            // onActivityResult; the empty-state panel below uses the same code without passing a
            // current id.
            case R.id.rl_has_address:
                intent = new Intent(SettlePresaleActivity.this, AddressListActivity.class);
                intent.putExtra(Constance.addressId, addressId);
                intent.putExtra(Constance.selectAddress, true);
                startActivityForResult(intent, 200);
                break;
            case R.id.rl_no_address:
                intent = new Intent(SettlePresaleActivity.this, AddressListActivity.class);
                intent.putExtra(Constance.selectAddress, true);
                startActivityForResult(intent, 200);
                break;
            case R.id.rl_no_address_logistics:
                intent = new Intent(SettlePresaleActivity.this, LogisticsListActivity.class);
                intent.putExtra(Constance.selectAddress, true);
                startActivityForResult(intent, 300);
                break;
            case R.id.tv_submit:
                // Only the address is checked here; logisticsId is sent as it stands, even when 0.
                if (addressId == 0) {
                    MyToast.show(SettlePresaleActivity.this, "请选择收货地址");
                    return;
                }
                // Logistics type, delivery and receiving times, coupon id and balance use are
                // fixed to 0, invoice type to 1, taxpayer code to "个人" and company name to empty.
                submitOrder(addressId, 0, 0, 0, "个人", 1, "", 0, 0,remarkMap,couponIdMap);
                break;
        }
    }

    /**
     * The logisticsId sent is the field, not a parameter, so it reflects the last logistics
     * choice. On status 1 the returned data string is the order number handed to the payment
     * screen; any other status shows the server's msg.
     */
    private void submitOrder(int addressId, int logisticsType, int deliveryTime, int receivingTime, String taxpayerCode, int invoiceType, String companyName, int couponId, int useBalance, Map<String, String> remarkMap, Map<String, String> couponIdMap) {
        ApiClient.submitPresaleOrder(this, token,
                addressId,
                logisticsId,
                logisticsType,
                deliveryTime,
                receivingTime,
                taxpayerCode,
                invoiceType,
                companyName,
                couponId,
                useBalance,
                remarkMap,
                couponIdMap,
                new Network.OnNetNorkResultListener<Bean>() {
                    @Override
                    public void onNetworkResult(String url, Bean bean, ResponseInfo<String> info) throws JSONException {
                        JSONObject resultObject = new JSONObject(info.result);
                        switch (resultObject.getInt(Constance.status)) {
                            case 1:// 订单提交成功
                                Intent intent = new Intent(SettlePresaleActivity.this, OrderSubmitPayActivity.class);
                                intent.putExtra(Constance.orderNo, resultObject.getString(Constance.data));
                                startActivityForResult(intent, 400);
                                break;
                            default:
                                MyToast.show(SettlePresaleActivity.this, resultObject.getString(Constance.msg));
                                break;
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker answers with result code 200 and the chosen entry as JSON under
        // selectAddress; any other outcome reloads the address list, which refills the panel from
        // the server's default entry.
        if (requestCode == 200) {
            if (resultCode == 200 && data != null) {
                Gson gson = new Gson();
                AddressBean.AddressList bean = gson.fromJson(data.getStringExtra(Constance.selectAddress), AddressBean.AddressList.class);
                addressId = bean.getAddressId();
                tv_region.setText(bean.getAreaName());
                tv_address.setText(bean.getUserAddress());
                tv_congsin.setText(bean.getUserName());
                tv_phone.setText(bean.getUserPhone() + "");

                if (bean.getIsDefault() == 1) {
                    tv_default.setVisibility(View.VISIBLE);
                } else {
                    tv_default.setVisibility(View.GONE);
                }
                // tv_xiaji replaces tv_default when the address belongs to another user than the
                // one logged in, for example address user 7 while the app user is 5.
                tv_xiaji.setVisibility(View.GONE);
                if (JuhaoApplication.userInfo.getUserId() != bean.getUserId()) {
                    tv_default.setVisibility(View.GONE);
                    tv_xiaji.setVisibility(View.VISIBLE);
                }
                rl_no_address.setVisibility(View.GONE);
                rl_has_address.setVisibility(View.VISIBLE);
            } else {
                getAddressList();
            }
        } else if (requestCode == 300) {// 选择物流地址
            if (resultCode == 200 && data != null) {
                Gson gson = new Gson();
                LogisticsBean bean = gson.fromJson(data.getStringExtra(Constance.selectAddress), LogisticsBean.class);
                logisticsId=bean.getId();
                tv_address_logistics.setText(bean.getAddress());
                // An id of 0 hides the shop-logistics row and leaves its name and phone as they
                // were; the address text is updated either way.
                if (logisticsId==0){
                    ll_logistics_by_shop.setVisibility(View.GONE);
                }else{
                    ll_logistics_by_shop.setVisibility(View.VISIBLE);
                    tv_logistics_name.setText(bean.getName());
                    tv_logistics_phone.setText(bean.getTel()+"");
                }
                rl_no_logistics.setVisibility(View.GONE);
                rl_has_logistics.setVisibility(View.VISIBLE);
            } else {
                getLogistics();
            }

        } else if (requestCode == 400) {
            finish();
        }
    }
}
