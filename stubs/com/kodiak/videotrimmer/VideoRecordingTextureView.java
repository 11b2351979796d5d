/*
 * Stand-in for the video trimmer library's texture view that the camera preview is drawn into.
 * It keeps the preview's aspect ratio within the space it is given.
 */
package com.kodiak.videotrimmer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class VideoRecordingTextureView extends TextureView {
    private int ratioWidth;
    private int ratioHeight;

    public VideoRecordingTextureView(Context context) {
        super(context);
    }

    public VideoRecordingTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int width, int height) {
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (ratioWidth > 0 && ratioHeight > 0 && width > 0 && height > 0) {
            if (width * ratioHeight < height * ratioWidth) {
                setMeasuredDimension(width, width * ratioHeight / ratioWidth);
            } else {
                setMeasuredDimension(height * ratioWidth / ratioHeight, height);
            }
        }
    }
}
