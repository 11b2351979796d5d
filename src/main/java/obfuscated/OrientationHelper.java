package obfuscated;

/**
 * Keeps the screen orientation while the record screen is shown.
 */
public final class OrientationHelper {

    private OrientationHelper() {
    }

    public static int getOrientation() {
        throw new UnsupportedOperationException("J4: orientation");
    }

    public static void setOrientation(int orientation) {
        throw new UnsupportedOperationException("J4: orientation");
    }
}
