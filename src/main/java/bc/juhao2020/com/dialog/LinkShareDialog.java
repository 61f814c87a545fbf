/*
 * Bottom sheet that shares a link to one of three targets laid out in a grid. Labels and icons
 * come from the share_str and share_icon array resources. A tap on item 0 or 1 calls
 * ShareUtil.shareWx or sharePyq, first downloading coverImg as a bitmap when one was given. Item 2
 * calls ShareUtil.shareQQ with the owner Activity. url, title and description are passed unchanged
 * to each call.
 */
package bc.juhao2020.com.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import bc.juhao2020.com.R;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.LoadingProgress;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.ShareUtil;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class LinkShareDialog extends Dialog {
    private TextView tv_cancel;
    private GridView gridView;
    private String[] share_str;
    private int[] share_icon;
    private String url;
    private String title;
    private String description;
    private String coverImg;
    /**
     * Link-only constructor: coverImg stays null, so items 0 and 1 share straight away without a
     * picture.
     */
    public LinkShareDialog(@NonNull Context context, String url, String title, String description) {
        super(context, R.style.SpecDialog);
        this.url = url;
        this.title = title;
        this.description = description;
        // Recording the owning Activity lets getOwnerActivity supply it to the QQ share in case 2.
        if (context instanceof Activity){
            setOwnerActivity((Activity) context);
        }
    }

    /**
     * Constructor with a cover image URL. Note that coverImg is the third argument, ahead of
     * title.
     */
    public LinkShareDialog(@NonNull Context context, String url,String coverImg, String title, String description) {
        super(context, R.style.SpecDialog);
        this.coverImg=coverImg;
        this.url = url;
        this.title = title;
        this.description = description;
        if (context instanceof Activity){
            setOwnerActivity((Activity) context);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_img);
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
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        share_str = getContext().getResources().getStringArray(R.array.share_str);
        // Icons are stored as resource ids, with 0 for an entry that is not a resource. recycle
        // releases the TypedArray once the ids are copied out.
        TypedArray ta = getContext().getResources().obtainTypedArray(R.array.share_icon);
        share_icon = new int[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            share_icon[i] = ta.getResourceId(i, 0);
        }
        ta.recycle();
        gridView = findViewById(R.id.gv);
        gridView.setNumColumns(3);
        // The adapter reports a fixed count of 3, so share_str and share_icon each need at least
        // three entries; with three columns, the items fill one row.
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 3;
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
                // Each cell is inflated fresh and filled with the icon and label at the same
                // position, so the two arrays must be in matching order.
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
                // Position picks the target: 0 is shareWx, 1 is sharePyq and 2 is shareQQ. Any
                // other position does nothing.
                switch (position) {
                    case 0:
                        // Without a cover image, the link is shared at once. Otherwise the image
                        // is loaded first, and the share happens only in onLoadingComplete, with
                        // the loaded bitmap.
                        if (TextUtils.isEmpty(coverImg)){
                            ShareUtil.shareWx(getContext(),url,title,description);
                        }else {
                            // The progress shown when loading starts is cancelled in all three end
                            // callbacks, so it cannot outlive the load. On failure, an
                            // R.string.error_img toast appears and nothing is shared.
                            ImageLoaderUtil.loadImage(coverImg, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    LoadingProgress.show(getContext());
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    LoadingProgress.cancel();
                                    MyToast.show(getContext(),getContext().getResources().getString(R.string.error_img));
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    LoadingProgress.cancel();
                                    ShareUtil.shareWx(getContext(),url,loadedImage,title,description);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    LoadingProgress.cancel();
                                }
                            });
                        }
                        break;
                    case 1:
                        // Same flow as case 0, but ending in sharePyq.
                        if (TextUtils.isEmpty(coverImg)){
                            ShareUtil.sharePyq(getContext(),url,title,description);
                        }else {
                            ImageLoaderUtil.loadImage(coverImg, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    LoadingProgress.show(getContext());
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    LoadingProgress.cancel();
                                    MyToast.show(getContext(),getContext().getResources().getString(R.string.error_img));
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    LoadingProgress.cancel();
                                    ShareUtil.sharePyq(getContext(),url,loadedImage,title,description);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    LoadingProgress.cancel();
                                }
                            });
                        }
                        break;
                    case 2:
                        // The QQ share never uses the cover image and receives getOwnerActivity
                        // rather than the context.
                        ShareUtil.shareQQ(getOwnerActivity(),url,title,description);
                        break;
                }
            }
        });
    }
}
