/*
 * Shows a centered, full-width payment prompt with the amount due taken from the money and
 * integral strings. It collects a password and hands it to the caller's OnPayClickListener when
 * the pay button is tapped. The constructors only store values; onCreate sets the layout and
 * window size, then initView wires every view.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import bc.juhao2020.com.R;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.UIHelper;

public class PayPasswordDialog extends Dialog {
    private OnPayClickListener onPayClickListener;
    /**
     * Amount strings shown in tv_money; either may be empty, and the three-argument constructor
     * leaves integral null.
     */
    private String money;
    private String integral;

    public PayPasswordDialog(@NonNull Context context, String money, OnPayClickListener onPayClickListener) {
        super(context, R.style.SpecDialog);
        this.onPayClickListener=onPayClickListener;
        this.money=money;
    }

    public PayPasswordDialog(@NonNull Context context, String money,String integral, OnPayClickListener onPayClickListener) {
        super(context, R.style.SpecDialog);
        this.onPayClickListener=onPayClickListener;
        this.money=money;
        this.integral = integral;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_paypwd);
        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
        win.setWindowAnimations(R.style.BottomDialog_Animation);
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;        //设置为全屏
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(params);
        initView();
    }

    private void initView() {
        if(onPayClickListener==null)
            cancel();
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tv_m = findViewById(R.id.tv_money);
        // The label depends on which strings are present. Empty money hides tvm and shows integral
        // alone; money without integral hides tvi; both together read, for example, "100 + 20".
        if(TextUtils.isEmpty(money)){
            findViewById(R.id.tvm).setVisibility(View.GONE);
            tv_m.setText(integral);
        }else {
            if (TextUtils.isEmpty(integral)) {
                tv_m.setText(money);
                findViewById(R.id.tvi).setVisibility(View.GONE);
            } else {
                tv_m.setText(money + " + " + integral);
            }
        }
       final EditText et_pwd = findViewById(R.id.et_pwd);
        findViewById(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty password is rejected with a toast and never reaches the listener. This
                // handler does not dismiss the dialog, so closing it after payment is left to the
                // listener.
                if(et_pwd.getText().length()==0){
                    MyToast.show(getContext(),getContext().getResources().getString(R.string.input_pwd));
                    return;
                }
                onPayClickListener.onClick(et_pwd.getText().toString());
            }
        });
        TextView tv_forget = findViewById(R.id.tv_forget);
        tv_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands off to UIHelper.showForgetPayPWD with this dialog's context; the dialog
                // itself stays open.
                UIHelper.showForgetPayPWD(getContext());
            }
        });
    }



    /**
     * Callback that receives the entered password text, called only when that text is non-empty.
     */
    public interface OnPayClickListener{
        void onClick(String pwd);
    }
}
