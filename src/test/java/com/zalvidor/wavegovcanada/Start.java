/*
 * The loop answers the app's permission requests until no new one appears. The test then prints
 * the loaded URL and the text of every showing dialog, and paints the activity window with those
 * dialogs into one PNG. Native graphics mode is what makes drawing the views give real pixels.
 * Each answer is followed by idling the main looper, because the activity makes its next request
 * from that work.
 */
package com.zalvidor.wavegovcanada;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app the way Android does from its launcher icon, with Robolectric as the host. The
 * host does its own part only: it grants the runtime permissions the app asks for, as a person
 * tapping Allow would, and hands the result back. It then prints what the app shows and writes a
 * screenshot of the window to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {
    @Test
    public void start() throws Exception {
        StartupActivity activity = launch();
        ShadowActivity.PermissionsRequest answered = null;
        ShadowActivity.PermissionsRequest request;
        // Stops when no request was made, or when the newest one is the one already answered,
        // meaning granting it led to no further request.
        while ((request = shadowOf(activity).getLastRequestedPermission()) != null && request != answered) {
            answered = request;
            System.out.println("Asked for: " + Arrays.toString(request.requestedPermissions) + " (request " + request.requestCode + "): granted");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            shadowOf(activity).receiveResult(activity.getPackageManager().buildRequestPermissionsIntent(request.requestedPermissions),
                    Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
            // Runs the work that leads to the app's next request.
            shadowOf(Looper.getMainLooper()).idle();
        }

        // webView stays null when startup never reached loading, for example while a permission is
        // still missing.
        System.out.println("Loaded URL: " + (activity.webView == null ? "none" : shadowOf(activity.webView).getLastLoadedUrl()));
        View window = activity.getWindow().getDecorView();
        // Clamps each side to at least 1, because createBitmap rejects a size of zero, which a
        // window that was never laid out reports.
        Bitmap shot = Bitmap.createBitmap(Math.max(window.getWidth(), 1), Math.max(window.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        window.draw(canvas);
        // Dialogs already dismissed are skipped, so only those still showing are printed and
        // drawn.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) {
                continue;
            }
            StringBuilder text = new StringBuilder();
            // An alert dialog's message comes from its shadow; for a custom dialog, the text is
            // gathered from its views.
            if (dialog instanceof AlertDialog) {
                text.append(shadowOf((AlertDialog) dialog).getMessage());
            } else {
                collectText(dialog.getWindow().getDecorView(), text);
            }
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " | " + text.toString().trim());
            View dialogView = dialog.getWindow().getDecorView();
            // A dialog is measured to at most 90% of the screenshot's width and its full height;
            // on a 720 px shot that is at most 648 px.
            int width = shot.getWidth() * 9 / 10;
            dialogView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(shot.getHeight(), View.MeasureSpec.AT_MOST));
            dialogView.layout(0, 0, dialogView.getMeasuredWidth(), dialogView.getMeasuredHeight());
            // Half-transparent black is painted over what is drawn so far before each dialog, so
            // stacked dialogs darken the layers behind them.
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.save();
            // Centres the dialog: a 400 px wide dialog on a 720 px shot is shifted right by 160.
            // restore undoes the shift so the next dialog is placed from the origin.
            canvas.translate((shot.getWidth() - dialogView.getWidth()) / 2f, (shot.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        // The path is relative to the working directory, and the target folder must already exist
        // or opening the stream fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    /**
     * Walks the view tree depth first, appending each non-empty TextView's text and a separator,
     * so the result ends in a separator that the caller trims.
     */
    private static void collectText(View view, StringBuilder text) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
