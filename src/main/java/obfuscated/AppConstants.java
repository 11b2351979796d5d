/*
 * Returns fixed strings and one key code through static getters. They are grouped as model and
 * device-name fragments matched against build or device names, this app's packages, broadcast
 * actions and an extra name, preference keys, and PTT key sources. Several getters return the same
 * value under different names, so a key written through one getter is read through the others.
 * Nothing is computed, and the private constructor keeps the class from being instantiated.
 */
package obfuscated;

/**
 * Names the app compares against or stores under: device models and names, packages, broadcast
 * actions, preference keys and push-to-talk key sources.
 */
public final class AppConstants {
    /**
     * Backs both getBtConnPermissionDeniedKey and getBluetoothPrefKey; LOCATION_PERM_ASKED_KEY
     * likewise backs three location and prompt getters.
     */
    private static final String BT_CONN_PERMISSION_DENIED_KEY = "isBtConnPermissionDenied";
    private static final String LOCATION_PERM_ASKED_KEY = "isLocationPermAskedBefore";

    private AppConstants() {
    }

    // Build.MODEL values (String.contains / equals against Build.MODEL)

    public static String getWakeLockModel() {
        return "SQ80X";
    }

    public static String getWakeLockModelPrefix() {
        // When matched with contains, the prefix also matches every model that starts with it, the
        // full wake-lock model included, so the two getters give a broad test and a narrow test.
        return "SQ80";
    }

    public static String getHwAccelModelA() {
        return "TC51";
    }

    public static String getHwAccelModelB() {
        return "TC56";
    }

    public static String getHandsfreeDeviceModel() {
        return "HF100";
    }

    public static String getE7110Model() {
        return "E7110";
    }

    public static String getSleepKeyPttModel() {
        return "E6910";
    }

    public static String getMediaKeyPttModel() {
        return "RG650";
    }

    public static String getUnknownKeyPttModel() {
        // ActivityHolder.getPttMode matches this against Build.MODEL with contains.
        return "XP8800";
    }

    public static String getInfoKeyPttModel() {
        return "TH1";
    }

    // Device names (DeviceUtils.getDeviceName().contains)

    public static String getGeneric5PoleDevice() {
        return "GENERIC_5POLE";
    }

    public static String getZenkakuPttDevice() {
        return "KYV44";
    }

    public static String getNavigationPttDevice() {
        return "NAV_PTT";
    }

    public static String getAllKeysPttDevice() {
        return "ALL_KEYS_PTT";
    }

    public static String getNexus5xDevice() {
        return "Nexus 5X";
    }

    public static String getMenuKeyUpDevice() {
        return "MENU_KEY_UP";
    }

    public static String getSpeakerKeyExcludedDevice() {
        return "NO_SPEAKER_KEY";
    }

    public static String getDemoKeyBlockedDevice() {
        return "DEMO_KEY_BLOCKED";
    }

    // Packages

    public static String getPrimaryPackageName() {
        // Every broadcast action below starts with this package name, so the actions share the
        // app's own namespace.
        return "com.zalvidor.wavegovcanada";
    }

    public static String getHomePackageName() {
        return "com.zalvidor.wavegovcanada.home";
    }

    public static String getVolumeUpPttPackage() {
        return "com.zalvidor.wavegovcanada.nexus";
    }

    // Broadcast actions and intent extras

    public static String getSubLcdKeyAction() {
        return "com.zalvidor.wavegovcanada.action.SUB_LCD_KEY";
    }

    public static String getSubScreenOffAction() {
        return "com.zalvidor.wavegovcanada.action.SUB_SCREEN_OFF";
    }

    public static String getSubScreenOnAction() {
        return "com.zalvidor.wavegovcanada.action.SUB_SCREEN_ON";
    }

    public static String getSecondaryScreenOffAction() {
        return "com.zalvidor.wavegovcanada.action.SECONDARY_SCREEN_OFF";
    }

    public static String getSecondaryScreenOnAction() {
        return "com.zalvidor.wavegovcanada.action.SECONDARY_SCREEN_ON";
    }

    public static String getSubUserPresentAction() {
        return "com.zalvidor.wavegovcanada.action.SUB_USER_PRESENT";
    }

    public static String getSubScreenChangedAction() {
        return "com.zalvidor.wavegovcanada.action.SUB_SCREEN_CHANGED";
    }

    public static String getLaunchActionExtraKey() {
        // Name of the intent extra that carries a launch action.
        return "launch_action";
    }

    // Keys in the "<package>_preferences_new" preferences

    public static String getBtConnPermissionDeniedKey() {
        return BT_CONN_PERMISSION_DENIED_KEY;
    }

    public static String getBluetoothPrefKey() {
        // Returns the same key as getBtConnPermissionDeniedKey, so both name one stored flag.
        return BT_CONN_PERMISSION_DENIED_KEY;
    }

    public static String getLocationPermAskedKey() {
        return LOCATION_PERM_ASKED_KEY;
    }

    public static String getLocationPrefKey() {
        return LOCATION_PERM_ASKED_KEY;
    }

    public static String getPermissionPromptKey() {
        // The third getter for the location asked-before key; writing the prompt flag marks
        // location as asked.
        return LOCATION_PERM_ASKED_KEY;
    }

    public static String speedDialChannel0() {
        // Eleven keys in all: speed_dial_0 to speed_dial_9, one per digit, plus speed_dial_sleep.
        return "speed_dial_0";
    }

    public static String speedDialChannel1() {
        return "speed_dial_1";
    }

    public static String speedDialChannel2() {
        return "speed_dial_2";
    }

    public static String speedDialChannel3() {
        return "speed_dial_3";
    }

    public static String speedDialChannel4() {
        return "speed_dial_4";
    }

    public static String speedDialChannel5() {
        return "speed_dial_5";
    }

    public static String speedDialChannel6() {
        return "speed_dial_6";
    }

    public static String speedDialChannel7() {
        return "speed_dial_7";
    }

    public static String speedDialChannel8() {
        return "speed_dial_8";
    }

    public static String speedDialChannel9() {
        return "speed_dial_9";
    }

    public static String speedDialChannelSleep() {
        return "speed_dial_sleep";
    }

    // Push-to-talk

    /** The key code that the headset's push-to-talk key is handled as: the 5-pole accessory key. */
    public static int getHeadsetPttKeyCode() {
        return 286;
    }

    public static String getHeadsetKeySource() {
        return "HEADSET";
    }

    public static String get5PoleWaPttSource() {
        return "5POLE_WA";
    }

    public static String getGeneric5PolePttSource() {
        // Same text as getGeneric5PoleDevice, so one string serves both as a device-name fragment
        // and as a key source.
        return "GENERIC_5POLE";
    }
}
