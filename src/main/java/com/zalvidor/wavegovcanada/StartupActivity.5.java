package com.zalvidor.wavegovcanada;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS;
import com.kodiak.couchbase.PtxMediaPlugin;
import com.kodiak.mcvideo.AutoFitTextureView;
import com.kodiak.mcvideo.KodCamera2;
import com.kodiak.ui.receivers.SubLcdKeysReceivers;
import com.kodiak.videotrimmer.VideoRecordingTextureView;
import com.kodiak.videotrimmer.VideoTrimmerClass;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import obfuscated.AppStateManager;
import obfuscated.MediaPlayerState;
import obfuscated.LifecycleCallbacks;
import obfuscated.ActivityResultHandler;
import obfuscated.DeviceUtils;
import obfuscated.PageController;
import obfuscated.BackPressListener;
import obfuscated.AppPreferences;
import obfuscated.CordovaJsBridge;
import obfuscated.LaunchCounter;
import obfuscated.Logger;

import org.apache.cordova.AllowListPlugin;
import org.apache.cordova.CordovaActivity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Cordova activity that hosts the web UI and places the native video views over it. The
 * transmission status in AppPreferences decides which view is sized and draggable: surfaceView
 * while receiving, previewTextureView while transmitting.
 */
@SuppressLint({ "NewApi" })
public class StartupActivity extends CordovaActivity implements ComponentCallbacks, View.OnTouchListener, ActivityResultHandler, LifecycleCallbacks,
BackPressListener  {

  public Context   appContext = null;
  public AllowListPlugin allowListPlugin = null;
  public boolean isActive = false;
  public boolean isCameraReady2 = false;
  public final int cameraRequestCode;
  public boolean flashOn;

  public final int cameraOrientation;
  public final int defaultHeight;

  public boolean cameraReady;
  public ProgressDialog progressDialog;

  public TextureView.SurfaceTextureListener surfaceTextureListener;

  public VideoRecordingTextureView videoTextureView;
  public VideoRecordingTextureView trimTextureView;
  public VideoTrimmerClass videoTrimmer;
  public RelativeLayout trimLayout;

  public FrameLayout controlsFrame;

  public RelativeLayout bottomControlsLayout;

  public RelativeLayout bottomLayout2;

  public FrameLayout previewFrame;
  public FrameLayout cameraFrame;
  public RelativeLayout overlayLayout;

  public RelativeLayout previewLayout;
  public RelativeLayout mediaLayout;

  public AutoFitTextureView previewTextureView;
  public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

  public SurfaceView surfaceView;
  public RelativeLayout flashLayout;

  public SubLcdKeysReceivers subLcdKeysReceiver;

  public final int homeKeyCode;
  public final int cameraKeyCode;
  public final int endCallKeyCode;
  public final int callKeyCode;

  public WebView mainWebView;
  public boolean isFullscreen;

  // Set once drag handlers are attached for the current video. resizeViewToVideo only attaches
  // them while this is false, so they are not attached twice.
  public boolean isAwaitingResult;

  // These hold the left and top values from resizeVideoView, not a measured size. A videoWidth of
  // 0 means no video is shown.
  public int videoWidth;
  public int videoHeight;
  // Target size that resizeViewToVideo fits the video into.
  public int frameWidth;
  public int frameHeight;
  public TextView statusText;
  public TextView cameraTextView;

  public long keyDownTime;
  public long keyUpTime;
  public long lastUpdateTime;
  // When the app already ignores battery optimization, startup goes straight on to taskOnCreate2.
  // Otherwise the system prompt opens under request code 4, and this method does not call
  // taskOnCreate2 on that path. Exceptions are only logged, so taskOnCreate2 may not run at all.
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
                  taskOnCreate2();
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
              taskOnCreate2();
          }
          Logger.log(StartupActivity.class.getCanonicalName(), "---Exiting requestforIgnoreOptimization()----");
      } catch (Exception e) {
          Logger.log(StartupActivity.class.getCanonicalName(), e.getMessage());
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
              attachSurfaceView(StartupActivity.this, getPreviewSurface(StartupActivity.this));
              getCameraTexture(StartupActivity.this).setOnLongClickListener(null);
              getCameraTexture(StartupActivity.this).setOnDragListener(null);
            } else if(status== KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
              isAwaitingResult = true;
              attachTextureView(StartupActivity.this, getCameraTexture(StartupActivity.this));
              getPreviewSurface(StartupActivity.this).setOnLongClickListener(null);
              getPreviewSurface(StartupActivity.this).setOnDragListener(null);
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
            refreshTimer(StartupActivity.this);
          }
        }
      }
    });
  }

  public void closeImagePreview2() {
    Logger.log(StartupActivity.class.getCanonicalName(), "-------Entering closeImagePreview()------");
    runOnUiThread(new Runnable() {
      public void run() {
        if (getWebView(StartupActivity.this) != null) {
          Logger.log(StartupActivity.class.getCanonicalName(), "-------closeImagePreview() mFilePreviewWebView is !null------");
          StartupActivity.getWebView(StartupActivity.this).removeView(getOverlayPanel(StartupActivity.this));
          CordovaJsBridge.getInstance().sendScript("javascript:PtxMediaCb.onExitAttachmentView()");
          // Clearing the reference makes a second call take the null branch instead of removing
          // the overlay again.
          setWebView(StartupActivity.this, null);
          AppPreferences.getInstance().setAttachmentOpen(false);
        } else {
          Logger.log(StartupActivity.class.getCanonicalName(), "-------closeImagePreview() mFilePreviewWebView is null------");
        }
      }
    });
  }

  public void sendVideoDataToUI2(final boolean isFromCamera) {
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
                      getUiHandler(StartupActivity.this).removeCallbacks(getTimerTask(StartupActivity.this));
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
        refreshTimer(StartupActivity.this);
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
        getRecordingTexture(StartupActivity.this).setTransform(matrix);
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
}
