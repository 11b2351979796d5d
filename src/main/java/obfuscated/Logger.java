/*
 * Thin static wrappers over android.util.Log. log and debug go out at DEBUG priority through
 * Log.d, error at ERROR, and logTo at a priority the caller chooses under a combined tag. A null
 * message is written as the text null through String.valueOf.
 */
package obfuscated;

import android.util.Log;
import java.util.IllegalFormatException;

/**
 * The app's log. Everything goes to Android's log under the given tag; debug is the same level
 * as log. A format that does not match its arguments is written as it is, followed by the
 * arguments, so a log call never throws.
 */
public final class Logger {
    /** Where logTo writes: category, level and source of the line. */
    public static final String CATEGORY = "app";
    /**
     * Log.INFO, usable as the level argument of logTo.
     */
    public static final int LEVEL = Log.INFO;
    public static final String SOURCE = "native";

    private Logger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(String tag, String format, Object... args) {
        String message;
        try {
            // For example, the format "%d calls" with the argument "x" throws
            // IllegalFormatConversionException, which is caught, and the line logged is "%d calls
            // x".
            message = String.format(format, args);
        } catch (IllegalFormatException e) {
            StringBuilder builder = new StringBuilder(String.valueOf(format));
            // Each argument is appended after a single space, with null arguments written as null.
            for (Object arg : args) {
                builder.append(' ').append(arg);
            }
            message = builder.toString();
        }
        Log.d(tag, message);
    }

    public static void log(String tag, String message, Exception exception) {
        Log.d(tag, String.valueOf(message), exception);
    }

    public static void debug(String tag, String message) {
        log(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void logTo(String category, int level, String source, String message) {
        // The tag joins category and source with a slash, so the CATEGORY and SOURCE constants
        // give the tag app/native.
        Log.println(level, category + "/" + source, String.valueOf(message));
    }
}
