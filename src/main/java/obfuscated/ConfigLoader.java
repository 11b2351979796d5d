/*
 * A single process-wide instance whose one action asks the running activity to show its
 * copy-configuration dialog. The cast there assumes the activity held by ActivityHolder is a
 * StartupActivity; any other activity ends in a ClassCastException.
 */
package obfuscated;

import com.zalvidor.wavegovcanada.StartupActivity;

/**
 * Loads the app's configuration files.
 */
public final class ConfigLoader {
    private static ConfigLoader instance;

    private ConfigLoader() {
    }

    public static synchronized ConfigLoader getInstance() {
        if (instance == null) {
            instance = new ConfigLoader();
        }
        return instance;
    }

    /**
     * Alias for getInstance.
     */
    public static ConfigLoader get() {
        return getInstance();
    }

    /** Asks, on the running activity, whether more configuration files are to be copied. */
    public void showCopyDialog() {
        ((StartupActivity) ActivityHolder.getInstance().getActivity()).showCopyConfigDialog();
    }
}
