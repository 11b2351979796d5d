/*
 * Keeps the app's shared state in one lazily created singleton. Onboarding answers and some
 * settings go through store and stored into the app_preferences file, while launch data,
 * visibility, media, video-window and pending-screen flags live in plain fields that reset when
 * the process ends. Static and instance accessors reach the same getInstance object, so either
 * form reads what the other wrote. Several getters are aliases that read one key or field under
 * another name, and others ask the system or the push-to-talk engine live instead of storing
 * anything. Every preference and service lookup goes through PocApplication.appContext, so
 * PocApplication.onCreate must have run first.
 */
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
import com.kn.jni.PttEngine;
import com.zalvidor.wavegovcanada.PocApplication;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's settings and state. What must outlive the process (what the user was told and
 * answered during onboarding) is kept in the "app_preferences" SharedPreferences; running state
 * is kept in fields. A setter's value is what its getter returns.
 */
public final class AppPreferences {
    /**
     * Each key below holds a boolean in this one private file. A key that was never written reads
     * false, so negated getters such as isBluetoothPermissionGranted return true on a fresh
     * install.
     */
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

    /**
     * Filled in by the static setters below so that other code can start these components by
     * class.
     */
    private Class<?> mainActivityClass;
    private Class<?> serviceClass;
    private Class<?> oidcActivityClass;
    private Class<?> heartbeatServiceClass;
    private BroadcastReceiver heartbeatReceiver;
    /**
     * Kept until another launch with a non-main action replaces it; isSharingMode reads its
     * action.
     */
    private Intent pendingLaunchIntent;
    /**
     * Replaced whole by each launch that carries notification extras, never merged with an earlier
     * one.
     */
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

    /**
     * Created on the first call; synchronized so concurrent first calls do not build two
     * instances.
     */
    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    public static AppPreferences get() {
        return getInstance();
    }

    /**
     * Looked up on every call. Android caches SharedPreferences by name, so each call gets the
     * same object. Throws NullPointerException while appContext is still null.
     */
    private static SharedPreferences prefs() {
        return PocApplication.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean stored(String key) {
        // A key that was never written reads false.
        return prefs().getBoolean(key, false);
    }

    private static void store(String key, boolean value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // stored call right after already sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    private static boolean granted(String permission) {
        // Asks the system every time, so a permission revoked in Settings shows at the next call.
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
        // A null action, or ACTION_MAIN as a launcher tap sends, leaves the pending intent as it
        // was, so an earlier share intent survives a later plain launch. Example: an ACTION_SEND
        // share from a gallery is kept, and isSharingMode then returns true.
        if (intent.getAction() != null && !Intent.ACTION_MAIN.equals(intent.getAction())) {
            pendingLaunchIntent = intent;
        }
        // Any extras that contain a "type" key count as notification data, and all of the extras
        // are copied, not only the type.
        if (intent.getExtras() != null && intent.getExtras().containsKey("type")) {
            try {
                JSONObject notification = new JSONObject();
                for (String key : intent.getExtras().keySet()) {
                    // Example: extras type="call" and id=5 become {"type":"call","id":5}.
                    notification.put(key, JSONObject.wrap(intent.getExtras().get(key)));
                }
                // Assigned only after the loop finishes, so a failure partway leaves the previous
                // pending notification in place.
                pendingNotification = notification;
            } catch (Exception e) {
                Logger.error("AppPreferences", "notification data not kept: " + e.getMessage());
            }
        }
        // Only ever raises the flag; a foreground launch does not clear it, and only
        // setBackgroundLaunch(false) does.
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
        // The crashed flag outlives the process, but crashStateHandled is only in memory, so it
        // reads false again in a new process until this is called.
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

    /**
     * Package-private, so only classes in this package can mark the launch.
     */
    void setAppLaunched(boolean launched) {
        appLaunched = launched;
    }

    // Onboarding: what the user was told and answered

    public boolean isBluetoothDialogShown() {
        // isBluetoothPermissionAsked reads this same key, so showing the information counts as
        // having asked.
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
        // Stores the inverse. Example: setBluetoothPermission(false) writes bluetoothDenied=true,
        // so isBluetoothPermissionGranted turns false while isBluetoothDenied and
        // isBluetoothPermissionSkipped turn true.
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

    /**
     * One acknowledged key backs this getter, isReadPhoneStateAsked and isPhoneStateInfoShown.
     */
    public boolean isReadPhoneStateDialogShown() {
        return stored(READ_PHONE_STATE_ACKNOWLEDGED);
    }

    /** Read phone state is granted unless a denial has been recorded. */
    public void setPhoneStatePermission(boolean granted) {
        // Stored inversely like Bluetooth: a fresh install reads as granted until a denial is
        // written.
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
        // Reads the accepted flag, so the dialog counts as shown only after the user accepted; a
        // declined dialog and an unseen one both read false.
        return stored(LOCATION_ACCEPTED);
    }

    /** Location counts as granted once the user has accepted the location information. */
    public boolean isLocationPermissionGranted() {
        return isLocationDialogShown();
    }

    public boolean isFineLocationGranted() {
        // These permission checks ask the system live, unlike the stored answers above.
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

    /**
     * setFilePreviewShown and setAttachmentOpen write the same field, so either one can clear what
     * the other set.
     */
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
        // ActivityHolder.isForeground returns this value.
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
        // isDialogOpen reads this, so it is only as current as the last setWindowFocused call.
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
        // Reads a different file from prefs(): the "<package>_preferences_new" preferences opened
        // through DeviceUtils. Example: asked with only coarse granted gives false, asked with
        // neither granted gives true, and never asked gives false whatever the grants.
        return DeviceUtils.getSharedPreferences(PocApplication.appContext, PocApplication.appContext.getPackageName() + "_preferences_new")
                .getBoolean(AppConstants.getLocationPermAskedKey(), false) && !isFineLocationGranted() && !isCoarseLocationGranted();
    }







    /**
     * The phone-state information counts as given once the user has answered the phone-state
     * request with a denial; the pair mirrors taskOnCreate's gate (shown || denied).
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
        // getPermissionState turns this flag into 1 or 0.
        getInstance().nativeContactsPending = pending;
    }

    /** Milliseconds since boot, the clock that key events are timed with. */
    public static long getCurrentTime() {
        // uptimeMillis stops while the device is in deep sleep, the same base as
        // KeyEvent.getEventTime, so differences against event times are meaningful.
        return android.os.SystemClock.uptimeMillis();
    }

    private static android.media.AudioManager audio() {
        // Fetched from appContext on every call, so it needs PocApplication.onCreate to have run.
        return (android.media.AudioManager) PocApplication.appContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /** An alert rings. */
    public static boolean isAlertActive() {
        // The audio mode is system-wide, so ringing started by any app counts.
        return audio().getMode() == android.media.AudioManager.MODE_RINGTONE;
    }

    public static boolean isCallActive() {
        return com.kn.jni.PttEngine.getInstance().isInCall();
    }

    public static boolean isPlaybackActive() {
        // isMusicActive reports music-stream playback by any app, not only this one.
        return audio().isMusicActive();
    }

    public static boolean isRecordingActive() {
        // Any entry in the active recording list counts, whichever app owns it.
        return !audio().getActiveRecordingConfigurations().isEmpty();
    }

    /** A dialog over the activity takes the window's focus. */
    public static boolean isDialogOpen() {
        // Any recorded loss of window focus reads as an open dialog, whatever window took the
        // focus.
        return !isWindowFocused();
    }

    /** A flip phone reports its closed flip as a hidden hardware keyboard. */
    public static boolean isFlipOpen() {
        // Only HARDKEYBOARDHIDDEN_YES counts as closed; NO, and UNDEFINED on devices without a
        // keyboard, both read as open.
        return PocApplication.appContext.getResources().getConfiguration().hardKeyboardHidden != android.content.res.Configuration.HARDKEYBOARDHIDDEN_YES;
    }

    public static boolean isFloorAcquired() {
        // Any non-null talk source counts as holding the floor.
        return com.kn.jni.PttEngine.getInstance().getTalkSource() != null;
    }

    /**
     * These settings are read through stored(), so a missing key means calls are not allowed on
     * the lock screen, while floor control, gestures and touch feedback are on and volume-key PTT
     * is not disabled.
     */
    private static final String CALL_ON_LOCK_SCREEN_ALLOWED = "callOnLockScreenAllowed";

    public boolean isCallOnLockScreenAllowed() {
        return stored(CALL_ON_LOCK_SCREEN_ALLOWED);
    }

    private static final String FLOOR_CONTROL_DISABLED = "floorControlDisabled";

    public boolean isFloorControlEnabled() {
        return !stored(FLOOR_CONTROL_DISABLED);
    }

    private static final String GESTURE_DISABLED = "gestureDisabled";

    public boolean isGestureEnabled() {
        return !stored(GESTURE_DISABLED);
    }

    private static final String TOUCH_FEEDBACK_DISABLED = "touchFeedbackDisabled";

    public boolean isTouchFeedbackEnabled() {
        return !stored(TOUCH_FEEDBACK_DISABLED);
    }

    private static final String VOLUME_KEY_PTT_DISABLED = "volumeKeyPttDisabled";

    public boolean isVolumeKeyPttDisabled() {
        return stored(VOLUME_KEY_PTT_DISABLED);
    }

    private int backKeysHandled;

    /** Counts the back presses that multi-page mode handled. */
    public void onBackKeyHandled() {
        backKeysHandled++;
    }

    /** The camera is usable once its permission is granted. */
    public boolean isCameraEnabled() {
        // Asks the system live, like the location checks.
        return granted(Manifest.permission.CAMERA);
    }

    /** The record screen's mode: photo, or video. Image mode and photo mode are one flag. */
    private boolean photoMode;

    public static boolean isImageMode() {
        return isPhotoMode();
    }

    public static boolean isPhotoMode() {
        return getInstance().photoMode;
    }

    public static void setPhotoMode(boolean photo) {
        getInstance().photoMode = photo;
    }

    /** The record screen opens in video mode when true, in photo mode when false. */
    public static void setRecordType(boolean video) {
        // Example: setRecordType(true) stores photoMode=false, so isPhotoMode and isImageMode both
        // return false.
        setPhotoMode(!video);
    }

    private boolean videoRecDialogCreated;

    public void setVideoRecDialogCreated(boolean created) {
        videoRecDialogCreated = created;
    }

    /** Largest video that is sent: 1 MB, the size at which the record timer logs its maximum. */
    private static final long MAX_FILE_SIZE = 1048576L;

    public long getMaxFileSize() {
        // 1048576 bytes is 1024 × 1024.
        return MAX_FILE_SIZE;
    }

    /** The captured file that a cancelled preview deletes: fileName, filePath (ends with '/'). */
    private JSONObject mediaFileInfo;

    public JSONObject getMediaFileInfo() {
        return mediaFileInfo;
    }

    public void setMediaFileInfo(JSONObject info) {
        mediaFileInfo = info;
    }

    /** The data of the last video made ready to send. */
    private JSONObject videoData;

    public JSONObject getVideoData() {
        return videoData;
    }

    public void setVideoData(JSONObject data) {
        videoData = data;
    }

    /** True while the media picker was opened for the public gallery, not from the camera. */
    private boolean mediaSelection;

    public boolean hasMediaSelection() {
        return mediaSelection;
    }

    public void setMediaSelection(boolean selection) {
        mediaSelection = selection;
    }

    /** An attachment is being viewed. */
    public boolean isAttachmentMode() {
        return isAttachmentOpen();
    }

    /** The app was started to share media from another app. */
    public boolean isSharingMode() {
        // A null pending intent, or any action other than ACTION_SEND and ACTION_SEND_MULTIPLE,
        // gives false; calling equals on the constant keeps a null action from throwing.
        String action = pendingLaunchIntent == null ? null : pendingLaunchIntent.getAction();
        return Intent.ACTION_SEND.equals(action) || Intent.ACTION_SEND_MULTIPLE.equals(action);
    }

    public static boolean isInCall() {
        return isCallActive();
    }



    /**
     * Where the video window was last placed and its size, in dp, as resizeVideoView stores them
     * (the web UI places the window there, also after a drag). The stats label and overlay text
     * are laid over the window from these.
     */
    private int videoLeft;
    private int videoTop;
    private int frameWidth;
    private int frameHeight;

    /** The stored window's left edge. */
    public float getDropX() {
        // Widened from the int field, so the value is always whole dp.
        return videoLeft;
    }

    /** The stored window's top edge. */
    public int getDropY() {
        return videoTop;
    }

    /** The label's offset from the window's top edge: the window's height, so it sits at the bottom. */
    public int getTopOffset() {
        return frameHeight;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    /** The stored frame width (what setFrameWidth stores). */
    public int getFrameWidth() {
        return frameWidth;
    }

    public int getVideoWidth() {
        // getVideoWidth and getVideoHeight return the stored left and top edges, the fields that
        // setVideoWidth and setVideoHeight write.
        return videoLeft;
    }

    public int getVideoHeight() {
        return videoTop;
    }

    public void setFrameHeight(int height) {
        frameHeight = height;
    }

    public void setFrameWidth(int width) {
        frameWidth = width;
    }

    /** resizeVideoView stores the window's left edge under this name. */
    public void setVideoWidth(int width) {
        videoLeft = width;
    }

    /** resizeVideoView stores the window's top edge under this name. */
    public void setVideoHeight(int height) {
        videoTop = height;
    }

    /** What the push-to-talk engine says of the video stream; null while there is none. */
    public KN_VIDEO_TRANSMISSION_STATUS getTransmissionStatus() {
        return PttEngine.getInstance().getVideoTransmissionStatus();
    }

    /** The media that a started video transmission previews, left pending through the setters below. */
    private String videoCallTarget;
    private boolean videoPreview;
    private boolean videoRecording;

    public String getVideoCallTarget() {
        return videoCallTarget;
    }

    public void setVideoCallTarget(String target) {
        videoCallTarget = target;
    }

    public static void setVideoPreviewEnabled(boolean preview) {
        getInstance().videoPreview = preview;
    }

    public void setVideoRecordingEnabled(boolean recording) {
        videoRecording = recording;
    }

    /** Set while the web UI has asked for the video window to be hidden. */
    private boolean videoHidden;

    /**
     * Package-private, so only classes in this package raise the hide request; isSurfaceHidden and
     * isVideoHidden both read it.
     */
    void setVideoHidden(boolean hidden) {
        videoHidden = hidden;
    }

    public boolean isSurfaceHidden() {
        return videoHidden;
    }

    /** Whether this device sends video now. */
    public boolean isTransmitting() {
        // A null status compares unequal, so having no stream reads as not transmitting.
        return getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED;
    }

    public boolean isVideoCallActive() {
        // Asks the engine each time; nothing about the call is cached here.
        return PttEngine.getInstance().isVideoCallActive();
    }

    public boolean isVideoCallConnected() {
        return PttEngine.getInstance().isVideoCallConnected();
    }

    public boolean isVideoCallEnabled() {
        return MediaPlayerState.isVideoCallEnabled();
    }

    public boolean isVideoHidden() {
        return videoHidden;
    }

    public boolean isVideoRecordingEnabled() {
        return videoRecording;
    }

    public static boolean isVideoPreviewEnabled() {
        return getInstance().videoPreview;
    }

    public static boolean isWindowShareAllowed() {
        return MediaPlayerState.isWindowShareAllowed();
    }

    private boolean videoPending;

    public static void setVideoPending(boolean pending) {
        getInstance().videoPending = pending;
    }

    private boolean windowSharePending;
    private boolean windowShareRequested;

    public void setWindowSharePending(boolean pending) {
        windowSharePending = pending;
    }

    public void setWindowShareRequested(boolean requested) {
        windowShareRequested = requested;
    }

    /** New video views stand after a call: the web UI's request to hide the old ones is over. */
    public void onVideoViewRecreated() {
        // Clears only the hide request; the stored window position and other video flags keep
        // their values.
        videoHidden = false;
    }

    /**
     * Where the configuration files come from: "copy_From_Eng_menu" when the engineering menu
     * asked for them (it stores this under "configSource"), empty for the launcher.
     */
    public String getConfigSource() {
        // Reads from app_preferences with an empty default, so a value that was never written
        // reads as the launcher case.
        return prefs().getString("configSource", "");
    }

    /** Whether Google Play services is installed on the device. */
    public boolean isPlayServicesAvailable() {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package; only the
            // package's presence is checked.
            PocApplication.appContext.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Turns the picture upright as the camera's EXIF orientation at the uri says. */
    public Bitmap rotateBitmap(Context context, Bitmap bitmap, Uri uri) {
        // Starting at 0 means that any other orientation, a missing tag (read as 0), or a failed
        // read returns the bitmap unchanged.
        int degrees = 0;
        // try-with-resources closes the stream even when reading EXIF fails; any failure while
        // opening or reading ends in the catch with degrees still 0.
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
        // Builds a new, filtered bitmap and does not recycle the input. Example: a 4000x3000 photo
        // tagged ROTATE_90 comes back 3000x4000.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Screens that the web UI opened for a result and that have not answered yet. */
    private boolean galleryPending;
    /**
     * Package-visible, unlike its neighbours, so classes in this package can read it directly.
     */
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

    /** True while a voice message is being recorded. */
    private boolean audioRecording;

    public static boolean isAudioRecording() {
        return getInstance().audioRecording;
    }






    /** Set when a launch in the background asks the activity to go back once it is in front. */
    private boolean moveToBackgroundPending;

    public static boolean isMoveToBackgroundPending() {
        return getInstance().moveToBackgroundPending;
    }

    public boolean isUiInitDone() {
        // Delegates to AppStateManager rather than keeping a flag here.
        return AppStateManager.getInstance().isUiInitialized();
    }

    private boolean localeChanged;

    public static void setLocaleChanged(boolean changed) {
        getInstance().localeChanged = changed;
    }

    private boolean loginMovingBack;

    public void setLoginMovingBack(boolean moving) {
        loginMovingBack = moving;
    }

    private boolean loginRequired;

    public static void setLoginRequired(boolean required) {
        getInstance().loginRequired = required;
    }

    private boolean newIntentReceived;

    public void setNewIntentReceived(boolean received) {
        newIntentReceived = received;
    }

    private boolean screenWoken;

    public static void setScreenWoken(boolean woken) {
        getInstance().screenWoken = woken;
    }

    /** Settings: whether the web UI hears of a rotation 300 ms later, and whether it is laid out again. */
    private static final String DELAY_ORIENTATION_UPDATE = "delayOrientationUpdate";
    private static final String KEEP_LAYOUT_ON_ROTATION = "keepLayoutOnRotation";

    public boolean shouldDelayOrientationUpdate() {
        // A missing key means no delay and a layout refresh on rotation.
        return stored(DELAY_ORIENTATION_UPDATE);
    }

    public boolean shouldRefreshLayout() {
        return !stored(KEEP_LAYOUT_ON_ROTATION);
    }

    /** Set when a notification asks for the PTX page; the web UI shows it once it has loaded. */
    private boolean ptxPageAfterLoad;

    public void showPtxPageAfterLoad(Activity activity) {
        // Only raises the flag; nothing in this class lowers it again.
        ptxPageAfterLoad = true;
    }

    /** Whether the activity is being shown for a key accessory event; none is in progress. */
    public boolean isKapEventActive() {
        return false;
    }

    public static boolean isCallActivityLaunched() {
        return false;
    }

    /** Setting: whether calls are taken in the foreground or the background as the app moves. */
    public boolean isCallTrackingEnabled() {
        // Defaults to true, unlike the keys read through stored(), so tracking is on until the
        // setting is written false.
        return prefs().getBoolean("callTrackingEnabled", true);
    }

    public boolean isFirstRunNeeded() {
        // Delegates to AppStateManager; no first-run flag is kept here.
        return AppStateManager.getInstance().isFirstRun();
    }

    /** Whether the app was started by the boot broadcast and still waits for the service. */
    public boolean isBootPending() {
        return false;
    }
}
