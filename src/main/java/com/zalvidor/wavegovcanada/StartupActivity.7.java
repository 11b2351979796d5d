package com.zalvidor.wavegovcanada;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.kodiak.couchbase.PtxMediaPlugin;
import com.kodiak.mcvideo.AutoFitTextureView;
import com.kodiak.videotrimmer.VideoRecordingTextureView;
import com.kodiak.videotrimmer.VideoTrimmerClass;
import java.util.List;
import obfuscated.ActivityResultHandler;
import obfuscated.AppPreferences;
import obfuscated.BackPressListener;
import obfuscated.ColorResolver;
import obfuscated.CordovaJsBridge;
import obfuscated.DeviceUtils;
import obfuscated.LifecycleCallbacks;
import obfuscated.Logger;
import obfuscated.OrientationHelper;
import obfuscated.PageController;
import org.apache.cordova.CordovaActivity;
import org.json.JSONArray;

/**
 * Cordova host activity. Native preview, camera and record views are never placed in their own
 * window; each is added as a child of the engine WebView, so they live and die with that view
 * hierarchy.
 */
@SuppressLint("NewApi")
public class StartupActivity extends CordovaActivity implements ComponentCallbacks,
        View.OnTouchListener, ActivityResultHandler, LifecycleCallbacks, BackPressListener {

    public ImageView imageView;
    public ImageView mFlashIcon;
    public RelativeLayout mFlipCameraLayout;
    public RelativeLayout mTextViewBottom;
    public FrameLayout previewFrame;
    public RelativeLayout mTextViewTop;
    public FrameLayout cameraFrame;
    public RelativeLayout mFlashLayout;
    public RelativeLayout mCameraButtonLayout;
    public RelativeLayout mLayoutBottom;
    public CordovaJsBridge cordovaPlugin;
    public RelativeLayout startRecordLayout;
    public RelativeLayout mLayoutTop;
    public TextView textView;
    public TextView textView1;
    public TextView mRecordTimer;
    public WebView mWebView;
    public float lastPinchDistance2;
    public Rect cachedRect;
    public ProgressDialog progressDialog;
    public VideoTrimmerClass mTrimmerClass;
    public Context appContext = null;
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
    public int surfaceWidth;
    public int surfaceHeight;
    public int textureWidth;
    public int textureHeight;
    public int zoomLevel;
    public AutoFitTextureView mTextureView;
    public boolean previewActive;
    public boolean keyboardShowing;
    public RelativeLayout recordContainerLayout;
    public RelativeLayout recordLayout;
    public final int fourteenthRequestCode;
    public final int fifteenthRequestCode;
    public boolean mediaPickerOpen;
    public WebView mWebView1;
    public BroadcastReceiver currentReceiver;
    public boolean keyboardVisibleFlag;
    public int screenHeight;
    public int screenWidth;
    public boolean isForegroundActivity;
    public int dropX;
    public ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    public Handler uiHandler;
    public long baseTime;
    public long startTime;
    public long diffTime;
    public long pauseTime;
    public TextureView.SurfaceTextureListener surfaceTextureListener;

    /**
     * Builds the 1x1 black preview and camera frames inside the engine WebView. The work is posted
     * to the UI thread, so the catch below covers only getting the WebView and posting; anything
     * thrown inside run() is not caught here.
     */
    public void createTextureView2() {
        try {
            WebView webView = getEngineWebView();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                            "-------Entering createTextureView(): createTextureView------");
                    // The layout params below read these values back through the getters, so they
                    // must be set first. Both views start 1x1 at the origin.
                    StartupActivity.setVideoViewWidth(StartupActivity.this, 1);
                    StartupActivity.setVideoViewHeight(StartupActivity.this, 1);
                    StartupActivity.setVideoViewX(StartupActivity.this, 0);
                    StartupActivity.setVideoViewY(StartupActivity.this, 0);

                    mLaunchLayout = new RelativeLayout(PocApplication.appContext);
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
                            StartupActivity.getVideoViewWidth(StartupActivity.this),
                            StartupActivity.getVideoViewHeight(StartupActivity.this), Gravity.CENTER);
                    StartupActivity.getPreviewTextureView(StartupActivity.this).setLayoutParams(frmTextureLayoutParams);
                    StartupActivity.getPreviewTextureView(StartupActivity.this).setX(StartupActivity.getVideoViewX(StartupActivity.this));
                    StartupActivity.getPreviewTextureView(StartupActivity.this).setY(StartupActivity.getVideoViewY(StartupActivity.this));
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                            "previewTextureView setting FLAG NONE ACCELERATED 6");
                    // LAYER_TYPE_NONE gives the view no offscreen layer.
                    StartupActivity.getPreviewTextureView(StartupActivity.this).setLayerType(View.LAYER_TYPE_NONE, null);
                    StartupActivity.getCameraFrame(StartupActivity.this).addView(StartupActivity.getPreviewTextureView(StartupActivity.this));
                    StartupActivity.getPreviewTextureView(StartupActivity.this).setVisibility(View.VISIBLE);

                    // Sizes and zoom start from 0 each time these views are rebuilt.
                    StartupActivity.setSurfaceWidth(StartupActivity.this, 0);
                    StartupActivity.setSurfaceHeight(StartupActivity.this, 0);
                    StartupActivity.setTextureWidth(StartupActivity.this, 0);
                    StartupActivity.setTextureHeight(StartupActivity.this, 0);
                    StartupActivity.setZoomLevel(StartupActivity.this, 0);

                    setTextureTouchListener(StartupActivity.getPreviewTextureView(StartupActivity.this));

                    StartupActivity.setRenderSurfaceView(StartupActivity.this,
                            new SurfaceView(getApplicationContext()));
                    FrameLayout.LayoutParams frmRenderLayoutParams = new FrameLayout.LayoutParams(
                            StartupActivity.getVideoViewWidth(StartupActivity.this),
                            StartupActivity.getVideoViewHeight(StartupActivity.this), Gravity.CENTER);
                    StartupActivity.getRenderSurfaceView(StartupActivity.this).setLayoutParams(frmRenderLayoutParams);
                    StartupActivity.getRenderSurfaceView(StartupActivity.this).setX(StartupActivity.getVideoViewX(StartupActivity.this));
                    StartupActivity.getRenderSurfaceView(StartupActivity.this).setY(StartupActivity.getVideoViewY(StartupActivity.this));
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                            "renderSurfaceView setting FLAG NONE ACCELERATED 7");
                    StartupActivity.getRenderSurfaceView(StartupActivity.this).setLayerType(View.LAYER_TYPE_NONE, null);
                    StartupActivity.getPreviewFrame(StartupActivity.this).addView(StartupActivity.getRenderSurfaceView(StartupActivity.this));
                    StartupActivity.getRenderSurfaceView(StartupActivity.this).setVisibility(View.VISIBLE);
                    setSurfaceTouchListener(StartupActivity.getRenderSurfaceView(StartupActivity.this));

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
    public final View setFullscreen2() {
        View decorView = getWindow().getDecorView();

        int uioptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // 4096
                | View.SYSTEM_UI_FLAG_FULLSCREEN // 4
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // 2
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "setFullscreen() uioptions: " + uioptions);
        decorView.setSystemUiVisibility(uioptions);
        return decorView;
    }

    /**
     * The progress dialog may be null and is then skipped, but mTrimmerClass must be set, because
     * reset() runs on the calling thread. The old record layout is removed before the record view
     * is rebuilt with isRecordTypeVideo false.
     */
    @Override
    public void dismissCallView() {
        Dialog dialog = progressDialog;
        if (null != dialog) {
            dialog.dismiss();
        }
        mTrimmerClass.reset();
        runOnUiThread(() -> {
            if (null != StartupActivity.getHostWebView(StartupActivity.this)) {
                StartupActivity.getHostWebView(StartupActivity.this).removeView(StartupActivity.getRecordLayout(StartupActivity.this));
            }
            createVideoRecordView2(false);
            StartupActivity.refreshTimer(StartupActivity.this);
        });
    }

    /**
     * Rebuilds the record screen on the UI thread. Orientation and record type are stored before
     * any view is made, and any exception is logged rather than thrown to the caller.
     */
    public void createVideoRecordView2(boolean isRecordTypeVideo) {
        mWebView = getEngineWebView();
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
                    recordContainerLayout = new RelativeLayout(PocApplication.appContext);
                    StartupActivity.setContentLayout(StartupActivity.this, new FrameLayout(StartupActivity.this));
                    StartupActivity.getContentLayout(StartupActivity.this).setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    StartupActivity.getContentLayout(StartupActivity.this).setBackgroundColor(Color.WHITE);
                    LayoutInflater inflator = getLayoutInflater();
                    // Without this, only the empty white content layout is added, after the toast
                    // below.
                    if (StartupActivity.isReadyToRecord(StartupActivity.this)) {
                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Creating video record layout");
                        View view = inflator.inflate(R.layout.video_recording_layout,
                                StartupActivity.getContentLayout(StartupActivity.this), false);
                        StartupActivity.setRecordTextureView(StartupActivity.this,
                                (VideoRecordingTextureView) view.findViewById(R.id.video_record_texture_view));
                        mRecordTimer = (TextView) view.findViewById(R.id.video_record_timer);
                        mLayoutBottom = (RelativeLayout) view.findViewById(R.id.vr_top_overlay);
                        mFlashLayout = (RelativeLayout) view.findViewById(R.id.video_record_flash_layout);
                        mFlashLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PageController.getInstance().toggleFlash();
                            }
                        });
                        mFlashIcon = (ImageView) view.findViewById(R.id.video_record_flash_icon);
                        PageController.getInstance().updateFlashIcon();
                        mLayoutTop = (RelativeLayout) view.findViewById(R.id.video_record_btm_layout);
                        mFlipCameraLayout = (RelativeLayout) view.findViewById(R.id.vr_flip_camera);
                        mFlipCameraLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Taps count only while the controls are shown. Hiding them first
                                // means further taps are ignored until they are shown again.
                                if (mCameraButtonLayout.getVisibility() == View.VISIBLE) {
                                    setControlsVisibility(View.GONE);
                                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "flip clicked");
                                    StartupActivity.stopPreview(StartupActivity.this);
                                } else {
                                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                            "ignore the click as views are gone");
                                }
                            }
                        });
                        // Pending mode and retry count take different values per branch, and the
                        // flip button is shown only when the preview is ready.
                        if (StartupActivity.isPreviewReady(StartupActivity.this)) {
                            StartupActivity.setPendingMode(StartupActivity.this, 6);
                            StartupActivity.setCameraRetryCount(StartupActivity.this, 7);
                            mFlipCameraLayout.setVisibility(View.VISIBLE);
                        } else {
                            StartupActivity.setPendingMode(StartupActivity.this, 5);
                            StartupActivity.setCameraRetryCount(StartupActivity.this, 6);
                            mFlipCameraLayout.setVisibility(View.GONE);
                            Logger.log("video_recording", "Not adding flipCamera to the view.");
                        }
                        mCameraButtonLayout = (RelativeLayout) view.findViewById(R.id.video_record_options);
                        startRecordLayout = (RelativeLayout) view.findViewById(R.id.vr_start_record_layout);
                        imageView = (ImageView) view.findViewById(R.id.vr_start_record);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "record btn pressed");
                                AppPreferences.getInstance().setVideoRecDialogCreated(true);
                                StartupActivity.finishRecording(StartupActivity.this);
                            }
                        });
                        mTextViewTop = (RelativeLayout) view.findViewById(R.id.vr_back_btn);
                        mTextViewTop.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StartupActivity.startCamera(StartupActivity.this);
                            }
                        });
                        mTextViewBottom = (RelativeLayout) view.findViewById(R.id.vr_open_gallery);
                        mTextViewBottom.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Disables itself so repeated taps cannot call releaseCamera
                                // again. Nothing in this method turns it back on.
                                mTextViewBottom.setClickable(false);
                                StartupActivity.releaseCamera(StartupActivity.this);
                            }
                        });
                        textView = (TextView) view.findViewById(R.id.video_record_video_text);

                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // Switches to video only from photo mode and only while the
                                // controls are shown; otherwise the tap is just logged.
                                if (AppPreferences.isPhotoMode() && mCameraButtonLayout.getVisibility() == View.VISIBLE) {
                                    setControlsVisibility(View.GONE);
                                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "video pressed");
                                    StartupActivity.prepareRecorder(StartupActivity.this);
                                } else {
                                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                            "No action as already in video mode");
                                }
                            }
                        });
                        textView1 = (TextView) view.findViewById(R.id.video_record_photo_text);

                        textView1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // Switches to photo only from video mode and only while the
                                // controls are shown.
                                if (!AppPreferences.isPhotoMode() && mCameraButtonLayout.getVisibility() == View.VISIBLE) {
                                    setControlsVisibility(View.GONE);
                                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "photo pressed");
                                    StartupActivity.startPreview(StartupActivity.this);
                                } else {
                                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                            "No action as already in photo mode");
                                }
                            }
                        });
                        // The label of the current mode takes progress_color, and the other takes
                        // white_transparent.
                        if (AppPreferences.isPhotoMode()) {
                            textView.setTextColor(ColorResolver.getColor(getApplicationContext(), R.color.white_transparent));
                            textView1.setTextColor(ColorResolver.getColor(getApplicationContext(), R.color.progress_color));
                        } else {
                            textView.setTextColor(ColorResolver.getColor(getApplicationContext(), R.color.progress_color));
                            textView1.setTextColor(ColorResolver.getColor(getApplicationContext(), R.color.white_transparent));
                        }
                        StartupActivity.getRecordTextureView(StartupActivity.this).setOnTouchListener(StartupActivity.this);
                        StartupActivity.getContentLayout(StartupActivity.this).addView(view);
                    } else {
                        // A duration of 0 equals Toast.LENGTH_SHORT.
                        Toast.makeText(getApplicationContext(), "Cameras not available", 0).show();
                        Logger.log("video_recording", "Cameras not available");
                    }
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "create record view clicked.");
                    // Controls start hidden, so the mode, flip and start handlers above ignore
                    // taps until they are made visible.
                    setControlsVisibility(View.GONE);
                    recordContainerLayout.addView(StartupActivity.getContentLayout(StartupActivity.this));
                    // The container is always added to the WebView, even when cameras are
                    // unavailable.
                    StartupActivity.this.mWebView.addView(recordContainerLayout);
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                            "-------Exiting createVideoRecordView(): createVideoRecordView------");

                    // The key handling call runs only on devices without hardware keys.
                    if (!DeviceUtils.hasHardwareKeys()) {
                        handleKeyPress(0);
                    }
                    StartupActivity.hideControls(StartupActivity.this);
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
            keyboardShowing = false;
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
                                "Keyboard is showing " + StartupActivity.isCallActive(StartupActivity.this));
                        // The isCallActive flag holds the last state reported here, so the JS
                        // callback fires only on a change. Repeated layout passes in the same
                        // state send nothing.
                        if (!StartupActivity.isCallActive(StartupActivity.this)) {
                            CordovaJsBridge.getInstance().sendJavascript("javascript: CdeLifeCycleCB.keyPadStateChangeCB(true)");
                        }
                        StartupActivity.setCallActive(StartupActivity.this, true);
                    } else {
                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                "Keyboard is dismissed " + StartupActivity.isCallActive(StartupActivity.this));
                        if (StartupActivity.isCallActive(StartupActivity.this)) {
                            CordovaJsBridge.getInstance().sendJavascript("javascript: CdeLifeCycleCB.keyPadStateChangeCB(false)");
                        }
                        StartupActivity.setCallActive(StartupActivity.this, false);
                    }
                }
            };
            v.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        }
    }

    @Override
    public void showProgressDialog() {
        Dialog dialog = progressDialog;
        if (null != dialog) {
            dialog.show();
        }
    }

    /**
     * The progress dialog is dismissed before the trim view is built, so it does not stay over it.
     */
    public void createVideoTrimView3(String mediaPath, boolean isVideo, boolean isFromCamera, JSONArray pickerSelectedList) {
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "createVideoTrimView isFromCamera : " + isFromCamera);
        dismissProgressDialog();
        createVideoTrimView2(mediaPath, isVideo, isFromCamera, pickerSelectedList);
    }

    /**
     * Only stores the distance; no zoom is applied here.
     */
    public void setPreviewZoom(float lastPinchDistance) {
        this.lastPinchDistance2 = lastPinchDistance;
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
            videoViewWidth = 1;
            videoViewHeight = 1;
            videoViewX = 0;
            videoViewY = 0;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            mTextureView = new AutoFitTextureView(getApplicationContext());
            // Same 1x1 size at 0,0 as set just above.
            FrameLayout.LayoutParams frmTextureLayoutParams = new FrameLayout.LayoutParams(videoViewWidth, videoViewHeight, Gravity.CENTER);
            mTextureView.setLayoutParams(frmTextureLayoutParams);
            mTextureView.setX(videoViewX);
            mTextureView.setY(videoViewY);
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                    "previewTextureView setting FLAG NONE ACCELERATED 8");
            mTextureView.setLayerType(View.LAYER_TYPE_NONE, null);
            cameraFrame.addView(mTextureView);
            mTextureView.setVisibility(View.VISIBLE);
            surfaceWidth = 0;
            surfaceHeight = 0;
            textureWidth = 0;
            textureHeight = 0;
            zoomLevel = 0;
            mRenderSurfaceView = new SurfaceView(getApplicationContext());
            FrameLayout.LayoutParams frmRenderLayoutParams = new FrameLayout.LayoutParams(videoViewWidth, videoViewHeight, Gravity.CENTER);
            mRenderSurfaceView.setLayoutParams(frmRenderLayoutParams);
            mRenderSurfaceView.setX(videoViewX);
            mRenderSurfaceView.setY(videoViewY);
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                    "previewTextureView setting FLAG NONE ACCELERATED 9");
            // Matches the texture view above: no offscreen layer.
            mRenderSurfaceView.setLayerType(View.LAYER_TYPE_NONE, null);
            previewFrame.addView(mRenderSurfaceView);
            mRenderSurfaceView.setVisibility(View.VISIBLE);
            setSurfaceTouchListener(mRenderSurfaceView);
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
                if (null != StartupActivity.getHostWebView(StartupActivity.this)) {
                    StartupActivity.getHostWebView(StartupActivity.this).removeView(StartupActivity.getRecordLayout(StartupActivity.this));
                }
                // && binds tighter than ||, so attachment or sharing mode alone reopens the
                // gallery even during a call. A media selection reopens it only when not in a
                // call.
                if (AppPreferences.getInstance().hasMediaSelection() && !AppPreferences.isInCall()
                        || AppPreferences.getInstance().isAttachmentMode() || AppPreferences.getInstance().isSharingMode()) {
                    PtxMediaPlugin mediaPlugin = new PtxMediaPlugin();
                    mediaPlugin.openGallery("openPublicGallery", true);
                } else {
                    createVideoRecordView2(true);
                }
                // Runs after either branch, on the UI thread, with the list exactly as received.
                StartupActivity.handleJsonArray(StartupActivity.this, pickerSelectedList);
            }
        });
    }

}
