/*
 * Asks for a numeric discount in a centered, full-width dialog and passes the parsed float to an
 * OnConfirmListener. Cancel closes the dialog, while confirm only reports the value, leaving the
 * caller to dismiss when done.
 */
package bc.juhao2020.com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import bc.juhao2020.com.R;

public class DiscountDialog extends Dialog {

    private OnConfirmListener onConfirmListener;
    private TextView tv_cancel, tv_confirm;
    private EditText et_discount;

    public DiscountDialog(@NonNull Context context, OnConfirmListener onConfirmListener) {
        super(context, R.style.SpecDialog);
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_discount);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.Scale_Animation);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        initView();
    }

    private void initView() {
        // Views are looked up into locals here, and the click lambdas below capture these
        // references.
        EditText et_discount = findViewById(R.id.et_discount);
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView tv_confirm = findViewById(R.id.tv_confirm);

        // cancel() rather than dismiss() also runs any cancel listener registered on the dialog
        // before closing it.
        tv_cancel.setOnClickListener(view -> cancel());

        tv_confirm.setOnClickListener(view -> {
            if (onConfirmListener != null) {
                // Empty or non-numeric text is ignored.
                // Confirm does not dismiss the dialog.
                float discount;
                try {
                    // Text such as "8.5" yields 8.5f; there is no range check, so "150" or "-1"
                    // pass through unchanged.
                    discount = Float.parseFloat(et_discount.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                onConfirmListener.OnConfirm(discount);
            }
        });
    }

    public interface OnConfirmListener {
        /**
         * Receives the parsed value each time confirm is tapped with valid text, which can happen
         * several times for one dialog.
         */
        void OnConfirm(float discount);
    }
}
