/*
 * Shows a bottom-anchored dialog for choosing one product spec before the onLight callback of
 * OnProductSpecDialogListenerForLight. initView builds one radio button per specList entry;
 * checking one shows its price and image and records its index in checkPosition, which the
 * tv_light click reads to report that spec's itemId. With the goods-only constructor it shows
 * goodsName, marketPrice and img and reports an empty string.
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

import com.google.android.material.internal.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductSpecDialogForLight extends Dialog {

    private String goodsName;
    private String marketPrice;
    private String img;

    /**
     * Receives the itemId chosen when tv_light is tapped.
     */
    private OnProductSpecDialogListenerForLight onProductSpecDialogListener;

    private TextView tv_light,tv_price,tv_specs,tv_spec;
    private ImageView iv_item;
    private FlowLayout fll;
    List<Map<String,String>> specList;
    List<RadioButton> rbList = new ArrayList<>();
    /**
     * Index of the checked radio button, used to uncheck it when another is checked.
     */
    private int selectPosition = 0;
    /**
     * Index reported by tv_light; starts at 0, so with no itemId matching defaultSpec the first
     * spec's itemId is sent.
     */
    private int checkPosition = 0;
    private LinearLayout ll_content;
    private String specName;//规格类型
    private String defaultSpec;

    /**
     * Goods-only form: no specList, so no radio buttons and onLight gets an empty string.
     */
    public ProductSpecDialogForLight(@NonNull Context context, String goodsName, String marketPrice, String img, OnProductSpecDialogListenerForLight onProductSpecDialogListener) {
        super(context, R.style.SpecDialog);
        this.goodsName = goodsName;
        this.marketPrice = marketPrice;
        this.img = img;
        this.onProductSpecDialogListener = onProductSpecDialogListener;
    }

    /**
     * Spec form: specName titles the dialog and the spec whose itemId equals defaultSpec starts
     * checked.
     */
    public ProductSpecDialogForLight(@NonNull Context context, String specName, String defaultSpec, List<Map<String,String>> specList, OnProductSpecDialogListenerForLight onProductSpecDialogListener) {
        super(context, R.style.SpecDialog);
        this.specList = specList;
        this.specName = specName;
        this.defaultSpec = defaultSpec;
        this.onProductSpecDialogListener = onProductSpecDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productspecforlight);

        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);//可以设置你dialog的位置
        win.setWindowAnimations(R.style.BottomDialog_Animation);

        WindowManager.LayoutParams params = win.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        win.setAttributes(params);
        initView();

    }

    private void initView() {
        tv_light = findViewById(R.id.tv_light);
        tv_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a spec list, sends the itemId at checkPosition; without one, sends an empty
                // string.
                if (specList != null)
                    onProductSpecDialogListener.onLight(specList.get(checkPosition).get("itemId"));
                else
                    onProductSpecDialogListener.onLight("");
            }
        });
        ll_content = findViewById(R.id.ll_content);
        // After layout, fixes the content to three quarters of the screen height from index 1 of
        // DisplayUtil's result; 2400 pixels gives 1800.
        ll_content.post(new Runnable() {
            @Override
            public void run() {
                ll_content.getHeight();
                int screenHeight = DisplayUtil.getScreenRelatedInformation(getContext())[1];
                int height = screenHeight * 3 / 4;
                ll_content.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
            }
        });
        tv_price = findViewById(R.id.tv_price);
        tv_specs = findViewById(R.id.tv_specs);
        tv_spec = findViewById(R.id.tv_spec);
        iv_item = findViewById(R.id.iv_item);
        fll = findViewById(R.id.fll);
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
                        // Unchecking the previous button fires its listener with false while
                        // selectPosition still equals its index, so that call changes nothing.
                        if (selectPosition != finalI) {
                            rbList.get(selectPosition).setChecked(false);
                        }
                        if (b) {
                            selectPosition = finalI;

                            tv_price.setText(specList.get(finalI).get("specPrice"));
                            ImageLoaderUtil.displayImage(specList.get(finalI).get("itemImg"),iv_item);
                            // Keeps the index that tv_light will report.
                            checkPosition = finalI;
                        }
                    }
                });
                rbList.add(i,rb);
                fll.addView(rb);

                // checkPosition is set before setChecked, whose listener also sets it and shows
                // the default spec's price and image.
                if (specList.get(i).get("itemId").equals(defaultSpec)) {
                    checkPosition = i;
                    rb.setChecked(true);
                }
            }
        }

        // Set only by the goods-only constructor, so the spec form keeps the price and image from
        // the checked spec.
        if (marketPrice != null) {
            tv_price.setText(marketPrice);
        }
        if (img != null) {
            ImageLoaderUtil.displayImage(img, iv_item);
        }
        // specName, when given, titles both labels; otherwise goodsName does.
        tv_spec.setText(specName == null?goodsName:specName);
        tv_specs.setText(specName == null?goodsName:specName);
    }

    public interface OnProductSpecDialogListenerForLight {
        void onLight(String itemId);
    }
}
