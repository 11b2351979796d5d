/*
 * Callbacks of a video trimming and compression flow: progress and compression dialogs, an
 * incomplete notice, and the resulting URI.
 */
package obfuscated;

import android.net.Uri;

/**
 * Told how trimming and compressing a video goes.
 */
public interface StateChangeListener {
    void showProgressDialog();

    void dismissProgressDialog();

    void showCompressionDialog(String message);

    void showCompressionIncomplete();

    void onTrimmingCompleted(Uri outputUri, boolean isRecordingEnabled);
}
