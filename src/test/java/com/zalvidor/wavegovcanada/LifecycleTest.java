/*
 * Drives StartupActivity through Robolectric lifecycle steps and system broadcasts. It checks the
 * effects on shared singletons (PttEngine presence and foreground flags, AppPreferences,
 * DisplayStateManager and PageController) and on the last script loaded into the engine web view.
 * Tests that need ordered pause, stop, resume or destroy steps keep the ActivityController; the
 * others launch directly. Broadcasts and posted work run only when the main looper is idled, so
 * each is followed by idle or idleFor before any assertion.
 */
package com.zalvidor.wavegovcanada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Looper;
import com.kn.jni.PttEngine;
import java.time.Duration;
import obfuscated.AppPreferences;
import obfuscated.AppStateManager;
import obfuscated.CordovaJsBridge;
import obfuscated.DisplayStateManager;
import obfuscated.PageController;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;

/** Lifecycle and system events. */
public class LifecycleTest extends AppTest {
    /**
     * The most recent URL or javascript: script loaded into the engine web view, which is how
     * callbacks to the page are observed.
     */
    private static String lastJs(StartupActivity activity) {
        return shadowOf(activity.getEngineWebView()).getLastLoadedUrl();
    }

    @Test
    public void pauseStopAndResumeKeepTheStateAndPairTheCallPresence() throws Exception {
        grantAll();
        PttEngine engine = PttEngine.getInstance();
        engine.setLoggedIn(true);
        engine.setConnected(true);
        ActivityController<StartupActivity> controller = controller(launcherIntent()).setup();
        // With the engine logged in and connected, setup sets the foreground call presence and
        // both foreground flags.
        assertEquals(PttEngine.PRESENCE_FOREGROUND, engine.getCallPresence());
        assertTrue(AppPreferences.getInstance().isForeground());
        assertTrue(engine.isAppInForeground());

        // Pause alone clears the foreground flags.
        controller.pause();
        assertFalse(AppPreferences.getInstance().isForeground());
        assertFalse(engine.isAppInForeground());
        // A stop while disconnected leaves the presence as it was.
        engine.setConnected(false);
        controller.stop();
        assertEquals(PttEngine.PRESENCE_FOREGROUND, engine.getCallPresence());
        // After reconnecting, a full restart followed by another pause and stop clears the
        // presence, so a stop made while connected withdraws it.
        engine.setConnected(true);
        controller.restart().start().resume();
        controller.pause().stop();
        assertNull(engine.getCallPresence());
    }

    @Test
    public void screenStateReceiverDeliversAPendingNotificationOnlyOnUnlock() throws Exception {
        grantAll();
        StartupActivity activity = launch();
        String pending = "javascript: NotificationsPluginCB.onNotificationClick({})";
        // A pending click script is put on the activity field directly.
        activity.ptxOnClickNotifyData = pending;

        // Screen on alone is not enough, so the script keeps waiting.
        context().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pending, activity.ptxOnClickNotifyData);

        // USER_PRESENT, which the platform sends on unlock, loads the pending script and clears
        // the field, so it runs once.
        context().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.ptxOnClickNotifyData);
        assertEquals(pending, lastJs(activity));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void configurationChangeReportsTheOrientationLaterAndTheLocale() throws Exception {
        grantAll();
        // delayOrientationUpdate makes the orientation report arrive later than the locale report.
        context().getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit().putBoolean("delayOrientationUpdate", true).commit();
        ActivityController<StartupActivity> controller = controller(launcherIntent()).setup();
        StartupActivity activity = controller.get();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;

        // The locale info goes out at once. After 300 ms of fake time the orientation report
        // follows, where 2 is ORIENTATION_LANDSCAPE.
        activity.onConfigurationChanged(landscape);
        assertTrue(lastJs(activity), lastJs(activity).startsWith("javascript: CdeLifeCycleCB.localeInfoCB({\"locale\":\"en_US\""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(lastJs(activity), lastJs(activity).startsWith("javascript: CdeLifeCycleCB.orientationChangeCB({\"orientation\":2,"));

        // Changing the locale qualifier and applying a configuration change keeps the same
        // activity instance and sends the locale change callback.
        RuntimeEnvironment.setQualifiers("+fr-rFR");
        controller.configurationChange();
        assertSame(activity, controller.get());
        assertEquals("javascript: CdeLifeCycleCB.localeChangeCB()", lastJs(activity));
    }

    @Test
    public void aNotificationOpenedWhileLockedWaitsForTheUnlock() throws Exception {
        grantAll();
        StartupActivity activity = launch();
        // The intent extras type and thread_id become type and threadID in the click script.
        Intent notification = new Intent(context(), StartupActivity.class).putExtra("type", "ptx_notify_req").putExtra("thread_id", "7");
        String js = "javascript: NotificationsPluginCB.onNotificationClick({\"type\":\"ptx_notify_req\",\"threadID\":\"7\"})";

        // While the keyguard is locked, the script is only stored for delivery on unlock. Once
        // unlocked, the same intent loads it at once.
        shadowOf((KeyguardManager) context().getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        activity.onNewIntent(notification);
        assertEquals(js, activity.ptxOnClickNotifyData);

        shadowOf((KeyguardManager) context().getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(false);
        activity.onNewIntent(notification);
        assertEquals(js, lastJs(activity));
    }

    @Test
    public void locationSwitchedOnWhileAwayIsReportedOnResume() throws Exception {
        grantAll();
        // With locationNotMandatory configured and location off, setup records GPS as disabled.
        configure("locationNotMandatory=true");
        LocationManager location = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(false);
        ActivityController<StartupActivity> controller = controller(launcherIntent()).setup();
        assertFalse(AppPreferences.getInstance().isGpsEnabled());

        shadowOf(location).setLocationEnabled(true);
        // Location switched on while paused is picked up on resume, which sets the flag and calls
        // the success callback.
        controller.pause().resume();
        assertTrue(AppPreferences.getInstance().isGpsEnabled());
        assertEquals("javascript: GeoLocationsCB.onSuccessLocationServices()", lastJs(controller.get()));
    }

    @Test
    public void focusOnTheFirstRunBindsTheServiceAndAllowListEntriesAreAdded() throws Exception {
        grantAll();
        // Window focus after setup on a first run binds the service and records the focus.
        StartupActivity activity = controller(launcherIntent()).setup().windowFocusChanged(true).get();
        assertTrue(AppStateManager.getInstance().isServiceBound());
        assertTrue(AppPreferences.isWindowFocused());

        activity.addWhitelistEntry("https://media.example.org/*");
        // appView is a protected field of CordovaActivity and this class is in another package, so
        // reflection reads it. The plugin manager is then asked whether the wildcard entry now
        // allows a matching URL.
        java.lang.reflect.Field appView = CordovaActivity.class.getDeclaredField("appView");
        appView.setAccessible(true);
        assertTrue(((CordovaWebView) appView.get(activity)).getPluginManager().shouldAllowNavigation("https://media.example.org/a"));
    }

    @Test
    public void aPauseWhileRecordingGivesTheCameraBackAndTheResumeOpensThePreviewAgain() throws Exception {
        ActivityController<StartupActivity> controller = recordScreen(true, false);
        // Starting a recording puts the display state into its active value.
        controller.get().toggleRecording();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DisplayStateManager.getStateActive(), DisplayStateManager.getState());

        // Pause stops the recording and closes the capture session, giving the camera back.
        controller.pause();
        assertFalse(PageController.getInstance().isRecordingActive());
        assertNull(PageController.getInstance().getCaptureSession());
        // Resume reopens the session once the looper runs, with the display idle rather than
        // active.
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DisplayStateManager.stateIdle(), DisplayStateManager.getState());
        assertTrue(PageController.getInstance().getCaptureSession() != null);
    }

    @Test
    public void destroyUnregistersTheReceiversAndDetachesTheJavascriptBridge() throws Exception {
        grantAll();
        ActivityController<StartupActivity> controller = controller(launcherIntent()).setup();
        StartupActivity activity = controller.get();
        // The receiver reference is kept before destroy, because destroy nulls the field.
        BroadcastReceiver receiver = activity.screenStateReceiver;
        SensorManager sensors = (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added so startOrientationListener has a sensor to register with.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        activity.startOrientationListener();

        // Destroy must unregister the sensor listener and the screen receiver and clear the plugin
        // reference.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        // The last load before the bridge call; a detached bridge must leave it unchanged.
        String loaded = lastJs(activity);
        assertNull(activity.screenStateReceiver);
        assertNull(activity.cordovaPlugin);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver == receiver));
        // Sending through the bridge after destroy loads nothing into the old web view.
        CordovaJsBridge.getInstance().sendJavascript("javascript: PlatformSpec.speakerKeyPressed()");
        assertEquals(loaded, lastJs(activity));
    }
}
