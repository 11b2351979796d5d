package obfuscated;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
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
import android.view.KeyEvent;
import android.webkit.WebView;
import com.kn.jni.PttEngine;
import com.zalvidor.wavegovcanada.AppHeartbeatService;
import com.zalvidor.wavegovcanada.PTTApplicationService;
import com.zalvidor.wavegovcanada.PocApplication;
import java.io.File;

/**
 * The app's running state around the activity: where startup has got to, the web view, the
 * services, the screen and the wake locks.
 */
public final class AppStateManager {
    private static final String PREFS = "app_state";
    private static final String OVERLAY_PROMPT_SHOWN = "overlayPromptShown";
    private static final String FIRST_RUN_DONE = "firstRunDone";
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};

    private static AppStateManager instance;

    private String appState = "IDLE";
    private Context context;
    private Activity activity;
    private Application application;
    private Intent launchIntent;
    private WebView webView;
    private boolean uiInitialized;
    private boolean serviceBound;
    private boolean headsetConnected;
    private PowerManager.WakeLock wakeLock;
    private BroadcastReceiver headsetReceiver;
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
        application = app;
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
        return !new File(mainActivity.getFilesDir(), MediaPlayerState.CONFIG_FILE).exists();
    }

    public boolean isPermissionRequestInProgress() {
        return false;
    }

    /** Listens for headsets being plugged in and out. */
    public void startListeners() {
        if (headsetReceiver != null) {
            return;
        }
        headsetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                headsetConnected = intent.getIntExtra("state", 0) == 1;
            }
        };
        context().registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    public boolean isDeviceLocked() {
        KeyguardManager keyguard = (KeyguardManager) context().getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isDeviceLocked();
    }

    public void wakeUpScreen() {
        ScreenWakeManager.getInstance().turnScreenOn();
    }

    /** Keeps the CPU running while the app runs; taken once. */
    public void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager power = (PowerManager) context().getSystemService(Context.POWER_SERVICE);
            wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "pttApp:running");
        }
        if (!wakeLock.isHeld()) {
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
        context().stopService(new Intent(context(), PTTApplicationService.class));
        context().stopService(new Intent(context(), AppHeartbeatService.class));
    }

    public void releaseResources() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (headsetReceiver != null) {
            context().unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
    }

    /** Deletes a web storage folder left by an older version of the app. */
    public void clearLegacyStorage(File folder) {
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                clearLegacyStorage(child);
            }
        }
        folder.delete();
    }

    public void setWebView(WebView view) {
        webView = view;
    }

    public void onWebViewReady() {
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
        serviceBound = context().bindService(new Intent(context(), PTTApplicationService.class), serviceConnection, Context.BIND_AUTO_CREATE);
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
        return prefs().getBoolean(OVERLAY_PROMPT_SHOWN, false);
    }

    public void markOverlayPromptShown() {
        prefs().edit().putBoolean(OVERLAY_PROMPT_SHOWN, true).apply();
    }

    /** The battery prompt is needed while the app is not exempt from battery optimization. */
    public static boolean shouldRequestIgnoreOptimization() {
        PowerManager power = (PowerManager) PocApplication.appContext.getSystemService(Context.POWER_SERVICE);
        return !power.isIgnoringBatteryOptimizations(PocApplication.appContext.getPackageName());
    }

    /**
     * A screen action from the screen-state receiver. When the device is unlocked with a
     * notification's JavaScript still waiting, the web UI gets it now.
     */
    public void onScreenStateChanged(Intent intent, Context receiverContext, String pendingNotification) {
        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction()) && pendingNotification != null) {
            CordovaJsBridge.getInstance().sendJavascript(pendingNotification);
        }
    }

    public void handleEvent(AppEvent event) {
        throw new UnsupportedOperationException("J2: app event");
    }

    public void onLogPermissionGranted() {
        throw new UnsupportedOperationException("J2: log files");
    }

    public void onMediaPermissionGranted() {
        throw new UnsupportedOperationException("J2: media permission");
    }

    public void onStoragePermissionGranted() {
        throw new UnsupportedOperationException("J2: storage permission");
    }

    public void resetState() {
        throw new UnsupportedOperationException("J2: exit");
    }

    private static final String PTT_BUTTON_TYPE = "pttButtonType";

    /** The PTT button the user chose, a number as text: 0 the volume keys, 1 the camera key, 3 none. */
    public String getPttButtonType() {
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
        return isLoggedIn() && context().checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    private android.media.AudioManager audio() {
        return (android.media.AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
    }

    /** The app's voice path is open (communication mode), so the volume keys set its volume. */
    public static boolean isVolumeControlActive() {
        return getInstance().audio().getMode() == android.media.AudioManager.MODE_IN_COMMUNICATION;
    }

    private int lastHardKey;

    public void onHardKeyEvent(KeyEvent event) {
        lastHardKey = event.getKeyCode();
    }

    /** The app takes the volume keys, so it shows the volume panel as the system would. */
    public void onVolumeKeyPressed() {
        int stream = activity != null ? activity.getVolumeControlStream() : android.media.AudioManager.USE_DEFAULT_STREAM_TYPE;
        audio().adjustSuggestedStreamVolume(android.media.AudioManager.ADJUST_SAME, stream, android.media.AudioManager.FLAG_SHOW_UI);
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

    public void applyBlinkConfigFile(Intent data, Context appContext) {
        throw new UnsupportedOperationException("J7: config file");
    }

    public void applyConfigFile(Intent data) {
        throw new UnsupportedOperationException("J7: config file");
    }

    public void clearConfigFile() {
        throw new UnsupportedOperationException("J7: config file");
    }

    public void setConfigReady(boolean ready) {
        throw new UnsupportedOperationException("J7: config file");
    }

    public void onEngMenuConfigCopyCancelled() {
        throw new UnsupportedOperationException("J7: config file");
    }

    public void deleteFile(String path) {
        throw new UnsupportedOperationException("J7: image capture");
    }

    public void finishImageCapture() {
        throw new UnsupportedOperationException("J7: image capture");
    }

    public Uri getCaptureOutputUri() {
        throw new UnsupportedOperationException("J7: image capture");
    }

    public Uri getCapturedImageUri() {
        throw new UnsupportedOperationException("J7: image capture");
    }

    public String getCropSourceUri() {
        throw new UnsupportedOperationException("J7: image capture");
    }

    public String getDefaultImageUri() {
        throw new UnsupportedOperationException("J7: image capture");
    }

    public String getTempImageUri() {
        throw new UnsupportedOperationException("J7: image capture");
    }

    public void setCropSourceUri(String uri) {
        throw new UnsupportedOperationException("J7: image capture");
    }

    public void setTempImageUri(String uri) {
        throw new UnsupportedOperationException("J7: image capture");
    }

    public void onImageAccepted() {
        throw new UnsupportedOperationException("J7: image capture");
    }

    public void processCapturedImage(Uri uri) {
        throw new UnsupportedOperationException("J7: image capture");
    }

    public void setSelectedBitmap(Bitmap bitmap) {
        throw new UnsupportedOperationException("J7: image capture");
    }

    public void startCropping(Uri uri, boolean fromCamera) {
        throw new UnsupportedOperationException("J7: image capture");
    }

    public void onExternalRequestResult() {
        throw new UnsupportedOperationException("J7: external request");
    }

    public void onPlayServicesUnavailable() {
        throw new UnsupportedOperationException("J7: play services");
    }

    public void saveRingtone(String tone) {
        throw new UnsupportedOperationException("J7: ringtone");
    }

    public void saveSetting(SettingKey key, String value) {
        throw new UnsupportedOperationException("J7: setting");
    }

    public static boolean isAppInitialized() {
        return getInstance().uiInitialized;
    }

    public static boolean isKeyguardLocked(Activity activity) {
        KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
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
        return launchIntent != null && launchIntent.getStringExtra("app_bg_state") != null;
    }

    public void moveAppToBackground() {
        if (activity != null) {
            activity.moveTaskToBack(true);
        }
    }

    public void onActivityDestroyed() {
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
        AppVisibilityManager.getInstance().onAppBackground();
    }

    public void refreshLayout() {
        if (webView != null) {
            webView.requestLayout();
        }
    }

    private boolean foregroundRequested;

    public void setForegroundRequested(boolean requested) {
        foregroundRequested = requested;
    }

    public void stopAudioRecorderAndSendDataToUI() {
        CordovaJsBridge.getInstance().sendJavascript("javascript: PtxMediaCb.onAudioRecordingStopped()");
    }
}
