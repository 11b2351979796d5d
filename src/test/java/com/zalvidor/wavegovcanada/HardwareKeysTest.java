/*
 * Sends key, touch and broadcast input to a launched activity and checks the push-to-talk outcome.
 * The main signal is PttEngine's talk source, which names the input holding the floor and is null
 * when nobody talks; the scripts loaded into the engine web view are checked too. The activity
 * field is set by start and replaced on relaunch, and every helper dispatches to whatever it
 * holds. Device-specific mappings are switched with ShadowBuild.setModel, which lasts for the rest
 * of the test. Preferences are written straight into the shared preference files the activity
 * reads.
 */
package com.zalvidor.wavegovcanada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.kn.jni.PttEngine;
import java.time.Duration;
import obfuscated.InputSessionState;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** Hardware and push-to-talk keys sent to the running activity. */
public class HardwareKeysTest extends AppTest {
    /**
     * The activity receiving input. The helpers read it, so it must be set by start or launch
     * before any key is sent.
     */
    private StartupActivity activity;

    /**
     * Returns the launched activity with permissions granted and the engine's login flag set as
     * requested.
     */
    private StartupActivity start(boolean loggedIn) throws Exception {
        grantAll();
        activity = launch();
        PttEngine.getInstance().setLoggedIn(loggedIn);
        return activity;
    }

    /**
     * Returns whether dispatchKeyEvent consumed the event, which several tests assert alongside
     * the talk source.
     */
    private boolean key(int action, int code) {
        return activity.dispatchKeyEvent(new KeyEvent(action, code));
    }

    /**
     * A down event with repeat count 1 and FLAG_LONG_PRESS, the shape the platform sends once a
     * key has been held.
     */
    private boolean longPress(int code) {
        return activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 1, 0, 0, 0, KeyEvent.FLAG_LONG_PRESS));
    }

    private String lastJs() {
        return shadowOf(activity.getEngineWebView()).getLastLoadedUrl();
    }

    private static String talker() {
        return PttEngine.getInstance().getTalkSource();
    }

    @Test
    public void pttKeyTakesTheFloorWhileHeldAndGivesItBack() throws Exception {
        start(true);
        // A held PTT key takes the floor under a source named after its key code, and its up event
        // gives the floor back.
        assertTrue(key(KeyEvent.ACTION_DOWN, 228));
        assertEquals("KEY_228", talker());
        assertTrue(key(KeyEvent.ACTION_UP, 228));
        assertNull(talker());
    }

    @Test
    public void vendorPttKeysOfListedDevicesAreThePttKey() throws Exception {
        start(true);
        // KEYCODE_PROG_RED, code 183, is a PTT key on the default model too and reports as
        // KEY_183.
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PROG_RED);
        assertEquals("KEY_183", talker());
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_PROG_RED);

        // 211 is the PTT key only on the listed device
        key(KeyEvent.ACTION_DOWN, 211);
        // Without the model match, the same code takes no floor.
        assertNull(talker());
        ShadowBuild.setModel("KYV44");
        assertTrue(key(KeyEvent.ACTION_DOWN, 211));
        assertEquals("KEY_211", talker());
        key(KeyEvent.ACTION_UP, 211);

        // this model sends its PTT key as the unknown key
        ShadowBuild.setModel("XP8800");
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_UNKNOWN));
        // KEYCODE_UNKNOWN is 0, so the source reads KEY_0.
        assertEquals("KEY_0", talker());
    }

    @Test
    public void pttPressIsRefusedWithoutLoginMicrophoneOrStateCheck() throws Exception {
        start(false);
        // Each refusal leaves the down event unconsumed with no talk source. The cases are, in
        // turn: logged out, RECORD_AUDIO denied, and the state check switched off in
        // configuration.
        assertFalse(key(KeyEvent.ACTION_DOWN, 228));
        assertNull(talker());

        PttEngine.getInstance().setLoggedIn(true);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        assertFalse(key(KeyEvent.ACTION_DOWN, 228));
        assertNull(talker());

        grantAll();
        // The configuration is applied through freshApp and a new launch. Login is set again after
        // freshApp, before the new activity takes keys.
        configure("pttStateCheckEnabled=false");
        freshApp();
        PttEngine.getInstance().setLoggedIn(true);
        activity = launch();
        assertFalse(key(KeyEvent.ACTION_DOWN, 228));
        assertNull(talker());
    }

    @Test
    public void fivePoleKeyPressesWithItsSourceAndUpReleasesUnconsumed() throws Exception {
        start(true);
        // Key 286 reports its own source rather than a KEY_ name. Its up event releases the floor
        // yet returns false, leaving the event to the rest of the dispatch.
        assertTrue(key(KeyEvent.ACTION_DOWN, 286));
        assertEquals("5POLE_WA", talker());
        assertFalse(key(KeyEvent.ACTION_UP, 286));
        assertNull(talker());

        // On the listed model the key is still consumed but takes no floor.
        ShadowBuild.setModel("UV350");
        assertTrue(key(KeyEvent.ACTION_DOWN, 286));
        assertNull(talker());
    }

    @Test
    public void volumeKeysArePttWhenTheButtonTypeSaysSo() throws Exception {
        configure("pttButtonConfigured=true");
        // The button type is stored padded as " 0 ", and volume up still becomes PTT with it.
        context().getSharedPreferences("app_state", Context.MODE_PRIVATE).edit().putString("pttButtonType", " 0 ").commit();
        start(true);
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals("KEY_24", talker());

        // With volume-key PTT disabled in the other preference file, volume down is not consumed.
        // The source stays KEY_24 because no up event released the earlier press.
        context().getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit().putBoolean("volumeKeyPttDisabled", true).commit();
        assertFalse(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals("KEY_24", talker());
    }

    @Test
    public void longDigitPressDialsItsSpeedDialOnlyWhenLoggedInAndNotInCall() throws Exception {
        start(false);
        // Speed dial entries are read from the package-named _preferences_new file, under keys
        // speed_dial followed by the digit.
        context().getSharedPreferences(context().getPackageName() + "_preferences_new", Context.MODE_PRIVATE)
                .edit().putString("speed_dial_5", "tel:+15550100").commit();
        // Logged out, the long press places no call.
        longPress(KeyEvent.KEYCODE_5);
        assertFalse(PttEngine.getInstance().isInCall());

        PttEngine.getInstance().setLoggedIn(true);
        assertTrue(longPress(KeyEvent.KEYCODE_5));
        // The dialed contacts are a JSON array holding the entry's key as channelIndex and its tel
        // URI as teluri.
        assertEquals("[{\"channelIndex\":\"speed_dial_5\",\"teluri\":\"tel:+15550100\"}]", PttEngine.getInstance().getDialedContacts().toString());

        // during the call another speed dial is not made
        longPress(KeyEvent.KEYCODE_SLEEP);
        // A length of 1 with the first entry unchanged shows the second long press added nothing.
        assertEquals(1, PttEngine.getInstance().getDialedContacts().length());
        assertEquals("speed_dial_5", PttEngine.getInstance().getDialedContacts().getJSONObject(0).get("channelIndex"));
    }

    @Test
    public void volumeKeysStepTheRingVolumeOnlyWhileAudioIsActive() throws Exception {
        start(true);
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
        // With no audio active the volume key is left unconsumed.
        assertFalse(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        shadowOf(audio).setIsMusicActive(true);
        // Active music makes the key consumed. The ring volume is read only after the flag is
        // cleared and pending work has run, to serve as the baseline for the in-call steps.
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        shadowOf(audio).setIsMusicActive(false);
        shadowOf(Looper.getMainLooper()).idle();
        int ring = audio.getStreamVolume(AudioManager.STREAM_RING);

        longPress(KeyEvent.KEYCODE_0); // a speed dial call
        // During the call, each volume down event moves STREAM_RING by exactly one step, and the
        // up event is consumed without a further change. So the volume goes to ring + 1, then back
        // to ring.
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ring + 1, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ring, audio.getStreamVolume(AudioManager.STREAM_RING));
    }

    @Test
    public void speakerCallMenuDpadAndBackKeysReachTheWebUi() throws Exception {
        start(true);
        // Key 214 reaches the page as a speaker-key call, and back reaches it as a back-key call.
        key(KeyEvent.ACTION_DOWN, 214);
        assertEquals("javascript: PlatformSpec.speakerKeyPressed()", lastJs());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("javascript: PlatformSpec.backKeyPressed()", lastJs());
        // CALL up is consumed on the default model. The DPAD_LEFT up that follows leaves the
        // back-key script as the last load.
        assertTrue(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CALL));
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("javascript: PlatformSpec.backKeyPressed()", lastJs());

        // On this model key-up events are forwarded with their Android key code: CALL as 5 and
        // DPAD_RIGHT as 22. The right arrow is forwarded yet returns false.
        ShadowBuild.setModel("KX701");
        assertTrue(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CALL));
        assertEquals("javascript: HardKeyEvents.onKeyUp(5)", lastJs());
        assertFalse(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("javascript: HardKeyEvents.onKeyUp(22)", lastJs());

        ShadowBuild.setModel("KX800");
        // Here 223 down is consumed while the last loaded script still reads onKeyUp(22).
        assertTrue(key(KeyEvent.ACTION_DOWN, 223));
        assertEquals("javascript: HardKeyEvents.onKeyUp(22)", lastJs());

        ShadowBuild.setModel("MENU_KEY_UP");
        // MENU up is forwarded as 82 but not consumed.
        assertFalse(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertEquals("javascript: HardKeyEvents.onKeyUp(82)", lastJs());
    }

    /**
     * One headset-button press held for heldMillis of fake time. Both its down and its up must be
     * consumed.
     */
    private void hook(long heldMillis) {
        KeyEvent hook = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_HEADSETHOOK, hook));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(heldMillis));
        activity.onKeyDown(KeyEvent.KEYCODE_HEADSETHOOK, hook); // a repeat keeps the press's start
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_HEADSETHOOK, hook));
    }

    @Test
    public void headsetClickTogglesTheFloorAndALongHoldReleasesIt() throws Exception {
        start(true);
        // Before a headset is plugged, the hook key is not consumed at all.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_HEADSETHOOK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)));

        // A plug broadcast with state 1 marks a headset present once the main looper runs the
        // receiver.
        context().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        // Short 300 ms clicks toggle: the first takes the floor as HEADSET and the second gives it
        // back. A third click takes it again, and a 1500 ms hold then leaves nobody talking; a
        // further long hold on a free floor takes nothing.
        hook(300);
        assertEquals("HEADSET", talker());
        hook(300);
        assertNull(talker());
        hook(300);
        hook(1500);
        assertNull(talker());
        hook(1500);
        assertNull(talker());
    }

    @Test
    public void touchDownEndsAGestureAndFeedbackWhereEnabled() throws Exception {
        start(true);
        InputSessionState session = InputSessionState.getInstance();
        // gestureDisabled is set, so the touch-down below ends feedback but leaves the gesture
        // active.
        context().getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit().putBoolean("gestureDisabled", true).commit();
        session.setGestureActive(true);
        session.setFeedbackActive(true);
        // A move event ends nothing; only ACTION_DOWN does.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
        assertTrue(session.isFeedbackActive());
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(session.isFeedbackActive());
        assertTrue(session.isGestureActive());
    }

    @Test
    public void subLcdKeyBroadcastActsAsTheKey() throws Exception {
        ShadowBuild.setModel("KYF42");
        start(true);
        // On this model, a broadcast of this action carrying a key event in EXTRA_KEY_EVENT is
        // handled as that key, so 228 down takes the floor as a direct press would.
        context().sendBroadcast(new Intent("com.zalvidor.wavegovcanada.action.SUB_LCD_KEY")
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, 228)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("KEY_228", talker());
    }
}
