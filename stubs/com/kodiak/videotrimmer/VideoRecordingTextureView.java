/*
 * Stand-in for the video trimmer library's texture view that the camera preview is drawn into.
 */
package com.kodiak.videotrimmer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class VideoRecordingTextureView extends TextureView {
    public VideoRecordingTextureView(Context context) {
        super(context);
    }

    public VideoRecordingTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int width, int height) {
        throw new UnsupportedOperationException("J4: aspect ratio");
    }
}
