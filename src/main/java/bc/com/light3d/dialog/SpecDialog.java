/*
 * A dialog pinned to the bottom of the window that shows a name, a price and an image, and, when
 * built with a list of spec maps, one radio button per spec in a flow layout. The first
 * constructor supplies a name, price and image and no spec list, so confirming reports an empty
 * string. The second supplies a spec list, label and default item id, and confirming reports the
 * chosen entry's "itemId". onCreate sizes the window and then initView binds the views and builds
 * the buttons. Single selection is enforced by hand through selectPosition and rbList.
 */
package bc.com.light3d.dialog;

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

import bc.com.light3d.R;
import bc.juhao2020.com.utils.DisplayUtil;
import bc.juhao2020.com.utils.ImageLoaderUtil;

import com.google.android.material.internal.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpecDialog extends Dialog {


    private TextView tv_light;
    private LinearLayout ll_content;
    private TextView tv_price;
    private FlowLayout fll;
    private String goodsName;
    private String img;
    private String specName;
    private String marketPrice;
    private TextView tv_spec;
    private TextView tv_specs;
    private ImageView iv_item;
    /**
     * Each map is read for "itemName", "itemId", "specPrice" and "itemImg"; it stays null with the
     * first constructor.
     */
    List<Map<String, String>> specList;
    /**
     * Index i holds the button for specList entry i, so selectPosition can be used to find the
     * button to uncheck.
     */
    List<RadioButton> rbList = new ArrayList<>();
    /**
     * Index of the button last checked, which is unchecked when another one is checked.
     */
    private int selectPosition = 0;
    /**
     * Index reported on confirm; starting at 0 means the first entry is sent if nothing is
     * checked.
     */
    private int checkPosition = 0;
    private String defaultSpec;
    private OnSpecDialogListener onProductSpecDialogListener;

    public interface OnSpecDialogListener {
        void onOKClick(String specsId);
    }

    public SpecDialog(@NonNull Context context, String goodsName, String marketPrice, String img, OnSpecDialogListener onProductSpecDialogListener) {

        super(context, R.style.SpecDialog);

        this.goodsName = goodsName;
        this.marketPrice = marketPrice;
        this.img = img;
        this.onProductSpecDialogListener = onProductSpecDialogListener;
    }

    public SpecDialog(@NonNull Context context,String specName, String defaultSpec, List<Map<String, String>> specList, OnSpecDialogListener onProductSpecDialogListener) {

        super(context, R.style.SpecDialog);

        this.specList = specList;
        this.specName = specName;
        this.defaultSpec = defaultSpec;
        this.onProductSpecDialogListener = onProductSpecDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.spec);

        Window window = getWindow();
        //设置在底部

        window.setGravity(Gravity.BOTTOM);
        //设置显示和关闭动画

        window.setWindowAnimations(R.style.BottomDialog_Animation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);



        // Must run after setContentView, because initView looks up views in that layout.
        initView();
    }

    private void initView() {

        tv_light = (TextView) findViewById(R.id.tv_light);
        tv_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (specList != null){
                    onProductSpecDialogListener.onOKClick(specList.get(checkPosition).get("itemId"));
                }else {
                    onProductSpecDialogListener.onOKClick("");
                }

            }
        });
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        // Runs after layout and fixes the content height to three quarters of element 1 of the
        // DisplayUtil result, for example 1920 becomes 1440.
        ll_content.post(new Runnable() {
            @Override
            public void run() {
                int height = ll_content.getHeight();
                int heigth = DisplayUtil.getScreenRelatedInformation(getContext())[1]*3/4;

                ll_content.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,heigth));

            }
        });
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_specs = (TextView) findViewById(R.id.tv_specs);
        tv_spec = (TextView) findViewById(R.id.tv_spec);
        iv_item = (ImageView) findViewById(R.id.iv_item);
        fll = (FlowLayout) findViewById(R.id.fll);
        // Empties the flow layout and the button list before building, so the indices in rbList
        // start at 0 and match specList.
        fll.removeAllViews();


        rbList.clear();


        //展示flowlayout
        if (specList != null){
            for (int i = 0; i < specList.size(); i++) {
                RadioButton rb = (RadioButton) View.inflate(getContext(), R.layout.item_prospec, null);
                rb.setText(specList.get(i).get("itemName"));
                final int finalI = i;
                rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        // Example: with button 0 selected, tapping button 2 unchecks 0. Button 0's
                        // own callback then gets false and does nothing, and button 2 becomes both
                        // the selected and the reported entry, with its price and image shown.
                        if (selectPosition != finalI) {
                            rbList.get(selectPosition).setChecked(false);
                        }
                        if (b) {
                            selectPosition = finalI;
                            tv_price.setText(specList.get(selectPosition).get("specPrice"));
                            ImageLoaderUtil.displayImage(specList.get(finalI).get("itemImg"), iv_item);

                            checkPosition = finalI;
                        }
                    }
                });
                rbList.add(i, rb);
                fll.addView(rb);
                // Checking the default fires the listener above, which already sets
                // selectPosition, checkPosition, the price and the image. If no itemId matches,
                // nothing starts checked.
                if (specList.get(i).get("itemId").equals(defaultSpec)) {
                    checkPosition = i;
                    rb.setChecked(true);
                }
            }
        }


        // Only the first constructor sets marketPrice and img, so these only fill views when there
        // is no spec list.
        if (marketPrice != null) {
            tv_price.setText(marketPrice);
        }
        if (img != null) {
            ImageLoaderUtil.displayImage(img, iv_item);
        }
        // specName is null with the first constructor, so goodsName is shown instead.
        tv_spec.setText(specName == null?goodsName :specName);
        tv_specs.setText(specName == null?goodsName :specName);


    }


}
