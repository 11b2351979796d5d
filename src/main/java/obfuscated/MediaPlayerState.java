/*
 * Holds the loaded configuration as a Properties object inside the singleton and answers each
 * switch by looking up its key with a default. refresh builds a fresh Properties and swaps it in
 * whole, replacing every earlier value. Two kinds of answer do not come from the file:
 * overlayRequired is set at runtime, and the media page and native player answers read
 * AppPreferences.
 */
package obfuscated;

import com.zalvidor.wavegovcanada.PocApplication;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * The build and feature switches of the app, in one place. Each has its default here; init and
 * refresh read the configuration file that AppStateManager applies (config.properties in the
 * app's files folder), where a key of the switch's name overrides the default.
 */
public final class MediaPlayerState {
    /**
     * Looked up in the app's private files folder.
     */
    static final String CONFIG_FILE = "config.properties";

    private static MediaPlayerState instance;

    /**
     * Starts empty, so every switch reads its default until init or refresh has run.
     */
    private Properties config = new Properties();
    /** Set while the overlay permission is missing and the overlay prompt is therefore needed. */
    private boolean overlayRequired;

    private MediaPlayerState() {
    }

    public static synchronized MediaPlayerState getInstance() {
        if (instance == null) {
            instance = new MediaPlayerState();
        }
        return instance;
    }

    /**
     * Does nothing beyond refresh; a later refresh reads the file again.
     */
    public static void init() {
        refresh();
    }

    /** Reads the switches again from the applied configuration; without one, all are defaults. */
    public static void refresh() {
        Properties loaded = new Properties();
        File file = new File(PocApplication.appContext.getFilesDir(), CONFIG_FILE);
        // A missing file is not an error: the empty set is installed and every switch falls back
        // to its default.
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                loaded.load(in);
            } catch (Exception e) {
                Logger.error("MediaPlayerState", "config not read: " + e.getMessage());
            }
        }
        // Assigned only after reading ends, so a key removed from the file is gone after this
        // call.
        getInstance().config = loaded;
    }

    static boolean flag(String key, boolean defaultValue) {
        String text = getInstance().config.getProperty(key);
        // Trimmed and parsed without regard to case: "TRUE " gives true, while "yes", "1" or an
        // empty value give false rather than the default. Only a missing key yields the default.
        return text == null ? defaultValue : Boolean.parseBoolean(text.trim());
    }

    public static boolean isDeviceSupported() {
        return flag("deviceSupported", false);
    }

    public static boolean isEmulatorCheckEnabled() {
        return flag("emulatorCheckEnabled", false);
    }

    /** Whether the image zoom preview is enabled. */
    public static boolean isEnabled() {
        return flag("enabled", true);
    }

    public static boolean isFixedLocale() {
        return flag("fixedLocale", false);
    }

    public static boolean isFullscreenAllowed() {
        return flag("fullscreenAllowed", false);
    }

    public static boolean isLanguageParamEnabled() {
        return flag("languageParamEnabled", true);
    }

    public static boolean isLegacyBuild() {
        return flag("legacyBuild", false);
    }

    public static boolean isLocationNotMandatory() {
        return flag("locationNotMandatory", false);
    }

    public static boolean isLocationOptional() {
        // Reads the same key as isLocationNotMandatory, so the two always agree.
        return isLocationNotMandatory();
    }

    public static boolean isMultiPageMode() {
        return flag("multiPageMode", false);
    }

    public static boolean isOverlayNotRequired() {
        // Inverted: the field holds whether the overlay prompt is needed. It is false until a
        // setter runs, so this returns true by default.
        return !getInstance().overlayRequired;
    }

    public static void setOverlayPermissionMissing(boolean missing) {
        // setOverlayPermissionMissing and setOverlayRequired write the same field, so whichever
        // runs later wins.
        getInstance().overlayRequired = missing;
    }

    public static void setOverlayRequired(boolean required) {
        getInstance().overlayRequired = required;
    }

    public static boolean isPermissionFlowEnabled() {
        return flag("permissionFlowEnabled", false);
    }

    public static boolean isPttButtonConfigured() {
        return flag("pttButtonConfigured", false);
    }

    public static boolean isPttStateCheckEnabled() {
        return flag("pttStateCheckEnabled", true);
    }

    public static boolean isRadioNextBuild() {
        return flag("radioNextBuild", false);
    }

    public static boolean isRecordingAllowed() {
        return flag("recordingAllowed", true);
    }

    public static boolean isScreenCaptureBlocked() {
        return flag("screenCaptureBlocked", false);
    }

    public static boolean isSessionControllerEnabled() {
        return flag("sessionControllerEnabled", false);
    }

    public static boolean isSmsUnsupported() {
        return flag("smsUnsupported", false);
    }

    public static boolean isSpeedDialAllowed() {
        return flag("speedDialAllowed", false);
    }

    public static boolean isSpeedDialEnabled() {
        return flag("speedDialEnabled", true);
    }

    public static boolean isStrictLocationCheck() {
        return flag("strictLocationCheck", false);
    }

    public static boolean isVideoCallSupported() {
        return flag("videoCallSupported", true);
    }

    public static boolean isWebViewSettingsSkipped() {
        return flag("webViewSettingsSkipped", false);
    }

    public static boolean isWindowBlocked() {
        return flag("windowBlocked", false);
    }

    /** Whether a video window lets touches go on to the views below it. */
    public static boolean shouldConsumeTouch() {
        return flag("consumeTouch", false);
    }

    public static String getOneTouchPttKeyAction() {
        // The only non-boolean switch: the raw string is returned untrimmed, and the built-in
        // action is used only when the key is absent.
        return getInstance().config.getProperty("oneTouchPttKeyAction", "com.zalvidor.wavegovcanada.action.ONE_TOUCH_PTT");
    }

    /** Whether the video window can be dragged over the web UI (drag and drop, keyboard watch). */
    public static boolean isReady() {
        return flag("ready", true);
    }

    public static boolean isVideoCallEnabled() {
        return flag("videoCallEnabled", true);
    }

    public static boolean isWindowShareAllowed() {
        return flag("windowShareAllowed", true);
    }

    public static boolean isMediaPageOpen() {
        // Reads AppPreferences at call time, so refresh has no effect on this answer or on
        // isNativePlayerOpen.
        return AppPreferences.getInstance().isAttachmentOpen();
    }

    /** The device's own player is open while the web UI waits for it to close. */
    public static boolean isNativePlayerOpen() {
        return AppPreferences.getInstance().nativePlayerPending;
    }
}
