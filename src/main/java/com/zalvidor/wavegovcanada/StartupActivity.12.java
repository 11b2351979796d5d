package com.zalvidor.wavegovcanada;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.kodiak.ui.receivers.SubLcdKeysReceivers;
import com.kodiak.videotrimmer.VideoRecordingTextureView;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import obfuscated.AppConstants;
import obfuscated.AppEvent;
import obfuscated.AppPreferences;
import obfuscated.AppStateManager;
import obfuscated.AppVisibilityManager;
import obfuscated.BackPressListener;
import obfuscated.CallStateManager;
import obfuscated.CordovaJsBridge;
import obfuscated.DeviceUtils;
import obfuscated.DisplayStateManager;
import obfuscated.ActivityHolder;
import obfuscated.ActivityResultHandler;
import obfuscated.LifecycleCallbacks;
import obfuscated.Logger;
import obfuscated.MediaPlayerState;
import obfuscated.MessageDispatcher;
import obfuscated.NativeContactsService;
import obfuscated.PageController;
import obfuscated.PermissionChecker;
import obfuscated.ServiceRegistry;
import obfuscated.ServiceType;
import obfuscated.SessionState;
import org.apache.cordova.CordovaActivity;
import org.json.JSONObject;

/**
 * Cordova activity hosting the web UI. It handles lifecycle and focus, runtime permission results,
 * and pinch zoom on the camera preview.
 */
@SuppressLint("NewApi")
public class StartupActivity extends CordovaActivity implements ComponentCallbacks, View.OnTouchListener, ActivityResultHandler, LifecycleCallbacks, BackPressListener  {
    /**
     * Resolved by name when the class loads. keyCodeFromString returns KEYCODE_UNKNOWN when the
     * device does not define this name.
     */
    public static final int headsetPttKeyCode = KeyEvent.keyCodeFromString("KEYCODE_HEADSETHOOK_PTT");
    public Context appContext = null;


    public boolean isAllPermissionsGranted;

    public boolean isActive = false;

    public boolean isCameraReady2 = false;
    public long lastUpdateTime;

    public TextureView.SurfaceTextureListener surfaceTextureListener;
    public boolean isCallActive;


    public ImageView imageView;

    public String cachedUrl;

    public final int locationPermissionRequestCode;
    public final int contactsPermissionRequestCode;
    public final int logFilesPermissionRequestCode;
    public final int audioSettingsPermissionRequestCode;
    public final int storagePermissionRequestCode;


    public int pendingRequestCode;
    public List<Integer> pendingKeyCodes;
    public Runnable pendingRunnable;

    public Rect cachedRect;
    public float currentZoom;
    public float lastPinchDistance;
    public float lastPinchDistance2;

    public RelativeLayout bottomControlsLayout;
    public RelativeLayout overlayLayout;
    public RelativeLayout cameraPanel;

    public boolean isTouchEnabled;
    public VideoRecordingTextureView videoTextureView;
    public SurfaceView surfaceView;


    public SubLcdKeysReceivers subLcdKeysReceiver;



    /**
     * The resumed and foreground flags are cleared before branching on display state. A stopped
     * state drops PTT, an active state pauses the page controller, and any other state leaves the
     * operation running.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "--------------- onPause() called ---------------");
        AppPreferences.getInstance().setResumed(false);
        AppPreferences.getInstance().setForeground(false);
        AppStateManager.getInstance().pauseServices();

        if (DisplayStateManager.getState() == DisplayStateManager.getStateStopped()) {
            PageController.getInstance().setPttActive(false);
            setStartupTransmission();
        } else if(DisplayStateManager.getState() == DisplayStateManager.getStateActive()){
            PageController.getInstance().setPaused(true);
            PageController.getInstance().resume();
        }else{
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "onPause not stopping ptx operation.");
        }

    }



    /**
     * Results are handled by request code: 1 is the mandatory set, 2 is native contacts, 3 is log
     * files, and 7 and 8 are storage or media. Codes 2, 3, 7 and 8 read only grantResults[0], so
     * each must be requested with a single permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "---------onRequestPermissionsResult()---------- requestCode" + requestCode + "permissions:" + permissions + "grantResults:" + grantResults);

        if (permissions != null && grantResults != null) {
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "---------onRequestPermissionsResult()---------- requestCode" + requestCode + "permissions.length" + permissions.length + "grantResults.length" + grantResults.length);

        }

        // An empty result array means the request was interrupted. Nothing is recorded and no
        // dialog is shown.
        if (permissions.length == 0) {
            return;
        }

        switch (requestCode) {
            // device location and the other mandatory permissions
            case 1: {
                // The set holds each label once, but the count grows for every denied entry. The
                // plural form therefore follows the number of denials, not the number of labels
                // shown.
                Set<String> deniedPermissionLabel = new HashSet<String>();
                Map<String, Integer> permissionsMap = new HashMap<String, Integer>();
                int denidedPermissionCount = 0;

                for (int i = 0; i < permissions.length; i++) {

                    // In location-optional mode, location, background location and phone state are
                    // exempt from the generic denial rule. From API 31 Bluetooth connect is also
                    // exempt. Each of these is handled in its own branch below.
                    boolean isLocationNotMandatory = MediaPlayerState.isLocationNotMandatory();
                    if (isLocationNotMandatory) {
                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "isLocationNotMandatory is true, so continue if location permission deny");
                        // BLUETOOTH_CONNECT is a runtime permission only from API 31, so below
                        // that it is not in the exempt group. Any other denied permission is
                        // blocking.
                        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.S) && !(permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) || permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION) || permissions[i].equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION) || permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) && !(permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) || permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION) || permissions[i].equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION) || permissions[i].equals(Manifest.permission.READ_PHONE_STATE) || permissions[i].equals(Manifest.permission.BLUETOOTH_CONNECT))) {
                            Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Not a location permission");
                            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Not a location permission and deny");
                                addPermissionLabel(permissions[i], deniedPermissionLabel);
                                denidedPermissionCount++;
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && permissions[i].equals(Manifest.permission.BLUETOOTH_CONNECT)) {
                            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Bluettoth permission denied");
                                ActivityHolder.getInstance();
                                Context context = ActivityHolder.getContext();
                                ActivityHolder.getInstance();
                                SharedPreferences preferences = DeviceUtils.getSharedPreferences(context, ActivityHolder.getContext().getPackageName() + "_preferences_new");
                                AppPreferences.getInstance().setBluetoothPermission(false);
                                preferences.edit().putBoolean(AppConstants.getBluetoothPrefKey(), true).commit();
                            }
                        } else if (!permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q || Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && !AppPreferences.getInstance().isBackgroundLocationGranted() || grantResults[i] == PackageManager.PERMISSION_DENIED && permissions[i].equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Location permission received, updating shared preferences as true to avoid asking again.");
                                ActivityHolder.getInstance();
                                Context context = ActivityHolder.getContext();
                                ActivityHolder.getInstance();
                                SharedPreferences preferences = DeviceUtils.getSharedPreferences(context, ActivityHolder.getContext().getPackageName() + "_preferences_new");
                                preferences.edit().putBoolean(AppConstants.getLocationPrefKey(), true).apply();
                            }
                        } else {
                            Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "READ_PHONE_STATE permission received, updating shared preferences as true to avoid asking again.");

                            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "READ_PHONE_STATE PERMISSION_DENIED...");
                                AppPreferences.getInstance().setPhoneStatePermission(false);
                                addPermissionLabel(permissions[i], deniedPermissionLabel);
                                denidedPermissionCount++;
                            }
                        }
                    } else {
                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "isLocationNotMandatory is false " + "Permission name: " + permissions[i] + " Result: " + grantResults[i]);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            if (permissions[i].equals(Manifest.permission.BLUETOOTH_CONNECT)) {
                                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Bluettoth permission denied");
                                    ActivityHolder.getInstance();
                                    Context context = ActivityHolder.getContext();
                                    ActivityHolder.getInstance();
                                    SharedPreferences preferences = DeviceUtils.getSharedPreferences(context, ActivityHolder.getContext().getPackageName() + "_preferences_new");
                                    AppPreferences.getInstance().setBluetoothPermission(false);
                                    preferences.edit().putBoolean(AppConstants.getBluetoothPrefKey(), true).commit();
                                }
                            } else if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "READ_PHONE_STATE permission received, updating shared preferences as true to avoid asking again.");

                                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "READ_PHONE_STATE PERMISSION_DENIED...");
                                    AppPreferences.getInstance().setPhoneStatePermission(false);
                                    addPermissionLabel(permissions[i], deniedPermissionLabel);
                                    denidedPermissionCount++;
                                }
                            } else {
                                // In mandatory mode a denial blocks when neither background nor
                                // approximate location is recorded as granted.
                                if (!AppPreferences.getInstance().isBackgroundLocationGranted() && !AppPreferences.getInstance().isApproximateLocationGranted() && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "isLocationNotMandatory is false and permission is deny.");
                                    addPermissionLabel(permissions[i], deniedPermissionLabel);
                                    denidedPermissionCount++;
                                } else if ((AppPreferences.getInstance().isBackgroundLocationGranted() || AppPreferences.getInstance().isApproximateLocationGranted()) && (permissions[i].equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION) && grantResults[i] == PackageManager.PERMISSION_DENIED)) {
                                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "isLocationNotMandatory is false and  ACCESS_BACKGROUND_LOCATION permission is deny.");
                                    addPermissionLabel(permissions[i], deniedPermissionLabel);
                                    denidedPermissionCount++;
                                } else {
                                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "permission name: " + permissions[i] + " grant result : " + grantResults[i] + " is ApproximatedLocation Granted " + AppPreferences.getInstance().isApproximateLocationGranted() + " 2nd ");
                                        if (!(permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION) || permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION))
                                                || !AppPreferences.getInstance().isApproximateLocationGranted()) {
                                            Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "isLocationNotMandatory is false and permission is deny. 2nd ");
                                            addPermissionLabel(permissions[i], deniedPermissionLabel);
                                            denidedPermissionCount++;
                                        }
                                    }
                                }
                            }
                        } else {
                            // Below API 31 every denied permission blocks.
                            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "isLocationNotMandatory is false and permission is deny.");
                                addPermissionLabel(permissions[i], deniedPermissionLabel);
                                denidedPermissionCount++;
                            }

                        }
                    }

                    permissionsMap.put(permissions[i], grantResults[i]);

                }
                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Lcoation DEBUG isAllPermissionsGranted: " + isAllPermissionsGranted);
                // The outcome depends on the isAllPermissionsGranted field, which this method
                // reads but never assigns. The local count only shapes the dialog text.
                if (isAllPermissionsGranted) {
                    handlePermissionResult();
                } else {
                    String exitProject;
                    String denidedPermissionLabelStr = "";
                    // Labels are joined with HTML line breaks. Their order follows HashSet
                    // iteration, not request order.
                    for (String permissonLabel : deniedPermissionLabel) {
                        denidedPermissionLabelStr += "<br />" + permissonLabel;
                    }
                    // The plural string is chosen from the count; a count of 1 selects the
                    // singular form.
                    exitProject = appContext.getResources().getQuantityString(R.plurals.str_permission, denidedPermissionCount) + denidedPermissionLabelStr;
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Denied Permissions are : " + denidedPermissionLabelStr);
                    if (denidedPermissionLabelStr != "") {
                        // Only the positive button is handled. It finishes the activity, so
                        // exiting is the one action offered.
                        showMessageDialog(exitProject, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        finish();
                                        break;
                                }
                            }
                        }, appContext.getString(R.string.str_exit));
                    }
                }
                return;
            }
            // copying log files
            case 3: {

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppStateManager.getInstance().onLogPermissionGranted();
                } else {
                    CordovaJsBridge bridge = CordovaJsBridge.getInstance();
                    bridge.execJs("javascript:AppSettingsCB.onFailureCopyLogFilesCB()");
                }
                return;
            }
            // reading native contacts
            case 2: {
                // When contacts are denied, data init still runs if recording is allowed and the
                // permission state is 1. The denial is then reported through the dispatcher.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    MediaPlayerState.refresh();
                    if (MediaPlayerState.isRecordingAllowed()) {
                        int val = AppPreferences.getInstance().getPermissionState();
                        if (val == 1) {
                            AppStateManager.getInstance().handleEvent(AppEvent.ENUM_EVENT_APP_DATA_INIT);
                            Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Bulk Contact Addition When User Deny the Native Contact Read Permission, After Calling Handler ENUM_EVENT_APP_DATA_INIT: ");
                        }
                    }

                    JSONObject permission = new JSONObject();
                    try {
                        // put can throw JSONException. The object is sent in any case, without the
                        // id if put failed.
                        permission.put("id", 1008L);
                    } catch (Exception ex) {

                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", ex.getMessage());
                        ex.printStackTrace();
                    }

                    MessageDispatcher.getInstance().send(permission);

                } else {
                    // The contacts service may be missing from the registry, in which case no
                    // fetch happens.
                    NativeContactsService contactsService = (NativeContactsService) ServiceRegistry.getInstance().get(ServiceType.ENUM_NATIVE_CONTACT_INTERFACE);
                    if (contactsService != null) {
                        contactsService.fetchNativeContacts();
                    }
                }
                // The pending flag is cleared whether the permission was granted or denied.
                AppPreferences.setNativeContactsPending(false);
                return;
            }
            // Codes 7 and 8 share the same JavaScript callback on denial but call different
            // handlers on grant.
            case 7: {

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppStateManager.getInstance().onMediaPermissionGranted();
                } else {

                    CordovaJsBridge bridge = CordovaJsBridge.getInstance();
                    bridge.execJs("javascript:AppSettingsCB.onStoragePermissionDeniedCB()");
                }

                return;
            }
            case 8: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppStateManager.getInstance().onStoragePermissionGranted();
                } else {

                    CordovaJsBridge bridge = CordovaJsBridge.getInstance();
                    bridge.execJs("javascript:AppSettingsCB.onStoragePermissionDeniedCB()");
                }

                return;
            }

        }

    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "onRestart");
        AppStateManager.getInstance().onRestart();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "onRestoreInstanceState");

    }

    @Override
    public void onResume() {
        super.onResume();
        // While a Kap event is active, everything after super is skipped, including the foreground
        // and visibility flags.
        if(AppPreferences.getInstance().isKapEventActive()) {
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Ignoring calling onResume when we receive events from Kap events");
        } else {
        if(DisplayStateManager.getState()== DisplayStateManager.getStateActive()){
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity","on resume clicked");
            setControlsVisibility(View.GONE);

            if(overlayLayout != null) {
                overlayLayout.setClickable(true);
            }
            PageController.getInstance().prepare();
            // videoTextureView is used without a null check, so it must exist whenever the display
            // state is active. If the surface is not ready yet, the listener picks it up once it
            // becomes available.
            if (videoTextureView.isAvailable()) {

                PageController.getInstance().setPreviewSize(videoTextureView.getWidth(), videoTextureView.getHeight());
            } else {
                videoTextureView.setSurfaceTextureListener(surfaceTextureListener);
            }

        }

        AppPreferences.getInstance().setForeground(true);
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "--------------- onResume() ------------"
                + com.zalvidor.wavegovcanada.PocApplication.launchState
                + "---GlobalSettingsAgent.IS_CALL_ACTIVITY_LAUNCHED:" + AppPreferences.isCallActivityLaunched());
        // Same connected/disconnected split as onStop, so each enterForeground or enterBackground
        // call is paired with a leave call.
        if (AppPreferences.getInstance().isCallTrackingEnabled() && SessionState.getInstance().isActive()) {
            if (AppStateManager.getInstance().isConnected()) {
                CallStateManager.getInstance().enterForeground();
            } else {
                CallStateManager.getInstance().enterBackground();
            }
        }

         MediaPlayerState.refresh();
		// On the one device model checked, with CC supported but not logged in, the task is sent
		// to the background. The dialog is shown and dismissed at once before the move.
		if (MediaPlayerState.isDeviceSupported()) {
			if (Build.MODEL.contains("H55TG") ) {
				if(AppStateManager.getInstance().isCcSupported()) {
					if(!AppStateManager.getInstance().isCCLoggedIn()) {						
						Logger.log("com.zalvidor.wavegovcanada.StartupActivity","onResume isCCLoggedIn is false, moveTaskToBack()");	
						AppPreferences.getInstance().setLoginMovingBack(true);
						ActivityHolder.getInstance().showDialog("",getApplicationContext().getString(R.string.str_login_view_msgs),"", "",false) ;
						ActivityHolder.getInstance().dismissDialog();
                        moveTaskToBack(true);
					} else if(AppStateManager.getInstance().isCCLoggedIn()){
						AppPreferences.setLoginRequired(false);
					}
				}
			}
		}

        // Refreshed again before reading, since the state may have changed during the login
        // handling above.
        MediaPlayerState.refresh();
        if(MediaPlayerState.isLocationNotMandatory() && AppStateManager.getInstance().isUiInitialized()) {
            if(AppPreferences.getInstance().isUiInitDone()) {
                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "onResume() isLocationNotMandatory is true and UiInit done");
                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "onResume local gps variable status : " + AppPreferences.getInstance().isGpsEnabled());
                // If GPS was off locally but permission and system GPS are now on, the local flag
                // is updated and the web layer is notified. From API 31 fine or coarse is enough;
                // below that only fine counts.
                if (!AppPreferences.getInstance().isGpsEnabled()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if ((PermissionChecker.checkPermission(ActivityHolder.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || PermissionChecker.checkPermission(ActivityHolder.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                            if (ActivityHolder.getInstance().isGpsEnabledSystem()) {
                                AppPreferences.getInstance().setGpsEnabled(true);
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "OnResume Location Enabled.");
                                CordovaJsBridge.getInstance().execJs("javascript: GeoLocationsCB.onSuccessLocationServices()");
                            }
                        }
                    } else {
                        if (PermissionChecker.checkPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            if (ActivityHolder.getInstance().isGpsEnabledSystem()) {
                                AppPreferences.getInstance().setGpsEnabled(true);
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "OnResume Location Enabled.");
                                CordovaJsBridge.getInstance().execJs("javascript: GeoLocationsCB.onSuccessLocationServices()");
                            }
                        }
                    }
                } else {
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "onResume local gps enabled.");
                }
            }
        }

        // Visibility is set before the initialization check, so it holds even when the method
        // returns early.
        AppPreferences.setAppVisible(true);

        // View refresh and view creation wait until initialization has finished.
        if (!AppStateManager.getInstance().isUiInitialized()) {
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "--- Ignore onResume() till taskOnCreate() finish ---");
            return;
        }
        AppStateManager.getInstance().refreshView();
        // appView is the web view field from CordovaActivity. It is recreated when it is missing.
        if(this.appView == null) {
            ActivityHolder.getInstance().initView();
        }
    }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "onSaveInstanceState");
    }



    /**
     * Mirrors the split in onResume, so the leave call matches the earlier enter call.
     */
    @Override
    public void onStop() {
        super.onStop();
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "onStop()");
        if (AppPreferences.getInstance().isCallTrackingEnabled() && SessionState.getInstance().isActive()) {
            if (AppStateManager.getInstance().isConnected()) {
                CallStateManager.getInstance().leaveForeground();
            } else {
                CallStateManager.getInstance().leaveBackground();
            }
        }
    }

    /**
     * Only two-finger events change the zoom. With a known sensor size the event is always
     * reported as consumed; it returns false only when the active array size is unavailable.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        try {
            PageController pageController = PageController.getInstance();
            Rect sensorSize = pageController.getCharacteristics().get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            if (sensorSize == null) {
                return false;
            }
            // pinch zoom: crop the sensor area around its centre
            if (motionEvent.getPointerCount() == 2) {
                float currentDistance = pinchDistance(motionEvent);
                float zoomFactor = 0.05f;
                // While lastPinchDistance is 0, the first two-finger event only records the
                // distance. Zoom starts changing on the next move.
                if (lastPinchDistance != 0) {
                    if (currentDistance > lastPinchDistance) {
                        // Zoom grows in steps of 0.05 up to lastPinchDistance2, which acts as the
                        // upper limit. If less than 0.05 is left, only the gap is added: at 3.98
                        // with a limit of 4.0 the step is 0.02.
                        float diff = lastPinchDistance2 - currentZoom > 0.05f ? zoomFactor : lastPinchDistance2 - currentZoom;
                        currentZoom += diff;
                    } else if (currentDistance < lastPinchDistance) {
                        // Zoom shrinks in steps of 0.05 but never below 1.0: at 1.03 the step is
                        // 0.03, which lands exactly on 1.0.
                        float diff = currentZoom - 0.05f < 1.0f ? currentZoom - 1.0f : zoomFactor;
                        currentZoom -= diff;
                    }
                    // Crop rectangle centred on the sensor array. Example: a 4000x3000 array at
                    // zoom 2.0 gives zoomValue 0.5, deltaX 2000 and deltaY 1500, so the rect is
                    // (1000, 750, 3000, 2250), half of each side.
                    float zoomValue = 1.0f / currentZoom;
                    int deltaX = sensorSize.width() - Math.round(sensorSize.width() * zoomValue);
                    int deltaY = sensorSize.height() - Math.round(sensorSize.height() * zoomValue);
                    cachedRect = new Rect(deltaX / 2, deltaY / 2, sensorSize.width() - deltaX / 2, sensorSize.height() - deltaY / 2);
                    pageController.getRequestBuilder().set(CaptureRequest.SCALER_CROP_REGION, cachedRect);
                }

                // The distance is stored even when the zoom did not change. It is never reset
                // here, so a new pinch is compared with the last distance of the previous one.
                lastPinchDistance = currentDistance;

                // The repeating request is reissued on every two-finger event, including the first
                // one that only recorded a distance.
                pageController.getCaptureSession()
                        .setRepeatingRequest(
                                pageController.getRequestBuilder().build(), null, pageController.getHandler());

            }
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * super is called only when fullscreen is not allowed.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        MediaPlayerState.refresh();
        if(!MediaPlayerState.isFullscreenAllowed()) {
            super.onWindowFocusChanged(hasFocus);
        }
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "onWindowFocusChanged hasFocus=" + hasFocus);
        if (hasFocus) {
            AppVisibilityManager.getInstance().onFocusGained();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                // On API 30 and above, the service is bound on focus during first run or a pending
                // boot. This happens only when the window is not blocked and the blocking
                // permissions are granted.
                if (AppPreferences.getInstance().isFirstRunNeeded() || AppPreferences.getInstance().isBootPending()) {
                    if (!MediaPlayerState.isWindowBlocked()) {
                        if (checkBlockingPermissions()) {
                            AppStateManager.getInstance().bindService();
                            Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "---------onWindowFocusChanged Bind to service BOOT up case  FOREGROUND for the very first time --------");
                        }else {
                            Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Mandatory Permissions are not enabled. So do not start the service.");
                        }
                    }
                }
            }
            MediaPlayerState.refresh();
            // Fullscreen is reapplied on every focus gain, not only the first.
            if(MediaPlayerState.isFullscreenAllowed()) {
                setFullscreen2();
                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "onWindowFocusChanged() hasFocus setFullscreen()");
            }
            AppPreferences.setWindowFocused(true);
        } else {
            AppPreferences.setWindowFocused(false);
            AppVisibilityManager.getInstance().onFocusLost();
        }
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "onWindowFocusChanged IS_WINDOW_FOCUSED="+ AppPreferences.isWindowFocused());
    }
}
