/*
 * Keys of ServiceRegistry; its one value maps to the contacts service.
 */
package obfuscated;

/** Services that ServiceRegistry holds. */
public enum ServiceType {
    ENUM_NATIVE_CONTACT_INTERFACE
}
