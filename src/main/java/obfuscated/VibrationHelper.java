package obfuscated;

/**
 * Vibrates the device.
 */
public final class VibrationHelper {

    private VibrationHelper() {
    }

    public static void vibrate(android.content.Context context, int millis) {
        throw new UnsupportedOperationException("J8: vibration");
    }
}
