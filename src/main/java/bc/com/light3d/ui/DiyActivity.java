package bc.com.light3d.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import bc.com.light3d.BaseActivity;
import bc.com.light3d.DemoApplication;
import bc.com.light3d.R;
import bc.com.light3d.bean.ProductLightBean;
import bc.com.light3d.utils.ImageLoaderUtil;
import bc.juhao2020.com.bean.DataBean;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.LoadingProgress;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;

import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 灯光DIY: the lamps in DemoApplication.mSelectProducts drawn over a scene image. A lamp is dragged
 * to place it and tapped to select it; the selected lamp can be taken out of the scene or shared as
 * a scheme card through LightShareActivity. "添加灯具" opens SearchActivity, which adds the chosen
 * lamp to the list and returns result 1.
 */
public class DiyActivity extends BaseActivity {

    /**
     * Request code for SearchActivity; its result code 1 means a lamp was appended to
     * mSelectProducts.
     */
    private static final int REQUEST_ADD = 1;

    private TextView tv_back, tv_scene, tv_change_scene, tv_tip, tv_add, tv_delete, tv_share;
    private FrameLayout fl_scene;
    private ImageView iv_scene;

    /**
     * Scene i is described by styles[i], spaces[i] and the image path images[i] on the image host.
     */
    private String[] styles, spaces, images;
    /**
     * Index into styles, spaces and images at once, so the three arrays must have the same length.
     */
    private int sceneIndex = 0;

    /**
     * The selected lamp, or null. Lamps keep the place they were dragged to while this screen is
     * open.
     */
    private ProductLightBean selectProduct;
    /**
     * Place {x, y} in pixels inside fl_scene, keyed by the bean object. An entry is dropped when
     * its lamp is deleted.
     */
    private Map<ProductLightBean, float[]> lampPlaces = new HashMap<>();

    @Override
    protected void initView() {
        setContentView(R.layout.act_diy);
        setStatusBarTextColor(this, STATUSBAR_TEXT_COLOR.BLACK);
        tv_back = (TextView) findViewById(R.id.tv_back);
        fl_scene = (FrameLayout) findViewById(R.id.fl_scene);
        iv_scene = (ImageView) findViewById(R.id.iv_scene);
        tv_scene = (TextView) findViewById(R.id.tv_scene);
        tv_change_scene = (TextView) findViewById(R.id.tv_change_scene);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_share = (TextView) findViewById(R.id.tv_share);
    }

    @Override
    protected void InitDataView() {
        // The three resource arrays are read in parallel by index, so they must keep the same
        // length and order.
        styles = getResources().getStringArray(R.array.diy_scene_style);
        spaces = getResources().getStringArray(R.array.diy_scene_space);
        images = getResources().getStringArray(R.array.diy_scene_image);
    }

    @Override
    protected void initController() {
        tv_back.setOnClickListener(this);
        tv_change_scene.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_share.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        showScene();
        // A lamp just added by a product page is selected.
        if (DemoApplication.mSelectProducts.size() > 0) {
            // The last element is the most recently added lamp.
            selectProduct = DemoApplication.mSelectProducts.get(DemoApplication.mSelectProducts.size() - 1);
        }
        showLamps();
    }

    @Override
    protected void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_back) {
            onBackPressed();
        } else if (id == R.id.tv_change_scene) {
            // Wraps to the first scene; with 4 scenes, index 3 goes back to 0. Lamps keep their
            // places across scenes.
            sceneIndex = (sceneIndex + 1) % styles.length;
            showScene();
        } else if (id == R.id.tv_add) {
            startActivityForResult(new Intent(this, SearchActivity.class), REQUEST_ADD);
        } else if (id == R.id.tv_delete) {
            if (selectProduct == null) {
                MyToast.show(this, getString(R.string.diy_select_first));
                return;
            }
            // ArrayList.remove uses equals, which here is identity, and removes only the first
            // occurrence.
            DemoApplication.mSelectProducts.remove(selectProduct);
            lampPlaces.remove(selectProduct);
            // Cleared so that a second delete or share asks for a selection first.
            selectProduct = null;
            showLamps();
        } else if (id == R.id.tv_share) {
            if (selectProduct == null) {
                MyToast.show(this, getString(R.string.diy_select_first));
                return;
            }
            share(selectProduct);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SearchActivity has appended the chosen lamp to mSelectProducts.
        if (requestCode == REQUEST_ADD && resultCode == 1 && DemoApplication.mSelectProducts.size() > 0) {
            selectProduct = DemoApplication.mSelectProducts.get(DemoApplication.mSelectProducts.size() - 1);
            showLamps();
        }
    }

    private void showScene() {
        tv_scene.setText(styles[sceneIndex] + "/" + spaces[sceneIndex]);
        // Entries of images are paths, appended to the image host address.
        ImageLoader.getInstance().displayImage("http://cdn.example/" + images[sceneIndex], iv_scene, ImageLoaderUtil.getOptions());
    }

    /**
     * Redraws one image per lamp over the scene image, which stays the first child of fl_scene. A
     * lamp not placed yet goes to the next cell of a three-column grid.
     */
    private void showLamps() {
        // Removes every child but index 0, so the layout must keep iv_scene as the first child.
        // With no lamps it removes nothing.
        fl_scene.removeViews(1, fl_scene.getChildCount() - 1);
        // 90dp lamps with 10dp gaps; at density 2 that is 180px and 20px.
        int size = (int) (90 * getResources().getDisplayMetrics().density);
        int gap = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < DemoApplication.mSelectProducts.size(); i++) {
            final ProductLightBean product = DemoApplication.mSelectProducts.get(i);
            ImageView lamp = new ImageView(this);
            lamp.setLayoutParams(new FrameLayout.LayoutParams(size, size));
            // A padding of gap / 5 (2dp, 4px at density 2) lets the orange background of the
            // selected lamp show as a border.
            lamp.setPadding(gap / 5, gap / 5, gap / 5, gap / 5);
            lamp.setContentDescription(product.getItemName());
            lamp.setBackgroundColor(getResources().getColor(product == selectProduct ? R.color.orange_theme : R.color.transparent));
            float[] place = lampPlaces.get(product);
            if (place == null) {
                // Grid of three columns: at density 2, lamp i = 4 goes to column 1, row 1, so x =
                // y = 20 + 1 * 200 = 220.
                place = new float[]{gap + (i % 3) * (size + gap), gap + (i / 3) * (size + gap)};
                // Stored at once, so the lamp keeps this cell even after deletions shift the list
                // indexes.
                lampPlaces.put(product, place);
            }
            lamp.setX(place[0]);
            lamp.setY(place[1]);
            // The touch listener consumes ACTION_DOWN, so the click listener below runs only
            // through performClick on a tap.
            lamp.setOnTouchListener(new LampTouchListener(product));
            lamp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redrawing rebuilds every lamp view; the places come from lampPlaces, so
                    // nothing moves.
                    selectProduct = product;
                    showLamps();
                }
            });
            ImageLoader.getInstance().displayImage(product.getItemImg(), lamp, ImageLoaderUtil.getOptions());
            fl_scene.addView(lamp);
        }
        // The tip shows only while no lamp is chosen.
        tv_tip.setVisibility(DemoApplication.mSelectProducts.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Moves a lamp with the finger and keeps where it was let go; a touch that does not move is a
     * tap.
     */
    private class LampTouchListener implements View.OnTouchListener {
        private final ProductLightBean product;
        private float downX, downY, startX, startY;
        private boolean moved;

        LampTouchListener(ProductLightBean product) {
            this.product = product;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates are used because the view itself moves during the
                    // drag. View-relative coordinates would shift under the finger.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = v.getX();
                    startY = v.getY();
                    moved = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    // A drag starts only once the finger passes the touch slop on either axis.
                    // After that, every move is followed, even back inside the slop.
                    int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    if (moved || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                        moved = true;
                        v.setX(startX + dx);
                        v.setY(startY + dy);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (moved) {
                        // Only ACTION_UP records the place. A cancelled gesture falls to default,
                        // so the next showLamps puts the lamp back at its last saved place.
                        lampPlaces.put(product, new float[]{v.getX(), v.getY()});
                    } else {
                        // Runs the click listener set in showLamps, which selects this lamp.
                        v.performClick();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Fills the scheme fields of the lamp from the current scene, fetches the product's
     * mini-program code and opens the share card.
     */
    private void share(final ProductLightBean product) {
        // The current scene is written into the bean, so the card shows the scene on screen when
        // shared.
        product.setStyle(styles[sceneIndex]);
        product.setSpace(spaces[sceneIndex]);
        product.setName(getString(R.string.diy_scheme_name, styles[sceneIndex], spaces[sceneIndex]));
        product.setBitmap(images[sceneIndex]);
        LoadingProgress.show(this);
        ApiClient.getWeAppShareQrCode(this, product.getGoodsId(), "", "pages/goods-detail/goods-detail", new Network.OnNetNorkResultListener<DataBean>() {
            @Override
            public void onNetworkResult(String url, DataBean bean, ResponseInfo<String> responseInfo) throws JSONException {
                LoadingProgress.cancel();
                // getData is kept as the code image path, as the bean expects for qrCode.
                product.setQrCode(bean.getData());
                LightShareActivity.startActivity(DiyActivity.this, product);
            }
        });
    }
}
