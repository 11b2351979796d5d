package obfuscated;

/**
 * File helpers for media and picked files.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static java.io.File getMediaDirectory() {
        throw new UnsupportedOperationException("J5: media folder");
    }

    public static String getPathFromUri(android.net.Uri uri) {
        throw new UnsupportedOperationException("J7: picked file");
    }

    public static String describe(Exception exception) {
        throw new UnsupportedOperationException("J7: error text");
    }
}
