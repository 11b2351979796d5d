/*
 * Stand-in for the media plugin that hands pictures and videos between the native screens and
 * the web UI. It opens the system picker, shows a picture or video on the app's preview screens,
 * and gives the web UI the data of what is sent through PtxMediaCb's JavaScript callbacks. It
 * does not re-encode: a video is sent as the trimmer left it.
 */
package com.kodiak.couchbase;

import android.content.Intent;
import com.zalvidor.wavegovcanada.StartupActivity;
import java.io.File;
import obfuscated.ActivityHolder;
import obfuscated.AppPreferences;
import obfuscated.CordovaJsBridge;
import obfuscated.FileUtils;
import obfuscated.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PtxMediaPlugin {
    /** The request code of a pick from the gallery, which the activity's result handler knows. */
    public static final int PICK_FROM_GALLERY = 83;

    private String videoRecordingPath;

    private static StartupActivity activity() {
        return (StartupActivity) ActivityHolder.getInstance().getActivity();
    }

    /**
     * Starts the system picker for images ("openImageGallery"), videos ("openVideoGallery") or
     * both ("openPublicGallery"). From the record screen, that screen and its camera close first.
     */
    public void openGallery(String galleryType, boolean fromNative) {
        StartupActivity activity = activity();
        if (fromNative) {
            activity.removeVideoOverlay();
        }
        AppPreferences.getInstance().setMediaSelection("openPublicGallery".equals(galleryType));
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
        if ("openImageGallery".equals(galleryType)) {
            pick.setType("image/*");
        } else if ("openVideoGallery".equals(galleryType)) {
            pick.setType("video/*");
        } else {
            pick.setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, new String[] {"image/*", "video/*"});
        }
        activity.startActivityForResult(pick, PICK_FROM_GALLERY);
    }

    /**
     * A photo just taken goes to the send preview; any other picture to the zoomable preview.
     */
    public void handleImage(String imagePath, boolean isFromCamera) {
        if (isFromCamera) {
            openSendPreview(imagePath, "image/jpeg", true);
        } else {
            activity().createFilePreview(imagePath);
        }
    }

    /**
     * Shows a picture with its data in the send preview, which the D-pad keys then drive; a photo
     * just taken is kept as the media file.
     */
    private static void openSendPreview(String imagePath, String mimeType, boolean isFromCamera) {
        JSONObject data = fileData(imagePath, mimeType);
        if (isFromCamera) {
            AppPreferences.getInstance().setMediaFileInfo(data);
        }
        AppPreferences.setPhotoMode(true);
        activity().dismissProgressAndCreateVideoTrimView(imagePath, true, isFromCamera, new JSONArray().put(data));
    }

    public void setVideoRecordingPath(String path) {
        videoRecordingPath = path;
    }

    /** Shows the recorded video, or the one the intent names, in the trimmer. */
    public void handleVideo(Intent data, boolean isFromCamera, boolean isFromLauncher) {
        StartupActivity activity = activity();
        if (isFromLauncher) {
            activity.removeVideoOverlay();
        }
        String video = data != null && data.getData() != null ? data.getData().toString() : videoRecordingPath;
        if (isFromCamera) {
            AppPreferences.getInstance().setMediaFileInfo(fileData(video, "video/mp4"));
        }
        AppPreferences.setPhotoMode(false);
        activity.dismissProgressAndCreateVideoTrimView(video, false, isFromCamera, null);
    }

    public void sendImageDataToUI(boolean isFromCamera, JSONArray fileTypes) {
        CordovaJsBridge.getInstance().sendScript("javascript:PtxMediaCb.onImageData(" + fileTypes + ", " + isFromCamera + ")");
    }

    /** The trimmed video is made ready to send, kept as the video data and sent. */
    public void sendVideoDataToUI(String path, boolean isRecordingEnabled) {
        StartupActivity activity = activity();
        activity.showCompressionDialog("Preparing the video");
        AppPreferences.getInstance().setVideoData(fileData(path, "video/mp4"));
        activity.dismissProgressDialog();
        activity.sendVideoDataToUI(isRecordingEnabled);
    }

    public void sendVideoDataToUIFromNonTouch(JSONObject videoData, boolean isFromCamera) {
        CordovaJsBridge.getInstance().sendScript("javascript:PtxMediaCb.onVideoData(" + videoData + ", " + isFromCamera + ")");
    }

    public void failPTXMediaOperations(int operation) {
        CordovaJsBridge.getInstance().sendScript("javascript:PtxMediaCb.onMediaOperationFailed(" + operation + ")");
    }

    /** A file's name, folder (with a trailing separator), size and type. */
    private static JSONObject fileData(String path, String mimeType) {
        File file = new File(path);
        JSONObject data = new JSONObject();
        try {
            data.put("fileName", file.getName());
            data.put("filePath", file.getParent() + File.separator);
            data.put("fileSize", file.length());
            data.put("mimeType", mimeType);
        } catch (JSONException e) {
            Logger.error("PtxMediaPlugin", "file data: " + e.getMessage());
        }
        return data;
    }

    /**
     * The picture picked in the gallery goes to the send preview, a video to the trimmer; its
     * type is the provider's, else the one its file name gives.
     */
    public void handleGallerySelection(Intent data) {
        StartupActivity activity = activity();
        String path = FileUtils.getPathFromUri(data.getData());
        String type = activity.getContentResolver().getType(data.getData());
        if (type == null && path != null) {
            type = java.net.URLConnection.guessContentTypeFromName(path);
        }
        if (type != null && type.startsWith("image/")) {
            openSendPreview(path, type, false);
        } else {
            activity.previewVideo(path, data, false, false);
        }
    }
}
