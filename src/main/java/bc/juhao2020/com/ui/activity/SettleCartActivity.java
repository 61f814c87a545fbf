/*
 * Checkout screen for a cart grouped by shop: it loads the shipping address, a logistics point,
 * per-shop money and each shop's goods and coupons, lets the user choose a coupon and type a
 * remark per shop, then submits the order and opens payment. initData starts getCartMoney, which
 * fills shopsObject and the score list and then calls getSettlement, which builds cartShopBeans
 * and couponsJsonObject and hands them to the row adapter. Coupon choices live in couponIdMap;
 * upDateCartMoney turns them into a string, refetches the money and calls getSettlement again, so
 * the rows render once more. isAutoUseCoupon stops that second render from picking a coupon again.
 * Address and logistics picks come back through onActivityResult with request codes 200 and 300,
 * and code 400 closes the screen once the payment screen returns.
 */
package bc.juhao2020.com.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import bc.juhao2020.com.bean.CartShopBean;
import bc.juhao2020.com.bean.CouponBean;
import bc.juhao2020.com.bean.LogisticsBean;
import bc.juhao2020.com.bean.SettleShopScoreBean;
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
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.ResponseInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettleCartActivity extends BaseActivity implements View.OnClickListener {

    private QuickAdapter<CartShopBean> adapter;
    private RelativeLayout rl_has_address, rl_no_address;
    private TextView tv_default, tv_xiaji, tv_region, tv_address, tv_congsin, tv_phone;
    private ListView lv_settle_goods;
    private RelativeLayout rl_coupon;
    private TextView tv_coupon;
    private String token;
    private TextView tv_goods_money, tv_ship_paid, tv_coupon_reduce, tv_total_money, tv_submit;
    private Intent intent;
    /**
     * One entry per shop key in the money response, with its shopId set from that key. Only
     * getCartMoney rebuilds this list, so coupon changes made through upDateCartMoney leave the
     * shown scores as they were.
     */
    private List<SettleShopScoreBean> settleShopScoreBeans;
    /**
     * Indexed by shop row position. An entry turns true once a coupon has been picked
     * automatically for that row. The array is created once, at the first settlement response.
     */
    private boolean[] isAutoUseCoupon;
    /**
     * 0 means no address chosen yet. Submitting is blocked while it stays 0.
     */
    private int addressId = 0;
    /**
     * Per-shop money object keyed by shop id as a string, holding goodsMoney, freight and
     * oldGoodsMoney. Each money response replaces it.
     */
    private JSONObject shopsObject;
    private TextView tv_address_logistics, tv_logistics_name, tv_logistics_phone;
    private View rl_has_logistics, rl_no_logistics;
    private View ll_logistics_by_shop;
    private List<CartShopBean> cartShopBeans;
    /**
     * Per-shop coupon objects keyed by shop id as a string, each with a list array. getCouponList
     * reads it.
     */
    private JSONObject couponsJsonObject;
    /**
     * Index of the coupon picked automatically, which is the last one in the shop's list.
     */
    private int currentP;
    /**
     * Replaced with a fresh list by every getCouponList call, so it only holds the shop that was
     * loaded most recently.
     */
    private List<CouponBean> couponBeans = new ArrayList<>();
    /**
     * Keys are "couponId_<shopId>" and values are coupon ids as strings. A shop with no entry uses
     * no coupon, and upDateCartMoney depends on the single underscore to split the shop id back
     * out.
     */
    Map<String, String> couponIdMap = new HashMap<>();
    /**
     * Keys are "remark_<shopId>". Only shops with non-empty remark text have an entry.
     */
    Map<String, String> remarkMap = new HashMap<>();
    private int logisticsId = 0;
    /**
     * Serialized coupon choice sent with money requests. It stays empty until upDateCartMoney
     * runs, so the first request prices the cart with no coupons.
     */
    String couponids = "";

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
        tv_coupon = (TextView) findViewById(R.id.tv_coupon_name);
        tv_goods_money = (TextView) findViewById(R.id.tv_goods_money);
        tv_ship_paid = (TextView) findViewById(R.id.tv_ship_paid);
        tv_coupon_reduce = (TextView) findViewById(R.id.tv_coupon_reduce);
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
        // Renders one shop row from shopsObject, settleShopScoreBeans, isAutoUseCoupon and
        // couponIdMap. In the normal path all of them are filled before getSettlement calls
        // replaceAll.
        adapter = new QuickAdapter<CartShopBean>(this, R.layout.item_settle_shop) {
            @Override
            protected void convert(BaseAdapterHelper helper, CartShopBean item) {
                helper.setText(R.id.tv_name, item.getShopName());
                final EditText et_remark = helper.getView(R.id.et_remark);
                et_remark.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Empty text removes the shop's entry instead of storing "", so only shops
                        // with a remark are submitted.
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
                ListView lv_cart_goods = helper.getView(R.id.lv_cart_goods);
                //店铺总金额
                try {
                    // The shop id is turned into a string key. If the shop has no entry, the
                    // JSONException is caught and these money labels are not set.
                    helper.setText(R.id.tv_shop_total_money, "¥" + shopsObject.getJSONObject("" + item.getShopId()).getString(Constance.goodsMoney));
                    helper.setText(R.id.tv_freight, "¥" + shopsObject.getJSONObject("" + item.getShopId()).getString(Constance.freight));
                    helper.setText(R.id.tv_oldGoodsMoney, "¥" + shopsObject.getJSONObject("" + item.getShopId()).getString(Constance.oldGoodsMoney));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Matches by shop id string and stops at the first match. With no match the score
                // label is not set.
                for (int i = 0; i < settleShopScoreBeans.size(); i++) {
                    if (settleShopScoreBeans.get(i).getShopId().equals("" + item.getShopId())) {
                        helper.setText(R.id.tv_score, "" + settleShopScoreBeans.get(i).getOrderScore());
                        break;
                    }
                }
                Log.d(TAG, "convert: " + helper.getPosition() + "  /  " + isAutoUseCoupon[helper.getPosition()]);
                // This runs the first time each row is rendered. It picks the last coupon in the
                // shop's list, so for coupons [a, b, c] currentP is 2 and c is chosen. The flag is
                // set before upDateCartMoney, because that call ends in getSettlement and
                // replaceAll, which render this row again. Without the flag every render would
                // pick again and refetch without end. A shop with no coupons keeps the flag false
                // but starts no refetch.
                if (!isAutoUseCoupon[helper.getPosition()]) {
                    getCouponList(item.getShopId());
                    for (CouponBean couponBean : couponBeans) {
                        couponBean.isCheck = false;
                    }
                    Log.d(TAG, "convert: " + couponBeans.size());
                    if (couponBeans.size() > 0) {
                        couponBeans.get(couponBeans.size() - 1).isCheck = true;
                        currentP = couponBeans.size() - 1;
                        helper.setText(R.id.tv_coupon, couponBeans.get(currentP).getCouponValue() + "元");
                        couponIdMap.put("couponId_" + item.getShopId(), "" + couponBeans.get(currentP).getCouponId());
                        isAutoUseCoupon[helper.getPosition()] = true;
                        Log.e(TAG, "convert: " + helper.getPosition() + "  /  " + isAutoUseCoupon[helper.getPosition()]);
                        upDateCartMoney();
                    }
                }
                // Shows the coupon stored for this shop by finding its value in a freshly loaded
                // list. If the stored id is not in that list, the coupon label is left as it was.
                String couponId = couponIdMap.get("couponId_" + item.getShopId());
                if (!TextUtils.isEmpty(couponId)) {
                    getCouponList(item.getShopId());
                    for (CouponBean bean : couponBeans) {
                        if (("" + bean.getCouponId()).equals(couponId)) {
                            helper.setText(R.id.tv_coupon, bean.getCouponValue() + "元");
                            break;
                        }
                    }
                } else {
                    helper.setText(R.id.tv_coupon, "不使用优惠券");
                }
                helper.setOnClickListener(R.id.tv_coupon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Bottom dialog 400dp high that holds this shop's coupon choices.
                        final Dialog dialog = UIUtils.showBottomInDialog(SettleCartActivity.this, R.layout.dialog_choose_coupon, UIUtils.dip2PX(400));
                        ListView lv_coupon = (ListView) dialog.findViewById(R.id.lv_coupon);
                        TextView tv_sure = (TextView) dialog.findViewById(R.id.tv_sure);
                        // couponBeans is a shared field that every getCouponList call replaces.
                        // The dialog, its item clicks and its confirm button keep their own
                        // reference to the list loaded here, and their own selected index.
                        getCouponList(item.getShopId());
                        final List<CouponBean> dialogCoupons = couponBeans;
                        final int[] dialogP = {0};
                        final QuickAdapter<CouponBean> couponBeanQuickAdapter = new QuickAdapter<CouponBean>(SettleCartActivity.this, R.layout.item_settle_cart_coupon) {
                            @Override
                            protected void convert(BaseAdapterHelper helper, CouponBean item) {
                                // The last row is labelled as no coupon whatever its value, to
                                // match the entry appended below.
                                if (helper.getPosition() == dialogCoupons.size() - 1) {
                                    helper.setText(R.id.tv_name, "不使用优惠券");
                                } else {
                                    helper.setText(R.id.tv_name, item.getCouponValue() + "元");
                                }
                                helper.setBackgroundRes(R.id.iv_tick, item.isCheck ? R.mipmap.icon_tick_sel : R.mipmap.icon_tick_nor);
                            }
                        };
                        lv_coupon.setAdapter(couponBeanQuickAdapter);
                        // The last entry stands for "no coupon"
                        CouponBean nullCouponBean = new CouponBean();
                        nullCouponBean.setCouponId(0);
                        nullCouponBean.setCouponValue(0.0);
                        // Appended after the list is loaded, so it always sits at index size - 1,
                        // which is the index the row label and the confirm button test. With two
                        // real coupons the indexes are 0 and 1 for the coupons and 2 for no
                        // coupon.
                        dialogCoupons.add(nullCouponBean);
                        couponBeanQuickAdapter.replaceAll(dialogCoupons);
                        lv_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Only one entry is checked at a time. The chosen index is kept in
                                // dialogP so confirm can read it.
                                for (CouponBean couponBean : dialogCoupons) {
                                    couponBean.isCheck = false;
                                }
                                dialogCoupons.get(position).isCheck = true;
                                dialogP[0] = position;
                                couponBeanQuickAdapter.notifyDataSetChanged();
                            }
                        });
                        tv_sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Choosing the no-coupon entry removes the shop from couponIdMap,
                                // so the next couponids string leaves that shop out.
                                if (dialogP[0] == dialogCoupons.size() - 1) {
                                    helper.setText(R.id.tv_coupon, "不使用优惠券");
                                    couponIdMap.remove("couponId_" + item.getShopId());
                                } else {
                                    helper.setText(R.id.tv_coupon, dialogCoupons.get(dialogP[0]).getCouponValue() + "元");
                                    couponIdMap.put("couponId_" + item.getShopId(), "" + dialogCoupons.get(dialogP[0]).getCouponId());
                                }
                                // Recalculates money with the new choice. That refetch then
                                // rebuilds the rows through getSettlement.
                                upDateCartMoney();
                                dialog.dismiss();
                            }
                        });
                        if (dialogCoupons != null) {
                            // The first entry starts out selected, whatever coupon couponIdMap
                            // already holds. When the shop has no coupons, that first entry is the
                            // no-coupon entry.
                            if (dialogCoupons.size() > 0) {
                                dialogCoupons.get(0).isCheck = true;
                                dialogP[0] = 0;
                            }
                        }
                    }
                });
                helper.setOnClickListener(R.id.tv_invoice, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the row position with request code 100. onActivityResult has no
                        // branch for 100, so nothing on this screen reacts to the result.
                        UIHelper.showInvoiceAdd(SettleCartActivity.this, helper.getPosition(), 100);
                    }
                });
                // Nested list showing the goods of this shop.
                QuickAdapter<CartShopBean.GoodsList> adapter = new QuickAdapter<CartShopBean.GoodsList>(SettleCartActivity.this, R.layout.item_settle_goods) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, CartShopBean.GoodsList item) {
                        helper.setText(R.id.tv_name, item.getGoodsName());
                        helper.setText(R.id.tv_price, "¥" + item.getShopPrice());
                        // The market price is shown struck through only when it differs
                        // numerically from the shop price. For example, "99.00" against "120"
                        // shows ¥120.00 struck through, while "99" against "99.00" counts as equal
                        // and is skipped.
                        if (Double.parseDouble(item.getShopPrice()) != Double.parseDouble(item.getMarketPrice())) {
                            helper.setText(R.id.tv_marketprice, "¥" + new DecimalFormat("0.00").format(Double.parseDouble(item.getMarketPrice())));
                            ((TextView) helper.getView(R.id.tv_marketprice)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
                            ((TextView) helper.getView(R.id.tv_marketprice)).getPaint().setAntiAlias(true);//去掉锯齿
                        }
                        helper.setText(R.id.tv_num, "x" + item.getCartNum());
                        ImageView iv_img = helper.getView(R.id.iv_img);
                        ImageLoaderUtil.displayImage(item.getGoodsImg(), iv_img);
                    }
                };
                lv_cart_goods.setAdapter(adapter);
                adapter.replaceAll(item.getList());
                // Runs after replaceAll so the nested list already holds this shop's goods.
                UIUtils.initListViewHeight(lv_cart_goods);
            }
        };
        lv_settle_goods.setAdapter(adapter);
    }

    /**
     * Fills couponBeans with the coupons of one shop. The list is reset first, so a missing
     * coupons object or a shop with no key gives an empty list rather than the previous shop's
     * coupons. Keys are compared as strings, so id 12 matches key "12".
     */
    private void getCouponList(int id) {
        couponBeans = new ArrayList<>();
        if (couponsJsonObject == null) {
            return;
        }
        Iterator<String> iterator = couponsJsonObject.keys();
        while (iterator.hasNext()) {
            String  key= iterator.next();
            if (key.equals("" + id)) {
                JSONArray jsonArray = couponsJsonObject.optJSONObject("" + id).optJSONArray(Constance.list);
                // Gson builds new CouponBean objects on every call, so isCheck flags set on
                // earlier lists do not carry over.
                couponBeans = (new Gson()).fromJson(jsonArray.toString(), new TypeToken<List<CouponBean>>() {}.getType());
                break;
            }
        }
    }

    @Override
    protected void initData() {
        // Without a stored token the login screen opens and none of the checkout data is
        // requested.
        token = MyShare.get(this).getString("token");
        if (TextUtils.isEmpty(token)) {
            UIHelper.showLogin(this);
            return;
        }
        getAddressList();
        getLogistics();
        // getSettlement is started only from the cart-money result, so shopsObject and the scores
        // are filled before any shop row renders.
        getCartMoney();
    }

    private void getCartMoney() {
        // The zero arguments are fixed. couponids is empty on this first call.
        ApiClient.getCartMoney(this, token, 0, 0, 0, 0, couponids, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String url, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                settleShopScoreBeans = new ArrayList<SettleShopScoreBean>();
                JSONObject jsonObject = (new JSONObject(responseInfo.result)).optJSONObject(Constance.data);
                if (jsonObject != null) {
                    // getJSONObject throws when data has no shops object. In that case this
                    // callback stops before the total and getSettlement are reached.
                    shopsObject = jsonObject.getJSONObject(Constance.shops);
                    //总金额
                    tv_total_money.setText("¥" + jsonObject.optString(Constance.realTotalMoney));
                    Iterator<String> iterator = shopsObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // Each shop's money JSON becomes a score bean tagged with its key, which
                        // convert later matches against the row's shop id.
                        SettleShopScoreBean settleShopScoreBean = (new Gson()).fromJson(shopsObject.optJSONObject(key).toString(), SettleShopScoreBean.class);
                        settleShopScoreBean.setShopId(key);
                        settleShopScoreBeans.add(settleShopScoreBean);
                    }
                }
                // Still called when data is missing, so the settlement request goes out either
                // way.
                getSettlement();
            }
        });
    }

    private void getSettlement() {
        // Uses addressId as it stands at the moment of the call.
        ApiClient.getSettlement(this, token, addressId, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String url, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                JSONObject jsonObject = (new JSONObject(responseInfo.result)).optJSONObject(Constance.data);
                if (jsonObject != null) {
                    JSONObject carts = jsonObject.optJSONObject(Constance.carts);
                    couponsJsonObject = jsonObject.optJSONObject(Constance.coupons);
                    cartShopBeans = new ArrayList<CartShopBean>();
                    for (Iterator<String> keys = carts.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // An empty promotion arrives as an array; turn it into an object for Gson
                        CartShopBean item = (new Gson()).fromJson(carts.getJSONObject(key).toString().replace("\"promotion\":[]", "\"promotion\":{}"), CartShopBean.class);
                        cartShopBeans.add(item);
                    }
                    // Sized only once, so the auto-pick flags survive the repeated settlement
                    // responses that coupon changes cause.
                    if (isAutoUseCoupon == null) {
                        isAutoUseCoupon = new boolean[cartShopBeans.size()];
                    }
                    // The adapter update and the list height recalculation are run on the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.replaceAll(cartShopBeans);
                            UIUtils.initListViewHeight(lv_settle_goods);
                        }
                    });
                }
            }
        });
    }

    private void upDateCartMoney() {
        // Format: shopId:couponId,shopId:couponId
        couponids = "";
        for (Map.Entry<String, String> entry : couponIdMap.entrySet()) {
            couponids += entry.getKey().split("_")[1];
            couponids += ":";
            couponids += entry.getValue();
            couponids += ",";
        }
        if (couponids.length() > 0) {
            couponids = couponids.substring(0, couponids.length() - 1);
        }
        // Same endpoint as getCartMoney, now with the coupon string. It updates shopsObject and
        // the total but not the score list, then calls getSettlement so the rows render again with
        // the new shop money.
        ApiClient.getCartMoney(this, token, 0, 0, 0, 0, couponids, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String url, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                JSONObject jsonObject = new JSONObject(responseInfo.result);
                JSONObject data = jsonObject.getJSONObject(Constance.data);
                shopsObject = data.getJSONObject(Constance.shops);
                String realTotalMoney = jsonObject.optJSONObject(Constance.data).optString(Constance.realTotalMoney);
                tv_total_money.setText("¥" + realTotalMoney);
                getSettlement();
            }
        });
    }


    private void getAddressList() {
        ApiClient.getAddressList(this, token, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String url, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                // addressId first goes through AddressBean.kept with its current value. It is then
                // overwritten only when a default address is found below.
                AddressBean addressBean = (new Gson()).fromJson(responseInfo.result, AddressBean.class);
                addressId = AddressBean.kept(addressBean, addressId);
                if (addressBean != null && addressBean.getData() != null && addressBean.getData().getList() != null && addressBean.getData().getList().size() > 0) {
                    rl_has_address.setVisibility(View.VISIBLE);
                    rl_no_address.setVisibility(View.GONE);
                    for (AddressBean.AddressList addressList : addressBean.getData().getList()) {
                        // The first address flagged as default supplies addressId and the labels.
                        // If none is flagged, the panel is shown with its labels unchanged.
                        if (addressList.getIsDefault() == 1) {
                            addressId = addressList.getAddressId();
                            tv_region.setText(addressList.getAreaName());
                            tv_address.setText(addressList.getUserAddress());
                            tv_congsin.setText(addressList.getUserName());
                            tv_phone.setText(addressList.getUserPhone() + "");
                            break;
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
                    // A missing data object makes optJSONObject return null. The call after it
                    // then throws, and that exception is handled by the catch below.
                    JSONArray jsonArray = (new JSONObject(responseInfo.result)).optJSONObject(Constance.data).optJSONArray(Constance.list);
                    if (jsonArray == null || jsonArray.length() == 0) {
                        rl_has_logistics.setVisibility(View.GONE);
                        rl_no_logistics.setVisibility(View.VISIBLE);
                    } else {
                        rl_has_logistics.setVisibility(View.VISIBLE);
                        rl_no_logistics.setVisibility(View.GONE);
                        // Only the first logistics entry is used as the preset choice.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        logisticsId = jsonObject.getInt(Constance.id);
                        tv_logistics_name.setText(jsonObject.getString(Constance.name));
                        tv_logistics_phone.setText(jsonObject.getString(Constance.tel));
                        tv_address_logistics.setText(jsonObject.getString(Constance.address));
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
            // Both address panels open the address list for selection with request code 200. This
            // one also passes the current addressId.
            case R.id.rl_has_address:
                intent = new Intent(this, AddressListActivity.class);
                intent.putExtra(Constance.addressId, addressId);
                intent.putExtra(Constance.selectAddress, true);
                startActivityForResult(intent, 200);
                break;
            // Both logistics views open the logistics list with request code 300. logisticsId is
            // sent under the addressId extra key.
            case R.id.rl_has_logistics:
            case R.id.ll_logistics_by_shop:
                intent = new Intent(this, LogisticsListActivity.class);
                intent.putExtra(Constance.selectAddress, true);
                intent.putExtra(Constance.addressId, logisticsId);
                startActivityForResult(intent, 300);
                break;
            case R.id.rl_no_address:
                intent = new Intent(this, AddressListActivity.class);
                intent.putExtra(Constance.selectAddress, true);
                startActivityForResult(intent, 200);
                break;
            case R.id.rl_no_address_logistics:
                intent = new Intent(this, LogisticsListActivity.class);
                intent.putExtra(Constance.selectAddress, true);
                startActivityForResult(intent, 300);
                break;
            case R.id.tv_submit:
                // Only the address is required here. When no logistics point was set, logisticsId
                // goes out as 0.
                if (addressId == 0) {
                    MyToast.show(this, "请选择收货地址");
                    return;
                }
                // Everything except the address and the two per-shop maps is sent as fixed values:
                // personal invoice title, invoice type 1, and zero for the coupon, integral,
                // consignee, ship and pickup types.
                submitOrder(addressId, 0, 0,
                        0, "个人", 1, "",
                        0, 0, remarkMap, couponIdMap);
                break;
        }
    }

    private void submitOrder(int addressId, int couponType, int integralType,
                             int consignee, String invoiceTitle, int invoiceType, String remarks,
                             int shipType, int pickupType, Map<String, String> remarkMap, Map<String, String> couponidMap) {
        ApiClient.submitOrder(this, token, addressId, logisticsId, couponType, integralType,
                consignee, invoiceTitle, invoiceType, remarks, shipType,
                pickupType, remarkMap, couponidMap, new Network.OnNetNorkResultListener<Bean>() {
                    @Override
                    public void onNetworkResult(String url, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        // Status 1 means data holds the order number, which is passed to the
                        // payment screen under request code 400. Any other status shows the server
                        // message.
                        if (jsonObject.getInt(Constance.status) == 1) {
                            Intent intent = new Intent(SettleCartActivity.this, OrderSubmitPayActivity.class);
                            intent.putExtra(Constance.orderNo, jsonObject.getString(Constance.data));
                            startActivityForResult(intent, 400);
                        } else {
                            MyToast.show(SettleCartActivity.this, jsonObject.getString(Constance.msg));
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            // A result code of 200 with data carries the chosen address as JSON. The address then
            // replaces the shown one and addressId without a new settlement request.
            if (resultCode == 200 && data != null) {
                String addressstr = data.getStringExtra(Constance.selectAddress);
                AddressBean.AddressList addressList = (new Gson()).fromJson(addressstr, AddressBean.AddressList.class);
                addressId = addressList.getAddressId();
                tv_region.setText(addressList.getAreaName());
                tv_address.setText(addressList.getUserAddress());
                tv_congsin.setText(addressList.getUserName());
                tv_phone.setText(addressList.getUserPhone() + "");
                if (addressList.getIsDefault() == 1) {
                    tv_default.setVisibility(View.VISIBLE);
                } else {
                    tv_default.setVisibility(View.GONE);
                }
                tv_xiaji.setVisibility(View.GONE);
                // If the chosen address belongs to a different user than the logged-in one,
                // tv_xiaji is shown and the default badge is hidden.
                if (JuhaoApplication.userInfo.getUserId() != addressList.getUserId()) {
                    tv_default.setVisibility(View.GONE);
                    tv_xiaji.setVisibility(View.VISIBLE);
                }
                rl_no_address.setVisibility(View.GONE);
                rl_has_address.setVisibility(View.VISIBLE);
            } else {
                // A cancelled or empty result reloads the address list, which may pick the default
                // address again.
                getAddressList();
            }
        } else if (requestCode == 300) {
            if (resultCode == 200 && data != null) {
                String logisticsStr = data.getStringExtra(Constance.selectAddress);
                LogisticsBean logisticsBean = (new Gson()).fromJson(logisticsStr, LogisticsBean.class);
                logisticsId = logisticsBean.getId();
                tv_address_logistics.setText(logisticsBean.getAddress());
                // A logistics id of 0 hides the shop-logistics row. Any other id fills in its name
                // and phone.
                if (logisticsId == 0) {
                    ll_logistics_by_shop.setVisibility(View.GONE);
                } else {
                    ll_logistics_by_shop.setVisibility(View.VISIBLE);
                    tv_logistics_name.setText(logisticsBean.getName());
                    tv_logistics_phone.setText(logisticsBean.getTel() + "");
                }
                rl_no_logistics.setVisibility(View.GONE);
                rl_has_logistics.setVisibility(View.VISIBLE);
            } else {
                // A cancelled or empty result reloads the logistics list and takes its first entry
                // again.
                getLogistics();
            }
        } else if (requestCode == 400) {
            // The checkout screen closes whenever the payment screen returns, whatever its result
            // code.
            finish();
        }
    }
}
