package obfuscated;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.SurfaceView;
import android.view.View;

/**
 * Device switches and device facts: which model this is and what it has. Model checks compare
 * Build.MODEL with the model names kept here and in AppConstants.
 */
public final class DeviceUtils {
    private static final String UV350_MODEL = "UV350";
    private static final String ORIENTATION_LISTENER_MODEL = "VC80";
    private static final String SOFTWARE_RENDERING_MODEL = "MC33";
    private static final String HIDDEN_NAVIGATION_MODEL = "RG725";

    private DeviceUtils() {
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean isCameraSupported(Context context) {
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

    public static String getDeviceName() {
        throw new UnsupportedOperationException("J3: device name");
    }

    public static Enum<?> getUnknownKeyPttMode() {
        throw new UnsupportedOperationException("J3: unknown-key PTT mode");
    }

    public static String getVolumeDownAction() {
        throw new UnsupportedOperationException("J3: volume down action");
    }

    public static String getVolumeUpAction() {
        throw new UnsupportedOperationException("J3: volume up action");
    }

    public static boolean isCallKeyBlocked() {
        throw new UnsupportedOperationException("J3: key switch");
    }

    public static boolean isCallKeyForwarded() {
        throw new UnsupportedOperationException("J3: key switch");
    }

    public static boolean isDpadBlocked() {
        throw new UnsupportedOperationException("J3: key switch");
    }

    public static boolean isDpadKeyUpForwarded() {
        throw new UnsupportedOperationException("J3: key switch");
    }

    public static boolean isHorizontalDpadIgnored() {
        throw new UnsupportedOperationException("J3: key switch");
    }

    public static boolean isLexL11eDevice() {
        throw new UnsupportedOperationException("J3: model check");
    }

    public static boolean isMediaKeyPttSupported() {
        throw new UnsupportedOperationException("J3: key switch");
    }

    public static boolean isPttKeyBlocked() {
        throw new UnsupportedOperationException("J3: key switch");
    }

    public static boolean isPttKeyCode(int keyCode) {
        throw new UnsupportedOperationException("J3: PTT key codes");
    }

    public static boolean isRuggearRg720Device() {
        throw new UnsupportedOperationException("J3: model check");
    }

    public static boolean isSpeakerKeyBlocked() {
        throw new UnsupportedOperationException("J3: key switch");
    }

    public static boolean isWakeupKeyPtt() {
        throw new UnsupportedOperationException("J3: key switch");
    }

    public static boolean shouldAcquireOrReleaseFloorOnHeadsetHookPressed(long pressMillis) {
        throw new UnsupportedOperationException("J3: headset press rule");
    }

    public static boolean hasHardwareKeys() {
        throw new UnsupportedOperationException("J4: hardware keys");
    }

    public static int getPreviewWidth() {
        throw new UnsupportedOperationException("J6: preview size");
    }

    public static int getPreviewHeight() {
        throw new UnsupportedOperationException("J6: preview size");
    }

    public static long getTimestamp() {
        throw new UnsupportedOperationException("J6: timestamp");
    }

    public static long getVideoCallId() {
        throw new UnsupportedOperationException("J6: video call id");
    }

    public static boolean isRotated() {
        throw new UnsupportedOperationException("J6: rotation");
    }

    public static boolean isTablet() {
        throw new UnsupportedOperationException("J6: tablet check");
    }

    public static void refreshVideoOrientation() {
        throw new UnsupportedOperationException("J6: video orientation");
    }

    public static void setShareSurface(View surface) {
        throw new UnsupportedOperationException("J6: window share");
    }

    public static void startWindowShare() {
        throw new UnsupportedOperationException("J6: window share");
    }

    /** Back from another screen (an app install): no screen that the web UI opened waits any more. */
    public static void clearPending() {
        AppPreferences.getInstance().setGalleryPending(false);
        AppPreferences.setNativePlayerPending(false);
        AppPreferences.setSoundPending(false);
    }

    /** Switch batteryPromptSkipped: startup may go on without the battery exemption. */
    public static boolean isBatteryPromptSkipped() {
        return MediaPlayerState.flag("batteryPromptSkipped", false);
    }

    /** Switch bitmapRestore: the camera writes the picture to the capture uri, not into the result. */
    public static boolean needsBitmapRestore() {
        return MediaPlayerState.flag("bitmapRestore", false);
    }

    /** An installed app may bring what a permission needs, such as a contacts provider. */
    public static void refreshPermissions() {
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

    public static boolean supportsOrientationChange(Context context) {
        throw new UnsupportedOperationException("J8: orientation switch");
    }
}
