package obfuscated;

import android.content.res.Configuration;

/** Reads the locales of a configuration. */
public final class LocaleCompat {
    private LocaleCompat() {
    }

    public static LocaleListWrapper getLocales(Configuration configuration) {
        return new LocaleListWrapper(configuration.getLocales());
    }
}
