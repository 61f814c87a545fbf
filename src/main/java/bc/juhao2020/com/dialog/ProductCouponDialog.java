/*
 * A bottom-anchored, full-width dialog that lists the coupons held in a CouponListBean and reports
 * which row the user taps. onCreate sets the layout and window attributes and then calls initView,
 * which wires a ListView to an anonymous adapter. The adapter reads the couponListBean field each
 * time it runs. notifyDataSetChanged swaps that field and refreshes the list, so it works only
 * after onCreate has run and lv_coupon has been found.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.CouponListBean;
import bc.juhao2020.com.utils.DisplayUtil;

public class ProductCouponDialog extends Dialog {
    private ListView lv_coupon;
    private CouponListBean couponListBean;
    private OnProductCouponDialogListener onProductCouponDialogListener;
    private LinearLayout ll_content;

    public ProductCouponDialog(@NonNull Context context, CouponListBean couponListBean, OnProductCouponDialogListener onProductCouponDialogListener) {
        super(context, R.style.SpecDialog);
        this.couponListBean = couponListBean;
        this.onProductCouponDialogListener = onProductCouponDialogListener;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productcoupon);
        Window dialogWindow = getWindow();
        // Combined with MATCH_PARENT width below, this makes the dialog a sheet along the bottom
        // edge that slides in with BottomDialog_Animation.
        dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);
        initView();
    }

    private void initView() {
        lv_coupon = findViewById(R.id.lv_coupon);
        ll_content = findViewById(R.id.ll_content);
        // Posting defers the resize until ll_content is attached and laid out, so getContext() and
        // the layout pass are ready when run() executes.
        ll_content.post(new Runnable() {
            @Override
            public void run() {
                int height = ll_content.getHeight();
                // The content area is fixed at three quarters of element 1 of the array from
                // DisplayUtil; for example, 1920 gives 1920*3/4 = 1440.
                height= DisplayUtil.getScreenRelatedInformation(getContext())[1]*3/4;
                // FrameLayout.LayoutParams is used because it must match the type expected by
                // ll_content's parent in productcoupon.
                ll_content.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,height));
            }
        });
        lv_coupon=findViewById(R.id.lv_coupon);
        lv_coupon.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The row count follows the current bean's list, so an empty list shows no rows.
                return couponListBean.getData().size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row is a fresh inflation of item_product_coupon filled from the coupon at
                // the same position in getData().
                View view = View.inflate(getContext(),R.layout.item_product_coupon,null);
                TextView tv_couponValue = view.findViewById(R.id.tv_couponValue);
                TextView tv_data = view.findViewById(R.id.tv_data);
                TextView tv_useMoney = view.findViewById(R.id.tv_useMoney);
                TextView tv_Receive = view.findViewById(R.id.tv_Receive);
                tv_couponValue.setText(couponListBean.getData().get(position).getCouponValue()+"");
                tv_data.setText(couponListBean.getData().get(position).getStartDate()+" - "+couponListBean.getData().get(position).getEndDate());
                // The mankeyong string resource is formatted with the coupon's use-money value as
                // its argument.
                tv_useMoney.setText(getContext().getResources().getString(R.string.mankeyong,couponListBean.getData().get(position).getUseMoney()));
                // getIsReceive chooses between the yilingqu and lijilingqu labels.
                tv_Receive.setText(getContext().getResources().getString(couponListBean.getData().get(position).getIsReceive()?R.string.yilingqu:R.string.lijilingqu));
                return view;
            }
        });
        lv_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is an index into couponListBean.getData(); the dialog does not
                // change itself, so any claiming or refresh is left to the listener.
                onProductCouponDialogListener.onSelect(position);
            }
        });
    }

    public void notifyDataSetChanged(CouponListBean couponListBean){
        // The adapter reads this field on every getCount and getView call, so replacing it before
        // notifying is what makes the new data appear.
        this.couponListBean = couponListBean;
        ((BaseAdapter)lv_coupon.getAdapter()).notifyDataSetChanged();
    }


    public interface OnProductCouponDialogListener{
        void onSelect(int position);
    }

}
