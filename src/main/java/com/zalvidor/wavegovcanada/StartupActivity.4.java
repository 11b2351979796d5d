package com.zalvidor.wavegovcanada;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.kodiak.couchbase.PtxMediaPlugin;
import com.kodiak.mcvideo.AutoFitTextureView;
import com.kodiak.videotrimmer.VideoRecordingTextureView;
import java.util.ArrayList;
import java.util.List;

import obfuscated.AppStateManager;
import obfuscated.MediaPlayerState;
import obfuscated.ColorResolver;
import obfuscated.AppConstants;
import obfuscated.LifecycleCallbacks;
import obfuscated.ActivityResultHandler;
import obfuscated.DeviceUtils;
import obfuscated.PageController;
import obfuscated.ActivityHolder;
import obfuscated.BackPressListener;
import obfuscated.AppPreferences;
import obfuscated.Logger;
import obfuscated.ContactPermissionState;
import org.apache.cordova.CordovaActivity;

@SuppressLint("NewApi")
public class StartupActivity extends CordovaActivity implements ComponentCallbacks, View.OnTouchListener, ActivityResultHandler, LifecycleCallbacks, BackPressListener {
    public ImageView flashIcon;
    public ImageView imageView;
    public RelativeLayout cameraPanel;
    public RelativeLayout flipCameraLayout;
    public FrameLayout previewFrame;
    public RelativeLayout videoLayout;
    public FrameLayout cameraFrame;
    public TextView statusText;
    public TextView cameraTextView;
    public TextView timerText;
    public Rect cachedRect;
    public boolean cameraOpened = false;
    /**
     * keyCodeFromString yields KEYCODE_UNKNOWN when the name is not recognised on the device.
     */
    public final int speakerKeyCode = KeyEvent.keyCodeFromString("KEYCODE_SPEAKER");
    public final int menuKeyCode;
    public final int frontCameraId;
    public final int cameraKeyCode;
    public final int callKeyCode;
    public final int ninthKeyCode;
    public final int eighthKeyCode;
    public final int middleThreshold;
    public final int renderHeight;
    public boolean flashOn;
    public RelativeLayout hiddenLayout;
    public SurfaceView surfaceView;
    public SurfaceView previewSurfaceView;
    public int exposureIndex;
    public int focusIndex;
    public int activeCameraIndex;
    public AutoFitTextureView previewTextureView;
    public boolean cameraReady;
    public TextView videoStatsLabel;
    public VideoRecordingTextureView videoTextureView;
    public WebView webView;
    public boolean videoViewShown;
    public int cameraState;
    public boolean isCameraReady;
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    public long lastUpdateTime;
    public long baseTime;
    public TextureView.SurfaceTextureListener surfaceTextureListener;

    public final void selectVideoMode() {
        Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "video text clicked");
        AppPreferences.w2(false);
        statusText.setTextColor(ColorResolver.b(getApplicationContext(), R.color.progress_color));
        cameraTextView.setTextColor(ColorResolver.b(getApplicationContext(), R.color.white_transparent));
        PageController.j().b(true);
        // If the surface already exists, p() gets the current size right away. If not, the
        // listener is installed so the surface is handled once it becomes available.
        if (videoTextureView.isAvailable()) {
            PageController.j().p(videoTextureView.getWidth(), videoTextureView.getHeight());
        } else {
            videoTextureView.setSurfaceTextureListener(surfaceTextureListener);
        }
    }

    public void showVideoStatsLabel(final WebView mWebView) {
        runOnUiThread(new Runnable() {
            public void run() {
                // The label is built only when ActivityHolder.k().d() is non-null. Otherwise
                // nothing is added to the WebView.
                if (ActivityHolder.k().d() != null) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                    setTimerText(StartupActivity.this, new TextView(StartupActivity.this));
                    getTimerText(StartupActivity.this).setX(AppPreferences.C().b0());
                    // Y is the preference sum minus 50, scaled by density; X is used unscaled. For
                    // example, c0=400, Z=300 and density 2.0 give (400+300-50)*2.0 = 1300 px.
                    getTimerText(StartupActivity.this).setY((AppPreferences.C().c0() + AppPreferences.C().Z() - 50) * displayMetrics.density);

                    getTimerText(StartupActivity.this).setText("");
                    getTimerText(StartupActivity.this).setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    getTimerText(StartupActivity.this).setGravity(Gravity.CENTER);
                    getTimerText(StartupActivity.this).setTextSize(18f);
                    getTimerText(StartupActivity.this).setTextColor(Color.WHITE);
                    getTimerText(StartupActivity.this).setBackgroundColor(Color.GRAY);
                    mWebView.addView(getTimerText(StartupActivity.this));
                    // The label starts hidden. removeVideoStatsLabel detaches it and clears the
                    // stored reference.
                    getTimerText(StartupActivity.this).setVisibility(View.GONE);
                }
            }
        });
    }

    public void openFilePicker() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        startActivityForResult(intent, 1001);
    }

    public void showCopyConfigDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        String msgStr;

        // The same D() value picks both the message here and the cancel action below.
        if (AppPreferences.C().D().equals("copy_From_Eng_menu")) {
            msgStr = "Copy Config Zip File from SD card";
        } else {
            msgStr = "You have selected app Launcher, do you want copy Custom files from SD card";
        }
        alertDialog.setMessage(msgStr);
        alertDialog.setTitle("Copy Config Files");

        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openFilePicker();
                Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "Yes is clicked");
            }
        });

        alertDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling from the engineering menu goes to e0(). Cancelling from the launcher
                // path resets the views instead.
                if (AppPreferences.C().D().equals("copy_From_Eng_menu")) {
                    AppStateManager.v().e0();
                } else {
                    resetViews(StartupActivity.this);
                }
                Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "canceled launcher copy file");
            }
        });

        AlertDialog dialog = alertDialog.create();
        // Not cancelable, so back or an outside tap cannot close it. Exactly one of YES or cancel
        // always decides what happens next.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void previewImage(String imagePath, boolean isFromCamera, boolean isFromLauncher) {
        if (isFromLauncher) {
            // Launcher-originated previews remove the video overlay before the image is handed on.
            removeVideoOverlay();
        }

        // A fresh plugin instance is made per call, so nothing is shared between previews.
        PtxMediaPlugin ptxMediaPlugin = new PtxMediaPlugin();
        ptxMediaPlugin.handleImage(imagePath, isFromCamera);
    }

    public void applyCropRegion(CaptureRequest.Builder captureRequestBuilder) {
        // cachedRect is applied as-is. Camera2 reads this region in sensor active-array
        // coordinates.
        captureRequestBuilder.set(CaptureRequest.SCALER_CROP_REGION, cachedRect);
    }

    public void previewVideo(String imagePath, Intent data, boolean isFromCamera, boolean isFromLauncher) {
        PtxMediaPlugin ptxMediaPlugin = new PtxMediaPlugin();
        ptxMediaPlugin.setVideoRecordingPath(imagePath);
        Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "previewVideo isFromCamera : " + isFromCamera);
        ptxMediaPlugin.handleVideo(data, isFromCamera, isFromLauncher);
    }

    public void configureWebViewSettings() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.e("com.zalvidor.wavegovcanada.StartupActivity", "Entering callWebViewSettings");
                if (webView != null) {
                    // When W0() is true the WebView renders in software. Otherwise hardware layers
                    // and no-cache loading apply only when Build.MODEL contains either
                    // AppConstants value, and all other models keep the defaults.
                    if (DeviceUtils.W0()) {
                        Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "startup activity setting FLAG SOFTWARE ACCELERATED 4");
                        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    } else {
                        if (Build.MODEL.contains(AppConstants.n()) || Build.MODEL.contains(AppConstants.q())) {
                            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                        }
                    }
                    // Text zoom is fixed at 100 percent on every path, so page text is not
                    // rescaled.
                    webView.getSettings().setTextZoom(100);
                    if (DeviceUtils.j1()) {
                        webView.setTransitionGroup(true);
                    }
                }
                Logger.e("com.zalvidor.wavegovcanada.StartupActivity", "Exiting callWebViewSettings");
            }
        });
    }

    public void removeSurfaceViewReferences() {
        // Each view is detached and its field nulled in turn. If one step throws, the remaining
        // views stay attached and keep their fields, and the exception is only logged.
        try {
            Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "Removing all surfaceView reference");
            if (surfaceView != null) {
                ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
                surfaceView = null;
            }
            if (previewSurfaceView != null) {
                ((ViewGroup) previewSurfaceView.getParent()).removeView(previewSurfaceView);
                previewSurfaceView = null;
            }
            if (previewTextureView != null) {
                ((ViewGroup) previewTextureView.getParent()).removeView(previewTextureView);
                previewTextureView = null;
            }
            if (previewFrame != null) {
                ((ViewGroup) previewFrame.getParent()).removeView(previewFrame);
                previewFrame = null;
            }
            if (cameraFrame != null) {
                ((ViewGroup) cameraFrame.getParent()).removeView(cameraFrame);
                cameraFrame = null;
            }
            if (hiddenLayout != null) {
                ((ViewGroup) hiddenLayout.getParent()).removeView(hiddenLayout);
                hiddenLayout = null;
            }
        } catch (Exception e) {
            Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "Removing all surfaceView reference exception....." + e.getMessage());
        }
    }

    public final boolean isCameraAvailable() {
        PackageManager pm = getPackageManager();
        // This check has a UI side effect: a toast appears whenever it returns false.
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Logger.a("video_recording", "Camera available");
            return true;
        } else {
            Toast.makeText(getApplicationContext(), "Camera is not available", Toast.LENGTH_SHORT).show();
            Logger.a("video_recording", "Camera is not available");
            return false;
        }
    }

    public void resetSurfaceView() {
        Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "Entering removeSurfaceView:");
        // Readiness is cleared before the view is hidden and the surfaces are removed.
        cameraReady = false;
        hideVideoView(true);
        removeVideoViewOnCallEnd();
    }

    /**
     * The plugin state is initialized before the permission check. The permission check may go
     * straight on to the rest of startup.
     */
    public final void initPlugins() {
        AppStateManager.v().E(this.getApplication(), this);
        checkPermissionGranted2();
    }

    public void removeVideoStatsLabel() {
        if (videoStatsLabel != null) {
            final WebView mWebView = getEngineWebView();
            this.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // Any failure while detaching is logged and the rest of the cleanup in
                        // this block is skipped.
                        mWebView.removeView(getTimerText(StartupActivity.this));
                        getTimerText(StartupActivity.this).setVisibility(View.GONE);
                        setTimerText(StartupActivity.this, null);
                    } catch (Exception e) {
                        Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "Exception in removeVideoStatsLabel" + e.getMessage());
                    }
                }

            });
        }
    }

    public final boolean isFrontCameraAvailable() {
        try {
            // Both FEATURE_CAMERA_FRONT and more than one camera id are required. A device
            // reporting a single id returns false and shows a toast.
            CameraManager manager = (CameraManager) ActivityHolder.g().getSystemService(Context.CAMERA_SERVICE);
            PackageManager pm = getPackageManager();
            if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT) && manager.getCameraIdList().length > 1) {
                Logger.a("video_recording", "front camera available");
                return true;
            } else {
                Toast.makeText(getApplicationContext(), "front camera not available", Toast.LENGTH_SHORT).show();
                Logger.a("video_recording", "front camera not available");
                return false;
            }
        } catch (Exception e) {
            Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "checkFrontCameraAvailability :" + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    public void removeVideoViewOnCallEnd() {
        Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "Entering removeVideoViewOnCallEnd");
        // The drag listener is dropped on the calling thread, ahead of the view removal posted
        // below.
        getEngineWebView().setOnDragListener(null);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "Removing the renderSurfaceView and previewSurfaceView");
                    if (getPreviewSurface(StartupActivity.this) != null) {
                        ((ViewGroup) getPreviewSurface(StartupActivity.this).getParent()).removeView(getPreviewSurface(StartupActivity.this));
                        setPreviewSurface(StartupActivity.this, null);
                    }
                    if (getRecordSurface(StartupActivity.this) != null) {
                        ((ViewGroup) getRecordSurface(StartupActivity.this).getParent()).removeView(getRecordSurface(StartupActivity.this));
                        setRecordSurface(StartupActivity.this, null);
                    }
                    if (getCameraTexture(StartupActivity.this) != null) {
                        ((ViewGroup) getCameraTexture(StartupActivity.this).getParent()).removeView(getCameraTexture(StartupActivity.this));
                        setCameraTexture(StartupActivity.this, null);
                    }
                    // The replacement view is created only after all three old views are detached.
                    // An exception in any removal skips it and T1().
                    createVideoViewOnCallEnd2();
                    AppPreferences.C().T1();
                } catch (Exception e) {
                    Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "Exception while removing the render view" + e.getMessage());
                }
            }
        });
        // This is cleared on the calling thread. If the caller is off the UI thread, it can be
        // false before the posted removal has run.
        videoViewShown = false;
    }

    public void checkPermissionGranted2() {
        try {
            Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "---Entering checkPermissionGranted()----");
            List<String> perms = new ArrayList<String>();

            // SEND_SMS is requested only when MediaPlayerState.u() is false.
            if (!MediaPlayerState.u() && checkSelfPermission("android.permission.SEND_SMS") != PackageManager.PERMISSION_GRANTED) {
                perms.add("android.permission.SEND_SMS");
            }
            if (checkSelfPermission("android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                perms.add("android.permission.RECORD_AUDIO");
            }
            if (DeviceUtils.y0(ActivityHolder.g())) {
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    perms.add(Manifest.permission.CAMERA);
                }
            }
            // POST_NOTIFICATIONS is a runtime permission only from API 33, so it is requested only
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    perms.add(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
            // BLUETOOTH_CONNECT is a runtime permission from API 31. It is also skipped when A0()
            // or G0() is true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (!AppPreferences.C().A0() && !AppPreferences.C().G0()) {
                    Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "checkPermissionGranted BLUETOOTH_CONNECT");
                    ActivityHolder.k();
                    Context context = ActivityHolder.g();
                    ActivityHolder.k();
                    // The stored denial flag is only logged here. It does not change whether
                    // BLUETOOTH_CONNECT is added.
                    Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "getIsBTConnPermissionDenied:=== " + DeviceUtils.Y(context, ActivityHolder.g().getPackageName() + "_preferences_new").getBoolean(AppConstants.B(), false));
                    if (checkSelfPermission("android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                        perms.add("android.permission.BLUETOOTH_CONNECT");
                    }
                }
            }
            // Foreground location is asked only when Y0() is true and either the SDK is 29 or
            // lower or S0() is false.
            if (AppPreferences.C().Y0() && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q || !AppPreferences.C().S0())) {
                if (MediaPlayerState.w()) {
                    Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "checkPermissionGranted isLocationNotMandatory is true");
                    // With w() true, a stored true under AppConstants.C() suppresses the location
                    // request. A missing value reads as false and the request is made.
                    if (!DeviceUtils.Y(getApplicationContext(), getApplicationContext().getPackageName() + "_preferences_new").getBoolean(AppConstants.C(), false)) {
                        Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "Location shared preferences is false, so asking " +
                                "ACCESS_FINE_LOCATION permission again.");
                        if (Build.VERSION.SDK_INT >= 31) {
                            // From API 31 fine and coarse are requested as a pair, and only when
                            // neither is granted. If coarse alone is granted, nothing is added
                            // here.
                            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "Added fine location");
                                perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
                                perms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                            }
                        } else if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
                        }
                    } else {
                        Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "Location shared preferences is true, so avoiding asking permission again.");

                    }
                } else {
                    Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "checkPermissionGranted isLocationNotMandatory is false");
                    if (Build.VERSION.SDK_INT >= 31) {
                        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "Added fine location");
                            perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
                            perms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                        }
                    } else if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                }
            }
            if (AppPreferences.C().t1()) {
                Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "checkPermissionGranted isReadPhoneStateDialogShown is true");

                DeviceUtils.Y(getApplicationContext(), getApplicationContext().getPackageName() + "_preferences_new");
                if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    perms.add(Manifest.permission.READ_PHONE_STATE);
                }
                if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    perms.add(Manifest.permission.CALL_PHONE);
                }
                if (checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
                    perms.add(Manifest.permission.ANSWER_PHONE_CALLS);
                }
            }
            // ContactPermissionState.b is read only after a() has run.
            ContactPermissionState.a();
            if (ContactPermissionState.b) {
                if (checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    perms.add(Manifest.permission.READ_CONTACTS);
                }
                if (checkSelfPermission(Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    perms.add(Manifest.permission.WRITE_CONTACTS);
                }
                if (checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                    perms.add(Manifest.permission.GET_ACCOUNTS);
                }
            }

            //ACCESS_COARSE_LOCATION Permission
            if (AppPreferences.C().Y0() && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q || !AppPreferences.C().S0())) {
                if (MediaPlayerState.w()) {
                    // Same preference gate as the fine-location block. A true value skips coarse
                    // location entirely.
                    if (!DeviceUtils.Y(getApplicationContext(), getApplicationContext().getPackageName() + "_preferences_new").getBoolean(AppConstants.C(), false)) {
                        Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "Location shared preferences is false, so asking ACCESS_COARSE_LOCATION permission again.");
                        if (Build.VERSION.SDK_INT >= 31) {
                            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "Added coarce location");
                                perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
                                perms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                            }
                        } else if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            perms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= 31) {
                        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "Added coarce location");
                            perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
                            perms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                        }
                    } else if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        perms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    }
                }
            }

            // ACCESS_BACKGROUND_LOCATION is requested on API level 29, and above it only when enabled
            if (AppPreferences.C().Y0()) {
                Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "checkPermissionGranted ACCESS_BACKGROUND_LOCATION");
                // Background location is considered on API 29 exactly, or above 29 only when S0()
                // or v0() is true. For example, SDK 33 with Y0() and S0() true skips both
                // foreground location blocks but still reaches this one.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q || (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && (AppPreferences.C().S0() || AppPreferences.C().v0()))) {
                    if (MediaPlayerState.w()) {
                        // The same stored flag also gates background location when w() is true.
                        if (!DeviceUtils.Y(getApplicationContext(), getApplicationContext().getPackageName() + "_preferences_new").getBoolean(AppConstants.C(), false)) {
                            Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "Location shared preferences is false, so asking ACCESS_BACKGROUND_LOCATION permission again.");
                            if (checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "Added background location");
                                perms.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                            }
                        }
                    } else {
                        if (checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "Added background location");
                            perms.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                        }
                    }
                }
            }

            // With an empty list this gives a zero-length array, which selects the no-request
            // branch below.
            String[] permArr = perms.toArray(new String[perms.size()]);
            Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "---checkPermissionGranted() permArr.length: " + permArr.length);
            if (permArr.length != 0) {
                Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "---checkPermissionGranted():requestPermissions called----");
                // When anything is missing, the method stops here. Neither
                // requestIgnoreBatteryOptimization nor taskOnCreate2 runs on this path. The user's
                // answer comes back asynchronously under request code 1, so any follow-up startup
                // work has to hang off that result.
                requestPermissions(permArr, 1);
            } else {

                // Nothing is missing, so startup goes on at once. When AppStateManager.I() is
                // true, the battery-optimization request is taken in place of taskOnCreate2.
                if (AppStateManager.I()) {
                    requestIgnoreBatteryOptimization();
                } else {
                    taskOnCreate2();
                }

            }
            Logger.a("com.zalvidor.wavegovcanada.StartupActivity", "---Exiting checkPermissionGranted()----");
        } catch (Exception e) {
            Logger.a("com.zalvidor.wavegovcanada.StartupActivity", e.getMessage());
        }
    }

}
