package obfuscated;

/**
 * Holds the app's services by type.
 */
public final class ServiceRegistry {
    private static ServiceRegistry instance;

    private ServiceRegistry() {
    }

    public static synchronized ServiceRegistry getInstance() {
        if (instance == null) {
            instance = new ServiceRegistry();
        }
        return instance;
    }

    public NativeContactsService get(ServiceType type) {
        throw new UnsupportedOperationException("J2: service");
    }
}
