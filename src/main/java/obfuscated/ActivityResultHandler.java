/*
 * Declares callbacks for media results: the send button with its camera flag and file types,
 * picker selections, generic results and a failed operation code.
 */
package obfuscated;

import org.json.JSONArray;

/**
 * Receives what the media picker and the image preview hand back to the activity.
 */
public interface ActivityResultHandler {
    void onSendButtonClicked(boolean isFromCamera, JSONArray fileTypes);

    void onPickerResult(JSONArray pickerSelectedList);

    void handleResult(JSONArray array);

    void failMediaOperations(int operation);
}
