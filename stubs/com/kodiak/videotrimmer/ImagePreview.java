/*
 * Stand-in for the video trimmer library's preview of a picture before it is sent: the picture
 * with Back (close), Send and, for a photo just taken, Retake (back to the camera).
 */
package com.kodiak.videotrimmer;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import obfuscated.ActivityResultHandler;
import obfuscated.BackPressListener;
import org.json.JSONArray;

public class ImagePreview extends FrameLayout {
    private final ImageView image;
    private final TextView[] controls;
    private ActivityResultHandler resultHandler;
    private BackPressListener backListener;
    private boolean fromCamera;
    private JSONArray imageData;

    public ImagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controls = PreviewControls.add(this, new String[] {"Back", "Send", "Retake"},
                new Runnable[] {this::onBackSelected, this::onFlashSelected, this::onPhotoSelected});
    }

    public <L extends ActivityResultHandler & BackPressListener> void setImagePreviewListener(L listener) {
        resultHandler = listener;
        backListener = listener;
    }

    public void setImagePath(String path) {
        image.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    public void setIsFromCamera(boolean isFromCamera) {
        fromCamera = isFromCamera;
        controls[2].setVisibility(isFromCamera ? VISIBLE : GONE);
    }

    public void setImageDataJsonArray(JSONArray data) {
        imageData = data;
    }

    public void setHighlight(int position) {
        PreviewControls.highlight(controls, position);
    }

    /** Closes the preview; a photo just taken is dropped. */
    public void onBackSelected() {
        backListener.onDialogClosed(fromCamera, false);
    }

    /** Sends the picture's data. */
    public void onFlashSelected() {
        resultHandler.onSendButtonClicked(fromCamera, imageData);
    }

    /** Back to the camera for another one. */
    public void onPhotoSelected() {
        backListener.dismissCallView();
    }
}
