package com.zalvidor.wavegovcanada;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import com.kodiak.ui.receivers.SubLcdKeysReceivers;
import com.zalvidor.wavegovcanada.receivers.AppHBReceiver;
import java.util.Locale;

import obfuscated.AppStateManager;
import obfuscated.MediaPlayerState;
import obfuscated.PttKeyController;
import obfuscated.AppConstants;
import obfuscated.LifecycleCallbacks;
import obfuscated.ActivityResultHandler;
import obfuscated.ScreenWakeManager;
import obfuscated.LocaleCompat;
import obfuscated.DeviceUtils;
import obfuscated.PageController;
import obfuscated.AppVisibilityManager;
import obfuscated.ActivityHolder;
import obfuscated.BackPressListener;
import obfuscated.AppPreferences;
import obfuscated.DisplayStateManager;
import obfuscated.CordovaJsBridge;
import obfuscated.LocaleListWrapper;
import obfuscated.VibrationHelper;
import obfuscated.Logger;
import obfuscated.AudioPlayerController;
import obfuscated.JsBridge;
import org.apache.cordova.CordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class StartupActivity extends CordovaActivity implements ComponentCallbacks,
        View.OnTouchListener, ActivityResultHandler, LifecycleCallbacks,
        BackPressListener {

    public Context appContext = null;

    public boolean firstLaunch = true;
    /**
     * These times come from AppPreferences.getCurrentTime and are reset to 0 after each headset
     * key-up.
     */
    public long keyDownTime;
    public long keyUpTime;
    public boolean isFullscreen;
    public boolean cameraOpened;

    public SubLcdKeysReceivers mSubLcdKeysReceiver;
    public BroadcastReceiver mScreenStateListner;

    public Runnable mRunnable;
    public CordovaJsBridge mJavascriptInterface;

    public long mLastTimestamp;

    /**
     * This holds a deferred notification JavaScript URL, not a file path.
     */
    public String mFilePath;
    public String mCurrentLocaleLang;
    public boolean mIsDialogShown = false;
    public RelativeLayout mFlipCameraLayout, mBottomLayout2;
    public WebView mWebView2;
    public ProgressDialog mCompressionPD;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "-------------onConfigurationChanged() >> Orientation = --------");

        // Only devices that support orientation changes re-inflate the layout and notify
        // JavaScript. The locale handling below runs on every device.
        if (DeviceUtils.supportsOrientationChange(getApplicationContext())) {

            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int mobileHeight_Height = displaymetrics.heightPixels;
            int mobileWidth_Width = displaymetrics.widthPixels;

            int mobileOrientation = newConfig.orientation;

            if (mobileOrientation == Configuration.ORIENTATION_LANDSCAPE) {

                // The main layout is not re-inflated while mIsDialogShown is set.
                if (!mIsDialogShown)
                    setContentView(View.inflate(PocApplication.appContext, R.layout.main, null));

                Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "onConfigurationChanged() >> Orientation = LANDSCAPE");
                try {
                    // An example payload after rotating a 1080x2340 screen:
                    // {"orientation":2,"height":1080,"width":2340}. The height and width come from
                    // the display metrics at the time of this callback.
                    final JSONObject a = new JSONObject();
                    a.put("orientation", Configuration.ORIENTATION_LANDSCAPE);
                    a.put("height", mobileHeight_Height);
                    a.put("width", mobileWidth_Width);

                    // The delayed send posts to the looper of the calling thread after 300 ms. The
                    // JSON is final, so the runnable sends exactly the values measured here.
                    if (AppPreferences.getInstance().shouldDelayOrientationUpdate()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                JsBridge.getInstance().sendOrientationChange(a);
                            }
                        }, 300);
                    } else
                        JsBridge.getInstance().sendOrientationChange(a);

                } catch (Exception e3) {
                    Logger.error("com.zalvidor.wavegovcanada.StartupActivity", "Error in orienation change () :: " + e3.getMessage());
                }
            } else if (mobileOrientation == Configuration.ORIENTATION_PORTRAIT) {

                if (!mIsDialogShown)
                    setContentView(View.inflate(PocApplication.appContext, R.layout.main, null));
                Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "onConfigurationChanged() >> Orientation = PORTRAIT");
                try {

                    final JSONObject a = new JSONObject();
                    a.put("orientation", Configuration.ORIENTATION_PORTRAIT);
                    a.put("height", mobileHeight_Height);
                    a.put("width", mobileWidth_Width);

                    if (AppPreferences.getInstance().shouldDelayOrientationUpdate()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                JsBridge.getInstance().sendOrientationChange(a);
                            }
                        }, 300);
                    } else
                        JsBridge.getInstance().sendOrientationChange(a);

                } catch (Exception e3) {
                    Logger.error("com.zalvidor.wavegovcanada.StartupActivity", "Error in orienation change () :: " + e3.getMessage());
                }
            }

            if (AppPreferences.getInstance().shouldRefreshLayout()) {
                AppStateManager.getInstance().refreshLayout();

            }
        }
        // get the new locale lang
        LocaleListWrapper localeListWrapper = LocaleCompat.getLocales(Resources.getSystem().getConfiguration());

        String newLocaleLang;
        if (!localeListWrapper.isEmpty()) {
            newLocaleLang = localeListWrapper.get(0).getLanguage();
        } else {
            Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "-------Locale List is empty so, using Locale.getDefault() 1 ------");
            newLocaleLang = Locale.getDefault().getLanguage();
            Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "-------Locale.getDefault() value 1------" + newLocaleLang);
        }

        Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "------ OldConfig.locale = " + mCurrentLocaleLang);
        Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "------ newConfig.locale = " + newLocaleLang);

        boolean isNewLocaleSupported = isLanguageSupported(newLocaleLang);
        Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "---------- isNewLocaleSupported ----------" + isNewLocaleSupported);

        try {
            // A change is reported only when the locale is not fixed, the new language is
            // supported, and the new code does not contain the current one. For example, a move
            // from "en" to "fr" notifies JavaScript, while "en" to "en" does not.
            if (!(MediaPlayerState.isFixedLocale()) && !(newLocaleLang.contains(mCurrentLocaleLang)) && isNewLocaleSupported) {
                Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "------ Locale config is changed -----");
                AppPreferences.setLocaleChanged(true);
                JsBridge.getInstance().onLocaleChanged();

            } else {
                Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "------ Locale not changed or changed lang is not supported -----");
                // When nothing changed, the current locale and 24-hour setting are still sent, so
                // JavaScript gets them on every configuration change.
                final JSONObject JsonObject24hour = new JSONObject();
                JsonObject24hour.put("locale", (ActivityHolder.getInstance().getLocale()));
                JsonObject24hour.put("is24HourFormat", (ActivityHolder.getInstance().is24HourFormat()));
                Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "JSON object data = " + JsonObject24hour);

                JsBridge.getInstance().sendLocaleInfo(JsonObject24hour);
            }
        } catch (Exception e) {
            Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "Error in locale: " + e.toString());
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "-------Entering onCreate()------ StartupActivityI:" + this);

            Intent intent = getIntent();
            int sdkInt = Build.VERSION.SDK_INT;

            if (Settings.canDrawOverlays(PocApplication.appContext)) {
                MediaPlayerState.setOverlayPermissionMissing(false);
            } else if (!Settings.canDrawOverlays(PocApplication.appContext)) {
                MediaPlayerState.setOverlayPermissionMissing(true);
            }
            // The crash flag is taken from the launch intent only on API levels above 29, on
            // non-legacy builds, and while the crash state has not yet been handled. A missing
            // extra counts as false.
            if ((intent != null) && sdkInt > 29 && !(MediaPlayerState.isLegacyBuild()) && !(AppPreferences.getInstance().isCrashStateHandled())) {
                AppPreferences.getInstance().setAppCrashed(intent.getBooleanExtra("isAppCrashed", false));
            }
            // Startup is marked incomplete at the start of every create.
            AppPreferences.getInstance().setStartupCompleted(false);

            // The screen is woken and the lock-screen window options are set before
            // super.onCreate, ahead of any content being shown.
            if (AppStateManager.getInstance().isDeviceLocked() && (!MediaPlayerState.isLegacyBuild())) {
                Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "Bootupcase <= Q adding window flags when device is locked");
                AppStateManager.getInstance().wakeUpScreen();
                setTurnScreenOn(true);
                setShowWhenLocked(true);
                AppPreferences.getInstance().setShownOverLockScreen(true);
            }

            if (DeviceUtils.shouldHideNavigation()) {
                getWindow().getDecorView().setSystemUiVisibility(2);
            }

            super.onCreate(savedInstanceState);
            CordovaJsBridge.getInstance();
            ScreenWakeManager.getInstance();


            Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "-------Entering onCreate()------ StartupActivityI:" + this);

            // A non-root instance finishes before it registers itself with ActivityHolder or sets
            // any content, so the existing root instance stays the active one.
            if (!isTaskRoot()) {
                Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "activity is not root of the task");
                finish();
                return;
            }
            Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "activity is the root of the task");

            if (intent != null) {
                AppPreferences.getInstance().handleLaunchIntent(this, intent, false);
            }

            AppPreferences.setMainActivityClass(this.getClass());
            AppPreferences.setServiceClass(PTTApplicationService.class);
            AppPreferences.setOidcActivityClass(OIDCViewController.class);
            AppPreferences.setHeartbeatServiceClass(AppHeartbeatService.class);
            AppPreferences.getInstance();
            AppPreferences.setHeartbeatReceiver(new AppHBReceiver());
            AppStateManager.getInstance().initialize();

            MediaPlayerState.init();
            if (MediaPlayerState.isScreenCaptureBlocked()) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }

            MediaPlayerState.init();
            if (MediaPlayerState.isRadioNextBuild() && firstLaunch) {
                Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "Moving to back for RadioNext");
                this.moveTaskToBack(true);
                this.firstLaunch = false;
            }

            // These orientation requests run in order and the last matching one wins. UV350
            // landscape overrides unspecified, which overrides reverse landscape.
            if (Build.MODEL.equalsIgnoreCase(AppConstants.getHandsfreeDeviceModel())) {
                Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "----Handsfree device----");
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }

            if (AppStateManager.getInstance().shouldUnlockOrientation(getApplicationContext())) {
                Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "----orientation set to portrait-----");
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
            if (DeviceUtils.isUv350Device()) {
                Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "----UV350 device----");
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            AppStateManager.getInstance().handleIntent(intent);
            AppStateManager.getInstance().startListeners();

            if (MediaPlayerState.isRadioNextBuild()) {
                Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "onCreate() Enable Immersive Mode ");
                setupFullscreenMode2();
            }

            // The theme is applied after super.onCreate on every path. Only the primary package
            // also recolours the status bar.
            if (this.getPackageName().equals(AppConstants.getPrimaryPackageName())) {
                setTheme(R.style.PTTCustomTheme2);
                getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color, getTheme()));
            } else {
                setTheme(R.style.PTTCustomTheme2);
            }


            ActivityHolder.getInstance().setActivity(this);

            // A rooted device returns before the main layout, configuration and plugins are set
            // up, so the activity stays without its content.
            if (AppStateManager.getInstance().isDeviceRooted()) {
                Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "Its a Rooted device");
                return;
            }

            AppStateManager.getInstance().processLaunchIntent(intent, this);

            setContentView(View.inflate(PocApplication.appContext, R.layout.main, null));
            appContext = PocApplication.appContext;
            AppStateManager.getInstance().attach(appContext, this);
            AppStateManager.getInstance().loadConfiguration();

            // On an emulator with the check enabled, services are stopped, the activity finishes,
            // the heartbeat service is stopped, and the process is killed.
            if (MediaPlayerState.isEmulatorCheckEnabled() && AppStateManager.getInstance().isEmulator()) {
                Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "App Running on Emulator Killing");
                AppStateManager.getInstance().stopServices();
                finish();
                AppStateManager.getInstance().releaseResources();

                try {
                    PocApplication.appContext.stopService(new Intent(appContext, AppHeartbeatService.class));
                } catch (Exception e) {
                    Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "Exception in Emulator is killed ");
                }

                android.os.Process.killProcess(android.os.Process.myPid());
                Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "KillApp Process Complete");
                return;
            }

            // While permissions are still needed and no request is in progress, plugin
            // initialisation is replaced by openFilePicker.
            if (MediaPlayerState.isPermissionFlowEnabled() && AppStateManager.getInstance().needsPermissions(this) && !AppStateManager.getInstance().isPermissionRequestInProgress()) {
                openFilePicker();
            } else {
                initPlugins();
            }
            AppStateManager.getInstance().onCreateCompleted(this, this.getApplicationContext());

        } catch (Exception e) {
            Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "Exception OnCreate() :" + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {

        try {
            Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", " ---- onDestroy() -----: StartupActivityI " + this);

            // super.onDestroy runs first, then the receivers are unregistered. Each field is
            // nulled so that a later pass does not unregister the same receiver twice.
            super.onDestroy();
            PageController.getInstance().release();

            if (mScreenStateListner != null) {
                Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "----- UnRegistering mScreenStateListner ----");
                unregisterReceiver(mScreenStateListner);
                mScreenStateListner = null;
            }
            if (mSubLcdKeysReceiver != null) {
                Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "----- UnRegistering mSubLcdKeysReceiver ----");
                unregisterReceiver(mSubLcdKeysReceiver);
                mSubLcdKeysReceiver = null;
            }

            AppStateManager.getInstance().onActivityDestroyed();

            removeSurfaceViewReferences();
            Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", " ----End of onDestroy  onDestroy() -----");

        } catch (Exception ex) {

            Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", " ---- Exception   onDestroy() -----" + ex.getMessage());

        } finally {

            // The finally block runs even when the steps above throw, so the JavaScript interface
            // is always destroyed and appView is always stopped.
            Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", " ----Finally -----mJavascriptInterface :" + mJavascriptInterface);

            if (mJavascriptInterface != null) {
                mJavascriptInterface.destroy();
                mJavascriptInterface = null;
            }

            if (this.appView != null) {
                this.appView.handleStop();
            }

        }


        // This runs outside the try block, so an exception thrown here leaves onDestroy.
        if (AppPreferences.isAudioRecording()) {
            Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "------------ onDestroy() stopAudioRecorderAndSendDataToUI-------------");

            AppStateManager.getInstance().stopAudioRecorderAndSendDataToUI();

        }

        Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", " ----Normal exit  onDestroy() -----");
        Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", " ----Exiting  onDestroy() -----");


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "KEYCODE_BACK is pressed!!!");
                // In multi-page mode, back closes a secondary page and resets to the default page,
                // but only when no dialog is open. Every other case is handled by the media
                // preview or by the web layer.
                if (DisplayStateManager.getCurrentPage() != DisplayStateManager.getDefaultPage() && !AppPreferences.isDialogOpen() && MediaPlayerState.isMultiPageMode()) {
                    PageController.getInstance().setPageVisible(false);
                    PageController.getInstance().closePage();
                    DisplayStateManager.setCurrentPage(DisplayStateManager.getDefaultPage());
                } else {
                    if (MediaPlayerState.isMediaPageOpen() && (mWebView2 != null)) {// If media page is open then removes the media page from the main layout.
                        closeImagePreview2();
                    } else {
                        CordovaJsBridge.getInstance().loadUrl("javascript: PlatformSpec.backKeyPressed()");
                    }
                }

                // The compression dialog is dismissed on every back press, whichever branch
                // handled it.
                if (mCompressionPD != null) {
                    Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "mCompressionPD != null");
                    mCompressionPD.dismiss();
                }

                if (MediaPlayerState.isMultiPageMode())
                    AppPreferences.getInstance().onBackKeyHandled();
                // super.onKeyDown is never called for back, so the base class's back handling does
                // not run from this method.
                return false;
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "------- onKeyDown KEYCODE_HEADSETHOOK ------");

                // On LEX L11e devices a HEADSETHOOK event from the virtual keyboard with scan code
                // 0 is swallowed. onKeyUp applies the same test, so the key-down and key-up events
                // for these keys are dropped together.
                if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK && DeviceUtils.isLexL11eDevice() && event.getDeviceId() == KeyCharacterMap.VIRTUAL_KEYBOARD &&
                        event.getScanCode() == 0) {
                    Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "Fake event received in LEX L11e device.");
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK && DeviceUtils.isRuggearRg720Device()) {
                    Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "------- onKeyDown KEYCODE_HEADSETHOOK --DEVICE_MODEL_RUGGEAR_RG720----");
                    // The lock state reaches the PTT controller only when calls on the lock screen
                    // are allowed. Otherwise it is always reported as unlocked.
                    if (AppPreferences.getInstance().isCallOnLockScreenAllowed()) {
                        PttKeyController.getInstance().onPttKeyDown(AppStateManager.getInstance().isDeviceLocked(), AppConstants.getHeadsetKeySource());
                    } else {
                        PttKeyController.getInstance().onPttKeyDown(false, AppConstants.getHeadsetKeySource());
                    }
                    return true;
                }

                // Without a connected headset, these keys fall through to the final return false
                // and are not consumed.
                boolean isHeadSet = AppStateManager.getInstance().isHeadsetConnected();
                if (isHeadSet) {

                    // isFullscreen works as a latch here. Only the first key-down after a key-up
                    // records keyDownTime, so repeated key-down events while the key is held do
                    // not move the start time forward.
                    if (isFullscreen) {
                        keyDownTime = AppPreferences.getCurrentTime();
                        isFullscreen = false;
                        Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "------- onKeyDown KdownTime ------" + keyDownTime);

                    }
                    return true;
                }
                break;
            default:

        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "-------onKeyUp :KeyEvent.KEYCODE_HEADSETHOOK ------");
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK && DeviceUtils.isLexL11eDevice() && event.getDeviceId() == KeyCharacterMap.VIRTUAL_KEYBOARD && event.getScanCode() == 0) {
                Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "Fake event received in LEX L11e device.");
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK && DeviceUtils.isRuggearRg720Device()) {
                Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "------- onKeyUp KEYCODE_HEADSETHOOK --DEVICE_MODEL_RUGGEAR_RG720----");
                PttKeyController.getInstance().onPttKeyUp(AppConstants.getHeadsetKeySource());
                return true;
            }

            boolean isHeadSetKey = AppStateManager.getInstance().isHeadsetConnected();
            if (isHeadSetKey) {
                keyUpTime = AppPreferences.getCurrentTime();
                long timeDelay = keyUpTime - keyDownTime;
                Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "timeDelay is" + timeDelay);

                // The press length decides the action: timeDelay is keyUpTime minus the
                // keyDownTime latched in onKeyDown. When
                // shouldAcquireOrReleaseFloorOnHeadsetHookPressed returns true, the press becomes
                // a PTT key-down; when it returns false, it becomes a PTT key-up.
                cameraOpened = DeviceUtils.shouldAcquireOrReleaseFloorOnHeadsetHookPressed(timeDelay);
                Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "shouldAcquireOrReleaseFloorOnHeadsetHookPressed(timeDelay)" + cameraOpened);

                // Both timestamps are zeroed and the latch is re-armed, so the next press starts a
                // fresh measurement.
                keyUpTime = 0;
                isFullscreen = true;
                keyDownTime = 0;
                if (cameraOpened) {
                    Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "-----------------Press so Dail A Call----" +
                            "Is Floor Acquired ?" + AppPreferences.isFloorAcquired());

                    if (AppPreferences.getInstance().isCallOnLockScreenAllowed()) {
                        PttKeyController.getInstance().onPttKeyDown(AppStateManager.getInstance().isDeviceLocked(), AppConstants.getHeadsetKeySource());
                    } else {
                        PttKeyController.getInstance().onPttKeyDown(false, AppConstants.getHeadsetKeySource());
                    }

                    // The press type is 1 when the press became a PTT key-down and 2 when it
                    // became a PTT key-up.
                    ActivityHolder.getInstance().setHeadsetPressType(1);
                } else {

                    PttKeyController.getInstance().onPttKeyUp(AppConstants.getHeadsetKeySource());
                    ActivityHolder.getInstance().setHeadsetPressType(2);
                }
                return true;
            }
            return false;

        }
        return false;
    }


    @Override
    public void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        if (intent != null) {
            String actionType = intent.getAction();

            Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "ACTION TYPE:" + actionType);

            // Call accept and decline actions return early. setIntent and the launch-intent
            // handling below are skipped for them.
            if (actionType != null && (actionType.equalsIgnoreCase("ConstantApp.CALL_RECEIVE_ACTION_ACCEPT") || actionType.equalsIgnoreCase("ConstantApp.CALL_RECEIVE_ACTION_DECLINE"))) {
                try {
                    VibrationHelper.vibrate(PocApplication.appContext, 50);

                    // getJSONObject throws when index 0 is missing instead of returning null. The
                    // catch below handles that case.
                    final JSONObject object = AppPreferences.pendingCallActions.getJSONObject(0);

                    if (object != null) {
                        // A missing "action" extra is sent as 0.
                        object.put("action", intent.getIntExtra("action", 0));
                        if (intent.getStringExtra("app_bg_state") != null) {
                            AppVisibilityManager.getInstance().onAppBackground();
                        }
                        AudioPlayerController.getInstance().handleNotificationData(object);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

        }

        if (intent != null) {
            AppPreferences.getInstance().handleLaunchIntent(this, intent, false);
        }

        AppPreferences.getInstance().setNewIntentReceived(true);
        // Every getIntent call after this point reads the new intent.
        this.setIntent(intent);

        if (getIntent() == null) {
            return;
        }
        AppPreferences.setBackgroundLaunch(false);
        // When a move to the background is pending, the app goes back and returns before any
        // notification or wake handling.
        if (AppStateManager.getInstance().isLaunchedInBackground() && AppPreferences.isMoveToBackgroundPending() && AppStateManager.isAppInitialized()) {
            Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "onNewIntent:  getIntExtra = Moving app to BG");
            AppStateManager.getInstance().moveAppToBackground();
            AppStateManager.getInstance().setForegroundRequested(false);
            return;
        }

        Bundle bundle = this.getIntent().getExtras();
        // Any extras containing "type" end the method after this block, even when the type matches
        // neither value. The wake codes and the background/foreground extras are then not handled.
        if (bundle != null && bundle.containsKey("type")) {
            String gcmType = bundle.getString("type");

            if (gcmType != null && (gcmType.equalsIgnoreCase("geo_fence_cross_notify_req") || gcmType.equalsIgnoreCase("ptx_notify_req"))) {
                AppPreferences.getInstance().showPtxPageAfterLoad(this);

                ActivityHolder.getInstance().onNotificationClicked();

                String threadID = bundle.getString("thread_id");
                Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "received threadID " + threadID);

                try {
                    JSONObject json = new JSONObject();

                    json.put("type", gcmType);
                    // When thread_id is absent, JSONObject.put with null leaves the key out.
                    json.put("threadID", threadID);
                    String gcmUrl = "javascript: NotificationsPluginCB.onNotificationClick(" + json + ")";
                    // While the device is locked the notification data is kept and not delivered yet
                    if (AppStateManager.isKeyguardLocked(this)) {
                        mFilePath = gcmUrl;
                        Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "onNewIntent:  device is locked. Not giving the ptx notification data");
                    } else {
                        AudioPlayerController.getInstance().handleNotificationData(json);
                    }
                    Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "GcmNotificationsCB json " + json.toString());
                } catch (JSONException e) {
                    Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "Exception in onNewIntent: " + e.getMessage());
                }
            }
            return;
        }


        // A value of -1 means the intent asks for no screen wake.
        int bundleType = this.getIntent().getIntExtra(AppConstants.getLaunchActionExtraKey(), -1);

        Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "onNewIntent:  getIntExtra = " + bundleType);

        if (bundleType != -1) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(268435482, "pttApp:" + StartupActivity.class.getCanonicalName());

            if (wakeLock != null && !wakeLock.isHeld()) {
                // The wake lock is acquired with a 1000 ms timeout, so it releases itself.
                wakeLock.acquire(1000L);
            }

            AppPreferences.setScreenWoken(true);
            // Codes 0 and 20 also keep the screen on, and code 21 turns the screen on without
            // showing over the lock screen. Any other code takes the wake lock and sets the
            // screen-woken flag but adds no window flags.
            switch (bundleType) {
                case 0:
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    ScreenWakeManager.getInstance().turnScreenOn();
                    break;
                case 1:
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                    ScreenWakeManager.getInstance().turnScreenOn();
                    break;
                case 20:
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    ScreenWakeManager.getInstance().turnScreenOn();

                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                    ScreenWakeManager.getInstance().turnScreenOn();
                    break;
                case 21:
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                    ScreenWakeManager.getInstance().turnScreenOn();
                    break;

            }
        }

        // When both extras are present, the background state is applied and the foreground state
        // is ignored.
        String bgState = getIntent().getStringExtra("app_bg_state");
        String fgState = getIntent().getStringExtra("app_fg_state");
        if (bgState != null && bgState.equals(getIntent().getStringExtra("app_bg_state"))) {

            AppVisibilityManager.getInstance().onAppBackground();
        } else if (fgState != null && fgState.equals(getIntent().getStringExtra("app_fg_state"))) {

            AppVisibilityManager.getInstance().onAppForeground();
        }
    }

}
