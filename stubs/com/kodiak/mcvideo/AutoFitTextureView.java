/*
 * Stand-in for the video library's texture view that the sent video is drawn into. It is a plain
 * TextureView: the library's aspect fitting is done by the activity's own layout code.
 */
package com.kodiak.mcvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AutoFitTextureView extends TextureView {
    public AutoFitTextureView(Context context) {
        super(context);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
