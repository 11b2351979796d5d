package obfuscated;

/**
 * Reads the device's contacts for the web UI.
 */
public final class NativeContactsService {

    private NativeContactsService() {
    }

    public void fetchNativeContacts() {
        throw new UnsupportedOperationException("J2: contacts");
    }
}
