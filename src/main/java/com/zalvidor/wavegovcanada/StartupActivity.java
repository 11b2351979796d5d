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

/**
 * This Cordova activity hosts the web UI together with native camera and video views, a recording
 * timer and a screen-state receiver. It also serves as the listener for touch, activity results,
 * lifecycle and back presses.
 */
@SuppressLint("NewApi")
public class StartupActivity extends CordovaActivity implements ComponentCallbacks, View.OnTouchListener, ActivityResultHandler, LifecycleCallbacks, BackPressListener {
    /**
     * keyCodeFromString returns KEYCODE_UNKNOWN (0) for a name the platform does not know. On such
     * a device this field, and the three name-based codes below, compare equal to any unknown key.
     */
    public static final int headsetPttKeyCode = KeyEvent.keyCodeFromString("KEYCODE_HEADSETHOOK_PTT");
    public ImageZoomPreview imageZoomPreview;
    public int mode;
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
    public long keyDownTime;
    public long keyUpTime;
    public boolean isCallActive;
    public boolean isFullscreen;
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
    public int surfaceWidth;
    public int surfaceHeight;
    public int previewWidth;
    public int previewHeight;
    public int maxHighlightPos;
    public AutoFitTextureView previewTextureView;
    public boolean cameraOpened;
    public boolean touchEnabled;
    public TextView overlayTextView;
    public SubLcdKeysReceivers subLcdKeysReceiver;
    public RelativeLayout cameraLayout;
    public VideoRecordingTextureView videoTextureView;
    public int filePreviewState;
    public int cameraState;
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
    public boolean isAwaitingResult;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public Handler timerHandler;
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
        surfaceWidth = 0;
        surfaceHeight = 0;
        previewWidth = 0;
        previewHeight = 0;
        maxHighlightPos = 0;
        previewTextureView = null;
        cameraOpened = false;
        touchEnabled = false;
        overlayTextView = null;
        subLcdKeysReceiver = null;
        cameraLayout = null;
        videoTextureView = null;
        filePreviewState = 6;
        cameraState = 0;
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
                StartupActivity activity = StartupActivity.this;
                long total = activity.accumulatedTime + activity.elapsedSinceStart;
                activity.totalRecordedTime = total;
                // Casting to int truncates toward zero, so 65999 ms still shows 65 s. The int
                // seconds only overflow after about 24 days of recorded time.
                int totalSeconds = (int) (total / 1000L);
                int minutes = totalSeconds / 60;
                int seconds = totalSeconds % 60;
                long millis = total % 1000L;
                // Minutes are not padded and never roll over into hours, while seconds are always
                // two digits. For example, 3725 s shows as "62:05".
                activity.timerText.setText(minutes + ":" + String.format("%02d", Integer.valueOf(seconds)));
                Logger.log("Video_Recording", "time : " + minutes + ":" + String.format("%02d", Integer.valueOf(seconds)));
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
                StartupActivity.this.onPreviewSizeChanged(width, height, false);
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

    public static int getPreviewWidth(StartupActivity activity) {
        return activity.previewWidth;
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

    public static int setPreviewWidth(StartupActivity activity, int width) {
        activity.previewWidth = width;
        return width;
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
        checkPermissions();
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

    public static void callDeleteThumbnailFiles(StartupActivity activity, JSONArray array) {
        activity.deleteThumbnailFiles(array);
    }

    public static boolean isCameraOpened(StartupActivity activity) {
        return activity.cameraOpened;
    }

    public static int setPreviewHeight(StartupActivity activity, int height) {
        activity.previewHeight = height;
        return height;
    }

    public static void callStartVideoPreview(StartupActivity activity) {
        activity.startVideoPreview();
    }

    public static int getSurfaceWidth(StartupActivity activity) {
        return activity.surfaceWidth;
    }

    public static void callSetupSurfaceView(StartupActivity activity, SurfaceView view) {
        activity.setupSurfaceView(view);
    }

    public static int setSurfaceWidth(StartupActivity activity, int width) {
        activity.surfaceWidth = width;
        return width;
    }

    public static void callSetupTextureView(StartupActivity activity, AutoFitTextureView view) {
        activity.setupTextureView(view);
    }

    public static int setSurfaceHeight(StartupActivity activity, int height) {
        activity.surfaceHeight = height;
        return height;
    }

    public static void callInitVideoViews(StartupActivity activity) {
        activity.initVideoViews();
    }

    public static void callSetFlashMode(StartupActivity activity, int flashMode) {
        activity.setFlashMode(flashMode);
    }

    public static void callUpdatePreviewSize(StartupActivity activity, int width, int height) {
        activity.updatePreviewSize(width, height);
    }

    public static boolean isTouchEnabled(StartupActivity activity) {
        return activity.touchEnabled;
    }

    public static boolean setTouchEnabled(StartupActivity activity, boolean enabled) {
        activity.touchEnabled = enabled;
        return enabled;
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

    public static int setFilePreviewState(StartupActivity activity, int state) {
        activity.filePreviewState = state;
        return state;
    }

    public static int setCameraState(StartupActivity activity, int state) {
        activity.cameraState = state;
        return state;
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

    public static View callCreateVideoView(StartupActivity activity) {
        return activity.createVideoView();
    }

    public static RelativeLayout setMediaLayout(StartupActivity activity, RelativeLayout layout) {
        activity.mediaLayout = layout;
        return layout;
    }

    public static int getMode(StartupActivity activity) {
        return activity.mode;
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

    public static int setMode(StartupActivity activity, int newMode) {
        activity.mode = newMode;
        return newMode;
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
            updateVideoLayout(viewX, viewY, 0, 0, 1, viewWidth, viewHeight);
        }
    }
}
