package obfuscated;

/**
 * File helpers for media and picked files.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** The app's folder for captured and trimmed media; it is made when missing. */
    public static java.io.File getMediaDirectory() {
        java.io.File directory = new java.io.File(com.zalvidor.wavegovcanada.PocApplication.appContext.getFilesDir(), "media");
        directory.mkdirs();
        return directory;
    }

    public static String getPathFromUri(android.net.Uri uri) {
        throw new UnsupportedOperationException("J7: picked file");
    }

    public static String describe(Exception exception) {
        throw new UnsupportedOperationException("J7: error text");
    }
}
