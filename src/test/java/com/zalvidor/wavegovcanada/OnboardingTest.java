/*
 * Drives the startup activity through permission onboarding and its exit paths, with small static
 * helpers playing the person's part. answer reads the activity's newest permission request, grants
 * or denies every permission in it, and hands the result back. idle then drains the main looper,
 * so the activity's next request or dialog exists before the test looks for it. click does the
 * same for the newest alert dialog's button. Every test starts from launch, grantAll, configure or
 * freshApp, inherited from AppTest, and ScreenResultTest imports click and lastScript from here.
 */
package com.zalvidor.wavegovcanada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.widget.TextView;
import java.util.Arrays;
import obfuscated.AppPreferences;
import obfuscated.AppStateManager;
import obfuscated.ExitReason;
import obfuscated.MediaPlayerState;
import org.junit.Test;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSettings;

/** Permission onboarding and the exit dialogs. */
public class OnboardingTest extends AppTest {
    /** Answers the app's last permission request as the person would; Android hands the answer back. */
    static String[] answer(StartupActivity activity, boolean grant) {
        // Answers exactly the permissions of the most recent request, so a test must call this
        // once per request, in the order the app makes them.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // A new int array is all zeros, which is PERMISSION_GRANTED, so only the deny branch has
        // to fill the results.
        int[] results = new int[asked.length];
        if (grant) {
            // Granting also changes the package's permission state, so the app's later permission
            // checks see these as held; the deny branch leaves that state as it was.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // The answer goes back as the activity result of the system's permission request intent,
        // with names and results in the platform's extras, the way a real permission dialog
        // returns its outcome.
        shadowOf(activity).receiveResult(context().getPackageManager().buildRequestPermissionsIntent(asked), Activity.RESULT_OK,
                new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Runs the activity's follow-up work, such as its next request or dialog, before the
        // caller inspects anything.
        idle();
        // Returning the asked names lets a test assert what each onboarding step requested.
        return asked;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Always targets the newest alert dialog, so a test must click before a later dialog replaces
     * it; idling afterwards lets the click's handler post its next step.
     */
    static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /**
     * Sets whether the power manager shadow reports this package as exempt from battery
     * optimizations, which decides whether the battery prompt repeats.
     */
    static void exempt(boolean exempt) {
        shadowOf((PowerManager) context().getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(context().getPackageName(), exempt);
    }

    static String lastScript(StartupActivity activity) {
        return shadowOf(activity.getEngineWebView()).getLastLoadedUrl();
    }

    /**
     * True only when the last load was the web UI page with a lang parameter; a later javascript:
     * call replaces the last loaded URL, so this must be checked right after startup.
     */
    static boolean loaded(StartupActivity activity) {
        return lastScript(activity).startsWith("https://localhost/index.html?lang=");
    }

    @Test
    public void aFreshInstallIsOnboardedStepByStepUntilTheWebUiLoads() {
        StartupActivity activity = launch();
        answer(activity, true);
        // The positive button of the dialog shown after the first grant leads to the location
        // request.
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Arrays.asList(answer(activity, true)).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Background location is asked for once the foreground answer is in.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_BACKGROUND_LOCATION), Arrays.asList(answer(activity, true)));

        // Once the location steps are done, the app opens the battery-optimization settings screen
        // for a result.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        exempt(true);
        // Marks the package exempt first, then returns from that screen under request code 4, the
        // code it was started with, so the step counts as done.
        activity.onActivityResult(4, Activity.RESULT_OK, null);

        // The phone-state dialog is a custom dialog, so its OK button is found by id rather than
        // through click.
        ShadowDialog.getLatestDialog().findViewById(R.id.phone_ok_button).performClick();
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS),
                Arrays.asList(answer(activity, true)));

        // The overlay prompt comes last; "Not now" goes on without the overlay.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(loaded(activity));
    }

    @Test
    public void deniedPermissionsAreNamedAndExitFinishes() {
        StartupActivity activity = launch();
        // Denies everything in the first request, which brings up the denial message naming each
        // missing permission group by its label.
        answer(activity, false);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.startsWith("These permissions are required to use the app:"));
        assertTrue(message, message.contains("Microphone") && message.contains("SMS") && message.contains("Notifications"));
        // A Bluetooth denial is no reason to exit: it is stored instead.
        assertFalse(message, message.contains("Nearby devices"));
        assertTrue(AppPreferences.getInstance().isBluetoothDenied());
        click(AlertDialog.BUTTON_POSITIVE);
        // The denial dialog's positive button finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLaterRequestThatIsAllGrantedGoesOnAfterADenialWithNoLabel() throws Exception {
        grantAll();
        // Only CALL_PHONE is missing, so the phone step asks for it alone.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        StartupActivity activity = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.phone_ok_button).performClick();
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), Arrays.asList(answer(activity, false)));
        // Rechecking after a denial that has no label asks again rather than stopping, and
        // granting that request lets startup reach the web UI.
        activity.checkPermissionGranted();
        answer(activity, true);
        assertTrue(loaded(activity));
    }

    @Test
    public void bluetoothDeniedIsExplainedThenThePhoneStateDialogFollows() throws Exception {
        grantAll();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        StartupActivity activity = launch();
        // The sole missing permission here is BLUETOOTH_CONNECT, and denying it brings an
        // explanation rather than the exit message.
        answer(activity, false);
        assertEquals(context().getString(R.string.str_bt_con_permission_info), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(AlertDialog.BUTTON_POSITIVE);
        // Confirming the explanation records that it was shown, and the phone-state dialog
        // follows.
        assertTrue(AppPreferences.getInstance().isBluetoothDialogShown());
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.phone_msg_Text);
        assertTrue(text.getText().toString().contains("the privacy policy"));
    }

    @Test
    public void theOverlayPromptOpensItsSettingsAndStartupGoesOnWhenThatReturns() throws Exception {
        grantAll();
        // With overlay drawing refused, startup ends at the overlay prompt, whose positive button
        // opens the overlay settings.
        ShadowSettings.setCanDrawOverlays(false);
        StartupActivity activity = launch();
        click(AlertDialog.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // Returning from those settings, even cancelled, lets startup go on to load the web UI.
        activity.onActivityResult(889, Activity.RESULT_CANCELED, null);
        assertTrue(loaded(activity));
    }

    @Test
    public void theBatteryPromptIsSkippedOnALegacyDevicesFirstLaunchOnlyAndRepeatsUntilExempt() throws Exception {
        grantAll();
        exempt(false);
        // On this first launch of a legacy build, the battery prompt is skipped although the
        // package is not exempt.
        configure("legacyBuild=true");
        StartupActivity first = launch();
        assertTrue(loaded(first));

        freshApp();
        StartupActivity second = launch();
        // On the next launch the battery settings screen is opened under request code 4.
        assertEquals(4, shadowOf(second).getNextStartedActivityForResult().requestCode);
        second.onActivityResult(4, Activity.RESULT_OK, null);
        // Returning while still not exempt brings up a dialog whose positive button reopens the
        // settings screen.
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(4, shadowOf(second).getNextStartedActivityForResult().requestCode);

        configure("batteryPromptSkipped=true");
        // refresh is called so that batteryPromptSkipped is in effect for the next result, which
        // then lets startup load.
        MediaPlayerState.refresh();
        second.onActivityResult(4, Activity.RESULT_OK, null);
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(loaded(second));
    }

    @Test
    public void theWebUisPermissionRequestsAreAnswered() throws Exception {
        grantAll();
        StartupActivity activity = launch();
        String[] contacts = {Manifest.permission.READ_CONTACTS};
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER));
        cursor.setResults(new Object[][] {{"Ann", "555 0100"}});
        shadowOf(context().getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, cursor);
        // Request code 2 with READ_CONTACTS granted reads the phone contacts from the cursor above
        // and sends them as a JSON array of name and number.
        activity.onRequestPermissionsResult(2, contacts, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("javascript: NativeContactsCB.onContactsRead([{\"name\":\"Ann\",\"number\":\"555 0100\"}])", lastScript(activity));

        AppPreferences.setNativeContactsPending(true);
        // With a contacts request pending, a denial sends message id 1008 and sets the app state
        // to ENUM_EVENT_APP_DATA_INIT.
        activity.onRequestPermissionsResult(2, contacts, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("javascript: NativeMessageCB.onMessage({\"id\":1008})", lastScript(activity));
        assertEquals("ENUM_EVENT_APP_DATA_INIT", AppStateManager.getInstance().getAppState());

        // Request code 3 leads to the log-copy callback instead.
        activity.onRequestPermissionsResult(3, contacts, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("javascript:AppSettingsCB.onSuccessCopyLogFilesCB()", lastScript(activity));
    }

    @Test
    public void theExitDialogsEndTheApp() throws Exception {
        grantAll();
        StartupActivity activity = launch();
        activity.showReadPhoneStateDialog();
        // Cancel on the phone-state dialog kills the process. The shadow only records the kill, so
        // the test keeps running and clears the record before the next check.
        ShadowDialog.getLatestDialog().findViewById(R.id.phone_cancel_button).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ShadowProcess.clearKilledProcesses();

        ShadowSettings.setCanDrawOverlays(false);
        activity.exitAppWithDialog(ExitReason.ENUM_APP_EXIT_WEB_VIEW);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Information", ((TextView) dialog.findViewById(R.id.header_dlg)).getText().toString());
        assertEquals("Not able to load the application", ((TextView) dialog.findViewById(R.id.content_view_dlg)).getText().toString());
        // The button stops PTTApplicationService, finishes the activity and kills the process.
        dialog.findViewById(R.id.custom_btn_dlg).performClick();
        assertEquals(PTTApplicationService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
