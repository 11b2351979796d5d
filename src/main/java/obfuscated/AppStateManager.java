/*
 * Holds the app's process-wide running state in one lazily created instance: a text state that
 * moves from IDLE through ATTACHED, CREATED and UI_READY to DESTROYED or back to IDLE, plus the
 * current activity and web view, the wake lock and the headset and volume receivers. Activities
 * call it through their lifecycle, and it starts, binds and stops the push-to-talk and heartbeat
 * services, copies configuration and log files, and reports results to the web UI as JavaScript
 * through CordovaJsBridge. The image methods share the capture, crop-source and selected-picture
 * fields, so a picture goes through capture, then optional cropping, then acceptance on this one
 * instance. Until a context is supplied, the application context is used.
 */
package obfuscated;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.webkit.WebView;
import com.kn.jni.PttEngine;
import com.zalvidor.wavegovcanada.AppHeartbeatService;
import com.zalvidor.wavegovcanada.PTTApplicationService;
import com.zalvidor.wavegovcanada.PocApplication;
import com.zalvidor.wavegovcanada.StartupActivity;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The app's running state around the activity: where startup has got to, the web view, the
 * services, the screen and the wake locks.
 */
public final class AppStateManager {
    /**
     * Name of the private preferences file that holds the overlay-prompt, first-run and PTT button
     * values.
     */
    private static final String PREFS = "app_state";
    private static final String OVERLAY_PROMPT_SHOWN = "overlayPromptShown";
    private static final String FIRST_RUN_DONE = "firstRunDone";
    /**
     * isDeviceRooted reports true as soon as any one of these paths exists.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};

    /**
     * Created on the first getInstance call and never cleared, so its state outlives any single
     * activity.
     */
    private static AppStateManager instance;

    /**
     * Free-form state name: the lifecycle methods set fixed names, and handleEvent can set any
     * AppEvent name.
     */
    private String appState = "IDLE";
    /**
     * Null until attach, onCreateCompleted or setContext runs; context() then falls back to
     * PocApplication.appContext.
     */
    private Context context;
    private Activity activity;
    private Intent launchIntent;
    private WebView webView;
    private boolean uiInitialized;
    private boolean serviceBound;
    private boolean headsetConnected;
    private PowerManager.WakeLock wakeLock;
    private BroadcastReceiver headsetReceiver;
    private BroadcastReceiver volumeReceiver;
    /**
     * bindService sets serviceBound from its own return value before either callback runs; the
     * callbacks then keep it current.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    private AppStateManager() {
    }

    /**
     * Synchronized so two threads calling at once still get one shared instance; get() is only an
     * alias.
     */
    public static synchronized AppStateManager getInstance() {
        if (instance == null) {
            instance = new AppStateManager();
        }
        return instance;
    }

    public static AppStateManager get() {
        return getInstance();
    }

    private Context context() {
        return context != null ? context : PocApplication.appContext;
    }

    private SharedPreferences prefs() {
        // Every preference read and write goes through this one MODE_PRIVATE file, fetched again
        // on each call.
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getAppState() {
        return appState;
    }

    public void initialize() {
        appState = "INITIALIZED";
    }

    /** Keeps the launch intent that onCreate was started with. */
    public void handleIntent(Intent intent) {
        launchIntent = intent;
    }

    /** The activity that handles the launch intent becomes the one the app's views belong to. */
    public void processLaunchIntent(Intent intent, Activity launchingActivity) {
        launchIntent = intent;
        activity = launchingActivity;
    }

    public void attach(Context appContext, Activity mainActivity) {
        context = appContext;
        activity = mainActivity;
        appState = "ATTACHED";
    }

    public void init(Application app, Activity mainActivity) {
        activity = mainActivity;
    }

    public void onCreateCompleted(Activity mainActivity, Context appContext) {
        activity = mainActivity;
        context = appContext;
        appState = "CREATED";
    }

    /** Reads the applied configuration, which holds the app's switches. */
    public void loadConfiguration() {
        MediaPlayerState.refresh();
    }

    /** The permission flow first needs the configuration: until one is ready, it is asked for. */
    public boolean needsPermissions(Activity mainActivity) {
        // True while the configuration file is absent from the activity's files folder, so a
        // successful applyConfigFile makes it false and clearConfigFile makes it true again.
        return !new File(mainActivity.getFilesDir(), MediaPlayerState.CONFIG_FILE).exists();
    }

    public boolean isPermissionRequestInProgress() {
        return false;
    }

    /** Listens for headsets being plugged in and out. */
    public void startListeners() {
        // Prevents a second registration: both receivers are created and registered together, so a
        // non-null headsetReceiver means both are registered.
        if (headsetReceiver != null) {
            return;
        }
        headsetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // The headset broadcast carries state 1 for plugged in and 0 for unplugged; a
                // missing extra counts as unplugged.
                headsetConnected = intent.getIntExtra("state", 0) == 1;
            }
        };
        context().registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        volumeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // Any action other than the volume-up one, which the filter limits to volume down,
                // steps the volume down.
                stepVolume(DeviceUtils.getVolumeUpAction().equals(intent.getAction()));
            }
        };
        IntentFilter volumeKeys = new IntentFilter(DeviceUtils.getVolumeUpAction());
        volumeKeys.addAction(DeviceUtils.getVolumeDownAction());
        // Registered as not exported, so other apps' broadcasts of these actions are not delivered
        // to it.
        context().registerReceiver(volumeReceiver, volumeKeys, Context.RECEIVER_NOT_EXPORTED);
    }

    public boolean isDeviceLocked() {
        KeyguardManager keyguard = (KeyguardManager) context().getSystemService(Context.KEYGUARD_SERVICE);
        // A missing KeyguardManager counts as unlocked.
        return keyguard != null && keyguard.isDeviceLocked();
    }

    public void wakeUpScreen() {
        ScreenWakeManager.getInstance().turnScreenOn();
    }

    /** Keeps the CPU running while the app runs; taken once. */
    public void acquireWakeLock() {
        // Created once and reused; releaseResources keeps the object, so a later call acquires the
        // same lock again.
        if (wakeLock == null) {
            PowerManager power = (PowerManager) context().getSystemService(Context.POWER_SERVICE);
            wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "pttApp:running");
        }
        if (!wakeLock.isHeld()) {
            // Acquired with no timeout, so it stays held until releaseResources or resetState
            // releases it.
            wakeLock.acquire();
        }
    }

    public boolean isDeviceRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for");
    }

    public boolean shouldUnlockOrientation(Context appContext) {
        return DeviceUtils.supportsOrientationChange(appContext);
    }

    public void stopServices() {
        // Stops the two services that startBackgroundServices started; a PTTApplicationService
        // still bound through bindService keeps running until it is unbound.
        context().stopService(new Intent(context(), PTTApplicationService.class));
        context().stopService(new Intent(context(), AppHeartbeatService.class));
    }

    public void releaseResources() {
        // The isHeld check makes a second call, or a call before acquireWakeLock, do nothing to
        // the lock.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (headsetReceiver != null) {
            context().unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
            // Unregistered inside the same check because startListeners always registers it
            // alongside headsetReceiver; with both set to null, startListeners can register them
            // again.
            context().unregisterReceiver(volumeReceiver);
            volumeReceiver = null;
        }
    }

    /** Deletes a web storage folder left by an older version of the app. */
    public void clearLegacyStorage(File folder) {
        // Depth-first: children go before their folder, because File.delete fails on a non-empty
        // directory. listFiles returns null for a plain file or an unreadable folder, which ends
        // the recursion there.
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                clearLegacyStorage(child);
            }
        }
        // The result is ignored, so anything that cannot be deleted stays without an error.
        folder.delete();
    }

    public void setWebView(WebView view) {
        webView = view;
    }

    public void onWebViewReady() {
        // isUiInitialized and isAppInitialized read this flag; onActivityDestroyed and resetState
        // clear it.
        uiInitialized = true;
        appState = "UI_READY";
    }

    public boolean isUiInitialized() {
        return uiInitialized;
    }

    /** Redraws the web UI when the activity comes back to the front, which the engine is told. */
    public void refreshView() {
        if (webView != null) {
            webView.invalidate();
        }
        AppVisibilityManager.getInstance().onAppForeground();
    }

    /** The first activity that loads the web UI owns it until it is destroyed. */
    public void onFirstLaunch() {
        // onActivityDestroyed sets this flag back to false.
        AppPreferences.getInstance().setAppLaunched(true);
    }

    public void startBackgroundServices() {
        context().startService(new Intent(context(), PTTApplicationService.class));
        context().startService(new Intent(context(), AppHeartbeatService.class));
    }

    public boolean isServiceBound() {
        return serviceBound;
    }

    /** Binds to the push-to-talk service; this also ends the first run. */
    public void bindService() {
        // BIND_AUTO_CREATE creates the service if it is not running yet.
        serviceBound = context().bindService(new Intent(context(), PTTApplicationService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        // Written whether or not binding succeeded, so isFirstRun is false from the first
        // bindService call onward, across launches.
        prefs().edit().putBoolean(FIRST_RUN_DONE, true).apply();
    }

    boolean isFirstRun() {
        return !prefs().getBoolean(FIRST_RUN_DONE, false);
    }

    /** The web UI is told touch is available when the device has a touch screen. */
    public boolean isTouchEnabled() {
        return context().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }

    public boolean isOverlayPermissionAsked() {
        // False until markOverlayPromptShown has run once; nothing here sets it back.
        return prefs().getBoolean(OVERLAY_PROMPT_SHOWN, false);
    }

    public void markOverlayPromptShown() {
        prefs().edit().putBoolean(OVERLAY_PROMPT_SHOWN, true).apply();
    }

    /** The battery prompt is needed while the app is not exempt from battery optimization. */
    public static boolean shouldRequestIgnoreOptimization() {
        // Static, so it uses the application context directly rather than this instance's context.
        PowerManager power = (PowerManager) PocApplication.appContext.getSystemService(Context.POWER_SERVICE);
        return !power.isIgnoringBatteryOptimizations(PocApplication.appContext.getPackageName());
    }

    /**
     * A screen action from the screen-state receiver. When the device is unlocked with a
     * notification's JavaScript still waiting, the web UI gets it now.
     */
    public void onScreenStateChanged(Intent intent, Context receiverContext, String pendingNotification) {
        // Any other screen action, or a null pending notification, does nothing.
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()) && pendingNotification != null) {
            CordovaJsBridge.getInstance().sendJavascript(pendingNotification);
        }
    }

    /** The app's state follows the events it handles, such as the start of its data. */
    public void handleEvent(AppEvent event) {
        // The state becomes the enum constant's name, so getAppState returns that name as text.
        appState = event.name();
    }

    /**
     * Copies the log files that the app keeps in its files folder ("logs") to its folder on
     * shared storage, and tells the web UI whether that worked.
     */
    public void onLogPermissionGranted() {
        // listFiles returns null when the logs folder is missing, which is treated as no files and
        // so still reports success.
        File[] logs = new File(context().getFilesDir(), "logs").listFiles();
        String result = "onSuccessCopyLogFilesCB";
        try {
            // The first failed copy ends the loop and reports failure; files copied before it stay
            // copied.
            for (File log : logs == null ? new File[0] : logs) {
                // Each log keeps its file name in the external logs folder, and an existing copy
                // there is overwritten.
                Files.copy(log.toPath(), new File(context().getExternalFilesDir("logs"), log.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (Exception e) {
            Logger.error("AppStateManager", "log files not copied: " + e.getMessage());
            result = "onFailureCopyLogFilesCB";
        }
        // Exactly one callback runs: for example, with two logs copied without error the page runs
        // AppSettingsCB.onSuccessCopyLogFilesCB().
        CordovaJsBridge.getInstance().execJs("javascript:AppSettingsCB." + result + "()");
    }

    public void onMediaPermissionGranted() {
        CordovaJsBridge.getInstance().execJs("javascript:AppSettingsCB.onMediaPermissionGrantedCB()");
    }

    public void onStoragePermissionGranted() {
        CordovaJsBridge.getInstance().execJs("javascript:AppSettingsCB.onStoragePermissionGrantedCB()");
    }

    /** Back to the state before startup, as the app exits: wake lock and listeners released. */
    public void resetState() {
        // Wake lock and receivers go first, so acquireWakeLock and startListeners can set them up
        // again; the activity, context and service binding are kept.
        releaseResources();
        appState = "IDLE";
        uiInitialized = false;
        webView = null;
    }

    private static final String PTT_BUTTON_TYPE = "pttButtonType";

    /** The PTT button the user chose, a number as text: 0 the volume keys, 1 the camera key, 3 none. */
    public String getPttButtonType() {
        // Null until a value is stored under this key; nothing in this class writes it.
        return prefs().getString(PTT_BUTTON_TYPE, null);
    }

    public boolean isHeadsetConnected() {
        return headsetConnected;
    }

    public boolean isInCall() {
        return com.kn.jni.PttEngine.getInstance().isInCall();
    }

    public boolean isLoggedIn() {
        return com.kn.jni.PttEngine.getInstance().isLoggedIn();
    }

    /** Talking needs a logged-in user and the microphone. */
    public boolean isPttAllowed() {
        // Both must hold: for example, a logged-in user without RECORD_AUDIO granted gets false.
        return isLoggedIn() && context().checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    private android.media.AudioManager audio() {
        return (android.media.AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
    }

    /** The app's voice path is open (communication mode), so the volume keys set its volume. */
    public static boolean isVolumeControlActive() {
        // Static for callers that do not hold the instance; it still goes through the instance's
        // context.
        return getInstance().audio().getMode() == android.media.AudioManager.MODE_IN_COMMUNICATION;
    }

    private int lastHardKey;

    public void onHardKeyEvent(KeyEvent event) {
        lastHardKey = event.getKeyCode();
    }

    /** The app takes the volume keys, so it shows the volume panel as the system would. */
    public void onVolumeKeyPressed() {
        // ADJUST_SAME leaves the level unchanged and FLAG_SHOW_UI only shows the panel; stepVolume
        // makes the actual change.
        audio().adjustSuggestedStreamVolume(android.media.AudioManager.ADJUST_SAME, volumeStream(), android.media.AudioManager.FLAG_SHOW_UI);
    }

    /** The activity's volume control stream, which the volume keys show and step. */
    private int volumeStream() {
        // With no activity, or an activity that set no stream, this is USE_DEFAULT_STREAM_TYPE and
        // the system picks the stream.
        return activity != null ? activity.getVolumeControlStream() : android.media.AudioManager.USE_DEFAULT_STREAM_TYPE;
    }

    /** The volume key's broadcast steps the volume of that panel's stream, as the system would have. */
    private void stepVolume(boolean up) {
        int direction = up ? android.media.AudioManager.ADJUST_RAISE : android.media.AudioManager.ADJUST_LOWER;
        int stream = volumeStream();
        // The default value names no real stream, so the system is asked to pick one; a set stream
        // is stepped directly. Flags 0 show no panel.
        if (stream == android.media.AudioManager.USE_DEFAULT_STREAM_TYPE) {
            audio().adjustSuggestedStreamVolume(direction, stream, 0);
        } else {
            audio().adjustStreamVolume(stream, direction, 0);
        }
    }

    private int alertVolume;

    /** An alert plays at the ring volume, read again when the volume keys are used. */
    public void refreshVolume() {
        alertVolume = audio().getStreamVolume(android.media.AudioManager.STREAM_RING);
    }

    public void setContext(Context appContext) {
        context = appContext;
    }

    private int inactivitySeconds;

    public void setInactivityTime(int seconds) {
        inactivitySeconds = seconds;
    }

    /** The tone that the next push-to-talk press plays. */
    private String toneSetting;

    public void setToneSetting(String tone) {
        toneSetting = tone;
    }

    public Activity getActivity() {
        return activity;
    }

    /** The web UI had the video window collapsed: it stays hidden until video is shown again. */
    public void onVideoViewHidden() {
        AppPreferences.getInstance().setVideoHidden(true);
    }

    /** Whether the activity handles the soft keyboard itself (it resizes for it). */
    private boolean softKeyboardHandled;

    public void setSoftKeyboardHandled(boolean handled) {
        softKeyboardHandled = handled;
    }

    public void showVideo() {
        AppPreferences.getInstance().setVideoHidden(false);
    }

    /**
     * The picked file (data null: none picked) becomes the app's configuration, or the
     * configuration is cleared; startup then goes on with it.
     */
    public void applyBlinkConfigFile(Intent data, Context appContext) {
        // Null data, as from a cancelled picker, removes any existing configuration rather than
        // keeping it.
        if (data != null) {
            applyConfigFile(data);
        } else {
            clearConfigFile();
        }
        // Runs whether or not the copy worked, so the switches are read again from whatever file
        // is now there.
        setConfigReady(true);
        ((StartupActivity) activity).initPlugins();
    }

    /** Copies the picked file into the app's files folder as the configuration that it reads. */
    public void applyConfigFile(Intent data) {
        // Try-with-resources closes the picked file's stream; any failure is only logged, leaving
        // the previous configuration or none.
        try (InputStream in = context().getContentResolver().openInputStream(data.getData())) {
            Files.copy(in, new File(context().getFilesDir(), MediaPlayerState.CONFIG_FILE).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            Logger.error("AppStateManager", "config not copied: " + e.getMessage());
        }
    }

    public void clearConfigFile() {
        // The result is ignored, so a missing file is not an error.
        new File(context().getFilesDir(), MediaPlayerState.CONFIG_FILE).delete();
    }

    /** Once the configuration is ready, the app's switches are read from it. */
    public void setConfigReady(boolean ready) {
        if (ready) {
            MediaPlayerState.refresh();
        }
    }

    /** The engineering menu copies no more files: startup goes on with those copied. */
    public void onEngMenuConfigCopyCancelled() {
        // Same ending as applyBlinkConfigFile, with no file copied or cleared.
        setConfigReady(true);
        ((StartupActivity) activity).initPlugins();
    }

    /** Deletes a file given as a uri, a path, or a name in the app's cache folder; null is none. */
    public void deleteFile(String path) {
        if (path == null) {
            return;
        }
        // Three cases: a content uri goes to the content resolver, a file uri whose path is
        // /a/b.jpg deletes /a/b.jpg, and text with no scheme is an absolute path when it starts
        // with a slash, otherwise a name in the cache folder.
        Uri uri = Uri.parse(path);
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            context().getContentResolver().delete(uri, null, null);
        } else if (uri.getScheme() != null) {
            new File(uri.getPath()).delete();
        } else {
            (path.startsWith("/") ? new File(path) : new File(context().getCacheDir(), path)).delete();
        }
    }

    /** The picture has been handed on: it and the cropped file are let go. */
    public void finishImageCapture() {
        // Drops the bitmap reference and deletes the cropper's output file, which always lives at
        // the same cache path.
        selectedBitmap = null;
        deleteFile(getDefaultImageUri());
    }

    /** Where the camera writes the picture: the temporary capture file. */
    public Uri getCaptureOutputUri() {
        // Null until setTempImageUri runs; processCapturedImage sets it back to null after an
        // uncropped picture is taken.
        return tempImageUri == null ? null : Uri.parse(tempImageUri);
    }

    public Uri getCapturedImageUri() {
        return getCaptureOutputUri();
    }

    private String cropSourceUri;

    public String getCropSourceUri() {
        return cropSourceUri;
    }

    /** Where the cropper writes the cropped picture. */
    public String getDefaultImageUri() {
        // Always the same file, cropped.jpg in the cache folder, so each crop overwrites the one
        // before.
        return Uri.fromFile(new File(context().getCacheDir(), "cropped.jpg")).toString();
    }

    private String tempImageUri;

    public String getTempImageUri() {
        return tempImageUri;
    }

    public void setCropSourceUri(String uri) {
        cropSourceUri = uri;
    }

    public void setTempImageUri(String uri) {
        tempImageUri = uri;
    }

    /** Hands the selected picture to the web UI as a JPEG data URL (null when there is none). */
    public void onImageAccepted() {
        // The callback gets the JavaScript literal null when no picture is selected.
        String picture = "null";
        if (selectedBitmap != null) {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            // JPEG at quality 90, Base64 without line breaks so the data URL stays one
            // single-quoted JavaScript string.
            picture = "'data:image/jpeg;base64," + Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP) + "'";
        }
        CordovaJsBridge.getInstance().sendJavascript("javascript: ImagePickerCB.onImageSelected(" + picture + ")");
    }

    /** The camera wrote the picture to the capture file: it is cropped, or taken as it is. */
    public void processCapturedImage(Uri uri) throws IOException {
        // Cropping takes over: the capture file stays, and the picture comes back later with the
        // crop result under request code 5.
        if (DeviceUtils.shouldCropImages()) {
            startCropping(uri, true);
            return;
        }
        // getBitmap throws IOException on an unreadable uri; it reaches the caller before the
        // capture file is deleted.
        setSelectedBitmap(MediaStore.Images.Media.getBitmap(context().getContentResolver(), uri));
        onImageAccepted();
        // Only the temporary capture file goes here; the selected bitmap stays until
        // finishImageCapture.
        deleteFile(tempImageUri);
        tempImageUri = null;
    }

    private Bitmap selectedBitmap;

    public void setSelectedBitmap(Bitmap bitmap) {
        selectedBitmap = bitmap;
    }

    /**
     * Opens the device's cropper on the picture; the result comes back under request code 5. A
     * camera picture is the app's own, so it is deleted once cropped.
     */
    public void startCropping(Uri uri, boolean fromCamera) {
        if (fromCamera) {
            // Only a camera picture is recorded as the crop source; for other pictures the field
            // keeps whatever it held.
            cropSourceUri = uri.toString();
        }
        // The cropper writes to getDefaultImageUri; the read and write uri grants let it read the
        // source and write that output.
        Intent crop = new Intent("com.android.camera.action.CROP").setDataAndType(uri, "image/*")
                .putExtra("crop", "true").putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(getDefaultImageUri()))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(crop, 5);
    }

    /** The overlay settings screen came back: startup goes on, with or without the overlay. */
    public void onExternalRequestResult() {
        ((StartupActivity) activity).taskOnCreate();
    }

    /** The app cannot run without Google Play services. */
    public void onPlayServicesUnavailable() {
        // Only the activity finishes; services and this instance's state stay as they are.
        activity.finish();
    }

    public void saveRingtone(String tone) {
        ToneSettings.saveIpaTone(tone);
    }

    public void saveSetting(SettingKey key, String value) {
        ToneSettings.saveTone(key, value);
    }

    public static boolean isAppInitialized() {
        // Static view of uiInitialized for callers that do not hold the instance.
        return getInstance().uiInitialized;
    }

    public static boolean isKeyguardLocked(Activity activity) {
        KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        // Unlike isDeviceLocked, this is true for any showing keyguard, including one with no
        // secure lock.
        return keyguard != null && keyguard.isKeyguardLocked();
    }

    public boolean isCCLoggedIn() {
        return PttEngine.getInstance().isCcLoggedIn();
    }

    public boolean isCcSupported() {
        return PttEngine.getInstance().isCcSupported();
    }

    public boolean isConnected() {
        return PttEngine.getInstance().isConnected();
    }

    public boolean isLaunchedInBackground() {
        // Any non-null app_bg_state extra counts, whatever its value; the intent is the last one
        // given to handleIntent or processLaunchIntent.
        return launchIntent != null && launchIntent.getStringExtra("app_bg_state") != null;
    }

    public void moveAppToBackground() {
        if (activity != null) {
            // Passing true moves the whole task back even when this activity is not the root of
            // its task.
            activity.moveTaskToBack(true);
        }
    }

    public void onActivityDestroyed() {
        // Clears the flag that onFirstLaunch set and drops the activity and web view so neither is
        // held after destroy; the context and wake lock are kept.
        AppPreferences.getInstance().setAppLaunched(false);
        uiInitialized = false;
        webView = null;
        activity = null;
        appState = "DESTROYED";
    }

    public void onRestart() {
        appState = "RESTARTED";
    }

    public void pauseServices() {
        // Only the engine's foreground flag changes; no service is stopped here.
        AppVisibilityManager.getInstance().onAppBackground();
    }

    public void refreshLayout() {
        if (webView != null) {
            // Null-checked because onActivityDestroyed and resetState drop the web view.
            webView.requestLayout();
        }
    }

    private boolean foregroundRequested;

    public void setForegroundRequested(boolean requested) {
        foregroundRequested = requested;
    }

    public void stopAudioRecorderAndSendDataToUI() {
        // Only tells the page that recording stopped; no recorder is touched here.
        CordovaJsBridge.getInstance().sendJavascript("javascript: PtxMediaCb.onAudioRecordingStopped()");
    }
}
