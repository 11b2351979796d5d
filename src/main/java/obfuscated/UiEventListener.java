/*
 * Two callbacks: the player is ready, or an error message should be shown.
 */
package obfuscated;

/**
 * Told of the video player's events in the trimmer.
 */
public interface UiEventListener {
    void onVideoPrepared();

    void onErrorMessage(String message);
}
