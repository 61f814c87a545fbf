/*
 * Bottom sheet that shows a shop share card (QR code, background, name, phone, address) above a
 * grid of share targets. On any tap, it renders the card view rl_pic to a bitmap and passes that
 * bitmap, with the tapped position, to the caller's listener. ShareStyle chooses four grid items
 * or three. The card is filled in initView when info is given, and can be replaced later through
 * refreshInfoAndShow, which shows the dialog only after the background image has loaded.
 */
package bc.juhao2020.com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import bc.juhao2020.com.R;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.ImageUtil;
import bc.juhao2020.com.utils.LoadingProgress;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Map;

public class MyShareDialog extends Dialog {

    private TextView tv_cancel;
    private GridView gridView;
    private String[] share_str;
    private int[] share_icon;
    private onShareClickListener onShareClickListener;
    private Map<String, String> info;
    private TextView tv_name;
    private TextView tv_phone;
    private ImageView iv_code;
    private ImageView iv_bg;
    private RelativeLayout rl_pic;
    private TextView tv_shop_address;
    private ShareStyle shareStyle;

    /**
     * WithSave gives four grid items and WithoutSave gives three.
     */
    public enum ShareStyle {WithSave, WithoutSave}

    /**
     * info may be null; in that case initView neither looks up nor shows the card views.
     */
    public MyShareDialog(@NonNull Context context, ShareStyle shareStyle, Map<String, String> info, onShareClickListener onShareClickListener) {
        super(context, R.style.SpecDialog);
        this.shareStyle = shareStyle;
        this.info = info;
        this.onShareClickListener = onShareClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_myshare);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        initView();
    }

    private void initView() {
        rl_pic = findViewById(R.id.rl_pic);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        share_str = getContext().getResources().getStringArray(R.array.share_str);
        TypedArray ta = getContext().getResources().obtainTypedArray(R.array.share_icon);
        share_icon = new int[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            share_icon[i] = ta.getResourceId(i, 0);
        }
        ta.recycle();
        gridView = findViewById(R.id.gv);
        // WithSave gives 4 and WithoutSave gives 3; a null style leaves 0 and an empty grid. The
        // column count equals the item count, so the items sit in one row.
        int count = shareStyle == ShareStyle.WithSave ? 4 : 0;
        count = shareStyle == ShareStyle.WithoutSave ? 3 : count;
        gridView.setNumColumns(count);
        int finalCount = count;
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return finalCount;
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
                // position indexes share_str and share_icon directly, so both arrays need at least
                // count entries.
                View view = View.inflate(getContext(), R.layout.item_share, null);
                ImageView imageView = view.findViewById(R.id.iv);
                TextView textView = view.findViewById(R.id.tv);
                imageView.setImageResource(share_icon[position]);
                textView.setText(share_str[position]);
                return view;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bitmap is taken at tap time, so it matches what the card shows at that
                // moment. The dialog stays open; closing is left to the listener or the cancel
                // button.
                onShareClickListener.onClick(position, ImageUtil.createViewBitmap(rl_pic));
            }
        });
        // Only this branch looks up the card views and makes rl_pic visible; the keys read are
        // code, bgurl, name, phone and address.
        if (info != null) {
            iv_bg = findViewById(R.id.iv_bg);
            rl_pic.setVisibility(View.VISIBLE);
            iv_code = findViewById(R.id.iv_code);
            tv_name = findViewById(R.id.tv_name);
            tv_phone = findViewById(R.id.tv_phone);
            tv_shop_address = findViewById(R.id.tv_shop_address);
            ImageLoaderUtil.displayWeAppCode(info.get("code"), iv_code);
            ImageLoaderUtil.displayImage(info.get("bgurl"), iv_bg);
            tv_name.setText(info.get("name"));
            tv_phone.setText(info.get("phone"));
            tv_shop_address.setText(info.get("address"));
        }
    }

    /**
     * Requires an earlier show with non-null info, because the card view fields used here are
     * assigned only in that branch of initView. show() is called only from onLoadingComplete, so a
     * failed or cancelled background load hides the progress but leaves the dialog unshown.
     */
    public void refreshInfoAndShow(Map<String, String> info) {
        this.info = info;
        tv_name.setText(info.get("name"));
        tv_phone.setText(info.get("phone"));
        tv_shop_address.setText(info.get("address"));
        ImageLoaderUtil.displayWeAppCode(info.get("code"), iv_code);
        ImageLoaderUtil.displayImage(info.get("bgurl"), iv_bg, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                LoadingProgress.show(getContext());
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                LoadingProgress.cancel();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                LoadingProgress.cancel();
                show();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                LoadingProgress.cancel();
            }
        });
    }

    public interface onShareClickListener {
        void onClick(int position, Bitmap bitmap);
    }
}
