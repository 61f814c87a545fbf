package bc.juhao2020.com;

/**
 * Activity badge images of the product cards (hot / new / one-price / card background). The home
 * page loads them from the ad positions and the product lists read them when they bind a card.
 */
public class Config {

    /**
     * Static and null until the home page sets them; a card bound earlier reads null. The
     * "Acticity" spelling is part of the accessor names callers use.
     */
    private static String acticityHotImage;
    private static String acticityNewImage;
    private static String acticityOnePriceImage;
    private static String acticityBackgroundImage;

    public static String getActicityHotImage() {
        return acticityHotImage;
    }

    public static void setActicityHotImage(String acticityHotImage) {
        Config.acticityHotImage = acticityHotImage;
    }

    public static String getActicityNewImage() {
        return acticityNewImage;
    }

    public static void setActicityNewImage(String acticityNewImage) {
        Config.acticityNewImage = acticityNewImage;
    }

    public static String getActicityOnePriceImage() {
        return acticityOnePriceImage;
    }

    public static void setActicityOnePriceImage(String acticityOnePriceImage) {
        Config.acticityOnePriceImage = acticityOnePriceImage;
    }

    public static String getActicityBackgroundImage() {
        return acticityBackgroundImage;
    }

    public static void setActicityBackgroundImage(String acticityBackgroundImage) {
        Config.acticityBackgroundImage = acticityBackgroundImage;
    }
}
