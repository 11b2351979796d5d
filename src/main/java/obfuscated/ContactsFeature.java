/*
 * Caches in a static flag whether any installed provider answers the contacts authority. The flag
 * stays false until refresh first runs, and only changes when refresh runs again.
 */
package obfuscated;

import android.provider.ContactsContract;
import com.zalvidor.wavegovcanada.PocApplication;

/**
 * Whether the device-contacts feature is in use: it is when the device has a contacts provider.
 */
public final class ContactsFeature {
    public static boolean enabled;

    private ContactsFeature() {
    }

    public static void refresh() {
        enabled = PocApplication.appContext.getPackageManager().resolveContentProvider(ContactsContract.AUTHORITY, 0) != null;
    }
}
