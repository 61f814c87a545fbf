/*
 * Shows a centered, content-sized message dialog with a title, a message and one or two buttons.
 * Constructors only store the values, and onCreate binds them to the views. The five-argument
 * constructor leaves the cancel label null, which onCreate treats as a single-button dialog; the
 * six-argument one supplies it. Button taps go to the OnButtonClickListener, and neither handler
 * dismisses the dialog, so the listener has to call dismiss itself.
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

public class ConfirmDialog extends Dialog {

    private TextView tv_title,tv_msg,tv_cancel,tv_comfirm;
    private View line;

    /**
     * The empty defaults are replaced by whatever each constructor receives, including null.
     */
    private String title="";
    private String msg = "";
    private String str_comfirm;
    private String str_cancel;
    private OnButtonClickListener onButtonClickListener;

    public ConfirmDialog(@NonNull Context context, String title, String msg, String str_comfirm, OnButtonClickListener onButtonClickListener) {
        super(context, R.style.SpecDialog);
        this.title = title;
        this.msg = msg;
        this.str_comfirm = str_comfirm;
        this.onButtonClickListener = onButtonClickListener;
    }

    public ConfirmDialog(@NonNull Context context, String title, String msg,String str_comfirm,String str_cancel,
                         OnButtonClickListener onButtonClickListener) {
        super(context, R.style.SpecDialog);
        this.title = title;
        this.msg = msg;
        this.str_comfirm = str_comfirm;
        this.str_cancel = str_cancel;
        this.onButtonClickListener = onButtonClickListener;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only after setContentView, so the stored strings are read and applied here
        // rather than in the constructor.
        setContentView(R.layout.dialog_message);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        tv_title = findViewById(R.id.tv_title);
        tv_msg = findViewById(R.id.tv_msg);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_comfirm = findViewById(R.id.tv_comfirm);
        line = findViewById(R.id.line);


        tv_title.setText(title);
        tv_msg.setText(msg);
        tv_comfirm.setText(str_comfirm);
        // Confirm is wired whatever the labels are; with a null listener the tap does nothing.
        tv_comfirm.setOnClickListener(view -> {
            if(onButtonClickListener !=null)
                onButtonClickListener.onConfirmClick();
        });

        // Without a cancel label only the confirm button is shown
        if(TextUtils.isEmpty(str_cancel)){
            tv_cancel.setVisibility(View.GONE);
            // The divider is hidden together with the cancel button, so a lone confirm button has
            // no separator beside it.
            line.setVisibility(View.GONE);
        }
        else{
            tv_cancel.setText(str_cancel);
            // This listener is attached only when a label exists, so onCancelClick can fire only
            // in the two-button form.
            tv_cancel.setOnClickListener(view -> {
                if(onButtonClickListener != null)
                    onButtonClickListener.onCancelClick();
            });
        }

    }

    /**
     * Callbacks for the two buttons; onCancelClick is reached only when a non-empty cancel label
     * was given.
     */
    public interface OnButtonClickListener{
        void onConfirmClick();
        void onCancelClick();
    }
}
