package com.zalvidor.wavegovcanada;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.kodiak.mcvideo.AutoFitTextureView;
import com.kodiak.ui.receivers.SubLcdKeysReceivers;
import com.kodiak.videotrimmer.ImagePreview;
import com.kodiak.videotrimmer.ImageZoomPreview;
import com.kodiak.videotrimmer.VideoRecordingTextureView;
import com.kodiak.videotrimmer.VideoTrimmerClass;
import java.util.List;

import obfuscated.AppStateManager;
import obfuscated.LifecycleCallbacks;
import obfuscated.ActivityResultHandler;
import obfuscated.PageController;
import obfuscated.BackPressListener;
import obfuscated.AppPreferences;
import obfuscated.CordovaJsBridge;
import obfuscated.Logger;

import org.apache.cordova.AllowListPlugin;
import org.apache.cordova.CordovaActivity;
import org.json.JSONArray;
import android.Manifest;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import obfuscated.AppConstants;
import obfuscated.ActivityHolder;
import obfuscated.AppVisibilityManager;
import obfuscated.ContactsFeature;
import obfuscated.DeviceCapabilities;
import obfuscated.DeviceUtils;
import obfuscated.ExitReason;
import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;
import obfuscated.MediaPlayerState;
import obfuscated.ServiceLocator;
import obfuscated.StateChangeListener;
import obfuscated.ToneSettings;
import obfuscated.UiEventListener;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Toast;
import com.kodiak.couchbase.PtxMediaPlugin;
import java.util.Set;
import androidx.core.content.ContextCompat;
import obfuscated.MessageSender;
import obfuscated.DisplayStateManager;
import obfuscated.AudioPlayerController;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.PowerManager;
import android.util.Size;
import android.view.Display;
import android.view.Surface;
import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS;
import com.kodiak.mcvideo.KodCamera2;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import obfuscated.LaunchCounter;
import obfuscated.PttKeyController;
import obfuscated.TouchFeedbackManager;
import obfuscated.SpeedDialManager;
import obfuscated.InputSessionState;
import obfuscated.GestureManager;
import android.view.LayoutInflater;
import obfuscated.OrientationHelper;
import android.content.ClipData;
import android.view.DragEvent;
import obfuscated.DragShadowFactory;
import obfuscated.FileUtils;
import android.view.ContextThemeWrapper;
import androidx.core.text.HtmlCompat;
import android.app.Activity;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.provider.MediaStore;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import obfuscated.ConfigLoader;
import obfuscated.JsBridge;
import obfuscated.SettingKey;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyCharacterMap;
import com.zalvidor.wavegovcanada.receivers.AppHBReceiver;
import obfuscated.ScreenWakeManager;
import obfuscated.VibrationHelper;
import android.hardware.camera2.CameraCharacteristics;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import obfuscated.AppEvent;
import obfuscated.CallStateManager;
import obfuscated.MessageDispatcher;
import obfuscated.NativeContactsService;
import obfuscated.ServiceRegistry;
import obfuscated.ServiceType;
import obfuscated.SessionState;
import android.hardware.SensorManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.OrientationEventListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import obfuscated.VideoWindowType;

/**
 * This Cordova activity hosts the web UI together with native camera and video views, a recording
 * timer and a screen-state receiver. It also serves as the listener for touch, activity results,
 * lifecycle and back presses.
 */
@SuppressLint("NewApi")
public class StartupActivity extends CordovaActivity implements ComponentCallbacks, View.OnTouchListener, ActivityResultHandler, LifecycleCallbacks, BackPressListener, UiEventListener, StateChangeListener {
    /**
     * keyCodeFromString returns KEYCODE_UNKNOWN (0) for a name the platform does not know. On such
     * a device this field, and the three name-based codes below, compare equal to any unknown key.
     */
    public static final int headsetPttKeyCode = KeyEvent.keyCodeFromString("KEYCODE_HEADSETHOOK_PTT");
    public ImageZoomPreview imageZoomPreview;
    public int orientationAngle;
    public ImageView imageView;
    public ImageView iconView;
    public RelativeLayout trimLayout;
    public RelativeLayout flipCameraLayout;
    public FrameLayout cameraFrame;
    public RelativeLayout flashLayout;
    public FrameLayout previewFrame;
    public RelativeLayout videoLayout;
    public RelativeLayout bottomLayout;
    public RelativeLayout previewLayout;
    public CordovaJsBridge cordovaPlugin;
    public RelativeLayout cameraPanel;
    public RelativeLayout controlsLayout;
    public TextView statusText;
    public TextView statusTextView;
    public TextView timerText;
    public WebView webView;
    public FrameLayout controlsFrame;
    public float lastPinchDistance;
    public Rect zoomRect;
    public FrameLayout trimFrame;
    public ProgressDialog progressDialog;
    public ProgressDialog compressionDialog;
    // Implement logic and controls to trim the required video clip. Allow users
    // to edit, rotate and crop the output video file. This also supports
    // providing the appropriate thumbnail to classify image and view.
    public VideoTrimmerClass videoTrimmer;
    public ImagePreview imagePreview;
    public WebView secondWebView;
    public Context appContext = null;
    public AllowListPlugin allowListPlugin = null;
    public boolean firstLaunch = true;
    public boolean dialogShown = false;
    public boolean isActive = false;
    public boolean cameraReady = false;
    public final int userKeyCode = KeyEvent.keyCodeFromString("KEYCODE_USER");
    public final int pttKeyCode = KeyEvent.keyCodeFromString("KEYCODE_PTT");
    public final int speakerKeyCode = KeyEvent.keyCodeFromString("KEYCODE_SPEAKER");
    public final int cameraOrientation;
    public final int firstKeyCode;
    public final int frontCameraId;
    public final int backKeyCode;
    public final int homeKeyCode;
    public final int frontCameraFlag;
    public final int keyCodeG;
    public final int cameraKeyCode;
    public final int keyCodeI;
    public final int endCallKeyCode;
    public final int fifthKeyCode;
    public List<Integer> pendingKeyCodes;
    public boolean keyboardVisibleFlag;
    public final int defaultZoomLevel;
    public final int callKeyCode;
    public final int menuKeyCode;
    public final int eighthKeyCode;
    public final int renderHeight;
    public final int ninthKeyCode;
    public final int middleThreshold;
    public final int defaultHeight;
    public final int requestCodeB;
    /**
     * These times come from AppPreferences.getCurrentTime and are reset to 0 after each headset
     * key-up.
     */
    public long keyDownTime;
    public long keyUpTime;
    public boolean isCallActive;
    public boolean isFullscreen;
    // Holds all permissions verification status
    public boolean allPermissionsGranted;
    public String ptxOnClickNotifyData;
    public String currentLanguage;
    public int viewWidth;
    public int viewHeight;
    public int viewX;
    public int viewY;
    public RelativeLayout videoContainer;
    public SurfaceView surfaceView;
    public SurfaceView secondSurfaceView;
    public int swipeEndX;
    public int swipeEndY;
    public int swipeStartX;
    public int swipeStartY;
    public int maxHighlightPos;
    public AutoFitTextureView previewTextureView;
    public boolean cameraOpened;
    public boolean keyboardShown;
    public TextView overlayTextView;
    public SubLcdKeysReceivers subLcdKeysReceiver;
    public RelativeLayout cameraLayout;
    public VideoRecordingTextureView videoTextureView;
    /**
     * Current highlight position, kept within 1 to highlightLimit by the left and right keys.
     */
    public int highlightPosition;
    public int highlightLimit;
    public RelativeLayout recordControlsLayout;
    public VideoRecordingTextureView backupRecordingTexture;
    public RelativeLayout recordLayout;
    public String cachedUrl;
    public WebView overlayWebView;
    public RelativeLayout mediaLayout;
    public final int cameraRequestCode;
    public final int mediaHeight;
    public final int modeThree;
    public boolean firstFrameRendered;
    public boolean cameraBusy;
    public WebView popupWebView;
    public BroadcastReceiver screenStateReceiver;
    public boolean resumed;
    public int screenHeight;
    public int screenWidth;
    public boolean layoutAdjusted;
    public int bottomHeight;
    public int topHeight;
    // Set once drag handlers are attached for the current video. resizeViewToVideo only attaches
    // them while this is false, so they are not attached twice.
    public boolean isAwaitingResult;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public Handler timerHandler;
    // Video chronometer time handlers and tracker implementation
    public long recordStartTime;
    public long elapsedSinceStart;
    public long accumulatedTime;
    public long totalRecordedTime;
    public Runnable timerRunnable;
    public TextureView.SurfaceTextureListener surfaceTextureListener;
    public float startFingerSpacing;
    public float currentZoom;

    /**
     * Several final fields share a value: frontCameraId and frontCameraFlag are both 223, and
     * cameraKeyCode and defaultHeight are both 303. A comparison against one of them cannot tell
     * it from its twin.
     */
    public StartupActivity() {
        cameraOrientation = 220;
        firstKeyCode = 228;
        frontCameraId = 223;
        backKeyCode = 224;
        homeKeyCode = 230;
        frontCameraFlag = 223;
        keyCodeG = 211;
        cameraKeyCode = 303;
        keyCodeI = 260;
        endCallKeyCode = 191;
        fifthKeyCode = 165;
        pendingKeyCodes = null;
        keyboardVisibleFlag = false;
        defaultZoomLevel = 1;
        callKeyCode = 2;
        menuKeyCode = 3;
        eighthKeyCode = 4;
        renderHeight = 6;
        ninthKeyCode = 7;
        middleThreshold = 8;
        defaultHeight = 303;
        requestCodeB = 304;
        keyDownTime = 0L;
        keyUpTime = 0L;
        isCallActive = false;
        isFullscreen = true;
        allPermissionsGranted = true;
        ptxOnClickNotifyData = null;
        currentLanguage = null;
        // These start at 1 rather than 0, which is the same one-pixel size hideVideoView collapses
        // views to. A layout pass made before real sizes arrive gives a 1×1 view.
        viewWidth = 1;
        viewHeight = 1;
        viewX = 0;
        viewY = 0;
        videoContainer = null;
        surfaceView = null;
        secondSurfaceView = null;
        swipeEndX = 0;
        swipeEndY = 0;
        swipeStartX = 0;
        swipeStartY = 0;
        maxHighlightPos = 0;
        previewTextureView = null;
        cameraOpened = false;
        keyboardShown = false;
        overlayTextView = null;
        subLcdKeysReceiver = null;
        cameraLayout = null;
        videoTextureView = null;
        highlightPosition = 6;
        highlightLimit = 0;
        recordControlsLayout = null;
        backupRecordingTexture = null;
        recordLayout = null;
        cachedUrl = "";
        overlayWebView = null;
        mediaLayout = null;
        cameraRequestCode = 1;
        mediaHeight = 2;
        modeThree = 3;
        firstFrameRendered = false;
        cameraBusy = false;
        popupWebView = null;
        // This receiver is created in the constructor, so it exists before onCreate. It only
        // receives broadcasts once it has been registered.
        screenStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // The manager is given ptxOnClickNotifyData before the USER_PRESENT branch
                    // below clears it. It therefore still sees the pending value on the unlock
                    // event itself. Swapping these steps would hand it null on unlock.
                    AppStateManager.getInstance().onScreenStateChanged(intent, context, StartupActivity.this.ptxOnClickNotifyData);
                    // The value is cleared only on USER_PRESENT, so any other screen action leaves
                    // it in place for a later unlock. An intent without an action throws here.
                    // That exception, like any other in this method, is caught below and logged
                    // rather than propagated.
                    if (intent.getAction().equals("android.intent.action.USER_PRESENT")) {
                        if (StartupActivity.this.ptxOnClickNotifyData != null) {
                            Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                    "Making ptxOnClickNotifyData as null");
                            StartupActivity.this.ptxOnClickNotifyData = null;
                        } else {
                            Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                    "ptxOnClickNotifyData is already null");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "exception in screenListner api", e);
                }
            }
        };
        resumed = false;
        screenHeight = 0;
        screenWidth = 0;
        layoutAdjusted = false;
        bottomHeight = 0;
        topHeight = 0;
        isAwaitingResult = false;
        layoutListener = null;
        // Handler() with no Looper binds to the thread that builds the activity, which is the main
        // thread. That lets timerRunnable call setText on timerText directly.
        timerHandler = new Handler();
        recordStartTime = 0L;
        elapsedSinceStart = 0L;
        accumulatedTime = 0L;
        totalRecordedTime = 0L;
        // Updates the recording timer once a second
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                // The elapsed time uses SystemClock.uptimeMillis(), so recordStartTime must come
                // from the same clock. That clock also stops while the device is in deep sleep.
                // The total is accumulatedTime, from earlier segments, plus the current segment.
                // For example, accumulatedTime 61000 plus elapsed 4500 gives 65500 ms, which is 65
                // s and shows as "1:05".
                StartupActivity.this.elapsedSinceStart = SystemClock.uptimeMillis() - StartupActivity.getRecordStartTime(StartupActivity.this);
                long total = StartupActivity.this.accumulatedTime + StartupActivity.this.elapsedSinceStart;
                StartupActivity.this.totalRecordedTime = total;
                // Casting to int truncates toward zero, so 65999 ms still shows 65 s. The int
                // seconds only overflow after about 24 days of recorded time.
                int totalSeconds = (int) (total / 1000L);
                int minutes = totalSeconds / 60;
                int seconds = totalSeconds % 60;
                long millis = total % 1000L;
                // Minutes are not padded and never roll over into hours, while seconds are always
                // two digits. For example, 3725 s shows as "62:05".
                StartupActivity.this.timerText.setText(minutes + ":" + String.format("%02d", seconds));
                Logger.log("Video_Recording", "time : " + minutes + ":" + String.format("%02d", seconds));
                if (PageController.getInstance().getOutputFile().length() >= 1048576L) {
                    Logger.log("Video_Recording", "file size reached maximum");
                } else {
                    Logger.log("Video_Recording", "file size is less than maximum");
                }
                // The runnable reposts itself on every run, so it only stops when removeCallbacks
                // is called on this same handler with this same runnable (see getTimerHandler and
                // getTimerRunnable). Each delay counts from the end of the previous run, so ticks
                // drift. The displayed time does not drift, because it is recomputed from the
                // clock every time.
                StartupActivity.getTimerHandler(StartupActivity.this).postDelayed(this, 1000L);
            }
        };
        surfaceTextureListener = new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "onSurfaceTextureAvailable entry");
                // Preview setup starts only when the surface becomes available, using the size the
                // view reports. Later size changes go through onPreviewSizeChanged with false
                // instead.
                PageController.getInstance().onPreviewSurfaceAvailable(width, height);
                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "onSurfaceTextureAvailable exit");
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "onSurfaceTextureDestroyed");
                // Returning true tells TextureView to release the SurfaceTexture itself once this
                // returns. No rendering may touch the texture after this point.
                return true;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "onSurfaceTextureSizeChanged entry");
                StartupActivity.this.updateTextureTransform(width, height, false);
                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "onSurfaceTextureSizeChanged exit");
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
                // This is called for every new preview frame, so this log line fires at the
                // preview frame rate.
                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "onSurfaceTextureUpdated");
            }
        };
        startFingerSpacing = 0.0F;
        currentZoom = 1.0F;
        // No code reads the final fields below. Those that a request code of onActivityResult or
        // onRequestPermissionsResult, or an Android key code, names get that value; the rest 0.
        translationDelta = 0;
        startPosition = 0;
        cameraKeyCodeJB = KeyEvent.KEYCODE_CAMERA;
        alternateKeyCode = 0;
        galleryRequestCode = 2;
        firstRequestCode = 0;
        secondRequestCode = 0;
        thirdRequestCode = 0;
        fourthRequestCode = 0;
        fifthRequestCode = 0;
        sixthRequestCode = 0;
        seventhRequestCode = 0;
        eighthRequestCode = 0;
        ninthRequestCode = 0;
        tenthRequestCode = 0;
        eleventhRequestCode = 0;
        twelfthRequestCode = 0;
        thirteenthRequestCode = 0;
        fourteenthRequestCode = 0;
        fifteenthRequestCode = 0;
        emergencyKeyCode = 0;
        sideKeyCode = 0;
        topKeyCode = 0;
        channelUpKeyCode = KeyEvent.KEYCODE_CHANNEL_UP;
        channelDownKeyCode = KeyEvent.KEYCODE_CHANNEL_DOWN;
        programmableKeyCode = 0;
        volumeUpKeyCode = KeyEvent.KEYCODE_VOLUME_UP;
        volumeDownKeyCode = KeyEvent.KEYCODE_VOLUME_DOWN;
        maxZoom = 0;
        locationPermissionRequestCode = 1;
        contactsPermissionRequestCode = 2;
        logFilesPermissionRequestCode = 3;
        audioSettingsPermissionRequestCode = 7;
        storagePermissionRequestCode = 8;
        secondaryRequestCode = 0;
    }

    /**
     * The static accessors below take the activity as their first argument. Each setter returns
     * the value it stored, so it can be used inside an expression.
     */
    public static FrameLayout getPreviewFrame(StartupActivity activity) {
        return activity.previewFrame;
    }

    public static ImagePreview setImagePreview(StartupActivity activity, ImagePreview preview) {
        activity.imagePreview = preview;
        return preview;
    }

    public static FrameLayout setPreviewFrame(StartupActivity activity, FrameLayout layout) {
        activity.previewFrame = layout;
        return layout;
    }

    public static int getSwipeStartX(StartupActivity activity) {
        return activity.swipeStartX;
    }

    public static AutoFitTextureView getPreviewTextureView(StartupActivity activity) {
        return activity.previewTextureView;
    }

    public static WebView getOverlayWebView(StartupActivity activity) {
        return activity.overlayWebView;
    }

    public static AutoFitTextureView setPreviewTextureView(StartupActivity activity, AutoFitTextureView view) {
        activity.previewTextureView = view;
        return view;
    }

    public static int setSwipeStartX(StartupActivity activity, int x) {
        activity.swipeStartX = x;
        return x;
    }

    public static SurfaceView getSecondSurfaceView(StartupActivity activity) {
        return activity.secondSurfaceView;
    }

    public static ProgressDialog getCompressionDialog(StartupActivity activity) {
        return activity.compressionDialog;
    }

    public static SurfaceView setSecondSurfaceView(StartupActivity activity, SurfaceView view) {
        activity.secondSurfaceView = view;
        return view;
    }

    public static ProgressDialog setCompressionDialog(StartupActivity activity, ProgressDialog dialog) {
        activity.compressionDialog = dialog;
        return dialog;
    }

    /**
     * The acknowledgement is stored before checkPermissions runs again, so that check already sees
     * it.
     */
    private void onReadPhoneStateDialogClick(Dialog dialog, View view) {
        dialog.dismiss();
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Read Phone state dialog onClick...");
        AppPreferences.getInstance().setReadPhoneStateAcknowledged(true);
        // checkPermissions runs after the dialog is dismissed, so any dialog it shows is not
        // stacked over this one.
        checkPermissionGranted();
    }

    public static TextView getOverlayTextView(StartupActivity activity) {
        return activity.overlayTextView;
    }

    /**
     * The static call methods only forward to the instance method of the same name on the given
     * activity.
     */
    public static void callDeleteVideoAndThumbnail(StartupActivity activity) {
        activity.deleteVideoAndThumbnail();
    }

    /**
     * The dialog is dismissed and the log written first, because nothing after killProcess runs.
     * That includes onPause, onStop and onDestroy, so no lifecycle cleanup happens on this path.
     */
    public static void onReadPhoneStateExitClick(Dialog dialog, View view) {
        dialog.dismiss();
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Read Phone state exit app dialog onClick...");
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static TextView setOverlayTextView(StartupActivity activity, TextView textView) {
        activity.overlayTextView = textView;
        return textView;
    }

    public static void callDeleteThumbnailFile(StartupActivity activity, JSONArray array) {
        activity.deleteThumbnailFile(array);
    }

    public static boolean isCameraOpened(StartupActivity activity) {
        return activity.cameraOpened;
    }

    public static int setSwipeStartY(StartupActivity activity, int y) {
        activity.swipeStartY = y;
        return y;
    }

    public static void callCheckTextureViewAvailability(StartupActivity activity) {
        activity.checkTextureViewAvailability();
    }

    public static int getSwipeEndX(StartupActivity activity) {
        return activity.swipeEndX;
    }

    public static void callSetupSurfaceViewDrag(StartupActivity activity, SurfaceView view) {
        activity.setupSurfaceViewDrag(view);
    }

    public static int setSwipeEndX(StartupActivity activity, int x) {
        activity.swipeEndX = x;
        return x;
    }

    public static void callSetupTextureViewDrag(StartupActivity activity, AutoFitTextureView view) {
        activity.setupTextureViewDrag(view);
    }

    public static int setSwipeEndY(StartupActivity activity, int y) {
        activity.swipeEndY = y;
        return y;
    }

    public static void callCreateTextureView(StartupActivity activity) {
        activity.createTextureView();
    }

    public static void callNotifySwipedVideoCall(StartupActivity activity, int eventType) {
        activity.notifySwipedVideoCall(eventType);
    }

    public static void callLogSwipeEvent(StartupActivity activity, int eventType, int screenPosition) {
        activity.logSwipeEvent(eventType, screenPosition);
    }

    public static boolean isKeyboardShown(StartupActivity activity) {
        return activity.keyboardShown;
    }

    public static boolean setKeyboardShown(StartupActivity activity, boolean shown) {
        activity.keyboardShown = shown;
        return shown;
    }

    public static FrameLayout getControlsFrame(StartupActivity activity) {
        return activity.controlsFrame;
    }

    public static FrameLayout setControlsFrame(StartupActivity activity, FrameLayout layout) {
        activity.controlsFrame = layout;
        return layout;
    }

    public static boolean callIsCameraAvailable(StartupActivity activity) {
        return activity.isCameraAvailable();
    }

    public static VideoRecordingTextureView getVideoTextureView(StartupActivity activity) {
        return activity.videoTextureView;
    }

    public static VideoRecordingTextureView setVideoTextureView(StartupActivity activity, VideoRecordingTextureView view) {
        activity.videoTextureView = view;
        return view;
    }

    public static void callCloseVideoRecord(StartupActivity activity) {
        activity.closeVideoRecord();
    }

    public static SurfaceView getSurfaceView(StartupActivity activity) {
        return activity.surfaceView;
    }

    public static boolean callIsFrontCameraAvailable(StartupActivity activity) {
        return activity.isFrontCameraAvailable();
    }

    public static SurfaceView setSurfaceView(StartupActivity activity, SurfaceView view) {
        activity.surfaceView = view;
        return view;
    }

    public static int setHighlightPosition(StartupActivity activity, int position) {
        activity.highlightPosition = position;
        return position;
    }

    public static int setHighlightLimit(StartupActivity activity, int limit) {
        activity.highlightLimit = limit;
        return limit;
    }

    public static void callFlipCamera(StartupActivity activity) {
        activity.flipCamera();
    }

    public static void callOpenGallery(StartupActivity activity) {
        activity.openGallery();
    }

    public static void callSelectPhotoMode(StartupActivity activity) {
        activity.selectPhotoMode();
    }

    public static void callToggleRecording(StartupActivity activity) {
        activity.toggleRecording();
    }

    public static void callSelectVideoMode(StartupActivity activity) {
        activity.selectVideoMode();
    }

    public static void callStopRecordingAndCleanUI(StartupActivity activity) {
        activity.stopRecordingAndCleanUI();
    }

    public static long getRecordStartTime(StartupActivity activity) {
        return activity.recordStartTime;
    }

    public static int getMaxHighlightPos(StartupActivity activity) {
        return activity.maxHighlightPos;
    }

    public static Handler getTimerHandler(StartupActivity activity) {
        return activity.timerHandler;
    }

    public static int setMaxHighlightPos(StartupActivity activity, int position) {
        activity.maxHighlightPos = position;
        return position;
    }

    public static Runnable getTimerRunnable(StartupActivity activity) {
        return activity.timerRunnable;
    }

    public static RelativeLayout getMediaLayout(StartupActivity activity) {
        return activity.mediaLayout;
    }

    public static View callSetFullscreen(StartupActivity activity) {
        return activity.setFullscreen();
    }

    public static RelativeLayout setMediaLayout(StartupActivity activity, RelativeLayout layout) {
        activity.mediaLayout = layout;
        return layout;
    }

    public static int getOrientationAngle(StartupActivity activity) {
        return activity.orientationAngle;
    }

    public static ImageZoomPreview getImageZoomPreview(StartupActivity activity) {
        return activity.imageZoomPreview;
    }

    public static int getViewWidth(StartupActivity activity) {
        return activity.viewWidth;
    }

    public static ImageZoomPreview setImageZoomPreview(StartupActivity activity, ImageZoomPreview preview) {
        activity.imageZoomPreview = preview;
        return preview;
    }

    public static int setViewWidth(StartupActivity activity, int width) {
        activity.viewWidth = width;
        return width;
    }

    public static WebView getSecondWebView(StartupActivity activity) {
        return activity.secondWebView;
    }

    public static int setOrientationAngle(StartupActivity activity, int angle) {
        activity.orientationAngle = angle;
        return angle;
    }

    public static WebView setSecondWebView(StartupActivity activity, WebView view) {
        activity.secondWebView = view;
        return view;
    }

    public static int getViewHeight(StartupActivity activity) {
        return activity.viewHeight;
    }

    public static String setCachedUrl(StartupActivity activity, String url) {
        activity.cachedUrl = url;
        return url;
    }

    public static int setViewHeight(StartupActivity activity, int height) {
        activity.viewHeight = height;
        return height;
    }

    public static RelativeLayout getRecordLayout(StartupActivity activity) {
        return activity.recordLayout;
    }

    public static int getViewX(StartupActivity activity) {
        return activity.viewX;
    }

    public static RelativeLayout setRecordLayout(StartupActivity activity, RelativeLayout layout) {
        activity.recordLayout = layout;
        return layout;
    }

    public static int setViewX(StartupActivity activity, int x) {
        activity.viewX = x;
        return x;
    }

    public static FrameLayout getTrimFrame(StartupActivity activity) {
        return activity.trimFrame;
    }

    public static int getViewY(StartupActivity activity) {
        return activity.viewY;
    }

    public static FrameLayout setTrimFrame(StartupActivity activity, FrameLayout layout) {
        activity.trimFrame = layout;
        return layout;
    }

    public static int setViewY(StartupActivity activity, int y) {
        activity.viewY = y;
        return y;
    }

    public static VideoTrimmerClass getVideoTrimmer(StartupActivity activity) {
        return activity.videoTrimmer;
    }

    public static FrameLayout getCameraFrame(StartupActivity activity) {
        return activity.cameraFrame;
    }

    public static VideoTrimmerClass setVideoTrimmer(StartupActivity activity, VideoTrimmerClass trimmer) {
        activity.videoTrimmer = trimmer;
        return trimmer;
    }

    public static FrameLayout setCameraFrame(StartupActivity activity, FrameLayout layout) {
        activity.cameraFrame = layout;
        return layout;
    }

    public static ImagePreview getImagePreview(StartupActivity activity) {
        return activity.imagePreview;
    }

    public static int getSwipeEventType(StartupActivity activity) {
        return activity.swipeEventType;
    }

    public static int setSwipeEventType(StartupActivity activity, int eventType) {
        activity.swipeEventType = eventType;
        return eventType;
    }

    public static boolean isCameraReady(StartupActivity activity) {
        return activity.cameraReady;
    }

    /** The web view that the file preview was added to; null while no preview is open. */
    public static WebView getFilePreviewWebView(StartupActivity activity) {
        return activity.filePreviewWebView;
    }

    public static WebView setFilePreviewWebView(StartupActivity activity, WebView view) {
        activity.filePreviewWebView = view;
        return view;
    }

    /**
     * The overlay prompt was dismissed: startup goes on without the overlay. It goes on once the
     * dialog's listener has marked the prompt as shown, so the prompt is not asked again.
     */
    public void stopRecordingAndCleanUI() {
        new Handler(Looper.getMainLooper()).post(this::taskOnCreate);
    }

    /** Transmission goes back to how it is at startup: nothing is recorded or sent, the camera is free. */
    public void setStartupTransmission() {
        PageController.getInstance().release();
    }

    /**
     * Passing true collapses the camera frame, the preview frame and videoContainer to 1×1 and
     * then notifies AppStateManager. Passing false lays the video out again from the stored viewX,
     * viewY, viewWidth and viewHeight.
     */
    public void hideVideoView(boolean shrinkViews) {
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Entering hideVideoView" + shrinkViews);
        if (shrinkViews) {
            // The collapse is posted with runOnUiThread. From the main thread it runs at once, but
            // from any other thread it may still be pending when hideVideoView returns.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Before updating the view");
                    if (StartupActivity.this != null) {
                        DisplayMetrics metrics = new DisplayMetrics();
                        StartupActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        // Collapse the video views to a single pixel instead of removing them
                        ViewGroup.LayoutParams layoutParams = StartupActivity.getCameraFrame(StartupActivity.this).getLayoutParams();
                        layoutParams.height = 1;
                        layoutParams.width = 1;
                        StartupActivity.getCameraFrame(StartupActivity.this).setLayoutParams(layoutParams);
                        ViewGroup.LayoutParams layoutParams1 = StartupActivity.getPreviewFrame(StartupActivity.this).getLayoutParams();
                        layoutParams1.height = 1;
                        layoutParams1.width = 1;
                        StartupActivity.getPreviewFrame(StartupActivity.this).setLayoutParams(layoutParams1);
                        ViewGroup.LayoutParams layoutParams2 = StartupActivity.this.videoContainer.getLayoutParams();
                        layoutParams2.height = 1;
                        layoutParams2.width = 1;
                        StartupActivity.this.videoContainer.setLayoutParams(layoutParams2);
                        // This is called only after all three containers have been resized, so the
                        // manager sees the final collapsed layout.
                        AppStateManager.getInstance().onVideoViewHidden();
                    }
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "After updating the view");
                }
            });
        } else {
            // This branch runs on the calling thread, unlike the shrink branch. While the stored
            // values are still at their constructor defaults, it lays the view out at 0,0 with
            // size 1×1.
            resizeVideoView(viewX, viewY, 0, 0, 1, viewWidth, viewHeight);
        }
    }

    /*
 * Cordova host activity. It gates startup on permissions and overlay access, loads the web UI with
 * language and touch parameters, and holds the camera preview and control layouts.
 */
	public ImageView flashIcon;
	public RelativeLayout bottomControlsLayout;
	public RelativeLayout recordBottomLayout;
	public float maxZoomLevel;
	public RelativeLayout hiddenLayout;
	public BroadcastReceiver callReceiver;
	public long lastUpdateTime;

	/**
	 * Runs the startup chain. It stops at the first permission or overlay dialog it has to show,
	 * so it must be called again to get past that point. Anything thrown after the gates is caught
	 * and only logged, which can leave later steps undone.
	 */
	public void taskOnCreate(){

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
							checkPermissionGranted();
						} else {
							showLocationDialog();
							return;
						}
					} else {
						if (AppPreferences.getInstance().isLocationDialogShown() || AppPreferences.getInstance().isLocationDenied()) {
							checkPermissionGranted();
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
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.S && !AppPreferences.getInstance().isBluetoothDialogShown() && !AppPreferences.getInstance().isBluetoothDenied()){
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
				if( Build.VERSION.SDK_INT <= Build.VERSION_CODES.S ){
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
			  LocaleListCompat locales = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());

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
				Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "----- Device Registering subLcdKeysReceiver ----");
				subLcdKeysReceiver = new SubLcdKeysReceivers();
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(AppConstants.getSubLcdKeyAction());
				registerReceiver(subLcdKeysReceiver, intentFilter);
			}

			// screenStateReceiver is registered only if it was already assigned before this point.
			// Dual-screen devices also listen for the sub-screen and secondary-screen actions.
			if(screenStateReceiver != null) {
				Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "----- Device Registering screenStateReceiver ----");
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
					Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "registerReceiver screenStateReceiver for ACTION_SUB_SCREEN_OFF" +
							"/ACTION_SUB_SCREEN_ON");
				}
				registerReceiver(screenStateReceiver, intentFilter);					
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
					recordBottomLayout.setVisibility(visibility);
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
			if( (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)){
				if(( checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)){
					blockingPermissionsListToBeGranted.add(Manifest.permission.POST_NOTIFICATIONS);
				}
			}

			// Bluetooth connect blocks startup only on SDK 31 and later, only while its dialog has
			// not been shown or skipped, and only if the stored denied flag is not set.
			if( (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) && !(AppPreferences.getInstance().isBluetoothPermissionSkipped()) && !AppPreferences.getInstance().isBluetoothDialogShown()) {
				Context context = ActivityHolder.getContext();
				SharedPreferences sharedPreferences = DeviceUtils.getSharedPreferences(context, ActivityHolder.getContext().getPackageName() + "_preferences_new");

				Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "getIsBTConnPermissionDenied:=== " + sharedPreferences.getBoolean(AppConstants.getBtConnPermissionDeniedKey(), false));

				if (!sharedPreferences.getBoolean(AppConstants.getBtConnPermissionDeniedKey(), false)) {
					if (checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
						blockingPermissionsListToBeGranted.add(Manifest.permission.BLUETOOTH_CONNECT);
					}
				}
			}
			if(!MediaPlayerState.isLocationOptional()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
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
				Context context = ActivityHolder.getContext();
				SharedPreferences sharedPreference = DeviceUtils.getSharedPreferences(context, ActivityHolder.getContext().getPackageName() + "_preferences_new");
				boolean isLocationPermAskBefore = sharedPreference.getBoolean(AppConstants.getLocationPermAskedKey(), false);
				if (!isLocationPermAskBefore) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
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
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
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
				Context context = ActivityHolder.getContext();
				SharedPreferences sharedPreference = DeviceUtils.getSharedPreferences(context, ActivityHolder.getContext().getPackageName() + "_preferences_new");
				boolean isLocationPermAskBefore = sharedPreference.getBoolean(AppConstants.getLocationPermAskedKey(), false);
				if (!isLocationPermAskBefore) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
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
			flashIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.vr_flash_off));
		} else if (flashMode.equalsIgnoreCase("on")) {
			flashIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.vr_flash_on));
		} else if (flashMode.equalsIgnoreCase("auto")) {
			flashIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.vr_flash_auto));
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

    /*
 * Also serves as the touch listener, activity result handler, lifecycle callback and back-press
 * listener for the camera and preview screens.
 */
    public int dropX;
    public RelativeLayout dialogPanel;
    public TextView cameraTextView;
    public final int translationDelta;
    public final int startPosition;
    public SurfaceView previewSurfaceView;
    public RelativeLayout overlayLayout;
    public int orientation;
    public int exposureIndex;
    public boolean isImageActive;
    public int focusIndex;
    public Handler uiHandler;
    public long baseTime;
    public Runnable pendingRunnable;

    public void handleKeyPress(int keyCode) {
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "highlightPos : " + highlightPosition + ", keyCode : " + keyCode);

        // Left/right keys move the highlight, enter activates the highlighted control
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (highlightPosition > 1) {
                highlightPosition -= 1;
            } else {
                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "nothing to move left");
            }

            // if imageZoomEnabled then move focus to previous item
            if (MediaPlayerState.isEnabled() && AppPreferences.get().isCameraEnabled() && imageZoomPreview != null)
                imageZoomPreview.setHighlight(highlightPosition);
        }
        else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

            if (highlightPosition < highlightLimit) {
                highlightPosition += 1;
            } else {
                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "nothing to move left");
            }

            // if imageZoomEnabled then move focus to next item
            if (MediaPlayerState.isEnabled() && AppPreferences.get().isCameraEnabled() && imageZoomPreview != null)
                imageZoomPreview.setHighlight(highlightPosition);

        }
        else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (DisplayStateManager.getState() == DisplayStateManager.stateIdle() || DisplayStateManager.getState() == DisplayStateManager.stateClosing()) {
                switch (highlightPosition) {
                case 1 :
                    closeVideoRecord();
                    Toast.makeText(getApplicationContext(), "back pressed", Toast.LENGTH_SHORT).show();
                    break;
                case 2 :
                    PageController.get().toggleFlash();
                    Toast.makeText(getApplicationContext(), "flash pressed", Toast.LENGTH_SHORT).show();
                    break;
                case 3 :
                    selectPhotoMode();
                    Toast.makeText(getApplicationContext(), "photo pressed", Toast.LENGTH_SHORT).show();
                    break;
                case 4 :
                    selectVideoMode();
                    Toast.makeText(getApplicationContext(), "video pressed", Toast.LENGTH_SHORT).show();
                    break;
                case 5 :
                    openGallery();
                    Toast.makeText(getApplicationContext(), "gallery pressed", Toast.LENGTH_SHORT).show();
                    break;

                case 6 :
                    toggleRecording();
                    Toast.makeText(getApplicationContext(), "record pressed", Toast.LENGTH_SHORT).show();
                    break;
                case 7 :
                    flipCamera();
                    Toast.makeText(getApplicationContext(), "flip camera pressed", Toast.LENGTH_SHORT).show();
                    break;
                default :
                    break;
                }
            } else if (DisplayStateManager.getState() == DisplayStateManager.stateImage()) {
                // The image preview and the trimmer are made together, so without the preview
                // the trimmer check below finds nothing either.
                if (AppPreferences.isImageMode() && null != imagePreview) {
                    switch (highlightPosition) {
                    case 1 :
                        imagePreview.onBackSelected();
                        Toast.makeText(getApplicationContext(), "back pressed", Toast.LENGTH_SHORT).show();
                        break;
                    case 2 :
                        imagePreview.onFlashSelected();
                        Toast.makeText(getApplicationContext(), "flash pressed", Toast.LENGTH_SHORT).show();
                        break;
                    case 3 :
                        imagePreview.onPhotoSelected();
                        Toast.makeText(getApplicationContext(), "photo pressed", Toast.LENGTH_SHORT).show();
                        break;
                    default :
                        break;
                    }
                } else {
                    if (null != videoTrimmer) {
                        switch (highlightPosition) {
                        case 1 :
                            videoTrimmer.onBackSelected();
                            Toast.makeText(getApplicationContext(), "back pressed", Toast.LENGTH_SHORT).show();
                            break;
                        case 2 :
                            videoTrimmer.onFlashSelected();
                            Toast.makeText(getApplicationContext(), "flash pressed", Toast.LENGTH_SHORT).show();
                            break;
                        case 3 :
                            videoTrimmer.onPhotoSelected();
                            Toast.makeText(getApplicationContext(), "photo pressed", Toast.LENGTH_SHORT).show();
                            break;
                        default :
                            break;
                        }
                    }
                }
            } else if (MediaPlayerState.isEnabled() && AppPreferences.get().isCameraEnabled()) {
                if (null != imageZoomPreview) {
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "highlightPos 1: " + highlightPosition);
                    switch (highlightPosition) {
                    case 1 :
                        imageZoomPreview.onBackSelected();
                        break;
                    case 2 :
                        imageZoomPreview.onActionSelected();
                        break;
                    case 3 :
                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Image View Highlighted");
                        break;
                    default :
                        break;
                    }
                }
            }
            // Enter returns here, so the highlight is repainted only after a move key or an
            // internal repaint call.
            return;
        }

        // Every control is cleared to transparent first, so only the control at the current
        // position carries the white square. Positions match the Enter actions above: 1 back, 2
        // flash, 3 photo, 4 video, 5 gallery, 6 record, 7 flip.
        if (DisplayStateManager.getState() == DisplayStateManager.stateIdle() || DisplayStateManager.getState() == DisplayStateManager.stateClosing()) {
            videoLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), android.R.color.transparent));
            flashLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), android.R.color.transparent));
            cameraPanel.setBackground(ContextCompat.getDrawable(getApplicationContext(), android.R.color.transparent));
            dialogPanel.setBackground(ContextCompat.getDrawable(getApplicationContext(), android.R.color.transparent));
            flipCameraLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), android.R.color.transparent));
            cameraTextView.setBackground(ContextCompat.getDrawable(getApplicationContext(), android.R.color.transparent));
            statusText.setBackground(ContextCompat.getDrawable(getApplicationContext(), android.R.color.transparent));

            switch (highlightPosition) {
            case 1 :
                videoLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.white_square));
                break;
            case 2 :
                // Skip the hidden flash control
                if (flashLayout.getVisibility() == View.GONE) {
                    highlightPosition += (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) ? -1 : 1;
                    // With the flash control hidden, position 2 is skipped by stepping on to 1
                    // after a left key, else to 3, and repainting through a recursive call.
                    // KEYCODE_UNKNOWN matches none of the left, right or Enter branches, so the
                    // call only repaints.
                    handleKeyPress(KeyEvent.KEYCODE_UNKNOWN);

                } else {
                    flashLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.white_square));
                }
                break;
            case 3 :
                cameraTextView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.white_square));
                break;
            case 4 :
                statusText.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.white_square));
                break;
            case 5 :
                cameraPanel.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.white_square));
                break;
            case 6 :
                dialogPanel.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.white_square));
                break;
            case 7 :
                flipCameraLayout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.white_square));
                break;
            default :
                break;
            }

        } else if (DisplayStateManager.getState() == DisplayStateManager.stateImage()) {
            if (AppPreferences.isImageMode()) {
                if (null != imagePreview) {
                    imagePreview.setHighlight(highlightPosition);
                }
            } else {
                // In video mode, position 3 steps back to 2 when the trimmer's photo button is
                // hidden, so the highlight never rests on an invisible control.
                if ((highlightPosition == 3) && (null != videoTrimmer) && (videoTrimmer.getPhotoButtonVisibility() == View.GONE)) {
                    highlightPosition--;
                }
                if (null != videoTrimmer) {
                    videoTrimmer.setHighlight(highlightPosition);
                }
            }
        }
    }

    public boolean isVideoAvailable() {
        return videoTextureView.isAvailable();
    }

    /**
     * Shows the given text over the web view; the first '#' becomes a line break.
     */
    public void showOverlayText(final String overLayString) {

        final WebView engine = getEngineWebView();
        // View creation and updates must run on the UI thread, because the text view is added to
        // the engine's WebView.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (StartupActivity.getOverlayTextView(StartupActivity.this) == null && StartupActivity.this != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    StartupActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    StartupActivity.setOverlayTextView(StartupActivity.this, new TextView(StartupActivity.this));
                    // The view is created once and reused on later calls. X is the stored drop
                    // position as is, and Y is scaled by density. For example, dropY 200,
                    // topOffset 30 and density 2 give (200 + 30 - 50) * 2 = 360.
                    StartupActivity.getOverlayTextView(StartupActivity.this).setX(AppPreferences.get().getDropX());
                    StartupActivity.getOverlayTextView(StartupActivity.this).setY(
                            (AppPreferences.get().getDropY() + AppPreferences.get().getTopOffset() - 50)
                                    * metrics.density);
                    engine.addView(StartupActivity.getOverlayTextView(StartupActivity.this));
                }

                // Only the first '#' becomes a line break; for example, "00:12#REC" shows as two
                // lines. '#' has no special meaning in a Java regex here.
                String printedString = overLayString.replaceFirst("#", "\n");
                StartupActivity.getOverlayTextView(StartupActivity.this).setText(printedString);
                StartupActivity.getOverlayTextView(StartupActivity.this).setTextSize(18.0F);
                StartupActivity.getOverlayTextView(StartupActivity.this).setTextColor(Color.WHITE);
                StartupActivity.getOverlayTextView(StartupActivity.this).setBackgroundColor(Color.GRAY);
                StartupActivity.getOverlayTextView(StartupActivity.this).setVisibility(View.VISIBLE);
            }
        });

    }

    public void updateRecordIcon(boolean busUpdatesFlag) {
        // True shows the stop icon, false the record icon.
        if (busUpdatesFlag) {
            imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_stop));
        } else {
            imageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_record));
        }

    }

    public final void addPermissionLabel(String permission, Set<String> deniedPermissionsSet) {
        // Cleared on every call, even when the permission maps to no label.
        allPermissionsGranted = false;
        // This check stands apart from the else-if chain below, so it never stops that chain from
        // running.
        if (!MediaPlayerState.isSmsUnsupported() && permission.equals("android.permission.SEND_SMS"))
            deniedPermissionsSet.add(appContext.getString(R.string.str_sms));

        if (permission.equals("android.permission.RECORD_AUDIO"))
            deniedPermissionsSet.add(appContext.getString(R.string.str_microphone));
        else if (permission.equals("android.permission.CAMERA"))
            deniedPermissionsSet.add(appContext.getString(R.string.str_camera));
        else if (permission.equals("android.permission.READ_PHONE_STATE"))
            deniedPermissionsSet.add(appContext.getString(R.string.str_phone));
        else if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE"))
            deniedPermissionsSet.add(appContext.getString(R.string.str_storage));
        else if (permission.equals("android.permission.READ_CONTACTS"))
            deniedPermissionsSet.add(appContext.getString(R.string.str_contacts));
        else if (permission.equals("android.permission.ACCESS_BACKGROUND_LOCATION"))
            deniedPermissionsSet.add(appContext.getString(R.string.str_location));
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && permission.equals("android.permission.BLUETOOTH_CONNECT"))
            deniedPermissionsSet.add(appContext.getString(R.string.str_bluetooth));
        else if (permission.equals(Manifest.permission.POST_NOTIFICATIONS))
            deniedPermissionsSet.add(appContext.getString(R.string.str_post_notification));
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From API 31 on, any permission not matched above lands in this branch. The location
            // label is then added only when both fine and coarse location are denied.
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissionsSet.add(appContext.getString(R.string.str_location));
            }
        }

        else if (permission.equals("android.permission.ACCESS_FINE_LOCATION"))
            deniedPermissionsSet.add(appContext.getString(R.string.str_location));

    }

    /**
     * Handle Left/Right keyUpEvent. Used to handle Javascript keyUpEvent for zoompreview scrolling
     */
    public void sendKeyUpEvent(KeyEvent event) {
        if (event != null) {
            int keyCode = event.getKeyCode();
            int action = event.getAction();
            event.getRepeatCount();

            // Only the key-up of DPAD left or right goes to the page, as HardKeyEvents.onKeyUp(21)
            // or onKeyUp(22). A null event is ignored.
            if (action == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    String jsAction = "javascript: HardKeyEvents.onKeyUp(" + keyCode + ")";
                    CordovaJsBridge.get().evaluate(jsAction);
                }
            }
        }
    }

    /**
     * Adds a navigation allow-list entry for the given URL.
     */
    public void addWhitelistEntry(String whiteListedURL) {
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Whitelisting: " + whiteListedURL);
        try {
            String pluginName = AllowListPlugin.PLUGIN_NAME;
            // The plugin instance is looked up by its name in the web view's plugin manager
            AllowListPlugin whitelistPlugin = (AllowListPlugin) appView.getPluginManager().getPlugin(pluginName);
            // True also admits subdomains of the given origin.
            whitelistPlugin.getAllowedNavigations().addAllowListEntry(whiteListedURL, true);
        } catch (Exception e) {
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "exception in whitelist entry" + e.getMessage());
        }

    }

    public final void closeVideoRecord() {
        // The chronometer runnable is removed first so it stops updating before the preview
        // closes.
        timerHandler.removeCallbacks(timerRunnable);
        PageController.get().setPreviewActive(false);
        if (!AppPreferences.isImageMode()) {
            PageController.get().closePreview();
        } else {
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Close video record, its image.");
        }

        // The state goes back to default in both modes. The camera and audio playback are released
        // only in video mode.
        DisplayStateManager.setState(DisplayStateManager.stateDefault());

        if (!AppPreferences.isImageMode()) {
            PageController.get().releaseCamera();
            AudioPlayerController.get().stopPlayback();
        }
    }

    /**
     * Sends the swipe event in the form of JSON packet
     *
     * @param eventType        int value of the type
     * @param screenPosition   int value of the screen position
     */
    public final void logSwipeEvent(int eventType, int screenPosition) {
        // videoCallId is taken from DeviceUtils.getTimestamp() at send time. When building the
        // JSON fails, nothing is sent and the error is only logged.
        long callId = DeviceUtils.getTimestamp();
        try {
            JSONObject msgContent = new JSONObject();
            msgContent.put("videoCallId", callId);
            msgContent.put("eventType", eventType);
            msgContent.put("screenPosition", screenPosition);
            MessageSender.get().send(msgContent);
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "swipedVideoCallScreen:" + msgContent.toString());
        } catch (JSONException jsonEx) {
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Exception in json packet creation:" + jsonEx.getMessage());
        }
    }

    /**
     * Support flip camera orientation required control and logic for internal
     * library usage.
     * <p>
     * This-method allows to interact with internal library methods for
     * supporting flip camera
     * </p>
     */
    public final void flipCamera() {
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "flip btn clicked");
        PageController.get().closeCamera(false);
        // When the texture is not ready yet, configuration waits for the surface listener instead
        // of running now.
        if (videoTextureView.isAvailable()) {
            PageController.get().configurePreview(videoTextureView.getWidth(), videoTextureView.getHeight());
        } else
            videoTextureView.setSurfaceTextureListener(surfaceTextureListener);
    }

    /**
     * Support file manager gallery feature required control and logic from web
     * and app resource.
     * <p>
     * This-method allows to interact with given internal library methods for
     * supporting gallery result view
     * </p>
     */
    public final void openGallery() {
        PtxMediaPlugin libraryHandler = new PtxMediaPlugin();
        // A new plugin instance per call; image mode opens the image gallery, video mode the video
        // gallery.
        if (AppPreferences.isImageMode())
            libraryHandler.openGallery("openImageGallery", true);
        else
            libraryHandler.openGallery("openVideoGallery", true);
    }

    /**
     * Switches the camera to photo mode.
     */
    public final void selectPhotoMode() {
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "photo text clicked");
        AppPreferences.setPhotoMode(true);
        statusText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white_transparent));
        cameraTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.progress_color));
        PageController.get().closeCamera(true);
        // The camera is closed before the preview is configured, so the new preview opens it in
        // photo mode.
        if (videoTextureView.isAvailable()) {
            PageController.get().configurePreview(videoTextureView.getWidth(), videoTextureView.getHeight());
        } else
            videoTextureView.setSurfaceTextureListener(surfaceTextureListener);
    }

    public void setSurfaceTouchListener(SurfaceView surfaceView)
    {
        surfaceView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View source, MotionEvent event)
            {

                // For flag value reset
                StartupActivity.setSwipeEventType(StartupActivity.this, -1);

                // Get action on touch event
                int action = event.getAction();

                StartupActivity.this.hideSoftKeyboard();

                // getAction() keeps the pointer index bits, so secondary-pointer events match no
                // case and fall through.
                switch (action)
                {
                case (MotionEvent.ACTION_DOWN):
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "MotionEvent.ACTION_DOWN" + event.getRawX() + " RawY:" + event.getRawY());
                    StartupActivity.setSwipeStartX(StartupActivity.this, (int) event.getRawX());
                    StartupActivity.setSwipeStartY(StartupActivity.this, (int) event.getRawY());

                    break;
                case (MotionEvent.ACTION_MOVE):
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "MotionEvent.ACTION_MOVE." + " RawX:" + event.getRawX() + " RawY:" + event.getRawY());
                    StartupActivity.setSwipeEndX(StartupActivity.this, (int) event.getRawX());
                    StartupActivity.setSwipeEndY(StartupActivity.this, (int) event.getRawY());
                    break;
                case (MotionEvent.ACTION_CANCEL):
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "MotionEvent.ACTION_CANCEL");
                    break;
                case (MotionEvent.ACTION_UP):
                    // 0 when the move ended at or right of the press, 1 when left of it
                    if (StartupActivity.getSwipeEndX(StartupActivity.this) >= StartupActivity.getSwipeStartX(StartupActivity.this)) {
                        StartupActivity.setSwipeEventType(StartupActivity.this, 0);
                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "swipedVideoCallScreen:event 0");
                    }
                    else if (StartupActivity.getSwipeEndX(StartupActivity.this) < StartupActivity.getSwipeStartX(StartupActivity.this)) {
                        StartupActivity.setSwipeEventType(StartupActivity.this, 1);
                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "swipedVideoCallScreen:event 1");
                    }

                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "MotionEvent.ACTION_UP. EventType:%d", StartupActivity.getSwipeEventType(StartupActivity.this));

                    // Only an ACTION_UP that set 0 or 1 schedules applyOrientation. Every other
                    // event leaves the value at -1 from the reset above.
                    if (StartupActivity.getSwipeEventType(StartupActivity.this) == 0 || StartupActivity.getSwipeEventType(StartupActivity.this) == 1)
                    {
                        int delayMs = 100;
                        // The orientation change is deferred 100 ms, or 150 ms on tablets.
                        if (DeviceUtils.isTablet())
                            delayMs = 150;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // The event type is read when the runnable runs, not when it is
                                // posted. A touch event inside the delay resets it to -1, and that
                                // value is what gets applied.
                                StartupActivity.callNotifySwipedVideoCall(StartupActivity.this, StartupActivity.getSwipeEventType(StartupActivity.this));
                            }
                        }, delayMs);

                    }
                    break;
                case (MotionEvent.ACTION_OUTSIDE):
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "MotionEvent.ACTION_OUTSIDE");
                    break;
                }

                // Returning false lets the event reach other handlers. That happens when
                // shouldConsumeTouch() reports true; otherwise the touch is consumed here.
                return MediaPlayerState.shouldConsumeTouch() ? false : true;
            }
        });
    }

    /**
     * Support video capture required control and logic for internal library
     * usage.
     * <p>
     * This-method allows to interact with internal library methods for
     * supporting video recording process
     * </p>
     */
    public final void toggleRecording() {
        // Nothing happens but a log line when the texture view is not yet available.
        if (videoTextureView.isAvailable()) {
            if (AppPreferences.isImageMode()) {
                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Inside capture image.");
                // In photo mode the controls are hidden before capture.
                setControlsVisibility(View.GONE);
                PageController.get().capturePhoto();
            } else {
                if (PageController.get().isRecordingActive()) {
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Inside record video stop.");
                    // Stopping removes the timer runnable first, then previews the recorded file
                    // from the current file path.
                    timerHandler.removeCallbacks(timerRunnable);
                    PageController.get().setPreviewActive(false);
                    previewVideo(PageController.get().getCurrentFilePath(), null, true, false);
                } else {
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Inside record video start.");
                    // The chronometer restarts from zero at the current uptime and is posted with
                    // no delay, so it ticks right away.
                    accumulatedTime = 0L;
                    recordStartTime = SystemClock.uptimeMillis();
                    timerHandler.postDelayed(timerRunnable, 0L);
                    previewLayout.setVisibility(View.GONE);
                    timerText.setVisibility(View.VISIBLE);
                    bottomControlsLayout.setVisibility(View.GONE);
                    cameraPanel.setVisibility(View.GONE);
                    flipCameraLayout.setVisibility(View.GONE);
                    PageController.get().startVideoRecording();
                }

            }
        } else
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "videoRecordTextureView is not available");
    }

    public void setTextureTouchListener(TextureView textureView)
    {

        // Same gesture rules as setSurfaceTouchListener: reset to -1, record down and move
        // positions, and on ACTION_UP choose 0 or 1 and apply it after a delay. Keep both
        // listeners in step.
        textureView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View source, MotionEvent event) {
                // Get action on touch event
                StartupActivity.setSwipeEventType(StartupActivity.this, -1);
                int action = event.getAction();
                StartupActivity.this.hideSoftKeyboard();
                switch (action) {
                case (MotionEvent.ACTION_DOWN):
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "MotionEvent.ACTION_DOWN" + event.getRawX() + " RawY:" + event.getRawY());
                    StartupActivity.setSwipeStartX(StartupActivity.this, (int) event.getRawX());
                    StartupActivity.setSwipeStartY(StartupActivity.this, (int) event.getRawY());
                    break;
                case (MotionEvent.ACTION_MOVE):
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "MotionEvent.ACTION_MOVE." + " RawX:" + event.getRawX() + " RawY:" + event.getRawY());
                    StartupActivity.setSwipeEndX(StartupActivity.this, (int) event.getRawX());
                    StartupActivity.setSwipeEndY(StartupActivity.this, (int) event.getRawY());
                    break;
                case (MotionEvent.ACTION_CANCEL):
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "MotionEvent.ACTION_CANCEL");
                    break;
                case (MotionEvent.ACTION_UP):

                    if (StartupActivity.getSwipeEndX(StartupActivity.this) >= StartupActivity.getSwipeStartX(StartupActivity.this)) {
                        StartupActivity.setSwipeEventType(StartupActivity.this, 0);
                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "swipedVideoCallScreen:event 0");
                    }
                    else if (StartupActivity.getSwipeEndX(StartupActivity.this) < StartupActivity.getSwipeStartX(StartupActivity.this)) {
                        StartupActivity.setSwipeEventType(StartupActivity.this, 1);
                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "swipedVideoCallScreen:event 1");
                    }

                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "MotionEvent.ACTION_UP. EventType:%d", StartupActivity.getSwipeEventType(StartupActivity.this));
                    if (StartupActivity.getSwipeEventType(StartupActivity.this) == 0 || StartupActivity.getSwipeEventType(StartupActivity.this) == 1)
                    {
                        int delayMs = 100;
                        if (DeviceUtils.isTablet())
                            delayMs = 150;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                        {
                            @Override
                            public void run() {
                                StartupActivity.callNotifySwipedVideoCall(StartupActivity.this, StartupActivity.getSwipeEventType(StartupActivity.this));
                            }
                        }, delayMs);

                    }
                    break;
                case (MotionEvent.ACTION_OUTSIDE):
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "MotionEvent.ACTION_OUTSIDE");
                    break;
                }

                return MediaPlayerState.shouldConsumeTouch() ? false : true;
            }
        });
    }
    public Rect cachedRect;
    public boolean flashOn;
    public int activeCameraIndex;
    public TextView videoStatsLabel;
    public boolean videoViewShown;
    public boolean isCameraReady;
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public final void selectVideoMode() {
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "video text clicked");
        AppPreferences.setPhotoMode(false);
        statusText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.progress_color));
        cameraTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white_transparent));
        PageController.getInstance().closeCamera(true);
        // If the surface already exists, configurePreview() gets the current size right away. If
        // not, the listener is installed so the surface is handled once it becomes available.
        if (videoTextureView.isAvailable()) {
            PageController.getInstance().configurePreview(videoTextureView.getWidth(), videoTextureView.getHeight());
        } else {
            videoTextureView.setSurfaceTextureListener(surfaceTextureListener);
        }
    }

    public void showVideoStatsLabel(final WebView mWebView) {
        runOnUiThread(new Runnable() {
            public void run() {
                // The label is built only when ActivityHolder.getInstance().getActivity() is non-null. Otherwise
                // nothing is added to the WebView.
                if (ActivityHolder.getInstance().getActivity() != null) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                    setOverlayTextView(StartupActivity.this, new TextView(StartupActivity.this));
                    getOverlayTextView(StartupActivity.this).setX(AppPreferences.getInstance().getDropX());
                    // Y is the preference sum minus 50, scaled by density; X is used unscaled. For
                    // example, c0=400, Z=300 and density 2.0 give (400+300-50)*2.0 = 1300 px.
                    getOverlayTextView(StartupActivity.this).setY((AppPreferences.getInstance().getDropY() + AppPreferences.getInstance().getTopOffset() - 50) * displayMetrics.density);

                    getOverlayTextView(StartupActivity.this).setText("");
                    getOverlayTextView(StartupActivity.this).setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    getOverlayTextView(StartupActivity.this).setGravity(Gravity.CENTER);
                    getOverlayTextView(StartupActivity.this).setTextSize(18f);
                    getOverlayTextView(StartupActivity.this).setTextColor(Color.WHITE);
                    getOverlayTextView(StartupActivity.this).setBackgroundColor(Color.GRAY);
                    mWebView.addView(getOverlayTextView(StartupActivity.this));
                    // The label starts hidden. removeVideoStatsLabel detaches it and clears the
                    // stored reference.
                    getOverlayTextView(StartupActivity.this).setVisibility(View.GONE);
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

        // The same getConfigSource() value picks both the message here and the cancel action below.
        if (AppPreferences.getInstance().getConfigSource().equals("copy_From_Eng_menu")) {
            msgStr = "Copy Config Zip File from SD card";
        } else {
            msgStr = "You have selected app Launcher, do you want copy Custom files from SD card";
        }
        alertDialog.setMessage(msgStr);
        alertDialog.setTitle("Copy Config Files");

        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openFilePicker();
                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Yes is clicked");
            }
        });

        alertDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling from the engineering menu goes to onEngMenuConfigCopyCancelled().
                // Cancelling from the launcher path resets the views instead.
                if (AppPreferences.getInstance().getConfigSource().equals("copy_From_Eng_menu")) {
                    AppStateManager.getInstance().onEngMenuConfigCopyCancelled();
                } else {
                    callCreateTextureView(StartupActivity.this);
                }
                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "canceled launcher copy file");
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
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "previewVideo isFromCamera : " + isFromCamera);
        ptxMediaPlugin.handleVideo(data, isFromCamera, isFromLauncher);
    }

    public void configureWebViewSettings() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.error("com.zalvidor.wavegovcanada.StartupActivity", "Entering callWebViewSettings");
                if (webView != null) {
                    // When isSoftwareRenderingDevice() is true the WebView renders in software.
                    // Otherwise hardware layers and no-cache loading apply only when Build.MODEL
                    // contains either AppConstants value, and all other models keep the defaults.
                    if (DeviceUtils.isSoftwareRenderingDevice()) {
                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "startup activity setting FLAG SOFTWARE ACCELERATED 4");
                        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    } else {
                        if (Build.MODEL.contains(AppConstants.getHwAccelModelA()) || Build.MODEL.contains(AppConstants.getHwAccelModelB())) {
                            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                        }
                    }
                    // Text zoom is fixed at 100 percent on every path, so page text is not
                    // rescaled.
                    webView.getSettings().setTextZoom(100);
                    if (DeviceUtils.supportsTransitionGroup()) {
                        webView.setTransitionGroup(true);
                    }
                }
                Logger.error("com.zalvidor.wavegovcanada.StartupActivity", "Exiting callWebViewSettings");
            }
        });
    }

    public void removeSurfaceViewReferences() {
        // Each view is detached and its field nulled in turn. If one step throws, the remaining
        // views stay attached and keep their fields, and the exception is only logged.
        try {
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Removing all surfaceView reference");
            if (surfaceView != null) {
                ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
                surfaceView = null;
            }
            if (secondSurfaceView != null) {
                ((ViewGroup) secondSurfaceView.getParent()).removeView(secondSurfaceView);
                secondSurfaceView = null;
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
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Removing all surfaceView reference exception....." + e.getMessage());
        }
    }

    public final boolean isCameraAvailable() {
        PackageManager pm = getPackageManager();
        // This check has a UI side effect: a toast appears whenever it returns false.
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Logger.log("video_recording", "Camera available");
            return true;
        } else {
            Toast.makeText(getApplicationContext(), "Camera is not available", Toast.LENGTH_SHORT).show();
            Logger.log("video_recording", "Camera is not available");
            return false;
        }
    }

    public void resetSurfaceView() {
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Entering removeSurfaceView:");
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
        AppStateManager.getInstance().init(this.getApplication(), this);
        checkPermissionGranted();
    }

    public void removeVideoStatsLabel() {
        if (overlayTextView != null) {
            final WebView mWebView = getEngineWebView();
            this.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // Any failure while detaching is logged and the rest of the cleanup in
                        // this block is skipped.
                        mWebView.removeView(getOverlayTextView(StartupActivity.this));
                        getOverlayTextView(StartupActivity.this).setVisibility(View.GONE);
                        setOverlayTextView(StartupActivity.this, null);
                    } catch (Exception e) {
                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Exception in removeVideoStatsLabel" + e.getMessage());
                    }
                }

            });
        }
    }

    public final boolean isFrontCameraAvailable() {
        try {
            // Both FEATURE_CAMERA_FRONT and more than one camera id are required. A device
            // reporting a single id returns false and shows a toast.
            CameraManager manager = (CameraManager) ActivityHolder.getContext().getSystemService(Context.CAMERA_SERVICE);
            PackageManager pm = getPackageManager();
            if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT) && manager.getCameraIdList().length > 1) {
                Logger.log("video_recording", "front camera available");
                return true;
            } else {
                Toast.makeText(getApplicationContext(), "front camera not available", Toast.LENGTH_SHORT).show();
                Logger.log("video_recording", "front camera not available");
                return false;
            }
        } catch (Exception e) {
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "checkFrontCameraAvailability :" + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    public void removeVideoViewOnCallEnd() {
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Entering removeVideoViewOnCallEnd");
        // The drag listener is dropped on the calling thread, ahead of the view removal posted
        // below.
        getEngineWebView().setOnDragListener(null);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Removing the renderSurfaceView and secondSurfaceView");
                    if (getSurfaceView(StartupActivity.this) != null) {
                        ((ViewGroup) getSurfaceView(StartupActivity.this).getParent()).removeView(getSurfaceView(StartupActivity.this));
                        setSurfaceView(StartupActivity.this, null);
                    }
                    if (getSecondSurfaceView(StartupActivity.this) != null) {
                        ((ViewGroup) getSecondSurfaceView(StartupActivity.this).getParent()).removeView(getSecondSurfaceView(StartupActivity.this));
                        setSecondSurfaceView(StartupActivity.this, null);
                    }
                    if (getPreviewTextureView(StartupActivity.this) != null) {
                        ((ViewGroup) getPreviewTextureView(StartupActivity.this).getParent()).removeView(getPreviewTextureView(StartupActivity.this));
                        setPreviewTextureView(StartupActivity.this, null);
                    }
                    // The replacement view is created only after all three old views are detached.
                    // An exception in any removal skips it and onVideoViewRecreated().
                    createVideoViewOnCallEnd();
                    AppPreferences.getInstance().onVideoViewRecreated();
                } catch (Exception e) {
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Exception while removing the render view" + e.getMessage());
                }
            }
        });
        // This is cleared on the calling thread. If the caller is off the UI thread, it can be
        // false before the posted removal has run.
        videoViewShown = false;
    }

    public void checkPermissionGranted() {
        try {
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "---Entering checkPermissionGranted()----");
            List<String> perms = new ArrayList<String>();

            // SEND_SMS is requested only when MediaPlayerState.isSmsUnsupported() is false.
            if (!MediaPlayerState.isSmsUnsupported() && checkSelfPermission("android.permission.SEND_SMS") != PackageManager.PERMISSION_GRANTED) {
                perms.add("android.permission.SEND_SMS");
            }
            if (checkSelfPermission("android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                perms.add("android.permission.RECORD_AUDIO");
            }
            if (DeviceUtils.isCameraSupported(ActivityHolder.getContext())) {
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
            // BLUETOOTH_CONNECT is a runtime permission from API 31. It is also skipped when
            // isBluetoothPermissionSkipped() or isBluetoothDialogShown() is true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (!AppPreferences.getInstance().isBluetoothPermissionSkipped() && !AppPreferences.getInstance().isBluetoothDialogShown()) {
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "checkPermissionGranted BLUETOOTH_CONNECT");
                    Context context = ActivityHolder.getContext();
                    // The stored denial flag is only logged here. It does not change whether
                    // BLUETOOTH_CONNECT is added.
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "getIsBTConnPermissionDenied:=== " + DeviceUtils.getSharedPreferences(context, ActivityHolder.getContext().getPackageName() + "_preferences_new").getBoolean(AppConstants.getBtConnPermissionDeniedKey(), false));
                    if (checkSelfPermission("android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
                        perms.add("android.permission.BLUETOOTH_CONNECT");
                    }
                }
            }
            // Foreground location is asked only when isLocationDialogShown() is true and either the
            // SDK is 29 or lower or isBackgroundLocationGranted() is false.
            if (AppPreferences.getInstance().isLocationDialogShown() && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q || !AppPreferences.getInstance().isBackgroundLocationGranted())) {
                if (MediaPlayerState.isLocationNotMandatory()) {
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "checkPermissionGranted isLocationNotMandatory is true");
                    // With isLocationNotMandatory() true, a stored true under
                    // AppConstants.getLocationPermAskedKey() suppresses the location request. A
                    // missing value reads as false and the request is made.
                    if (!DeviceUtils.getSharedPreferences(getApplicationContext(), getApplicationContext().getPackageName() + "_preferences_new").getBoolean(AppConstants.getLocationPermAskedKey(), false)) {
                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Location shared preferences is false, so asking " +
                                "ACCESS_FINE_LOCATION permission again.");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // From API 31 fine and coarse are requested as a pair, and only when
                            // neither is granted. If coarse alone is granted, nothing is added
                            // here.
                            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Added fine location");
                                perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
                                perms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                            }
                        } else if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
                        }
                    } else {
                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Location shared preferences is true, so avoiding asking permission again.");

                    }
                } else {
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "checkPermissionGranted isLocationNotMandatory is false");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Added fine location");
                            perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
                            perms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                        }
                    } else if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                }
            }
            if (AppPreferences.getInstance().isReadPhoneStateDialogShown()) {
                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "checkPermissionGranted isReadPhoneStateDialogShown is true");

                DeviceUtils.getSharedPreferences(getApplicationContext(), getApplicationContext().getPackageName() + "_preferences_new");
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
            // ContactsFeature.enabled is read only after refresh() has run.
            ContactsFeature.refresh();
            if (ContactsFeature.enabled) {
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
            if (AppPreferences.getInstance().isLocationDialogShown() && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q || !AppPreferences.getInstance().isBackgroundLocationGranted())) {
                if (MediaPlayerState.isLocationNotMandatory()) {
                    // Same preference gate as the fine-location block. A true value skips coarse
                    // location entirely.
                    if (!DeviceUtils.getSharedPreferences(getApplicationContext(), getApplicationContext().getPackageName() + "_preferences_new").getBoolean(AppConstants.getLocationPermAskedKey(), false)) {
                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Location shared preferences is false, so asking ACCESS_COARSE_LOCATION permission again.");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Added coarce location");
                                perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
                                perms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                            }
                        } else if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            perms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Added coarce location");
                            perms.add(Manifest.permission.ACCESS_FINE_LOCATION);
                            perms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                        }
                    } else if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        perms.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    }
                }
            }

            // ACCESS_BACKGROUND_LOCATION is requested on API level 29, and above it only when enabled
            if (AppPreferences.getInstance().isLocationDialogShown()) {
                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "checkPermissionGranted ACCESS_BACKGROUND_LOCATION");
                // Background location is considered on API 29 exactly, or above 29 only when
                // isBackgroundLocationGranted() or isApproximateLocationGranted() is true and
                // foreground location is not asked for in this request, which the system would then
                // ignore. For example, SDK 33 with isLocationDialogShown() and
                // isBackgroundLocationGranted() true skips both foreground location blocks but
                // still reaches this one.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q || (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && !perms.contains(Manifest.permission.ACCESS_FINE_LOCATION) && (AppPreferences.getInstance().isBackgroundLocationGranted() || AppPreferences.getInstance().isApproximateLocationGranted()))) {
                    if (MediaPlayerState.isLocationNotMandatory()) {
                        // The same stored flag also gates background location when
                        // isLocationNotMandatory() is true.
                        if (!DeviceUtils.getSharedPreferences(getApplicationContext(), getApplicationContext().getPackageName() + "_preferences_new").getBoolean(AppConstants.getLocationPermAskedKey(), false)) {
                            Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Location shared preferences is false, so asking ACCESS_BACKGROUND_LOCATION permission again.");
                            if (checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Added background location");
                                perms.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                            }
                        }
                    } else {
                        if (checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Added background location");
                            perms.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                        }
                    }
                }
            }

            // With an empty list this gives a zero-length array, which selects the no-request
            // branch below.
            String[] permArr = perms.toArray(new String[perms.size()]);
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "---checkPermissionGranted() permArr.length: " + permArr.length);
            if (permArr.length != 0) {
                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "---checkPermissionGranted():requestPermissions called----");
                // When anything is missing, the method stops here. Neither
                // requestIgnoreBatteryOptimization nor taskOnCreate runs on this path. The user's
                // answer comes back asynchronously under request code 1, so any follow-up startup
                // work has to hang off that result.
                requestPermissions(permArr, 1);
            } else {

                // Nothing is missing, so startup goes on at once. When AppStateManager.shouldRequestIgnoreOptimization() is
                // true, the battery-optimization request is taken in place of taskOnCreate.
                if (AppStateManager.shouldRequestIgnoreOptimization()) {
                    requestIgnoreBatteryOptimization();
                } else {
                    taskOnCreate();
                }

            }
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "---Exiting checkPermissionGranted()----");
        } catch (Exception e) {
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity", e.getMessage());
        }
    }

    /*
 * Cordova activity that hosts the web UI and places the native video views over it. The
 * transmission status in AppPreferences decides which view is sized and draggable: surfaceView
 * while receiving, previewTextureView while transmitting.
 */
  public boolean isCameraReady2 = false;
  public VideoRecordingTextureView trimTextureView;

  public WebView mainWebView;

  // These hold the left and top values from resizeVideoView, not a measured size. A videoWidth of
  // 0 means no video is shown.
  public int videoWidth;
  public int videoHeight;
  // Target size that resizeViewToVideo fits the video into.
  public int frameWidth;
  public int frameHeight;
  // When the app already ignores battery optimization, startup goes straight on to taskOnCreate.
  // Otherwise the system prompt opens under request code 4, and this method does not call
  // taskOnCreate on that path. After an exception, such as a missing settings screen, it is
  // logged and startup goes on with taskOnCreate.
  public void requestIgnoreBatteryOptimization() {
	  if (getApplicationContext() == null) return;

      try {
          Logger.log(StartupActivity.class.getCanonicalName(), "---Entering requestforIgnoreOptimization()----");
          PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
          boolean isIgnoringOptimization = pm.isIgnoringBatteryOptimizations(getPackageName());
          Logger.log(StartupActivity.class.getCanonicalName(), "-------requestforIgnoreOptimization():isIgnoringBatteryOptimizations?--------" + isIgnoringOptimization + getPackageName());

          if (!isIgnoringOptimization) {
              int launchCount = LaunchCounter.getInstance().getCount();
              Logger.log(StartupActivity.class.getCanonicalName(), "----setcount :" + launchCount);
              // On a legacy device the prompt is skipped on the first counted launch, and startup
              // goes on without it.
              if ((DeviceUtils.isLegacyDevice())
                  && (launchCount == 1)) {
                  taskOnCreate();
                  return;
              }else {
                  Intent intent = new Intent();
                  intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                  // The settings action needs the "package:" URI to know which app it is asking
                  // about.
                  intent.setData(Uri.parse("package:" + getPackageName()));
                  startActivityForResult(intent, 4);
              }
          } else {
              final String ANDROID_VERSION = android.os.Build.VERSION.RELEASE;
              Logger.log(StartupActivity.class.getCanonicalName(), "---requestforIgnoreOptimization():Calling taskOnCreate() 6.0.1 device----");
              taskOnCreate();
          }
          Logger.log(StartupActivity.class.getCanonicalName(), "---Exiting requestforIgnoreOptimization()----");
      } catch (Exception e) {
          Logger.log(StartupActivity.class.getCanonicalName(), e.getMessage());
          taskOnCreate();
      }
  }

  // PageController is released first. The preview size is then set right away if the texture
  // exists. Otherwise it waits for the surface texture listener.
  public final void checkTextureViewAvailability() {
    try {
      Logger.log(StartupActivity.class.getCanonicalName(), "hardware : "+ videoTextureView.isHardwareAccelerated());
      PageController.getInstance().release();
      if(videoTextureView.isAvailable()) {
        Logger.log(StartupActivity.class.getCanonicalName(), "videoRecordTextureView is available");
        PageController.getInstance().setPreviewSize(videoTextureView.getWidth(), videoTextureView.getHeight());
      } else {
        Logger.log(StartupActivity.class.getCanonicalName(), "videoRecordTextureView is not available");
        videoTextureView.setSurfaceTextureListener(surfaceTextureListener);
      }
    } catch (Exception e) {
      Logger.log(StartupActivity.class.getCanonicalName(), "Exception in checkTextureViewAvailability");
      e.printStackTrace();
    }
  }

  public void prepareSurfaces() {}

  // Paints the preview texture black so the last received or sent frame does not stay on screen
  // after the stream ends.
  public void clearSurfaceOnStreamEnd() {
    try {
      if(previewTextureView != null) {
        SurfaceTexture outputSurface = previewTextureView.getSurfaceTexture();
        Surface outs = new Surface(outputSurface);
        clearSurface(outs);
        outs.release();
      }
    } catch (Exception e) {
      Logger.log(StartupActivity.class.getCanonicalName(), "Exception in clearSurfaceOnStreamEnd" + e.getMessage());
    }
  }
  // Only the RX states and TX_STARTED resize a view. Any other status, or a hidden surface, leaves
  // the layout as it is.
  public void resizeSurfaceViewOnResolutionChange() {
    if(!AppPreferences.getInstance().isSurfaceHidden()) {
      if(AppPreferences.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_INIT ||
          AppPreferences.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_STARTED) {
        resizeViewToVideo(surfaceView,frameWidth,frameHeight);
      } else if(AppPreferences.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
        resizeViewToVideo(previewTextureView,frameWidth,frameHeight);
      }
    } else {
      Logger.log(StartupActivity.class.getCanonicalName(), "resizeSurfaceViewOnResolutionChange. UI has requested to hide the surfaceview. So not showing");
    }
  }

  // Uses a short-lived EGL context only to clear the surface to opaque black. Failures are logged,
  // and the END log is written either way.
  public void clearSurface(Surface surface) {
    if (surface == null) {
      return;
    }

    Logger.log(StartupActivity.class.getCanonicalName(), "MATRIX CLEAR SURFACE BEGIN");
    try {
      EGL10 egl10 = (EGL10) EGLContext.getEGL();
      EGLDisplay display = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
      egl10.eglInitialize(display, null);

      // Asks for an RGBA 8888 config that can render OpenGL ES 2.0, which matches the client
      // version given to the context.
      int[] attributeList = {
          EGL10.EGL_RED_SIZE, 8,
          EGL10.EGL_GREEN_SIZE, 8,
          EGL10.EGL_BLUE_SIZE, 8,
          EGL10.EGL_ALPHA_SIZE, 8,
          EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
          EGL10.EGL_NONE, 0,
          EGL10.EGL_NONE
      };

      EGLConfig[] configs = new EGLConfig[1];
      int[] numConfigs = new int[1];
      egl10.eglChooseConfig(display, attributeList, configs, configs.length,
          numConfigs);
      EGLConfig config = configs[0];
      EGLContext context = egl10.eglCreateContext(display, config,
          EGL10.EGL_NO_CONTEXT,
          new int[]{
              EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
              EGL10.EGL_NONE
          });

      EGLSurface eglSurface = egl10.eglCreateWindowSurface(display, config, surface,
          new int[]{
              EGL10.EGL_NONE
          });
      // The context must be current on this surface before the GLES20 calls, because they act on
      // the current context.
      egl10.eglMakeCurrent(display, eglSurface, eglSurface, context);

      GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
      GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

      // The clear is not visible until the buffer is swapped.
      egl10.eglSwapBuffers(display, eglSurface);

      // Teardown order: destroy the surface, unbind the context from the thread, destroy the
      // context, then terminate the display.
      egl10.eglDestroySurface(display, eglSurface);
      egl10.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE,
          EGL10.EGL_NO_SURFACE,
          EGL10.EGL_NO_CONTEXT);
      egl10.eglDestroyContext(display, context);
      egl10.eglTerminate(display);
    } catch (Exception e) {
      Logger.log(StartupActivity.class.getCanonicalName(), "MATRIX: "+e);
    }
    Logger.log(StartupActivity.class.getCanonicalName(), "MATRIX CLEAR SURFACE END");
  }

  // The values are saved to AppPreferences before any layout work, so other readers see the new
  // size even if no view is resized.
  public void resizeVideoView(int left, int top, int right, int bottom, int showHide, int width, int height) {
    videoWidth = left;
    videoHeight = top;
    frameWidth= width;
    frameHeight = height;

    AppPreferences.getInstance().setVideoWidth(videoWidth);
    AppPreferences.getInstance().setVideoHeight(videoHeight);
    AppPreferences.getInstance().setFrameHeight(frameHeight);
    AppPreferences.getInstance().setFrameWidth(frameWidth);

    // With no video, drag, long-click and global-layout listeners are removed, but only once the
    // media player is ready.
    if(videoWidth == 0) {
      cameraReady = false;
      if(MediaPlayerState.isReady()) {
        previewTextureView.setOnLongClickListener(null);
        previewTextureView.setOnDragListener(null);
        surfaceView.setOnLongClickListener(null);
        surfaceView.setOnDragListener(null);
        getEngineWebView().setOnDragListener(null);
        if (layoutListener != null) {
          getEngineWebView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
          layoutListener = null;
        }
      }
    } else {
      cameraReady = true;
      AppStateManager.getInstance().showVideo();
      if (MediaPlayerState.isReady()) {
        setupWebViewDrag();
        registerKeyboardListener();
      }
    }
    Logger.log(StartupActivity.class.getCanonicalName(),"resizeVideoView. left %d, top %d, right %d, bottom %d, showhide %d, width %d, height %d", left, top, right, bottom, showHide, width, height);

    if (AppPreferences.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_INIT || AppPreferences.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_STARTED) {

      // Received video is positioned in previewFrame and sent video in cameraFrame. Only the
      // active view keeps its drag handlers. The other view's handlers are cleared.
      positionSurfaceView(videoWidth, videoHeight, right, bottom, showHide, frameWidth, frameHeight, previewFrame);
      Logger.log(StartupActivity.class.getCanonicalName(), "surfaceViewXPos is 0");
      resizeViewToVideo(surfaceView,frameWidth,frameHeight);

      if(cameraReady && MediaPlayerState.isReady()) {
        isAwaitingResult = true;
        setupSurfaceViewDrag(surfaceView);
        previewTextureView.setOnLongClickListener(null);
        previewTextureView.setOnDragListener(null);
      }
    } else if (AppPreferences.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
      positionSurfaceView(videoWidth, videoHeight, right, bottom, showHide, frameWidth, frameHeight, cameraFrame);
      Logger.log(StartupActivity.class.getCanonicalName(), "surfaceViewXPos is 0");
      resizeViewToVideo(previewTextureView,frameWidth,frameHeight);

      if(cameraReady && MediaPlayerState.isReady()) {
        isAwaitingResult = true;
        setupTextureViewDrag(previewTextureView);
        surfaceView.setOnLongClickListener(null);
        surfaceView.setOnDragListener(null);
      }
    } else {
      Logger.log(StartupActivity.class.getCanonicalName(), "resizeSurfaceView. Not showing surfaceView as RX/TX not started");
      // isAwaitingResult is reset only while cameraReady is true.
      if(cameraReady) {
        isAwaitingResult = false;
      }
    }
  }

  @Override
  public void onVideoPrepared() {
    Logger.log(StartupActivity.class.getCanonicalName(), "onVideoPrepared");
    dismissProgressDialog();
  }

  public void clearSurfaces() {
    try {
      Logger.log(StartupActivity.class.getCanonicalName(), "inside clearSurfaces");
    } catch (Exception e) {
      Logger.log(StartupActivity.class.getCanonicalName(),"Exception in clearSurfaces");
    }
  }

  // Runs on the UI thread. It scales the video resolution so it either fills the given width and
  // height, with overflow clipped, or fits inside them.
  public void resizeViewToVideo(final View view,final int width, final int height) {
    runOnUiThread(new Runnable() {
      public void run() {
        try {
          boolean fill;
          int deviceWidth = width;
          int dieviceHeight = height;
          int centerX = deviceWidth / 2;
          int centerY = dieviceHeight / 2;

          DisplayMetrics displayMetrics = new DisplayMetrics();
          Display display = getWindowManager().getDefaultDisplay();
          display.getMetrics(displayMetrics);
          KN_VIDEO_TRANSMISSION_STATUS status = AppPreferences.getInstance().getTransmissionStatus();
          int orientation = getApplicationContext().getResources().getConfiguration().orientation;
          boolean isDeviceInLandScape = orientation == Configuration.ORIENTATION_LANDSCAPE;

          int resolutionWidth = DeviceUtils.getPreviewWidth();
          int resolutionHeight = DeviceUtils.getPreviewHeight();

          // True when the preview height is greater than its width. fill is true when this flag
          // and the device landscape flag agree.
          boolean isLandscapeVideo = (resolutionHeight > resolutionWidth);

          fill = (isLandscapeVideo && isDeviceInLandScape) || (!isLandscapeVideo && !isDeviceInLandScape);

        // While transmitting on a device that is not rotated, the preview axes are swapped and
        // fill is always used.
        if((status== KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) &&
            !DeviceUtils.isRotated()) {
            resolutionWidth = DeviceUtils.getPreviewHeight();
            resolutionHeight = DeviceUtils.getPreviewWidth();
            fill = true;
          }

          view.setScaleX(1.02f);
          view.setScaleY(1f);
          view.setPivotX(centerX);
          view.setPivotY(centerY);
          float choosenScale;
          float heightScale = 0;
          float widthScale = 0;

         // A zero resolution leaves both scales at 0, which gives the view a size of 0.
         if (resolutionWidth != 0 && resolutionHeight != 0) {
            // The axes are crossed: view height is divided by resolution width. Example at density
            // 1: view 1080x1800 and resolution 1280x720 give heightScale 1.40625 and widthScale
            // 1.5.
            heightScale = (float) dieviceHeight / resolutionWidth;
            widthScale = (float) deviceWidth / resolutionHeight;
          }

          choosenScale = widthScale;
          // fill takes the larger scale, which covers the view. Otherwise the smaller scale is
          // taken, which fits inside it. In the example, fill gives 1080x1920 with the extra
          // height clipped, and fit gives 1012x1800.
          if (fill) {
            if (heightScale < widthScale) {
              choosenScale = widthScale;
            } else {
              choosenScale = heightScale;
            }
          } else {
            if (heightScale < widthScale) {
              choosenScale = heightScale;
            } else {
              choosenScale = widthScale;
            }
          }

          int scaledHeight = (int) (resolutionHeight * choosenScale * displayMetrics.density);
          int scaledWidth = (int) (resolutionWidth * choosenScale * displayMetrics.density);

          Logger.log(StartupActivity.class.getCanonicalName(),"Resizing views isFill:" + fill + " isDeviceInLandScape " + isDeviceInLandScape
              + " isLandscapeVideo " + isLandscapeVideo + " isTX " + status);

          Logger.log(StartupActivity.class.getCanonicalName(),"choosenScale: %d, VideoResolution <%d, %d> Video View width:%d height %d",
              choosenScale, resolutionWidth, resolutionHeight,
              scaledHeight, scaledWidth);

          // The FrameLayout constructor takes width then height, so scaledHeight becomes the
          // layout width.
          FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(scaledHeight, scaledWidth);
          params.gravity = Gravity.CENTER | Gravity.CLIP_HORIZONTAL | Gravity.CLIP_VERTICAL;
          view.setLayoutParams(params);
          view.invalidate();

          // The camera is given the same size so its output matches the resized view.
          if(status == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
            KodCamera2.getInstance().setVideoSize(scaledHeight, scaledWidth);
            KodCamera2.getInstance().setAspectRatio(scaledHeight, scaledWidth);
          }

          // Attaches drag handling once per cycle. Setting isAwaitingResult blocks repeated
          // attachment on later resizes.
          if(MediaPlayerState.isReady() && isCameraReady(StartupActivity.this) && !isAwaitingResult) {
            if( (status== KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_INIT ||
                status== KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_STARTED)) {

              isAwaitingResult = true;
              callSetupSurfaceViewDrag(StartupActivity.this, getSurfaceView(StartupActivity.this));
              getPreviewTextureView(StartupActivity.this).setOnLongClickListener(null);
              getPreviewTextureView(StartupActivity.this).setOnDragListener(null);
            } else if(status== KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
              isAwaitingResult = true;
              callSetupTextureViewDrag(StartupActivity.this, getPreviewTextureView(StartupActivity.this));
              getSurfaceView(StartupActivity.this).setOnLongClickListener(null);
              getSurfaceView(StartupActivity.this).setOnDragListener(null);
            }
          }
        } catch (Exception e) {
          Logger.log(StartupActivity.class.getCanonicalName(), "Exception in resizeVideoViewOnRxTxInit" + e.getMessage());
        }
      }
    });
  }

  @Override
  public void onDialogClosed(final boolean keepTimer, final boolean force) {
    if(progressDialog != null) {
      progressDialog.dismiss();
    }

    if (videoTrimmer != null) {
      videoTrimmer.release();
    }

    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (getSecondWebView(StartupActivity.this) != null) {
          getSecondWebView(StartupActivity.this).removeView(getRecordLayout(StartupActivity.this));
          // The timer is refreshed only when keepTimer is set and the close is not forced.
          if (keepTimer && !force) {
            callDeleteVideoAndThumbnail(StartupActivity.this);
          }
        }
      }
    });
  }

  public void closeImagePreview() {
    Logger.log(StartupActivity.class.getCanonicalName(), "-------Entering closeImagePreview()------");
    runOnUiThread(new Runnable() {
      public void run() {
        if (getFilePreviewWebView(StartupActivity.this) != null) {
          Logger.log(StartupActivity.class.getCanonicalName(), "-------closeImagePreview() mFilePreviewWebView is !null------");
          StartupActivity.getFilePreviewWebView(StartupActivity.this).removeView(getMediaLayout(StartupActivity.this));
          CordovaJsBridge.getInstance().sendScript("javascript:PtxMediaCb.onExitAttachmentView()");
          // Clearing the reference makes a second call take the null branch instead of removing
          // the overlay again.
          setFilePreviewWebView(StartupActivity.this, null);
          AppPreferences.getInstance().setAttachmentOpen(false);
        } else {
          Logger.log(StartupActivity.class.getCanonicalName(), "-------closeImagePreview() mFilePreviewWebView is null------");
        }
      }
    });
  }

  public void sendVideoDataToUI(final boolean isFromCamera) {
    Logger.log(StartupActivity.class.getCanonicalName(), "senVideoDataToUIAfterCompression isFromCamera : " + isFromCamera);
    runOnUiThread(new Runnable() {
      public void run() {
        if(getSecondWebView(StartupActivity.this) != null) {
          getSecondWebView(StartupActivity.this).removeView(getRecordLayout(StartupActivity.this));
        }
      }
    });

    // The video data is sent on the calling thread. It does not wait for the record layout removal
    // that was posted to the UI thread.
    JSONObject videoData = AppPreferences.getInstance().getVideoData();
    PtxMediaPlugin ptxMediaPlugin = new PtxMediaPlugin();
    ptxMediaPlugin.sendVideoDataToUIFromNonTouch(videoData,isFromCamera);
  }

  @Override
  public void onSendButtonClicked(boolean isFromCamera, JSONArray fileTypes) {
    try {
      Logger.log(StartupActivity.class.getCanonicalName(), "onSendButtonClicked isFromCamera : " + isFromCamera);
      PtxMediaPlugin ptxMediaPlugin = new PtxMediaPlugin();
      ptxMediaPlugin.sendImageDataToUI(isFromCamera,fileTypes);
      runOnUiThread(new Runnable() {
        public void run() {
          if (getSecondWebView(StartupActivity.this) != null) {
            getSecondWebView(StartupActivity.this).removeView(getRecordLayout(StartupActivity.this));
          }
        }
      });
    } catch (Exception e) {
      Logger.log(StartupActivity.class.getCanonicalName(), "onSendButtonClicked exception :" + e.getMessage());
      e.printStackTrace();
    }
  }

  public void removeVideoOverlay() {
    runOnUiThread(new Runnable() {
                    public void run() {
                      // Timer callbacks are cancelled before the preview stops, so a pending tick
                      // cannot run against a stopped preview.
                      getTimerHandler(StartupActivity.this).removeCallbacks(getTimerRunnable(StartupActivity.this));
                      PageController.getInstance().stopPreview();
                      if(StartupActivity.this.mainWebView != null) {
                        StartupActivity.this.mainWebView.removeView(StartupActivity.this.overlayLayout);
                      }
                    }
                  }
    );
  }

  public void setRecordingSize(int width, int height) {
    videoTextureView.setAspectRatio(width,height);
  }

  @Override
  public void onErrorMessage(final String message) {
    if(progressDialog != null) {
      progressDialog.dismiss();
    }

    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(StartupActivity.this, message, Toast.LENGTH_SHORT).show();
        if (getSecondWebView(StartupActivity.this) != null) {
          getSecondWebView(StartupActivity.this).removeView(getRecordLayout(StartupActivity.this));
        }
        // Unlike onDialogClosed, an error always refreshes the timer.
        callDeleteVideoAndThumbnail(StartupActivity.this);
      }
    });
  }

  // Returns without change if there is no texture view or no preview size yet. With autoSize set,
  // the view's current size replaces the given width and height.
  public void updateTextureTransform(int width, int height, boolean autoSize) {
    if(videoTextureView == null) return;
    Size previewSize = PageController.getInstance().getPreviewSize();
    if(previewSize == null) return;

      if(autoSize) {
        width = videoTextureView.getWidth();
        height = videoTextureView.getHeight();
      }

      int rotation = AppStateManager.getInstance().getActivity().getWindowManager().getDefaultDisplay().getRotation();
      Matrix matrix = new Matrix();

      RectF viewRect = new RectF(0, 0,
          width, height);
      // The buffer rect uses preview height as its width, matching the crossed axes of the preview
      // buffer in these rotations.
      RectF bufferRect = new RectF(0, 0,
          previewSize.getHeight(),
          previewSize.getWidth());
      float centerX = viewRect.centerX();
      float centerY = viewRect.centerY();
      // Only ROTATION_90 and ROTATION_270 build a transform. For 0 and 180 the identity matrix is
      // applied, which resets any earlier transform.
      if(rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
        bufferRect.offset(centerX - bufferRect.centerX(),
            centerY - bufferRect.centerY());
        matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);

        // The larger ratio fills the view and crops the rest. Example: view 1080x1920 and preview
        // 1920x1080 give max(1920/1080, 1080/1920), which is about 1.78.
        float scale = Math.max(
            (float)height / previewSize.getHeight(),
            (float)width / previewSize.getWidth());
        matrix.postScale(scale, scale, centerX, centerY);
	// getRotation() -> ROTATION_90 -> 1, ROTATION_270 -> 3
	matrix.postRotate(90 * (rotation - 2), centerX, centerY);
      }
    // The matrix is built on the calling thread but applied on the UI thread, which setTransform
    // requires.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        getVideoTextureView(StartupActivity.this).setTransform(matrix);
      }
    });
  }

  public void setControlsVisible(boolean isVisible) {
    if(isVisible) {
      flashLayout.setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE keeps the flash controls' space in the layout, unlike GONE.
      flashLayout.setVisibility(View.INVISIBLE);
    }
  }

    /*
 * Activity that sees every hardware key before Cordova does. It runs long-press speed dial, turns
 * many push-to-talk keys into key code 228, handles volume keys, and sends some keys to the page's
 * JavaScript through CordovaJsBridge.
 */
	public ImageZoomPreview previewImage;
	public final int cameraKeyCodeJB;
	public final int alternateKeyCode;
	public String mediaFilePath;
	public WebView filePreviewWebView;
	public final int galleryRequestCode;
	public WebView secondaryWebView;
	public boolean keyboardVisible;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int i = event.getKeyCode();
		Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "----- key code is: " + i);

		// SOS key codes are not handled at all, and unknown ones only where the device sends its
		// PTT key as the unknown key.
		if ((i == KeyEvent.KEYCODE_UNKNOWN && ActivityHolder.getInstance().getPttMode() != DeviceUtils.getUnknownKeyPttMode().ordinal()) || KeyEvent.keyCodeToString(i).equals("KEYCODE_SOS")) {
			return false;
		}
		if(i != KeyEvent.KEYCODE_1) {
			// Every key except KEYCODE_1 resets the inactivity time, including keys that are
			// dropped later.
			AppStateManager.getInstance().setInactivityTime(0);
		}

		// Speed dial runs only for long presses, when enabled or allowed, and never during a call.
		// When logged in, this block always returns. If logged out, the key falls through to
		// normal handling below.
		if (event.isLongPress()) {
			Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "----- event.isLongPress() is: " + i);
			boolean speedDialEnabled = MediaPlayerState.isSpeedDialEnabled();
			if (!speedDialEnabled) {
				MediaPlayerState.getInstance();
				speedDialEnabled = MediaPlayerState.isSpeedDialAllowed();
			}
			if (speedDialEnabled && !AppStateManager.getInstance().isInCall()) {
				if (AppStateManager.getInstance().isLoggedIn()) {
					// Speed dial numbers are read from the preference file named after the package
					// with "_preferences_new" added.
					SharedPreferences sharedPref = DeviceUtils.getSharedPreferences(appContext, appContext.getPackageName() + "_preferences_new");
					boolean result = true;
					JSONArray speedDialContactsWraper = new JSONArray();

					// Each digit key and KEYCODE_SLEEP reads its own channel key. A missing entry
					// gives an empty teluri, which is still dialed. The array always holds exactly
					// one entry.
					switch (i) {
					case KeyEvent.KEYCODE_0:
						try {
							String teluri = sharedPref.getString(AppConstants.speedDialChannel0(), "");
							JSONObject json = new JSONObject();
							json.put("channelIndex", AppConstants.speedDialChannel0());
							json.put("teluri", teluri);
							speedDialContactsWraper.put(json);
						} catch (Exception ex) {
							result = false;
						}
						break;

					case KeyEvent.KEYCODE_1:

						try {

							String teluri = sharedPref.getString(AppConstants.speedDialChannel1(), "");
							JSONObject json = new JSONObject();
							json.put("channelIndex", AppConstants.speedDialChannel1());
							json.put("teluri", teluri);
							speedDialContactsWraper.put(json);

						} catch (Exception ex) {
							result = false;
						}

						break;

					case KeyEvent.KEYCODE_2:
						try {

							String teluri = sharedPref.getString(AppConstants.speedDialChannel2(), "");
							JSONObject json = new JSONObject();
							json.put("channelIndex", AppConstants.speedDialChannel2());
							json.put("teluri", teluri);
							speedDialContactsWraper.put(json);

						} catch (Exception ex) {
							result = false;
						}
						break;
					case KeyEvent.KEYCODE_3:
						try {

							String teluri = sharedPref.getString(AppConstants.speedDialChannel3(), "");
							JSONObject json = new JSONObject();
							json.put("channelIndex", AppConstants.speedDialChannel3());
							json.put("teluri", teluri);
							speedDialContactsWraper.put(json);

						} catch (Exception ex) {
							result = false;
						}
						break;
					case KeyEvent.KEYCODE_4:
						try {

							String teluri = sharedPref.getString(AppConstants.speedDialChannel4(), "");
							JSONObject json = new JSONObject();
							json.put("channelIndex", AppConstants.speedDialChannel4());
							json.put("teluri", teluri);
							speedDialContactsWraper.put(json);
						} catch (Exception ex) {
							result = false;
						}
						break;
					case KeyEvent.KEYCODE_5:
						try {

							String teluri = sharedPref.getString(AppConstants.speedDialChannel5(), "");
							JSONObject json = new JSONObject();
							json.put("channelIndex", AppConstants.speedDialChannel5());
							json.put("teluri", teluri);
							speedDialContactsWraper.put(json);

						} catch (Exception ex) {
							result = false;
						}
						break;
					case KeyEvent.KEYCODE_6:

						try {
							String teluri = sharedPref.getString(AppConstants.speedDialChannel6(), "");
							JSONObject json = new JSONObject();
							json.put("channelIndex", AppConstants.speedDialChannel6());
							json.put("teluri", teluri);
							speedDialContactsWraper.put(json);

						} catch (Exception ex) {
							result = false;
						}
						break;
					case KeyEvent.KEYCODE_7:

						try {

							String teluri = sharedPref.getString(AppConstants.speedDialChannel7(), "");
							JSONObject json = new JSONObject();
							json.put("channelIndex", AppConstants.speedDialChannel7());
							json.put("teluri", teluri);
							speedDialContactsWraper.put(json);

						} catch (Exception ex) {
							result = false;
						}
						break;

					case KeyEvent.KEYCODE_8:

						try {

							String teluri = sharedPref.getString(AppConstants.speedDialChannel8(), "");
							JSONObject json = new JSONObject();
							json.put("channelIndex", AppConstants.speedDialChannel8());
							json.put("teluri", teluri);
							speedDialContactsWraper.put(json);

						} catch (Exception ex) {
							result = false;
						}
						break;
					case KeyEvent.KEYCODE_9:
						try {
							String teluri = sharedPref.getString(AppConstants.speedDialChannel9(), "");
							JSONObject json = new JSONObject();
							json.put("channelIndex", AppConstants.speedDialChannel9());
							json.put("teluri", teluri);
							speedDialContactsWraper.put(json);

						} catch (Exception ex) {
							result = false;
						}
						break;

					case KeyEvent.KEYCODE_SLEEP:
						try {
							String teluri = sharedPref.getString(AppConstants.speedDialChannelSleep(), "");
							JSONObject json = new JSONObject();
							json.put("channelIndex", AppConstants.speedDialChannelSleep());
							json.put("teluri", teluri);
							speedDialContactsWraper.put(json);

						} catch (Exception ex) {
							result = false;
						}

						break;

					default:
						result = false;
						break;
					}

					// When result is false (an unmapped key or a JSON error), the key is neither
					// dialed nor passed to super.
					if (result) {
						SpeedDialManager.getInstance().dial(speedDialContactsWraper);
						return true;
					} else {
						return false;
					}
				}
				Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "Ignoring speed dial key codes as app is not logged in");
			}
		}

		MediaPlayerState.getInstance();
		boolean flag = false;
		// flag stays false unless the PTT state check is enabled. The later PTT handlers receive
		// it as the press permission.
		if (MediaPlayerState.isPttButtonConfigured()) {
			AppStateManager.getInstance().setToneSetting(ToneSettings.getInstance().getCurrentTone());
			if (MediaPlayerState.isPttStateCheckEnabled()) {
				AppStateManager.getInstance().setContext(PocApplication.appContext);
				flag = AppStateManager.getInstance().isPttAllowed();
			}
			try
			{
			// The button type is a numeric string. Type 3 skips this block, 0 makes the volume
			// keys PTT, and 1 makes the camera key and 223 PTT. A value that does not parse is
			// caught below; handling then goes on with the model checks.
			if (AppStateManager.getInstance().getPttButtonType()!= null && (Integer.parseInt((AppStateManager.getInstance().getPttButtonType()).trim()))!=3) {
				if ((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) && (Integer.parseInt((AppStateManager.getInstance().getPttButtonType()).trim()) == 0)) {
					// With volume PTT turned off, the volume key is dropped here and does not
					// reach the volume cases further down.
					if (!AppPreferences.getInstance().isVolumeKeyPttDisabled()) {
						PttKeyController.getInstance().handlePttKeyEvent(event, flag);
						return true;
					} else {
						return false;
					}
				} else if ((event.getKeyCode() == KeyEvent.KEYCODE_CAMERA || event.getKeyCode() == 223) && (Integer.parseInt((AppStateManager.getInstance().getPttButtonType()).trim()) == 1)) {
					PttKeyController.getInstance().handlePttKeyEvent(event, flag);
					return true;
				}
			}
			}catch(Exception e)
			{
				Logger.error("com.zalvidor.wavegovcanada.StartupActivity", "Exception in dispatchKeyEvent() :: "+e.getMessage());
			}
		}
		
		// This holds Build.MODEL, the model string. All checks on it are substring matches.
		String manufacturer = Build.MODEL;
		if (manufacturer.contains(AppConstants.getSleepKeyPttModel()) && i == KeyEvent.KEYCODE_SLEEP) {
			PttKeyController.getInstance().handlePttKeyEvent(event, flag);
			return true;
		}
		if(manufacturer.contains(AppConstants.getE7110Model()) && i == 138){
			Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "Device Model: E7110,  keyCode: 138");
			return false;
		}

		// Headset PTT on this device acts only while the activity is in the foreground and the
		// flip is open. Cancelled events and repeats are consumed without action. When no floor
		// control is set, the press goes through with permission false.
		if (DeviceUtils.getDeviceName().contains(AppConstants.getGeneric5PoleDevice())) {
			if (i == headsetPttKeyCode && ActivityHolder.getInstance().isForeground() && AppPreferences.isFlipOpen()) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && !event.isCanceled()) {
					Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "----GENERIC_5POLE_WA_PTT_KEY----Is Floor Acquired ?" + AppPreferences.isFloorAcquired());
					if (AppPreferences.getInstance().isFloorControlEnabled()) {
						PttKeyController.getInstance().pressPtt(AppStateManager.getInstance().isPttAllowed(), AppConstants.getGeneric5PolePttSource());
					} else {
						PttKeyController.getInstance().pressPtt(false, AppConstants.getGeneric5PolePttSource());
					}
				} else if (event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0 && !event.isCanceled()) {
					Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "----GENERIC_5POLE_WA_PTT_KEY----Is Floor Acquired ?" + AppPreferences.isFloorAcquired());
					PttKeyController.getInstance().releasePtt(AppConstants.getGeneric5PolePttSource());
				}
				return true;
			} else if (i == headsetPttKeyCode && event.getRepeatCount() == 0) {
				Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "----GENERIC_5POLE_WA_PTT_KEY----ignore as app is BG and Flip is Closed");
				return true;
			}
		}

		// Outside a call, every key is reported to onHardKeyEvent before the remapping.
		if (!AppStateManager.getInstance().isInCall()) {
			AppStateManager.getInstance().onHardKeyEvent(event);
			if (i == KeyEvent.KEYCODE_DPAD_UP || i == KeyEvent.KEYCODE_DPAD_DOWN) {
				return false;
			} else if (i == KeyEvent.KEYCODE_DPAD_LEFT || i == KeyEvent.KEYCODE_DPAD_RIGHT) {

				if (DeviceUtils.isHorizontalDpadIgnored()) {
					return false;
				}

			} else if (i == KeyEvent.KEYCODE_CALL && DeviceUtils.isCallKeyBlocked()) {

				return true;
			}
		}

		// Vendor specific push-to-talk keys are all mapped to key code 228.
		if ((i != KeyEvent.KEYCODE_UNKNOWN && (i == userKeyCode || i == pttKeyCode))
				|| (i == KeyEvent.KEYCODE_ZENKAKU_HANKAKU && DeviceUtils.getDeviceName().contains(AppConstants.getZenkakuPttDevice()))
				|| i == 220
				|| i == 228
				|| i == 181 || DeviceUtils.isPttKeyCode(i) || (manufacturer.contains("KC-S701") && i == 223)|| (DeviceUtils.isWakeupKeyPtt() && i == KeyEvent.KEYCODE_WAKEUP) || ((i == 230 || i == KeyEvent.KEYCODE_MEDIA_NEXT) && manufacturer.contains(AppConstants.getMediaKeyPttModel())) || (ActivityHolder.getInstance().getPttMode() == DeviceUtils.getUnknownKeyPttMode().ordinal() && i == KeyEvent.KEYCODE_UNKNOWN && manufacturer.contains(AppConstants.getUnknownKeyPttModel())) || (DeviceUtils.getDeviceName().contains(AppConstants.getNavigationPttDevice()) && (i == KeyEvent.KEYCODE_NAVIGATE_PREVIOUS || i == 191)) || (manufacturer.contains(AppConstants.getInfoKeyPttModel()) && i == KeyEvent.KEYCODE_INFO)) {
			i = 228;
		} else if ((i != KeyEvent.KEYCODE_UNKNOWN) && (i == StartupActivity.headsetPttKeyCode)) {
			// The KEYCODE_UNKNOWN guard stops a key that has no code from matching a key name the
			// platform lacks.
			i = AppConstants.getHeadsetPttKeyCode();
		} else if ((DeviceUtils.getDeviceName().contains(AppConstants.getAllKeysPttDevice())) || ((DeviceUtils.getDeviceName().contains(AppConstants.getNexus5xDevice())) && (this.getPackageName().equals(AppConstants.getVolumeUpPttPackage())) && (i == KeyEvent.KEYCODE_VOLUME_UP))) {
			Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "Set Kodiak PTT Keycode for Nexus5X Volume UP Key");
			i = 228;
		}

		// Same guard: without it, an unknown key would equal an unresolved speakerKeyCode and be
		// sent to the 223 case.
		if (i != KeyEvent.KEYCODE_UNKNOWN && i == speakerKeyCode) {
			i = 223;
		}

		// The cases below match the rewritten i, not event.getKeyCode().
		switch (i) {
		case KeyEvent.KEYCODE_CALL:
			Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "----- key code is: " + i);
			// The call key is always consumed. The page sees it only on ACTION_UP, and only when
			// forwarding is on.
			if (DeviceUtils.isCallKeyForwarded() && event.getAction() == KeyEvent.ACTION_UP) {
				final String keyUpCall = "javascript: HardKeyEvents.onKeyUp(" + i + ")";
				CordovaJsBridge.getInstance().sendJavascript(keyUpCall);
			}
			return true;
		case KeyEvent.KEYCODE_MENU:
			// The menu key is consumed everywhere except an uncancelled ACTION_UP on this device.
			// That one goes to the page and is then dropped, not consumed.
			if (DeviceUtils.getDeviceName().contains(AppConstants.getMenuKeyUpDevice())) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					if (!event.isCanceled()) {
						Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "----- event.isCanceled(): " + event.isCanceled());
						final String backbuttonCall = "javascript: HardKeyEvents.onKeyUp(" + i + ")";
						CordovaJsBridge.getInstance().sendJavascript(backbuttonCall);
						return false;
					}
				}
			}
			return true;
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "dispatchKeyEvent: KEYCODE_MEDIA_PLAY_PAUSE");
			if (DeviceUtils.isMediaKeyPttSupported()) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
					// The key is passed to onKeyDown/onKeyUp directly and then consumed, so super
					// does not deliver it a second time.
					this.onKeyDown(i, event);
				} else {
					this.onKeyUp(i, event);
				}
				return true;
			} else {
				return false;
			}
		case 214:
			Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "----- key code is: " + i);
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				CordovaJsBridge.getInstance().sendJavascript("javascript: PlatformSpec.speakerKeyPressed()");
			}
			return true;
		case 223:
			Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", " CCFConstantsAccessor.KYOCERA_SPEAKER_KEY Pressed = " + i);
			if (DeviceUtils.isSpeakerKeyBlocked()) {
				return true;
			}
			if (event.getAction() == KeyEvent.ACTION_DOWN && !DeviceUtils.getDeviceName().contains(AppConstants.getSpeakerKeyExcludedDevice())) {
				final String speakerCall = "javascript: PlatformSpec.speakerKeyPressed()";
				CordovaJsBridge.getInstance().sendJavascript(speakerCall);
			}
			return true;
		case 228:
			if (DeviceUtils.isPttKeyBlocked()) {
				return true;
			} else {
				// flag is worked out again here, because the earlier check ran only when a PTT
				// button type was set. Whether the key is consumed is up to the PTT handler's
				// result.
				if (MediaPlayerState.isPttStateCheckEnabled()) {
					AppStateManager.getInstance().setContext(PocApplication.appContext);
					flag = AppStateManager.getInstance().isPttAllowed();
				}
				return PttKeyController.getInstance().handlePttKeyEvent(event, flag);
			}
		case 286:
			if (DeviceUtils.isUv350Device()) {
				Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "UV350 device was giving 286 key code for GPS Hard Key, So PLT avoided it.");
				return true;

			}
			// Only the first ACTION_DOWN presses PTT. ACTION_UP releases it but returns false, and
			// repeats are dropped.
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "---------KEYCODE_PTT_5POLE_WA_KEY--------");
				PttKeyController.getInstance().pressPtt(AppStateManager.getInstance().isPttAllowed(), AppConstants.get5PoleWaPttSource());
				return true;
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				PttKeyController.getInstance().releasePtt(AppConstants.get5PoleWaPttSource());
			}
			return false;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// Volume keys are handled only while a call, volume control, playback, recording or
			// alert is active. Otherwise they are dropped. ACTION_UP is consumed with no action,
			// and a failed broadcast is logged but still counts as consumed.
			if (AppPreferences.isCallActive() || AppStateManager.isVolumeControlActive() || AppPreferences.isPlaybackActive()|| AppPreferences.isRecordingActive()||AppPreferences.isAlertActive()) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					AppStateManager.getInstance().onVolumeKeyPressed();
					if(AppPreferences.isAlertActive()) {
						AppStateManager.getInstance().refreshVolume();
					}
					Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "---------Volume decreased: sending broadcast----");
					try {
						ActivityHolder.getInstance().sendBroadcast(DeviceUtils.getVolumeDownAction(), false, 0);
					} catch (Exception e) {
						Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "KEYCODE_VOLUME_DOWN exception " + e.getMessage());
					}
				}
			} else {
				return false;
			}
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (AppPreferences.isCallActive() || AppStateManager.isVolumeControlActive() || AppPreferences.isPlaybackActive() || AppPreferences.isRecordingActive()|| AppPreferences.isAlertActive()) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					AppStateManager.getInstance().onVolumeKeyPressed();
					if(AppPreferences.isAlertActive()) {
						AppStateManager.getInstance().refreshVolume();
					}
					Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "---------Volume increased: sending broadcast----");
					try {
						ActivityHolder.getInstance().sendBroadcast(DeviceUtils.getVolumeUpAction(), false, 0);
					} catch (Exception e) {
						Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "KEYCODE_VOLUME_UP exception " + e.getMessage());
					}
				}
			} else {
				return false;
			}

			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// When forwarding is set, left and right send a key-up event and are then dropped
			// instead of going to super.
			if (DeviceUtils.isDpadBlocked()) {
				return true;
			}
			if (DeviceUtils.isDpadKeyUpForwarded() && (i == KeyEvent.KEYCODE_DPAD_LEFT || i == KeyEvent.KEYCODE_DPAD_RIGHT)) {
				this.sendKeyUpEvent(event);
				return false;
			}
			break;
		default:
			break;
		}
		// On this device, 303 and 304 are dropped after any switch case that did not return.
		if (DeviceUtils.getDeviceName().contains(AppConstants.getDemoKeyBlockedDevice()) && (i == KeyEvent.KEYCODE_DEMO_APP_3 || i == KeyEvent.KEYCODE_DEMO_APP_4)) {
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each new touch cancels an active gesture and closes touch feedback. The touch itself is
		// always dispatched as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (AppPreferences.getInstance().isGestureEnabled() && InputSessionState.getInstance().isGestureActive()) {
				GestureManager.getInstance().cancel();
			}
			if (AppPreferences.getInstance().isTouchFeedbackEnabled() && InputSessionState.getInstance().isFeedbackActive()) {
				TouchFeedbackManager.getInstance().dismiss();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void handleResult(final JSONArray array) {
		// Removing the view and handling the array change the view tree, so they run on the UI
		// thread. The record layout is removed only when the second web view exists. The array is
		// handled either way.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (StartupActivity.getSecondWebView(StartupActivity.this) != null) {
					StartupActivity.getSecondWebView(StartupActivity.this).removeView(StartupActivity.getRecordLayout(StartupActivity.this));
				}
				StartupActivity.callDeleteThumbnailFile(StartupActivity.this, array);
				
			}
		});
	}

    /*
 * Cordova host activity. Native preview, camera and record views are never placed in their own
 * window; each is added as a child of the engine WebView, so they live and die with that view
 * hierarchy.
 */
    public ImageView mFlashIcon;
    public RelativeLayout mFlipCameraLayout;
    public RelativeLayout mTextViewBottom;
    public RelativeLayout mTextViewTop;
    public RelativeLayout mFlashLayout;
    public RelativeLayout mCameraButtonLayout;
    public RelativeLayout mLayoutBottom;
    public RelativeLayout startRecordLayout;
    public RelativeLayout mLayoutTop;
    public TextView textView;
    public TextView textView1;
    public TextView mRecordTimer;
    public WebView mWebView;
    public VideoTrimmerClass mTrimmerClass;
    public boolean firstLaunchDone = true;
    public boolean keyGhostReady = false;
    public boolean webViewInitialized = false;
    public final int firstRequestCode;
    public final int secondRequestCode;
    public final int thirdRequestCode;
    public final int fourthRequestCode;
    public final int fifthRequestCode;
    public final int sixthRequestCode;
    public final int seventhRequestCode;
    public final int eighthRequestCode;
    public final int ninthRequestCode;
    public final int tenthRequestCode;
    public List<Integer> selectedPositions;
    public boolean isRecording;
    public final int eleventhRequestCode;
    public final int twelfthRequestCode;
    public final int thirteenthRequestCode;
    public boolean isCameraOpening;
    public String mImagePath;
    public String mImageScaleType;
    public int videoViewWidth;
    public int videoViewHeight;
    public int videoViewX;
    public int videoViewY;
    public RelativeLayout mLaunchLayout;
    public SurfaceView mRenderSurfaceView;
    public SurfaceView mLocalSurfaceView;
    public int textureWidth;
    public int textureHeight;
    public int swipeEventType;
    public AutoFitTextureView mTextureView;
    public boolean previewActive;
    public boolean keyboardShowing;
    public RelativeLayout recordContainerLayout;
    public final int fourteenthRequestCode;
    public final int fifteenthRequestCode;
    public boolean mediaPickerOpen;
    public WebView mWebView1;
    public BroadcastReceiver currentReceiver;
    public boolean isForegroundActivity;
    public ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    public long startTime;
    public long diffTime;
    public long pauseTime;

    /**
     * Builds the 1x1 black preview and camera frames inside the engine WebView. The work is posted
     * to the UI thread, so the catch below covers only getting the WebView and posting; anything
     * thrown inside run() is not caught here.
     */
    public void createTextureView() {
        try {
            WebView webView = getEngineWebView();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                            "-------Entering createTextureView(): createTextureView------");
                    // The layout params below read these values back through the getters, so they
                    // must be set first. Both views start 1x1 at the origin.
                    StartupActivity.setViewWidth(StartupActivity.this, 1);
                    StartupActivity.setViewHeight(StartupActivity.this, 1);
                    StartupActivity.setViewX(StartupActivity.this, 0);
                    StartupActivity.setViewY(StartupActivity.this, 0);

                    mLaunchLayout = new RelativeLayout(PocApplication.appContext);
                    // The container of both frames, which positionSurfaceView and hideVideoView lay out.
                    hiddenLayout = videoContainer = mLaunchLayout;
                    mLaunchLayout.setBackgroundColor(Color.BLACK);
                    StartupActivity.setPreviewFrame(StartupActivity.this, new FrameLayout(StartupActivity.this));
                    StartupActivity.setCameraFrame(StartupActivity.this, new FrameLayout(StartupActivity.this));
                    StartupActivity.getPreviewFrame(StartupActivity.this).setLayoutParams(new FrameLayout.LayoutParams(1, 1));
                    StartupActivity.getCameraFrame(StartupActivity.this).setLayoutParams(new FrameLayout.LayoutParams(1, 1));
                    StartupActivity.getPreviewFrame(StartupActivity.this).setBackgroundColor(Color.BLACK);
                    mLaunchLayout.addView(StartupActivity.getPreviewFrame(StartupActivity.this));
                    StartupActivity.getPreviewFrame(StartupActivity.this).setX(0);
                    StartupActivity.getPreviewFrame(StartupActivity.this).setY(0);
                    StartupActivity.getCameraFrame(StartupActivity.this).setBackgroundColor(Color.BLACK);
                    mLaunchLayout.addView(StartupActivity.getCameraFrame(StartupActivity.this));
                    // The camera frame sits at x=2 while the preview frame is 1 px wide at x=0, so
                    // the two never overlap.
                    StartupActivity.getCameraFrame(StartupActivity.this).setX(2);
                    StartupActivity.getCameraFrame(StartupActivity.this).setY(0);
                    webView.addView(mLaunchLayout);
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                    // The texture view goes into the camera frame and the SurfaceView into the
                    // preview frame.
                    StartupActivity.setPreviewTextureView(StartupActivity.this,
                            new AutoFitTextureView(getApplicationContext()));
                    FrameLayout.LayoutParams frmTextureLayoutParams = new FrameLayout.LayoutParams(
                            StartupActivity.getViewWidth(StartupActivity.this),
                            StartupActivity.getViewHeight(StartupActivity.this), Gravity.CENTER);
                    StartupActivity.getPreviewTextureView(StartupActivity.this).setLayoutParams(frmTextureLayoutParams);
                    StartupActivity.getPreviewTextureView(StartupActivity.this).setX(StartupActivity.getViewX(StartupActivity.this));
                    StartupActivity.getPreviewTextureView(StartupActivity.this).setY(StartupActivity.getViewY(StartupActivity.this));
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                            "previewTextureView setting FLAG NONE ACCELERATED 6");
                    // LAYER_TYPE_NONE gives the view no offscreen layer.
                    StartupActivity.getPreviewTextureView(StartupActivity.this).setLayerType(View.LAYER_TYPE_NONE, null);
                    StartupActivity.getCameraFrame(StartupActivity.this).addView(StartupActivity.getPreviewTextureView(StartupActivity.this));
                    StartupActivity.getPreviewTextureView(StartupActivity.this).setVisibility(View.VISIBLE);

                    // The swipe points and event type start from 0 each time these views are
                    // rebuilt.
                    StartupActivity.setSwipeEndX(StartupActivity.this, 0);
                    StartupActivity.setSwipeEndY(StartupActivity.this, 0);
                    StartupActivity.setSwipeStartX(StartupActivity.this, 0);
                    StartupActivity.setSwipeStartY(StartupActivity.this, 0);
                    StartupActivity.setSwipeEventType(StartupActivity.this, 0);

                    setTextureTouchListener(StartupActivity.getPreviewTextureView(StartupActivity.this));

                    StartupActivity.setSurfaceView(StartupActivity.this,
                            new SurfaceView(getApplicationContext()));
                    FrameLayout.LayoutParams frmRenderLayoutParams = new FrameLayout.LayoutParams(
                            StartupActivity.getViewWidth(StartupActivity.this),
                            StartupActivity.getViewHeight(StartupActivity.this), Gravity.CENTER);
                    StartupActivity.getSurfaceView(StartupActivity.this).setLayoutParams(frmRenderLayoutParams);
                    StartupActivity.getSurfaceView(StartupActivity.this).setX(StartupActivity.getViewX(StartupActivity.this));
                    StartupActivity.getSurfaceView(StartupActivity.this).setY(StartupActivity.getViewY(StartupActivity.this));
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                            "renderSurfaceView setting FLAG NONE ACCELERATED 7");
                    StartupActivity.getSurfaceView(StartupActivity.this).setLayerType(View.LAYER_TYPE_NONE, null);
                    StartupActivity.getPreviewFrame(StartupActivity.this).addView(StartupActivity.getSurfaceView(StartupActivity.this));
                    StartupActivity.getSurfaceView(StartupActivity.this).setVisibility(View.VISIBLE);
                    setSurfaceTouchListener(StartupActivity.getSurfaceView(StartupActivity.this));

                    // Taken from the metrics read before the views were built, so this is the
                    // display size at creation time.
                    screenHeight = displayMetrics.heightPixels;
                    screenWidth = displayMetrics.widthPixels;
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                            "-------Exiting createTextureView(): createTextureView------");
                }
            });

        } catch (Exception e) {
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                    "Exception in createtextview =" + e.getMessage());
        }
    }

    /**
     * The combined flags log as 4102 (4096 | 4 | 2). With sticky immersive mode, the bars reappear
     * on a swipe and hide again by themselves.
     */
    public final View setFullscreen() {
        View decorView = getWindow().getDecorView();

        int uioptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // 4096
                | View.SYSTEM_UI_FLAG_FULLSCREEN // 4
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // 2
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "setFullscreen() uioptions: " + uioptions);
        decorView.setSystemUiVisibility(uioptions);
        return decorView;
    }

    /**
     * The progress dialog may be null and is then skipped, but videoTrimmer must be set, because
     * reset() runs on the calling thread. The old record layout is removed before the record view
     * is rebuilt with isRecordTypeVideo false.
     */
    @Override
    public void dismissCallView() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
        videoTrimmer.reset();
        runOnUiThread(() -> {
            if (null != StartupActivity.getSecondWebView(StartupActivity.this)) {
                StartupActivity.getSecondWebView(StartupActivity.this).removeView(StartupActivity.getRecordLayout(StartupActivity.this));
            }
            createVideoRecordView(false);
            StartupActivity.callDeleteVideoAndThumbnail(StartupActivity.this);
        });
    }

    /**
     * Rebuilds the record screen on the UI thread. Orientation and record type are stored before
     * any view is made, and any exception is logged rather than thrown to the caller.
     */
    public void createVideoRecordView(boolean isRecordTypeVideo) {
        mainWebView = getEngineWebView();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    OrientationHelper.setOrientation(OrientationHelper.getOrientation());
                    AppPreferences.setRecordType(isRecordTypeVideo);
                    AppPreferences.getInstance().setVideoRecDialogCreated(true);
                    // Cleared on every rebuild.
                    cachedRect = null;

                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Entering createVideoRecordView");
                    overlayLayout = new RelativeLayout(PocApplication.appContext);
                    StartupActivity.setControlsFrame(StartupActivity.this, new FrameLayout(StartupActivity.this));
                    StartupActivity.getControlsFrame(StartupActivity.this).setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    StartupActivity.getControlsFrame(StartupActivity.this).setBackgroundColor(Color.WHITE);
                    LayoutInflater inflator = getLayoutInflater();
                    // Without this, only the empty white content layout is added, after the toast
                    // below.
                    if (StartupActivity.callIsCameraAvailable(StartupActivity.this)) {
                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Creating video record layout");
                        View view = inflator.inflate(R.layout.video_recording_layout,
                                StartupActivity.getControlsFrame(StartupActivity.this), false);
                        StartupActivity.setVideoTextureView(StartupActivity.this,
                                view.findViewById(R.id.video_record_texture_view));
                        timerText = view.findViewById(R.id.video_record_timer);
                        bottomControlsLayout = view.findViewById(R.id.vr_top_overlay);
                        flashLayout = view.findViewById(R.id.video_record_flash_layout);
                        flashLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PageController.getInstance().toggleFlash();
                            }
                        });
                        flashIcon = view.findViewById(R.id.video_record_flash_icon);
                        PageController.getInstance().updateFlashIcon();
                        recordBottomLayout = view.findViewById(R.id.video_record_btm_layout);
                        flipCameraLayout = view.findViewById(R.id.vr_flip_camera);
                        flipCameraLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Taps count only while the controls are shown. Hiding them first
                                // means further taps are ignored until they are shown again.
                                if (previewLayout.getVisibility() == View.VISIBLE) {
                                    setControlsVisibility(View.GONE);
                                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "flip clicked");
                                    StartupActivity.callFlipCamera(StartupActivity.this);
                                } else {
                                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                            "ignore the click as views are gone");
                                }
                            }
                        });
                        // Pending mode and retry count take different values per branch, and the
                        // flip button is shown only when the preview is ready.
                        if (StartupActivity.callIsFrontCameraAvailable(StartupActivity.this)) {
                            StartupActivity.setHighlightPosition(StartupActivity.this, 6);
                            StartupActivity.setHighlightLimit(StartupActivity.this, 7);
                            flipCameraLayout.setVisibility(View.VISIBLE);
                        } else {
                            StartupActivity.setHighlightPosition(StartupActivity.this, 5);
                            StartupActivity.setHighlightLimit(StartupActivity.this, 6);
                            flipCameraLayout.setVisibility(View.GONE);
                            Logger.log("video_recording", "Not adding flipCamera to the view.");
                        }
                        previewLayout = view.findViewById(R.id.video_record_options);
                        dialogPanel = view.findViewById(R.id.vr_start_record_layout);
                        imageView = view.findViewById(R.id.vr_start_record);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "record btn pressed");
                                AppPreferences.getInstance().setVideoRecDialogCreated(true);
                                StartupActivity.callToggleRecording(StartupActivity.this);
                            }
                        });
                        videoLayout = view.findViewById(R.id.vr_back_btn);
                        videoLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StartupActivity.callCloseVideoRecord(StartupActivity.this);
                            }
                        });
                        cameraPanel = view.findViewById(R.id.vr_open_gallery);
                        cameraPanel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Disables itself so repeated taps cannot call releaseCamera
                                // again. Nothing in this method turns it back on.
                                cameraPanel.setClickable(false);
                                StartupActivity.callOpenGallery(StartupActivity.this);
                            }
                        });
                        statusText = view.findViewById(R.id.video_record_video_text);

                        statusText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // Switches to video only from photo mode and only while the
                                // controls are shown; otherwise the tap is just logged.
                                if (AppPreferences.isPhotoMode() && previewLayout.getVisibility() == View.VISIBLE) {
                                    setControlsVisibility(View.GONE);
                                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "video pressed");
                                    StartupActivity.callSelectVideoMode(StartupActivity.this);
                                } else {
                                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                            "No action as already in video mode");
                                }
                            }
                        });
                        cameraTextView = view.findViewById(R.id.video_record_photo_text);

                        cameraTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // Switches to photo only from video mode and only while the
                                // controls are shown.
                                if (!AppPreferences.isPhotoMode() && previewLayout.getVisibility() == View.VISIBLE) {
                                    setControlsVisibility(View.GONE);
                                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "photo pressed");
                                    StartupActivity.callSelectPhotoMode(StartupActivity.this);
                                } else {
                                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                            "No action as already in photo mode");
                                }
                            }
                        });
                        // The label of the current mode takes progress_color, and the other takes
                        // white_transparent.
                        if (AppPreferences.isPhotoMode()) {
                            statusText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white_transparent));
                            cameraTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.progress_color));
                        } else {
                            statusText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.progress_color));
                            cameraTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white_transparent));
                        }
                        StartupActivity.getVideoTextureView(StartupActivity.this).setOnTouchListener(StartupActivity.this);
                        StartupActivity.getControlsFrame(StartupActivity.this).addView(view);
                    } else {
                        // A duration of 0 equals Toast.LENGTH_SHORT.
                        Toast.makeText(getApplicationContext(), "Cameras not available", 0).show();
                        Logger.log("video_recording", "Cameras not available");
                    }
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "create record view clicked.");
                    // Controls start hidden, so the mode, flip and start handlers above ignore
                    // taps until they are made visible.
                    setControlsVisibility(View.GONE);
                    overlayLayout.addView(StartupActivity.getControlsFrame(StartupActivity.this));
                    // The container is always added to the WebView, even when cameras are
                    // unavailable.
                    StartupActivity.this.mainWebView.addView(overlayLayout);
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                            "-------Exiting createVideoRecordView(): createVideoRecordView------");

                    // The key handling call runs only on devices without hardware keys.
                    if (!DeviceUtils.hasHardwareKeys()) {
                        handleKeyPress(0);
                    }
                    StartupActivity.callCheckTextureViewAvailability(StartupActivity.this);
                } catch (Exception e) {
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                            "Exception in create record view : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Registers at most once: the listener field acts as the guard, and this method never removes
     * the listener.
     */
    public void registerKeyboardListener() {
        if (null == mGlobalLayoutListener) {
            keyboardShown = false;
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "setting the Keyboard to false");
            final WebView v = getEngineWebView();
            mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    Rect keyBoardCheckRect = new Rect();
                    v.getWindowVisibleDisplayFrame(keyBoardCheckRect);
                    // rootHeight is the whole window height, while the visible frame's bottom
                    // moves up when the keyboard opens. With 2000 px and a bottom of 1600, 400 >
                    // 300 counts as shown. A bottom of 1800 gives 200, which counts as dismissed.
                    int rootHeight = v.getRootView().getHeight();
                    // the keyboard counts as shown when it hides more than 15% of the root view
                    if (rootHeight - keyBoardCheckRect.bottom > rootHeight * 0.15) {
                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                "Keyboard is showing " + StartupActivity.isKeyboardShown(StartupActivity.this));
                        // The isCallActive flag holds the last state reported here, so the JS
                        // callback fires only on a change. Repeated layout passes in the same
                        // state send nothing.
                        if (!StartupActivity.isKeyboardShown(StartupActivity.this)) {
                            CordovaJsBridge.getInstance().sendJavascript("javascript: CdeLifeCycleCB.keyPadStateChangeCB(true)");
                        }
                        StartupActivity.setKeyboardShown(StartupActivity.this, true);
                    } else {
                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                "Keyboard is dismissed " + StartupActivity.isKeyboardShown(StartupActivity.this));
                        if (StartupActivity.isKeyboardShown(StartupActivity.this)) {
                            CordovaJsBridge.getInstance().sendJavascript("javascript: CdeLifeCycleCB.keyPadStateChangeCB(false)");
                        }
                        StartupActivity.setKeyboardShown(StartupActivity.this, false);
                    }
                }
            };
            v.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        }
    }

    @Override
    public void showProgressDialog() {
        if (null != progressDialog) {
            progressDialog.show();
        }
    }

    /**
     * The progress dialog is dismissed before the trim view is built, so it does not stay over it.
     */
    public void dismissProgressAndCreateVideoTrimView(String mediaPath, boolean isVideo, boolean isFromCamera, JSONArray pickerSelectedList) {
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "createVideoTrimView isFromCamera : " + isFromCamera);
        dismissProgressDialog();
        createVideoTrimView(mediaPath, isVideo, isFromCamera, pickerSelectedList);
    }

    /**
     * Only stores the limit; no zoom is applied here.
     */
    public void setMaxPreviewZoom(float maxZoom) {
        this.maxZoomLevel = maxZoom;
    }

    @Override
    public void showCompressionIncomplete() {
        Toast.makeText(appContext, "Compression not completed. Please wait.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reuses cameraFrame and previewFrame, so it needs them to exist already; a null frame ends up
     * in the catch below. It touches views directly, so it must be called on the UI thread.
     */
    public void createVideoViewOnCallEnd() {
        try {
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                    "-------Entering createVideoViewOnCallEnd()------");
            viewWidth = 1;
            viewHeight = 1;
            viewX = 0;
            viewY = 0;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            previewTextureView = new AutoFitTextureView(getApplicationContext());
            // Same 1x1 size at 0,0 as set just above.
            FrameLayout.LayoutParams frmTextureLayoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight, Gravity.CENTER);
            previewTextureView.setLayoutParams(frmTextureLayoutParams);
            previewTextureView.setX(viewX);
            previewTextureView.setY(viewY);
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                    "previewTextureView setting FLAG NONE ACCELERATED 8");
            previewTextureView.setLayerType(View.LAYER_TYPE_NONE, null);
            cameraFrame.addView(previewTextureView);
            previewTextureView.setVisibility(View.VISIBLE);
            swipeEndX = 0;
            swipeEndY = 0;
            swipeStartX = 0;
            swipeStartY = 0;
            swipeEventType = 0;
            surfaceView = new SurfaceView(getApplicationContext());
            FrameLayout.LayoutParams frmRenderLayoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight, Gravity.CENTER);
            surfaceView.setLayoutParams(frmRenderLayoutParams);
            surfaceView.setX(viewX);
            surfaceView.setY(viewY);
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                    "previewTextureView setting FLAG NONE ACCELERATED 9");
            // Matches the texture view above: no offscreen layer.
            surfaceView.setLayerType(View.LAYER_TYPE_NONE, null);
            previewFrame.addView(surfaceView);
            surfaceView.setVisibility(View.VISIBLE);
            setSurfaceTouchListener(surfaceView);
            screenHeight = displayMetrics.heightPixels;
            screenWidth = displayMetrics.widthPixels;
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                    "-------Exiting createVideoViewOnCallEnd()------");
        } catch (Exception e) {
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                    "exception in createVideoViewOnCallEnd:" + e.getMessage());
        }
    }

    public void setKeyboardVisibleFlag(boolean isKeyboardVisible) {
        this.keyboardVisibleFlag = isKeyboardVisible;
    }

    /**
     * The record layout is removed before deciding between reopening the gallery and rebuilding
     * the record view in video mode.
     */
    @Override
    public void onPickerResult(final JSONArray pickerSelectedList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != StartupActivity.getSecondWebView(StartupActivity.this)) {
                    StartupActivity.getSecondWebView(StartupActivity.this).removeView(StartupActivity.getRecordLayout(StartupActivity.this));
                }
                // && binds tighter than ||, so attachment or sharing mode alone reopens the
                // gallery even during a call. A media selection reopens it only when not in a
                // call.
                if (AppPreferences.getInstance().hasMediaSelection() && !AppPreferences.isInCall()
                        || AppPreferences.getInstance().isAttachmentMode() || AppPreferences.getInstance().isSharingMode()) {
                    PtxMediaPlugin mediaPlugin = new PtxMediaPlugin();
                    mediaPlugin.openGallery("openPublicGallery", true);
                } else {
                    createVideoRecordView(true);
                }
                // Runs after either branch, on the UI thread, with the list exactly as received.
                StartupActivity.callDeleteThumbnailFile(StartupActivity.this, pickerSelectedList);
            }
        });
    }

    /*
 * Cordova host activity. Besides the web UI, it builds the file preview and video trim overlays,
 * wires dragging of the camera views over the web view, shares the window during video calls, and
 * walks the startup permission prompts.
 */
    public int previewMode;
    public int recordingState;
    public int pendingState;
    public int retryCount;
    public RelativeLayout overlayPanel;
    public int dropY;

    // Only the first element of the array is read. A null or empty array does nothing, and JSON or
    // file errors are logged, not thrown.
    public final void deleteThumbnailFile(JSONArray jSONArray) {
        File thumbnailFile;
        if (jSONArray != null && jSONArray.length() > 0) {
            try {
                JSONObject mediaObject = jSONArray.getJSONObject(0);
                if (mediaObject.has("thumbnailName") && mediaObject.has("thumbnailPath")) {
                    // Path and name are joined as they are, so thumbnailPath must end with a
                    // separator. "/media/" + "t.jpg" gives "/media/t.jpg", but "/media" + "t.jpg"
                    // gives "/mediat.jpg".
                    String path =
                            mediaObject.getString("thumbnailPath") + mediaObject.getString("thumbnailName");
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                            "Thumbnail file path : " + path);
                    thumbnailFile = new File(path);
                    if (thumbnailFile.exists()) {
                        thumbnailFile.delete();
                    } else {
                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                "Thumbnail file doesn't exist.");
                    }
                }
            } catch (JSONException e) {
                Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                        "JSONException in delete thumbnail file : " + e.getMessage());
            } catch (Exception e2) {
                Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                        "Exception while deleting thumbnail file : " + e2.getMessage());
            }
        }
    }

    public final void setupSurfaceViewDrag(SurfaceView surfaceView) {
        surfaceView.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Empty clip data, no local state and flags 0 mean the drag carries no
                        // payload and stays inside this app. Only the shadow, chosen by device
                        // type, is shown. Returning true consumes the long click.
                        view.startDragAndDrop(
                                ClipData.newPlainText("", ""),
                                DeviceUtils.isTablet()
                                        ? DragShadowFactory.create(StartupActivity.this.getApplicationContext(),
                                                R.drawable.blank_image2)
                                        : DragShadowFactory.create(StartupActivity.this.getApplicationContext(),
                                                R.drawable.blank_image1),
                                null,
                                0);
                        return true;
                    }
                });

        surfaceView.setOnDragListener(
                new View.OnDragListener() {
                    @Override
                    public boolean onDrag(View view, DragEvent dragEvent) {
                        // Cases match the DragEvent action constants, as in the web view listener.
                        // This listener only logs.
                        switch (dragEvent.getAction()) {
                            case 1:
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                        "surfaceView: Action is DragEvent.ACTION_DRAG_STARTED");
                                break;
                            case 2:
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                        "surfaceView: Action is DragEvent.ACTION_DRAG_LOCATION");
                                break;
                            case 3:
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                        "surfaceView: ACTION_DROP event");
                                break;
                            case 4:
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                        "surfaceView: Action is DragEvent.ACTION_DRAG_ENDED X:" + ((int) dragEvent.getX()) + " Y:" + ((int) dragEvent.getY()));
                                break;
                            case 5:
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                        "surfaceView: Action is DragEvent.ACTION_DRAG_ENTERED");
                                break;
                            case 6:
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                        "surfaceView: Action is DragEvent.ACTION_DRAG_EXITED X:" + dragEvent.getX() + " Y:" + dragEvent.getY());
                                break;
                            default:
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                        "surfaceView: ACTION_DEFAULT event");
                                break;
                        }
                        return true;
                    }
                });
    }

    // Deletes the video and thumbnail named in the stored media info. Does nothing when that info
    // is null, and a missing file is only logged.
    public final void deleteVideoAndThumbnail() {
        if (AppPreferences.getInstance().getMediaFileInfo() != null) {
            JSONObject displayDeviceInfo = AppPreferences.getInstance().getMediaFileInfo();
            // One try block covers both files, so an exception while handling the video also skips
            // the thumbnail deletion.
            try {
                if (displayDeviceInfo.has("fileName") && displayDeviceInfo.has("filePath")) {
                    // Same joining rule as the thumbnail: filePath needs a trailing separator.
                    File videoFile =
                            new File(displayDeviceInfo.getString("filePath") + displayDeviceInfo.getString("fileName"));
                    if (videoFile.exists()) {
                        videoFile.delete();
                    } else {
                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                "Video file doesn't exist.");
                    }
                }
                if (displayDeviceInfo.has("thumbnailName") && displayDeviceInfo.has("thumbnailPath")) {
                    String thumbnailPath =
                            displayDeviceInfo.getString("thumbnailPath") + displayDeviceInfo.getString("thumbnailName");
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                            "Thumbnail file path : " + thumbnailPath);
                    File thumbnailFile = new File(thumbnailPath);
                    if (thumbnailFile.exists()) {
                        thumbnailFile.delete();
                    } else {
                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                "Thumbnail file doesn't exist.");
                    }
                }
            } catch (JSONException e) {
                Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                        "JSONException in delete video/thumbnail file : " + e.getMessage());
            } catch (Exception e2) {
                Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                        "Exception in delete video/thumbnail file : " + e2.getMessage());
            }
        }
    }

    public void shareWindowIfCallActive() {
        final AppPreferences prefs = AppPreferences.getInstance();
        if (MediaPlayerState.isVideoCallSupported()
                && prefs.isVideoCallEnabled()) {
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Short delay before checking the call state
                            try {
                                // The delay runs on a new thread so the UI thread is not blocked.
                                // An interrupt just ends the wait early, and the check still runs.
                                Thread.sleep(300L);
                            } catch (InterruptedException unused) {
                            }
                            // The flags are read after the delay, not when the method was called,
                            // so a call that connects within those 300 ms is still shared.
                            if ((prefs.isVideoCallActive() || prefs.isVideoCallConnected())
                                    && AppPreferences.isWindowShareAllowed()) {
                                StartupActivity.this.setKeyboardVisibleFlag(true);
                                AppPreferences.getInstance().setWindowSharePending(false);
                                AppPreferences.getInstance().setWindowShareRequested(false);
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                        "Video call is active. Sharing the window");
                                // The share surface is set before sharing starts. setSurfaceWindow
                                // uses the surfaceView field instead of getPreviewSurface.
                                DeviceUtils.setShareSurface(getSurfaceView(StartupActivity.this));
                                DeviceUtils.startWindowShare();
                            }
                        }
                    })
                    .start();
        }
    }

    // filePreviewWebView is set on the calling thread, while the overlay is built later on the UI
    // thread. The preview-shown flag is therefore already true before the overlay exists.
    public void createFilePreview(final String filePath) {
        filePreviewWebView = getEngineWebView();
        AppPreferences.getInstance().setFilePreviewShown(true);
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                "-------Entering createFilePreview()------");

                        setMediaLayout(StartupActivity.this,
                                new RelativeLayout(PocApplication.appContext));

                        // A full-size black container hides the web content behind the preview
                        // area.
                        final FrameLayout previewContainer = new FrameLayout(StartupActivity.this);
                        previewContainer.setLayoutParams(
                                new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));
                        previewContainer.setBackgroundColor(Color.BLACK);

                        // Inflated without attaching to the container, then added explicitly
                        // below, so it is added only once.
                        View previewView =
                                getLayoutInflater()
                                        .inflate(R.layout.activity_file_preview, previewContainer, false);
                        setImageZoomPreview(StartupActivity.this,
                                previewView.findViewById(R.id.layout_file_preview));
                        previewContainer.addView(previewView);
                        getMediaLayout(StartupActivity.this).addView(previewContainer);
                        // Resulting hierarchy: preview inside the container, the container inside
                        // the overlay panel, and the overlay added to the web view.
                        getFilePreviewWebView(StartupActivity.this).addView(getMediaLayout(StartupActivity.this));
                        if (getImageZoomPreview(StartupActivity.this) != null) {
                            Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                    "pickFile() mFilePreviewClass is not null");
                            getImageZoomPreview(StartupActivity.this).setImagePath(filePath);
                        } else {
                            Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                    "pickFile() mFilePreviewClass is null");
                        }
                        // Retry count 3 and pending state 1 mark the file preview.
                        // createVideoTrimView sets state 2.
                        setHighlightLimit(StartupActivity.this, 3);
                        setHighlightPosition(StartupActivity.this, 1);

                        // Only devices without hardware keys get handleKeyPress(0).
                        if (!DeviceUtils.hasHardwareKeys()) {
                            StartupActivity.this.handleKeyPress(0);
                        }
                    }
                });
    }

    public void setSurfaceWindow() {
        Logger.log(
                "com.zalvidor.wavegovcanada.StartupActivity", "setSurfaceWindow");
        DeviceUtils.setShareSurface(surfaceView);
    }

    // If the preview field is null, only a log is written. The listener is set before the path and
    // data.
    public void displayImagePreview(String path, boolean isFromCamera, JSONArray imageDataJsonArray) {
        if (imagePreview != null) {
            imagePreview.setImagePreviewListener(this);
            this.imagePreview.setImagePath(path);
            this.imagePreview.setIsFromCamera(isFromCamera);
            this.imagePreview.setImageDataJsonArray(imageDataJsonArray);
            return;
        }
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                "mImagePreviewClass is null");
    }

    public final void setupTextureViewDrag(AutoFitTextureView autoFitTextureView) {
        previewTextureView.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Same drag start as the surface view. Only the web view listener acts on
                        // where the drag ends.
                        view.startDragAndDrop(
                                ClipData.newPlainText("", ""),
                                DeviceUtils.isTablet()
                                        ? DragShadowFactory.create(StartupActivity.this.getApplicationContext(),
                                                R.drawable.blank_image2)
                                        : DragShadowFactory.create(StartupActivity.this.getApplicationContext(),
                                                R.drawable.blank_image1),
                                null,
                                0);
                        return true;
                    }
                });

        previewTextureView.setOnDragListener(
                new View.OnDragListener() {
                    @Override
                    public boolean onDrag(View view, DragEvent dragEvent) {
                        switch (dragEvent.getAction()) {
                            case 1:
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                        "previewTextureView: Action is DragEvent.ACTION_DRAG_STARTED");
                                break;
                            case 2:
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                        "previewTextureView: Action is DragEvent.ACTION_DRAG_LOCATION X:" + ((int) dragEvent.getX()) + " Y:" + ((int) dragEvent.getY()));
                                break;
                            case 3:
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                        "previewTextureView:ACTION_DRAG_DROP event");
                                break;
                            case 4:
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                        "previewTextureView: Action is DragEvent.ACTION_DRAG_ENDED X:" + ((int) dragEvent.getX()) + " Y:" + ((int) dragEvent.getY()));
                                break;
                            case 5:
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                        "previewTextureView: Action is DragEvent.ACTION_DRAG_ENTERED");
                                break;
                            case 6:
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                        "previewTextureView: Action is DragEvent.ACTION_DRAG_EXITED X:" + dragEvent.getX() + " Y:" + dragEvent.getY());
                                break;
                            default:
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                        "previewTextureView: ACTION_DEFAULT event");
                                break;
                        }
                        return true;
                    }
                });
    }

    public void createVideoTrimView(final String videoUri, final boolean isImagePreview, final boolean isFromCamera, final JSONArray mediaDataArray) {
        // Captured on the calling thread before the UI work is posted.
        secondWebView = getEngineWebView();
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Display state is paused first, before any trim or preview view is
                        // created.
                        DisplayStateManager.pause(DisplayStateManager.getInstance());

                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                "-------Entering createVideoTrimView()------");
                        // The media directory path, with a trailing separator appended.
                        setCachedUrl(StartupActivity.this, FileUtils.getMediaDirectory().getAbsolutePath() + "/");
                        setRecordLayout(StartupActivity.this, new RelativeLayout(PocApplication.appContext));
                        setTrimFrame(StartupActivity.this, new FrameLayout(StartupActivity.this));
                        getTrimFrame(StartupActivity.this)
                                .setLayoutParams(
                                        new FrameLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.MATCH_PARENT));
                        getTrimFrame(StartupActivity.this).setBackgroundColor(Color.BLACK);
                        View trimView =
                                getLayoutInflater()
                                        .inflate(R.layout.activity_video_trimmer, getTrimFrame(StartupActivity.this), false);
                        setVideoTrimmer(StartupActivity.this, trimView.findViewById(R.id.layout_video_trimmer));
                        setImagePreview(StartupActivity.this, trimView.findViewById(R.id.layout_image_preview));
                        // Exactly one of the image preview and the trimmer is visible. The other
                        // is GONE, so it takes no layout space.
                        if (isImagePreview) {
                            getImagePreview(StartupActivity.this).setVisibility(View.VISIBLE);
                            getVideoTrimmer(StartupActivity.this).setVisibility(View.GONE);
                            displayImagePreview(videoUri, isFromCamera, mediaDataArray);
                        } else {
                            getImagePreview(StartupActivity.this).setVisibility(View.GONE);
                            getVideoTrimmer(StartupActivity.this).setVisibility(View.VISIBLE);
                            displayVideoTrimView(videoUri, isFromCamera);
                        }
                        // Views are filled before being attached, from the inside out: trim view,
                        // frame, record layout, then the second web view.
                        getTrimFrame(StartupActivity.this).addView(trimView);
                        getRecordLayout(StartupActivity.this).addView(getTrimFrame(StartupActivity.this));
                        getSecondWebView(StartupActivity.this).addView(getRecordLayout(StartupActivity.this));
                        setHighlightLimit(StartupActivity.this, 3);
                        setHighlightPosition(StartupActivity.this, 2);

                        if (!DeviceUtils.hasHardwareKeys()) {
                            StartupActivity.this.handleKeyPress(0);
                        }
                    }
                });
    }

    public final void setupWebViewDrag() {
        getEngineWebView().setOnDragListener(
                new View.OnDragListener() {
                    @Override
                    public boolean onDrag(View view, DragEvent dragEvent) {
                        switch (dragEvent.getAction()) {
                            // The numeric cases are the DragEvent action constants: 1 started, 2
                            // location, 3 drop, 4 ended, 5 entered, 6 exited.
                            case 1:
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                        "webview:Action is DragEvent.ACTION_DRAG_STARTED");
                                // A new drag clears the flag, so a drag that ends without a drop
                                // on the web view moves nothing.
                                StartupActivity.this.isCameraReady = false;
                                break;
                            case 2:
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                        "webview: Action is DragEvent.ACTION_DRAG_LOCATION X:" + ((int) dragEvent.getX()) + " Y:" + ((int) dragEvent.getY()));
                                break;
                            case 3:
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                        "webview: ACTION_DROP event X:" + ((int) dragEvent.getX()) + " Y:" + ((int) dragEvent.getY()));
                                StartupActivity.this.dropX = (int) dragEvent.getX();
                                StartupActivity.this.dropY = (int) dragEvent.getY();
                                // The drop coordinates are kept here because the ended event's X
                                // and Y are not the drop location. The ended case reads these
                                // fields instead.
                                StartupActivity.this.isCameraReady = true;
                                break;
                            case 4:
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                        "webview: Action is DragEvent.ACTION_DRAG_ENDED X:" + ((int) dragEvent.getX()) + " Y:" + ((int) dragEvent.getY()));
                                // Move the view to the screen quarter where it was dropped
                                if (StartupActivity.this.isCameraReady) {
                                    // Quadrant test against half the screen size, using the last
                                    // drop point. The four conditions split the plane, so exactly
                                    // one applyViewSize call runs, and a point on a midline counts
                                    // as left or top. With screenWidth 1080 and screenHeight 1920,
                                    // a drop at (540, 961) is bottom left, index 2.
                                    if (StartupActivity.this.dropX <= StartupActivity.this.screenWidth / 2 && StartupActivity.this.dropY <= StartupActivity.this.screenHeight / 2) {
                                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                                "top left of the screen");
                                        callLogSwipeEvent(StartupActivity.this, 2, 0);
                                    }
                                    if (StartupActivity.this.dropX > StartupActivity.this.screenWidth / 2 && StartupActivity.this.dropY <= StartupActivity.this.screenHeight / 2) {
                                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                                "top right of the screen");
                                        callLogSwipeEvent(StartupActivity.this, 2, 1);
                                    }
                                    if (StartupActivity.this.dropY > StartupActivity.this.screenHeight / 2 && StartupActivity.this.dropX <= StartupActivity.this.screenWidth / 2) {
                                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                                "bottom left of the  screen");
                                        callLogSwipeEvent(StartupActivity.this, 2, 2);
                                    }
                                    if (StartupActivity.this.dropY > StartupActivity.this.screenHeight / 2 && StartupActivity.this.dropX > StartupActivity.this.screenWidth / 2) {
                                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                                "bottom right of the screen");
                                        callLogSwipeEvent(StartupActivity.this, 2, 3);
                                    }
                                }
                                // Reset after every drag end, dropped or not, so no drop point
                                // carries into the next drag.
                                StartupActivity.this.isCameraReady = false;
                                StartupActivity.this.dropX = 0;
                                StartupActivity.this.dropY = 0;
                                break;
                            case 5:
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                        "webview: Action is DragEvent.ACTION_DRAG_ENTERED");
                                break;
                            case 6:
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                        "Webview: Action is DragEvent.ACTION_DRAG_EXITED X:" + dragEvent.getX() + " Y:" + dragEvent.getY());
                                break;
                            default:
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                        "webview: ACTION_DEFAULT event");
                                break;
                        }
                        // Returning true, including for the started event, keeps this listener
                        // receiving the later location, drop and ended events of the same drag.
                        return true;
                    }
                });
    }

    public void displayVideoTrimView(String videoUri, boolean isFromCamera) {
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                "displayVideoTrimView isFromCamera : " + isFromCamera);
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                "displayVideoTrimView videoUri : " + videoUri);

        // The dialog is created and made non-cancelable here but not shown. Every call replaces
        // the field with a new one, even when the trimmer is null.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Video Trimming under progress");
        if (this.videoTrimmer != null) {
            this.videoTrimmer.setMaxDuration(600);
            this.videoTrimmer.setVideoListener(this);
            this.videoTrimmer.setVideoTrimListener(this);
            this.videoTrimmer.setVideoURI(Uri.parse(videoUri));
            this.videoTrimmer.setDestinationPath(this.cachedUrl);
            this.videoTrimmer.setIsFromCamera(isFromCamera);
            this.videoTrimmer.setVideoInfoVisibility(true);
            // The size limit comes from stored preferences. When the trimmer field is null, none
            // of this configuration happens.
            this.videoTrimmer.setMaxFileSize(AppPreferences.getInstance().getMaxFileSize());

            return;
        }
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                "mVideoTrimmerClass is null");
    }

    // The listener runs on every system UI visibility change, for example when the system bars
    // return after a swipe.
    public final void setupFullscreenMode() {
        View.OnSystemUiVisibilityChangeListener fullscreenModeChangeListener =
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int i) {
                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                "setupFullscreenMode() setOnSystemUiVisibilityChangeListener");
                        callSetFullscreen(StartupActivity.this);
                    }
                };

        setFullscreen().setOnSystemUiVisibilityChangeListener(fullscreenModeChangeListener);
    }

    public final void handlePermissionResult() {
        int sdkVersion = Build.VERSION.SDK_INT;

        // Permission prompts run as a chain. Each branch shows at most one dialog and returns, so
        // the next step is only reached on a later call. Bluetooth comes first, and only on API 31
        // or later, where Bluetooth access needs a runtime grant.
        if (sdkVersion >= 31 && !AppPreferences.getInstance().isBluetoothPermissionGranted() && !AppPreferences.getInstance().isBluetoothPermissionAsked()) {
            showBluetoothDialog();
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                    "Location permission received, updating shared preferences as true to avoid asking again.");
            Context context = ActivityHolder.getContext();
            // Written with apply(), so the flag in the "<package>_preferences_new" file is saved
            // asynchronously after the dialog is already shown.
            DeviceUtils.getSharedPreferences(context, ActivityHolder.getContext().getPackageName() + "_preferences_new")
                    .edit().putBoolean(AppConstants.getPermissionPromptKey(), false).apply();
            return;
        }
        if (!AppPreferences.getInstance().isReadPhoneStateGranted()
                && !AppPreferences.getInstance().isReadPhoneStateAsked()) {
            showReadPhoneStateDialog();
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                    "Read Phone State permission received...");
            return;
        }

        boolean showLocation = false;

        // Strict mode needs fine plus background location unless the combined location flag is
        // already set. The relaxed branch below also accepts coarse location.
        if (MediaPlayerState.isStrictLocationCheck()) {
            if (AppPreferences.getInstance().isLocationPermissionGranted()
                    || (AppPreferences.getInstance().isBackgroundLocationGranted() && AppPreferences.getInstance().isFineLocationGranted())) {
                // Above API 29, background location is requested separately after foreground
                // access, so a fine-only grant goes to checkPermissionGranted instead of the full
                // location dialog. For example, strict mode on API 30 with the location flag and
                // fine granted but background not granted returns here.
                if (sdkVersion > 29
                        && AppPreferences.getInstance().isFineLocationGranted()
                        && !AppPreferences.getInstance().isBackgroundLocationGranted()) {
                    checkPermissionGranted();
                    return;
                }
            } else {
                showLocation = true;
            }
        } else if (AppPreferences.getInstance().isLocationPermissionGranted() || AppPreferences.getInstance().isBackgroundLocationGranted()) {
            if (sdkVersion > 29
                    && (AppPreferences.getInstance().isFineLocationGranted() || AppPreferences.getInstance().isCoarseLocationGranted())
                    && !AppPreferences.getInstance().isBackgroundLocationGranted()) {
                checkPermissionGranted();
                return;
            }
        } else {
            showLocation = true;
        }

        // Reached only when no location grant counts as enough. The steps below are skipped until
        // a later call.
        if (showLocation) {
            showLocationDialog();
            return;
        }

        Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                "---onRequestPermissionsResult():allPermissionsGranted--Calling requestforIgnoreOptimization()----");
        // Reached only when every permission step above has passed. taskOnCreate runs directly
        // only when no battery-optimization request is needed.
        AppStateManager.getInstance().init(getApplication(), this);
        if (AppStateManager.shouldRequestIgnoreOptimization()) {
            requestIgnoreBatteryOptimization();
        } else {
            taskOnCreate();
        }
    }
	    private static final String CLASS_NAME = "com.zalvidor.wavegovcanada.StartupActivity";

        public int requestCode;

        /**
         * Shows the information dialog about the Bluetooth connection permission.
         */
        public void showBluetoothDialog()
        {
        	Logger.log(CLASS_NAME, "inside showBluetoothDialog");

        		// Wrapping the activity gives the dialog the Holo light style.
        		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(StartupActivity.this, android.R.style.Theme_Holo_Light_Dialog);
 	            AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);

 	            builder.setMessage(R.string.str_bt_con_permission_info);
 	            builder.setTitle(R.string.str_information);
 	            // Not cancelable, so OK is the only way out and the chain always continues.
 	            builder.setCancelable(false);

 	            builder.setPositiveButton(HtmlCompat.fromHtml("<b>" + getString(R.string.str_ok) + "</b>", HtmlCompat.FROM_HTML_MODE_LEGACY), new DialogInterface.OnClickListener() {
 					public void onClick(DialogInterface dialog, int id) {
 	                    dialog.dismiss();
 	                    // The flag is stored only when OK is pressed.
 	                    AppPreferences.getInstance().setBluetoothInfoShown(true);

 	                    // The dialogs are chained: the phone-state dialog comes next only when
 	                    // neither it nor the general permission info has been shown yet; otherwise
 	                    // the permission check runs directly.
 	                    if (AppPreferences.getInstance().isPhoneStateInfoShown() || AppPreferences.getInstance().isPermissionInfoShown())
 	                    	checkPermissionGranted();
 	                    else
 	                    	showReadPhoneStateDialog();
 					}
 	            });

 	            Dialog dialog = builder.create();
 	            // AlertDialog buttons are only created once the dialog is shown, so the OK button
 	            // is styled and given focus in the show listener rather than right after create().
 	            dialog.setOnShowListener(new Dialog.OnShowListener() {

 				    @Override
 				    public void onShow(DialogInterface dialog) {
 				        ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#088B7D"));
 				        ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(15);
 				        ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE).setFocusable(true);
 				        ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE).setFocusableInTouchMode (true);
 				        ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE).requestFocus();
 				    }
 				});

 	            dialog.show();
        }
    public RelativeLayout contentLayout;
    public float fingerSpacing;
    public AllowListPlugin accesswhitelist = null;
    public boolean isPaused = false;
    public final int emergencyKeyCode;
    public final int sideKeyCode;
    public final int topKeyCode;
    public final int channelUpKeyCode;
    public final int channelDownKeyCode;
    public final int programmableKeyCode;
    public final int volumeUpKeyCode;
    public final int volumeDownKeyCode;
    public List<Integer> handledKeyCodes;
    public int displayRotation;
    public final int maxZoom;
    public boolean isPreviewStarted;
    public long lastTouchTime;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(StartupActivity.class.getName(), "onActivityResult requestCode =" + requestCode + " resultCode =" + resultCode);
        try {
            // Any exception thrown in a branch below is caught by the outer handler, logged and
            // not rethrown. The rest of that branch is skipped, so no later step of it runs (no
            // bitmap handoff, no reply to the web side).
            switch (requestCode) {
                case 5: // crop from camera
                    Logger.log(StartupActivity.class.getName(), "------- CCFConstantsAccessor.CROP_FROM_CAMERA = " + resultCode);
                    Bitmap imageBitmap = null;
                    if ((resultCode == Activity.RESULT_OK) && (data != null)) {
                        String imageUrl = data.getDataString();
                        // Temp file mode: the bitmap is loaded and the temporary capture files are
                        // deleted. If anything here throws, it is only logged, so imageBitmap
                        // stays null and null is still handed on below.
                        if(DeviceUtils.usesTempCameraFile() && AppStateManager.get().getTempImageUri() != null) {
                            try {
                                // A result with no data string falls back to the default image uri
                                // in both branches.
                                if (imageUrl == null) {
                                    imageUrl = AppStateManager.get().getDefaultImageUri();
                                }
                                imageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(imageUrl));

                                AppStateManager.get().deleteFile(AppStateManager.get().getTempImageUri());
                                if (resultCode == Activity.RESULT_OK) {
                                    AppStateManager.get().deleteFile(AppStateManager.get().getCropSourceUri());
                                }
                                AppStateManager.get().deleteFile("TempFile");
                                AppStateManager.get().setTempImageUri(null);
                                AppStateManager.get().setCropSourceUri(null);

                            } catch (Exception e) {
                                Logger.log(StartupActivity.class.getName(), "-----CROP_FROM_CAMERA Exception-------" + e.getMessage());
                            }
                        } else {
                            if(imageUrl  == null) {
                                imageUrl = AppStateManager.get().getDefaultImageUri();
                            }
                            // A load failure here reaches the outer handler, so setSelectedBitmap
                            // and onImageAccepted are skipped, unlike the temp file branch above.
                            imageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(imageUrl));
                            Logger.log(StartupActivity.class.getName(), "-----Bitmap Img-------" + imageBitmap + "Of URI" + imageUrl);
                        }
                        AppStateManager.get().setSelectedBitmap(imageBitmap);
                        AppStateManager.get().onImageAccepted();
                        if(DeviceUtils.shouldFinishImage()) {
                            AppStateManager.get().finishImageCapture();
                        }
                    } else if(DeviceUtils.usesTempCameraFile() ) {
                        if(AppStateManager.get().getTempImageUri() != null) {
                            try {
                                AppStateManager.get().deleteFile(AppStateManager.get().getTempImageUri());
                                AppStateManager.get().deleteFile("TempFile");
                                AppStateManager.get().setTempImageUri(null);
                                AppStateManager.get().setCropSourceUri(null);
                            } catch (Exception e) {
                                // cleanup failures are ignored
                            }
                        }
                    }
                    break;

                case 1: // pick from camera
                    Logger.log(StartupActivity.class.getName(), "------- CCFConstantsAccessor.PICK_FROM_CAMERA resultCode = " + resultCode);
                    // In temp file mode the captured image is taken from the capture output uri,
                    // not from the result intent. A result code other than OK or cancelled leaves
                    // the temp state untouched.
                    if (DeviceUtils.usesTempCameraFile()) {
                        if (resultCode == Activity.RESULT_OK) {
                            AppStateManager.get().processCapturedImage(AppStateManager.get().getCaptureOutputUri());
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            AppStateManager.get().deleteFile(AppStateManager.get().getTempImageUri());
                            AppStateManager.get().setTempImageUri(null);
                            AppStateManager.get().setCropSourceUri(null);
                        }
                    } else {
                        if ((resultCode == Activity.RESULT_OK) && (data != null)) {
                            if (data.getData() != null) {
                                Logger.log(StartupActivity.class.getName(), "------- crop from camera -----");
                                if (DeviceUtils.shouldCropImages()) {
                                    // The second argument is true for the camera source and false
                                    // in the gallery case.
                                    AppStateManager.get().startCropping(data.getData(), true);
                                } else {
                                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                                    AppStateManager.get().setSelectedBitmap(bitmap);
                                }
                            } else {
                                Logger.log(StartupActivity.class.getName(), "-------uri null so set selected image from camera -----");
                                Bitmap bitmap;
                                // Without a data uri the image comes either from the stored
                                // captured image uri, rotated, or from the "data" extra of the
                                // result intent.
                                if(DeviceUtils.needsBitmapRestore()) {
                                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), AppStateManager.get().getCapturedImageUri());
                                    bitmap = AppPreferences.get().rotateBitmap(getApplicationContext(), bitmap, AppStateManager.get().getCapturedImageUri());
                                } else {
                                    bitmap = (Bitmap) data.getParcelableExtra("data");
                                }
                                AppStateManager.get().setSelectedBitmap(bitmap);
                            }
                        }
                    }
                    break;

                case 2: // pick from gallery
                    Logger.log(StartupActivity.class.getName(), "------- CCFConstantsAccessor.PICK_FROM_GALLERY -----");
                    if ((resultCode == Activity.RESULT_OK) && (data != null)) {
                        if (data.getData() != null) {
                            Logger.log(StartupActivity.class.getName(), "------- crop from gallery -----");

                            if (DeviceUtils.shouldCropImages()) {
                                AppStateManager.get().startCropping(data.getData(), false);
                            } else {
                                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                                AppStateManager.get().setSelectedBitmap(bitmap);
                            }

                        } else {
                            Logger.log(StartupActivity.class.getName(), "-------uri null so set selected image from gallery -----");
                            // The "data" extra may be absent, in which case null is stored as the
                            // selected bitmap.
                            Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                            AppStateManager.get().setSelectedBitmap(bitmap);
                        }
                    }

                    break;

                case 1002: // pick blink config file
                    Logger.log(StartupActivity.class.getName(), "PICK_BLINK_CONFIG_FILE resultCode = " + resultCode);
                    if (resultCode == Activity.RESULT_OK) {
                        // On any result other than OK a null intent is passed, so
                        // applyBlinkConfigFile must accept null.
                        AppStateManager.get().applyBlinkConfigFile(data, this.getApplicationContext());
                    } else {
                        AppStateManager.get().applyBlinkConfigFile(null, this.getApplicationContext());
                    }
                    break;

                case 99: { // alert tone picked
                    Logger.logTo(Logger.CATEGORY, Logger.LEVEL, Logger.SOURCE, "OS returning data for Native Device IPA tone");
                    String selectedTone = null;

                    if (resultCode == Activity.RESULT_OK) {
                        Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

                        //Get the selected tone from the device
                        if (uri != null) {
                            String ringtoneName = RingtoneManager.getRingtone(this, uri).getTitle(this);
                            String alertPath = URLDecoder.decode(String.valueOf(uri), StandardCharsets.UTF_8.name());

                            Logger.log(StartupActivity.class.getName(), "Alert_Ringtone_Name_" + ringtoneName + "Alert_Ringtone_Path_t" + alertPath);
                            selectedTone = "99;" + ringtoneName + ";" + alertPath;
                            AppStateManager.get().saveRingtone(selectedTone);
                        }
                    }

                    // The value is read back from ToneSettings whether or not a tone was picked,
                    // so a cancelled picker still sends a reply. "NA" means nothing is selected.
                    // The default is then sent without being saved; any other value is saved
                    // again.
                    selectedTone = ToneSettings.get().getSelectedIpaTone();
                    if (selectedTone.equals("NA")) {
                        selectedTone = ToneSettings.get().getDefaultIpaTone();
                    } else {
                        AppStateManager.get().saveRingtone(selectedTone);
                    }

                    JSONArray result = new JSONArray();
                    JSONObject ipaObj = new JSONObject();
                    try {
                        ipaObj.put("selectedTone", selectedTone);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Clear the sound pending state before the tone is sent to the web side
                    AppPreferences.setSoundPending(false);
                    result.put(ipaObj);
                    JsBridge.get().sendToWeb(result);
                    break;
                }

                case 100: { // message tone picked
                    Logger.logTo(Logger.CATEGORY, Logger.LEVEL, Logger.SOURCE, "OS returning data for Native Device Message tone");
                    String selectedTone = null;

                    if (resultCode == Activity.RESULT_OK) {
                        // Same pick-and-store flow as the alert tone case, but the value is stored
                        // under the message alert setting and sent under "messageSelectedTone".
                        Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

                        //Get the selected tone from the device
                        if (uri != null) {
                            String ringtoneName = RingtoneManager.getRingtone(this, uri).getTitle(this);
                            String alertPath = URLDecoder.decode(String.valueOf(uri), StandardCharsets.UTF_8.name());
                            Logger.log(StartupActivity.class.getName(), "Message_Ringtone_Name_" + ringtoneName + "Message_Ringtone_Path_" + alertPath);
                            selectedTone = "99;" + ringtoneName + ";" + alertPath;
                            AppStateManager.get().saveSetting(SettingKey.ENUM_SETTINGS_MESSAGE_ALERT, selectedTone);
                        }
                    }

                    selectedTone = ToneSettings.get().getSelectedMessageTone();
                    if (selectedTone.equals("NA")) {
                        selectedTone = ToneSettings.get().getDefaultTone(SettingKey.ENUM_SETTINGS_MESSAGE_ALERT);
                    } else {
                        AppStateManager.get().saveSetting(SettingKey.ENUM_SETTINGS_MESSAGE_ALERT, selectedTone);
                    }

                    JSONArray result = new JSONArray();
                    JSONObject ipaObj = new JSONObject();
                    try {
                        ipaObj.put("messageSelectedTone", selectedTone);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Clear the sound pending state before the tone is sent to the web side
                    AppPreferences.setSoundPending(false);
                    result.put(ipaObj);
                    JsBridge.get().sendToWeb(result);
                    break;
                }

                case 98: { // geofence tone picked
                    Logger.logTo(Logger.CATEGORY, Logger.LEVEL, Logger.SOURCE, "OS returning data for Native Device Geofence tone");
                    String selectedTone = null;

                    if (resultCode == Activity.RESULT_OK) {
                        Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

                        //Get the selected tone from the device
                        if (uri != null) {
                            String ringtoneName = RingtoneManager.getRingtone(this, uri).getTitle(this);
                            String alertPath = URLDecoder.decode(String.valueOf(uri), StandardCharsets.UTF_8.name());
                            Logger.log(StartupActivity.class.getName(), "GeofenceTone_Ringtone_Name_" + ringtoneName + "GeofenceTone_Ringtone_Path_" + alertPath);
                            selectedTone = "99;" + ringtoneName + ";" + alertPath;
                            // The picked tone is stored under the geofence alert setting and sent
                            // under "geoFenceSelectedTone".
                            AppStateManager.get().saveSetting(SettingKey.ENUM_SETTINGS_GEOFENCE_ALERT, selectedTone);
                        }
                    }

                    selectedTone = ToneSettings.get().getSelectedTone(SettingKey.ENUM_SETTINGS_GEOFENCE_ALERT);
                    if (selectedTone.equals("NA")) {
                        selectedTone = ToneSettings.get().getDefaultTone(SettingKey.ENUM_SETTINGS_GEOFENCE_ALERT);
                    } else {
                        AppStateManager.get().saveSetting(SettingKey.ENUM_SETTINGS_GEOFENCE_ALERT, selectedTone);
                    }

                    JSONArray result = new JSONArray();
                    JSONObject ipaObj = new JSONObject();
                    try {

                        ipaObj.put("geoFenceSelectedTone", selectedTone);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Clear the sound pending state before the tone is sent to the web side
                    AppPreferences.setSoundPending(false);
                    result.put(ipaObj);
                    JsBridge.get().sendToWeb(result);
                    break;
                }

                case 101: // native audio player closed
                    // Both player results act only when a native player is marked open. Only the
                    // audio case also notifies the player controller.
                    if (MediaPlayerState.isNativePlayerOpen()) {
                        Logger.log(StartupActivity.class.getName(), "onActivityResult : START_NATIVE_AUDIO_PLAYER");
                        AppPreferences.setNativePlayerPending(false);
                        AudioPlayerController.get().onPlayerClosed();
                    }
                    break;

                case 102: // native video player closed
                    if (MediaPlayerState.isNativePlayerOpen()) {
                        Logger.log(StartupActivity.class.getName(), "onActivityResult : START_NATIVE_VIDEO_PLAYER");
                        AppPreferences.setNativePlayerPending(false);
                    }
                    break;

                case 889:
                    // Result code and data are not examined; the state manager is notified on
                    // every return.
                    AppStateManager.get().onExternalRequestResult();
                    break;

                case 1001: // pick config file
                    // Result codes other than OK and cancelled do nothing, so config readiness is
                    // not set and plugins are not started from here.
                    if (resultCode == Activity.RESULT_OK) {
                        Logger.log(StartupActivity.class.getName(), "Inside PICK_CONFIG_FILE with intent.getData()" + data.getData());
                        AppStateManager.get().applyConfigFile(data);
                        // When the config came from the engineering menu copy path, startup does
                        // not continue here. It is left to the copy dialog.
                        if (AppPreferences.get().getConfigSource().equals("copy_From_Eng_menu")) {
                            ConfigLoader.get().showCopyDialog();
                        } else {
                            AppStateManager.get().setConfigReady(true);
                            initPlugins();
                        }
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        // A cancelled pick clears any config file, then startup continues the same
                        // way as a successful pick.
                        AppStateManager.get().clearConfigFile();
                        AppStateManager.get().setConfigReady(true);
                        initPlugins();
                    }
                    break;

                case 1000: // play services resolution request

                    Logger.log(StartupActivity.class.getName(), "------- PLAY_SERVICES_RESOLUTION_REQUEST -----");

                    if (resultCode == Activity.RESULT_CANCELED) {
                        Logger.log(StartupActivity.class.getName(), "------- Google Play Services must be installed. -----");
                        // The toast and unavailable handling run only if Play Services is still
                        // reported unavailable after the user cancelled.
                        if (false == AppPreferences.get().isPlayServicesAvailable()) {
                            Toast.makeText(this, "Google Play Services must be installed.", Toast.LENGTH_SHORT).show();
                            AppStateManager.get().onPlayServicesUnavailable();
                        }
                    } else if (resultCode == Activity.RESULT_OK) {
                        Logger.log(StartupActivity.class.getName(), "------- Google Play Services installed and updated one -----");
                    }
                    break;
                case 83: // PTX pick from gallery
                    try {
                        // The pending flags are cleared before the result code is checked, so they
                        // reset for every outcome.
                        AppPreferences.setNativePlayerPending(false);
                        if(resultCode == Activity.RESULT_OK) {
                            PageController.get().setLoading(false);
                            DisplayStateManager.apply(DisplayStateManager.current());
                            String uri = FileUtils.getPathFromUri(data.getData());

                            Logger.log(StartupActivity.class.getName(), " Gallery path : " + uri);

                            // Sets the status of the media type picker to 'not pending'.
                            AppPreferences.get().setGalleryPending(false);

                            // The extension check is case sensitive and covers only the listed
                            // spellings. Any other path, a null path included, gets the video
                            // dialog.
                            if (uri != null && (uri.endsWith(".jpeg") || uri.endsWith(".JPG") || uri.endsWith(".jpg") ||
                                    uri.endsWith(".png") || uri.endsWith(".PNG") || uri.endsWith(".gif") || uri.endsWith(".GIF") || uri.endsWith(".bmp") || uri.endsWith(".BMP"))) {
                                showCompressionDialog("Loading Image");
                            } else {
                                showCompressionDialog("Loading Video");
                            }
                            new PtxMediaPlugin().handleGallerySelection(data);

                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            Logger.log(StartupActivity.class.getName(), " User canceled TAKE_IMAGE operation");
                            dismissProgressDialog();
                        } else {
                            Logger.log(StartupActivity.class.getName(), " User canceled TAKE_IMAGE operation ");
                            dismissProgressDialog();
                            failMediaOperations(9008);
                        }
                    } catch (Exception e) {
                        Logger.log(StartupActivity.class.getName(), "Exception PTX_PICK_FROM_GALLERY " + FileUtils.describe(e));
                    }

                    break;

                case 13: // app install result
                    if (resultCode == Activity.RESULT_OK) {
                        Logger.log(StartupActivity.class.getName(), "onActivityResult : APP_INSTALL_RESULT_OK");

                    } else if (resultCode == Activity.RESULT_FIRST_USER) {
                        Logger.log(StartupActivity.class.getName(), "onActivityResult : APP_INSTALL_RESULT_FIRST_USER");
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        Logger.log(StartupActivity.class.getName(), "onActivityResult : APP_INSTALL_RESULT_CANCELED");
                    } else {
                        Logger.log(StartupActivity.class.getName(), "onActivityResult : APP_INSTALL_RESULT and request code : " + resultCode+" ; "+requestCode);
                    }
                    // Permissions are refreshed and the pending state cleared for every install
                    // result, whatever the result code.
                    DeviceUtils.refreshPermissions();
                    DeviceUtils.clearPending();
                    break;


                case 4: // ignore battery optimization request
                    Logger.log(StartupActivity.class.getName(), "------- MY_IGNORE_OPTIMIZATION_REQUEST :isIgnoringBatteryOptimizations activity callback -----");
                    // Runs when the user returns from the battery optimization request. If the app
                    // is now exempt, startup continues.
                    PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
                    boolean isIgnoringOptimizations = pm.isIgnoringBatteryOptimizations(getPackageName());
                    if(isIgnoringOptimizations) {
                        Logger.log(StartupActivity.class.getName(), "--------------MY_IGNORE_OPTIMIZATION_REQUEST:isIgnoringBatteryOptimizations -----" + isIgnoringOptimizations);
                        String aver = Build.VERSION.RELEASE;
                        Logger.log(StartupActivity.class.getName(), "-------------- MY_IGNORE_OPTIMIZATION_REQUEST : calling taskOnCreate() for 6.0.1 device-----");
                        taskOnCreate();
                    } else {
                        showConfirmDialog(appContext.getString(R.string.str_battery_optmization_popup), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int button) {
                                        // Only the positive button is handled in this listener.
                                        if (button == DialogInterface.BUTTON_POSITIVE) {
                                            // When the prompt may be skipped, the state is
                                            // recorded and startup continues even without the
                                            // exemption.
                                            if (DeviceUtils.isBatteryPromptSkipped()) {
                                                ToneSettings.get().setBatteryPromptState(1);
                                                taskOnCreate();
                                            } else {
                                                Intent intent = new Intent();
                                                String packageName = getPackageName();
                                                PowerManager pm2 = (PowerManager) getSystemService(Context.POWER_SERVICE);
                                                boolean ignore = ((PowerManager) getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(packageName);
                                                if (!ignore) {
                                                    Logger.log(StartupActivity.class.getName(), "--------------- showMessageOKCancel:BUTTON_POSITIVE()------------");
                                                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                                                    intent.setData(Uri.parse("package:" + packageName));
                                                    // The request is reissued with the same code, so its
                                                    // result returns to this case. The dialog and
                                                    // request repeat until the app is exempt or the
                                                    // prompt is skipped.
                                                    startActivityForResult(intent, 4);
                                                }
                                            }
                                        }
                                    }
                                },
                                appContext.getString(R.string.str_ok), getString(R.string.str_exit));
                    }


                    break;


                case 6: // write settings request
                    boolean canWriteSettings =  Settings.System.canWrite(getApplicationContext());
                    Logger.log(StartupActivity.class.getName(), "------MY_WRITE_TO_SETTINGS_REQUEST:canWriteSettings?----" +canWriteSettings);
                    // The write settings screen is reopened with the same request code until
                    // permission is granted. Only then does startup continue.
                    if(!canWriteSettings) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        try {
                            startActivityForResult(intent, 6);
                        } catch (Exception e) {
                            // If the settings screen cannot be started, the failure is only logged
                            // and startup does not continue from this case.
                            Logger.log(StartupActivity.class.getName(), "error starting permission intent", e);
                        }
                    } else {
                        Logger.log(StartupActivity.class.getName(), "--------------- MY_WRITE_TO_SETTINGS_REQUEST:calling taskOnCreate()------------");
                        taskOnCreate();
                    }
                    break;


                // Unknown request codes are ignored; only the superclass handling above applies to
                // them.
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.log(StartupActivity.class.getName(), "Error in onActivityResult: " + e.toString());
        }
    }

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
    public RelativeLayout mBottomLayout2;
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

                // The main layout is not re-inflated while dialogShown is set.
                if (!dialogShown)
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

                if (!dialogShown)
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
        LocaleListCompat localeList = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());

        String newLocaleLang;
        if (!localeList.isEmpty()) {
            newLocaleLang = localeList.get(0).getLanguage();
        } else {
            Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "-------Locale List is empty so, using Locale.getDefault() 1 ------");
            newLocaleLang = Locale.getDefault().getLanguage();
            Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "-------Locale.getDefault() value 1------" + newLocaleLang);
        }

        Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "------ OldConfig.locale = " + currentLanguage);
        Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "------ newConfig.locale = " + newLocaleLang);

        boolean isNewLocaleSupported = isLanguageSupported(newLocaleLang);
        Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "---------- isNewLocaleSupported ----------" + isNewLocaleSupported);

        try {
            // A change is reported only when the locale is not fixed, the new language is
            // supported, and the new code does not contain the current one. For example, a move
            // from "en" to "fr" notifies JavaScript, while "en" to "en" does not.
            if (!(MediaPlayerState.isFixedLocale()) && !(newLocaleLang.contains(currentLanguage)) && isNewLocaleSupported) {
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
                setupFullscreenMode();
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

            if (screenStateReceiver != null) {
                Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "----- UnRegistering screenStateReceiver ----");
                unregisterReceiver(screenStateReceiver);
                screenStateReceiver = null;
            }
            if (subLcdKeysReceiver != null) {
                Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "----- UnRegistering subLcdKeysReceiver ----");
                unregisterReceiver(subLcdKeysReceiver);
                subLcdKeysReceiver = null;
            }

            AppStateManager.getInstance().onActivityDestroyed();
            if (mOrientationListener != null) {
                mOrientationListener.disable();
            }

            removeSurfaceViewReferences();
            Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", " ----End of onDestroy  onDestroy() -----");

        } catch (Exception ex) {

            Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", " ---- Exception   onDestroy() -----" + ex.getMessage());

        } finally {

            // The finally block runs even when the steps above throw, so the JavaScript interface
            // is always destroyed and appView is always stopped.
            Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", " ----Finally -----cordovaPlugin :" + cordovaPlugin);

            if (cordovaPlugin != null) {
                cordovaPlugin.destroy();
                cordovaPlugin = null;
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
                    if (MediaPlayerState.isMediaPageOpen() && (filePreviewWebView != null)) {// If media page is open then removes the media page from the main layout.
                        closeImagePreview();
                    } else {
                        CordovaJsBridge.getInstance().loadUrl("javascript: PlatformSpec.backKeyPressed()");
                    }
                }

                // The compression dialog is dismissed on every back press, whichever branch
                // handled it.
                if (compressionDialog != null) {
                    Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "compressionDialog != null");
                    compressionDialog.dismiss();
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
                        ptxOnClickNotifyData = gcmUrl;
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

    /*
 * Cordova activity hosting the web UI. It handles lifecycle and focus, runtime permission results,
 * and pinch zoom on the camera preview.
 */


    public boolean isAllPermissionsGranted;

    public final int locationPermissionRequestCode;
    public final int contactsPermissionRequestCode;
    public final int logFilesPermissionRequestCode;
    public final int audioSettingsPermissionRequestCode;
    public final int storagePermissionRequestCode;


    public int pendingRequestCode;

    public boolean isTouchEnabled;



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
                allPermissionsGranted = true;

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
                                Context context = ActivityHolder.getContext();
                                SharedPreferences preferences = DeviceUtils.getSharedPreferences(context, ActivityHolder.getContext().getPackageName() + "_preferences_new");
                                AppPreferences.getInstance().setBluetoothPermission(false);
                                preferences.edit().putBoolean(AppConstants.getBluetoothPrefKey(), true).commit();
                            }
                        } else if (!permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q || Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && !AppPreferences.getInstance().isBackgroundLocationGranted() || grantResults[i] == PackageManager.PERMISSION_DENIED && permissions[i].equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Location permission received, updating shared preferences as true to avoid asking again.");
                                Context context = ActivityHolder.getContext();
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
                                    Context context = ActivityHolder.getContext();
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
                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Lcoation DEBUG allPermissionsGranted: " + allPermissionsGranted);
                // The outcome depends on the allPermissionsGranted field, which is set before the
                // loop and cleared by addPermissionLabel for each denial. The local count only
                // shapes the dialog text.
                if (allPermissionsGranted) {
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
                        if ((ContextCompat.checkSelfPermission(ActivityHolder.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(ActivityHolder.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                            if (ActivityHolder.getInstance().isGpsEnabledSystem()) {
                                AppPreferences.getInstance().setGpsEnabled(true);
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "OnResume Location Enabled.");
                                CordovaJsBridge.getInstance().execJs("javascript: GeoLocationsCB.onSuccessLocationServices()");
                            }
                        }
                    } else {
                        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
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
                        // Zoom grows in steps of 0.05 up to maxZoomLevel, which acts as the
                        // upper limit. If less than 0.05 is left, only the gap is added: at 3.98
                        // with a limit of 4.0 the step is 0.02.
                        float diff = maxZoomLevel - currentZoom > 0.05f ? zoomFactor : maxZoomLevel - currentZoom;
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
                setFullscreen();
                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "onWindowFocusChanged() hasFocus setFullscreen()");
            }
            AppPreferences.setWindowFocused(true);
        } else {
            AppPreferences.setWindowFocused(false);
            AppVisibilityManager.getInstance().onFocusLost();
        }
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "onWindowFocusChanged IS_WINDOW_FOCUSED="+ AppPreferences.isWindowFocused());
    }

    /*
 * The initial activity of the application.
 */

    public final int secondaryRequestCode;




    /**
     * Exit the Application with the Exit dialog on Exception occurred and Root detected cases
     *
     * @param reason
     *            exit reason enum value to identify the reason for the application exit
     */
    @Override
    public void exitAppWithDialog(final ExitReason reason) {
        try {
            Logger.log(StartupActivity.class.getName(), "exitAppWithDialog called: Reason code: " + reason);
            // Any reason other than the two below leaves the message empty. The dialog still
            // shows, with just the header and the Exit button.
            String strErrorMessage = "";
            /**
             * identify the reason and pick the exit message
             **/
            if (reason == ExitReason.ENUM_APP_EXIT_WEB_VIEW) {
                strErrorMessage = "Not able to load the application";
            } else if (reason == ExitReason.ENUM_APP_EXIT_ROOTED_DEVICE) {
                strErrorMessage = PocApplication.application.getString(R.string.str_root_message);
            }


            // A full-screen, untitled light dialog. The layout is inflated without a parent, and
            // the dialog window holds it.
            final Dialog dialog = new Dialog(this, android.R.style.Theme_Light);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = (View) inflater.inflate(R.layout.customdialog, null);
            /** Setting title to the exit dialog **/
            TextView mHeader = dialogView.findViewById(R.id.header_dlg);
            mHeader.setText("Information");
            /** Add the exit message to the exit dialog **/
            TextView contentText = dialogView.findViewById(R.id.content_view_dlg);
            contentText.setText(strErrorMessage);

            /**
             * Exit button onClick exits the application
             **/
            Button okButton = dialogView.findViewById(R.id.custom_btn_dlg);
            okButton.setText(PocApplication.application.getString(R.string.str_exit));
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click that arrives after the dialog is gone does nothing.
                    if (dialog != null && dialog.isShowing()) {
                        // The web-view reason cleans up when overlay permission is missing, on any
                        // release. The next check covers the same reason on Q when the permission
                        // is granted. Together they decide whether the cleanup happens before the
                        // kill.
                        if (reason == ExitReason.ENUM_APP_EXIT_WEB_VIEW && ! Settings.canDrawOverlays(getApplicationContext())) {
                            AppStateManager.getInstance().resetState();
                            if (ServiceLocator.Companion.getInstance().getManager() != null) {
                                ServiceLocator.Companion.getInstance().getManager().shutdown(getApplicationContext());
                            }
                            finish();

                        }
                        if(reason == ExitReason.ENUM_APP_EXIT_WEB_VIEW && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && Settings.canDrawOverlays(getApplicationContext())) {
                            AppStateManager.getInstance().resetState();
                            if (ServiceLocator.Companion.getInstance().getManager() != null) {
                                ServiceLocator.Companion.getInstance().getManager().shutdown(getApplicationContext());
                            }
                            finish();
                        }

                        // Every click while the dialog is showing ends in a process kill, whatever
                        // the reason. Only the two web-view branches above run a state reset and
                        // manager shutdown first. A web-view exit with overlay permission on a
                        // release other than Q goes straight to the kill.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            });
            dialog.setContentView(dialogView);
            dialog.show();
        }catch (Exception e){
            Logger.log(StartupActivity.class.getName(), "Exception in exitAppWithDialog =" + e.getMessage());
        }
    }

    /**
     * Show the compression progress dialog on the UI thread
     *
     * @param message
     *            message shown in the progress dialog
     */
    @Override
    public void showCompressionDialog(final String message) {
        Logger.log(StartupActivity.class.getName(), "-------Entering showCompressionPD()------" + message);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call stores a new ProgressDialog. dismissProgressDialog then closes
                // whichever dialog was stored last.
                StartupActivity.setCompressionDialog(StartupActivity.this, new ProgressDialog(StartupActivity.this));
                StartupActivity.getCompressionDialog(StartupActivity.this).setCancelable(false);
                StartupActivity.getCompressionDialog(StartupActivity.this).setTitle("Please wait");
                StartupActivity.getCompressionDialog(StartupActivity.this).setMessage(message);
                if (StartupActivity.getCompressionDialog(StartupActivity.this) != null) {
                    StartupActivity.getCompressionDialog(StartupActivity.this).show();
                }
            }
        });

    }

    /**
     * Fail the pending media operations
     *
     * @param operation
     *            code of the media operation to fail
     */
    @Override
    public void failMediaOperations(int operation) {
        PtxMediaPlugin vm = new PtxMediaPlugin();
        // A new plugin instance is made for each call. It carries no state from earlier calls.
        vm.failPTXMediaOperations(operation);

    }

    /**
     * Show Location dialog when location permission is not granted
     */
    public void showLocationDialog() {
        // The home package gets the custom layout, and other packages get a themed AlertDialog.
        // Both paths record acceptance and then call checkPermissionGranted.
        if(appContext.getPackageName().equals(AppConstants.getHomePackageName())){

            // The OK button takes focus so hardware keys can press it without touch.
            View view = LayoutInflater.from(StartupActivity.this).inflate(R.layout.alert_dialog, null);
            final Button btn2 = view.findViewById(R.id.ok);
            btn2.setFocusable(true);
            btn2.requestFocus();
            btn2.setFocusableInTouchMode(true);
            final android.app.AlertDialog alert = new android.app.AlertDialog.Builder(
                    StartupActivity.this).create();
            alert.setView(view);
            alert.show();

            btn2.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    alert.cancel();
                    Logger.log( StartupActivity.class.getName(),"location dialog onClick...");
                    AppPreferences.getInstance().setLocationAccepted(true);
                    checkPermissionGranted();
                }
            });

        }else{

            ContextThemeWrapper ctw = new ContextThemeWrapper(StartupActivity.this, android.R.style.Theme_Holo_Light_Dialog);
            AlertDialog.Builder builderLocationInfo_Dialog = new AlertDialog.Builder(ctw);
            builderLocationInfo_Dialog.setMessage(R.string.str_location_info_details);
            builderLocationInfo_Dialog.setTitle(R.string.str_information);
            builderLocationInfo_Dialog.setCancelable(false);
            builderLocationInfo_Dialog.setPositiveButton(HtmlCompat.fromHtml("<b>"+ getString(R.string.str_ok)+"</b>", HtmlCompat.FROM_HTML_MODE_LEGACY),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Logger.log( StartupActivity.class.getName(),"location dialog onClick...");
                            AppPreferences.getInstance().setLocationAccepted(true);
                            checkPermissionGranted();

                        }
                    });
            Dialog dialog = builderLocationInfo_Dialog.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {

                    AlertDialog dlg = (AlertDialog) dialog;
                    // AlertDialog buttons exist only once the dialog is shown, so styling and
                    // focus are applied in this listener rather than after create().
                    dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#088B7D"));
                    dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(15);
                    dlg.getButton(AlertDialog.BUTTON_POSITIVE).setFocusable(true);
                    dlg.getButton(AlertDialog.BUTTON_POSITIVE).setFocusableInTouchMode(true);
                    dlg.getButton(AlertDialog.BUTTON_POSITIVE).requestFocus();

                }
            });
            dialog.show();
        }
    }

    /**
     * Needs at least two pointers down, since pointer index 1 must exist. For example, points
     * (0,0) and (3,4) give sqrt(9 + 16) = 5.
     */
    public final float pinchDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Method to show a confirm dialog with buttons
     */
    public final void showConfirmDialog(String strMessage, android.content.DialogInterface.OnClickListener clickListener, String strButton1, String strButton2 ) {
        // Built on the activity held by ActivityHolder, not on this one. Unlike showMessageDialog,
        // the message is not wrapped in HTML.
        ContextThemeWrapper ctw = new ContextThemeWrapper(ActivityHolder.getInstance().getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        AlertDialog.Builder builderInfo = new AlertDialog.Builder(ctw);
        builderInfo.setMessage(strMessage);
        builderInfo.setCancelable(false);
        builderInfo.setPositiveButton(HtmlCompat.fromHtml("<b>" + strButton1 + "</b>", HtmlCompat.FROM_HTML_MODE_LEGACY), clickListener);
        builderInfo.setNegativeButton(HtmlCompat.fromHtml("<b>" + strButton2 + "</b>", HtmlCompat.FROM_HTML_MODE_LEGACY),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button always finishes the held activity. The positive
                        // action comes only from the caller's listener.
                        ActivityHolder.getInstance().getActivity().finish();

                    }
                });
        Dialog dialog = builderInfo.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                AlertDialog dlg = (AlertDialog) dialog;
                dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#088B7D"));
                dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(15);
                dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#088B7D"));
                dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(15);

            }
        });
        dialog.show();
    }

    /**
     * Method to show a message dialog with a single button
     */
    public final void showMessageDialog(String strMessage, android.content.DialogInterface.OnClickListener clickListener, String strButton){
        ContextThemeWrapper ctw = new ContextThemeWrapper(StartupActivity.this, android.R.style.Theme_Holo_Light_Dialog);
        AlertDialog.Builder builderInfo = new AlertDialog.Builder(ctw);
        builderInfo.setMessage(HtmlCompat.fromHtml("<font color='" + "#4F4E4E" + "'>" + strMessage + "</font>", HtmlCompat.FROM_HTML_MODE_LEGACY));
        builderInfo.setCancelable(false);
        builderInfo.setPositiveButton(HtmlCompat.fromHtml("<b>" + strButton
                + "</b>", HtmlCompat.FROM_HTML_MODE_LEGACY), clickListener);
        Dialog dialog =builderInfo.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                AlertDialog dlg = (AlertDialog) dialog;

                dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#088B7D"));
                dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(18);
            }
        });
        dialog.show();
    }


    /**
     * Get Preview Layout
     */

    public FrameLayout getPreviewLayout() { return cameraFrame; };

    public AutoFitTextureView getPreviewTexture(){

        return previewTextureView;
    }

    /**
     * Start the Video transmission
     *
     */

    @Override
    public void startVideoTransmission() {

        // The pending flag is cleared before either preview starts. Image preview takes no media
        // argument, and video preview gets null for it.
        AppPreferences.setVideoPending(false);
        if(AppPreferences.isVideoPreviewEnabled()){
            previewImage(AppPreferences.getInstance().getVideoCallTarget(), AppPreferences.getInstance().isVideoRecordingEnabled(), false);
        }else{
            previewVideo(AppPreferences.getInstance().getVideoCallTarget(), null, AppPreferences.getInstance().isVideoRecordingEnabled(), false);
        }

    }

    public SurfaceTexture getSurfaceTexture(){
        // Returns null until the texture view's surface is available.
        return videoTextureView.getSurfaceTexture();
    }

    /**
     * Display a dialog to show READ PHONE STATE info before granting the permission
     */
    @Override
    public void showReadPhoneStateDialog() {
        Logger.log(StartupActivity.class.getName(), "showReadPhoneStateInfoDialog entry...");
        final ContextThemeWrapper ctw = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog);
        final Dialog builderLocationInfo_Dialog = new Dialog(ctw);
        builderLocationInfo_Dialog.setContentView(R.layout.phone_perm_dialogue);
        // Applied after setContentView so the window wraps the inflated layout instead of filling
        // the screen.
        builderLocationInfo_Dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        builderLocationInfo_Dialog.setCancelable(false);
        TextView msg = builderLocationInfo_Dialog.findViewById(R.id.phone_msg_Text);
        builderLocationInfo_Dialog.setTitle(R.string.str_information);
        final Resources res = getResources();
        String encodedUrl = res.getString(R.string.str_privacy_policy_url);
        String legalTxt = res.getString(R.string.str_privacy_policy);
        // "(unused)" marks that no privacy-policy URL is configured. With a URL, the policy text
        // becomes an HTML link. Blank lines are turned into breaks because Html.fromHtml collapses
        // plain newlines. The info string must have exactly one %s for the link or text.
        if(!encodedUrl.equals("(unused)")) {
            String read_phone_state_info = res.getString(R.string.str_read_phone_state_permission_info).replace("\n \n", "<br/> <br/>");
            String formattedInfo = String.format(read_phone_state_info, "<a href=\"" + encodedUrl + "\">" + legalTxt + "</a>");
            msg.setText(Html.fromHtml(formattedInfo));
        } else {
            String read_phone_state_info = res.getString(R.string.str_read_phone_state_permission_info);
            msg.setText(String.format(read_phone_state_info, legalTxt));
        }
        // Makes the anchor from the HTML branch clickable. In the plain-text branch there is
        // nothing to click, and this has no effect.
        msg.setMovementMethod(LinkMovementMethod.getInstance());
        Button positiveButton = builderLocationInfo_Dialog.findViewById(R.id.phone_ok_button);
        positiveButton.setTextColor(Color.parseColor("#088B7D"));
        positiveButton.setText(R.string.str_ok_read_phone_state);
        positiveButton.setFocusable(true);
        positiveButton.setFocusableInTouchMode(true);
        positiveButton.requestFocus();
        positiveButton.setOnClickListener((view) -> onReadPhoneStateDialogClick(builderLocationInfo_Dialog, view));
        Button negativeButton = builderLocationInfo_Dialog.findViewById(R.id.phone_cancel_button);
        negativeButton.setText(R.string.str_exit_app);
        negativeButton.setTextColor(Color.parseColor("#088B7D"));
        negativeButton.setOnClickListener((view) -> onReadPhoneStateExitClick(builderLocationInfo_Dialog, view));
        builderLocationInfo_Dialog.show();

    }

    /*
     * This method is called when trimming is done successfully and sends the compressed video back to UI
     * */
    @Override
    public void onTrimmingCompleted(Uri outputUri, boolean isRecordingEnabled) {

        Logger.log(StartupActivity.class.getName(), "After Trimming Completed isFromCamera : " + isRecordingEnabled);

        Logger.log(StartupActivity.class.getName(), "After Trimming Completed uri.getPath() : " + outputUri.getPath());
        // Null when no progress dialog was shown. The media path is sent on either way.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        PtxMediaPlugin mediaPlugin = new PtxMediaPlugin();
        mediaPlugin.sendVideoDataToUI(outputUri.getPath(), isRecordingEnabled);
        DisplayStateManager.restore(DisplayStateManager.capture());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted with runOnUiThread so the view is removed on the UI thread, whichever
                // thread calls this.
                if (StartupActivity.getSecondWebView(StartupActivity.this) != null) {
                    StartupActivity.getSecondWebView(StartupActivity.this).removeView(StartupActivity.getRecordLayout(StartupActivity.this));
                }
            }
        });
    }


    @Override
    public void showVideoView( VideoWindowType type) {
        Logger.log(StartupActivity.class.getName(), "showVideoView. Show surfaceview on TX/RX start");

        // When the UI has asked for video to be hidden, nothing is positioned or resized, and no
        // touch listener is attached.
        if (AppPreferences.getInstance().isVideoHidden()) {
            Logger.log(StartupActivity.class.getName(), "showVideoView. UI has requested to hide the surfaceview. So not showing");
            return;
        }
        View videoView = null;
        FrameLayout videoSurfaceLayout = null;
        // The preview window uses the camera texture inside cameraFrame. Every other window type
        // uses surfaceView inside previewFrame.
        if(type == VideoWindowType.ENUM_VIDEO_WINDOW_PREVIEW){
            videoView = previewTextureView;
            videoSurfaceLayout = cameraFrame;
        } else {
            videoView = surfaceView;
            videoSurfaceLayout = previewFrame;
        }


        videoWidth = AppPreferences.getInstance().getVideoWidth();
        videoHeight = AppPreferences.getInstance().getVideoHeight();
        frameWidth= AppPreferences.getInstance().getFrameWidth();
        frameHeight = AppPreferences.getInstance().getFrameHeight();
        // The container is positioned before the view inside it is resized to the frame size.
        positionSurfaceView(videoWidth, videoHeight, 0, 0, 1, frameWidth,frameHeight, videoSurfaceLayout);
        resizeViewToVideo(videoView, frameWidth, frameHeight);

        if(type == VideoWindowType.ENUM_VIDEO_WINDOW_PREVIEW){
            // Clears any earlier listener before attaching one, so the texture has only one.
            previewTextureView.setOnTouchListener(null);
            setTextureTouchListener(previewTextureView);
        }
    }

    /**
     * Get Video Container
     */

    public ViewGroup getVideoContainer() {
        return hiddenLayout;
    }

    /**
     * Displays SYSTEM_ALERT_WINDOW Permission dialog
     */
    public void showSystemAlertDialog() {
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog);
        AlertDialog.Builder builderInfo = new AlertDialog.Builder(ctw);
        builderInfo.setMessage(R.string.str_system_alert);
        builderInfo.setCancelable(false);
        builderInfo.setPositiveButton(HtmlCompat.fromHtml("<b>"+ getString(R.string.str_ok)+"</b>", HtmlCompat.FROM_HTML_MODE_LEGACY),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        // Opens the overlay-permission screen for this package. The outcome
                        // returns through onActivityResult with request code 889.
                        startActivityForResult(intent, 889);
                        dialog.dismiss();
                        AppStateManager.getInstance().markOverlayPromptShown();
                    }
                });
        builderInfo.setNegativeButton(HtmlCompat.fromHtml("<b>" + getString(R.string.str_system_alert_dismiss) + "</b>", HtmlCompat.FROM_HTML_MODE_LEGACY),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dismiss button restores state instead of opening settings. Both
                        // buttons mark the overlay prompt as shown.
                        StartupActivity.callStopRecordingAndCleanUI(StartupActivity.this);
                        dialog.dismiss();
                        AppStateManager.getInstance().markOverlayPromptShown();

                    }
                });

        Dialog dialog = builderInfo.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                AlertDialog dlg = (AlertDialog) dialog;
                dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#088B7D"));
                dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(15);
                dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#088B7D"));
                dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(15);
                dlg.getButton(AlertDialog.BUTTON_POSITIVE).setFocusable(true);
                dlg.getButton(AlertDialog.BUTTON_POSITIVE).setFocusableInTouchMode(true);
                dlg.getButton(AlertDialog.BUTTON_POSITIVE).requestFocus();

            }
        });
        dialog.show();
    }

    /**
     *  This method is used fetch the webview
     */
    public WebView getEngineWebView()
    {
        // Assumes the Cordova engine's view is a WebView. Any other engine view type throws
        // ClassCastException here.
        return (WebView) this.appView.getEngine().getView();
    }

    public OrientationEventListener mOrientationListener;

    /**
     * Start an instance of the OrientationListener for the device orientation detection during video transmission;
     * the video TX orientation is updated whenever the angle changes by 20 degrees or more
     */
    public void startOrientationListener() {
       orientationAngle = 0;
        // Orientation is reset to 0 first. Each call disables the listener of the last call, so
        // one listener runs; onDestroy disables it.
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        mOrientationListener = new OrientationEventListener(getApplicationContext(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int iAngle) {
               // The camera angle is updated on every callback, even when nothing is transmitting.
               // It can also be ORIENTATION_UNKNOWN (-1) when the device lies flat, and that value
               // is stored and compared like any angle.
               KodCamera2.getInstance(). cameraAngle = iAngle;
                if (AppPreferences.getInstance().isTransmitting() && AppPreferences.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
                    KodCamera2.getInstance().setOrientationChange(iAngle);
                    // Compares the plain difference, not a circular one, so a change of 20 degrees
                    // or more either way counts. For example, with 0 stored, an angle of 15
                    // changes nothing, and 25 stores 25 and refreshes. With 5 stored, 355 also
                    // triggers, because 355 - 5 = 350.
                    if ((iAngle - StartupActivity.getOrientationAngle(StartupActivity.this)) >= 20 || (StartupActivity.getOrientationAngle(StartupActivity.this) - iAngle) >= 20) {
                        StartupActivity.setOrientationAngle(StartupActivity.this, iAngle);
                        Logger.log(StartupActivity.class.getName(), "calling upDateVideoTXOrientation -- iAngle--" + iAngle);
                        DeviceUtils.refreshVideoOrientation();
                    }
                }
            }
        };
        // On devices that cannot detect orientation, the listener is never enabled. The camera
        // angle is then never set from here, and the stored orientation stays 0.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
    }


    /**
     * This method is used to dismiss the progress dialog
     */

    @Override
    public void dismissProgressDialog(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StartupActivity.getCompressionDialog(StartupActivity.this) != null) {
                    StartupActivity.getCompressionDialog(StartupActivity.this).dismiss();
                }
            }
        });
    }

    /**
     * This methos is used to send video event with the eventId
     *
     * @param eventId event type sent with the video call id
     */

        public final void notifySwipedVideoCall(int eventId) {
            if (AppPreferences.getInstance().isVideoHidden()) {
                Logger.log(StartupActivity.class.getName(), "swipedVideoCallScreen. UI has requested to hide the surfaceview. So not calling");
                return;
            }

            // Sends, for example, {"videoCallId": 42, "eventType": 3}. If the JSON cannot be
            // built, the error is logged and nothing is sent.
            long videocallId = DeviceUtils.getVideoCallId();

            try {
                JSONObject json = new JSONObject();
                json.put("videoCallId", videocallId);
                json.put("eventType", eventId);
                MessageSender.getInstance().sendMessage(json);
                Logger.log(StartupActivity.class.getName(), "swipedVideoCallScreen:"+json.toString());
            } catch (JSONException e) {
                Logger.log(StartupActivity.class.getName(), "Exception in json packet creation:" + e.getMessage());
            }

        }

    /**
     * This is used to hide the soft keyboard event from the UI layer
     *
     */
    @Override
    public void hideSoftKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view there is no window token, so the keyboard is left as it is.
            if(this.getCurrentFocus() != null) {
                inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
                Logger.log(StartupActivity.class.getName(),"------------Success in HideSoftKeyboard-----");
            }
        }catch (Exception e){
            Logger.log(StartupActivity.class.getName(),"Exception in HideSoftKeyboard ="+e.getMessage());
        }
    }

    public final void setupVideoWindow() {
        // Order matters: the keyboard flag and soft-input mode are set first, and overlay need is
        // read from the current permission, all before taskOnCreate runs.
        AppStateManager.getInstance().setSoftKeyboardHandled(true);
        // adjustResize | stateVisible
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // The overlay is marked as required exactly when the overlay permission is not granted.
        MediaPlayerState.setOverlayRequired( ! Settings.canDrawOverlays(PocApplication.application));
        taskOnCreate();
    }
}
