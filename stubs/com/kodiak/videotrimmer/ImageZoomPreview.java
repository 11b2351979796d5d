/*
 * Stand-in for the video trimmer library's zoomable image preview.
 */
package com.kodiak.videotrimmer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageZoomPreview extends ImageView {
    public ImageZoomPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImagePath(String path) {
        throw new UnsupportedOperationException("J5: image");
    }

    public void setHighlight(int position) {
        throw new UnsupportedOperationException("J4: highlight");
    }

    public void onBackSelected() {
        throw new UnsupportedOperationException("J4: back");
    }

    public void onActionSelected() {
        throw new UnsupportedOperationException("J4: action");
    }
}
