package obfuscated;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Reads colours and drawables with the context's theme. */
public final class ResourceHelper {
    private ResourceHelper() {
    }

    public static int getColor(Context context, int colorId) {
        return context.getColor(colorId);
    }

    public static Drawable getDrawable(Context context, int drawableId) {
        return context.getDrawable(drawableId);
    }
}
