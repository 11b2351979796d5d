/*
 * Builds a drag shadow from a drawable resource, sized from the drawable itself, and draws the
 * drawable as the shadow.
 */
package obfuscated;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Makes the shadow shown while a video window is dragged: the given drawable at its own size,
 * held at its centre.
 */
public final class DragShadowFactory {

    private DragShadowFactory() {
    }

    public static View.DragShadowBuilder create(Context context, int drawableId) {
        // Loaded once and captured by the builder, so the same drawable object is sized and drawn
        // for the whole drag.
        final Drawable drawable = context.getDrawable(drawableId);
        return new View.DragShadowBuilder() {
            @Override
            public void onProvideShadowMetrics(Point size, Point touch) {
                size.set(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // Integer halving: an intrinsic size of 120 by 80 puts the touch point at 60, 40.
                touch.set(size.x / 2, size.y / 2);
                // Bounds are set here because Drawable.draw paints within its bounds, and the
                // system asks for metrics before drawing.
                drawable.setBounds(0, 0, size.x, size.y);
            }

            @Override
            public void onDrawShadow(Canvas canvas) {
                drawable.draw(canvas);
            }
        };
    }
}
