/*
 * Shows a bottom-anchored dialog where one product spec is picked, a quantity is set and
 * add-to-cart, buy or presale is chosen, with each choice reported through
 * OnProductSpecDialogListener. onCreate sizes the window and calls initView, which builds one
 * radio button per specList entry and wires the clickable views to onClickListener. Checking a
 * spec copies its stock, minimum order, price and image into the views, resets num to that minimum
 * and calls getPresaleDetail. A status-1 reply switches to presale mode, which hides cart and buy,
 * sets num to 1 and makes plus and typed input refuse changes.
 */
package bc.juhao2020.com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.PresaleDetailBean;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.DisplayUtil;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.LoadingProgress;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIUtils;

import com.google.android.material.internal.FlowLayout;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ProductSpecDialog extends Dialog {

    /**
     * Quantity reported through onNumChange; plus and minus move it by setnum, a spec selection
     * resets it to setnum and presale mode sets it to 1.
     */
    private int num;
    private String marketPrice;
    private String img;
    private String goodsName;
    private OnProductSpecDialogListener onProductSpecDialogListener;
    /**
     * Number-input dialog, created on the first tap on tv_num and reused afterwards.
     */
    private Dialog dialog;

    private TextView tv_addcart,tv_buy,tv_presale,tv_plus,tv_num,tv_reduce,tv_delivery,tv_setnum,tv_price,tv_specs,tv_spec;
    private ImageView iv_item;
    private FlowLayout fll;
    /**
     * Spec rows read by key: itemName, itemId, specStock, specSetNum, specPrice and itemImg; null
     * when the goods-only constructor is used.
     */
    List<Map<String,String>> specList;
    /**
     * Radio buttons in the same order as specList, so an index into one is an index into the
     * other.
     */
    List<RadioButton> rbList = new ArrayList<>();
    private String goodskey;
    /**
     * Index of the checked radio button; starts at 0 before any spec is checked.
     */
    private int selectPosition = 0;
    private LinearLayout ll_content;
    private PresaleDetailBean presaleDetailBean;
    private String delivery;//交货期
    private String specType;//规格类型
    private String defaultSpec;
    /**
     * Minimum order of the selected spec and the step for plus, minus and typed input; a parsed 0
     * becomes 1, so it is never 0.
     */
    private int setnum = 1;//起订数
    private EditText et_num;

    /**
     * Goods-only form: no spec list, so initView shows marketPrice, img and goodsName and builds
     * no radio buttons.
     */
    public ProductSpecDialog(@NonNull Context context, String goodsName, String marketPrice, String img, int num, String delivery, OnProductSpecDialogListener onProductSpecDialogListener) {
        super(context, R.style.SpecDialog);
        this.goodsName = goodsName;
        this.marketPrice = marketPrice;
        this.img = img;
        this.num = num;
        this.delivery = delivery;
        this.onProductSpecDialogListener = onProductSpecDialogListener;
    }

    /**
     * Spec form: one radio button per specList entry, with the one whose itemId equals defaultSpec
     * checked; goodskey goes with each presale lookup.
     */
    public ProductSpecDialog(@NonNull Context context,
                             String goodskey,
                             String specType,
                             String defaultSpec,
                             List<Map<String,String>> specList,
                             int num,
                             String delivery,
                             OnProductSpecDialogListener onProductSpecDialogListener) {
        super(context, R.style.SpecDialog);
        this.specList = specList;
        this.goodskey = goodskey;
        this.specType = specType;
        this.defaultSpec = defaultSpec;
        this.num = num;
        this.delivery = delivery;
        this.onProductSpecDialogListener = onProductSpecDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set before initView, whose findViewById calls look it up.
        setContentView(R.layout.productspec);

        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);//可以设置你dialog的位置
        win.setWindowAnimations(R.style.BottomDialog_Animation);

        // Full width and content height, anchored to the bottom by the gravity above.
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        win.setAttributes(params);
        initView();

    }

    private void initView() {
        tv_addcart = findViewById(R.id.tv_addcart);
        tv_buy = findViewById(R.id.tv_buy);
        tv_presale = findViewById(R.id.tv_presale);
        tv_plus = findViewById(R.id.tv_plus);
        tv_num = findViewById(R.id.tv_num);
        tv_reduce = findViewById(R.id.tv_reduce);
        ll_content = findViewById(R.id.ll_content);
        // Runs after layout and fixes the content to three quarters of the screen height, taken
        // from index 1 of DisplayUtil's result; a 1920-pixel screen gives 1440.
        ll_content.post(new Runnable() {
            @Override
            public void run() {
                ll_content.getHeight();
                int screenHeight = DisplayUtil.getScreenRelatedInformation(getContext())[1];
                int height = screenHeight * 3 / 4;
                ll_content.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
            }
        });
        tv_delivery = findViewById(R.id.tv_delivery);
        tv_setnum = findViewById(R.id.tv_setnum);
        tv_price = findViewById(R.id.tv_price);
        tv_specs = findViewById(R.id.tv_specs);
        tv_spec = findViewById(R.id.tv_spec);
        iv_item = findViewById(R.id.iv_item);
        fll = findViewById(R.id.fll);
        // Both are emptied so fll and rbList start in step with specList.
        fll.removeAllViews();
        rbList.clear();
        if (specList != null) {
            for (int i = 0;i < specList.size();i++) {
                RadioButton rb = (RadioButton) View.inflate(getContext(), R.layout.item_prospec, null);
                rb.setText(specList.get(i).get("itemName"));
                final int finalI = i;
                rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Unchecking the previous button fires its own listener with false while
                        // selectPosition still equals its index, so that nested call does nothing.
                        if (selectPosition != finalI) {
                            rbList.get(selectPosition).setChecked(false);
                        }
                        if (b) {
                            selectPosition = finalI;
                            // A specStock of "0" shows the zanwuxianhuo string; otherwise
                            // jiaohuoqi followed by delivery, or by the xianhuo string when
                            // delivery is empty.
                            tv_delivery.setText(specList.get(finalI).get("specStock").equals("0") ? getContext().getResources().getString(R.string.zanwuxianhuo) :
                                    getContext().getResources().getString(R.string.jiaohuoqi)+":"+(TextUtils.isEmpty(delivery)?getContext().getResources().getString(R.string.xianhuo):delivery));

                            // specSetNum must be integer text or parseInt throws; "0" becomes 1
                            // and hides tv_setnum, while "5" shows it and makes num 5.
                            setnum = Integer.parseInt(specList.get(finalI).get("specSetNum")) ;
                            setnum = setnum == 0 ? 1 :setnum;
                            tv_setnum.setVisibility(setnum == 1 ? View.GONE:View.VISIBLE);
                            tv_setnum.setText(getContext().getResources().getString(R.string.qidingshu_,setnum));

                            tv_price.setText(specList.get(finalI).get("specPrice"));
                            ImageLoaderUtil.displayImage(specList.get(finalI).get("itemImg"),iv_item);
                            // The listener hears the new itemId and then the reset quantity before
                            // the presale lookup starts.
                            onProductSpecDialogListener.onSelectChange(specList.get(finalI).get("itemId"));
                            num =setnum;
                            onProductSpecDialogListener.onNumChange(num);
                            tv_num.setText(""+num);
                            // Passes itemName, not itemId, as the spec argument of the presale
                            // lookup.
                            getPresaleDetail(specList.get(finalI).get("itemName"));
                        }
                    }
                });
                rbList.add(i,rb);
                fll.addView(rb);

                // setChecked fires the listener above at once, so the default spec also updates
                // price, image and quantity and starts a presale lookup during initView.
                if (specList.get(i).get("itemId").equals(defaultSpec)) {
                    rb.setChecked(true);
                    tv_delivery.setText(specList.get(i).get("specStock").equals("0") ? getContext().getResources().getString(R.string.zanwuxianhuo) :
                            getContext().getResources().getString(R.string.jiaohuoqi)+":"+(TextUtils.isEmpty(delivery)?getContext().getResources().getString(R.string.xianhuo):delivery));
                }
            }
        }

        // Set only by the goods-only constructor, so these lines leave spec-form values alone.
        if (marketPrice != null) {
            tv_price.setText(marketPrice);
        }
        if (img != null) {
            ImageLoaderUtil.displayImage(img, iv_item);
        }

        // Runs after the spec loop and replaces the delivery text it set, without the stock check.
        tv_delivery.setText(getContext().getResources().getString(R.string.jiaohuoqi)+":"+(delivery.equals("")?getContext().getResources().getString(R.string.xianhuo):delivery));
        // Reflects the setnum left by the default spec, or 1 when none was checked.
        tv_setnum.setVisibility(setnum == 1 ? View.GONE:View.VISIBLE);
        tv_setnum.setText(getContext().getResources().getString(R.string.qidingshu_,setnum));
        // specType, when given, labels both spec titles; otherwise goodsName does.
        tv_spec.setText(specType == null?goodsName:specType);
        tv_specs.setText(specType == null?goodsName:specType);
        tv_num.setText(""+num);

        tv_addcart.setOnClickListener(onClickListener);
        tv_buy.setOnClickListener(onClickListener);
        tv_presale.setOnClickListener(onClickListener);
        tv_plus.setOnClickListener(onClickListener);
        tv_reduce.setOnClickListener(onClickListener);
        tv_num.setOnClickListener(onClickListener);
    }

    /**
     * Dispatches by view id for the six views wired at the end of initView.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_addcart:
                    onProductSpecDialogListener.onButtonClick_AddCart();
                    break;
                case R.id.tv_buy:
                    onProductSpecDialogListener.onButtonClick_Buy();
                    break;
                case R.id.tv_presale:
                    // presaleDetailBean is assigned only by a status-1 reply in getPresaleDetail.
                    onProductSpecDialogListener.onButtonClick_Presale(presaleDetailBean.getData().getId() + "");
                    break;
                case R.id.tv_plus:
                    // A visible presale button means presale mode, where the dangegoumai toast is
                    // shown instead of raising the quantity.
                    if (tv_presale.getVisibility() == View.VISIBLE){
                        MyToast.show(getContext(),getContext().getResources().getString(R.string.dangegoumai));
                        break;
                    }
                    num += setnum;
                    onProductSpecDialogListener.onNumChange(num);
                    tv_num.setText(num + "");
                    break;
                case R.id.tv_reduce:
                    // Stops at setnum; with setnum 5, 15 becomes 10 and 5 stays 5.
                    if ( num == setnum){
                        break;
                    }
                    num -= setnum;
                    if (num <= 0)
                        break;
                    onProductSpecDialogListener.onNumChange(num);
                    tv_num.setText(num + "");
                    break;
                case R.id.tv_num:
                    if ( null == dialog) {
                        // num is passed only when the dialog is first built; later taps reuse the
                        // same dialog and et_num.
                        dialog = UIUtils.showCustomDialog(getContext(), R.layout.dialog_num_input, num, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!TextUtils.isEmpty(et_num.getText().toString())){
                                    // The typed value is rounded down to a multiple of setnum,
                                    // at least setnum, and reported. Example: setnum 5 and input
                                    // 12 give 10, and input 3 gives 5. Text that is not an
                                    // integer throws.
                                    if (tv_presale.getVisibility() == View.VISIBLE){
                                        MyToast.show(getContext(),getContext().getResources().getString(R.string.dangegoumai));
                                        return;
                                    }
                                    num = Integer.parseInt(et_num.getText().toString());
                                    int roundedNum = num - num % setnum;
                                    num = roundedNum >= setnum ?roundedNum:setnum;
                                    onProductSpecDialogListener.onNumChange(num);
                                    tv_num.setText(num + "");
                                }

                            }
                        });
                        et_num = dialog.findViewById(R.id.et_num);
                    }
                    dialog.show();
                    break;
            }
        }
    };

    /**
     * Shows a progress indicator, sends the stored token, the spec argument and goodskey, and
     * switches the buttons by the reply status when it returns.
     */
    private void getPresaleDetail(String specId) {
        LoadingProgress.show(getContext());
        ApiClient.getPresaleDetail(getContext(), MyShare.get(getContext()).getString("token"), specId, goodskey,
                new Network.OnNetNorkResultListener<PresaleDetailBean>() {
                    @Override
                    public void onNetworkResult(String response, PresaleDetailBean responseInfo, ResponseInfo httpResponseInfo) throws JSONException {
                        LoadingProgress.cancel();
                        // Status 1 enters presale mode: the deposit replaces the price, cart and
                        // buy hide, and num drops to 1 without an onNumChange call.
                        if ( responseInfo.getStatus() == 1) {
                            presaleDetailBean = responseInfo;
                            tv_presale.setText(getContext().getResources().getString(R.string.zhifudingjin)+ responseInfo.getData().getDeposit());
                            tv_price.setText(responseInfo.getData().getDeposit());
                            tv_addcart.setVisibility(View.GONE);
                            tv_buy.setVisibility(View.GONE);
                            tv_presale.setVisibility(View.VISIBLE);
                            num = 1;
                            tv_num.setText(num + "");
                        }else {
                            tv_addcart.setVisibility(View.VISIBLE);
                            tv_buy.setVisibility(View.VISIBLE);
                            tv_presale.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * onNumChange follows plus, minus, typed input and each spec selection; onSelectChange
     * receives the selected itemId.
     */
    public interface OnProductSpecDialogListener {
        void onButtonClick_AddCart();

        void onButtonClick_Buy();

        void onButtonClick_Presale(String presaleId);

        void onNumChange(int num);

        void onSelectChange(String id);
    }
}
