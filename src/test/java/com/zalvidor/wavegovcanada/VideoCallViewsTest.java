/*
 * Exercises the video call views the startup activity lays over its web UI. The activity sizes and
 * places them from the web UI's dp values and picks the received-video or camera-preview view by
 * transmission status. It also hides and rebuilds the views and reports drags, drops and swipes
 * back as javascript calls. call sets up the shared start: the engine reports a stream for call 7,
 * the views are made, and the window is placed. Every step is followed by idling the main looper,
 * because the activity applies view changes in posted work. Checks read layout params, positions
 * and the WebView's last loaded URL.
 */
package com.zalvidor.wavegovcanada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS;
import com.kn.jni.PttEngine;
import com.kodiak.mcvideo.KodCamera2;
import java.time.Duration;
import obfuscated.AppPreferences;
import obfuscated.VideoWindowType;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** The video call views over the web UI. */
public class VideoCallViewsTest extends AppTest {
    /**
     * RX fills previewFrame and leaves the surface view showing; TX fills cameraFrame and
     * collapses previewFrame to 1x1.
     */
    private static final KN_VIDEO_TRANSMISSION_STATUS RX = KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_STARTED;
    private static final KN_VIDEO_TRANSMISSION_STATUS TX = KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The engine streams video of call 7; the web UI has the views made and places the window. */
    private StartupActivity call(KN_VIDEO_TRANSMISSION_STATUS status, int width, int height) throws Exception {
        grantAll();
        StartupActivity activity = launch();
        // The stream report sets the call id and the resolution that later sizing uses.
        PttEngine.getInstance().onVideoStream(7, status, width, height);
        activity.createTextureView();
        idle();
        // The first two and last two arguments are the window's x, y, width and height in dp,
        // multiplied by the screen density.
        activity.resizeVideoView(10, 20, 0, 0, 1, 160, 90);
        idle();
        return activity;
    }

    private static String size(View view) {
        // Reads layout params, so MATCH_PARENT shows as -1.
        return view.getLayoutParams().width + "x" + view.getLayoutParams().height;
    }

    private static String place(View view) {
        return size(view) + " at " + (int) view.getX() + "," + (int) view.getY();
    }

    private static String lastJs(StartupActivity activity) {
        return shadowOf(activity.getEngineWebView()).getLastLoadedUrl();
    }

    private static String swipe(String json) {
        return "javascript: VideoCallCB.swipedVideoCallScreen(" + json + ")";
    }

    private static void drag(View view, int action, float x, float y) {
        // DragEvent has no public constructor, so one is built by reflection with its action and
        // coordinates set in private fields.
        DragEvent event = ReflectionHelpers.callConstructor(DragEvent.class);
        ReflectionHelpers.setField(event, "mAction", action);
        ReflectionHelpers.setField(event, "mX", x);
        ReflectionHelpers.setField(event, "mY", y);
        // Calls the drag listener set on the view directly, taken from the view's listener info.
        Object listeners = ReflectionHelpers.callInstanceMethod(View.class, view, "getListenerInfo");
        ((View.OnDragListener) ReflectionHelpers.getField(listeners, "mOnDragListener")).onDrag(view, event);
    }

    private static void dropAt(StartupActivity activity, float x, float y) {
        View webView = activity.getEngineWebView();
        // A drop is reported only between a start and an end; an end with no drop sends nothing
        // new.
        drag(webView, DragEvent.ACTION_DRAG_STARTED, 0, 0);
        drag(webView, DragEvent.ACTION_DROP, x, y);
        drag(webView, DragEvent.ACTION_DRAG_ENDED, 0, 0);
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // y stays at 100 and only x changes, so the gesture is horizontal.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 100, 0));
    }

    @Test
    public void aReceivedVideoIsShownOverTheWebUiAndADropTellsTheUiItsQuarter() throws Exception {
        StartupActivity activity = call(RX, 1280, 720);

        assertEquals("160x90 at 10,20", place(activity.hiddenLayout));
        assertEquals("-1x-1", size(activity.previewFrame));
        // The surface keeps the window's width and takes its height from the stream's sides: 160 ×
        // 1280 / 720 = 284.
        assertEquals("160x284", size(activity.surfaceView));
        // A drop at 300,400 lies right of and below the web view's midlines and is reported as
        // screenPosition 3.
        dropAt(activity, 300, 400);
        assertEquals(swipe("{\"videoCallId\":7,\"eventType\":2,\"screenPosition\":3}"), lastJs(activity));
    }

    @Test
    public void theStatusPicksTheViewAndSizesAreDpTimesDensity() throws Exception {
        // xhdpi doubles the dp values: 10,20 and 160x90 become 20,40 and 320x180.
        RuntimeEnvironment.setQualifiers("xhdpi");
        StartupActivity activity = call(TX, 1280, 720);

        assertEquals("320x180 at 20,40", place(activity.hiddenLayout));
        assertEquals("-1x-1", size(activity.cameraFrame));
        assertEquals("1x1", size(activity.previewFrame));
        // Sending from an unturned device: the camera's axes are swapped, and the camera gets the size.
        assertEquals("320x180", size(activity.previewTextureView));
        assertEquals(320, KodCamera2.getInstance().getVideoWidth());
        assertEquals(180, KodCamera2.getInstance().getVideoHeight());

        PttEngine.getInstance().onVideoStream(7, RX, 1280, 720);
        // After the switch to received video, 30,0 dp becomes 60,0 px, and previewFrame is full
        // size again.
        activity.resizeVideoView(30, 0, 0, 0, 1, 160, 90);
        idle();
        assertEquals("320x180 at 60,0", place(activity.hiddenLayout));
        assertEquals("-1x-1", size(activity.previewFrame));

        PttEngine.getInstance().onVideoStream(0, null, 0, 0);
        // After a report with no status and zero size, this resize has no effect, so the window
        // keeps its place.
        activity.resizeVideoView(50, 50, 0, 0, 1, 100, 100);
        idle();
        assertEquals("320x180 at 60,0", place(activity.hiddenLayout));
    }

    @Test
    public void theVideoFillsTheFrameWhenItsShapeMatchesTheDeviceElseItFits() throws Exception {
        StartupActivity activity = call(RX, 1280, 720);
        // A 160x120 window gives the same 160x284 surface, since the surface width follows the
        // window width.
        activity.resizeVideoView(10, 20, 0, 0, 1, 160, 120);
        idle();
        assertEquals("160x284", size(activity.surfaceView));

        PttEngine.getInstance().onVideoStream(7, RX, 720, 1280);
        // For a 720x1280 stream the surface becomes 160x90, as 160 × 720 / 1280 = 90.
        activity.resizeSurfaceViewOnResolutionChange();
        idle();
        assertEquals("160x90", size(activity.surfaceView));

        // In landscape the same stream fills the window's height of 120, and the width is 120 ×
        // 1280 / 720 = 213.
        RuntimeEnvironment.setQualifiers("+land");
        activity.resizeSurfaceViewOnResolutionChange();
        idle();
        assertEquals("213x120", size(activity.surfaceView));
    }

    @Test
    public void hiddenVideoStaysCollapsedUntilTheUiPlacesItAgain() throws Exception {
        StartupActivity activity = call(RX, 1280, 720);
        SurfaceView received = activity.surfaceView;

        // Hiding collapses the camera frame, the preview frame and the window layout to 1 by 1.
        activity.hideVideoView(true);
        idle();
        assertEquals("1x1 1x1 1x1", size(activity.cameraFrame) + " " + size(activity.previewFrame) + " " + size(activity.hiddenLayout));
        // Showing the preview while hidden does not restore the window.
        activity.showVideoView(VideoWindowType.ENUM_VIDEO_WINDOW_PREVIEW);
        idle();
        assertEquals("1x1", size(activity.hiddenLayout));

        // Ending the call replaces the surface view with a new one and puts the new views back in
        // their frames.
        activity.removeVideoViewOnCallEnd();
        idle();
        assertNotSame(received, activity.surfaceView);
        assertSame(activity.previewFrame, activity.surfaceView.getParent());
        assertSame(activity.cameraFrame, activity.previewTextureView.getParent());
        // New views after the call: the stored window shows again, in its frame.
        activity.showVideoView(VideoWindowType.ENUM_VIDEO_WINDOW_PREVIEW);
        idle();
        assertEquals("160x90 at 10,20", place(activity.hiddenLayout));
        assertEquals("-1x-1", size(activity.cameraFrame));
    }

    @Test
    public void dropsOnTheMidlinesCountAsTopLeftAndDragsWithoutADropSendNothing() throws Exception {
        StartupActivity activity = call(RX, 1280, 720);

        // Points exactly on the midlines, here 160 and 235, count as top-left, position 0; one
        // pixel right of the vertical midline at the top gives position 1.
        dropAt(activity, 160, 235);
        assertEquals(swipe("{\"videoCallId\":7,\"eventType\":2,\"screenPosition\":0}"), lastJs(activity));
        dropAt(activity, 161, 0);
        assertEquals(swipe("{\"videoCallId\":7,\"eventType\":2,\"screenPosition\":1}"), lastJs(activity));
        View webView = activity.getEngineWebView();
        drag(webView, DragEvent.ACTION_DRAG_STARTED, 0, 0);
        // An end without a drop leaves the last reported position unchanged.
        drag(webView, DragEvent.ACTION_DRAG_ENDED, 0, 300);
        assertEquals(swipe("{\"videoCallId\":7,\"eventType\":2,\"screenPosition\":1}"), lastJs(activity));
    }

    @Test
    public void aSwipeSendsItsDirectionUnlessTheVideoIsHidden() throws Exception {
        StartupActivity activity = call(RX, 1280, 720);
        touch(activity.surfaceView, MotionEvent.ACTION_DOWN, 100);
        touch(activity.surfaceView, MotionEvent.ACTION_MOVE, 40);
        touch(activity.surfaceView, MotionEvent.ACTION_UP, 40);
        // A 60 px move to the left is reported as eventType 1 once the looper has been advanced
        // 100 ms, which lets delayed work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(swipe("{\"videoCallId\":7,\"eventType\":1}"), lastJs(activity));

        activity.hideVideoView(true);
        idle();
        touch(activity.previewTextureView, MotionEvent.ACTION_DOWN, 100);
        touch(activity.previewTextureView, MotionEvent.ACTION_MOVE, 150);
        touch(activity.previewTextureView, MotionEvent.ACTION_UP, 150);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // While the video is hidden, the rightward swipe on the preview sends nothing, so the
        // earlier call is still the last one.
        assertEquals(swipe("{\"videoCallId\":7,\"eventType\":1}"), lastJs(activity));
    }

    @Test
    public void theStatsLabelAndOverlayTextSitAtTheWindowsFootAndGo() throws Exception {
        RuntimeEnvironment.setQualifiers("xhdpi");
        StartupActivity activity = call(RX, 1280, 720);

        activity.showVideoStatsLabel(activity.getEngineWebView());
        idle();
        assertEquals(View.GONE, activity.overlayTextView.getVisibility());
        assertEquals(10f, activity.overlayTextView.getX(), 0);
        // At xhdpi the label's y is (20 + 90 − 50) dp × 2 = 120 px, near the window's foot; it
        // stays gone until text arrives.
        assertEquals((20 + 90 - 50) * 2f, activity.overlayTextView.getY(), 0);
        activity.showOverlayText("00:12#REC#1");
        idle();
        // The text splits at the first #, so "00:12#REC#1" shows as 00:12 over REC#1.
        assertEquals("00:12\nREC#1", activity.overlayTextView.getText().toString());
        assertEquals(View.VISIBLE, activity.overlayTextView.getVisibility());
        assertSame(activity.getEngineWebView(), activity.overlayTextView.getParent());

        View label = activity.overlayTextView;
        // Removing detaches the label from the web view and clears the field.
        activity.removeVideoStatsLabel();
        idle();
        assertNull(activity.overlayTextView);
        assertNull(label.getParent());
    }

    @Test
    public void aStartedTransmissionPreviewsThePendingVideoInTheTrimmerAndAPictureInTheImagePreview() throws Exception {
        grantAll();
        StartupActivity activity = launch();
        AppPreferences.getInstance().setVideoCallTarget(context().getFilesDir() + "/media/VID_1.mp4");
        // A video file as the target shows the trimmer.
        activity.startVideoTransmission();
        idle();
        assertEquals(View.VISIBLE, activity.videoTrimmer.getVisibility());

        AppPreferences.getInstance().setVideoCallTarget(context().getFilesDir() + "/media/IMG_1.jpg");
        AppPreferences.setVideoPreviewEnabled(true);
        AppPreferences.getInstance().setVideoRecordingEnabled(true);
        // With an image target and preview and recording enabled, the image preview shows and the
        // trimmer is hidden.
        activity.startVideoTransmission();
        idle();
        assertEquals(View.VISIBLE, activity.imagePreview.getVisibility());
        assertEquals(View.GONE, activity.videoTrimmer.getVisibility());
    }

    @Test
    public void windowShareAndSentVideoOrientationGoToTheEngine() throws Exception {
        StartupActivity activity = call(TX, 1280, 720);
        activity.shareWindowIfCallActive();
        // Polls up to 100 times at 20 ms, about two seconds, for the engine to receive the shared
        // surface, since the sharing completes asynchronously.
        for (int i = 0; i < 100 && PttEngine.getInstance().getSharedWindowSurface() == null; i++) {
            Thread.sleep(20);
        }
        assertSame(activity.surfaceView, PttEngine.getInstance().getSharedWindowSurface());
        assertTrue(activity.keyboardVisibleFlag);

        SensorManager sensors = (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is registered before the listener starts, so the listener has a sensor
        // to subscribe to.
        shadowOf(sensors).addSensor(accelerometer);
        activity.startOrientationListener();
        // At 10 degrees the camera takes the angle but the engine's orientation stays 0; at 30 the
        // engine follows.
        tilt(sensors, accelerometer, 10);
        assertEquals(10, KodCamera2.getInstance().getOrientation());
        assertEquals(0, PttEngine.getInstance().getVideoOrientation());
        tilt(sensors, accelerometer, 30);
        assertEquals(30, PttEngine.getInstance().getVideoOrientation());

        PttEngine.getInstance().onVideoStream(7, RX, 1280, 720);
        // Once a received stream is reported, a 90 degree tilt sets the camera angle but leaves
        // its orientation at 30 and transmitting off.
        tilt(sensors, accelerometer, 90);
        assertEquals(90, KodCamera2.getInstance().cameraAngle);
        assertEquals(30, KodCamera2.getInstance().getOrientation());
        assertFalse(AppPreferences.getInstance().isTransmitting());

        // the next transmission's listener takes the place of this one
        activity.startOrientationListener();
        assertEquals(1, shadowOf(sensors).getListeners().size());
    }

    /** An accelerometer reading that the orientation listener turns into the given angle. */
    private static void tilt(SensorManager sensors, Sensor accelerometer, int angle) {
        // Splits 9.8 of gravity by the angle from upright: x = −9.8·cos(90° − angle), y =
        // 9.8·sin(90° − angle), so 0° gives 0,9.8 and 90° gives about −9.8,0.
        double towards = Math.toRadians(90 - angle);
        float[] values = {(float) (-9.8 * Math.cos(towards)), (float) (9.8 * Math.sin(towards)), 0};
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values).build());
    }
}
