/*
 * Shows a product card (texts and four remote images) built from a bean handed over through a
 * static field, then opens an image share sheet with a bitmap of the card. The sheet opens either
 * one second after all four image loads complete or when the user taps the card. The handler, the
 * load counter and the dialog field are shared between those two paths. The chosen share target
 * then receives a scaled copy of the card bitmap, or the full bitmap is saved or cached.
 */
package bc.com.light3d.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bc.com.light3d.BaseActivity;
import bc.com.light3d.R;
import bc.com.light3d.bean.ProductLightBean;
import bc.juhao2020.com.dialog.IMGShareDialog;
import bc.com.light3d.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.ImageUtil;
import bc.juhao2020.com.utils.ShareUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class LightShareActivity extends BaseActivity {
    private static final String TAG = "LightShareActivity";
    /**
     * Set by startActivity before the Intent fires and read in initView; it is static, so it
     * outlives this screen and holds the last bean passed in.
     */
    private static ProductLightBean productLightBean;
    private ImageView iv_bitmap,  iv_goodsImg, iv_shopImg, iv_qrcode;
    private TextView tv_name, tv_style_space, tv_goodsName, tv_marketPrice, tv_shopName, tv_shopTel,tv_shopAddress ;
    private IMGShareDialog imgShareDialog;
    private LinearLayout ll_content;

    public static void startActivity(Context context, ProductLightBean lightbean){
        productLightBean = lightbean;
        Intent intent = new Intent(context,LightShareActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // If startActivity was never called, there is nothing to show, so the screen closes before
        // inflating its layout.
        if(productLightBean == null){
            finish();
            return;
        }
        setContentView(R.layout.lightshare);
        setStatusBarTextColor(this,STATUSBAR_TEXT_COLOR.BLACK);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_style_space = (TextView) findViewById(R.id.tv_style_space);
        tv_goodsName = (TextView) findViewById(R.id.tv_goodsName);
        tv_marketPrice = (TextView) findViewById(R.id.tv_marketPrice);
        tv_shopName = (TextView) findViewById(R.id.tv_shopName);
        tv_shopTel = (TextView) findViewById(R.id.tv_shopTel);
        tv_shopAddress = (TextView) findViewById(R.id.tv_shopAddress);

        iv_bitmap = (ImageView) findViewById(R.id.iv_bitmap);
        iv_goodsImg = (ImageView) findViewById(R.id.iv_goodsImg);
        iv_shopImg = (ImageView) findViewById(R.id.iv_shopImg);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);

        tv_name.setText(productLightBean.getName());
        tv_style_space.setText(productLightBean.getStyle()+"/"+productLightBean.getSpace());
        tv_goodsName.setText(productLightBean.getGoodsName());
        tv_marketPrice.setText(productLightBean.getMarketPrice());
        tv_shopName.setText(productLightBean.getShopName());
        tv_shopTel.setText(productLightBean.getShopTel());
        tv_shopAddress.setText(productLightBean.getShopAddress());

        // All four loads share one listener, whose completion count drives the automatic share
        // sheet below.
        ImageLoader.getInstance().displayImage("http://cdn.example/"+productLightBean.getBitmap(),iv_bitmap, ImageLoaderUtil.getOptions(), imageLoadingListener);
        ImageLoader.getInstance().displayImage("http://cdn.example/"+productLightBean.getGoodsImg(),iv_goodsImg, ImageLoaderUtil.getOptions(), imageLoadingListener);
        ImageLoader.getInstance().displayImage("http://cdn.example/"+productLightBean.getShopImg(),iv_shopImg, ImageLoaderUtil.getRoundOptions(), imageLoadingListener);
        ImageLoader.getInstance().displayImage("http://www.shop.example/"+productLightBean.getQrCode(),iv_qrcode, ImageLoaderUtil.getOptions(), imageLoadingListener);

        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is taken from ll_content at tap time, so it holds whatever images
                // have finished loading by then.
                imgShareDialog = new IMGShareDialog(LightShareActivity.this, IMGShareDialog.ShareStyle.WithSave, ImageUtil.createViewBitmap(ll_content), onShareClickListener);
                imgShareDialog.show();
            }
        });

    }

    /**
     * Counts successful loads only; failed or cancelled loads leave it unchanged, so the automatic
     * sheet needs all four images to arrive.
     */
    private int imgprogress = 0;
    private final Handler handler = new Handler();
    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            imgprogress ++;
            onImageLoadingComplete();
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    };

    private void onImageLoadingComplete(){
        Log.d(TAG, "onImageLoadingComplete: "+imgprogress);
        // Four matches the four displayImage calls in initView; the test is equality, so only the
        // fourth completion posts the delayed sheet.
        if(imgprogress == 4){
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reuses a dialog already made by a tap on the card, so a second one is not
                    // created and shown over it.
                    if (imgShareDialog == null) {
                        imgShareDialog = new IMGShareDialog(LightShareActivity.this, IMGShareDialog.ShareStyle.WithSave, ImageUtil.createViewBitmap(ll_content), onShareClickListener);
                    }
                    imgShareDialog.show();
                }
            },1000);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A card closed within the second no longer opens the share sheet.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void InitDataView() {

    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    /**
     * The index selects the target: 0 and 1 send a thumbnail scaled to two thirds, 2 passes the
     * cached bitmap with the app name, 3 saves it, and any other value does nothing.
     */
    private IMGShareDialog.onShareClickListener onShareClickListener = new IMGShareDialog.onShareClickListener() {
        @Override
        public void onClick(int name, Bitmap bitmap) {
            switch (name) {

                case 0://wx
                    if (bitmap != null) {
                        // Multiplication comes before integer division, so a 1000 x 1500 card
                        // becomes 666 x 1000.
                        ShareUtil.shareWxPic(LightShareActivity.this, "", ImageUtil.createThumbBitmap(bitmap, bitmap.getWidth() * 2 / 3, bitmap.getHeight() * 2 / 3));
                    }
                    break;
                case 1://img朋友圈

                    if (bitmap != null)
                        ShareUtil.sharePyqPic(LightShareActivity.this, "", ImageUtil.createThumbBitmap(bitmap, bitmap.getWidth() * 2 / 3, bitmap.getHeight() * 2 / 3));

                    break;
                case 2://qq
                    if (bitmap != null)
                        ShareUtil.shareQQLocalpic(LightShareActivity.this, ImageUtil.saveBitmapCache(bitmap), getResources().getString(R.string.app_name));

                    break;
                case 3://save
                    if (bitmap != null)
                        ImageUtil.saveBitmap(LightShareActivity.this, bitmap);

                    break;
            }

        }

    };
}
