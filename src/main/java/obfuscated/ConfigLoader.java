package obfuscated;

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

    public static ConfigLoader get() {
        return getInstance();
    }

    public void showCopyDialog() {
        throw new UnsupportedOperationException("J7: config copy");
    }
}
