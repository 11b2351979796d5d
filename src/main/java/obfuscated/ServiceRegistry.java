/*
 * An EnumMap from ServiceType to NativeContactsService, filled once in the private constructor
 * with the single contacts service and held by a lazily created singleton.
 */
package obfuscated;

import java.util.EnumMap;
import java.util.Map;

/**
 * Holds the app's services by type. The registry creates and registers them itself, so each type
 * has one service for the life of the process.
 */
public final class ServiceRegistry {
    private static ServiceRegistry instance;

    private final Map<ServiceType, NativeContactsService> services = new EnumMap<>(ServiceType.class);

    private ServiceRegistry() {
        services.put(ServiceType.ENUM_NATIVE_CONTACT_INTERFACE, new NativeContactsService());
    }

    public static synchronized ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceRegistry();
        }
        return instance;
    }

    /** The service registered for the type, or null when there is none. */
    public NativeContactsService get(ServiceType type) {
        // Lookup only: no entries are added after construction, so each type returns the same
        // service object for the life of the registry.
        return services.get(type);
    }
}
