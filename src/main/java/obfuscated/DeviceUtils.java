/*
 * Static device checks and small pass-throughs, with nothing cached. Model checks test whether
 * Build.MODEL contains a fixed substring. Feature switches come from MediaPlayerState's loaded
 * configuration. Video facts and actions go straight to the PttEngine singleton, so every call
 * reads the build, the configuration or the engine again.
 */
package obfuscated;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import com.kn.jni.PttEngine;
import com.kodiak.mcvideo.KodCamera2;
import com.zalvidor.wavegovcanada.PocApplication;

/**
 * Device switches and device facts: which model this is and what it has. Model checks compare
 * Build.MODEL with the model names kept here and in AppConstants.
 */
public final class DeviceUtils {
    /**
     * Substring matches: a model string such as UV350-A contains UV350 and matches too, as do
     * longer names for every model constant below.
     */
    private static final String UV350_MODEL = "UV350";
    private static final String ORIENTATION_LISTENER_MODEL = "VC80";
    private static final String SOFTWARE_RENDERING_MODEL = "MC33";
    private static final String HIDDEN_NAVIGATION_MODEL = "RG725";

    private DeviceUtils() {
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        // MODE_PRIVATE keeps the file to this app; within the process the same name gives back the
        // same preferences object.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean isCameraSupported(Context context) {
        // Any camera counts, front, back or external; this reads declared features and does not
        // test whether a camera can be opened now.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean isUv350Device() {
        return Build.MODEL.contains(UV350_MODEL);
    }

    public static boolean isOrientationListenerDevice() {
        return Build.MODEL.contains(ORIENTATION_LISTENER_MODEL);
    }

    public static boolean isSoftwareRenderingDevice() {
        return Build.MODEL.contains(SOFTWARE_RENDERING_MODEL);
    }

    public static boolean shouldHideNavigation() {
        return Build.MODEL.contains(HIDDEN_NAVIGATION_MODEL);
    }

    /** View.setTransitionGroup exists from API 21. */
    public static boolean supportsTransitionGroup() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** A device that the legacy build is made for (the legacyBuild switch). */
    public static boolean isLegacyDevice() {
        return MediaPlayerState.isLegacyBuild();
    }

    /** The maker and model, which device-name checks look for parts of. */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static Enum<?> getUnknownKeyPttMode() {
        // Returned as Enum<?> so callers need not refer to PttMode.
        return PttMode.ENUM_PTT_MODE_UNKNOWN_KEY;
    }

    /**
     * Fixed intent action strings for volume key presses, handed out by the two getters below.
     */
    private static final String VOLUME_DOWN_ACTION = "com.zalvidor.wavegovcanada.action.VOLUME_DOWN";

    public static String getVolumeDownAction() {
        return VOLUME_DOWN_ACTION;
    }

    private static final String VOLUME_UP_ACTION = "com.zalvidor.wavegovcanada.action.VOLUME_UP";

    public static String getVolumeUpAction() {
        return VOLUME_UP_ACTION;
    }

    /** Keypad phones whose keys the web UI handles: the call key and D-pad left/right. */
    private static final String KEYPAD_MODEL = "KX701";
    private static final String CALL_KEY_BLOCKED_MODEL = "KX300";

    public static boolean isCallKeyBlocked() {
        return Build.MODEL.contains(CALL_KEY_BLOCKED_MODEL);
    }

    public static boolean isCallKeyForwarded() {
        return Build.MODEL.contains(KEYPAD_MODEL);
    }

    private static final String DPAD_BLOCKED_MODEL = "KX500";

    public static boolean isDpadBlocked() {
        return Build.MODEL.contains(DPAD_BLOCKED_MODEL);
    }

    /**
     * Uses KEYPAD_MODEL, the same constant as isCallKeyForwarded, so the two answers are always
     * equal.
     */
    public static boolean isDpadKeyUpForwarded() {
        return Build.MODEL.contains(KEYPAD_MODEL);
    }

    private static final String HORIZONTAL_DPAD_IGNORED_MODEL = "KX400";

    public static boolean isHorizontalDpadIgnored() {
        return Build.MODEL.contains(HORIZONTAL_DPAD_IGNORED_MODEL);
    }

    private static final String LEX_L11E_MODEL = "L11e";

    public static boolean isLexL11eDevice() {
        return Build.MODEL.contains(LEX_L11E_MODEL);
    }

    private static final String MEDIA_KEY_PTT_MODEL = "KX600";

    public static boolean isMediaKeyPttSupported() {
        return Build.MODEL.contains(MEDIA_KEY_PTT_MODEL);
    }

    private static final String PTT_KEY_BLOCKED_MODEL = "KX900";

    public static boolean isPttKeyBlocked() {
        return Build.MODEL.contains(PTT_KEY_BLOCKED_MODEL);
    }

    /** Key codes that are the push-to-talk key on every device that has them. */
    private static final int[] PTT_KEY_CODES = {android.view.KeyEvent.KEYCODE_PROG_RED};

    /**
     * Linear scan of the table; with one entry it is a single comparison against KEYCODE_PROG_RED.
     */
    public static boolean isPttKeyCode(int keyCode) {
        for (int code : PTT_KEY_CODES) {
            if (code == keyCode) {
                return true;
            }
        }
        return false;
    }

    private static final String RG720_MODEL = "RG720";

    public static boolean isRuggearRg720Device() {
        return Build.MODEL.contains(RG720_MODEL);
    }

    private static final String SPEAKER_KEY_BLOCKED_MODEL = "KX800";

    public static boolean isSpeakerKeyBlocked() {
        return Build.MODEL.contains(SPEAKER_KEY_BLOCKED_MODEL);
    }

    private static final String WAKEUP_KEY_PTT_MODEL = "KX200";

    public static boolean isWakeupKeyPtt() {
        return Build.MODEL.contains(WAKEUP_KEY_PTT_MODEL);
    }

    /** A headset click shorter than this takes or gives back the floor; a longer hold gives it back. */
    private static final long HEADSET_CLICK_MILLIS = 1000;

    public static boolean shouldAcquireOrReleaseFloorOnHeadsetHookPressed(long pressMillis) {
        // The bound is strict: a 400 ms press gives true, while a press of exactly 1000 ms or
        // longer gives false.
        return pressMillis < HEADSET_CLICK_MILLIS;
    }

    /** A device with a hardware keypad. */
    public static boolean hasHardwareKeys() {
        // Needs a context held by ActivityHolder. Only KEYBOARD_NOKEYS gives false, so QWERTY,
        // 12-key and KEYBOARD_UNDEFINED all count as hardware keys.
        return ActivityHolder.getContext().getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS;
    }

    /** The resolution of the video stream, as the push-to-talk engine reports it. */
    public static int getPreviewWidth() {
        // Read from the engine on each call; no size is kept here.
        return PttEngine.getInstance().getVideoWidth();
    }

    public static int getPreviewHeight() {
        return PttEngine.getInstance().getVideoHeight();
    }

    /** The id the video call events carry: the engine's video call id. */
    public static long getTimestamp() {
        return getVideoCallId();
    }

    public static long getVideoCallId() {
        return PttEngine.getInstance().getVideoCallId();
    }

    /** Rotated: the display is turned a quarter from its natural orientation. */
    public static boolean isRotated() {
        // Looks up the window service from the application context on every call.
        WindowManager windowManager = (WindowManager) PocApplication.appContext.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // ROTATION_0 and ROTATION_180 give false, so an upside-down natural orientation is not
        // counted as rotated.
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    }

    public static boolean isTablet() {
        // smallestScreenWidthDp does not change with rotation. For example, 411 gives false and
        // 800 gives true, with 600 itself counting as a tablet.
        return PocApplication.appContext.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The engine turns the sent video to the camera's last reported angle. */
    public static void refreshVideoOrientation() {
        // Reads cameraAngle straight from the camera singleton, so it uses whatever angle was last
        // stored there.
        PttEngine.getInstance().refreshVideoOrientation(KodCamera2.getInstance().cameraAngle);
    }

    public static void setShareSurface(View surface) {
        // Both share calls pass straight to the engine; this class keeps no share state.
        PttEngine.getInstance().setShareSurface(surface);
    }

    public static void startWindowShare() {
        PttEngine.getInstance().startWindowShare();
    }

    /** Back from another screen (an app install): no screen that the web UI opened waits any more. */
    public static void clearPending() {
        // The gallery marker is cleared through the instance, and the other two through static
        // setters; all three are false once this returns.
        AppPreferences.getInstance().setGalleryPending(false);
        AppPreferences.setNativePlayerPending(false);
        AppPreferences.setSoundPending(false);
    }

    /** Switch batteryPromptSkipped: startup may go on without the battery exemption. */
    public static boolean isBatteryPromptSkipped() {
        // Like every switch here, a missing key means false, and only a value that parses as true
        // turns it on.
        return MediaPlayerState.flag("batteryPromptSkipped", false);
    }

    /** Switch bitmapRestore: the camera writes the picture to the capture uri, not into the result. */
    public static boolean needsBitmapRestore() {
        return MediaPlayerState.flag("bitmapRestore", false);
    }

    /** An installed app may bring what a permission needs, such as a contacts provider. */
    public static void refreshPermissions() {
        // Only re-checks the contacts provider; no runtime permission is requested here.
        ContactsFeature.refresh();
    }

    /** Switch cropImages: a picked or taken picture is cropped before it is used. */
    public static boolean shouldCropImages() {
        return MediaPlayerState.flag("cropImages", false);
    }

    /** Switch finishImage: a cropped picture ends the capture once it is handed on. */
    public static boolean shouldFinishImage() {
        return MediaPlayerState.flag("finishImage", false);
    }

    /** Switch tempCameraFile: the camera writes into the app's temporary capture file. */
    public static boolean usesTempCameraFile() {
        return MediaPlayerState.flag("tempCameraFile", false);
    }

    /** Tablets follow the sensor; phones keep the orientation the manifest gives. */
    public static boolean supportsOrientationChange(Context context) {
        return isTablet();
    }
}
