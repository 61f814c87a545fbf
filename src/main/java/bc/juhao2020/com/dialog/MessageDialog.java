/*
 * Shows a centered, content-sized dialog with a title, a message and a confirm button, plus a
 * cancel button only when cancel text is given. The constructors only store the texts and
 * listener, and onCreate later builds the layout and binds them. Taps on either button are passed
 * to the OnButtonClickListener, and the dialog itself does nothing else on a tap.
 */
package bc.juhao2020.com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import bc.juhao2020.com.R;

public class MessageDialog extends Dialog {
    private String title = "";
    private String msg = "";
    private String str_comfirm;
    private String str_cancel;
    private OnButtonClickListener onButtonClickListener;

    /**
     * Leaves str_cancel null, so onCreate shows only the confirm button.
     */
    public MessageDialog(@NonNull Context context, String title, String msg, String str_comfirm, OnButtonClickListener onButtonClickListener) {
        super(context, R.style.SpecDialog);
        this.title = title;
        this.msg = msg;
        this.str_comfirm = str_comfirm;
        this.onButtonClickListener = onButtonClickListener;
    }

    public MessageDialog(@NonNull Context context, String title, String msg, String str_comfirm, String str_cancel, OnButtonClickListener onButtonClickListener) {
        super(context, R.style.SpecDialog);
        this.title = title;
        this.msg = msg;
        this.str_comfirm = str_comfirm;
        this.str_cancel = str_cancel;
        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * These views are assigned only in onCreate, so they stay null until the dialog is first
     * created.
     */
    private TextView tv_title, tv_msg, tv_cancel, tv_comfirm;
    private View line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        Window win = this.getWindow();
        //获得dialog的window窗口
        win.setGravity(Gravity.CENTER);
        //设置dialog弹出时的动画效果
        win.setWindowAnimations(R.style.BottomDialog_Animation);
        // The edited attributes take effect only once written back through setAttributes below.
        WindowManager.LayoutParams lp = win.getAttributes();
        //获取dialog的布局参数
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置dialog的宽度为自适应内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置dialog的高度为自适应内容
        win.setAttributes(lp);

        tv_title = findViewById(R.id.tv_title);
        tv_msg = findViewById(R.id.tv_msg);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_comfirm = findViewById(R.id.tv_comfirm);
        line = findViewById(R.id.line);
        tv_title.setText(title);
        tv_msg.setText(msg);
        tv_comfirm.setText(str_comfirm);
        // A null listener makes the tap do nothing, and nothing here dismisses the dialog, so the
        // callback must close it if needed.
        tv_comfirm.setOnClickListener(v -> {
            if (onButtonClickListener != null)
                onButtonClickListener.onConfirmClick();
        });
        // TextUtils.isEmpty is true for both null and "", so either case hides the cancel button
        // together with line.
        if (TextUtils.isEmpty(str_cancel)) {
            tv_cancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            tv_cancel.setText(str_cancel);
            tv_cancel.setOnClickListener(v -> {
                if (onButtonClickListener != null)
                    onButtonClickListener.onCancelClick();
            });
        }

    }

    /**
     * onCancelClick can only fire when a non-empty cancel label was passed in.
     */
    public interface OnButtonClickListener {
        void onConfirmClick();

        void onCancelClick();
    }
}
