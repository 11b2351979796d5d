/*
 * Stand-in for the video trimmer library's view that plays, trims and compresses a video.
 */
package com.kodiak.videotrimmer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoTrimmerClass extends FrameLayout {
    public VideoTrimmerClass(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxDuration(int seconds) {
        throw new UnsupportedOperationException("J5: trimmer");
    }

    public void setVideoListener(Object listener) {
        throw new UnsupportedOperationException("J5: trimmer");
    }

    public void setVideoTrimListener(Object listener) {
        throw new UnsupportedOperationException("J5: trimmer");
    }

    public void setVideoURI(Uri uri) {
        throw new UnsupportedOperationException("J5: trimmer");
    }

    public void setDestinationPath(String path) {
        throw new UnsupportedOperationException("J5: trimmer");
    }

    public void setIsFromCamera(boolean fromCamera) {
        throw new UnsupportedOperationException("J5: trimmer");
    }

    public void setVideoInfoVisibility(boolean visible) {
        throw new UnsupportedOperationException("J5: trimmer");
    }

    public void setMaxFileSize(long bytes) {
        throw new UnsupportedOperationException("J5: trimmer");
    }

    public void release() {
        throw new UnsupportedOperationException("J5: trimmer");
    }

    public void reset() {
        throw new UnsupportedOperationException("J6: trimmer");
    }

    public int getPhotoButtonVisibility() {
        throw new UnsupportedOperationException("J4: trimmer");
    }

    public void setHighlight(int position) {
        throw new UnsupportedOperationException("J4: highlight");
    }

    public void onBackSelected() {
        throw new UnsupportedOperationException("J4: back");
    }

    public void onFlashSelected() {
        throw new UnsupportedOperationException("J4: flash");
    }

    public void onPhotoSelected() {
        throw new UnsupportedOperationException("J4: photo");
    }
}
