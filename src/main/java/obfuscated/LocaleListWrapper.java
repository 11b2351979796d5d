package obfuscated;

import android.os.LocaleList;
import java.util.Locale;

/** A configuration's list of locales, most preferred first. */
public final class LocaleListWrapper {
    private final LocaleList locales;

    LocaleListWrapper(LocaleList locales) {
        this.locales = locales;
    }

    public boolean isEmpty() {
        return locales.isEmpty();
    }

    public Locale get(int index) {
        return locales.get(index);
    }
}
