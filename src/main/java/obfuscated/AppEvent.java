/*
 * Holds a single constant, so callers have only one event.
 */
package obfuscated;

/** Events that AppStateManager.handleEvent acts on. */
public enum AppEvent {
    ENUM_EVENT_APP_DATA_INIT
}
