package otg.explorer.usb.file.transfer.TCSCommon;

/**
 * Ad settings. The ids are the ad service's published test units.
 */
public class TheCardShop_Const {
    public static boolean isActive_adMob = true;
    public static String BANNER_AD_PUB_ID = "ca-app-pub-3940256099942544/6300978111";
    public static String RECTANGLE_BANNER_AD_PUB_ID = "ca-app-pub-3940256099942544/6300978111";
}
