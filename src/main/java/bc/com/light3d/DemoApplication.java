package bc.com.light3d;

import bc.com.light3d.bean.ProductLightBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of the lighting screens. The app's Application class is JuhaoApplication; this
 * class only holds the static values the detail screens, the home page and the light3d screens
 * hand to each other.
 */
public class DemoApplication {

    /**
     * The lamps chosen for the DIY scene, in the order they were added. The product detail screens
     * and the light3d SearchActivity add to it, DiyActivity shows it and ShopListDialog lists it.
     */
    public static List<ProductLightBean> mSelectProducts = new ArrayList<>();

    /**
     * The scene type the next scene screen opens with; the home page sets 3 before opening the 3D
     * scene.
     */
    public static int SCENE_TYPE;
}
