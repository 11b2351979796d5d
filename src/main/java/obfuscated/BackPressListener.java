/*
 * Callbacks for a media screen shown over the web view, told as that screen closes or when the
 * call view should go.
 */
package obfuscated;

/**
 * Told when a media screen over the web view is closed, by its back control or by the app.
 */
public interface BackPressListener {
    void onDialogClosed(boolean keepTimer, boolean force);

    void dismissCallView();
}
