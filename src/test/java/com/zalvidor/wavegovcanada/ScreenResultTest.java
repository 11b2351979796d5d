/*
 * Feeds results from other screens into the startup activity's onActivityResult and checks what it
 * applies, stores or sends to the web UI: the file picker, tone picker, camera and crop, native
 * player and Play Services. picked writes the given text to a cache file and returns an intent
 * whose data is that file's URI, the form a document picker returns. reply builds the javascript
 * call expected after a tone is chosen. Each check reads the WebView's last loaded URL through
 * lastScript once the result has been handled.
 */
package com.zalvidor.wavegovcanada;

import static com.zalvidor.wavegovcanada.OnboardingTest.click;
import static com.zalvidor.wavegovcanada.OnboardingTest.lastScript;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import obfuscated.AppPreferences;
import obfuscated.AppStateManager;
import obfuscated.MediaPlayerState;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Results from other screens. */
public class ScreenResultTest extends AppTest {
    /**
     * Every call writes the same file name, so each one overwrites the previous content; the text
     * is written in the platform default charset.
     */
    static Intent picked(String text) throws Exception {
        File file = new File(context().getCacheDir(), "picked.properties");
        Files.write(file.toPath(), text.getBytes());
        return new Intent().setData(Uri.fromFile(file));
    }

    @Test
    public void aPickedConfigFileIsAppliedAndStartupGoesOn() throws Exception {
        StartupActivity activity = launch();
        // Keeps the pending permission request so the test can show a new one is made after the
        // file is applied.
        Object asked = shadowOf(activity).getLastRequestedPermission();
        activity.openFilePicker();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        // The picked properties take effect at once: languageParamEnabled=false switches the
        // parameter off, and startup asks for permissions again.
        activity.onActivityResult(picker.requestCode, Activity.RESULT_OK, picked("languageParamEnabled=false"));
        assertFalse(MediaPlayerState.isLanguageParamEnabled());
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());

        // Cancelling request 1001 leaves no config.properties among the app's files and the
        // language parameter on again.
        activity.onActivityResult(1001, Activity.RESULT_CANCELED, null);
        assertFalse(new File(context().getFilesDir(), "config.properties").exists());
        assertTrue(MediaPlayerState.isLanguageParamEnabled());
    }

    @Test
    public void fromTheEngineeringMenuFilesAreCopiedUntilCancelThenRead() throws Exception {
        grantAll();
        StartupActivity activity = launch();
        // With the config source set to the engineering menu, a picked file brings up a copy
        // prompt instead of being applied.
        context().getSharedPreferences("app_preferences", 0).edit().putString("configSource", "copy_From_Eng_menu").commit();
        activity.onActivityResult(1001, Activity.RESULT_OK, picked("languageParamEnabled=false"));
        assertEquals("Copy Config Zip File from SD card", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Positive opens the picker again under request code 1001, and the setting keeps its
        // earlier value.
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertTrue(MediaPlayerState.isLanguageParamEnabled());

        activity.showCopyConfigDialog();
        // The negative button ends the copying, and the files picked so far are read, which
        // switches the parameter off.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(MediaPlayerState.isLanguageParamEnabled());
    }

    static String reply(String key, String tone) throws Exception {
        // The tone is sent as a one-element JSON array holding one object, keyed by the setting it
        // belongs to.
        return "javascript: AppSettingsCB.onDeviceToneSelectedCB(" + new JSONArray().put(new JSONObject().put(key, tone)) + ")";
    }

    @Test
    public void aPickedToneIsSavedUnderItsOwnSettingAndSentBackElseTheDefault() throws Exception {
        grantAll();
        StartupActivity activity = launch();
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The activity plays these URIs, and the media player shadow needs media info registered
        // for each data source before it can use it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, tone), new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, notification), new ShadowMediaPlayer.MediaInfo());
        // Request code 98 with a picked URI stores the tone under geoFenceSelectedTone, as three
        // parts joined by semicolons that end with the URI.
        activity.onActivityResult(98, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(reply("geoFenceSelectedTone", "99;7;" + tone), lastScript(activity));

        // A cancelled request 100 falls back to the default notification tone, stored under
        // messageSelectedTone with that tone's title as its middle part.
        activity.onActivityResult(100, Activity.RESULT_CANCELED, null);
        assertEquals(reply("messageSelectedTone", "99;" + RingtoneManager.getRingtone(activity, notification).getTitle(activity) + ";" + notification), lastScript(activity));
    }

    @Test
    public void aCameraPictureIsCroppedHandedOnAndItsTemporaryFileDeleted() throws Exception {
        grantAll();
        // tempCameraFile and cropImages send a camera result through a crop step.
        configure("tempCameraFile=true\ncropImages=true");
        StartupActivity activity = launch();
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        File capture = new File(context().getCacheDir(), "TempFile");
        try (FileOutputStream out = new FileOutputStream(capture)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A small JPEG is written where the capture is expected, and its URI is recorded as the
        // temporary image.
        AppStateManager.getInstance().setTempImageUri(Uri.fromFile(capture).toString());
        // Code 1 is the camera's return; with cropping on, the activity starts a crop screen on
        // the captured file under code 5.
        activity.onActivityResult(1, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5, crop.requestCode);
        assertEquals(Uri.fromFile(capture), crop.intent.getData());
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the crop output where the crop intent's EXTRA_OUTPUT points, so the code 5 result
        // has a picture to read.
        Files.copy(capture.toPath(), new File(cropped.getPath()).toPath());
        activity.onActivityResult(5, Activity.RESULT_OK, new Intent());
        // The cropped picture reaches the web UI as a base64 JPEG data URI, and the capture file
        // is then deleted.
        assertTrue(lastScript(activity).startsWith("javascript: ImagePickerCB.onImageSelected('data:image/jpeg;base64,"));
        assertFalse(capture.exists());
    }

    @Test
    public void playerInstallAndPlayServicesResults() throws Exception {
        grantAll();
        StartupActivity activity = launch();
        AppPreferences.setNativePlayerPending(true);
        // With a native player pending, code 101 reports the player closed to the web UI, and code
        // 13 leaves it marked as not open.
        activity.onActivityResult(101, Activity.RESULT_OK, null);
        assertEquals("javascript: PtxMediaCb.onNativePlayerClosed()", lastScript(activity));
        AppPreferences.setNativePlayerPending(true);
        activity.onActivityResult(13, Activity.RESULT_OK, null);
        assertFalse(MediaPlayerState.isNativePlayerOpen());

        // A cancelled 1000 result shows a toast and finishes the activity.
        activity.onActivityResult(1000, Activity.RESULT_CANCELED, null);
        assertEquals("Google Play Services must be installed.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
