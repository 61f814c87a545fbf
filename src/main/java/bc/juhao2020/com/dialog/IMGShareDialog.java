/*
 * Bottom sheet that previews a bitmap and offers a grid of share targets drawn from the share_str
 * and share_icon resource arrays. The ShareStyle given at construction sets how many leading
 * entries of those arrays appear: four for WithSave, three for WithoutSave. Tapping a cell passes
 * its position and the same bitmap to onShareClickListener, which decides what each index means
 * and whether to dismiss. Cancel just dismisses.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import bc.com.light3d.utils.DisplayUtil;
import bc.com.light3d.utils.UIUtils;
import bc.juhao2020.com.R;

public class IMGShareDialog extends Dialog {
    private Bitmap bitmap;
    private GridView gridView;
    private ImageView iv_share;
    private TextView tv_cancel;
    private int[] share_icon;
    private String[] share_str;

    /**
     * Selects only the grid size; both styles read the same arrays, so the extra WithSave cell is
     * the fourth array entry.
     */
    public  enum ShareStyle{
        WithSave,WithoutSave
    }

    private ShareStyle shareStyle;
    private onShareClickListener onShareClickListener;

    /**
     * index is the grid position, from 0 to count minus one, in array order.
     */
    public interface onShareClickListener{
        void onClick(int index,Bitmap bitmap);
    }
    public IMGShareDialog(@NonNull Context context, ShareStyle shareStyle, Bitmap bitmap, onShareClickListener onShareClickListener) {
        super(context, R.style.SpecDialog);
        this.shareStyle = shareStyle;
        this.onShareClickListener = onShareClickListener;
        this.bitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_img);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        initView();
    }

    private void initView() {
        iv_share = findViewById(R.id.iv_share);
        iv_share.setImageBitmap(bitmap);
        // Limit the preview to three quarters of the screen height
        iv_share.post(new Runnable() {
            @Override
            public void run() {
                int height = iv_share.getHeight();
                int[] size = DisplayUtil.getScreenRelatedInformation(getContext());
                int mHeight = size[1] * 3 / 4;
                // Only an oversized preview is constrained. For example, with size[1] of 2000 the
                // limit is 1500, so an 1800-pixel image is capped at 1500 with 10dp margins on
                // every side, while a 1200-pixel image keeps its layout.
                if(height > mHeight){
                    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,mHeight);
                    int div = 10;
                    // density converts dp to pixels, e.g. at 2.0, 10dp becomes 20 pixels; the int
                    // cast truncates any fraction.
                    float scale = UIUtils.getResources().getDisplayMetrics().density;
                    int dp = (int) (div * scale);
                    ll.setMargins(dp,dp,dp,dp);
                    iv_share.setLayoutParams(ll);
                }
            }
        });
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        share_str = getContext().getResources().getStringArray(R.array.share_str);  //打开TypedArray获取数据源
        // Icons are read as resource ids from a typed array; an entry that is not a resource
        // becomes 0 through the default argument.
        TypedArray typedArray1 = getContext().getResources().obtainTypedArray(R.array.share_icon);
        share_icon = new int[typedArray1.length()];
        for (int i = 0, n = typedArray1.length(); i < n; i++) {
            share_icon[i] = typedArray1.getResourceId(i, 0);
        }
        // Recycled once the ids are copied out, since a typed array must not be used after
        // recycling.
        typedArray1.recycle();
        gridView = findViewById(R.id.gv);
        // If shareStyle is null neither branch matches, and the adapter reports no cells.
        int count = 0;
        if (shareStyle == ShareStyle.WithSave) {
            count = 4;
        } else if (shareStyle == ShareStyle.WithoutSave) {
            count = 3;
        }
        gridView.setNumColumns(count);
        // The anonymous adapter needs an effectively final copy of count.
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
                convertView = View.inflate(getContext(), R.layout.item_share, null);
                ImageView iv = convertView.findViewById(R.id.iv);
                TextView tv = convertView.findViewById(R.id.tv);
                // Positions index both arrays directly, so each array must hold at least count
                // entries.
                iv.setImageResource(share_icon[position]);
                tv.setText(share_str[position]);
                return convertView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog stays open after a tap unless the listener dismisses it.
                onShareClickListener.onClick(position,bitmap);
            }
        });
    }
}
