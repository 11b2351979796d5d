/*
 * Checks the device model name against a short fixed list. A match anywhere within Build.MODEL
 * counts, so a longer model string that contains a listed name also matches.
 */
package obfuscated;

import android.os.Build;

/** What the device's hardware offers beyond a plain phone. */
public final class DeviceCapabilities {
    /** Flip phones whose outer display has its own keys. */
    private static final String[] SUB_LCD_KEY_MODELS = {"KYF42", "SH-02L"};

    private DeviceCapabilities() {
    }

    public static boolean hasSubLcdKeys() {
        for (String model : SUB_LCD_KEY_MODELS) {
            if (Build.MODEL.contains(model)) {
                return true;
            }
        }
        return false;
    }
}
