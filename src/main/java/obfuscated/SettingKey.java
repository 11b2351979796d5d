/*
 * Their names serve as the SharedPreferences keys of the chosen tones in ToneSettings.
 */
package obfuscated;

/** Settings whose alert tone can be chosen by the user. */
public enum SettingKey {
    ENUM_SETTINGS_MESSAGE_ALERT,
    ENUM_SETTINGS_GEOFENCE_ALERT
}
