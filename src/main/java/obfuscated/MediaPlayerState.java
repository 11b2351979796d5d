package obfuscated;

import com.zalvidor.wavegovcanada.PocApplication;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * The build and feature switches of the app, in one place. Each has a default here; init and
 * refresh read them again from the configuration file that AppStateManager applies
 * (config.properties in the app's files folder), where a key of the switch's name overrides it.
 */
public final class MediaPlayerState {
    static final String CONFIG_FILE = "config.properties";

    private static boolean deviceSupported;
    private static boolean emulatorCheckEnabled;
    private static boolean enabled = true;
    private static boolean fixedLocale;
    private static boolean fullscreenAllowed;
    private static boolean languageParamEnabled = true;
    private static boolean legacyBuild;
    private static boolean locationNotMandatory;
    private static boolean multiPageMode;
    private static boolean permissionFlowEnabled;
    private static boolean pttButtonConfigured;
    private static boolean pttStateCheckEnabled = true;
    private static boolean radioNextBuild;
    private static boolean recordingAllowed = true;
    private static boolean screenCaptureBlocked;
    private static boolean sessionControllerEnabled;
    private static boolean smsUnsupported;
    private static boolean speedDialAllowed;
    private static boolean speedDialEnabled = true;
    private static boolean strictLocationCheck;
    private static boolean videoCallSupported = true;
    private static boolean webViewSettingsSkipped;
    private static boolean windowBlocked;
    private static boolean consumeTouch;
    private static String oneTouchPttKeyAction = "com.zalvidor.wavegovcanada.action.ONE_TOUCH_PTT";
    /** Set while the overlay permission is missing and the overlay prompt is therefore needed. */
    private static boolean overlayRequired;

    private static final MediaPlayerState INSTANCE = new MediaPlayerState();

    private MediaPlayerState() {
    }

    public static MediaPlayerState getInstance() {
        return INSTANCE;
    }

    public static void init() {
        refresh();
    }

    /** Reads the switches again from the applied configuration, if there is one. */
    public static void refresh() {
        if (PocApplication.appContext == null) {
            return;
        }
        File file = new File(PocApplication.appContext.getFilesDir(), CONFIG_FILE);
        if (!file.exists()) {
            return;
        }
        Properties config = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            config.load(in);
        } catch (Exception e) {
            Logger.error("MediaPlayerState", "config not read: " + e.getMessage());
            return;
        }
        deviceSupported = flag(config, "deviceSupported", deviceSupported);
        emulatorCheckEnabled = flag(config, "emulatorCheckEnabled", emulatorCheckEnabled);
        enabled = flag(config, "enabled", enabled);
        fixedLocale = flag(config, "fixedLocale", fixedLocale);
        fullscreenAllowed = flag(config, "fullscreenAllowed", fullscreenAllowed);
        languageParamEnabled = flag(config, "languageParamEnabled", languageParamEnabled);
        legacyBuild = flag(config, "legacyBuild", legacyBuild);
        locationNotMandatory = flag(config, "locationNotMandatory", locationNotMandatory);
        multiPageMode = flag(config, "multiPageMode", multiPageMode);
        permissionFlowEnabled = flag(config, "permissionFlowEnabled", permissionFlowEnabled);
        pttButtonConfigured = flag(config, "pttButtonConfigured", pttButtonConfigured);
        pttStateCheckEnabled = flag(config, "pttStateCheckEnabled", pttStateCheckEnabled);
        radioNextBuild = flag(config, "radioNextBuild", radioNextBuild);
        recordingAllowed = flag(config, "recordingAllowed", recordingAllowed);
        screenCaptureBlocked = flag(config, "screenCaptureBlocked", screenCaptureBlocked);
        sessionControllerEnabled = flag(config, "sessionControllerEnabled", sessionControllerEnabled);
        smsUnsupported = flag(config, "smsUnsupported", smsUnsupported);
        speedDialAllowed = flag(config, "speedDialAllowed", speedDialAllowed);
        speedDialEnabled = flag(config, "speedDialEnabled", speedDialEnabled);
        strictLocationCheck = flag(config, "strictLocationCheck", strictLocationCheck);
        videoCallSupported = flag(config, "videoCallSupported", videoCallSupported);
        webViewSettingsSkipped = flag(config, "webViewSettingsSkipped", webViewSettingsSkipped);
        windowBlocked = flag(config, "windowBlocked", windowBlocked);
        consumeTouch = flag(config, "consumeTouch", consumeTouch);
        oneTouchPttKeyAction = config.getProperty("oneTouchPttKeyAction", oneTouchPttKeyAction);
    }

    private static boolean flag(Properties config, String key, boolean value) {
        String text = config.getProperty(key);
        return text == null ? value : Boolean.parseBoolean(text.trim());
    }

    public static boolean isDeviceSupported() {
        return deviceSupported;
    }

    public static boolean isEmulatorCheckEnabled() {
        return emulatorCheckEnabled;
    }

    /** Whether the image zoom preview is enabled. */
    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isFixedLocale() {
        return fixedLocale;
    }

    public static boolean isFullscreenAllowed() {
        return fullscreenAllowed;
    }

    public static boolean isLanguageParamEnabled() {
        return languageParamEnabled;
    }

    public static boolean isLegacyBuild() {
        return legacyBuild;
    }

    public static boolean isLocationNotMandatory() {
        return locationNotMandatory;
    }

    public static boolean isLocationOptional() {
        return isLocationNotMandatory();
    }

    public static boolean isMultiPageMode() {
        return multiPageMode;
    }

    public static boolean isOverlayNotRequired() {
        return !overlayRequired;
    }

    public static void setOverlayPermissionMissing(boolean missing) {
        overlayRequired = missing;
    }

    public static void setOverlayRequired(boolean required) {
        overlayRequired = required;
    }

    public static boolean isPermissionFlowEnabled() {
        return permissionFlowEnabled;
    }

    public static boolean isPttButtonConfigured() {
        return pttButtonConfigured;
    }

    public static boolean isPttStateCheckEnabled() {
        return pttStateCheckEnabled;
    }

    public static boolean isRadioNextBuild() {
        return radioNextBuild;
    }

    public static boolean isRecordingAllowed() {
        return recordingAllowed;
    }

    public static boolean isScreenCaptureBlocked() {
        return screenCaptureBlocked;
    }

    public static boolean isSessionControllerEnabled() {
        return sessionControllerEnabled;
    }

    public static boolean isSmsUnsupported() {
        return smsUnsupported;
    }

    public static boolean isSpeedDialAllowed() {
        return speedDialAllowed;
    }

    public static boolean isSpeedDialEnabled() {
        return speedDialEnabled;
    }

    public static boolean isStrictLocationCheck() {
        return strictLocationCheck;
    }

    public static boolean isVideoCallSupported() {
        return videoCallSupported;
    }

    public static boolean isWebViewSettingsSkipped() {
        return webViewSettingsSkipped;
    }

    public static boolean isWindowBlocked() {
        return windowBlocked;
    }

    /** Whether a video window lets touches go on to the views below it. */
    public static boolean shouldConsumeTouch() {
        return consumeTouch;
    }

    public static String getOneTouchPttKeyAction() {
        return oneTouchPttKeyAction;
    }

    public static boolean isReady() {
        throw new UnsupportedOperationException("J6: video engine readiness");
    }

    public static boolean isMediaPageOpen() {
        throw new UnsupportedOperationException("J3: media page state");
    }

    public static boolean isNativePlayerOpen() {
        throw new UnsupportedOperationException("J7: native player state");
    }
}
