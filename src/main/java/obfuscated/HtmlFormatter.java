package obfuscated;

import android.text.Html;

/** Turns the small HTML snippets of the dialogs (bold buttons, coloured text) into styled text. */
public final class HtmlFormatter {
    private HtmlFormatter() {
    }

    public static CharSequence format(String html, int flags) {
        return Html.fromHtml(html, flags);
    }

    public static CharSequence fromHtml(String html, int flags) {
        return format(html, flags);
    }
}
