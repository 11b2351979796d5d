package com.zalvidor.wavegovcanada;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.kodiak.mcvideo.AutoFitTextureView;
import com.kodiak.videotrimmer.ImagePreview;
import com.kodiak.videotrimmer.ImageZoomPreview;
import com.kodiak.videotrimmer.VideoRecordingTextureView;
import com.kodiak.videotrimmer.VideoTrimmerClass;

import java.io.File;
import java.util.List;

import obfuscated.AppConstants;
import obfuscated.AppPreferences;
import obfuscated.AppStateManager;
import obfuscated.ActivityHolder;
import obfuscated.ActivityResultHandler;
import obfuscated.BackPressListener;
import obfuscated.CordovaJsBridge;
import obfuscated.DeviceUtils;
import obfuscated.DisplayStateManager;
import obfuscated.DragShadowFactory;
import obfuscated.FileUtils;
import obfuscated.LifecycleCallbacks;
import obfuscated.Logger;
import obfuscated.MediaPlayerState;
import org.apache.cordova.CordovaActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova host activity. Besides the web UI, it builds the file preview and video trim overlays,
 * wires dragging of the camera views over the web view, shares the window during video calls, and
 * walks the startup permission prompts.
 */
@SuppressLint({"NewApi"})
public class StartupActivity
        extends CordovaActivity
        implements ComponentCallbacks, View.OnTouchListener, ActivityResultHandler, LifecycleCallbacks, BackPressListener {

    public FrameLayout previewFrame;
    public RelativeLayout videoLayout;
    public CordovaJsBridge cordovaPlugin;
    public TextView statusTextView;
    public WebView mainWebView;
    public FrameLayout trimFrame;
    public ProgressDialog progressDialog;
    public ProgressDialog compressionDialog;
    public VideoTrimmerClass videoTrimmer;
    public ImagePreview imagePreview;
    public WebView webView2;
    public boolean firstLaunch = true;
    public boolean isActive = false;
    // keyCodeFromString returns KEYCODE_UNKNOWN (0) when the name is not a known key code.
    public final int speakerKeyCode = KeyEvent.keyCodeFromString("KEYCODE_SPEAKER");
    public final int callKeyCode;
    public List<Integer> pendingKeyCodes;
    public final int homeKeyCode;
    public boolean isFullscreen;
    public int previewMode;
    public SurfaceView surfaceView;
    public SurfaceView previewSurfaceView;
    public int recordingState;
    public AutoFitTextureView previewTextureView;
    public VideoRecordingTextureView videoTextureView;
    public int pendingState;
    public int retryCount;
    public RelativeLayout overlayPanel;
    public VideoRecordingTextureView backupRecordingTexture;
    public String cachedUrl;
    public WebView secondaryWebView;
    public RelativeLayout bottomLayout;
    public final int cameraRequestCode;
    public int screenHeight;
    public int screenWidth;
    public int dropX;
    public int dropY;
    public boolean isCameraReady;
    public long lastUpdateTime;
    public long baseTime;
    public Runnable pendingRunnable;
    public TextureView.SurfaceTextureListener surfaceTextureListener;
    public float currentZoom;
    public float lastPinchDistance;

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
                                DeviceUtils.setShareSurface(getPreviewSurface(StartupActivity.this));
                                DeviceUtils.startWindowShare();
                            }
                        }
                    })
                    .start();
        }
    }

    // webView2 is set on the calling thread, while the overlay is built later on the UI thread.
    // The preview-shown flag is therefore already true before the overlay exists.
    public void createFilePreview2(final String filePath) {
        webView2 = getEngineWebView();
        AppPreferences.getInstance().setFilePreviewShown(true);
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                "-------Entering createFilePreview()------");

                        setOverlayPanel(StartupActivity.this,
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
                        setZoomPreview(StartupActivity.this,
                                (ImageZoomPreview) previewView.findViewById(R.id.layout_file_preview));
                        previewContainer.addView(previewView);
                        getOverlayPanel(StartupActivity.this).addView(previewContainer);
                        // Resulting hierarchy: preview inside the container, the container inside
                        // the overlay panel, and the overlay added to the web view.
                        getWebView(StartupActivity.this).addView(getOverlayPanel(StartupActivity.this));
                        if (getZoomPreview(StartupActivity.this) != null) {
                            Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                    "pickFile() mFilePreviewClass is not null");
                            getZoomPreview(StartupActivity.this).setImagePath(filePath);
                        } else {
                            Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                    "pickFile() mFilePreviewClass is null");
                        }
                        // Retry count 3 and pending state 1 mark the file preview.
                        // createVideoTrimView2 sets state 2.
                        setRetryCount(StartupActivity.this, 3);
                        setPendingState(StartupActivity.this, 1);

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
        ImagePreview imagePreview = this.imagePreview;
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

    public void createVideoTrimView2(final String videoUri, final boolean isImagePreview, final boolean isFromCamera, final JSONArray mediaDataArray) {
        // Captured on the calling thread before the UI work is posted.
        secondaryWebView = getEngineWebView();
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
                        setStatusMessage(StartupActivity.this, FileUtils.getMediaDirectory().getAbsolutePath() + "/");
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
                        setVideoTrimmer(StartupActivity.this, (VideoTrimmerClass) trimView.findViewById(R.id.layout_video_trimmer));
                        setImagePreview(StartupActivity.this, (ImagePreview) trimView.findViewById(R.id.layout_image_preview));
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
                        setRetryCount(StartupActivity.this, 3);
                        setPendingState(StartupActivity.this, 2);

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
                                        applyViewSize(StartupActivity.this, 2, 0);
                                    }
                                    if (StartupActivity.this.dropX > StartupActivity.this.screenWidth / 2 && StartupActivity.this.dropY <= StartupActivity.this.screenHeight / 2) {
                                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                                "top right of the screen");
                                        applyViewSize(StartupActivity.this, 2, 1);
                                    }
                                    if (StartupActivity.this.dropY > StartupActivity.this.screenHeight / 2 && StartupActivity.this.dropX <= StartupActivity.this.screenWidth / 2) {
                                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                                "bottom left of the  screen");
                                        applyViewSize(StartupActivity.this, 2, 2);
                                    }
                                    if (StartupActivity.this.dropY > StartupActivity.this.screenHeight / 2 && StartupActivity.this.dropX > StartupActivity.this.screenWidth / 2) {
                                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                                "bottom right of the screen");
                                        applyViewSize(StartupActivity.this, 2, 3);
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
        VideoTrimmerClass videoTrimmerClass = this.videoTrimmer;
        if (videoTrimmerClass != null) {
            videoTrimmerClass.setMaxDuration(600);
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
    public final void setupFullscreenMode2() {
        View.OnSystemUiVisibilityChangeListener fullscreenModeChangeListener =
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int i) {
                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity",
                                "setupFullscreenMode() setOnSystemUiVisibilityChangeListener");
                        getContentView(StartupActivity.this);
                    }
                };

        setFullscreen2().setOnSystemUiVisibilityChangeListener(fullscreenModeChangeListener);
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
            ActivityHolder.getInstance();
            Context context = ActivityHolder.getContext();
            ActivityHolder.getInstance();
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
                // access, so a fine-only grant goes to checkPermissionGranted2 instead of the full
                // location dialog. For example, strict mode on API 30 with the location flag and
                // fine granted but background not granted returns here.
                if (sdkVersion > 29
                        && AppPreferences.getInstance().isFineLocationGranted()
                        && !AppPreferences.getInstance().isBackgroundLocationGranted()) {
                    checkPermissionGranted2();
                    return;
                }
            } else {
                showLocation = true;
            }
        } else if (AppPreferences.getInstance().isLocationPermissionGranted() || AppPreferences.getInstance().isBackgroundLocationGranted()) {
            if (sdkVersion > 29
                    && (AppPreferences.getInstance().isFineLocationGranted() || AppPreferences.getInstance().isCoarseLocationGranted())
                    && !AppPreferences.getInstance().isBackgroundLocationGranted()) {
                checkPermissionGranted2();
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
                "---onRequestPermissionsResult():isAllPermissionsGranted--Calling requestforIgnoreOptimization()----");
        // Reached only when every permission step above has passed. taskOnCreate2 runs directly
        // only when no battery-optimization request is needed.
        AppStateManager.getInstance().init(getApplication(), this);
        if (AppStateManager.shouldRequestIgnoreOptimization()) {
            requestIgnoreBatteryOptimization();
        } else {
            taskOnCreate2();
        }
    }
}
