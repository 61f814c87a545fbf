/*
 * Bottom-sheet list of saved addresses in which the chosen row carries a tick icon. Tapping a row
 * records its index, notifies the OnProductAdressDialogListener and closes the dialog; the add
 * button hands off to onAdd. The chosen index, check_position, starts at the first address flagged
 * as default and is read by the adapter's getView to pick each row's icon. The host can swap in a
 * new list through notifyDataSetChanged once the dialog has been created.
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
import bc.juhao2020.com.bean.AddressBean;
import bc.juhao2020.com.utils.DisplayUtil;
import bc.juhao2020.com.view.FontIconView;

import java.util.List;

public class ProductAdressDialog extends Dialog {
    private ListView lv_adress;
    /**
     * Index into list of the ticked row; stays 0 when no address is flagged as default.
     */
    private int check_position=0;
    private List<AddressBean.AddressList> list;
    private TextView tv_add;
    private LinearLayout ll_content;
    OnProductAdressDialogListener onProductAdressDialogListener;
    public ProductAdressDialog(@NonNull Context context,List<AddressBean.AddressList> list, OnProductAdressDialogListener onProductAdressDialogListener) {
        super(context, R.style.SpecDialog);
        this.list=list;
        this.onProductAdressDialogListener=onProductAdressDialogListener;
        // Keeps the index of the first address whose getIsDefault() is 1. Flags [0,1,1] give 1; no
        // flag keeps 0. list must be non-null, since it is iterated here.
        int i=0;
        for(AddressBean.AddressList address:list){
            if(address.getIsDefault()==1){
                check_position=i;
                break;
            }
            i++;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productadress);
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
        lv_adress=findViewById(R.id.lv_adress);
        ll_content = findViewById(R.id.ll_content);
        // Deferred until the view is attached; the content height is fixed at three fifths of the
        // screen, for example 1440 px on a 2400 px screen.
        ll_content.post(new Runnable() {
            @Override
            public void run() {
                int height = ll_content.getHeight();
                int[] screenSize = DisplayUtil.getScreenRelatedInformation(getContext());
                int screenHeight = screenSize[1];
                int h = screenHeight*3/5;//屏幕高度的3/5高度用来放内容
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
                ll_content.setLayoutParams(layoutParams);

            }
        });
        tv_add=findViewById(R.id.tv_add);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProductAdressDialogListener.onAdd();
            }
        });
        lv_adress=findViewById(R.id.lv_adress);
        lv_adress.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Reads the current list field, so a list passed to notifyDataSetChanged changes
                // the row count.
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                // Rows are identified by position alone; the click handler uses neither the item
                // nor the id.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View inflate = View.inflate(getContext(), R.layout.item_product_adress, null);
                TextView tv_adress = inflate.findViewById(R.id.tv_adress);
                // The area name and user address are joined directly, with no separator between
                // them.
                tv_adress.setText(list.get(position).getAreaName()+list.get(position).getUserAddress());
                FontIconView icon = inflate.findViewById(R.id.icon);
                // The chosen row gets the orange tick icon; every other row gets the gray address
                // icon.
                if(check_position==position){
                    icon.setTextColor(getContext().getResources().getColor(R.color.orange));
                    icon.setText(getContext().getResources().getString(R.string.icon_tick));
                }else {
                    icon.setTextColor(getContext().getResources().getColor(R.color.text_gray));
                    icon.setText(getContext().getResources().getString(R.string.icon_adress));
                }
                return inflate;
            }
        });
        lv_adress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before refreshing so the tick moves to the tapped row; the position passed
                // to the listener indexes the host's list.
                check_position=position;
                ((BaseAdapter)lv_adress.getAdapter()).notifyDataSetChanged();
                onProductAdressDialogListener.onSelectChanged(position);
                dismiss();
            }
        });
    }

    /**
     * Requires onCreate to have run, because lv_adress is assigned in initView. check_position is
     * not recomputed: the tick stays on the same index, and no row is ticked if that index is past
     * the new size.
     */
    public void notifyDataSetChanged(List<AddressBean.AddressList> list){
        this.list=list;
        ((BaseAdapter)lv_adress.getAdapter()).notifyDataSetChanged();
    }


    /**
     * Host callbacks: onAdd for the add button, onSelectChanged with the tapped row's index.
     */
    public interface OnProductAdressDialogListener{
        void onAdd();
        void onSelectChanged(int position);
    }

}
