/*
 * Bottom-sheet spec picker for a group-buy product: it shows a price, image and title, lets the
 * user pick one spec from a row of radio buttons, and forwards buy, group and selection events to
 * an OnProductSpecDialogListener. One constructor supplies a fixed name, price and image; the
 * other supplies a spec list and a default itemId. initView renders whichever set is non-null. The
 * current choice lives in selectPosition and rbList, which the check listeners read to uncheck the
 * previous button.
 */
package bc.juhao2020.com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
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

public class PintuanSpecDialog extends Dialog {

    private String goodsName,marketPrice,img;
    private FlowLayout fll;
    private TextView tv_spec,tv_specs,tv_num,tv_reduce,tv_plus;
    private TextView tv_price;
    private ImageView iv_item;
    private LinearLayout ll_content;
    /**
     * Buttons in the same order as specList, so one index refers to the same spec in both lists.
     */
    List<RadioButton> rbList=new ArrayList<>();
    private int selectPosition=0;
    private int num;
    private OnProductSpecDialogListener onProductSpecDialogListener;
    /**
     * Each map is read for the keys itemName, itemId, specPrice and itemImg.
     */
    List<Map<String,String>> specList;
    private TextView tv_buy,tv_tuan;
    private String specName;
    private String defaultSpec;

    public PintuanSpecDialog(@NonNull Context context, String goodsName, String marketPrice,String img,int num, OnProductSpecDialogListener onProductSpecDialogListener) {
        super(context, R.style.SpecDialog);
        this.goodsName=goodsName;
        this.marketPrice=marketPrice;
        this.img=img;
        this.num=num;
        this.onProductSpecDialogListener=onProductSpecDialogListener;
    }

    public PintuanSpecDialog(@NonNull Context context, String specName, String defaultSpec, List<Map<String, String>> specList, int num, OnProductSpecDialogListener onProductSpecDialogListener) {
        super(context, R.style.SpecDialog);
        this.specList=specList;
        this.specName=specName;
        this.defaultSpec=defaultSpec;
        this.num=num;
        this.onProductSpecDialogListener=onProductSpecDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pintuanspec);
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.BottomDialog_Animation);
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;        //设置为全屏
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
        initView();
    }

    private void initView() {
        tv_tuan=findViewById(R.id.tv_tuan);
        tv_buy=findViewById(R.id.tv_buy);
        tv_plus=findViewById(R.id.tv_plus);
        tv_num=findViewById(R.id.tv_num);
        tv_reduce=findViewById(R.id.tv_reduce);
        ll_content = findViewById(R.id.ll_content);
        // Deferred with post so it runs once the view is attached; for example, a 2400 px tall
        // screen gives a fixed 1800 px content height.
        ll_content.post(new Runnable() {
            @Override
            public void run() {
                int height = ll_content.getHeight();
                int[] screenSize = DisplayUtil.getScreenRelatedInformation(getContext());
                int screenHeight = screenSize[1];
                int h = screenHeight*3/4;//屏幕高度的3/4高度用来放内容
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h);
                ll_content.setLayoutParams(layoutParams);

            }
        });
        tv_price = findViewById(R.id.tv_price);
        tv_specs = findViewById(R.id.tv_specs);
        tv_spec = findViewById(R.id.tv_spec);

        iv_item=findViewById(R.id.iv_item);
        fll = (FlowLayout) findViewById(R.id.fll);
        // Starts from an empty flow layout and button list so indices stay aligned with specList.
        fll.removeAllViews();
        rbList.clear();
        if(specList!=null) {
            for (int i = 0; i < specList.size(); i++) {
                RadioButton rb = (RadioButton) View.inflate(getContext(), R.layout.item_prospec, null);
                rb.setText(specList.get(i).get("itemName"));
                final int finalI = i;
                // The buttons sit in a FlowLayout rather than a RadioGroup, so exclusivity is
                // handled here. Tapping button 2 while selectPosition is 0 unchecks button 0.
                // Button 0's callback then sees its own index equal to selectPosition and does
                // nothing. Button 2 then becomes selectPosition and pushes its price, image and
                // itemId.
                rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(selectPosition!= finalI)
                            rbList.get(selectPosition).setChecked(false);
                        if(isChecked){
                            selectPosition= finalI;
                            tv_price.setText(specList.get(finalI).get("specPrice"));
                            ImageLoaderUtil.displayImage(specList.get(finalI).get("itemImg"),iv_item);
                            onProductSpecDialogListener.onSelectChange(specList.get(finalI).get("itemId"));
                        }
                    }
                });
                // Added before any setChecked call below, because the check callback looks up
                // rbList.get(selectPosition).
                rbList.add(i, rb);
                fll.addView(rb);
                // Checking the default fires the listener above, so onSelectChange is already
                // called during initView. Every map needs an itemId, since equals is called on it.
                if(specList.get(i).get("itemId").equals(defaultSpec)){
                    rb.setChecked(true);
                }
            }
        }
        // Only the first constructor sets these fields. With a spec list they stay null, and the
        // selected spec's price and image remain.
        if(marketPrice!=null)
            tv_price.setText(marketPrice);
        if(img!=null)
            ImageLoaderUtil.displayImage(img,iv_item);
        // The title falls back to goodsName when no specName was given, which is the case with the
        // first constructor.
        tv_spec.setText(specName==null?goodsName:specName);
        tv_specs.setText(specName==null?goodsName:specName);
        tv_num.setText(num+"");

        tv_tuan.setOnClickListener(onClickListener);
        tv_buy.setOnClickListener(onClickListener);
        tv_plus.setOnClickListener(onClickListener);
        tv_reduce.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The buy and group buttons forward to the listener; both quantity buttons show the
            // dangegoumai message.
            switch (v.getId()){
                case R.id.tv_buy:
                    onProductSpecDialogListener.onButtonClick_Buy();
                    break;
                case R.id.tv_tuan:
                    onProductSpecDialogListener.onButtonClick_tuan();
                    break;
                case R.id.tv_plus:
                    num++;
                    MyToast.show(getContext(),getContext().getResources().getString(R.string.dangegoumai));
                    break;
                case R.id.tv_reduce:
                    MyToast.show(getContext(),getContext().getResources().getString(R.string.dangegoumai));
                    break;


            }
        }
    };

    /**
     * Callbacks to the host; onSelectChange receives the itemId of the spec just checked.
     */
    public interface OnProductSpecDialogListener{
        void onButtonClick_Buy();
        void onButtonClick_tuan();
        void onNumChange(int num);
        void onSelectChange(String itemId);
    }



}
