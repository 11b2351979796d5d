/*
 * Stand-in for the video trimmer library's zoomable image preview: the picture with a Back and a
 * Zoom control. Back acts as the back key, with which the app closes its media page.
 */
package com.kodiak.videotrimmer;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ImageZoomPreview extends FrameLayout {
    private static final float ZOOM = 2.0F;

    private final ImageView image;
    private final View[] highlightable;

    public ImageZoomPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View[] controls = PreviewControls.add(this, new String[] {"Back", "Zoom"},
                new Runnable[] {this::onBackSelected, this::onActionSelected});
        highlightable = new View[] {controls[0], controls[1], image};
    }

    public void setImagePath(String path) {
        image.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    public void setHighlight(int position) {
        PreviewControls.highlight(highlightable, position);
    }

    public void onBackSelected() {
        ((Activity) getContext()).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Zooms the picture in, or back out. */
    public void onActionSelected() {
        float scale = image.getScaleX() == 1.0F ? ZOOM : 1.0F;
        image.setScaleX(scale);
        image.setScaleY(scale);
    }
}
