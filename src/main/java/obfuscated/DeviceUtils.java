package obfuscated;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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

    public static boolean isLegacyDevice() {
        throw new UnsupportedOperationException("J2: legacy device check");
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

    /** The resolution of the video stream, as the push-to-talk engine reports it. */
    public static int getPreviewWidth() {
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
        WindowManager windowManager = (WindowManager) PocApplication.appContext.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        return rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
    }

    public static boolean isTablet() {
        return PocApplication.appContext.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The engine turns the sent video to the camera's last reported angle. */
    public static void refreshVideoOrientation() {
        PttEngine.getInstance().refreshVideoOrientation(KodCamera2.getInstance().cameraAngle);
    }

    public static void setShareSurface(View surface) {
        PttEngine.getInstance().setShareSurface(surface);
    }

    public static void startWindowShare() {
        PttEngine.getInstance().startWindowShare();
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

    /** Tablets follow the sensor; phones keep the orientation the manifest gives. */
    public static boolean supportsOrientationChange(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
