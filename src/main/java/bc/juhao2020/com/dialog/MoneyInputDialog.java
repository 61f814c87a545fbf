/*
 * Centered dialog that asks for a money amount and hands the typed text to OnComfirmClickListener,
 * then closes itself. An optional title replaces the heading text from the layout.
 */
package bc.juhao2020.com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import bc.juhao2020.com.R;
import bc.juhao2020.com.utils.MyToast;

public class MoneyInputDialog extends Dialog {
    private OnComfirmClickListener onComfirmClickListener;
    EditText et_money;
    private String title;
    public MoneyInputDialog(@NonNull Context context, OnComfirmClickListener onComfirmClickListener) {
        super(context, R.style.SpecDialog);
        this.onComfirmClickListener = onComfirmClickListener;
    }

    /**
     * The title is applied only when it is non-empty.
     */
    public MoneyInputDialog(@NonNull Context context,String title, OnComfirmClickListener onComfirmClickListener) {
        super(context, R.style.SpecDialog);
        this.onComfirmClickListener = onComfirmClickListener;
        this.title=title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_moneyinput);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        initView();
    }

    private void initView() {
        // Without a listener, the dialog cancels itself as soon as it is created.
        if (onComfirmClickListener == null) {
            cancel();
        }
        if (!TextUtils.isEmpty(title)){
            ((TextView)findViewById(R.id.tv_title)).setText(title);
        }
        et_money = findViewById(R.id.et_money);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());

        findViewById(R.id.tv_pay).setOnClickListener(v -> {
            // Only emptiness is checked here; the raw text goes to the listener unparsed.
            if (et_money.getText().length() == 0) {
                MyToast.show(getContext(), getContext().getResources().getString(R.string.input_money));
                return;
            }
            onComfirmClickListener.onClick(et_money.getText().toString());
            cancel();
        });
    }

    /**
     * super.show must come first. On the first show it runs onCreate, and onCreate assigns
     * et_money; setting the text earlier would reach a field that is not yet assigned.
     */
    public void show(String money) {
        super.show();
        et_money.setText(money);
    }

    public interface OnComfirmClickListener {
        void onClick(String s_money);
    }

}
