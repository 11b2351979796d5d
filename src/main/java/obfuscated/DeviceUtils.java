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

    public static void clearPending() {
        throw new UnsupportedOperationException("J7: install result");
    }

    public static boolean isBatteryPromptSkipped() {
        throw new UnsupportedOperationException("J7: battery prompt switch");
    }

    public static boolean needsBitmapRestore() {
        throw new UnsupportedOperationException("J7: camera switch");
    }

    public static void refreshPermissions() {
        throw new UnsupportedOperationException("J7: install result");
    }

    public static boolean shouldCropImages() {
        throw new UnsupportedOperationException("J7: camera switch");
    }

    public static boolean shouldFinishImage() {
        throw new UnsupportedOperationException("J7: camera switch");
    }

    public static boolean usesTempCameraFile() {
        throw new UnsupportedOperationException("J7: camera switch");
    }

    public static boolean supportsOrientationChange(Context context) {
        throw new UnsupportedOperationException("J8: orientation switch");
    }
}
