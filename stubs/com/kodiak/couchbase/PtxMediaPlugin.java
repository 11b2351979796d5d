/*
 * Stand-in for the media plugin that hands pictures and videos between the native screens and
 * the web UI.
 */
package com.kodiak.couchbase;

import android.content.Intent;
import org.json.JSONArray;
import org.json.JSONObject;

public class PtxMediaPlugin {
    public void openGallery(String galleryType, boolean fromNative) {
        throw new UnsupportedOperationException("J4: gallery");
    }

    public void handleImage(String imagePath, boolean isFromCamera) {
        throw new UnsupportedOperationException("J5: image");
    }

    public void setVideoRecordingPath(String path) {
        throw new UnsupportedOperationException("J5: video");
    }

    public void handleVideo(Intent data, boolean isFromCamera, boolean isFromLauncher) {
        throw new UnsupportedOperationException("J5: video");
    }

    public void sendImageDataToUI(boolean isFromCamera, JSONArray fileTypes) {
        throw new UnsupportedOperationException("J5: send");
    }

    public void sendVideoDataToUI(String path, boolean isRecordingEnabled) {
        throw new UnsupportedOperationException("J5: send");
    }

    public void sendVideoDataToUIFromNonTouch(JSONObject videoData, boolean isFromCamera) {
        throw new UnsupportedOperationException("J5: send");
    }

    public void failPTXMediaOperations(int operation) {
        throw new UnsupportedOperationException("J5: failure");
    }

    /**
     * The picture or video picked in the gallery goes to the running activity's preview; its
     * type is the provider's, else the one its file name gives.
     */
    public void handleGallerySelection(Intent data) {
        com.zalvidor.wavegovcanada.StartupActivity activity = (com.zalvidor.wavegovcanada.StartupActivity) obfuscated.ActivityHolder.getInstance().getActivity();
        String path = obfuscated.FileUtils.getPathFromUri(data.getData());
        String type = activity.getContentResolver().getType(data.getData());
        if (type == null && path != null) {
            type = java.net.URLConnection.guessContentTypeFromName(path);
        }
        if (type != null && type.startsWith("image/")) {
            activity.previewImage(path, false, false);
        } else {
            activity.previewVideo(path, data, false, false);
        }
    }
}
