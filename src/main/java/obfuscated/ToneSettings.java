/*
 * Reads and writes the app's tone and language choices in the private "tone_settings"
 * SharedPreferences, fetched anew on each call through the application context. Tones are strings
 * stored under IPA_TONE or a SettingKey's name, and "NA" comes back when none is saved. Device
 * defaults come from RingtoneManager in the same "99;title;uri" form as picked tones. Writes use
 * apply, which updates memory at once and persists in the background.
 */
package obfuscated;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import com.zalvidor.wavegovcanada.PocApplication;

/**
 * The user's tone and language settings, kept in the "tone_settings" SharedPreferences.
 */
public final class ToneSettings {
    private static final String PREFS = "tone_settings";
    /** "dl" stands for the device language; the web UI follows the device when it is set. */
    private static final String DEVICE_LANGUAGE = "dl";

    private static ToneSettings instance;

    private ToneSettings() {
    }

    public static synchronized ToneSettings getInstance() {
        if (instance == null) {
            instance = new ToneSettings();
        }
        return instance;
    }

    public static ToneSettings get() {
        return getInstance();
    }

    private SharedPreferences prefs() {
        return PocApplication.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getLanguage() {
        return prefs().getString("language", DEVICE_LANGUAGE);
    }

    /** The tone the user chose for push-to-talk presses; none chosen means the engine's own. */
    public String getCurrentTone() {
        // Unlike the other tone getters, an unset value here gives null, not "NA".
        return prefs().getString("currentTone", null);
    }

    /** Tones picked on the device are kept as "99;name;path"; "NA" means none is picked. */
    private static final String IPA_TONE = "ipaTone";
    private static final String NONE = "NA";

    public String getSelectedIpaTone() {
        return prefs().getString(IPA_TONE, NONE);
    }

    /** The device's default alarm sound, in the form of a picked tone ("NA" without one). */
    public String getDefaultIpaTone() {
        return deviceTone(RingtoneManager.TYPE_ALARM);
    }

    public String getSelectedMessageTone() {
        return getSelectedTone(SettingKey.ENUM_SETTINGS_MESSAGE_ALERT);
    }

    public String getSelectedTone(SettingKey key) {
        // The preference key is the enum constant's name, for example ENUM_SETTINGS_MESSAGE_ALERT,
        // the same key saveTone writes.
        return prefs().getString(key.name(), NONE);
    }

    /** The device's default notification sound, in the form of a picked tone ("NA" without one). */
    public String getDefaultTone(SettingKey key) {
        return deviceTone(RingtoneManager.TYPE_NOTIFICATION);
    }

    /** A device without a default sound of the type has no default tone. */
    private String deviceTone(int type) {
        Context context = PocApplication.appContext;
        Uri uri = RingtoneManager.getDefaultUri(type);
        Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
        // A ringtone titled Chime gives "99;Chime;" followed by the default URI's string; a null
        // ringtone gives "NA".
        return ringtone == null ? NONE : "99;" + ringtone.getTitle(context) + ";" + uri;
    }

    static void saveIpaTone(String tone) {
        // Static, but goes through the singleton so it writes the same preferences file the
        // getters read.
        getInstance().prefs().edit().putString(IPA_TONE, tone).apply();
    }

    static void saveTone(SettingKey key, String tone) {
        getInstance().prefs().edit().putString(key.name(), tone).apply();
    }

    public void setBatteryPromptState(int state) {
        // Stored as an int under batteryPromptState in the same file.
        prefs().edit().putInt("batteryPromptState", state).apply();
    }
}
