/*
 * Stand-in for the video trimmer library's preview of a picture before it is sent.
 */
package com.kodiak.videotrimmer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import org.json.JSONArray;

public class ImagePreview extends FrameLayout {
    public ImagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImagePreviewListener(Object listener) {
        throw new UnsupportedOperationException("J5: listener");
    }

    public void setImagePath(String path) {
        throw new UnsupportedOperationException("J5: image");
    }

    public void setIsFromCamera(boolean fromCamera) {
        throw new UnsupportedOperationException("J5: image");
    }

    public void setImageDataJsonArray(JSONArray data) {
        throw new UnsupportedOperationException("J5: image");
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
