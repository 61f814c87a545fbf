package bc.com.light3d.cons;

/**
 * Keys of the lighting screens.
 */
public class Constance {

    /** Intent extra (boolean): the 3D scene is opened as the "find my home" scene. */
    public static final String is_find_home = "is_find_home";
}
