/*
 * Drives the camera capture screen under Robolectric. Each test opens the record screen through
 * the shared recordScreen setup, then acts on its views or presses keys through handleKeyPress. It
 * then checks the activity's views, the capture request and recording state held by the
 * PageController singleton, and the media info stored in AppPreferences. Click and key handlers
 * post their work to the main looper, so every action whose effect is asserted is followed by idle
 * or idleFor. MediaTest also imports the static idle helper.
 */
package com.zalvidor.wavegovcanada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.hardware.camera2.CaptureRequest;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import java.io.File;
import java.time.Duration;
import obfuscated.AppPreferences;
import obfuscated.DisplayStateManager;
import obfuscated.PageController;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The camera capture screen. */
public class CaptureTest extends AppTest {
    /**
     * Runs every task already due on the paused main looper without moving the fake clock, so
     * timers only advance through idleFor.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The record screen on a back camera with a flash and, with front, a front one without. */
    StartupActivity openRecordScreen(boolean video, boolean front) throws Exception {
        // Returns the activity from the controller that recordScreen built, for tests that need no
        // further lifecycle steps.
        return recordScreen(video, front).get();
    }

    @Test
    public void aVideoIsRecordedWithItsTimerAndHandedToTheTrimmer() throws Exception {
        StartupActivity activity = openRecordScreen(true, false);
        assertEquals(View.VISIBLE, activity.previewLayout.getVisibility());
        activity.imageView.performClick();
        idle();
        assertTrue(PageController.get().isRecordingActive());
        assertEquals(R.drawable.ic_stop, shadowOf(activity.imageView.getDrawable()).getCreatedFromResId());
        assertEquals("0:00", activity.timerText.getText().toString());
        // Advancing the fake clock by 62 seconds lets the timer's posted ticks run. The text is
        // minutes then two-digit seconds, and 1:01 is what this tick schedule yields.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertEquals("1:01", activity.timerText.getText().toString());

        // Read while still recording, so the stored media info can be matched against this file
        // after the stop.
        String video = PageController.get().getCurrentFilePath();
        activity.imageView.performClick();
        idle();
        assertFalse(PageController.get().isRecordingActive());
        assertEquals(R.drawable.ic_record, shadowOf(activity.imageView.getDrawable()).getCreatedFromResId());
        // Stopping removes the overlay and shows the trimmer while recordLayout stays on the web
        // view. The stored file name must be the recorded file's own name.
        assertNull(activity.overlayLayout.getParent());
        assertEquals(View.VISIBLE, activity.videoTrimmer.getVisibility());
        assertEquals(activity.getEngineWebView(), activity.recordLayout.getParent());
        assertEquals(new File(video).getName(), AppPreferences.getInstance().getMediaFileInfo().getString("fileName"));
    }

    /**
     * A view counts as highlighted exactly when its background was created from the white_square
     * drawable.
     */
    private static void assertHighlight(View view, boolean highlighted) {
        assertEquals(highlighted, shadowOf(view.getBackground()).getCreatedFromResId() == R.drawable.white_square);
    }

    @Test
    public void dpadHighlightStaysInBoundsSkipsAHiddenFlashAndEnterFlips() throws Exception {
        // With front true both cameras exist, so the flash control starts visible on the back
        // camera.
        StartupActivity activity = openRecordScreen(true, true);
        assertEquals(View.VISIBLE, activity.flashLayout.getVisibility());
        activity.handleKeyPress(KeyEvent.KEYCODE_DPAD_RIGHT);
        activity.handleKeyPress(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertHighlight(activity.flipCameraLayout, true);
        assertHighlight(activity.dialogPanel, false);

        // Enter on the flip control switches to the front camera, which has no flash, so after
        // idle the flash control is gone.
        activity.handleKeyPress(KeyEvent.KEYCODE_ENTER);
        idle();
        assertEquals(View.GONE, activity.flashLayout.getVisibility());
        // Six left presses are more than the row has. The position stops at 1, its lower bound,
        // instead of going below it.
        for (int i = 0; i < 6; i++) {
            activity.handleKeyPress(KeyEvent.KEYCODE_DPAD_LEFT);
        }
        assertEquals(1, activity.highlightPosition);
        assertHighlight(activity.videoLayout, true);
        // With the flash gone, one right press goes from 1 straight to 3, leaving out position 2.
        activity.handleKeyPress(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(3, activity.highlightPosition);
        assertHighlight(activity.cameraTextView, true);
    }

    /**
     * Checks the icon together with the AE and flash modes in the request builder, so a change to
     * one without the other fails.
     */
    private static void assertFlash(StartupActivity activity, int icon, int aeMode, int flashMode) {
        assertEquals(icon, shadowOf(activity.flashIcon.getDrawable()).getCreatedFromResId());
        assertEquals(aeMode, (int) PageController.get().getRequestBuilder().get(CaptureRequest.CONTROL_AE_MODE));
        assertEquals(flashMode, (int) PageController.get().getRequestBuilder().get(CaptureRequest.FLASH_MODE));
    }

    @Test
    public void flashStepsOffOnAutoWithItsIconAndRequest() throws Exception {
        StartupActivity activity = openRecordScreen(true, false);
        // Each click steps off, on, auto, then back to off. On uses torch with plain
        // auto-exposure; auto uses the auto-flash AE mode with the flash mode off.
        int on = CaptureRequest.CONTROL_AE_MODE_ON;
        assertFlash(activity, R.drawable.vr_flash_off, on, CaptureRequest.FLASH_MODE_OFF);
        activity.flashLayout.performClick();
        assertFlash(activity, R.drawable.vr_flash_on, on, CaptureRequest.FLASH_MODE_TORCH);
        activity.flashLayout.performClick();
        assertFlash(activity, R.drawable.vr_flash_auto, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH, CaptureRequest.FLASH_MODE_OFF);
        activity.flashLayout.performClick();
        assertFlash(activity, R.drawable.vr_flash_off, on, CaptureRequest.FLASH_MODE_OFF);
    }

    @Test
    public void photoModeCapturesAPictureFileThatIsSentFromItsPreview() throws Exception {
        StartupActivity activity = openRecordScreen(false, false);
        // Photo mode marks the camera label with the progress colour and dims the status text.
        assertEquals(context().getColor(R.color.progress_color), activity.cameraTextView.getCurrentTextColor());
        assertEquals(context().getColor(R.color.white_transparent), activity.statusText.getCurrentTextColor());
        activity.imageView.performClick();
        idle();
        JSONObject photo = AppPreferences.getInstance().getMediaFileInfo();
        // filePath and fileName are joined by plain concatenation, so filePath carries its
        // trailing separator. A non-empty file shows the capture was written.
        assertTrue(new File(photo.getString("filePath") + photo.getString("fileName")).length() > 0);
        assertNull(activity.overlayLayout.getParent());
        assertEquals(View.VISIBLE, activity.imagePreview.getVisibility());

        // Enter sends from the preview: the stored media info goes to the page as a one-element
        // array with true as the second argument, and the record layout is detached.
        activity.handleKeyPress(KeyEvent.KEYCODE_ENTER);
        idle();
        assertEquals("javascript:PtxMediaCb.onImageData([" + photo + "], true)",
                shadowOf(activity.getEngineWebView()).getLastLoadedUrl());
        assertNull(activity.recordLayout.getParent());
    }

    /**
     * Builds a two-finger move event with the first finger at the origin and the second at x =
     * spread, so the finger distance equals spread.
     */
    private static MotionEvent pinch(float spread) {
        MotionEvent.PointerProperties[] pointers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pointers[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[1].x = spread;
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchZoomCropsTheSensorAroundItsCentre() throws Exception {
        StartupActivity activity = openRecordScreen(true, false);
        // The first pinch only records the starting distance, so no crop exists yet.
        activity.videoTextureView.dispatchTouchEvent(pinch(100));
        assertNull(activity.cachedRect);
        // Doubling the distance zooms in on the 4000 by 3000 sensor. The crop is 3810 by 2858,
        // centred: (4000 - 3810) / 2 = 95 and (3000 - 2858) / 2 = 71. The same rect goes into the
        // request.
        activity.videoTextureView.dispatchTouchEvent(pinch(200));
        assertEquals(new Rect(95, 71, 3905, 2929), activity.cachedRect);
        assertEquals(activity.cachedRect, PageController.get().getRequestBuilder().get(CaptureRequest.SCALER_CROP_REGION));
        // Pinching in below the start returns the crop to the whole sensor rather than anything
        // larger.
        activity.videoTextureView.dispatchTouchEvent(pinch(50));
        assertEquals(new Rect(0, 0, 4000, 3000), activity.cachedRect);
    }

    @Test
    public void galleryStartsThePickerAndBackClosesTheCamera() throws Exception {
        StartupActivity activity = openRecordScreen(false, false);
        // The gallery panel starts an image content picker with request code 83, which MediaTest
        // feeds back to onActivityResult, and removes the overlay.
        activity.cameraPanel.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(83, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertNull(activity.overlayLayout.getParent());

        // After the record view is reopened, clicking the video control acts as back. It closes
        // the capture session, resets the display state and removes the overlay.
        activity.createVideoRecordView(true);
        idle();
        activity.videoLayout.performClick();
        assertNull(PageController.get().getCaptureSession());
        assertEquals(DisplayStateManager.stateDefault(), DisplayStateManager.getState());
        assertNull(activity.overlayLayout.getParent());
    }

    @Test
    public void withoutACameraTheScreenSaysSo() throws Exception {
        // A plain launch without the recordScreen setup has no camera to open, so the record view
        // only shows a toast and never creates the texture view.
        grantAll();
        StartupActivity activity = launch();
        activity.createVideoRecordView(true);
        idle();
        assertEquals("Cameras not available", ShadowToast.getTextOfLatestToast());
        assertNull(activity.videoTextureView);
    }
}
