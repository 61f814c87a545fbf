/*
 * Bottom-sheet spec picker for a presale product. It shows price, image, delivery period, deposit
 * and a per-spec set quantity, and forwards the presale button and spec choices to an
 * OnProductSpecDialogListener. One constructor takes a fixed name, price and image; the other
 * takes a spec list and a default itemId; both take delivery and deposit. Choosing a spec resets
 * the quantity to that spec's set number and reports it through onNumChange. The host thus learns
 * both the itemId and the starting quantity, and radio exclusivity is kept by hand through
 * selectPosition and rbList.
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

public class PresaleSpecDialog extends Dialog {
    private String goodsName, marketPrice,img,delivery,deposit;
    private FlowLayout fll;
    private TextView tv_presale,tv_num, tv_reduce, tv_plus;
    private TextView tv_price,tv_spec,tv_specs;
    private ImageView iv_item;
    private LinearLayout ll_content;
    List<RadioButton> rbList=new ArrayList<>();
    private int selectPosition=0;
    private OnProductSpecDialogListener onProductSpecDialogListener;
    /**
     * Each map is read for itemName, itemId, specPrice, itemImg and specSetNum.
     */
    List<Map<String,String>> specList;
    private String specType;
    private String defaultSpec;
    /**
     * A setnum of 1 hides tv_setnum; num is the quantity shown in tv_num.
     */
    private int num,setnum=1;
    private TextView tv_delivery,tv_setnum;

    public PresaleSpecDialog(@NonNull Context context, String goodsName, String marketPrice, String img,int num,String delivery,String deposit, OnProductSpecDialogListener onProductSpecDialogListener) {
        super(context, R.style.SpecDialog);
        this.goodsName=goodsName;
        this.marketPrice=marketPrice;
        this.img=img;
        this.num=num;
        this.delivery=delivery;
        this.deposit=deposit;
        this.onProductSpecDialogListener=onProductSpecDialogListener;
    }

    public PresaleSpecDialog(@NonNull Context context, String specType,String defaultSpec, List<Map<String, String>> specList, int num, String delivery,String deposit, OnProductSpecDialogListener onProductSpecDialogListener) {
        super(context, R.style.SpecDialog);
        this.specList=specList;
        this.specType=specType;
        this.defaultSpec=defaultSpec;
        this.num=num;
        this.delivery=delivery;
        this.deposit=deposit;
        this.onProductSpecDialogListener=onProductSpecDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.presalespec);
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
        tv_presale =findViewById(R.id.tv_presale);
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
        tv_delivery = findViewById(R.id.tv_delivery);
        tv_setnum = findViewById(R.id.tv_setnum);
        tv_price = findViewById(R.id.tv_price);
        tv_specs = findViewById(R.id.tv_specs);
        tv_spec = findViewById(R.id.tv_spec);
        iv_item=findViewById(R.id.iv_item);
        fll = (FlowLayout) findViewById(R.id.fll);
        fll.removeAllViews();
        rbList.clear();
        if(specList!=null) {
            for (int i = 0; i < specList.size(); i++) {
                RadioButton rb = (RadioButton) View.inflate(getContext(), R.layout.item_prospec, null);
                rb.setText(specList.get(i).get("itemName"));
                final int finalI = i;
                // Unchecking the previous button re-enters this callback with isChecked false.
                // There selectPosition still equals that button's index, so only the newly checked
                // button runs the block below.
                rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(selectPosition!= finalI)
                            rbList.get(selectPosition).setChecked(false);
                        if(isChecked){
                            selectPosition= finalI;
                            // specSetNum must parse as an int, or parseInt throws
                            // NumberFormatException. A value of 0 is treated as 1: "0" gives
                            // setnum 1 and hides the label, while "5" shows it with 5.
                            setnum=Integer.parseInt(specList.get(finalI).get("specSetNum"));
                            setnum=setnum==0?1:setnum;
                            tv_setnum.setVisibility(setnum==1?View.GONE:View.VISIBLE);
                            tv_setnum.setText(getContext().getResources().getString(R.string.qidingshu_,setnum));
                            tv_price.setText(specList.get(finalI).get("specPrice"));
                            ImageLoaderUtil.displayImage(specList.get(finalI).get("itemImg"),iv_item);
                            onProductSpecDialogListener.onSelectChange(specList.get(finalI).get("itemId"));
                            // The presale button text is set only when a spec is selected; without
                            // a spec list it keeps the layout's text.
                            tv_presale.setText(getContext().getResources().getString(R.string.zhifudingjin)+deposit);
                            // The quantity jumps to the set number, replacing the num given to the
                            // constructor. With a set number of 5, the host first gets
                            // onNumChange(5), then tv_num shows 5.
                            num=setnum;
                            onProductSpecDialogListener.onNumChange(num);
                            tv_num.setText(num+"");
                        }
                    }
                });
                // Added before any setChecked call below, because the check callback looks up
                // rbList.get(selectPosition).
                rbList.add(i, rb);
                fll.addView(rb);
                // Checking the default runs the callback at once, so onSelectChange and
                // onNumChange both fire during initView. Each map needs an itemId, since equals is
                // called on it.
                if(specList.get(i).get("itemId").equals(defaultSpec)){
                    rb.setChecked(true);
                }
            }
        }
        // Only the first constructor sets marketPrice and img; with a spec list these stay null
        // and the spec's values remain.
        if(marketPrice!=null)
            tv_price.setText(marketPrice);
        if(img!=null)
            ImageLoaderUtil.displayImage(img,iv_item);
        // The delivery string is inserted into the jiaohuoqi_ format resource.
        tv_delivery.setText(getContext().getResources().getString(R.string.jiaohuoqi_,delivery));
        // Covers the case where no spec was checked: setnum is still 1, so the label is hidden.
        // Otherwise this restates the selected spec's values.
        tv_setnum.setVisibility(setnum==1?View.GONE:View.VISIBLE);
        tv_setnum.setText(getContext().getResources().getString(R.string.qidingshu_,setnum));
        tv_spec.setText(specType==null?goodsName:specType);
        tv_specs.setText(specType==null?goodsName:specType);
        // Shows the constructor's num, or the set number if a default spec was checked above.
        tv_num.setText(num+"");
        tv_presale.setOnClickListener(onClickListener);
        tv_plus.setOnClickListener(onClickListener);
        tv_reduce.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the presale button forwards an event, as onButtonClick_Buy; both quantity
            // buttons show the dangegoumai message.
            switch (v.getId()){
                case R.id.tv_presale:
                    onProductSpecDialogListener.onButtonClick_Buy();
                    break;
                case R.id.tv_plus:
                    MyToast.show(getContext(),getContext().getResources().getString(R.string.dangegoumai));
                    break;
                case R.id.tv_reduce:
                    MyToast.show(getContext(),getContext().getResources().getString(R.string.dangegoumai));
                    break;


            }
        }
    };

    /**
     * Callbacks to the host. onNumChange carries the set quantity of each newly checked spec.
     */
    public interface OnProductSpecDialogListener{
        void onButtonClick_Buy();
        void onNumChange(int num);
        void onSelectChange(String itemId);
    }



}
