/*
 * Vibrates once for the given number of milliseconds at the default amplitude; createOneShot
 * throws on a duration that is not positive.
 */
package obfuscated;

/**
 * Vibrates the device.
 */
public final class VibrationHelper {

    private VibrationHelper() {
    }

    public static void vibrate(android.content.Context context, int millis) {
        android.os.Vibrator vibrator = (android.os.Vibrator) context.getSystemService(android.content.Context.VIBRATOR_SERVICE);
        vibrator.vibrate(android.os.VibrationEffect.createOneShot(millis, android.os.VibrationEffect.DEFAULT_AMPLITUDE));
    }
}
