/*
 * Passed to LifecycleCallbacks.exitAppWithDialog to say which exit case applies.
 */
package obfuscated;

/** Why the app exits through the exit dialog. */
public enum ExitReason {
    ENUM_APP_EXIT_WEB_VIEW,
    ENUM_APP_EXIT_ROOTED_DEVICE
}
