/*
 * Queries the phone-number rows of the contacts provider on the calling thread and builds a JSON
 * array with one {name, number} object per row. It always pushes that array to the web UI's
 * NativeContactsCB.onContactsRead through the JS bridge, even when the query fails. A person with
 * two numbers gives two entries, and no grouping or sorting is done.
 */
package obfuscated;

import android.database.Cursor;
import android.provider.ContactsContract;
import com.zalvidor.wavegovcanada.PocApplication;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the device's contacts for the web UI: the name and number of every phone entry, handed to
 * the web UI as a JSON array of {name, number}.
 */
public final class NativeContactsService {
    private static final String TAG = "NativeContactsService";

    NativeContactsService() {
    }

    public void fetchNativeContacts() {
        JSONArray contacts = new JSONArray();
        // The projection order fixes the column indexes read below: getString(0) is the display
        // name and getString(1) the number.
        String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor cursor = PocApplication.appContext.getContentResolver()
                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                contacts.put(new JSONObject().put("name", cursor.getString(0)).put("number", cursor.getString(1)));
            }
        } catch (Exception e) {
            // An unreadable provider leaves the list as far as it got; the web UI still gets it.
            Logger.error(TAG, "contacts not read: " + e.getMessage());
        }
        CordovaJsBridge.getInstance().sendJavascript("javascript: NativeContactsCB.onContactsRead(" + contacts + ")");
    }
}
