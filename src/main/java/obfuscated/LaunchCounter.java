package obfuscated;

/**
 * Counts the app's launches.
 */
public final class LaunchCounter {
    private static LaunchCounter instance;

    private LaunchCounter() {
    }

    public static synchronized LaunchCounter getInstance() {
        if (instance == null) {
            instance = new LaunchCounter();
        }
        return instance;
    }

    public int getCount() {
        throw new UnsupportedOperationException("J2: launch count");
    }
}
