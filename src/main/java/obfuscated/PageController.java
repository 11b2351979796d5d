package obfuscated;

/**
 * Drives the camera of the capture screen and the pages shown over the web UI.
 */
public final class PageController {
    private static PageController instance;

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

    public java.io.File getOutputFile() {
        throw new UnsupportedOperationException("J4: recording file");
    }

    public void onPreviewSurfaceAvailable(int width, int height) {
        throw new UnsupportedOperationException("J4: camera preview");
    }

    public void configurePreview(int width, int height) {
        throw new UnsupportedOperationException("J4: camera preview");
    }

    public void setPreviewSize(int width, int height) {
        throw new UnsupportedOperationException("J4: camera preview");
    }

    public void setCaptureMode(boolean keepCamera) {
        throw new UnsupportedOperationException("J4: camera");
    }

    public void setPreviewActive(boolean active) {
        throw new UnsupportedOperationException("J4: camera preview");
    }

    public void toggleFlash() {
        throw new UnsupportedOperationException("J4: flash");
    }

    public void updateFlashIcon() {
        throw new UnsupportedOperationException("J4: flash");
    }

    public void capturePhoto() {
        throw new UnsupportedOperationException("J4: photo");
    }

    public boolean isRecordingActive() {
        throw new UnsupportedOperationException("J4: recording");
    }

    public String getCurrentFilePath() {
        throw new UnsupportedOperationException("J4: recording");
    }

    public void startVideoRecording() {
        throw new UnsupportedOperationException("J4: recording");
    }

    public void closePreview() {
        throw new UnsupportedOperationException("J4: camera preview");
    }

    public void releaseCamera() {
        throw new UnsupportedOperationException("J4: camera");
    }

    public void release() {
        throw new UnsupportedOperationException("J4: camera");
    }

    public android.hardware.camera2.CameraCharacteristics getCharacteristics() {
        throw new UnsupportedOperationException("J4: camera");
    }

    public android.hardware.camera2.CaptureRequest.Builder getRequestBuilder() {
        throw new UnsupportedOperationException("J4: camera");
    }

    public android.hardware.camera2.CameraCaptureSession getCaptureSession() {
        throw new UnsupportedOperationException("J4: camera");
    }

    public android.os.Handler getHandler() {
        throw new UnsupportedOperationException("J4: camera");
    }

    public android.util.Size getPreviewSize() {
        throw new UnsupportedOperationException("J4: camera preview");
    }

    public void stopPreview() {
        throw new UnsupportedOperationException("J4: camera preview");
    }

    public void setLoading(boolean loading) {
        throw new UnsupportedOperationException("J4: loading");
    }

    public void closePage() {
        throw new UnsupportedOperationException("J4: page");
    }

    public void setPageVisible(boolean visible) {
        throw new UnsupportedOperationException("J4: page");
    }

    public void prepare() {
        throw new UnsupportedOperationException("J4: camera");
    }

    public void resume() {
        throw new UnsupportedOperationException("J4: camera");
    }

    public void setPaused(boolean paused) {
        throw new UnsupportedOperationException("J4: camera");
    }

    public void setPttActive(boolean active) {
        throw new UnsupportedOperationException("J4: camera");
    }
}
