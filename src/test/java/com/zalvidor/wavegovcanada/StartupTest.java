/*
 * Checks what the startup activity does when opened from the launcher: which web UI URL it loads
 * and how the language part of that URL is built. It also checks when it requests a missing
 * permission instead of loading, that a second instance which is not task root ends itself, and
 * that the session controller switch binds the service at launch. Each test sets permissions and
 * configuration before launching, then reads the WebView's last loaded URL or AppStateManager.
 */
package com.zalvidor.wavegovcanada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.webkit.WebView;
import java.util.Arrays;
import obfuscated.AppStateManager;
import obfuscated.CordovaJsBridge;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The start from the launcher. */
public class StartupTest extends AppTest {
    @Test
    public void launcherStartWithPermissionsGrantedLoadsTheWebUi() throws Exception {
        grantAll();
        StartupActivity activity = launch();

        WebView webView = activity.getEngineWebView();
        // With no stored language the lang value is dlen, and istouch=true follows it.
        assertEquals("https://localhost/index.html?lang=dlen&istouch=true", shadowOf(webView).getLastLoadedUrl());
        // The screen-state receiver must be registered with the application, not merely created.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver == activity.screenStateReceiver));
        // The JS bridge passes scripts to this WebView, so a script it sends becomes the last
        // loaded URL.
        CordovaJsBridge.getInstance().sendJavascript("javascript: HardKeyEvents.onKeyUp(5)");
        assertEquals("javascript: HardKeyEvents.onKeyUp(5)", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void languageParameterFollowsTheSwitchAndTheStoredLanguage() throws Exception {
        grantAll();
        configure("languageParamEnabled=false");
        // With languageParamEnabled off, the lang part is dropped entirely, leaving only istouch.
        assertEquals("https://localhost/index.html?istouch=true", shadowOf(launch().getEngineWebView()).getLastLoadedUrl());

        configure("languageParamEnabled=true");
        context().getSharedPreferences("tone_settings", 0).edit().putString("language", "fr").commit();
        // The language stored under "language" in tone_settings is read on the next launch after
        // freshApp, giving lang=fr.
        freshApp();
        assertEquals("https://localhost/index.html?lang=fr&istouch=true", shadowOf(launch().getEngineWebView()).getLastLoadedUrl());
    }

    @Test
    public void aMissingPermissionIsRequestedUnderCode1AndNothingLoads() throws Exception {
        grantAll();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        StartupActivity activity = launch();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 1 carries only the missing permission, and no WebView is created while it
        // is unanswered.
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(request.requestedPermissions));
        assertNull(activity.webView);
    }

    @Test
    public void aSecondInstanceThatIsNotTheTaskRootFinishes() throws Exception {
        grantAll();
        // The controller is built without creating the activity, so its task-root status can be
        // set before onCreate runs.
        ActivityController<StartupActivity> second = controller(launcherIntent());
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create();

        assertTrue(second.get().isFinishing());
        assertNull(second.get().webView);
    }

    @Test
    public void theSessionControllerSwitchStartsTheSessionAtStartup() throws Exception {
        grantAll();
        launch();
        // Without sessionControllerEnabled, launching binds no service.
        assertFalse(AppStateManager.getInstance().isServiceBound());

        configure("sessionControllerEnabled=true");
        freshApp();
        launch();
        assertTrue(AppStateManager.getInstance().isServiceBound());
    }
}
