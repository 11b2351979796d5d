package obfuscated;

/**
 * Makes the shadow shown while a video window is dragged.
 */
public final class DragShadowFactory {

    private DragShadowFactory() {
    }

    public static android.view.View.DragShadowBuilder create(android.content.Context context, int drawableId) {
        throw new UnsupportedOperationException("J6: drag shadow");
    }
}
