/*
 * Static helpers that find where media lives on disk, turn a picked uri into a file path, and make
 * exception text for the log; none keep state.
 */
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
        // mkdirs also returns false when the folder already exists, so its result is not checked;
        // the same File is returned either way.
        directory.mkdirs();
        return directory;
    }

    /**
     * The file path of a picked file: a file uri's own path, else the path that the providing
     * app's media columns give; null when the provider names none.
     */
    public static String getPathFromUri(android.net.Uri uri) {
        if (android.content.ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks the provider for the DATA column only, and the first row's value is the answer.
        String[] columns = {android.provider.MediaStore.MediaColumns.DATA};
        // try-with-resources closes the cursor on every path; a null cursor from query is allowed
        // there, and its close is skipped.
        try (android.database.Cursor cursor = com.zalvidor.wavegovcanada.PocApplication.appContext.getContentResolver()
                .query(uri, columns, null, null, null)) {
            // A null cursor, an empty result or an empty DATA value all give null here.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** The exception with its stack trace, for the log. */
    public static String describe(Exception exception) {
        return android.util.Log.getStackTraceString(exception);
    }
}
