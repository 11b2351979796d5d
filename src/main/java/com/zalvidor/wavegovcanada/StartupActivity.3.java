package com.zalvidor.wavegovcanada;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.kodiak.couchbase.PtxMediaPlugin;
import com.kodiak.videotrimmer.ImagePreview;
import com.kodiak.videotrimmer.ImageZoomPreview;
import com.kodiak.videotrimmer.VideoRecordingTextureView;
import com.kodiak.videotrimmer.VideoTrimmerClass;
import java.util.Set;
import obfuscated.MediaPlayerState;
import obfuscated.ResourceHelper;
import obfuscated.LifecycleCallbacks;
import obfuscated.MessageSender;
import obfuscated.ActivityResultHandler;
import obfuscated.DeviceUtils;
import obfuscated.PageController;
import obfuscated.BackPressListener;
import obfuscated.AppPreferences;
import obfuscated.DisplayStateManager;
import obfuscated.CordovaJsBridge;
import obfuscated.Logger;
import obfuscated.AudioPlayerController;

import org.apache.cordova.AllowListPlugin;
import org.apache.cordova.CordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the touch listener, activity result handler, lifecycle callback and back-press
 * listener for the camera and preview screens.
 */
@SuppressLint("NewApi")
public class StartupActivity extends CordovaActivity implements ComponentCallbacks, View.OnTouchListener,
        ActivityResultHandler, LifecycleCallbacks, BackPressListener
{
    public ImageZoomPreview imageZoomPreview;
    public int dropX;
    public ImageView imageView;
    public RelativeLayout flipCameraLayout;
    public RelativeLayout cameraPanel;
    public FrameLayout previewFrame;
    public RelativeLayout videoLayout;
    public RelativeLayout flashLayout;
    public RelativeLayout previewLayout;
    public RelativeLayout bottomControlsLayout;
    public RelativeLayout dialogPanel;
    public TextView statusText;
    public TextView cameraTextView;
    public TextView statusTextView;
    // Implement logic and controls to trim the required video clip. Allow users
    // to edit, rotate and crop the output video file. This also supports
    // providing the appropriate thumbnail to classify image and view.
    public VideoTrimmerClass videoTrimmer;
    public ImagePreview imagePreview;
    public Context appContext = null;
    public final int translationDelta;
    public final int startPosition;
    public final int middleThreshold;
    // Holds all permissions verification status
    public boolean allPermissionsGranted;
    public SurfaceView previewSurfaceView;
    public int screenWidth;
    public int screenHeight;
    public RelativeLayout overlayLayout;
    public VideoRecordingTextureView videoTextureView;
    /**
     * Current highlight position, kept within 1 to maxHighlightPos by the left and right keys.
     */
    public int filePreviewState;
    public int maxHighlightPos;
    public final int mediaHeight;
    public BroadcastReceiver callReceiver;
    public boolean keyboardVisibleFlag;
    public int orientation;
    public int exposureIndex;
    public boolean isImageActive;
    public int focusIndex;
    public Handler uiHandler;
    // Video chronometer time handlers and tracker implementation
    public long recordStartTime;
    public long baseTime;
    public long lastUpdateTime;
    public Runnable pendingRunnable;
    public TextureView.SurfaceTextureListener surfaceTextureListener;

    public void handleKeyPress(int keyCode) {
        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "highlightPos : " + filePreviewState + ", keyCode : " + keyCode);

        // Left/right keys move the highlight, enter activates the highlighted control
        if (keyCode == 21) {
            if (filePreviewState > 1) {
                filePreviewState -= 1;
            } else {
                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "nothing to move left");
            }

            // if imageZoomEnabled then move focus to previous item
            if (MediaPlayerState.isEnabled() && AppPreferences.get().isCameraEnabled() && imageZoomPreview != null)
                imageZoomPreview.setHighlight(filePreviewState);
        }
        else if (keyCode == 22) {

            if (filePreviewState < maxHighlightPos) {
                filePreviewState += 1;
            } else {
                Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "nothing to move left");
            }

            // if imageZoomEnabled then move focus to next item
            if (MediaPlayerState.isEnabled() && AppPreferences.get().isCameraEnabled() && imageZoomPreview != null)
                imageZoomPreview.setHighlight(filePreviewState);

        }
        else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (DisplayStateManager.getState() == DisplayStateManager.stateIdle() || DisplayStateManager.getState() == DisplayStateManager.stateClosing()) {
                switch (filePreviewState) {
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
                    openGallery2();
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
                if (AppPreferences.isImageMode()) {
                    switch (filePreviewState) {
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
                        switch (filePreviewState) {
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
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "highlightPos 1: " + filePreviewState);
                    switch (filePreviewState) {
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
            videoLayout.setBackground(ResourceHelper.getDrawable(getApplicationContext(), android.R.color.transparent));
            flashLayout.setBackground(ResourceHelper.getDrawable(getApplicationContext(), android.R.color.transparent));
            cameraPanel.setBackground(ResourceHelper.getDrawable(getApplicationContext(), android.R.color.transparent));
            dialogPanel.setBackground(ResourceHelper.getDrawable(getApplicationContext(), android.R.color.transparent));
            flipCameraLayout.setBackground(ResourceHelper.getDrawable(getApplicationContext(), android.R.color.transparent));
            cameraTextView.setBackground(ResourceHelper.getDrawable(getApplicationContext(), android.R.color.transparent));
            statusText.setBackground(ResourceHelper.getDrawable(getApplicationContext(), android.R.color.transparent));

            switch (filePreviewState) {
            case 1 :
                videoLayout.setBackground(ResourceHelper.getDrawable(getApplicationContext(), R.drawable.white_square));
                break;
            case 2 :
                // Skip the hidden flash control
                if (flashLayout.getVisibility() == View.GONE) {
                    filePreviewState++;
                    // With the flash control hidden, position 2 is skipped by stepping to 3 and
                    // repainting through a recursive call. KEYCODE_UNKNOWN matches none of the
                    // left, right or Enter branches, so the call only repaints.
                    handleKeyPress(KeyEvent.KEYCODE_UNKNOWN);

                } else {
                    flashLayout.setBackground(ResourceHelper.getDrawable(getApplicationContext(), R.drawable.white_square));
                }
                break;
            case 3 :
                cameraTextView.setBackground(ResourceHelper.getDrawable(getApplicationContext(), R.drawable.white_square));
                break;
            case 4 :
                statusText.setBackground(ResourceHelper.getDrawable(getApplicationContext(), R.drawable.white_square));
                break;
            case 5 :
                cameraPanel.setBackground(ResourceHelper.getDrawable(getApplicationContext(), R.drawable.white_square));
                break;
            case 6 :
                dialogPanel.setBackground(ResourceHelper.getDrawable(getApplicationContext(), R.drawable.white_square));
                break;
            case 7 :
                flipCameraLayout.setBackground(ResourceHelper.getDrawable(getApplicationContext(), R.drawable.white_square));
                break;
            default :
                break;
            }

        } else if (DisplayStateManager.getState() == DisplayStateManager.stateImage()) {
            if (AppPreferences.isImageMode()) {
                if (null != imagePreview) {
                    imagePreview.setHighlight(filePreviewState);
                }
            } else {
                // In video mode, position 3 steps back to 2 when the trimmer's photo button is
                // hidden, so the highlight never rests on an invisible control.
                if ((filePreviewState == 3) && (videoTrimmer.getPhotoButtonVisibility() == View.GONE)) {
                    filePreviewState--;
                }
                if (null != videoTrimmer) {
                    videoTrimmer.setHighlight(filePreviewState);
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

                if (StartupActivity.getTimerText(StartupActivity.this) == null && StartupActivity.this != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    StartupActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    StartupActivity.setTimerText(StartupActivity.this, new TextView(StartupActivity.this));
                    // The view is created once and reused on later calls. X is the stored drop
                    // position as is, and Y is scaled by density. For example, dropY 200,
                    // topOffset 30 and density 2 give (200 + 30 - 50) * 2 = 360.
                    StartupActivity.getTimerText(StartupActivity.this).setX(AppPreferences.get().getDropX());
                    StartupActivity.getTimerText(StartupActivity.this).setY(
                            (AppPreferences.get().getDropY() + AppPreferences.get().getTopOffset() - 50)
                                    * metrics.density);
                    engine.addView(StartupActivity.getTimerText(StartupActivity.this));
                }

                // Only the first '#' becomes a line break; for example, "00:12#REC" shows as two
                // lines. '#' has no special meaning in a Java regex here.
                String printedString = overLayString.replaceFirst("#", "\n");
                StartupActivity.getTimerText(StartupActivity.this).setText(printedString);
                StartupActivity.getTimerText(StartupActivity.this).setTextSize(18.0F);
                StartupActivity.getTimerText(StartupActivity.this).setTextColor(Color.WHITE);
                StartupActivity.getTimerText(StartupActivity.this).setBackgroundColor(Color.GRAY);
                StartupActivity.getTimerText(StartupActivity.this).setVisibility(View.VISIBLE);
            }
        });

    }

    public void updateRecordIcon(boolean busUpdatesFlag) {
        // True shows the stop icon, false the record icon.
        if (busUpdatesFlag) {
            imageView.setImageDrawable(ResourceHelper.getDrawable(getApplicationContext(), R.drawable.ic_stop));
        } else {
            imageView.setImageDrawable(ResourceHelper.getDrawable(getApplicationContext(), R.drawable.ic_record));
        }

    }

    public final void addPermissionLabel(String permission, Set<String> deniedPermissionsSet) {
        // Cleared on every call, even when the permission maps to no label.
        allPermissionsGranted = false;
        // This check stands apart from the else-if chain below, so it never stops that chain from
        // running.
        if (!MediaPlayerState.isSmsSupported() && permission.equals("android.permission.SEND_SMS"))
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
            // The plugin instance is looked up by reflection
            AllowListPlugin whitelistPlugin = (AllowListPlugin) AllowListPlugin.class.getMethod("getInstance")
                    .invoke(AllowListPlugin.class);
            // True also admits subdomains of the given origin.
            whitelistPlugin.getAllowedNavigations().addAllowListEntry(whiteListedURL, true);
        } catch (Exception e) {
            Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "exception in whitelist entry" + e.getMessage());
        }

    }

    public final void closeVideoRecord() {
        // The chronometer runnable is removed first so it stops updating before the preview
        // closes.
        uiHandler.removeCallbacks(pendingRunnable);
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
        PageController.get().setCaptureMode(false);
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
    public final void openGallery2() {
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
        statusText.setTextColor(ResourceHelper.getColor(getApplicationContext(), R.color.white_transparent));
        cameraTextView.setTextColor(ResourceHelper.getColor(getApplicationContext(), R.color.progress_color));
        PageController.get().setCaptureMode(true);
        // Capture mode is set before the preview is configured, so the new preview uses photo
        // mode.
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
                StartupActivity.setZoomLevel(StartupActivity.this, -1);

                // Get action on touch event
                int action = event.getAction();

                StartupActivity.this.hideSoftKeyboard();

                // getAction() keeps the pointer index bits, so secondary-pointer events match no
                // case and fall through.
                switch (action)
                {
                case (MotionEvent.ACTION_DOWN):
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "MotionEvent.ACTION_DOWN" + event.getRawX() + " RawY:" + event.getRawY());
                    StartupActivity.setPreviewWidth(StartupActivity.this, (int) event.getRawX());
                    StartupActivity.setPreviewHeight(StartupActivity.this, (int) event.getRawY());

                    break;
                case (MotionEvent.ACTION_MOVE):
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "MotionEvent.ACTION_MOVE." + " RawX:" + event.getRawX() + " RawY:" + event.getRawY());
                    StartupActivity.setSurfaceWidth(StartupActivity.this, (int) event.getRawX());
                    StartupActivity.setSurfaceHeight(StartupActivity.this, (int) event.getRawY());
                    break;
                case (MotionEvent.ACTION_CANCEL):
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "MotionEvent.ACTION_CANCEL");
                    break;
                case (MotionEvent.ACTION_UP):
                    // 0 when the move ended at or right of the press, 1 when left of it
                    if (StartupActivity.getSurfaceWidth(StartupActivity.this) >= StartupActivity.getPreviewWidth(StartupActivity.this)) {
                        StartupActivity.setZoomLevel(StartupActivity.this, 0);
                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "swipedVideoCallScreen:event 0");
                    }
                    else if (StartupActivity.getSurfaceWidth(StartupActivity.this) < StartupActivity.getPreviewWidth(StartupActivity.this)) {
                        StartupActivity.setZoomLevel(StartupActivity.this, 1);
                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "swipedVideoCallScreen:event 1");
                    }

                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "MotionEvent.ACTION_UP. EventType:%d", StartupActivity.getZoomLevel(StartupActivity.this));

                    // Only an ACTION_UP that set 0 or 1 schedules applyOrientation. Every other
                    // event leaves the value at -1 from the reset above.
                    if (StartupActivity.getZoomLevel(StartupActivity.this) == 0 || StartupActivity.getZoomLevel(StartupActivity.this) == 1)
                    {
                        int delayMs = 100;
                        // The orientation change is deferred 100 ms, or 150 ms on tablets.
                        if (DeviceUtils.isTablet())
                            delayMs = 150;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                StartupActivity activity = StartupActivity.this;
                                // The level is read when the runnable runs, not when it is posted.
                                // A touch event inside the delay resets it to -1, and that value
                                // is what gets applied.
                                StartupActivity.applyOrientation(activity, StartupActivity.getZoomLevel(activity));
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
                    uiHandler.removeCallbacks(pendingRunnable);
                    PageController.get().setPreviewActive(false);
                    previewVideo(PageController.get().getCurrentFilePath(), null, true, false);
                } else {
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "Inside record video start.");
                    // The chronometer restarts from zero at the current uptime and is posted with
                    // no delay, so it ticks right away.
                    baseTime = 0L;
                    recordStartTime = SystemClock.uptimeMillis();
                    uiHandler.postDelayed(pendingRunnable, 0L);
                    previewLayout.setVisibility(View.GONE);
                    statusTextView.setVisibility(View.VISIBLE);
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
                StartupActivity.setZoomLevel(StartupActivity.this, -1);
                int action = event.getAction();
                StartupActivity.this.hideSoftKeyboard();
                switch (action) {
                case (MotionEvent.ACTION_DOWN):
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "MotionEvent.ACTION_DOWN" + event.getRawX() + " RawY:" + event.getRawY());
                    StartupActivity.setPreviewWidth(StartupActivity.this, (int) event.getRawX());
                    StartupActivity.setPreviewHeight(StartupActivity.this, (int) event.getRawY());
                    break;
                case (MotionEvent.ACTION_MOVE):
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "MotionEvent.ACTION_MOVE." + " RawX:" + event.getRawX() + " RawY:" + event.getRawY());
                    StartupActivity.setSurfaceWidth(StartupActivity.this, (int) event.getRawX());
                    StartupActivity.setSurfaceHeight(StartupActivity.this, (int) event.getRawY());
                    break;
                case (MotionEvent.ACTION_CANCEL):
                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "MotionEvent.ACTION_CANCEL");
                    break;
                case (MotionEvent.ACTION_UP):

                    if (StartupActivity.getSurfaceWidth(StartupActivity.this) >= StartupActivity.getPreviewWidth(StartupActivity.this)) {
                        StartupActivity.setZoomLevel(StartupActivity.this, 0);
                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "swipedVideoCallScreen:event 0");
                    }
                    else if (StartupActivity.getSurfaceWidth(StartupActivity.this) < StartupActivity.getPreviewWidth(StartupActivity.this)) {
                        StartupActivity.setZoomLevel(StartupActivity.this, 1);
                        Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "swipedVideoCallScreen:event 1");
                    }

                    Logger.log("com.zalvidor.wavegovcanada.StartupActivity", "MotionEvent.ACTION_UP. EventType:%d", StartupActivity.getZoomLevel(StartupActivity.this));
                    if (StartupActivity.getZoomLevel(StartupActivity.this) == 0 || StartupActivity.getZoomLevel(StartupActivity.this) == 1)
                    {
                        int delayMs = 100;
                        if (DeviceUtils.isTablet())
                            delayMs = 150;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                        {
                            @Override
                            public void run() {
                                StartupActivity activity = StartupActivity.this;
                                StartupActivity.applyOrientation(activity, StartupActivity.getZoomLevel(activity));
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
}
