/*
 * A bottom share sheet that shows a grid of share targets and, when poster data is supplied, fills
 * a poster area above it. initView loads labels and icons from the share_str and share_icon array
 * resources. It sizes the grid from the ShareStyle: WithSave gives 4 entries and WithoutSave gives
 * 3. It fills the poster only when the four-argument constructor passed a non-null map. Tapping
 * any target renders rl_pic into a Bitmap and hands the position and bitmap to
 * onShareClickListener. The cancel text dismisses the dialog.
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

import java.util.Map;

public class ProductShareDialog extends Dialog {
    private TextView tv_cancel;
    private String[] share_str;
    private int[] share_icon;
    private GridView gridView;
    private ShareStyle shareStyle;
    private onShareClickListener onShareClickListener;
    private RelativeLayout rl_pic;
    private ImageView iv_bg,iv_pro,iv_user,iv_code;
    private TextView tv_str,tv_prize,tv_username;

    /**
     * Keys read from this map are goodsPosterBg, goodsLogo, userLogo, code, goodsName, marketPrice
     * and name; a missing key yields null for that view.
     */
    private Map<String,String> data;



    public ProductShareDialog(@NonNull Context context, ShareStyle shareStyle, onShareClickListener onShareClickListener) {
        super(context, R.style.SpecDialog);
        this.shareStyle = shareStyle;
        this.onShareClickListener = onShareClickListener;
    }
    public ProductShareDialog(@NonNull Context context, ShareStyle shareStyle, Map<String,String> data, onShareClickListener onShareClickListener) {
        super(context, R.style.SpecDialog);
        this.shareStyle = shareStyle;
        this.data = data;
        this.onShareClickListener = onShareClickListener;
    }
    public enum ShareStyle{
        WithSave,//带保存
        WithoutSave//不带保存
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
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
        // Icon drawables are read as resource ids through a TypedArray, with 0 for any entry that
        // is not a resource; the array is recycled once the ids are copied.
        TypedArray ta = getContext().getResources().obtainTypedArray(R.array.share_icon);
        share_icon = new int[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
             share_icon[i] = ta.getResourceId(i,0);
        }
        ta.recycle();
        gridView = findViewById(R.id.gv);
        // num serves as both the column count and the item count, so every target sits in one row.
        // Entry i reads share_icon[i] and share_str[i], so both arrays need at least num entries;
        // WithSave uses indexes 0 to 3.
        int num=0;
        if (shareStyle==ShareStyle.WithSave){
            num = 4;
        }
        if (shareStyle==ShareStyle.WithoutSave){
            num = 3;
        }
        gridView.setNumColumns(num);
        gridView.setAdapter(new myAdapter(num));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The snapshot is taken at click time, so it captures whatever images
               // ImageLoaderUtil has loaded into the poster by then.
               Bitmap bitmap = ImageUtil.createViewBitmap(rl_pic);
                onShareClickListener.onClick(position,bitmap);
            }
        });
        // The poster views are looked up and filled only here, so with the three-argument
        // constructor rl_pic keeps its layout visibility and those fields stay null.
        if (data!=null){
            rl_pic.setVisibility(View.VISIBLE);
            iv_bg = findViewById(R.id.iv_bg);
            iv_pro = findViewById(R.id.iv_pro);
            iv_user = findViewById(R.id.iv_user);
            iv_code = findViewById(R.id.iv_code);
            tv_str = findViewById(R.id.tv_str);
            tv_prize = findViewById(R.id.tv_prize);
            tv_username = findViewById(R.id.tv_username);

            ImageLoaderUtil.displayImage(data.get("goodsPosterBg"),iv_bg);
            ImageLoaderUtil.displayImage(data.get("goodsLogo"),iv_pro);
            ImageLoaderUtil.displayRoundImage(data.get("userLogo"),iv_user);
            ImageLoaderUtil.displayWeAppCode(data.get("code"),iv_code);
            tv_str.setText(data.get("goodsName"));
            // The market price is shown after the ¥ sign and a space, as stored in the map without
            // reformatting.
            tv_prize.setText("\u00a5 "+data.get("marketPrice"));
            tv_username.setText(data.get("name"));

        }
    }

    /**
     * myAdapter shows the first num share targets, inflating item_share for each cell.
     */
    class myAdapter extends BaseAdapter{
        private int num;

        public myAdapter(int num) {
            this.num = num;
        }

        @Override
        public int getCount() {
            return num;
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
            View view = View.inflate(getContext(),R.layout.item_share,null);
            ImageView iv = view.findViewById(R.id.iv);
            TextView tv = view.findViewById(R.id.tv);
            iv.setImageResource(share_icon[position]);
            tv.setText(share_str[position]);
            return view;
        }
    }

    /**
     * position is the grid index, matching the order of share_str and share_icon; bitmap is the
     * rendered rl_pic for that click.
     */
    public interface onShareClickListener{
        void onClick(int position, Bitmap bitmap);
    }
}
