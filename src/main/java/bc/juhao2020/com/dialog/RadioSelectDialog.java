/*
 * Shows a bottom-anchored dialog with a title, a message, a list of text rows and a MyRadioGroup,
 * and hands the radio group's checked position to a commit listener. The constructor only stores
 * the data, and the views are looked up in initView during onCreate, so the setters and changeList
 * reach views only once the dialog has been created. Both changeList and every row build call
 * refreshList, which keeps the radio group in step with the list. A layout listener caps the
 * content at three quarters of the second value DisplayUtil reports.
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
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import bc.juhao2020.com.R;
import bc.juhao2020.com.utils.DisplayUtil;
import bc.juhao2020.com.view.MyRadioGroup;

public class RadioSelectDialog extends Dialog {

    private OnCommitClickListener onCommitClickListener;
    private String[] list;
    private MyRadioGroup mrg;
    private TextView tv_commit,tv_title,tv_msg;
    private String title,msg;
    /**
     * Null until onCreate runs; changeList uses that null to tell whether the dialog has been
     * built yet.
     */
    ListView lv_select;

    public RadioSelectDialog(@NonNull Context context, String title, String msg, String[] list,OnCommitClickListener onCommitClickListener) {
        super(context, R.style.SpecDialog);
        this.list = list;
        this.onCommitClickListener = onCommitClickListener;
        this.title = title;
        this.msg = msg;
    }

    /**
     * tv_title is assigned only in initView, so this must be called after the dialog has been
     * created; the stored title is what initView shows on first creation.
     */
    public void setTitle(String title) {
        this.title = title;
        tv_title.setText(title);
    }

    /**
     * Same rule as setTitle: tv_msg exists only after onCreate.
     */
    public void setMsg(String msg) {
        this.msg = msg;
        tv_msg.setText(msg);
    }

    /**
     * The adapter reads the list field directly, so replacing the field and then notifying is
     * enough to redraw the rows. lv_select and mrg are both null-checked, so calling this before
     * show() only stores the list.
     */
    public void changeList(String[] list)
    {
        this.list = list;
        if (lv_select !=null)
        {
            BaseAdapter adapter = (BaseAdapter) lv_select.getAdapter();
            adapter.notifyDataSetChanged();
        }
        // Kept outside the lv_select check, so the radio group picks up the new rows whenever it exists.
        if (mrg != null)
        {
            mrg.refreshList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置显示的view
        setContentView(R.layout.dialog_radio_select);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        // Full width and wrap-content height; the height is then limited by the layout listener
        // set up in initView.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        initView();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_msg = findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        mrg = findViewById(R.id.mrg);
        tv_commit = findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommitClickListener !=null)
                {
                    // Reports the radio group's checked position; the handler does not dismiss the
                    // dialog.
                    onCommitClickListener.onCommit(mrg.getCheckPosition());
                }
            }
        });
        lv_select = findViewById(R.id.lv_select);
        // The adapter reads the list field on each call, so the array swapped in by changeList is
        // what getCount and getView see.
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
                // A fresh row is inflated for every call and convertView is never reused.
                View inflate = View.inflate(getContext(), R.layout.item_dia_radiosel, null);
                TextView tv = inflate.findViewById(R.id.tv_select);
                tv.setText(list[position]);
                // Each time the ListView builds a row it also asks the radio group to refresh, so
                // the group is refreshed far more often than the list changes.
                mrg.refreshList();
                return inflate;
            }
        });
        LinearLayout ll_content = findViewById(R.id.ll_content);
        ll_content.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                int height = view.getHeight();
                int width = view.getWidth();
                int[] windowSize = DisplayUtil.getScreenRelatedInformation(getContext());
                // Multiplying before dividing keeps precision in integer math: a value of 1920
                // gives 1920 * 3 / 4 = 1440.
                int maxHeight = windowSize[1] * 3 / 4;
                // After the params are replaced the next layout has a height equal to maxHeight,
                // which fails this test, so the listener does not keep resizing.
                if (height > maxHeight)
                {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, maxHeight);
                    view.setLayoutParams(lp);
                }
            }
        });
    }

    public interface OnCommitClickListener
    {
        void onCommit(int position);
    }
}
