/*
 * Base class for Robolectric tests. Before each test it resets every app singleton by reflection,
 * and it tracks the activity controllers it builds so their windows can be removed afterwards.
 * Helpers grant permissions, launch StartupActivity, install fake cameras and bring up the record
 * screen with a live preview surface. Only controllers made through controller() get their windows
 * closed.
 */
package com.zalvidor.wavegovcanada;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.TextureView;
import android.os.PowerManager;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the tests: each test starts from a fresh app. Robolectric gives each test a new
 * Application, but the app's singletons are static, so they are dropped here; and the windows of
 * the test's activities are closed after it, so that none of their views is laid out later.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Filled by controller() and read by closeWindows; each test instance has its own list.
     */
    private final List<ActivityController<StartupActivity>> controllers = new ArrayList<>();

    @Before
    public void freshApp() throws Exception {
        // The three roots are relative to the working directory, so the tests must run where
        // target/classes exists; a missing root makes Files.walk throw and the test fails.
        for (String root : new String[] {"target/classes/obfuscated", "target/classes/com/kodiak", "target/classes/com/kn"}) {
            try (Stream<Path> files = Files.walk(Paths.get(root))) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    // Turns a path into a binary class name: the file of a nested class such as
                    // ServiceLocator$Companion becomes its dotted package plus
                    // ServiceLocator$Companion, which Class.forName accepts.
                    String name = Paths.get("target/classes").relativize(file).toString().replace(".class", "").replace(File.separatorChar, '.');
                    dropSingleton(Class.forName(name));
                }
            }
        }
    }

    @After
    public void closeWindows() {
        for (ActivityController<StartupActivity> controller : controllers) {
            // Activities whose windows were never attached, for example built but not set up, are
            // skipped.
            android.view.View window = controller.get().getWindow().getDecorView();
            if (window.isAttachedToWindow()) {
                // Removing the decor view immediately detaches it, so no later layout pass touches
                // a finished test's views.
                controller.get().getWindowManager().removeViewImmediate(window);
            }
        }
    }

    private static void dropSingleton(Class<?> type) throws IllegalAccessException {
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // A singleton field here is static, not final and of the declaring class's own type,
            // such as PageController.instance; TAG and other constants are left alone.
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() == type) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants every permission the manifest asks for, overlay access and the battery exemption. */
    protected static void grantAll() throws Exception {
        // The list is read from the package info, so it follows the manifest without being
        // repeated here.
        String[] requested = context().getPackageManager()
                .getPackageInfo(context().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(requested);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((PowerManager) context().getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(context().getPackageName(), true);
    }

    protected static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context(), StartupActivity.class);
    }

    /** An activity for the intent, whose window is closed after the test. */
    protected ActivityController<StartupActivity> controller(Intent intent) {
        ActivityController<StartupActivity> controller = Robolectric.buildActivity(StartupActivity.class, intent);
        controllers.add(controller);
        return controller;
    }

    /** Starts the activity from the launcher, as Android does: create, start, resume. */
    protected StartupActivity launch() {
        // setup() runs create, start, postCreate, resume and visible, and the controller is
        // tracked so its window is closed after the test.
        return controller(launcherIntent()).setup().get();
    }

    private static void addCamera(String id, boolean flash) {
        // Each fake camera reports a 4000x3000 active array and a maximum digital zoom of 4.0, the
        // value PageController passes to setMaxPreviewZoom.
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        shadowOf(camera).set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        shadowOf(camera).set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4.0F);
        shadowOf(context().getSystemService(CameraManager.class)).addCamera(id, camera);
    }

    /** The record screen on a back camera with a flash and, with front, a front one without. */
    protected ActivityController<StartupActivity> recordScreen(boolean video, boolean front) throws Exception {
        grantAll();
        shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        shadowOf(context().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, front);
        // Camera "0" has a flash and camera "1" has none, so a test can see the flash control
        // shown or hidden.
        addCamera("0", true);
        if (front) {
            addCamera("1", false);
        }
        ActivityController<StartupActivity> controller = controller(launcherIntent()).setup();
        StartupActivity activity = controller.get();
        activity.createVideoRecordView(video);
        // Runs the posted main-looper work so the record view exists before its texture view is
        // used.
        shadowOf(Looper.getMainLooper()).idle();
        // The platform makes the texture view's surface.
        TextureView view = activity.videoTextureView;
        // A SurfaceTexture on texture name 0; setting it into the view's private mSurface field
        // makes getSurfaceTexture return it, as if the platform had created it.
        SurfaceTexture texture = new SurfaceTexture(0);
        ReflectionHelpers.setField(TextureView.class, view, "mSurface", texture);
        // Calls the listener the activity installed, as the platform would once the surface
        // exists, with the view's current size.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
        // Idling again runs the camera-open and session callbacks, which PageController posts to a
        // main-looper Handler.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Writes the app's configuration file, which MediaPlayerState reads its switches from. */
    protected static void configure(String properties) throws Exception {
        // Overwrites config.properties in the app's files directory with the given text, encoded
        // in the platform's default charset.
        Files.write(new File(context().getFilesDir(), "config.properties").toPath(), properties.getBytes());
    }
}
