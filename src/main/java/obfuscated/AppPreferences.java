package obfuscated;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS;
import com.zalvidor.wavegovcanada.PocApplication;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's settings and state. What must outlive the process (what the user was told and
 * answered during onboarding) is kept in the "app_preferences" SharedPreferences; running state
 * is kept in fields. A setter's value is what its getter returns.
 */
public final class AppPreferences {
    private static final String PREFS = "app_preferences";
    private static final String BLUETOOTH_INFO_SHOWN = "bluetoothInfoShown";
    private static final String BLUETOOTH_DENIED = "bluetoothDenied";
    private static final String READ_PHONE_STATE_ACKNOWLEDGED = "readPhoneStateAcknowledged";
    private static final String READ_PHONE_STATE_DENIED = "readPhoneStateDenied";
    private static final String LOCATION_ACCEPTED = "locationAccepted";
    private static final String APP_CRASHED = "appCrashed";

    private static AppPreferences instance;

    /** Call actions (accept or decline) waiting for the web UI; the notification adds them. */
    public static JSONArray pendingCallActions = new JSONArray();

    private Class<?> mainActivityClass;
    private Class<?> serviceClass;
    private Class<?> oidcActivityClass;
    private Class<?> heartbeatServiceClass;
    private BroadcastReceiver heartbeatReceiver;
    private Intent pendingLaunchIntent;
    private JSONObject pendingNotification;
    private boolean launchedInBackground;
    private boolean appVisible;
    private boolean windowFocused;

    private boolean crashStateHandled;
    private boolean startupCompleted;
    private boolean shownOverLockScreen;
    private boolean webViewInitialized;
    private boolean appLaunched;
    private boolean foreground;
    private boolean resumed;
    private boolean gpsEnabled;

    private AppPreferences() {
    }

    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    public static AppPreferences get() {
        return getInstance();
    }

    private static SharedPreferences prefs() {
        return PocApplication.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean stored(String key) {
        return prefs().getBoolean(key, false);
    }

    private static void store(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    private static boolean granted(String permission) {
        return PocApplication.appContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    // Classes the rest of the app starts by name

    public static void setMainActivityClass(Class<? extends Activity> activityClass) {
        getInstance().mainActivityClass = activityClass;
    }

    public static void setServiceClass(Class<?> service) {
        getInstance().serviceClass = service;
    }

    public static void setOidcActivityClass(Class<?> activityClass) {
        getInstance().oidcActivityClass = activityClass;
    }

    public static void setHeartbeatServiceClass(Class<?> service) {
        getInstance().heartbeatServiceClass = service;
    }

    public static void setHeartbeatReceiver(BroadcastReceiver receiver) {
        getInstance().heartbeatReceiver = receiver;
    }

    // Launch

    /**
     * Keeps what a launch brings besides the launcher's own intent: an intent with another action
     * is kept as the pending launch intent, and a notification's data (extras with a "type") as
     * the pending notification.
     */
    public void handleLaunchIntent(Activity activity, Intent intent, boolean fromBackground) {
        if (intent.getAction() != null && !Intent.ACTION_MAIN.equals(intent.getAction())) {
            pendingLaunchIntent = intent;
        }
        if (intent.getExtras() != null && intent.getExtras().containsKey("type")) {
            try {
                JSONObject notification = new JSONObject();
                for (String key : intent.getExtras().keySet()) {
                    notification.put(key, JSONObject.wrap(intent.getExtras().get(key)));
                }
                pendingNotification = notification;
            } catch (Exception e) {
                Logger.error("AppPreferences", "notification data not kept: " + e.getMessage());
            }
        }
        if (fromBackground) {
            launchedInBackground = true;
        }
    }

    public static Intent getPendingLaunchIntent() {
        return getInstance().pendingLaunchIntent;
    }

    public static JSONObject getPendingNotification() {
        return getInstance().pendingNotification;
    }

    public static boolean isLaunchedInBackground() {
        return getInstance().launchedInBackground;
    }

    public static void setBackgroundLaunch(boolean background) {
        getInstance().launchedInBackground = background;
    }

    /** A reload of the web UI is forced only by a configuration that asks for it. */
    public static boolean isForcedReload() {
        return false;
    }

    public static boolean isOverlayCheckDisabled() {
        return false;
    }

    public static boolean isDualScreenDevice() {
        return false;
    }

    public boolean isCrashStateHandled() {
        return crashStateHandled;
    }

    /** Records whether the last run crashed; the crash state counts as handled from then on. */
    public void setAppCrashed(boolean crashed) {
        store(APP_CRASHED, crashed);
        crashStateHandled = true;
    }

    public void setStartupCompleted(boolean completed) {
        startupCompleted = completed;
    }

    public void setShownOverLockScreen(boolean shown) {
        shownOverLockScreen = shown;
    }

    public void setWebViewInitialized(boolean initialized) {
        webViewInitialized = initialized;
    }

    /** True while an activity has loaded the web UI; a second one then does not load it again. */
    public boolean isAppLaunched() {
        return appLaunched;
    }

    void setAppLaunched(boolean launched) {
        appLaunched = launched;
    }

    // Onboarding: what the user was told and answered

    public boolean isBluetoothDialogShown() {
        return stored(BLUETOOTH_INFO_SHOWN);
    }

    public boolean isBluetoothPermissionAsked() {
        return isBluetoothDialogShown();
    }

    public void setBluetoothInfoShown(boolean shown) {
        store(BLUETOOTH_INFO_SHOWN, shown);
    }

    /** Bluetooth connect is granted unless a denial has been recorded. */
    public void setBluetoothPermission(boolean granted) {
        store(BLUETOOTH_DENIED, !granted);
    }

    public boolean isBluetoothPermissionGranted() {
        return !stored(BLUETOOTH_DENIED);
    }

    public boolean isBluetoothDenied() {
        return stored(BLUETOOTH_DENIED);
    }

    public boolean isBluetoothPermissionSkipped() {
        return isBluetoothDenied();
    }

    public void setReadPhoneStateAcknowledged(boolean acknowledged) {
        store(READ_PHONE_STATE_ACKNOWLEDGED, acknowledged);
    }

    public boolean isReadPhoneStateDialogShown() {
        return stored(READ_PHONE_STATE_ACKNOWLEDGED);
    }

    /** Read phone state is granted unless a denial has been recorded. */
    public void setPhoneStatePermission(boolean granted) {
        store(READ_PHONE_STATE_DENIED, !granted);
    }

    public boolean isReadPhoneStateDenied() {
        return stored(READ_PHONE_STATE_DENIED);
    }

    public boolean isReadPhoneStateGranted() {
        return !isReadPhoneStateDenied();
    }

    public boolean isReadPhoneStateAsked() {
        return isReadPhoneStateDialogShown();
    }

    public boolean isPhoneStateInfoShown() {
        return isReadPhoneStateDialogShown();
    }

    public void setLocationAccepted(boolean accepted) {
        store(LOCATION_ACCEPTED, accepted);
    }

    public boolean isLocationDialogShown() {
        return stored(LOCATION_ACCEPTED);
    }

    /** Location counts as granted once the user has accepted the location information. */
    public boolean isLocationPermissionGranted() {
        return isLocationDialogShown();
    }

    public boolean isFineLocationGranted() {
        return granted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public boolean isCoarseLocationGranted() {
        return granted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public boolean isBackgroundLocationGranted() {
        return granted(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /**
     * Approximate location is granted with either answer to the foreground location request (the
     * precise answer grants it too); background location is asked for only after it.
     */
    public boolean isApproximateLocationGranted() {
        return granted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    // Running state

    /** True while a media page (the file preview) is open over the web UI. */
    private boolean attachmentOpen;

    public void setFilePreviewShown(boolean shown) {
        attachmentOpen = shown;
    }

    public void setAttachmentOpen(boolean open) {
        attachmentOpen = open;
    }

    public boolean isAttachmentOpen() {
        return attachmentOpen;
    }

    public void setForeground(boolean inForeground) {
        foreground = inForeground;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void setResumed(boolean isResumed) {
        resumed = isResumed;
    }

    public static void setAppVisible(boolean visible) {
        getInstance().appVisible = visible;
    }

    public static void setWindowFocused(boolean focused) {
        getInstance().windowFocused = focused;
    }

    public static boolean isWindowFocused() {
        return getInstance().windowFocused;
    }

    public boolean isGpsEnabled() {
        return gpsEnabled;
    }

    public void setGpsEnabled(boolean enabled) {
        gpsEnabled = enabled;
    }

    /** The location dialog is the one that explains background use, so it is that dialog. */
    public boolean isBackgroundLocationDialogShown() {
        return isLocationDialogShown();
    }

    /** Location was asked for (the answer is stored under the asked-before key) and not granted. */
    public boolean isLocationDenied() {
        return DeviceUtils.getSharedPreferences(PocApplication.appContext, PocApplication.appContext.getPackageName() + "_preferences_new")
                .getBoolean(AppConstants.getLocationPermAskedKey(), false) && !isFineLocationGranted() && !isCoarseLocationGranted();
    }







    /**
     * The phone-state information counts as given once the user has answered the phone-state
     * request with a denial; the pair mirrors taskOnCreate2's gate (shown || denied).
     */
    public boolean isPermissionInfoShown() {
        return isReadPhoneStateDenied();
    }

    /** 1 while the web UI's request for the device's contacts waits for its answer, else 0. */
    public int getPermissionState() {
        return nativeContactsPending ? 1 : 0;
    }

    private boolean nativeContactsPending;

    public static void setNativeContactsPending(boolean pending) {
        getInstance().nativeContactsPending = pending;
    }

    public static long getCurrentTime() {
        throw new UnsupportedOperationException("J3: key timing");
    }

    public static boolean isAlertActive() {
        throw new UnsupportedOperationException("J3: alert state");
    }

    public static boolean isCallActive() {
        throw new UnsupportedOperationException("J3: call state");
    }

    public static boolean isPlaybackActive() {
        throw new UnsupportedOperationException("J3: playback state");
    }

    public static boolean isRecordingActive() {
        throw new UnsupportedOperationException("J3: recording state");
    }

    public static boolean isDialogOpen() {
        throw new UnsupportedOperationException("J3: dialog state");
    }

    public static boolean isFlipOpen() {
        throw new UnsupportedOperationException("J3: flip state");
    }

    public static boolean isFloorAcquired() {
        throw new UnsupportedOperationException("J3: floor state");
    }

    public boolean isCallOnLockScreenAllowed() {
        throw new UnsupportedOperationException("J3: setting");
    }

    public boolean isFloorControlEnabled() {
        throw new UnsupportedOperationException("J3: setting");
    }

    public boolean isGestureEnabled() {
        throw new UnsupportedOperationException("J3: setting");
    }

    public boolean isTouchFeedbackEnabled() {
        throw new UnsupportedOperationException("J3: setting");
    }

    public boolean isVolumeKeyPttDisabled() {
        throw new UnsupportedOperationException("J3: setting");
    }

    public void onBackKeyHandled() {
        throw new UnsupportedOperationException("J3: back key");
    }

    public boolean isCameraEnabled() {
        throw new UnsupportedOperationException("J4: camera setting");
    }

    public static boolean isImageMode() {
        throw new UnsupportedOperationException("J4: capture mode");
    }

    public static boolean isPhotoMode() {
        throw new UnsupportedOperationException("J4: capture mode");
    }

    public static void setPhotoMode(boolean photo) {
        throw new UnsupportedOperationException("J4: capture mode");
    }

    public static void setRecordType(boolean video) {
        throw new UnsupportedOperationException("J4: capture mode");
    }

    public void setVideoRecDialogCreated(boolean created) {
        throw new UnsupportedOperationException("J4: record screen state");
    }

    public long getMaxFileSize() {
        throw new UnsupportedOperationException("J5: media setting");
    }

    public JSONObject getMediaFileInfo() {
        throw new UnsupportedOperationException("J5: media state");
    }

    public JSONObject getVideoData() {
        throw new UnsupportedOperationException("J5: media state");
    }

    public boolean hasMediaSelection() {
        throw new UnsupportedOperationException("J5: media state");
    }

    public boolean isAttachmentMode() {
        throw new UnsupportedOperationException("J5: media state");
    }

    public boolean isSharingMode() {
        throw new UnsupportedOperationException("J5: media state");
    }

    public static boolean isInCall() {
        throw new UnsupportedOperationException("J5: call state");
    }



    public float getDropX() {
        throw new UnsupportedOperationException("J6: video window position");
    }

    public int getDropY() {
        throw new UnsupportedOperationException("J6: video window position");
    }

    public int getTopOffset() {
        throw new UnsupportedOperationException("J6: video window position");
    }

    public int getFrameHeight() {
        throw new UnsupportedOperationException("J6: video size");
    }

    public int getPreviewMode() {
        throw new UnsupportedOperationException("J6: video size");
    }

    public int getVideoWidth() {
        throw new UnsupportedOperationException("J6: video size");
    }

    public int getVideoHeight() {
        throw new UnsupportedOperationException("J6: video size");
    }

    public void setFrameHeight(int height) {
        throw new UnsupportedOperationException("J6: video size");
    }

    public void setFrameWidth(int width) {
        throw new UnsupportedOperationException("J6: video size");
    }

    public void setVideoWidth(int width) {
        throw new UnsupportedOperationException("J6: video size");
    }

    public void setVideoHeight(int height) {
        throw new UnsupportedOperationException("J6: video size");
    }

    public KN_VIDEO_TRANSMISSION_STATUS getTransmissionStatus() {
        throw new UnsupportedOperationException("J6: transmission status");
    }

    public String getVideoCallTarget() {
        throw new UnsupportedOperationException("J6: video call");
    }

    public boolean isSurfaceHidden() {
        throw new UnsupportedOperationException("J6: video window");
    }

    public boolean isTransmitting() {
        throw new UnsupportedOperationException("J6: video call");
    }

    public boolean isVideoCallActive() {
        throw new UnsupportedOperationException("J6: video call");
    }

    public boolean isVideoCallConnected() {
        throw new UnsupportedOperationException("J6: video call");
    }

    public boolean isVideoCallEnabled() {
        throw new UnsupportedOperationException("J6: video call");
    }

    public boolean isVideoHidden() {
        throw new UnsupportedOperationException("J6: video window");
    }

    public boolean isVideoRecordingEnabled() {
        throw new UnsupportedOperationException("J6: video call");
    }

    public static boolean isVideoPreviewEnabled() {
        throw new UnsupportedOperationException("J6: video call");
    }

    public static boolean isWindowShareAllowed() {
        throw new UnsupportedOperationException("J6: window share");
    }

    public static void setVideoPending(boolean pending) {
        throw new UnsupportedOperationException("J6: video call");
    }

    public void setWindowSharePending(boolean pending) {
        throw new UnsupportedOperationException("J6: window share");
    }

    public void setWindowShareRequested(boolean requested) {
        throw new UnsupportedOperationException("J6: window share");
    }

    public void onVideoViewRecreated() {
        throw new UnsupportedOperationException("J6: video views");
    }

    /**
     * Where the configuration files come from: "copy_From_Eng_menu" when the engineering menu
     * asked for them (it stores this under "configSource"), empty for the launcher.
     */
    public String getConfigSource() {
        return prefs().getString("configSource", "");
    }

    /** Whether Google Play services is installed on the device. */
    public boolean isPlayServicesAvailable() {
        try {
            PocApplication.appContext.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Turns the picture upright as the camera's EXIF orientation at the uri says. */
    public Bitmap rotateBitmap(Context context, Bitmap bitmap, Uri uri) {
        int degrees = 0;
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri)) {
            int orientation = new android.media.ExifInterface(in).getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, 0);
            if (orientation == android.media.ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == android.media.ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == android.media.ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (Exception e) {
            Logger.error("AppPreferences", "no orientation for " + uri + ": " + e.getMessage());
        }
        if (degrees == 0) {
            return bitmap;
        }
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Screens that the web UI opened for a result and that have not answered yet. */
    private boolean galleryPending;
    boolean nativePlayerPending;
    private boolean soundPending;

    public void setGalleryPending(boolean pending) {
        galleryPending = pending;
    }

    public static void setNativePlayerPending(boolean pending) {
        getInstance().nativePlayerPending = pending;
    }

    public static void setSoundPending(boolean pending) {
        getInstance().soundPending = pending;
    }

    public static boolean isAudioRecording() {
        throw new UnsupportedOperationException("J8: recording state");
    }






    public static boolean isMoveToBackgroundPending() {
        throw new UnsupportedOperationException("J8: background move");
    }

    public boolean isUiInitDone() {
        throw new UnsupportedOperationException("J8: ui state");
    }

    public static void setLocaleChanged(boolean changed) {
        throw new UnsupportedOperationException("J8: locale");
    }

    public void setLoginMovingBack(boolean moving) {
        throw new UnsupportedOperationException("J8: login");
    }

    public static void setLoginRequired(boolean required) {
        throw new UnsupportedOperationException("J8: login");
    }

    public void setNewIntentReceived(boolean received) {
        throw new UnsupportedOperationException("J8: intent");
    }

    public static void setScreenWoken(boolean woken) {
        throw new UnsupportedOperationException("J8: screen");
    }

    public boolean shouldDelayOrientationUpdate() {
        throw new UnsupportedOperationException("J8: orientation");
    }

    public boolean shouldRefreshLayout() {
        throw new UnsupportedOperationException("J8: orientation");
    }

    public void showPtxPageAfterLoad(Activity activity) {
        throw new UnsupportedOperationException("J8: notification");
    }

    /** Whether the activity is being shown for a key accessory event; none is in progress. */
    public boolean isKapEventActive() {
        return false;
    }

    public static boolean isCallActivityLaunched() {
        return false;
    }

    public boolean isCallTrackingEnabled() {
        return false;
    }

    public boolean isFirstRunNeeded() {
        return AppStateManager.getInstance().isFirstRun();
    }

    /** Whether the app was started by the boot broadcast and still waits for the service. */
    public boolean isBootPending() {
        return false;
    }
}
