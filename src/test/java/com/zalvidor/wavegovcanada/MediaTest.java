/*
 * Checks the media preview, trim and send flows. Files are written into the FileUtils media
 * directory and opened with previewVideo, previewImage or onActivityResult, then handleKeyPress
 * drives the preview. Results are read from AppPreferences, the display state and the scripts
 * loaded into the engine web view. The activity field is replaced on relaunch, and idle after each
 * step runs the preview's posted work.
 */
package com.zalvidor.wavegovcanada;

import static com.zalvidor.wavegovcanada.CaptureTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import obfuscated.AppPreferences;
import obfuscated.DisplayStateManager;
import obfuscated.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Media preview, trim and send. */
public class MediaTest extends AppTest {
    private StartupActivity activity;

    /**
     * Launches with permissions granted and returns a file of size zero bytes in the media
     * directory.
     */
    private File start(String name, int size) throws Exception {
        grantAll();
        activity = launch();
        return file(name, size);
    }

    private static File file(String name, int size) throws Exception {
        // Writes size zero bytes, replacing any file of that name.
        return Files.write(new File(FileUtils.getMediaDirectory(), name).toPath(), new byte[size]).toFile();
    }

    private String lastScript() {
        return shadowOf(activity.getEngineWebView()).getLastLoadedUrl();
    }

    @Test
    public void aVideoIsTrimmedAndItsDataSentToTheWebUi() throws Exception {
        File video = start("clip.mp4", 2048);
        // A video not from the camera opens the trimmer in the image display state, without its
        // photo button.
        activity.previewVideo(video.getPath(), null, false, false);
        idle();
        assertEquals(DisplayStateManager.stateImage(), DisplayStateManager.getState());
        assertEquals(View.GONE, activity.videoTrimmer.getPhotoButtonVisibility());

        // Enter sends the video. The stored data points at the original 2048-byte file and goes to
        // the page with false as the second argument. The screen then returns to the default state
        // with no compression dialog.
        activity.handleKeyPress(KeyEvent.KEYCODE_ENTER);
        idle();
        JSONObject data = AppPreferences.getInstance().getVideoData();
        assertEquals(2048, new File(data.getString("filePath") + data.getString("fileName")).length());
        assertEquals("javascript:PtxMediaCb.onVideoData(" + data + ", false)", lastScript());
        assertFalse(activity.compressionDialog.isShowing());
        assertNull(activity.recordLayout.getParent());
        assertEquals(DisplayStateManager.stateDefault(), DisplayStateManager.getState());
    }

    /** The activity finishes with its preview open; a new one gets keys up to position 3. */
    private void relaunchAndMoveLeft() {
        activity.finish();
        activity = launch();
        for (int i = 0; i < 3; i++) {
            activity.handleKeyPress(KeyEvent.KEYCODE_DPAD_LEFT);
        }
    }

    @Test
    public void aNewActivityTakesKeysWhileAPreviewOfTheOldOneIsOpen() throws Exception {
        File video = start("clip.mp4", 2048);
        activity.previewVideo(video.getPath(), null, false, false);
        idle();
        relaunchAndMoveLeft();
        // After each relaunch, keys go to the new activity even though the old one left a preview
        // open. Enter on the new one leaves its position at 3.
        activity.previewImage(file("p.jpg", 10).getPath(), true, false);
        idle();
        relaunchAndMoveLeft();
        activity.handleKeyPress(KeyEvent.KEYCODE_ENTER);
        assertEquals(3, activity.highlightPosition);
    }

    @Test
    public void aPictureOpensInTheZoomPreviewWhoseBackClosesIt() throws Exception {
        File picture = start("p.jpg", 10);
        // With both flags false, the picture opens in the zoom preview attached to the web view
        // and an attachment is marked open.
        activity.previewImage(picture.getPath(), false, false);
        idle();
        assertTrue(AppPreferences.getInstance().isAttachmentOpen());
        assertEquals(activity.getEngineWebView(), activity.mediaLayout.getParent());

        // Enter on the default highlight closes the preview: it tells the page, clears the flag
        // and detaches the layout.
        activity.handleKeyPress(KeyEvent.KEYCODE_ENTER);
        idle();
        assertEquals("javascript:PtxMediaCb.onExitAttachmentView()", lastScript());
        assertFalse(AppPreferences.getInstance().isAttachmentOpen());
        assertNull(activity.mediaLayout.getParent());
    }

    @Test
    public void aGalleryPictureIsSentFromItsPreviewAndAPickedVideoThenTakesDpadEnter() throws Exception {
        File picture = start("picked.png", 0);
        // Overwrites the empty file with a real 4 by 4 PNG so it can be decoded.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // 83 is the request code the gallery picker is started with. An image result opens the
        // preview directly, without the compression dialog.
        activity.onActivityResult(83, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        assertFalse(activity.compressionDialog.isShowing());
        assertEquals(View.VISIBLE, activity.imagePreview.getVisibility());
        activity.handleKeyPress(KeyEvent.KEYCODE_ENTER);
        idle();
        // A picked picture is sent as a one-element array with false. Its mime type appears as
        // image\/png because org.json escapes the slash.
        assertTrue(lastScript(), lastScript().startsWith("javascript:PtxMediaCb.onImageData([{\"fileName\":\"picked.png\""));
        assertTrue(lastScript().endsWith("\"fileSize\":" + picture.length() + ",\"mimeType\":\"image\\/png\"}], false)"));

        File video = file("picked.mp4", 10);
        // A picked .mp4 file takes the video path instead, so Enter sends video data.
        activity.onActivityResult(83, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        idle();
        activity.handleKeyPress(KeyEvent.KEYCODE_ENTER);
        idle();
        assertTrue(lastScript(), lastScript().startsWith("javascript:PtxMediaCb.onVideoData("));
    }

    /**
     * Opens a video, moves the highlight left onto back and presses it.
     */
    private void previewAndGoBack(File video, boolean fromCamera) {
        activity.previewVideo(video.getPath(), null, fromCamera, false);
        idle();
        activity.handleKeyPress(KeyEvent.KEYCODE_DPAD_LEFT);
        activity.handleKeyPress(KeyEvent.KEYCODE_ENTER);
        idle();
    }

    @Test
    public void backDeletesARecordedVideoButNotAPickedOneAndPickedThumbnailsGo() throws Exception {
        File picked = start("picked.mp4", 10);
        // Backing out keeps a picked video but deletes one opened as recorded from the camera.
        previewAndGoBack(picked, false);
        assertTrue(picked.exists());
        File recorded = file("VID_1.mp4", 10);
        previewAndGoBack(recorded, true);
        assertFalse(recorded.exists());

        File thumbnail = file("t.jpg", 1);
        // handleResult deletes each listed thumbnail. Its path is thumbnailPath, which carries the
        // trailing slash, joined to thumbnailName.
        activity.handleResult(new JSONArray().put(new JSONObject()
                .put("thumbnailPath", thumbnail.getParent() + "/").put("thumbnailName", "t.jpg")));
        idle();
        assertFalse(thumbnail.exists());
    }

    @Test
    public void anOversizedVideoIsRefusedAndAFailedOperationIsReported() throws Exception {
        // 1048577 bytes is 1024 × 1024 + 1, one byte over the 1024 KB limit named in the toast.
        File video = start("VID_2.mp4", 1048577);
        activity.previewVideo(video.getPath(), null, true, false);
        idle();
        // Sending the oversized recording shows the toast, stores no video data and deletes the
        // file.
        activity.handleKeyPress(KeyEvent.KEYCODE_ENTER);
        idle();
        assertTrue(ShadowToast.showedToast("The video is larger than 1024 KB."));
        assertNull(AppPreferences.getInstance().getVideoData());
        assertFalse(video.exists());

        // The failure code is passed to the page unchanged.
        activity.failMediaOperations(4);
        assertEquals("javascript:PtxMediaCb.onMediaOperationFailed(4)", lastScript());
    }
}
