/*
 * Stand-in for the video trimmer library's view that plays, trims and compresses a video: the
 * video with Back (close), Send and, for a video just recorded, Retake (back to the camera). The
 * chosen range is the whole video, so trimming copies the file to the destination folder; a
 * video longer or larger than allowed is refused.
 */
package com.kodiak.videotrimmer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import obfuscated.BackPressListener;
import obfuscated.StateChangeListener;
import obfuscated.UiEventListener;

public class VideoTrimmerClass extends FrameLayout {
    private final VideoView video;
    private final TextView info;
    private final TextView[] controls;
    private UiEventListener videoListener;
    private BackPressListener backListener;
    private StateChangeListener trimListener;
    private Uri videoUri;
    private String destinationPath;
    private boolean fromCamera;
    private int maxDurationSeconds;
    private long maxFileSize;

    public VideoTrimmerClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        info = new TextView(context);
        info.setTextColor(0xFFFFFFFF);
        info.setVisibility(GONE);
        addView(info, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
        controls = PreviewControls.add(this, new String[] {"Back", "Send", "Retake"},
                new Runnable[] {this::onBackSelected, this::onFlashSelected, this::onPhotoSelected});
    }

    public void setMaxDuration(int seconds) {
        maxDurationSeconds = seconds;
    }

    public <L extends UiEventListener & BackPressListener> void setVideoListener(L listener) {
        videoListener = listener;
        backListener = listener;
        video.setOnPreparedListener(player -> listener.onVideoPrepared());
        video.setOnErrorListener((player, what, extra) -> {
            listener.onErrorMessage("The video cannot be played.");
            return true;
        });
    }

    public void setVideoTrimListener(StateChangeListener listener) {
        trimListener = listener;
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
        video.setVideoURI(uri);
        info.setText(uri.getLastPathSegment());
    }

    public void setDestinationPath(String path) {
        destinationPath = path;
    }

    public void setIsFromCamera(boolean isFromCamera) {
        fromCamera = isFromCamera;
        controls[2].setVisibility(isFromCamera ? VISIBLE : GONE);
    }

    public void setVideoInfoVisibility(boolean visible) {
        info.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMaxFileSize(long bytes) {
        maxFileSize = bytes;
    }

    public void release() {
        video.stopPlayback();
    }

    /** Stops the video and forgets it. */
    public void reset() {
        release();
        videoUri = null;
    }

    public int getPhotoButtonVisibility() {
        return controls[2].getVisibility();
    }

    public void setHighlight(int position) {
        PreviewControls.highlight(controls, position);
    }

    /** Closes the trimmer; a video just recorded is dropped. */
    public void onBackSelected() {
        backListener.onDialogClosed(fromCamera, false);
    }

    /** Trims the video into the destination folder and reports the result. */
    public void onFlashSelected() {
        trimListener.showProgressDialog();
        File trimmed = new File(destinationPath + "TRIM_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = videoUri.getScheme() == null
                ? new FileInputStream(videoUri.getPath()) : getContext().getContentResolver().openInputStream(videoUri)) {
            if (durationMillis() > maxDurationSeconds * 1000L) {
                videoListener.onErrorMessage("The video is longer than " + maxDurationSeconds + " seconds.");
                return;
            }
            Files.copy(in, trimmed.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            videoListener.onErrorMessage("The video cannot be trimmed: " + e.getMessage());
            return;
        }
        if (trimmed.length() > maxFileSize) {
            trimmed.delete();
            videoListener.onErrorMessage("The video is larger than " + maxFileSize / 1024 + " KB.");
            return;
        }
        trimListener.onTrimmingCompleted(Uri.fromFile(trimmed), fromCamera);
    }

    /** The video's length, 0 when the file does not tell it. */
    private long durationMillis() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), videoUri.getScheme() == null ? Uri.fromFile(new File(videoUri.getPath())) : videoUri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }

    /** Back to the camera for another one. */
    public void onPhotoSelected() {
        backListener.dismissCallView();
    }
}
