/*
 * Two modes: PTT arrives as key events, or by an unknown key.
 */
package obfuscated;

/** How a device's push-to-talk key reaches the app. */
public enum PttMode {
    ENUM_PTT_MODE_KEY_EVENT,
    ENUM_PTT_MODE_UNKNOWN_KEY
}
