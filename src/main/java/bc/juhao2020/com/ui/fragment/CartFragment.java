/*
 * Shows the signed-in user's shopping cart as a list of shops, each with a nested list of its
 * goods, and keeps that list in step with the server. onResume reads the stored token and calls
 * getCartList, which rebuilds cartShopBeans from the server response and pushes it into the shop
 * adapter. setCheck, changeCartGoods and delCart each reload the cart the same way when their
 * response arrives. The rows have two selection modes: in normal mode each tick comes from the
 * goods item's server-side isCheck flag, and in edit mode it comes from the local goodsSelect
 * array, which is index-aligned with ids and built when edit mode is entered. Edit mode drives
 * deleting and moving goods to favorites, and normal mode drives the select-all, quantity and
 * settle actions.
 */
package bc.juhao2020.com.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import bc.juhao2020.com.R;
import bc.juhao2020.com.adapter.BaseAdapterHelper;
import bc.juhao2020.com.adapter.QuickAdapter;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.CartCountBean;
import bc.juhao2020.com.bean.CartShopBean;
import bc.juhao2020.com.bean.FavBean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.ui.activity.SettleCartActivity;
import bc.juhao2020.com.ui.base.BaseFragment;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.LogUtils;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;
import bc.juhao2020.com.utils.UIUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartFragment extends BaseFragment {
    private TextView tv_edit;

    public static Fragment newInstance() {
        return new CartFragment();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_cart;
    }

    private ListView lv_cart;
    private TextView tv_select_all;

    private TextView tv_total_price;
    private TextView tv_settle;
    private QuickAdapter<CartShopBean> adapter;
    private View ll_normal, ll_edit;
    private TextView tv_edit_select_all, tv_move_collect, tv_delete;
    private boolean isEdit;
    private String token;
    private View ll_empty;
    /**
     * Current cart grouped by shop. It is replaced with a new list before each reload and again
     * when a response is parsed, and is never edited in place.
     */
    private List<CartShopBean> cartShopBeans = new ArrayList<>();
    /**
     * Raw goods count string from the last successful load. It is shown on the settle button and
     * parsed as an int when edit mode is entered.
     */
    private String goodsTotalNum;
    /**
     * Cart ids of every goods line, in display order across shops, captured when edit mode is
     * entered. goodsSelect[i] is the edit-mode tick for ids.get(i), so both describe the cart as
     * it was when edit mode was last entered. A reload does not rebuild them.
     */
    private List<Integer> ids = new ArrayList<>();
    /**
     * Stays null until edit mode is first entered. Handlers that index it first check ids.size() >
     * 0, which only holds after ids and this array have been built together.
     */
    private boolean[] goodsSelect;

    @Override
    protected void initView(View view) {
        tv_edit = view.findViewById(R.id.tv_edit);
        lv_cart = view.findViewById(R.id.lv_cart);
        tv_select_all = view.findViewById(R.id.tv_select_all);
        tv_total_price = view.findViewById(R.id.tv_total_price);
        tv_settle = view.findViewById(R.id.tv_settle);
        ll_normal = view.findViewById(R.id.ll_normal);
        ll_edit = view.findViewById(R.id.ll_edit);
        tv_edit_select_all = view.findViewById(R.id.tv_edit_select_all);
        tv_move_collect = view.findViewById(R.id.tv_move_to_collect);
        tv_delete = view.findViewById(R.id.tv_delete);
        ll_empty = view.findViewById(R.id.ll_empty);

        if (tv_edit_select_all != null) {
            tv_edit_select_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the current all-selected state and sets every flag to its opposite.
                    // Example: [true, false, true] gives b = false, so all three become true, and
                    // [true, true] clears both. The second checkEditAllSelect call only redraws
                    // the select-all icon for the new state, and its return value is discarded.
                    if (ids.size() > 0) {
                        boolean b = checkEditAllSelect();
                        for (int i = 0; i < goodsSelect.length; i++) {
                            goodsSelect[i] = !b;
                        }
                        checkEditAllSelect();
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }

        if (tv_move_collect != null) {
            tv_move_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty ids means edit mode was entered on an empty cart or never entered,
                    // so there is nothing to move.
                    if (ids.size() <= 0) {
                        return;
                    }
                    // Counts the ticked lines, both to refuse an empty selection with a toast and
                    // to fill the count in the confirmation text.
                    int temp = 0;
                    for (int i = 0; i < ids.size(); i++) {
                        if (goodsSelect[i]) {
                            temp++;
                        }
                    }
                    if (temp == 0) {
                        MyToast.show(getActivity(), getString(R.string.cart_msg2));
                        return;
                    }
                    UIUtils.showSingleWordDialog(getActivity(), getString(R.string.move_collection, temp), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Builds two comma-joined lists: the ticked cart ids, and for each of
                            // them the goods id found by searching every shop's lines for that
                            // cart id. Example: ticked ids 12 and 15 give "12,15," and, once the
                            // trailing comma is cut, "12,15".
                            String cartIds = "";
                            String goodsIds = "";
                            for (int i = 0; i < ids.size(); i++) {
                                if (goodsSelect[i]) {
                                    cartIds += ids.get(i) + ",";
                                    for (int s = 0; s < cartShopBeans.size(); s++) {
                                        for (int q = 0; q < cartShopBeans.get(s).getList().size(); q++) {
                                            if (cartShopBeans.get(s).getList().get(q).getCartId() == ids.get(i)) {
                                                goodsIds += cartShopBeans.get(s).getList().get(q).getGoodsId() + ",";
                                            }
                                        }
                                    }
                                }
                            }
                            Log.d("oms", "onClick: " + cartIds + " / " + goodsIds);
                            // Runs only when both lists are non-empty, and removes the trailing
                            // comma before sending. delCart and favorGoods both run
                            // asynchronously. onResume starts a reload straight away, and
                            // delCart's callback reloads again when the delete finishes.
                            if (cartIds.length() > 1 & goodsIds.length() > 1) {
                                cartIds = cartIds.substring(0, cartIds.length() - 1);
                                goodsIds = goodsIds.substring(0, goodsIds.length() - 1);
                                delCart(cartIds);
                                favorGoods(goodsIds);
                                onResume();
                            }
                        }
                    });
                }
            });
        }
        if (tv_delete != null) {
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same guard and ticked-line count as the move-to-favorites action above.
                    if (ids.size() <= 0) {
                        return;
                    }
                    int temp = 0;
                    for (int i = 0; i < ids.size(); i++) {
                        if (goodsSelect[i]) {
                            temp++;
                        }
                    }
                    if (temp == 0) {
                        MyToast.show(getActivity(), getString(R.string.cart_msg2));
                        return;
                    }
                    UIUtils.showSingleWordDialog(getActivity(), getString(R.string.cart_delete, temp), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sends one delCart request per ticked line, and each response
                            // triggers its own reload. onResume also starts a reload straight
                            // away.
                            for (int i = 0; i < ids.size(); i++) {
                                if (goodsSelect[i]) {
                                    delCart(ids.get(i) + "");
                                }
                            }
                            onResume();
                        }
                    });
                }
            });
        }

        // The edit and settle taps are handled by this fragment's onClick switch further down.
        if (tv_edit != null) {
            tv_edit.setOnClickListener(this);
        }
        if (tv_select_all != null) {
            tv_select_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Normal-mode select-all is a server action. It gathers every cart id across
                    // all shops and sends setCheck with the negation of the current all-checked
                    // state. The ticks change only after the reload that follows the response.
                    if (cartShopBeans == null || cartShopBeans.size() == 0) {
                        return;
                    }
                    boolean isAllSelect = isAllShopGoodsSelected();
                    String cartIds = "";
                    for (int i = 0; i < cartShopBeans.size(); i++) {
                        for (int q = 0; q < cartShopBeans.get(i).getList().size(); q++) {
                            cartIds += cartShopBeans.get(i).getList().get(q).getCartId() + ",";
                        }
                    }
                    cartIds = cartIds.substring(0, cartIds.length() - 1);
                    setCheck(cartIds, !isAllSelect);
                }
            });
        }
        if (tv_settle != null) {
            tv_settle.setOnClickListener(this);
        }




        // Binds one shop row: its name, the promotion reduction, the shop-level tick, and a nested
        // goods ListView whose adapter is created again on every bind.
        adapter = new QuickAdapter<CartShopBean>(getActivity(), R.layout.item_cart) {

            @Override
            protected void convert(BaseAdapterHelper helper, final CartShopBean item) {
                View ll_select_shop = helper.getView(R.id.ll_select_shop);
                final ImageView iv_shop_select = helper.getView(R.id.iv_shop_select);
                helper.setText(R.id.tv_name, item.getShopName());

                //处理商家的满足条件的金额
                Map<String, Double> moneyMap = new HashMap<>();
                // The set removes duplicate promotions by reward id, so each promotion is
                // evaluated once per shop even when several goods share it. Goods whose promotion
                // data is null are ignored.
                Set<Integer> set = new HashSet<>();
                List<CartShopBean.GoodsList.Promotion> promotions = new ArrayList<>();
                for (CartShopBean.GoodsList goods : item.getList()) {
                    if (goods.getPromotion().getData() != null && set.add(goods.getPromotion().getData().getRewardId()))
                        promotions.add(goods.getPromotion());
                }
                // For each promotion, sums price times quantity over the server-checked goods
                // sharing its reward id. moneyMap gets an entry only if at least one such good is
                // checked. Example: checked goods at 30.0 ×2 and 15.0 ×1 under reward 7 give
                // moneyMap["7"] = 75.0.
                for (CartShopBean.GoodsList.Promotion p : promotions) {
                    double pay = 0;
                    for (CartShopBean.GoodsList goods : item.getList()) {
                        if (goods.getPromotion().getData() != null) {
                            if (goods.getPromotion().getData().getRewardId() == p.getData().getRewardId()) {
                                if (goods.getIsCheck() == 1) {
                                    pay += Double.parseDouble(goods.getShopPrice()) * goods.getCartNum();
                                    moneyMap.put(p.getData().getRewardId() + "", pay);
                                }
                            }
                        }
                    }
                }
                // For each promotion that has a sum, takes the largest reduce among the tiers
                // whose orderMoney is reached, then adds these across promotions. Example: a sum
                // of 75.0 with tiers (50→5) and (100→12) gives temp 5. This uses the server check
                // flags even while edit mode is on.
                double reduce = 0;
                for (CartShopBean.GoodsList.Promotion p : promotions) {
                    if (moneyMap.get(p.getData().getRewardId() + "") != null) {
                        int temp = 0;
                        for (CartShopBean.GoodsList.Promotion.Data.Price price : p.getData().getPrice()) {
                            if (moneyMap.get(p.getData().getRewardId() + "") >= price.getOrderMoney()) {
                                if (temp < price.getReduce())
                                    temp = price.getReduce();
                            }
                        }
                        reduce += temp;
                    }
                }
                // The reward row is hidden when no tier is reached. Otherwise the total is shown
                // as a double, for example "5.0".
                helper.setVisible(R.id.ll_reward, reduce > 0);
                helper.setText(R.id.tv_reward, reduce + "");

                ListView lv_cart_goods = helper.getView(R.id.lv_cart_goods);
                if (isAllGoodsSelect(item)) {
                    iv_shop_select.setBackgroundResource(R.mipmap.icon_tick_sel);
                } else {
                    iv_shop_select.setBackgroundResource(R.mipmap.icon_tick_nor);
                }
                iv_shop_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // In edit mode, sets the local flag of every line in this shop to the
                        // opposite of the shop's current all-selected state, then redraws. In
                        // normal mode, sends one setCheck request covering all the shop's cart
                        // ids.
                        boolean isAllSelect = isAllGoodsSelect(item);
                        if (isEdit) {
                            for (int i = 0; i < goodsSelect.length; i++) {
                                for (int q = 0; q < item.getList().size(); q++) {
                                    if (item.getList().get(q).getCartId() == ids.get(i)) {
                                        goodsSelect[i] = !isAllSelect;
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                            checkEditAllSelect();
                        } else {
                            // This local ids shadows the field of the same name. It is the
                            // comma-joined cart ids of this shop only, with the trailing comma
                            // cut.
                            String ids = "";
                            for (int i = 0; i < item.getList().size(); i++) {
                                ids += item.getList().get(i).getCartId() + ",";
                            }
                            ids = ids.substring(0, ids.length() - 1);
                            setCheck(ids + "", !isAllSelect);
                        }
                    }
                });
                ll_select_shop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The shop header opens the shop page only outside edit mode, so that taps
                        // in edit mode do not navigate away.
                        if (!isEdit) {
                            UIHelper.showShop(getContext(), String.valueOf(item.getShopId()));
                        }
                    }
                });

                QuickAdapter<CartShopBean.GoodsList> goodsAdapter = new QuickAdapter<CartShopBean.GoodsList>(getActivity(), R.layout.item_cart_goods) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, final CartShopBean.GoodsList goods) {
                        View rl_select = helper.getView(R.id.rl_select);
                        final ImageView iv_goods_select = helper.getView(R.id.iv_goods_select);
                        ImageView iv_img = helper.getView(R.id.iv_img);

                        // One-price goods get an extra label and a distinct background. The settle
                        // action refuses a checked selection that mixes them with other goods.
                        helper.setVisible(R.id.ll_oneprize, goods.getIsOnePrice() == 1);
                        helper.setBackgroundColor(R.id.ll_content, goods.getIsOnePrice() == 1 ? getResources().getColor(R.color.blue_oneprice) : getResources().getColor(R.color.white));

                        helper.setText(R.id.tv_name, goods.getGoodsName());
                        helper.setText(R.id.tv_price, "¥" + goods.getShopPrice());
                        helper.setText(R.id.tv_num, goods.getCartNum() + "");
                        // Only the first spec's item name is shown, and the field is left as it is
                        // when there are no specs.
                        if (goods.getSpecNames().size() > 0)
                            helper.setText(R.id.tv_itemName, goods.getSpecNames().get(0).getItemName() + "");
                        // An empty delivery string is replaced by a fixed resource string. The
                        // minimum order count is appended in parentheses only when specSetNum is
                        // neither 0 nor 1.
                        helper.setText(R.id.tv_delivery, getString(R.string.jiaohuoqi) + ":" + (goods.getDelivery().equals("") ? getString(R.string.xianhuo) : goods.getDelivery()) + (goods.getSpecSetNum() == 0 || goods.getSpecSetNum() == 1 ? "" : "(" + getString(R.string.qidingshu) + ":" + goods.getSpecSetNum() + ")"));
                        TextView tv_reduce_cart = helper.getView(R.id.tv_reduce_cart);
                        final TextView tv_num = helper.getView(R.id.tv_num);
                        TextView tv_add_cart = helper.getView(R.id.tv_add_cart);


                        // et_num is looked up just after the dialog is created and is read only in
                        // the confirm listener, so it is set by the time it is used.
                        tv_num.setOnClickListener(new View.OnClickListener() {
                            private EditText et_num;

                            @Override
                            public void onClick(View view) {
                                View dialogView = UIUtils.showCustomDialog(getActivity(), R.layout.dialog_num_input, goods.getSpecSetNum() == 0 ? 1 : goods.getSpecSetNum(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Empty input is ignored. When specSetNum is neither 0 nor
                                        // 1, num is rounded down to a multiple of it: with
                                        // specSetNum 6, an input of 20 gives 20 − 2 = 18. The
                                        // label shows at least specSetNum.
                                        if (et_num.getText().toString().length() > 0) {
                                            int num = Integer.parseInt(et_num.getText().toString());
                                            if (goods.getSpecSetNum() != 0 && goods.getSpecSetNum() != 1) {
                                                num = num - num % goods.getSpecSetNum();
                                                tv_num.setText((num < goods.getSpecSetNum() ? goods.getSpecSetNum() : num) + "");
                                            }

                                            // Sends the new quantity together with the line's
                                            // current check flag, so changing the count keeps the
                                            // selection as it was. The cart then reloads.
                                            changeCartGoods(goods.getCartId(), goods.getIsCheck(), num);
                                        }
                                    }
                                }).getWindow().getDecorView();
                                et_num = dialogView.findViewById(R.id.et_num);
                                et_num.setText(goods.getCartNum() + "");
                            }
                        });

                        // In edit mode, the tick is found by a linear search for this cart id in
                        // ids. A line missing from ids shows as unticked.
                        if (isEdit) {
                            iv_goods_select.setBackgroundResource(R.mipmap.icon_tick_nor);
                            for (int i = 0; i < ids.size(); i++) {
                                if (ids.get(i) == goods.getCartId() && goodsSelect[i]) {
                                    iv_goods_select.setBackgroundResource(R.mipmap.icon_tick_sel);
                                    break;
                                }
                            }
                        } else {
                            // In normal mode, the tick mirrors the server's isCheck flag for the
                            // line.
                            if (goods.getIsCheck() == 1) {
                                iv_goods_select.setBackgroundResource(R.mipmap.icon_tick_sel);
                            } else {
                                iv_goods_select.setBackgroundResource(R.mipmap.icon_tick_nor);
                            }
                        }
                        rl_select.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // In edit mode, toggles the local flag, then redraws the
                                // select-all icon and the whole shop list. In normal mode, asks
                                // the server to invert this line's check flag.
                                if (isEdit) {
                                    for (int i = 0; i < ids.size(); i++) {
                                        if (ids.get(i) == goods.getCartId()) {
                                            goodsSelect[i] = !goodsSelect[i];
                                            break;
                                        }
                                    }
                                    checkEditAllSelect();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    setCheck(goods.getCartId() + "", goods.getIsCheck() == 1 ? false : true);
                                }
                            }
                        });
                        ImageLoaderUtil.displayImage(goods.getGoodsImg(), iv_img);


                        tv_reduce_cart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // No decrease at quantity 1 or at or below the minimum count. The
                                // step is specSetNum, or 1 when it is 0, and it is taken from the
                                // number shown. Example: specSetNum 6 and count 18 give 12, and a
                                // count of 6 returns early.
                                if (goods.getCartNum() <= 1) {
                                    return;
                                }
                                if (goods.getCartNum() <= goods.getSpecSetNum()) {
                                    return;
                                }
                                int num = Integer.parseInt(tv_num.getText().toString()) - (goods.getSpecSetNum() == 0 ? 1 : goods.getSpecSetNum());
                                changeCartGoods(goods.getCartId(), goods.getIsCheck(), num);
                            }
                        });
                        tv_add_cart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Adds the same step as the decrease button. No upper limit is
                                // applied here.
                                int num = Integer.parseInt(tv_num.getText().toString()) + ((goods.getSpecSetNum() == 0 ? 1 : goods.getSpecSetNum()));
                                changeCartGoods(goods.getCartId(), goods.getIsCheck(), num);
                            }
                        });
                    }

                };
                lv_cart_goods.setAdapter(goodsAdapter);
                // Outside edit mode, tapping a goods row opens its product detail. The position
                // indexes this shop's own goods list.
                lv_cart_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if (!isEdit) {
                            UIHelper.showProductDetail(getContext(), item.getList().get(i).getGoodsId());
                        }
                    }
                });
                // The nested ListView sits inside an outer list row, so its height is set from its
                // content after the data is loaded.
                goodsAdapter.replaceAll(item.getList());
                UIUtils.initListViewHeight(lv_cart_goods);
            }
        };

        if (lv_cart != null) {
            lv_cart.setAdapter(adapter);
        }
    }

    /**
     * Returns true when every flag is set, and also when the array is empty. The matching icon
     * goes on the edit-mode select-all text, and its bounds are set because setCompoundDrawables
     * draws nothing without them.
     */
    private boolean checkEditAllSelect() {
        boolean allSelected = true;
        for (int i = 0; i < goodsSelect.length; i++) {
            if (!goodsSelect[i]) {
                allSelected = false;
                break;
            }
        }
        Drawable selectAll = getResources().getDrawable(R.mipmap.icon_tick_nor);
        if (allSelected) {
            selectAll = getResources().getDrawable(R.mipmap.icon_tick_sel);
        }
        selectAll.setBounds(0, 0, selectAll.getMinimumWidth(), selectAll.getMinimumHeight());
        tv_edit_select_all.setCompoundDrawables(selectAll, null, null, null);
        return allSelected;
    }

    /**
     * Sends the comma-joined goods ids with "0" as the third argument. The response is ignored and
     * no reload follows from here.
     */
    private void favorGoods(String goodsIds) {
        ApiClient.addFavorites(getContext(), token, 0 + "", goodsIds, new Network.OnNetNorkResultListener<FavBean>() {
            @Override
            public void onNetworkResult(String function, FavBean data, ResponseInfo<String> responseInfo) throws JSONException {
            }
        });
    }

    /**
     * Shows the server's message when the status is not 1, but reloads in either case so that the
     * rows reflect what the server holds.
     */
    private void changeCartGoods(int id, int isCheck, int cartNum) {
        ApiClient.changeCartGoods(getContext(), token, id, isCheck, cartNum, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String function, Bean data, ResponseInfo<String> responseInfo) throws JSONException {
                if (data.getStatus() != 1) MyToast.show(getContext(), data.getMsg());
                cartShopBeans = new ArrayList<>();
                getCartList();
            }
        });
    }

    /**
     * The check state is sent as the string "1" or "0", and cartIds may be a single id or a
     * comma-joined list. The raw response is logged, and the cart reloads whatever the outcome.
     */
    private void setCheck(String cartIds, boolean isCheck) {
        ApiClient.setCartCheck(getContext(), token, cartIds, isCheck ? 1 + "" : 0 + "", new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String function, Bean data, ResponseInfo<String> responseInfo) throws JSONException {
                LogUtils.logE("check", responseInfo.result);
                cartShopBeans = new ArrayList<>();
                getCartList();
            }
        });
    }

    /**
     * In normal mode, returns false at the first line whose server flag is 0, and true for a shop
     * with no lines. In edit mode, each line is matched against ids. A line not found there does
     * not count against the result, and the break leaves only the inner loop.
     */
    private boolean isAllGoodsSelect(CartShopBean item) {
        if (!isEdit) {
            for (int i = 0; i < item.getList().size(); i++) {
                if (item.getList().get(i).getIsCheck() == 0) {
                    return false;
                }
            }
            return true;
        } else {
            boolean allSelected = true;
            for (int i = 0; i < item.getList().size(); i++) {
                for (int q = 0; q < goodsSelect.length; q++) {
                    if (ids.get(q) == item.getList().get(i).getCartId()) {
                        if (!goodsSelect[q]) {
                            allSelected = false;
                            break;
                        }
                    }
                }
            }
            return allSelected;
        }

    }

    @Override
    protected void initData(View view) {

        cartShopBeans = new ArrayList<>();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The token is read again on every resume, so a login or logout done elsewhere takes
        // effect. With no token, no request is made and the adapter is not touched.
        token = MyShare.get(getActivity()).getString("token");
        cartShopBeans = new ArrayList<>();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        getCartList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the fragment always drops edit mode and brings back the normal bar. ids and
        // goodsSelect are kept but are not used until edit mode is entered again.
        isEdit = false;
        tv_edit.setText(getString(R.string.bianji));
        ll_normal.setVisibility(View.VISIBLE);
        ll_edit.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * No token is passed to this request. A status of −1 is treated as an empty cart: because
     * callers reset cartShopBeans to an empty list first, replaceAll clears the rows, and a count
     * of 0 is posted on EventBus. A status of −999 returns without changing the view.
     */
    private void getCartList() {
        ApiClient.getCart(getContext(), new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String function, Bean data, ResponseInfo<String> responseInfo) throws JSONException {
                JSONObject jsonObject = new JSONObject(responseInfo.result);
                if (jsonObject.getInt(Constance.status) == -1) {
                    ll_empty.setVisibility(View.VISIBLE);
                    adapter.replaceAll(cartShopBeans);
                    tv_total_price.setText("¥0.0");
                    tv_settle.setText(getString(R.string.jiesuan, "0"));
                    EventBus.getDefault().post(new CartCountBean(0));
                    return;
                }
                if (jsonObject.getInt(Constance.status) == -999) {
                    return;
                }
                // The carts value is an object of shop entries. Its values are copied into an
                // array in the order the key iterator returns them, and that order becomes the
                // display order.
                jsonObject = jsonObject.getJSONObject(Constance.data);
                JSONObject object = jsonObject.getJSONObject(Constance.carts);
                String total = jsonObject.getString(Constance.goodsTotalMoney);
                goodsTotalNum = jsonObject.getString(Constance.goodsTotalNum);
                JSONArray jsonArray = new JSONArray();
                Iterator<String> it = object.keys();
                while (it.hasNext()) {
                    jsonArray.put(object.getJSONObject(it.next()));
                }
                // Replaces an empty promotion array with an empty object so that Gson can map the
                // field to the Promotion object type, which would not accept a JSON array.
                cartShopBeans = new Gson().fromJson(jsonArray.toString().replace("\"promotion\":[]", "\"promotion\":{}"), new TypeToken<List<CartShopBean>>() {
                }.getType());
                // The count posted on EventBus is the number of goods lines, not the sum of
                // quantities. When no shops are returned, only the empty view is shown, and the
                // rows and totals are left as they were.
                if (cartShopBeans.size() > 0) {
                    adapter.replaceAll(cartShopBeans);
                    tv_total_price.setText("¥" + total);
                    tv_settle.setText(getString(R.string.jiesuan, goodsTotalNum));
                    refreshSelectAllUI();
                    ll_empty.setVisibility(View.GONE);

                    int l = 0;
                    for (int i = 0; i < cartShopBeans.size(); i++) {
                        l += cartShopBeans.get(i).getList().size();
                    }
                    EventBus.getDefault().post(new CartCountBean(l));
                } else {
                    ll_empty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sets the normal-mode select-all icon from the server check flags, using
     * isAllShopGoodsSelected. The bounds are set so that the compound drawable is drawn.
     */
    private void refreshSelectAllUI() {
        Drawable selectAll = getResources().getDrawable(R.mipmap.icon_tick_sel);
        if (isAllShopGoodsSelected()) {
            selectAll.setBounds(0, 0, selectAll.getMinimumWidth(), selectAll.getMinimumHeight());
        } else {
            selectAll = getResources().getDrawable(R.mipmap.icon_tick_nor);
        }
        selectAll.setBounds(0, 0, selectAll.getMinimumWidth(), selectAll.getMinimumHeight());
        tv_select_all.setCompoundDrawables(selectAll, null, null, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Entering edit mode switches the bars, then collects every cart id in display order
            // and makes a fresh all-false goodsSelect, so each edit session starts with nothing
            // ticked. On an empty cart it returns before that step, and also before the list is
            // redrawn.
            case R.id.tv_edit:

                isEdit = !isEdit;

                if (isEdit) {
                    tv_edit.setText(getString(R.string.wancheng));
                    ll_normal.setVisibility(View.GONE);
                    ll_edit.setVisibility(View.VISIBLE);
                    if (cartShopBeans == null || cartShopBeans.size() == 0) {
                        return;
                    }
                    int num = Integer.parseInt(goodsTotalNum);
                    for (int i = 0; i < cartShopBeans.size(); i++) {
                        for (int q = 0; q < cartShopBeans.get(i).getList().size(); q++) {
                        }
                    }
                    ids = new ArrayList<>();
                    for (int i = 0; i < cartShopBeans.size(); i++) {
                        for (int q = 0; q < cartShopBeans.get(i).getList().size(); q++) {
                            ids.add(cartShopBeans.get(i).getList().get(q).getCartId());
                        }
                    }
                    goodsSelect = new boolean[ids.size()];
                    checkEditAllSelect();


                } else {
                    // Leaving edit mode only restores the normal bar. The rows switch back to
                    // server ticks when the list is redrawn below.
                    tv_edit.setText(getString(R.string.bianji));
                    ll_normal.setVisibility(View.VISIBLE);
                    ll_edit.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_select_all:

                break;
            case R.id.tv_settle:
                // Settling needs at least one server-checked line. The isOnePrice values of the
                // checked lines are compared in adjacent pairs, and any difference means a mixed
                // selection, so a toast is shown and nothing opens. Example: [1, 1, 0] differs at
                // index 1. Otherwise SettleCartActivity starts with no extras.
                if (cartShopBeans.size() > 0 && getTotalNum() > 0) {
                    List<Integer> list = new ArrayList<>();
                    for (CartShopBean cartShopBean : cartShopBeans) {
                        for (CartShopBean.GoodsList goodsList : cartShopBean.getList()) {
                            if (goodsList.getIsCheck() == 1) {
                                list.add(goodsList.getIsOnePrice());
                            }
                        }
                    }
                    for (int i = 0; i < list.size() - 1; i++) {
                        if (!list.get(i).equals(list.get(i + 1))) {
                            MyToast.show(getContext(), getString(R.string.cart_msg1));
                            return;
                        }
                    }
                    Intent intent = new Intent(getActivity(), SettleCartActivity.class);
                    startActivity(intent);
                } else {
                    MyToast.show(getContext(), getString(R.string.cart_msg2));
                }

                break;
        }
    }

    /**
     * Counts the checked goods lines across all shops, not their quantities, and returns 0 for an
     * empty cart.
     */
    private int getTotalNum() {
        int total = 0;
        if (cartShopBeans.size() > 0) {
            for (int i = 0; i < cartShopBeans.size(); i++) {
                List<CartShopBean.GoodsList> list = cartShopBeans.get(i).getList();
                for (int q = 0; q < list.size(); q++) {
                    if (list.get(q).getIsCheck() == 1) {
                        total++;
                    }
                }
            }
        }
        return total;
    }

    /**
     * True only when every shop passes isAllGoodsSelect in the current mode, and also true for an
     * empty cart. The loop keeps scanning after a failure, which does not change the result.
     */
    private boolean isAllShopGoodsSelected() {
        boolean allSelected = true;
        for (int i = 0; i < cartShopBeans.size(); i++) {
            if (!isAllGoodsSelect(cartShopBeans.get(i))) {
                allSelected = false;
            }
        }
        return allSelected;
    }

    /**
     * cartId may be a single id or a comma-joined list. Each response resets the list and reloads
     * the cart.
     */
    private void delCart(String cartId) {
        ApiClient.delCart(getContext(), token, cartId, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String function, Bean data, ResponseInfo<String> responseInfo) throws JSONException {
                cartShopBeans = new ArrayList<>();
                getCartList();
            }
        });
    }


}
