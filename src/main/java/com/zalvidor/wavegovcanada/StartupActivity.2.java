package com.zalvidor.wavegovcanada;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.kodiak.ui.receivers.SubLcdKeysReceivers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import obfuscated.AppConstants;
import obfuscated.ActivityHolder;
import obfuscated.AppPreferences;
import obfuscated.AppStateManager;
import obfuscated.AppVisibilityManager;
import obfuscated.ContactsFeature;
import obfuscated.CordovaJsBridge;
import obfuscated.DeviceCapabilities;
import obfuscated.DeviceUtils;
import obfuscated.DrawableHelper;
import obfuscated.ExitReason;
import obfuscated.LifecycleCallbacks;
import obfuscated.LocaleCompat;
import obfuscated.LocaleListWrapper;
import obfuscated.Logger;
import obfuscated.MediaPlayerState;
import obfuscated.ServiceLocator;
import obfuscated.StateChangeListener;
import obfuscated.ToneSettings;
import obfuscated.UiEventListener;
import org.apache.cordova.CordovaActivity;

/**
 * Cordova host activity. It gates startup on permissions and overlay access, loads the web UI with
 * language and touch parameters, and holds the camera preview and control layouts.
 */
@SuppressLint("NewApi")
public class StartupActivity extends CordovaActivity  implements ComponentCallbacks, View.OnTouchListener, UiEventListener, LifecycleCallbacks, StateChangeListener
{
	public ImageView imageView;
	public ImageView flashIcon;
	public RelativeLayout videoLayout;
	public RelativeLayout previewLayout;
	public RelativeLayout bottomControlsLayout;
	public CordovaJsBridge cordovaPlugin ;
	public RelativeLayout bottomLayout2;
	public float lastPinchDistance2;
	public Context appContext=null;
	public boolean dialogShown = false;
	public String currentLanguage;
	public RelativeLayout hiddenLayout;
	public SubLcdKeysReceivers subLcdKeysReceiver;
	public boolean resumed;
	public boolean isAwaitingResult;
	public WebView webView;
	public BroadcastReceiver callReceiver;
	public long lastUpdateTime;

	/**
	 * Runs the startup chain. It stops at the first permission or overlay dialog it has to show,
	 * so it must be called again to get past that point. Anything thrown after the gates is caught
	 * and only logged, which can leave later steps undone.
	 */
	public void taskOnCreate2(){

		try {
			Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "-------Entering taskOnCreate()------" +AppStateManager.getInstance().getAppState());
			if(!checkBlockingPermissions())
			{

				// Read-phone-state is asked first, then location. When location is optional, a
				// denial counts as handled only once the background-location dialog has also been
				// shown.
				if (AppPreferences.getInstance().isReadPhoneStateDialogShown() || AppPreferences.getInstance().isReadPhoneStateDenied()) {
					if (MediaPlayerState.isLocationOptional()) {
						if (AppPreferences.getInstance().isLocationDialogShown() || (AppPreferences.getInstance().isLocationDenied() && AppPreferences.getInstance().isBackgroundLocationDialogShown())) {
							checkPermissionGranted2();
						} else {
							showLocationDialog();
							return;
						}
					} else {
						if (AppPreferences.getInstance().isLocationDialogShown() || AppPreferences.getInstance().isLocationDenied()) {
							checkPermissionGranted2();
						} else {
							showLocationDialog();
							return;
						}
					}
				} else {
					showReadPhoneStateDialog();
					return;
				}
			}
			if(!MediaPlayerState.isOverlayNotRequired() ) {
				Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Calling showcanDrawOverlaysDialog" +AppStateManager.getInstance().isOverlayPermissionAsked());
				// The overlay dialog is shown only for a foreground launch with no pending intent
				// or notification, and only if it has not been asked before. Otherwise startup
				// goes on without overlay permission.
				if(!Settings.canDrawOverlays(PocApplication.instance) && !AppStateManager.getInstance().isOverlayPermissionAsked() && !AppPreferences.isOverlayCheckDisabled() && AppPreferences.getPendingLaunchIntent()==null && AppPreferences.getPendingNotification()==null && !AppPreferences.isLaunchedInBackground())
					{
						showSystemAlertDialog();
						return;
					}
			}
			isAwaitingResult = true;

			// resumed is set before super.init(), so once a call gets this far, every later call
			// stops here, even if init failed. isAwaitingResult is still set above, so a repeat
			// call that returns early still marks the activity as waiting.
			if(resumed){
				Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "------- Returning as isTaskOnCreateCalled ----"+resumed);
				return;
			}

			// This dialog does not return, so WebView init continues while it is showing.
			if (Build.VERSION.SDK_INT>=31 && !AppPreferences.getInstance().isBluetoothDialogShown() && !AppPreferences.getInstance().isBluetoothDenied()){
				showBluetoothDialog();
			}
			resumed=true;
			try {
				Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Initialize WebView" );
				super.init();
			} catch (Exception e) {
				Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Initialize WebView failed: "+e.getMessage());
				// Both branches show the exit dialog and stop the heartbeat service. Only above
				// SDK 31 is the heartbeat alarm also cancelled. SDK 31 itself takes the first
				// branch.
				if( Build.VERSION.SDK_INT <= 31 ){
					exitAppWithDialog(ExitReason.ENUM_APP_EXIT_WEB_VIEW);
					try {
						PocApplication.instance.stopService(new Intent(appContext, AppHeartbeatService.class));
					}
					catch (Exception exception){
						Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Webview disabled stop the Appheartbeatservice on tap of exit");
					}
				}
				else{
					exitAppWithDialog(ExitReason.ENUM_APP_EXIT_WEB_VIEW);
					AppVisibilityManager.getInstance().cancelHeartbeatAlarm();
					try {
						PocApplication.instance.stopService(new Intent(appContext, AppHeartbeatService.class));
					}
					catch (Exception exception){
						Logger.log("com.zalvidor.wavegovcanada.StartupActivity", " Webview disabled stop the Appheartbeatservice/FGSHeartBeatAlarm on tap of exit");
					}
				}

				return;
			}


			  // The language is read from the system configuration rather than the app's own. If
			  // the list is empty, the JVM default locale is used instead.
			  LocaleListWrapper locales = LocaleCompat.getLocales(Resources.getSystem().getConfiguration());

			  if (!locales.isEmpty()) {
				  currentLanguage = locales.get(0).getLanguage();
			  } else {
				  Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "-------Locale List is empty so, using Locale.getDefault()------");
				  currentLanguage = Locale.getDefault().getLanguage();
				  Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "-------Locale.getDefault() value------"+currentLanguage);
			  }

			AppPreferences.getInstance().setWebViewInitialized(true);

			File old_path = new File("/data/data/" + getApplicationContext().getPackageName() + "/app_database/localstorage");
			if(old_path.exists()){
				AppStateManager.getInstance().clearLegacyStorage(old_path);
			}

			File old_path1 = new File("/data/data/" + getApplicationContext().getPackageName().toString() + "/app_webview/Local Storage");
			if(old_path1.exists()){
				AppStateManager.getInstance().clearLegacyStorage(old_path1);
			}

			Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "-------PoCMacro.oneTouchPttKeyAction------"+MediaPlayerState.getOneTouchPttKeyAction());

			webView= (WebView) appView.getEngine().getView();
			AppStateManager.getInstance().setWebView(webView);
			webView.getSettings().setAllowFileAccess(true);
			if(!MediaPlayerState.isWebViewSettingsSkipped()){
				configureWebViewSettings();
			}
			if(MediaPlayerState.isLanguageParamEnabled()){

				String currentLanguage1= ToneSettings.getInstance().getLanguage();

				String deviceLanguage = Locale.getDefault().getLanguage();

				// A stored language containing "dl" gets the device language appended when that
				// language is supported. For example, "dl" on a French device becomes "dlfr".
				if(currentLanguage1.contains("dl") && isLanguageSupported(deviceLanguage)){
					currentLanguage1 = currentLanguage1+deviceLanguage;
					Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "-------Default currentLanguage------"+currentLanguage1);
				}
				Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "-------Entering taskOnCreate() currentLanguage------"+currentLanguage1);
				// A forced reload always loads the UI. Otherwise the UI is skipped when the
				// service is already bound or the app is marked launched, since that means another
				// instance already owns it. dialogShown becomes true only when a load happens.
				if(!AppPreferences.isForcedReload())
				{

					if(!AppStateManager.getInstance().isServiceBound() && !AppPreferences.getInstance().isAppLaunched())
					{

						String deviceModel = Build.MODEL;
						// The wake lock is taken on an exact model match or on any model name
						// containing the prefix.
						if(deviceModel.equals(AppConstants.getWakeLockModel())
								|| deviceModel.contains(AppConstants.getWakeLockModelPrefix()))
						{
							Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "sq80x start wakelock");
							AppStateManager.getInstance().acquireWakeLock();
						}

						// The lang parameter is sent only when the language parameter is enabled.
						// The other branches send istouch alone.
						this.loadUrl(launchUrl + "?lang=" + currentLanguage1 + "&istouch=" +AppStateManager.getInstance().isTouchEnabled());
						dialogShown=true;
					}
					else{
						Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Duplicate Activity, Do not load UI");
					}
				}
				else
				{
					String deviceModel = Build.MODEL;
					if(deviceModel.equals(AppConstants.getWakeLockModel())
							|| deviceModel.contains(AppConstants.getWakeLockModelPrefix()))
					{
						Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "sq80x start wakelock");
						AppStateManager.getInstance().acquireWakeLock();
					}
					this.loadUrl(launchUrl + "?lang=" + currentLanguage1 + "&istouch=" +AppStateManager.getInstance().isTouchEnabled());
					dialogShown=true;
				}
			}
			else
			{
				if(!AppPreferences.isForcedReload())
				{

					if(!AppStateManager.getInstance().isServiceBound() && !AppPreferences.getInstance().isAppLaunched())
					{
						String deviceModel = Build.MODEL;
						if(deviceModel.equals(AppConstants.getWakeLockModel())
								|| deviceModel.contains(AppConstants.getWakeLockModelPrefix()))
						{
							Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "sq80x start wakelock");
							AppStateManager.getInstance().acquireWakeLock();
						}

						this.loadUrl(launchUrl + "?istouch=" +AppStateManager.getInstance().isTouchEnabled());
						dialogShown=true;
					}
					else{
						Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Duplicate Activity, Do not load UI");
					}
				}
				else
				{
					String deviceModel = Build.MODEL;
					if(deviceModel.equals(AppConstants.getWakeLockModel())
							|| deviceModel.contains(AppConstants.getWakeLockModelPrefix()))
					{
						Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "sq80x start wakelock");
						AppStateManager.getInstance().acquireWakeLock();
					}
					this.loadUrl(launchUrl + "?istouch=" +AppStateManager.getInstance().isTouchEnabled());
					dialogShown=true;
				}
			}
			// Hardware volume keys control the ring stream except on devices that use the
			// orientation listener.
			if(!DeviceUtils.isOrientationListenerDevice()) {
				this.setVolumeControlStream(AudioManager.STREAM_RING);
			}

			Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "----------- Is App Launched is " +AppPreferences.getInstance().isAppLaunched()+ "--Service Bound Status is " +AppStateManager.getInstance().isServiceBound());

			cordovaPlugin = CordovaJsBridge.getInstance();
			cordovaPlugin = CordovaJsBridge.getInstance();
			// The bridge is attached after loadUrl has been queued, so it targets the same appView
			// whose URL was just set.
			cordovaPlugin.attach(appView);
			AppStateManager.getInstance().onWebViewReady();
			Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "------------ First time app launched");

			AppStateManager.getInstance().onFirstLaunch();
			AppStateManager.getInstance().startBackgroundServices();

			if(DeviceCapabilities.hasSubLcdKeys()) {
				Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "----- Device Registering mSubLcdKeysReceiver ----");
				subLcdKeysReceiver = new SubLcdKeysReceivers();
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(AppConstants.getSubLcdKeyAction());
				registerReceiver(subLcdKeysReceiver, intentFilter);
			}

			// callReceiver is registered only if it was already assigned before this point.
			// Dual-screen devices also listen for the sub-screen and secondary-screen actions.
			if(callReceiver != null) {
				Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "----- Device Registering mScreenStateListner ----");
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
				intentFilter.addAction(Intent.ACTION_SCREEN_ON);
				intentFilter.addAction(Intent.ACTION_USER_PRESENT);

				if(AppPreferences.isDualScreenDevice()) {
					intentFilter.addAction(AppConstants.getSubScreenOffAction());
					intentFilter.addAction(AppConstants.getSubScreenOnAction());
					intentFilter.addAction(AppConstants.getSecondaryScreenOffAction());
					intentFilter.addAction(AppConstants.getSecondaryScreenOnAction());
					intentFilter.addAction(AppConstants.getSubUserPresentAction());
					intentFilter.addAction(AppConstants.getSubScreenChangedAction());
					Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "registerReceiver mScreenStateListner for ACTION_SUB_SCREEN_OFF" +
							"/ACTION_SUB_SCREEN_ON");
				}
				registerReceiver(callReceiver, intentFilter);					
			}

			if (DeviceUtils.isOrientationListenerDevice()) {
				startOrientationListener();
			}

		} catch (Exception e) {
			Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "-------Exception:taskOnCreate()------" +e.getMessage());
		}

		// Early returns inside the try skip this, so the session controller starts only after a
		// full pass or after an exception caught above.
		if (MediaPlayerState.isSessionControllerEnabled()) {
			ServiceLocator.Companion.getInstance().getSessionController().start();
		}

	}

	/**
	 * Arguments are in dp and are converted to pixels with the display density. For example, width
	 * 160 at density 2.0 gives 320 px. The preview frame is always stretched to fill its parent.
	 * This may be called from any thread, since the work is posted to the UI thread.
	 */
	public void positionSurfaceView(final int left, final int top, int right, int bottom, int framerate, final int width, final int height, final FrameLayout preview){
		runOnUiThread((new Runnable() {
			@Override
			public void run() {
				Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Displaying SurfaceView left %d, top %d", left, top);
				DisplayMetrics metrics = new DisplayMetrics();
				StartupActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				float logicalDensity = metrics.density;
				Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "LogicalDensity :" + metrics.density);
				ViewGroup.LayoutParams previewParams = preview.getLayoutParams();
				previewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
				previewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
				preview.setLayoutParams(previewParams);

				ViewGroup.LayoutParams previewParamsHidden = hiddenLayout.getLayoutParams();
				previewParamsHidden.height = (int)((float)height * logicalDensity);
				previewParamsHidden.width = (int)((float)width * logicalDensity);
				hiddenLayout.setLayoutParams(previewParamsHidden);
				// Position is scaled the same way as size. left 10 at density 3.0 puts the view at
				// x = 30 px.
				hiddenLayout.setX(left*logicalDensity);
				hiddenLayout.setY(top*logicalDensity);
				hiddenLayout.setVisibility(View.VISIBLE);

			}
		}));
	}

	/**
	 * The catch only covers posting the Runnable. An exception inside run(), such as a null
	 * layout, is not caught here.
	 */
	public void setControlsVisibility(final int visibility){
		try {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run()
				{
					Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "visibility setting : "+visibility);
					Logger.log("com.zalvidor.wavegovcanada.StartupActivity","showing : " +previewLayout.getVisibility());
					previewLayout.setVisibility(visibility);
					bottomLayout2.setVisibility(visibility);
					bottomControlsLayout.setVisibility(visibility);
					Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "update the views done");
				}
			});
		}
		catch (Exception e){
			Logger.log("com.zalvidor.wavegovcanada.StartupActivity","Exception while updateCameraOpened");
			e.printStackTrace();
		}
	}
	/**
	 * Returns true when no blocking permission is missing and false as soon as one is missing. The
	 * list is checked only for emptiness, so the duplicate entries added by the repeated location
	 * blocks do no harm.
	 */
	public boolean checkBlockingPermissions()
	{
		try {
			List<String> blockingPermissionsListToBeGranted = new ArrayList<>();
			if(!MediaPlayerState.isSmsUnsupported() &&
					checkSelfPermission(Manifest.permission.SEND_SMS)
							!= PackageManager.PERMISSION_GRANTED)
			{
				blockingPermissionsListToBeGranted.add(Manifest.permission.SEND_SMS);
			}

			if (checkSelfPermission(
					Manifest.permission.RECORD_AUDIO)
					!= PackageManager.PERMISSION_GRANTED)
			{
				blockingPermissionsListToBeGranted.add(Manifest.permission.RECORD_AUDIO);
			}
			if(DeviceUtils.isCameraSupported(PocApplication.instance)) {
				if (checkSelfPermission(
						Manifest.permission.CAMERA)
						!= PackageManager.PERMISSION_GRANTED) {
					blockingPermissionsListToBeGranted.add(Manifest.permission.CAMERA);
				}
			}
			if( (Build.VERSION.SDK_INT >= 33)){
				if(( checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)){
					blockingPermissionsListToBeGranted.add(Manifest.permission.POST_NOTIFICATIONS);
				}
			}

			// Bluetooth connect blocks startup only on SDK 31 and later, only while its dialog has
			// not been shown or skipped, and only if the stored denied flag is not set.
			if( (Build.VERSION.SDK_INT >= 31) && !(AppPreferences.getInstance().isBluetoothPermissionSkipped()) && !AppPreferences.getInstance().isBluetoothDialogShown()) {
				ActivityHolder.ensureInitialized();
				Context context = ActivityHolder.getContext();
				ActivityHolder.ensureInitialized();
				SharedPreferences sharedPreferences = DeviceUtils.getSharedPreferences(context, ActivityHolder.getContext().getPackageName() + "_preferences_new");

				Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "getIsBTConnPermissionDenied:=== " + sharedPreferences.getBoolean(AppConstants.getBtConnPermissionDeniedKey(), false));

				if (!sharedPreferences.getBoolean(AppConstants.getBtConnPermissionDeniedKey(), false)) {
					if (checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
						blockingPermissionsListToBeGranted.add(Manifest.permission.BLUETOOTH_CONNECT);
					}
				}
			}
			if(!MediaPlayerState.isLocationOptional()) {
				if (Build.VERSION.SDK_INT >= 31) {
					// On SDK 31 and later, location is missing only when neither fine nor coarse
					// is granted, so approximate location alone is enough.
					if ((checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						blockingPermissionsListToBeGranted.add(Manifest.permission.ACCESS_FINE_LOCATION);
						blockingPermissionsListToBeGranted.add(Manifest.permission.ACCESS_COARSE_LOCATION);
					}
				} else {

					if (PocApplication.instance.checkSelfPermission(
							Manifest.permission.ACCESS_FINE_LOCATION)
							!= PackageManager.PERMISSION_GRANTED) {
						blockingPermissionsListToBeGranted.add(Manifest.permission.ACCESS_FINE_LOCATION);
						Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "ACCESS_FINE_LOCATION PERMISSION not GRANTED");
					}
				}
			}
			else
			{
				// When location is optional, it blocks only until the stored asked-before flag is
				// set.
				ActivityHolder.ensureInitialized();
				Context context = ActivityHolder.getContext();
				ActivityHolder.ensureInitialized();
				SharedPreferences sharedPreference = DeviceUtils.getSharedPreferences(context, ActivityHolder.getContext().getPackageName() + "_preferences_new");
				boolean isLocationPermAskBefore = sharedPreference.getBoolean(AppConstants.getLocationPermAskedKey(), false);
				if (!isLocationPermAskBefore) {
					if (Build.VERSION.SDK_INT >= 31) {
						if ((checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
							blockingPermissionsListToBeGranted.add(Manifest.permission.ACCESS_FINE_LOCATION);
							blockingPermissionsListToBeGranted.add(Manifest.permission.ACCESS_COARSE_LOCATION);
						}
					} else {
						if (PocApplication.instance.checkSelfPermission(
								Manifest.permission.ACCESS_FINE_LOCATION)
								!= PackageManager.PERMISSION_GRANTED) {
							blockingPermissionsListToBeGranted.add(Manifest.permission.ACCESS_FINE_LOCATION);
							Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "ACCESS_FINE_LOCATION PERMISSION not GRANTED");
						}
					}
				}
			}

			Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "checkPermissionGranted isReadPhoneStateDialogShown is true" );
			DeviceUtils.getSharedPreferences(getApplicationContext(), getApplicationContext().getPackageName()
					+ "_preferences_new");

			if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
					!= PackageManager.PERMISSION_GRANTED) {
				blockingPermissionsListToBeGranted.add(Manifest.permission.READ_PHONE_STATE);
			}
			if (checkSelfPermission(Manifest.permission.CALL_PHONE)
					!= PackageManager.PERMISSION_GRANTED) {
				blockingPermissionsListToBeGranted.add(Manifest.permission.CALL_PHONE);
			}
			if (checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS)
					!= PackageManager.PERMISSION_GRANTED) {
				blockingPermissionsListToBeGranted.add(Manifest.permission.ANSWER_PHONE_CALLS);
			}
			ContactsFeature.refresh();
			// Contacts permissions block startup only while the feature is enabled. refresh() runs
			// first, so the flag is current.
			if (ContactsFeature.enabled) {
				if (checkSelfPermission(Manifest.permission.READ_CONTACTS)
						!= PackageManager.PERMISSION_GRANTED) {
					blockingPermissionsListToBeGranted.add(Manifest.permission.READ_CONTACTS);
				}
				if (checkSelfPermission(Manifest.permission.WRITE_CONTACTS)
						!= PackageManager.PERMISSION_GRANTED) {
					blockingPermissionsListToBeGranted.add(Manifest.permission.WRITE_CONTACTS);
				}
				if (checkSelfPermission(Manifest.permission.GET_ACCOUNTS)
						!= PackageManager.PERMISSION_GRANTED) {
					blockingPermissionsListToBeGranted.add(Manifest.permission.GET_ACCOUNTS);
				}
			}
			if(!MediaPlayerState.isLocationOptional()) {
				if (Build.VERSION.SDK_INT >= 31) {
					if ((checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
						blockingPermissionsListToBeGranted.add(Manifest.permission.ACCESS_FINE_LOCATION);
						blockingPermissionsListToBeGranted.add(Manifest.permission.ACCESS_COARSE_LOCATION);
					}
				} else {
					if (PocApplication.instance.checkSelfPermission(
							Manifest.permission.ACCESS_COARSE_LOCATION)
							!= PackageManager.PERMISSION_GRANTED) {
						blockingPermissionsListToBeGranted.add(Manifest.permission.ACCESS_COARSE_LOCATION);
					}
				}
			}
			else
			{
				ActivityHolder.ensureInitialized();
				Context context = ActivityHolder.getContext();
				ActivityHolder.ensureInitialized();
				SharedPreferences sharedPreference = DeviceUtils.getSharedPreferences(context, ActivityHolder.getContext().getPackageName() + "_preferences_new");
				boolean isLocationPermAskBefore = sharedPreference.getBoolean(AppConstants.getLocationPermAskedKey(), false);
				if (!isLocationPermAskBefore) {
					if (Build.VERSION.SDK_INT >= 31) {
						if ((checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
							blockingPermissionsListToBeGranted.add(Manifest.permission.ACCESS_FINE_LOCATION);
							blockingPermissionsListToBeGranted.add(Manifest.permission.ACCESS_COARSE_LOCATION);
						}
					} else {
						if (PocApplication.instance.checkSelfPermission(
								Manifest.permission.ACCESS_COARSE_LOCATION)
								!= PackageManager.PERMISSION_GRANTED) {
							blockingPermissionsListToBeGranted.add(Manifest.permission.ACCESS_COARSE_LOCATION);
						}
					}
				}
			}
			// Background location blocks startup only when location is mandatory.
			if(!MediaPlayerState.isLocationOptional()) {
				if (checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
						!= PackageManager.PERMISSION_GRANTED) {
					blockingPermissionsListToBeGranted.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
				}
			}

			final String[] permissions =
					blockingPermissionsListToBeGranted.toArray(new String[blockingPermissionsListToBeGranted.size()]);

			if (0 == permissions.length) {
				// Nothing left to request: every blocking permission is granted.
				Logger.log("com.zalvidor.wavegovcanada.StartupActivity","isBlockingPermissionEnabled true " );
				return true;

			}
			Logger.log("com.zalvidor.wavegovcanada.StartupActivity","isBlockingPermissionEnabled false " );
			return false;
		}catch (Exception ex){
			Logger.log("com.zalvidor.wavegovcanada.StartupActivity",ex.getMessage());
		}
		return true;
	}
	/**
	 * The match ignores case. Any other value leaves the icon unchanged, and a null value throws.
	 */
	public void updateFlashButton(String flashMode) {
		if (flashMode.equalsIgnoreCase("off")) {
			flashIcon.setImageDrawable(DrawableHelper.getDrawable(getApplicationContext(), R.drawable.vr_flash_off));
		} else if (flashMode.equalsIgnoreCase("on")) {
			flashIcon.setImageDrawable(DrawableHelper.getDrawable(getApplicationContext(), R.drawable.vr_flash_on));
		} else if (flashMode.equalsIgnoreCase("auto")) {
			flashIcon.setImageDrawable(DrawableHelper.getDrawable(getApplicationContext(), R.drawable.vr_flash_auto));
		} else {
			Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Video record update flash btn error.");
		}
	}

	public boolean isLanguageSupported(String language) {
		boolean isChangedLocaleSupported=false;
		// The check is a substring match against this list. For example, "en" matches, and so
		// would any code containing "en". A null language throws.
		String[] Supported_Languages = "en:pt:es:de:ja:it:fr:ko:pl:ar:iw".split(":");
		if (Supported_Languages.length>1) {
			for (int i = 0; i < Supported_Languages.length; i++) {
				String supportedLanguage = Supported_Languages[i];
				Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "isChangedLocaleSupported()-> Supported languages are "+supportedLanguage);
				if (language.contains(supportedLanguage)) {
					isChangedLocaleSupported = true;
					break;
				}
			}
		}

		return isChangedLocaleSupported;
	}
}
