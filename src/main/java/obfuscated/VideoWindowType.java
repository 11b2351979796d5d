/*
 * Two window kinds: local preview or remote render.
 */
package obfuscated;

/** Which video window is shown: the local camera preview or the received video. */
public enum VideoWindowType {
    ENUM_VIDEO_WINDOW_PREVIEW,
    ENUM_VIDEO_WINDOW_RENDER
}
