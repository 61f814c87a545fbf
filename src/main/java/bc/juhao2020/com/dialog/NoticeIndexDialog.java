/*
 * Centered dialog that shows an image loaded from the bg URL. A close control dismisses it, and an
 * optional caller click listener is attached to the image.
 */
package bc.juhao2020.com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import bc.juhao2020.com.R;
import bc.juhao2020.com.utils.ImageLoaderUtil;

public class NoticeIndexDialog extends Dialog {
    /**
     * The empty default is always replaced by the constructor argument.
     */
    private String bg = "";
    private View.OnClickListener onClickListener;

    public NoticeIndexDialog(@NonNull Context context, String bg, View.OnClickListener onClickListener) {
        super(context, R.style.SpecDialog);
        this.bg = bg;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notice_index);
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
        ImageView imageView = findViewById(R.id.bg);
        ImageLoaderUtil.displayImage(bg, imageView);
        ((TextView) findViewById(R.id.ic_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The image gets the caller's listener only when one was given; otherwise tapping it does
        // nothing, and only the close control dismisses the dialog.
        if (onClickListener != null) {
            imageView.setOnClickListener(onClickListener);
        }
    }
}
