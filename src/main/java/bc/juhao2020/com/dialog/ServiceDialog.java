/*
 * Shows a centred card with a head image, a name, a description and a code image, and can save the
 * card as a picture. The data strings are stored by the constructor or by changeData and are only
 * pushed into the views in show(), after super.show() has created them. Saving renders ll_content
 * into a bitmap through ImageUtil and writes it using the owning activity.
 */
package bc.juhao2020.com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import bc.juhao2020.com.R;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.ImageUtil;

public class ServiceDialog extends Dialog {

    private ImageView iv_headimg;
    private TextView tv_name,tv_num,tv_save;
    private ImageView iv_code;
    private TextView ic_close;
    /**
     * Applied to the views only in show(); des is shown in tv_num.
     */
    private String headimg,name,des,code;
    private LinearLayout ll_content;

    public ServiceDialog(@NonNull Context context, String headimg, String name, String des, String code) {
        super(context, R.style.SpecDialog);
        this.headimg = headimg;
        this.name = name;
        this.des = des;
        this.code = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置显示的view
        setContentView(R.layout.dialog_service);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        initView();
    }

    private void initView() {
        ll_content = findViewById(R.id.ll_content);
        iv_headimg = findViewById(R.id.iv_headimg);
        tv_name = findViewById(R.id.tv_name);
        tv_num = findViewById(R.id.tv_num);
        ic_close = findViewById(R.id.ic_close);
        iv_code = findViewById(R.id.iv_code);
        tv_save = findViewById(R.id.tv_save);
        ic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

    }

    /**
     * Captures ll_content, so only what is inside that layout ends up in the saved image.
     */
    private void save() {
        Bitmap bitmap = ImageUtil.createViewBitmap(ll_content);
        // the dialog's own context is a theme wrapper, so use the owning activity
        Activity activity = getOwnerActivity();
        // getOwnerActivity is null unless the dialog was given one by setOwnerActivity, and then
        // nothing is saved.
        if (bitmap != null && activity != null)
        {
            ImageUtil.saveBitmap(activity,bitmap);
        }
    }

    /**
     * Only stores the new values; they reach the views on the next call to show().
     */
    public void changeData(String headimg, String name, String des, String code)
    {
        this.headimg = headimg;
        this.name = name;
        this.des = des;
        this.code = code;

    }

    @Override
    public void show() {
        // super.show() runs onCreate the first time, so the view fields are set before they are
        // used below; using the views before this call would find them null.
        super.show();
        // headimg and code are passed to ImageLoaderUtil to fill the two image views.
        ImageLoaderUtil.displayRoundImage(headimg,iv_headimg);
        tv_name.setText(name);
        tv_num.setText(des);
        ImageLoaderUtil.displayImage(code,iv_code);
    }

}
