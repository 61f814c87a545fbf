/*
 * Shows a bottom-anchored list of text rows with a cancel button and an optional title, and
 * reports the tapped row's position to an OnItemClickListener. The constructors only store data,
 * and the views are found in initView during onCreate. changeList swaps the array read by the
 * adapter and refreshes the list once it exists. After the first layout the content is limited to
 * three quarters of the second value DisplayUtil reports.
 */
package bc.juhao2020.com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import bc.juhao2020.com.utils.DisplayUtil;

public class SelectDialog extends Dialog {

    private OnItemClickListener onItemClickListener;
    private String[] list;
    private String title;
    /**
     * Null until onCreate; changeList checks it to know whether the dialog has been built.
     */
    ListView lv_select;

    public SelectDialog(@NonNull Context context, String[] list,OnItemClickListener onItemClickListener) {
        super(context, R.style.SpecDialog);
        this.list = list;
        this.onItemClickListener = onItemClickListener;
    }

    public SelectDialog(@NonNull Context context, String title,String[] list,OnItemClickListener onItemClickListener) {
        super(context, R.style.SpecDialog);
        this.list = list;
        this.onItemClickListener = onItemClickListener;
        this.title = title;
    }

    public void changeList(String[] list)
    {
        // The adapter reads the list field directly, so replacing it and notifying redraws the
        // rows; before onCreate only the field changes.
        this.list = list;
        if (lv_select !=null)
        {
            BaseAdapter adapter = (BaseAdapter) lv_select.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置显示的view
        setContentView(R.layout.dialog_select);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        initView();
    }

    private void initView() {
        // The title view is made visible only for a non-empty title; otherwise it keeps the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(title))
        {
            TextView tv_title = findViewById(R.id.tv_title);
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        lv_select = findViewById(R.id.lv_select);
        lv_select.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return list.length;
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
                // Inflates a new row for each call; convertView is not reused.
                View inflate = View.inflate(getContext(), R.layout.item_dia_sel, null);
                TextView tv = inflate.findViewById(R.id.tv_select);
                tv.setText(list[position]);
                return inflate;
            }
        });
        lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is reported; a row tap does not dismiss the dialog.
                if (onItemClickListener !=null)
                {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        LinearLayout ll_content = findViewById(R.id.ll_content);
        // Runs once after the first layout, so the cap is checked against the rows present then; a
        // list grown later by changeList is not checked again here.
        ll_content.post(new Runnable() {
            @Override
            public void run() {
                int height = ll_content.getHeight();
                int width = ll_content.getWidth();
                int[] windowSize = DisplayUtil.getScreenRelatedInformation(getContext());
                // Integer math multiplies first: 2000 * 3 / 4 = 1500, and content taller than that
                // is set to 1500 at its measured width.
                int maxHeight = windowSize[1] * 3 / 4;
                if (height > maxHeight)
                {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, maxHeight);
                    ll_content.setLayoutParams(lp);
                }
            }
        });
    }

    public interface OnItemClickListener
    {
        void onItemClick(int position);
    }
}
