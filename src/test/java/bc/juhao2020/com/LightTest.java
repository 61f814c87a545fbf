package bc.juhao2020.com;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bc.com.light3d.DemoApplication;
import bc.com.light3d.bean.ProductLightBean;
import bc.com.light3d.ui.DiyActivity;
import bc.juhao2020.com.ui.activity.MainActivity;
import bc.juhao2020.com.ui.fragment.ClassificationFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LightTest extends AppTest {

    @Before
    public void noLamps() {
        DemoApplication.mSelectProducts.clear();
    }

    /** A lamp as a detail screen's ProductSpecDialogForLight puts it into the list. */
    private static ProductLightBean lamp(String goodsId, String goodsName, String itemName, String price) {
        ProductLightBean lamp = new ProductLightBean();
        lamp.setGoodsId(goodsId);
        lamp.setGoodsName(goodsName);
        lamp.setItemName(itemName);
        lamp.setItemImg("http://media.shop.example/upload/" + goodsId + ".jpg");
        lamp.setMarketPrice(price);
        lamp.setGoodsImg("upload/" + goodsId + ".jpg");
        DemoApplication.mSelectProducts.add(lamp);
        return lamp;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void selectedListShowsTheLampsTakesOneOutAndOpensTheScene() {
        MainActivity main = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        ClassificationFragment classification = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassificationFragment) classification = (ClassificationFragment) f;
        }
        View fivShop = classification.getView().findViewById(R.id.fiv_shop);
        fivShop.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor("the empty list", () -> texts(dialog.getWindow().getDecorView()).contains("清单还是空的，在商品详情中点灯即可加入"));
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("已选灯具（0）"));
        dialog.dismiss();

        lamp("101", "北欧吊灯", "黑色", "199.00");
        lamp("102", "水晶吸顶灯", "白光", "399.00");
        fivShop.performClick();
        waitFor("two lamps", () -> texts(dialog.getWindow().getDecorView()).contains("水晶吸顶灯"));
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("已选灯具（2）", "北欧吊灯", "黑色", "¥199.00", "白光")));
        ListView lv = dialog.findViewById(R.id.lv);
        lv.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        waitFor("one lamp left", () -> texts(dialog.getWindow().getDecorView()).contains("已选灯具（1）"));
        assertFalse(texts(dialog.getWindow().getDecorView()).contains("北欧吊灯"));
        assertEquals("水晶吸顶灯", DemoApplication.mSelectProducts.get(0).getGoodsName());

        dialog.findViewById(R.id.tv_light).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(DiyActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sceneShowsTheLampsWhichDragSelectAndComeOut() {
        lamp("101", "北欧吊灯", "黑色", "199.00");
        ProductLightBean second = lamp("102", "水晶吸顶灯", "白光", "399.00");
        DiyActivity diy = launch(DiyActivity.class, new Intent());
        FrameLayout scene = diy.findViewById(R.id.fl_scene);
        assertEquals("现代简约/客厅", ((android.widget.TextView) diy.findViewById(R.id.tv_scene)).getText().toString());
        assertEquals(3, scene.getChildCount());
        assertEquals("白光", scene.getChildAt(2).getContentDescription());
        diy.findViewById(R.id.tv_change_scene).performClick();
        assertEquals("新中式/餐厅", ((android.widget.TextView) diy.findViewById(R.id.tv_scene)).getText().toString());

        // drag the first lamp 200 px right and 150 down, then tap it: it is selected and stays there
        View first = scene.getChildAt(1);
        float x = first.getX(), y = first.getY();
        touch(first, MotionEvent.ACTION_DOWN, 10, 10);
        touch(first, MotionEvent.ACTION_MOVE, 110, 90);
        touch(first, MotionEvent.ACTION_MOVE, 210, 160);
        touch(first, MotionEvent.ACTION_UP, 210, 160);
        touch(scene.getChildAt(1), MotionEvent.ACTION_DOWN, 5, 5);
        touch(scene.getChildAt(1), MotionEvent.ACTION_UP, 5, 5);
        assertEquals(x + 200, scene.getChildAt(1).getX(), 0.1);
        assertEquals(y + 150, scene.getChildAt(1).getY(), 0.1);

        diy.findViewById(R.id.tv_delete).performClick();
        assertEquals(1, DemoApplication.mSelectProducts.size());
        assertEquals(second, DemoApplication.mSelectProducts.get(0));
        assertEquals(2, scene.getChildCount());
        assertEquals("白光", scene.getChildAt(1).getContentDescription());

        // nothing is selected now: delete and share ask for a lamp first
        diy.findViewById(R.id.tv_delete).performClick();
        assertEquals("请先点选场景中的灯具", ShadowToast.getTextOfLatestToast());
        diy.findViewById(R.id.tv_share).performClick();
        assertEquals(1, DemoApplication.mSelectProducts.size());
        assertEquals(diy.getString(R.string.diy_select_first), ShadowToast.getTextOfLatestToast());
        assertFalse(server.api.called("goods/weappshareqrcode"));

        diy.findViewById(R.id.tv_add).performClick();
        assertEquals(bc.com.light3d.ui.SearchActivity.class.getName(), Shadows.shadowOf(diy).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
