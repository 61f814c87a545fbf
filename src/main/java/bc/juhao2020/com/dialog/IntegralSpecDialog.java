/*
 * Bottom sheet for choosing an item to redeem with points. It works in one of two modes. In the
 * first, it lists the entries of specList as radio buttons, and the checked entry drives the price
 * text, the image and onSelectChange. In the second, it shows a fixed goods name, market price,
 * integral and image. onCreate sizes the window to the bottom of the screen and then calls
 * initView, which fills the views from whichever constructor fields were set. The quantity buttons
 * only show a toast, and Buy is passed on to the listener.
 */
package bc.juhao2020.com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import bc.juhao2020.com.R;
import bc.juhao2020.com.utils.DisplayUtil;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.MyToast;

import com.google.android.material.internal.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IntegralSpecDialog extends Dialog {
    private LinearLayout ll_content;
    private ImageView iv_item;
    private TextView tv_price;
    private TextView tv_specs;
    private FlowLayout fll;

    private TextView tv_spec;
    private TextView tv_buy;
    private TextView tv_plus;
    private TextView tv_reduce;
    private TextView tv_num;
    /**
     * Holds the spec radio buttons in spec order, so index i here matches specList.get(i); the
     * check listener uses it to uncheck the previous choice.
     */
    List<RadioButton> rbList = new ArrayList<>();
    List<Map<String, String>> specList;
    /**
     * Index of the checked spec in rbList and specList; it starts at 0 even before anything is
     * checked.
     */
    private int selectPosition = 0;
    private String img;
    private String specName;
    private String goodsName;
    private String marketPrice;
    private String defaultSpec;
    private int integral;
    private int num;//数量


    private OnProductSpecDialogListener onProductSpecDialogListener;

    /**
     * Spec-list constructor. It leaves marketPrice and img null, so the price and image come only
     * from the checked spec. Each map is read for itemName, specPrice, integral, itemImg and
     * itemId.
     */
    public IntegralSpecDialog(@NonNull Context context, String specName,String defaultSpec,
                              List<Map<String, String>> sepcList, int num,OnProductSpecDialogListener onProductSpecDialogListener) {
        super(context, R.style.SpecDialog);
        this.specList = sepcList;
        this.specName = specName;
        this.defaultSpec = defaultSpec;
        this.num = num;
        this.onProductSpecDialogListener = onProductSpecDialogListener;
    }

    /**
     * Single-item constructor. specList stays null, so no radio buttons are built, and the title
     * falls back to goodsName.
     */
    public IntegralSpecDialog(@NonNull Context context, String goodsName, String marketPrice,
                              int integral, String img, int num, OnProductSpecDialogListener onProductSpecDialogListener) {
        super(context, R.style.SpecDialog);
        this.goodsName = goodsName;
        this.marketPrice = marketPrice;
        this.integral=integral;
        this.img = img;
        this.num = num;
        this.onProductSpecDialogListener = onProductSpecDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grouponspec);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        initView();
    }

    private void initView() {
        tv_buy = findViewById(R.id.tv_buy);
        tv_plus = findViewById(R.id.tv_plus);
        tv_num = findViewById(R.id.tv_num);
        tv_reduce = findViewById(R.id.tv_reduce);
        ll_content = findViewById(R.id.ll_content);
        // post defers the resize until ll_content has been laid out. The measured height is then
        // replaced by three quarters of the second value from
        // DisplayUtil.getScreenRelatedInformation; for example, 1920 gives 1440.
        ll_content.post(new Runnable() {
            @Override
            public void run() {
                int height = ll_content.getHeight();
                int[] size = DisplayUtil.getScreenRelatedInformation(getContext());
                height = 3 * size[1] / 4;
                ll_content.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
        });
        tv_price = findViewById(R.id.tv_price);

        tv_specs = findViewById(R.id.tv_specs);
        tv_spec = findViewById(R.id.tv_spec);
        iv_item = findViewById(R.id.iv_item);
        fll = findViewById(R.id.fll);
        // Clearing both the container and rbList keeps their indices aligned if initView runs
        // again.
        fll.removeAllViews();
        rbList.clear();
        if (specList != null) {
            for (int i = 0; i < specList.size(); i++) {
                int finalI = i;
                RadioButton rb = (RadioButton) View.inflate(getContext(), R.layout.item_prospec, null);
                rb.setText(specList.get(i).get("itemName"));
                // FlowLayout does not group radio buttons, so this listener keeps single selection
                // by hand. Checking button j while k is selected unchecks k first. The callback
                // for k then sees selectPosition == k and does nothing, so the calls don't loop.
                rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (selectPosition != finalI) {
                            rbList.get(selectPosition).setChecked(false);
                        }
                        if (isChecked) {
                            selectPosition = finalI;
                            // A spec price of exactly "0.00" is dropped, leaving only the points.
                            // Otherwise, specPrice "12.00" with integral "300" gives "12.00 + 300"
                            // followed by the R.string.jifen text.
                            String price=specList.get(finalI).get("specPrice").equals("0.00")?"":
                                    specList.get(finalI).get("specPrice")+" + ";
                            tv_price.setText(price+specList.get(finalI).get("integral")+getContext().getResources().getString(R.string.jifen));
                            ImageLoaderUtil.displayImage(specList.get(finalI).get("itemImg"), iv_item);
                            onProductSpecDialogListener.onSelectChange(specList.get(finalI).get("itemId"));
                        }
                    }
                });
                // The button is added to rbList before the default check below, because that check
                // fires the listener, which reads rbList at selectPosition.
                rbList.add(i, rb);
                fll.addView(rb);
                // Checking the spec whose itemId equals defaultSpec runs the listener, so the
                // price, image and onSelectChange are set on open; if no itemId matches, nothing
                // is checked.
                if (specList.get(i).get("itemId").equals(defaultSpec)){
                    rb.setChecked(true);
                }
            }
        }
        
        // Only the single-item constructor sets marketPrice. Its text, e.g. "9.90+200" then the
        // points label, has no spaces around the plus, unlike the spec format.
        if (marketPrice != null) {
            tv_price.setText(marketPrice+"+"+integral+getContext().getResources().getString(R.string.jifen));
        }
        if (img != null) {
            ImageLoaderUtil.displayImage(img, iv_item);
        }
        // Both labels show specName, or goodsName when specName is null.
        tv_spec.setText(specName == null ? goodsName : specName);
        tv_specs.setText(specName == null ? goodsName : specName);

        tv_num.setText("" + num);
        tv_buy.setOnClickListener(onClickListener);
        tv_plus.setOnClickListener(onClickListener);
        tv_reduce.setOnClickListener(onClickListener);
    }

    /**
     * Plus and minus never change num; both show the R.string.dangegoumai toast, and only Buy
     * reaches the listener.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_plus:
                    MyToast.show(getContext(), getContext().getResources().getString(R.string.dangegoumai));
                    break;
                case R.id.tv_buy:
                    onProductSpecDialogListener.onButtonClick_Buy();
                    break;
                case R.id.tv_reduce:
                    MyToast.show(getContext(), getContext().getResources().getString(R.string.dangegoumai));
                    break;
            }
        }
    };

    /**
     * Callbacks to the host. onSelectChange receives the chosen spec's itemId on every check,
     * including the default check on open.
     */
    public interface OnProductSpecDialogListener {
        void onButtonClick_Buy();

        void onSelectChange(String itemId);
        void onNumChange(int num);
    }
}
