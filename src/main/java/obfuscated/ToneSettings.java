package obfuscated;

import android.content.Context;
import android.content.SharedPreferences;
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
        return prefs().getString("currentTone", null);
    }

    public String getSelectedIpaTone() {
        throw new UnsupportedOperationException("J7: tone");
    }

    public String getDefaultIpaTone() {
        throw new UnsupportedOperationException("J7: tone");
    }

    public String getSelectedMessageTone() {
        throw new UnsupportedOperationException("J7: tone");
    }

    public String getDefaultTone(SettingKey key) {
        throw new UnsupportedOperationException("J7: tone");
    }

    public void setBatteryPromptState(int state) {
        throw new UnsupportedOperationException("J7: battery prompt");
    }
}
