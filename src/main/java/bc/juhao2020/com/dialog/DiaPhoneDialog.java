/*
 * Presents a bottom-anchored, full-width list of phone number strings with a cancel row, and opens
 * the phone dialer for the tapped entry. The array in list backs the adapter built in initView.
 * changeList swaps that array and, once the list view exists, tells the adapter to redraw. Before
 * the dialog is first created, changeList only stores the array, which onCreate then picks up.
 */
package bc.juhao2020.com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import bc.juhao2020.com.R;

public class DiaPhoneDialog extends Dialog {

    ListView lv_phone;
    private String[] list;

    /**
     * The adapter and the click handler read the list field on each call, so they see the new
     * array as soon as it is assigned.
     */
    public void changeList(String[] list) {
        this.list = list;
        if (lv_phone != null) {
            ((BaseAdapter) lv_phone.getAdapter()).notifyDataSetChanged();
        }
    }

    public DiaPhoneDialog(@NonNull Context context, String[] list) {
        super(context, R.style.SpecDialog);
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_diaphone);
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
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        lv_phone = findViewById(R.id.lv_phone);
        lv_phone.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // An empty array shows no rows, only the cancel entry.
                return list.length;
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Each row is inflated fresh and shows one string unchanged.
                view = View.inflate(getContext(), R.layout.item_phone, null);
                TextView tv_phone = view.findViewById(R.id.tv_phone);
                tv_phone.setText(list[i]);
                return view;
            }
        });

        // Tapping a number opens the dialer with it filled in
        lv_phone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Builds the URI by plain concatenation, e.g. "123" becomes "tel:123". ACTION_DIAL
                // only prefills the dialer, so the user still places the call, and this dialog
                // stays open.
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + list[i]));
                getContext().startActivity(intent);
            }
        });
    }
}
