/*
 * One process-wide instance owns the camera2 device, capture session and MediaRecorder of the
 * record screen. Its camera callbacks run on a main-looper Handler, so they and the UI calls share
 * these fields on the main thread. setPreviewSize releases, opens the selected camera and, in
 * onOpened, starts a preview session. startVideoRecording swaps that for a session that feeds both
 * the preview and the recorder, and that session's onConfigured starts the recorder. release tears
 * down the recorder, the session and the device in that order, and it works when nothing is open.
 */
package obfuscated;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import com.zalvidor.wavegovcanada.StartupActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the camera of the capture screen and the pages shown over the web UI. The camera is
 * Android's camera2: the preview goes to the record screen's texture view, a video is recorded
 * with MediaRecorder, and a photo is the preview frame written as a JPEG file.
 */
public final class PageController {
    private static final String TAG = "PageController";
    /**
     * Indexed by flashMode: 0 off, 1 on as a torch, 2 auto; the name is what the activity's flash
     * button receives.
     */
    private static final String[] FLASH_MODES = {"off", "on", "auto"};

    private static PageController instance;

    /**
     * Camera, session and repeating-request callbacks are posted here, so they run on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Grows by one on each switch and is reduced modulo the camera count only when used; with
     * cameras 0 and 1, index 3 selects the second id.
     */
    private int cameraIndex;
    /**
     * Set in onOpened and cleared on disconnect, error or release; startSession does nothing while
     * it is null.
     */
    private CameraDevice cameraDevice;
    private CameraCharacteristics characteristics;
    private CameraCaptureSession captureSession;
    private CaptureRequest.Builder requestBuilder;
    /**
     * Always landscape-shaped (width at least height); it sizes both the preview buffer and the
     * recorded video.
     */
    private Size previewSize;
    private int flashMode;
    private MediaRecorder recorder;
    /**
     * True only between recorder.start in onConfigured and stopRecording, which uses it to skip
     * stop on a recorder that never started.
     */
    private boolean recording;
    private File outputFile;
    private boolean paused;

    private PageController() {
    }

    public static synchronized PageController getInstance() {
        if (instance == null) {
            instance = new PageController();
        }
        return instance;
    }

    public static PageController get() {
        return getInstance();
    }

    private static StartupActivity activity() {
        return (StartupActivity) ActivityHolder.getInstance().getActivity();
    }

    /** The file of the current or last recording. */
    public File getOutputFile() {
        return outputFile;
    }

    public void onPreviewSurfaceAvailable(int width, int height) {
        setPreviewSize(width, height);
    }

    public void configurePreview(int width, int height) {
        setPreviewSize(width, height);
    }

    /**
     * Opens the current camera and shows its preview on the record screen's texture view, whose
     * surface has the given size. The record screen is then in its idle state.
     */
    public void setPreviewSize(int width, int height) {
        // Releasing first means a repeated call, for example on a surface size change, never
        // leaves a second device open or a recording running.
        release();
        DisplayStateManager.setState(DisplayStateManager.stateIdle());
        StartupActivity activity = activity();
        try {
            CameraManager manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
            String[] ids = manager.getCameraIdList();
            // The modulo wraps the switching counter onto the available ids; an empty list divides
            // by zero, an ArithmeticException caught below that shows the controls without a
            // camera.
            String cameraId = ids[cameraIndex % ids.length];
            characteristics = manager.getCameraCharacteristics(cameraId);
            // Normalises to landscape: a 1080 by 1920 surface becomes 1920x1080, and the activity
            // then gets height then width, 1080 and 1920.
            previewSize = new Size(Math.max(width, height), Math.min(width, height));
            activity.setRecordingSize(previewSize.getHeight(), previewSize.getWidth());
            Float maxZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
            activity.setMaxPreviewZoom(maxZoom == null ? 1.0F : maxZoom);
            // Runs before the camera opens because the characteristics are already known, so the
            // flash control is hidden at once on a camera without a flash.
            updateFlashIcon();
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    cameraDevice = camera;
                    startSession(null);
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    cameraDevice = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    Logger.error(TAG, "camera error " + error);
                    camera.close();
                    cameraDevice = null;
                    activity().setControlsVisibility(View.VISIBLE);
                }
            }, handler);
        } catch (CameraAccessException | RuntimeException e) {
            Logger.error(TAG, "camera not opened: " + e);
            activity.setControlsVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts a capture session with the preview surface and, while recording, the recorder's
     * surface. A preview session shows the record screen's controls once it runs.
     */
    private void startSession(final Surface recorderSurface) {
        final StartupActivity activity = activity();
        SurfaceTexture texture = activity.videoTextureView.getSurfaceTexture();
        // Without a device (closed or not yet opened) or a surface texture, no session can be
        // built; the method logs and returns and leaves the controls as they are.
        if (cameraDevice == null || texture == null) {
            Logger.error(TAG, "no camera or preview surface");
            return;
        }
        try {
            // The buffer takes the landscape previewSize, the same size the recorder is set to, so
            // preview and recording frames match.
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            List<Surface> surfaces = new ArrayList<>();
            surfaces.add(new Surface(texture));
            if (recorderSurface != null) {
                surfaces.add(recorderSurface);
            }
            // TEMPLATE_RECORD is used when the recorder surface is present, TEMPLATE_PREVIEW
            // otherwise; every session surface is also a target of the repeating request.
            requestBuilder = cameraDevice.createCaptureRequest(
                    recorderSurface == null ? CameraDevice.TEMPLATE_PREVIEW : CameraDevice.TEMPLATE_RECORD);
            for (Surface surface : surfaces) {
                requestBuilder.addTarget(surface);
            }
            // Flash and crop go into the builder before the session exists, so the first repeating
            // request already carries them.
            applyFlash();
            activity.applyCropRegion(requestBuilder);
            cameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    captureSession = session;
                    try {
                        session.setRepeatingRequest(requestBuilder.build(), null, handler);
                        if (recorderSurface == null) {
                            activity.setControlsVisibility(View.VISIBLE);
                        } else {
                            // The recorder starts only after the repeating request targets its
                            // surface; recording, the icon and the active state follow only if
                            // start does not throw.
                            recorder.start();
                            recording = true;
                            activity.updateRecordIcon(true);
                            DisplayStateManager.setState(DisplayStateManager.getStateActive());
                        }
                    } catch (CameraAccessException | RuntimeException e) {
                        Logger.error(TAG, "session not started: " + e);
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    Logger.error(TAG, "session not configured");
                }
            }, handler);
        } catch (CameraAccessException | RuntimeException e) {
            Logger.error(TAG, "session not created: " + e);
        }
    }

    /** True keeps the current camera, false switches to the next one; either closes it first. */
    public void closeCamera(boolean keepCamera) {
        // Incrementing here makes the next setPreviewSize open the next camera id; the camera in
        // use is closed in both cases.
        if (!keepCamera) {
            cameraIndex++;
        }
        release();
    }

    /** The record screen's preview ends when it turns inactive: the screen is removed. */
    public void setPreviewActive(boolean active) {
        if (!active) {
            activity().removeVideoOverlay();
        }
    }

    /** Steps the flash off, on (torch), auto and off again. */
    public void toggleFlash() {
        // The mode changes even without a session; the next startSession then applies it through
        // applyFlash.
        flashMode = (flashMode + 1) % FLASH_MODES.length;
        if (requestBuilder != null && captureSession != null) {
            applyFlash();
            try {
                // Reissuing the repeating request from the same builder changes the flash on the
                // running stream without a new session.
                captureSession.setRepeatingRequest(requestBuilder.build(), null, handler);
            } catch (CameraAccessException | RuntimeException e) {
                Logger.error(TAG, "flash not applied: " + e);
            }
        }
        updateFlashIcon();
    }

    private void applyFlash() {
        // Mode 2 lets auto-exposure fire the flash as needed; modes 0 and 1 keep plain
        // auto-exposure.
        requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, flashMode == 2
                ? CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH : CaptureRequest.CONTROL_AE_MODE_ON);
        // Only mode 1 forces the torch on; in mode 2 FLASH_MODE stays off and auto-exposure
        // controls the flash.
        requestBuilder.set(CaptureRequest.FLASH_MODE, flashMode == 1
                ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
    }

    /** Shows the flash mode's icon; the flash control is hidden on a camera without a flash. */
    public void updateFlashIcon() {
        StartupActivity activity = activity();
        if (characteristics != null) {
            // A missing FLASH_INFO_AVAILABLE key counts as no flash, because only Boolean.TRUE
            // shows the control.
            activity.flashLayout.setVisibility(Boolean.TRUE.equals(
                    characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)) ? View.VISIBLE : View.GONE);
        }
        activity.updateFlashButton(FLASH_MODES[flashMode]);
    }

    /** Writes the preview frame to a JPEG file and hands it to the image preview. */
    public void capturePhoto() {
        StartupActivity activity = activity();
        // The name carries the current time in milliseconds, so two captures in the same
        // millisecond share one file.
        File photo = new File(FileUtils.getMediaDirectory(), "IMG_" + System.currentTimeMillis() + ".jpg");
        // The bitmap is what the texture view shows, at the view's size, not a full-resolution
        // camera still.
        Bitmap frame = activity.videoTextureView.getBitmap();
        if (frame == null) {
            Logger.error(TAG, "no preview frame to capture");
            activity.setControlsVisibility(View.VISIBLE);
            return;
        }
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // JPEG at quality 90; try-with-resources closes the stream before the image preview is
            // given the path.
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Logger.error(TAG, "photo not written: " + e);
            activity.setControlsVisibility(View.VISIBLE);
            return;
        }
        activity.previewImage(photo.getPath(), true, true);
    }

    public boolean isRecordingActive() {
        return recording;
    }

    public String getCurrentFilePath() {
        return outputFile == null ? null : outputFile.getPath();
    }

    /** Records the camera with sound into a new MP4 file of the media folder. */
    @SuppressWarnings("deprecation")
    public void startVideoRecording() {
        // The file is chosen before anything else, so getOutputFile and getCurrentFilePath name
        // the new file even if the setup below fails.
        outputFile = new File(FileUtils.getMediaDirectory(), "VID_" + System.currentTimeMillis() + ".mp4");
        try {
            // An earlier recording is finished and the preview session closed, since the new
            // session must include the recorder's surface; the camera device itself stays open.
            stopRecording();
            closePreview();
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: sources, then output format, then file, rates, size
            // and encoders, then prepare; getSurface is valid only after prepare.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(outputFile.getPath());
            recorder.setVideoEncodingBitRate(2000000);
            recorder.setVideoFrameRate(30);
            // A null previewSize, before any preview was set up, throws here and is logged below.
            recorder.setVideoSize(previewSize.getWidth(), previewSize.getHeight());
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.prepare();
            startSession(recorder.getSurface());
        } catch (Exception e) {
            Logger.error(TAG, "recording not started: " + e);
        }
    }

    private void stopRecording() {
        if (recorder != null) {
            try {
                // stop is called only on a recorder that started; a stop with no encoded data
                // throws a RuntimeException, which is logged, and the recorder is released either
                // way.
                if (recording) {
                    activity().updateRecordIcon(false);
                    recorder.stop();
                }
            } catch (RuntimeException e) {
                Logger.error(TAG, "recording stopped without data: " + e);
            }
            recorder.release();
            recorder = null;
        }
        recording = false;
    }

    /** Ends the capture session; the camera stays open. */
    public void closePreview() {
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
    }

    public void releaseCamera() {
        release();
    }

    /** Stops a recording and closes the session and the camera. */
    public void release() {
        // Each step checks for null, so release can be called repeatedly or before anything was
        // opened.
        stopRecording();
        closePreview();
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
    }

    public CameraCharacteristics getCharacteristics() {
        return characteristics;
    }

    public CaptureRequest.Builder getRequestBuilder() {
        return requestBuilder;
    }

    public CameraCaptureSession getCaptureSession() {
        return captureSession;
    }

    public Handler getHandler() {
        return handler;
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    /** The record screen is gone: the camera is released and the screen state is back to default. */
    public void stopPreview() {
        release();
        DisplayStateManager.setState(DisplayStateManager.stateDefault());
    }

    /** A gallery result came back: the record screen's gallery control works again. */
    public void setLoading(boolean loading) {
        StartupActivity activity = activity();
        // setLoading(true) makes the panel ignore taps until setLoading(false); a missing panel is
        // skipped.
        if (activity.cameraPanel != null) {
            activity.cameraPanel.setClickable(!loading);
        }
    }

    /** Closes the media page shown over the web UI. */
    public void closePage() {
        activity().closeImagePreview();
    }

    public void setPageVisible(boolean visible) {
        StartupActivity activity = activity();
        if (StartupActivity.getMediaLayout(activity) != null) {
            StartupActivity.getMediaLayout(activity).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Gets ready to open the camera again after a pause. */
    public void prepare() {
        paused = false;
    }

    /** A paused controller gives the camera back until it is prepared again. */
    public void resume() {
        if (paused) {
            release();
        }
    }

    public void setPaused(boolean isPaused) {
        paused = isPaused;
    }

    /** Push-to-talk ends: a recording stops. */
    public void setPttActive(boolean active) {
        // Only the recorder is stopped; the capture session and the camera are left open.
        if (!active) {
            stopRecording();
        }
    }
}
