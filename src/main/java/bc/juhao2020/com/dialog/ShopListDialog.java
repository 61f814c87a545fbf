/*
 * Shows a full-width sheet anchored to the bottom of the screen, whose list is driven straight
 * from the shared static selection list. The adapter reads size and items from that list on each
 * call. A delete click removes the product from the list and calls refresh, which updates the
 * count label, the empty notice and the list. show() calls refresh every time, and the light
 * button closes the sheet before starting the DIY screen.
 */
package bc.juhao2020.com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import bc.com.light3d.DemoApplication;
import bc.com.light3d.bean.ProductLightBean;
import bc.com.light3d.ui.DiyActivity;
import bc.juhao2020.com.R;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看清单: bottom sheet listing the lamps chosen for the lighting scene
 * (DemoApplication.mSelectProducts) with image, name, spec and price; a lamp can be taken off the
 * list, and "去点灯" opens the DIY scene with them. The list is read again each time it shows.
 */
public class ShopListDialog extends Dialog {

    private ListView lv;
    private TextView tv_count, tv_null, tv_light;

    public ShopListDialog(@NonNull Context context) {
        // The SpecDialog theme is applied at construction, but the views are not created until
        // onCreate runs on the first show.
        super(context, R.style.SpecDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shop_list);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);

        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width, with height fitted to content; setAttributes below pushes the edited params
        // to the window.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        initView();
    }

    private void initView() {
        tv_count = findViewById(R.id.tv_count);
        tv_null = findViewById(R.id.tv_null);
        tv_light = findViewById(R.id.tv_light);
        lv = findViewById(R.id.lv);
        findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
        tv_light.setOnClickListener(view -> {
            // Dismiss first so the sheet is gone before the DIY screen opens.
            dismiss();
            getContext().startActivity(new Intent(getContext(), DiyActivity.class));
        });
        lv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Read live from the shared list, not from a copy, so the count follows every add
                // or remove once the adapter is notified.
                return DemoApplication.mSelectProducts.size();
            }

            @Override
            public Object getItem(int position) {
                return DemoApplication.mSelectProducts.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row view is inflated on every call and convertView is ignored, so no row
                // state carries over between positions.
                View view = View.inflate(getContext(), R.layout.item_shop_list, null);
                // Captured per row so that the delete listener removes this product object, not
                // whatever sits at this position later.
                final ProductLightBean product = DemoApplication.mSelectProducts.get(position);
                ImageLoader.getInstance().displayImage(product.getItemImg(), (ImageView) view.findViewById(R.id.iv));
                ((TextView) view.findViewById(R.id.tv_name)).setText(product.getGoodsName());
                ((TextView) view.findViewById(R.id.tv_spec)).setText(product.getItemName());
                ((TextView) view.findViewById(R.id.tv_price)).setText("¥" + product.getMarketPrice());
                view.findViewById(R.id.tv_delete).setOnClickListener(v -> {
                    // Removal uses remove(Object), so the first entry equal to this product is
                    // taken out; refresh then rebinds the list and label.
                    DemoApplication.mSelectProducts.remove(product);
                    refresh();
                });
                return view;
            }
        });
    }

    @Override
    public void show() {
        // super.show() must run first: on the first show it triggers onCreate, which finds the
        // views that refresh writes to.
        super.show();
        refresh();
    }

    private void refresh() {
        int count = DemoApplication.mSelectProducts.size();
        // The count is the format argument of the shop_list_count string. Example: after the last
        // of two products is removed, the label gets 0 and the empty notice becomes visible.
        tv_count.setText(getContext().getString(R.string.shop_list_count, count));
        tv_null.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        ((BaseAdapter) lv.getAdapter()).notifyDataSetChanged();
        // On a second show the list is not attached yet and misses the notice: lay it out anew.
        lv.requestLayout();
    }
}
