/*
 * Bottom sheet for picking a product variant before buying. It is built either for a plain item
 * (name, market price, image) or for a list of variants given as string maps. In the variant form,
 * initView creates one radio button per map in a flow layout and checks the one whose itemId
 * matches defaultSpec. Each check then updates the price and image and reports the itemId through
 * onSelectChange. A buy tap goes to onButtonClick_Buy, while plus and minus only show a toast, so
 * the displayed quantity stays at the value passed in.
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

public class GrouponSpecDialog extends Dialog {
    private TextView tv_price, tv_specs, tv_spec,tv_buy,tv_plus,tv_num,tv_reduce;
    private ImageView iv_item;
    private FlowLayout fll;
    private LinearLayout ll_content;

    /**
     * Fields the chosen constructor does not set stay null, and initView branches on that to
     * decide what to show.
     */
    private String defaultSpec, marketPrice, specName, img,goodsName;
    /**
     * Runs parallel to the buttons in fll: entry i is the button for specList.get(i), and
     * selectPosition indexes both.
     */
    List<RadioButton> rbList = new ArrayList<>();
    List<Map<String, String>> specList;
    private int num;
    /**
     * Starts at 0 even when no button is checked. The first check of another button therefore
     * calls setChecked(false) on button 0, which changes nothing if it was never checked.
     */
    private int selectPosition = 0;


    private OnProductSpecDialogListener onProductSpecDialogListener;

    public GrouponSpecDialog(@NonNull Context context, String goodsName, String marketPrice, String img, int num, OnProductSpecDialogListener onProductSpecDialogListener) {
        super(context, R.style.SpecDialog);
        this.goodsName = goodsName;
        this.marketPrice = marketPrice;
        this.img = img;
        this.num = num;
        this.onProductSpecDialogListener = onProductSpecDialogListener;
    }
    public GrouponSpecDialog(@NonNull Context context, String specName, String defaultSpec, List<Map<String, String>> specList, int num
                             , OnProductSpecDialogListener onProductSpecDialogListener) {
        super(context, R.style.SpecDialog);
        this.specList = specList;
        this.specName = specName;
        this.defaultSpec = defaultSpec;
        this.num = num;
        this.onProductSpecDialogListener = onProductSpecDialogListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grouponspec);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        initView();
    }

    private void initView() {
        tv_buy = findViewById(R.id.tv_buy);
        tv_plus = findViewById(R.id.tv_plus);
        tv_num = findViewById(R.id.tv_num);
        tv_reduce = findViewById(R.id.tv_reduce);

        ll_content = findViewById(R.id.ll_content);
        // Content takes three quarters of the screen height
        ll_content.post(new Runnable() {
            @Override
            public void run() {
                int mHeight = ll_content.getHeight();
                int[] size = DisplayUtil.getScreenRelatedInformation(getContext());
                // Runs after layout; the measured height is replaced outright by three quarters of
                // size[1], e.g. 2400 gives 1800, and the content gets that fixed height.
                mHeight = size[1] * 3 / 4;
                FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mHeight);
                ll_content.setLayoutParams(ll);
            }
        });
        tv_price = findViewById(R.id.tv_price);
        tv_specs = findViewById(R.id.tv_specs);
        tv_spec = findViewById(R.id.tv_spec);
        iv_item = findViewById(R.id.iv_item);
        fll = findViewById(R.id.fll);
        // Clearing first keeps rbList indices aligned with finalI if initView runs again.
        fll.removeAllViews();
        rbList.clear();

        if (specList != null) {
            for (int i = 0; i < specList.size(); i++) {
                RadioButton rb = (RadioButton) View.inflate(getContext(), R.layout.item_prospec, null);
                rb.setText(specList.get(i).get("itemName"));
                int finalI = i;
                // Buttons sit in a FlowLayout, so single selection is kept by hand
                rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Unchecking the old button re-enters this listener for that button with
                        // isChecked false; there finalI equals selectPosition, so nothing more
                        // happens. Example: checking button 2 while 0 is selected unchecks 0, then
                        // sets selectPosition to 2 and shows spec 2's price and image.
                        if (selectPosition != finalI) {
                            rbList.get(selectPosition).setChecked(false);
                        }
                        if (isChecked) {
                            selectPosition = finalI;
                            tv_price.setText(specList.get(finalI).get("specPrice"));
                            ImageLoaderUtil.displayImage(specList.get(finalI).get("itemImg"),iv_item);
                            // This also fires during initView for the default spec, so the
                            // listener hears the initial selection.
                            onProductSpecDialogListener.onSelectChange(specList.get(finalI).get("itemId"));
                        }
                    }
                });
                // Index i equals the current size here, so this appends.
                rbList.add(i, rb);
                fll.addView(rb);
                // The button is checked only after it is in rbList, because its listener looks up
                // rbList.get(selectPosition).
                if (specList.get(i).get("itemId").equals(defaultSpec)) {
                    rb.setChecked(true);
                }
            }
        }

        // Applied after the loop, so the plain-item form shows the market price. In the variant
        // form marketPrice is null, so the selected spec's price stays.
        if(marketPrice != null)
            tv_price.setText(marketPrice);

        if(img != null)
            ImageLoaderUtil.displayImage(img,iv_item);

        // In the plain-item form specName is null, so both labels show goodsName.
        tv_spec.setText(specName == null ? goodsName : specName);
        tv_specs.setText(specName == null ? goodsName : specName);
        tv_num.setText(num+"");

        tv_buy.setOnClickListener(onClickListener);
        tv_plus.setOnClickListener(onClickListener);
        tv_reduce.setOnClickListener(onClickListener);
    }

    /**
     * One listener is shared by three views and dispatches on the view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_buy) {
                onProductSpecDialogListener.onButtonClick_Buy();
            } else if (id == R.id.tv_plus) {
                // The quantity is left unchanged; only a message is shown.
                MyToast.show(getContext(),getContext().getResources().getString(R.string.dangegoumai));
            } else if (id == R.id.tv_reduce) {
                MyToast.show(getContext(),getContext().getResources().getString(R.string.dangegoumai));
            }
        }
    };

    public interface OnProductSpecDialogListener{
        void onButtonClick_Buy();
        void onNumChange(int num);
        void onSelectChange(String newSpecID);
    }
}
