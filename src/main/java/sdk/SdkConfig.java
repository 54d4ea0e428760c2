/*
 * Holds static, mutable strings for the ad, analytics and mediation SDKs. SplashAdShowActivity
 * calls init(), then reads miAppId to start the mediation SDK and splashPosId to build the splash
 * ad.
 */
package sdk;

/**
 * 常量放在这里
 */
public class SdkConfig {

    public static String[] mediationKeys = {"", "YOUR_MEDIATION_KEY"};
    public static String umengAppKey = "YOUR_UMENG_APP_KEY";
    public static String[] placementIds = {"YOUR_PLACEMENT_ID_1", "YOUR_PLACEMENT_ID_2", "YOUR_PLACEMENT_ID_3", "YOUR_PLACEMENT_ID_4", "YOUR_PLACEMENT_ID_5", "YOUR_PLACEMENT_ID_6"};
    public static String miAppId = "YOUR_MI_APP_ID";
    public static String mediationKeyA = "YOUR_MEDIATION_KEY_A";
    public static String mediationKeyB = "YOUR_MEDIATION_KEY_B";
    public static String[] reservedSlots = {"","",""};
    public static String splashPosId = "";

    public static void init() {
    }

}
