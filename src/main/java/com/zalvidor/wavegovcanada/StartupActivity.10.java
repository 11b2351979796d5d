package com.zalvidor.wavegovcanada;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.kodiak.couchbase.PtxMediaPlugin;
import com.kodiak.videotrimmer.VideoRecordingTextureView;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import obfuscated.AppPreferences;
import obfuscated.AppStateManager;
import obfuscated.AudioPlayerController;
import obfuscated.ActivityResultHandler;
import obfuscated.BackPressListener;
import obfuscated.ConfigLoader;
import obfuscated.DeviceUtils;
import obfuscated.DisplayStateManager;
import obfuscated.FileUtils;
import obfuscated.JsBridge;
import obfuscated.LifecycleCallbacks;
import obfuscated.Logger;
import obfuscated.MediaPlayerState;
import obfuscated.PageController;
import obfuscated.SettingKey;
import obfuscated.ToneSettings;

import org.apache.cordova.AllowListPlugin;
import org.apache.cordova.CordovaActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class StartupActivity extends CordovaActivity implements ComponentCallbacks, View.OnTouchListener, ActivityResultHandler, LifecycleCallbacks, BackPressListener {
    public RelativeLayout contentLayout;
    public RelativeLayout overlayLayout;
    public RelativeLayout cameraLayout;
    public float fingerSpacing;
    public Rect cachedRect;
    public WebView mainWebView;
    public Context appContext = null;
    public AllowListPlugin accesswhitelist = null;
    public boolean firstLaunch = true;
    public boolean isActive = false;
    public boolean isPaused = false;
    public final int userKeyCode = KeyEvent.keyCodeFromString("KEYCODE_USER");
    public final int pttKeyCode = KeyEvent.keyCodeFromString("KEYCODE_PTT");
    public final int speakerKeyCode = KeyEvent.keyCodeFromString("KEYCODE_SPEAKER");
    public final int emergencyKeyCode;
    public final int sideKeyCode;
    public final int topKeyCode;
    public final int channelUpKeyCode;
    public final int channelDownKeyCode;
    public final int programmableKeyCode;
    public final int volumeUpKeyCode;
    public final int volumeDownKeyCode;
    public List<Integer> handledKeyCodes;
    public final int previewWidth;
    public final int previewHeight;
    public int cameraOrientation;
    public int activeCameraIndex;
    public int displayRotation;
    public VideoRecordingTextureView videoTextureView;
    public String cachedUrl;
    public WebView secondaryWebView;
    public final int maxZoom;
    public boolean isPreviewStarted;
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    public long lastTouchTime;
    public Runnable pendingRunnable;
    public float zoomLevel;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log(StartupActivity.class.getName(), "onActivityResult requestCode =" + requestCode + " resultCode =" + resultCode);
        try {
            // Any exception thrown in a branch below is caught by the outer handler, logged and
            // not rethrown. The rest of that branch is skipped, so no later step of it runs (no
            // bitmap handoff, no reply to the web side).
            switch (requestCode) {
                case 5: // crop from camera
                    Logger.log(StartupActivity.class.getName(), "------- CCFConstantsAccessor.CROP_FROM_CAMERA = " + resultCode);
                    Bitmap imageBitmap = null;
                    if ((resultCode == Activity.RESULT_OK) && (data != null)) {
                        String imageUrl = data.getDataString();
                        // Temp file mode: the bitmap is loaded and the temporary capture files are
                        // deleted. If anything here throws, it is only logged, so imageBitmap
                        // stays null and null is still handed on below.
                        if(DeviceUtils.usesTempCameraFile() && AppStateManager.get().getTempImageUri() != null) {
                            try {
                                // A result with no data string falls back to the default image uri
                                // in both branches.
                                if (imageUrl == null) {
                                    imageUrl = AppStateManager.get().getDefaultImageUri();
                                }
                                imageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(imageUrl));

                                AppStateManager.get().deleteFile(AppStateManager.get().getTempImageUri());
                                if (resultCode == Activity.RESULT_OK) {
                                    AppStateManager.get().deleteFile(AppStateManager.get().getCropSourceUri());
                                }
                                AppStateManager.get().deleteFile("TempFile");
                                AppStateManager.get().setTempImageUri(AppStateManager.get().getTempImageUri());
                                AppStateManager.get().setTempImageUri(AppStateManager.get().getTempImageUri());
                                AppStateManager.get().setCropSourceUri(null);

                            } catch (Exception e) {
                                Logger.log(StartupActivity.class.getName(), "-----CROP_FROM_CAMERA Exception-------" + e.getMessage());
                            }
                        } else {
                            if(imageUrl  == null) {
                                imageUrl = AppStateManager.get().getDefaultImageUri();
                            }
                            // A load failure here reaches the outer handler, so setSelectedBitmap
                            // and onImageAccepted are skipped, unlike the temp file branch above.
                            imageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(imageUrl));
                            Logger.log(StartupActivity.class.getName(), "-----Bitmap Img-------" + imageBitmap + "Of URI" + imageUrl);
                        }
                        AppStateManager.get().setSelectedBitmap(imageBitmap);
                        AppStateManager.get().onImageAccepted();
                        if(DeviceUtils.shouldFinishImage()) {
                            AppStateManager.get().finishImageCapture();
                        }
                    } else if(DeviceUtils.usesTempCameraFile() ) {
                        if(AppStateManager.get().getTempImageUri() != null) {
                            try {
                                AppStateManager.get().deleteFile(AppStateManager.get().getTempImageUri());
                                AppStateManager.get().deleteFile("TempFile");
                                AppStateManager.get().setTempImageUri(null);
                                AppStateManager.get().setCropSourceUri(null);
                            } catch (Exception e) {
                                // cleanup failures are ignored
                            }
                        }
                    }
                    break;

                case 1: // pick from camera
                    Logger.log(StartupActivity.class.getName(), "------- CCFConstantsAccessor.PICK_FROM_CAMERA resultCode = " + resultCode);
                    // In temp file mode the captured image is taken from the capture output uri,
                    // not from the result intent. A result code other than OK or cancelled leaves
                    // the temp state untouched.
                    if (DeviceUtils.usesTempCameraFile()) {
                        if (resultCode == Activity.RESULT_OK) {
                            AppStateManager.get().processCapturedImage(AppStateManager.get().getCaptureOutputUri());
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            AppStateManager.get().deleteFile(AppStateManager.get().getTempImageUri());
                            AppStateManager.get().setTempImageUri(null);
                            AppStateManager.get().setCropSourceUri(null);
                        }
                    } else {
                        if ((resultCode == Activity.RESULT_OK) && (data != null)) {
                            if (data.getData() != null) {
                                Logger.log(StartupActivity.class.getName(), "------- crop from camera -----");
                                if (DeviceUtils.shouldCropImages()) {
                                    // The second argument is true for the camera source and false
                                    // in the gallery case.
                                    AppStateManager.get().startCropping(data.getData(), true);
                                } else {
                                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                                    AppStateManager.get().setSelectedBitmap(bitmap);
                                }
                            } else {
                                Logger.log(StartupActivity.class.getName(), "-------uri null so set selected image from camera -----");
                                Bitmap bitmap;
                                // Without a data uri the image comes either from the stored
                                // captured image uri, rotated, or from the "data" extra of the
                                // result intent.
                                if(DeviceUtils.needsBitmapRestore()) {
                                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), AppStateManager.get().getCapturedImageUri());
                                    bitmap = AppPreferences.get().rotateBitmap(getApplicationContext(), bitmap, AppStateManager.get().getCapturedImageUri());
                                } else {
                                    bitmap = (Bitmap) data.getParcelableExtra("data");
                                }
                                AppStateManager.get().setSelectedBitmap(bitmap);
                            }
                        }
                    }
                    break;

                case 2: // pick from gallery
                    Logger.log(StartupActivity.class.getName(), "------- CCFConstantsAccessor.PICK_FROM_GALLERY -----");
                    if ((resultCode == Activity.RESULT_OK) && (data != null)) {
                        if (data.getData() != null) {
                            Logger.log(StartupActivity.class.getName(), "------- crop from gallery -----");

                            if (DeviceUtils.shouldCropImages()) {
                                AppStateManager.get().startCropping(data.getData(), false);
                            } else {
                                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());
                                AppStateManager.get().setSelectedBitmap(bitmap);
                            }

                        } else {
                            Logger.log(StartupActivity.class.getName(), "-------uri null so set selected image from gallery -----");
                            // The "data" extra may be absent, in which case null is stored as the
                            // selected bitmap.
                            Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
                            AppStateManager.get().setSelectedBitmap(bitmap);
                        }
                    }

                    break;

                case 1002: // pick blink config file
                    Logger.log(StartupActivity.class.getName(), "PICK_BLINK_CONFIG_FILE resultCode = " + resultCode);
                    if (resultCode == Activity.RESULT_OK) {
                        // On any result other than OK a null intent is passed, so
                        // applyBlinkConfigFile must accept null.
                        AppStateManager.get().applyBlinkConfigFile(data, this.getApplicationContext());
                    } else {
                        AppStateManager.get().applyBlinkConfigFile(null, this.getApplicationContext());
                    }
                    break;

                case 99: { // alert tone picked
                    Logger.logTo(Logger.CATEGORY, Logger.LEVEL, Logger.SOURCE, "OS returning data for Native Device IPA tone");
                    String selectedTone = null;

                    if (resultCode == Activity.RESULT_OK) {
                        Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

                        //Get the selected tone from the device
                        if (uri != null) {
                            String ringtoneName = RingtoneManager.getRingtone(this, uri).getTitle(this);
                            String alertPath = URLDecoder.decode(String.valueOf(uri), StandardCharsets.UTF_8.name());

                            Logger.log(StartupActivity.class.getName(), "Alert_Ringtone_Name_" + ringtoneName + "Alert_Ringtone_Path_t" + alertPath);
                            selectedTone = "99;" + ringtoneName + ";" + alertPath;
                            AppStateManager.get().saveRingtone(selectedTone);
                        }
                    }

                    // The value is read back from ToneSettings whether or not a tone was picked,
                    // so a cancelled picker still sends a reply. "NA" means nothing is selected.
                    // The default is then sent without being saved; any other value is saved
                    // again.
                    selectedTone = ToneSettings.get().getSelectedIpaTone();
                    if (selectedTone.equals("NA")) {
                        selectedTone = ToneSettings.get().getDefaultIpaTone();
                    } else {
                        AppStateManager.get().saveRingtone(selectedTone);
                    }

                    JSONArray result = new JSONArray();
                    JSONObject ipaObj = new JSONObject();
                    try {
                        ipaObj.put("selectedTone", selectedTone);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Clear the sound pending state before the tone is sent to the web side
                    AppPreferences.setSoundPending(false);
                    result.put(ipaObj);
                    JsBridge.get().sendToWeb(result);
                    break;
                }

                case 100: { // message tone picked
                    Logger.logTo(Logger.CATEGORY, Logger.LEVEL, Logger.SOURCE, "OS returning data for Native Device Message tone");
                    String selectedTone = null;

                    if (resultCode == Activity.RESULT_OK) {
                        // Same pick-and-store flow as the alert tone case, but the value is stored
                        // under the message alert setting and sent under "messageSelectedTone".
                        Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

                        //Get the selected tone from the device
                        if (uri != null) {
                            String ringtoneName = RingtoneManager.getRingtone(this, uri).getTitle(this);
                            String alertPath = URLDecoder.decode(String.valueOf(uri), StandardCharsets.UTF_8.name());
                            Logger.log(StartupActivity.class.getName(), "Message_Ringtone_Name_" + ringtoneName + "Message_Ringtone_Path_" + alertPath);
                            selectedTone = "99;" + ringtoneName + ";" + alertPath;
                            AppStateManager.get().saveSetting(SettingKey.ENUM_SETTINGS_MESSAGE_ALERT, selectedTone);
                        }
                    }

                    selectedTone = ToneSettings.get().getSelectedMessageTone();
                    if (selectedTone.equals("NA")) {
                        selectedTone = ToneSettings.get().getDefaultTone(SettingKey.ENUM_SETTINGS_MESSAGE_ALERT);
                    } else {
                        AppStateManager.get().saveSetting(SettingKey.ENUM_SETTINGS_MESSAGE_ALERT, selectedTone);
                    }

                    JSONArray result = new JSONArray();
                    JSONObject ipaObj = new JSONObject();
                    try {
                        ipaObj.put("messageSelectedTone", selectedTone);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Clear the sound pending state before the tone is sent to the web side
                    AppPreferences.setSoundPending(false);
                    result.put(ipaObj);
                    JsBridge.get().sendToWeb(result);
                    break;
                }

                case 98: { // geofence tone picked
                    Logger.logTo(Logger.CATEGORY, Logger.LEVEL, Logger.SOURCE, "OS returning data for Native Device Geofence tone");
                    String selectedTone = null;

                    if (resultCode == Activity.RESULT_OK) {
                        Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

                        //Get the selected tone from the device
                        if (uri != null) {
                            String ringtoneName = RingtoneManager.getRingtone(this, uri).getTitle(this);
                            String alertPath = URLDecoder.decode(String.valueOf(uri), StandardCharsets.UTF_8.name());
                            Logger.log(StartupActivity.class.getName(), "GeofenceTone_Ringtone_Name_" + ringtoneName + "GeofenceTone_Ringtone_Path_" + alertPath);
                            selectedTone = "99;" + ringtoneName + ";" + alertPath;
                            // The picked tone is stored under the geofence alert setting and sent
                            // under "geoFenceSelectedTone".
                            AppStateManager.get().saveSetting(SettingKey.ENUM_SETTINGS_GEOFENCE_ALERT, selectedTone);
                        }
                    }

                    selectedTone = ToneSettings.get().getSelectedMessageTone();
                    if (selectedTone.equals("NA")) {
                        selectedTone = ToneSettings.get().getDefaultTone(SettingKey.ENUM_SETTINGS_MESSAGE_ALERT);
                    } else {
                        AppStateManager.get().saveSetting(SettingKey.ENUM_SETTINGS_MESSAGE_ALERT, selectedTone);
                    }

                    JSONArray result = new JSONArray();
                    JSONObject ipaObj = new JSONObject();
                    try {

                        ipaObj.put("geoFenceSelectedTone", selectedTone);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Clear the sound pending state before the tone is sent to the web side
                    AppPreferences.setSoundPending(false);
                    result.put(ipaObj);
                    JsBridge.get().sendToWeb(result);
                    break;
                }

                case 101: // native audio player closed
                    // Both player results act only when a native player is marked open. Only the
                    // audio case also notifies the player controller.
                    if (MediaPlayerState.isNativePlayerOpen()) {
                        Logger.log(StartupActivity.class.getName(), "onActivityResult : START_NATIVE_AUDIO_PLAYER");
                        AppPreferences.setNativePlayerPending(false);
                        AudioPlayerController.get().onPlayerClosed();
                    }
                    break;

                case 102: // native video player closed
                    if (MediaPlayerState.isNativePlayerOpen()) {
                        Logger.log(StartupActivity.class.getName(), "onActivityResult : START_NATIVE_VIDEO_PLAYER");
                        AppPreferences.setNativePlayerPending(false);
                    }
                    break;

                case 889:
                    // Result code and data are not examined; the state manager is notified on
                    // every return.
                    AppStateManager.get().onExternalRequestResult();
                    break;

                case 1001: // pick config file
                    // Result codes other than OK and cancelled do nothing, so config readiness is
                    // not set and plugins are not started from here.
                    if (resultCode == Activity.RESULT_OK) {
                        Logger.log(StartupActivity.class.getName(), "Inside PICK_CONFIG_FILE with intent.getData()" + data.getData());
                        AppStateManager.get().applyConfigFile(data);
                        // When the config came from the engineering menu copy path, startup does
                        // not continue here. It is left to the copy dialog.
                        if (AppPreferences.get().getConfigSource().equals("copy_From_Eng_menu")) {
                            ConfigLoader.get().showCopyDialog();
                        } else {
                            AppStateManager.get().setConfigReady(true);
                            initPlugins();
                        }
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        // A cancelled pick clears any config file, then startup continues the same
                        // way as a successful pick.
                        AppStateManager.get().clearConfigFile();
                        AppStateManager.get().setConfigReady(true);
                        initPlugins();
                    }
                    break;

                case 1000: // play services resolution request

                    Logger.log(StartupActivity.class.getName(), "------- PLAY_SERVICES_RESOLUTION_REQUEST -----");

                    if (resultCode == Activity.RESULT_CANCELED) {
                        Logger.log(StartupActivity.class.getName(), "------- Google Play Services must be installed. -----");
                        // The toast and unavailable handling run only if Play Services is still
                        // reported unavailable after the user cancelled.
                        if (false == AppPreferences.get().isPlayServicesAvailable()) {
                            Toast.makeText(this, "Google Play Services must be installed.", Toast.LENGTH_SHORT).show();
                            AppStateManager.get().onPlayServicesUnavailable();
                        }
                    } else if (resultCode == Activity.RESULT_OK) {
                        Logger.log(StartupActivity.class.getName(), "------- Google Play Services installed and updated one -----");
                    }
                    break;
                case 83: // PTX pick from gallery
                    try {
                        // The pending flags are cleared before the result code is checked, so they
                        // reset for every outcome.
                        AppPreferences.setNativePlayerPending(false);
                        if(resultCode == Activity.RESULT_OK) {
                            PageController.get().setLoading(false);
                            DisplayStateManager.apply(DisplayStateManager.current());
                            String uri = FileUtils.getPathFromUri(data.getData());

                            Logger.log(StartupActivity.class.getName(), " Gallery path : " + uri);

                            // Sets the status of the media type picker to 'not pending'.
                            AppPreferences.get().setGalleryPending(false);

                            // The extension check is case sensitive and covers only the listed
                            // spellings. Any other path, a null path included, gets the video
                            // dialog.
                            if (uri != null && (uri.endsWith(".jpeg") || uri.endsWith(".JPG") || uri.endsWith(".jpg") ||
                                    uri.endsWith(".png") || uri.endsWith(".PNG") || uri.endsWith(".gif") || uri.endsWith(".GIF") || uri.endsWith(".bmp") || uri.endsWith(".BMP"))) {
                                showCompressionDialog("Loading Image");
                            } else {
                                showCompressionDialog("Loading Video");
                            }
                            new PtxMediaPlugin().handleGallerySelection(data);

                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            Logger.log(StartupActivity.class.getName(), " User canceled TAKE_IMAGE operation");
                            dismissProgressDialog();
                        } else {
                            Logger.log(StartupActivity.class.getName(), " User canceled TAKE_IMAGE operation ");
                            dismissProgressDialog();
                            failMediaOperations(9008);
                        }
                    } catch (Exception e) {
                        Logger.log(StartupActivity.class.getName(), "Exception PTX_PICK_FROM_GALLERY " + FileUtils.describe(e));
                    }

                    break;

                case 13: // app install result
                    if (resultCode == Activity.RESULT_OK) {
                        Logger.log(StartupActivity.class.getName(), "onActivityResult : APP_INSTALL_RESULT_OK");

                    } else if (resultCode == Activity.RESULT_FIRST_USER) {
                        Logger.log(StartupActivity.class.getName(), "onActivityResult : APP_INSTALL_RESULT_FIRST_USER");
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        Logger.log(StartupActivity.class.getName(), "onActivityResult : APP_INSTALL_RESULT_CANCELED");
                    } else {
                        Logger.log(StartupActivity.class.getName(), "onActivityResult : APP_INSTALL_RESULT and request code : " + resultCode+" ; "+requestCode);
                    }
                    // Permissions are refreshed and the pending state cleared for every install
                    // result, whatever the result code.
                    DeviceUtils.refreshPermissions();
                    DeviceUtils.clearPending();
                    break;


                case 4: // ignore battery optimization request
                    Logger.log(StartupActivity.class.getName(), "------- MY_IGNORE_OPTIMIZATION_REQUEST :isIgnoringBatteryOptimizations activity callback -----");
                    // Runs when the user returns from the battery optimization request. If the app
                    // is now exempt, startup continues.
                    PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
                    boolean isIgnoringOptimizations = pm.isIgnoringBatteryOptimizations(getPackageName());
                    if(isIgnoringOptimizations) {
                        Logger.log(StartupActivity.class.getName(), "--------------MY_IGNORE_OPTIMIZATION_REQUEST:isIgnoringBatteryOptimizations -----" + isIgnoringOptimizations);
                        String aver = Build.VERSION.RELEASE;
                        Logger.log(StartupActivity.class.getName(), "-------------- MY_IGNORE_OPTIMIZATION_REQUEST : calling taskOnCreate() for 6.0.1 device-----");
                        taskOnCreate2();
                    } else {
                        showConfirmDialog(appContext.getString(R.string.str_battery_optmization_popup), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int button) {
                                        // Only the positive button is handled in this listener.
                                        if (button == DialogInterface.BUTTON_POSITIVE) {
                                            // When the prompt may be skipped, the state is
                                            // recorded and startup continues even without the
                                            // exemption.
                                            if (DeviceUtils.isBatteryPromptSkipped()) {
                                                ToneSettings.get().setBatteryPromptState(1);
                                                taskOnCreate2();
                                            } else {
                                                Intent intent = new Intent();
                                                String packageName = getPackageName();
                                                PowerManager pm2 = (PowerManager) getSystemService(Context.POWER_SERVICE);
                                                boolean ignore = ((PowerManager) getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(packageName);
                                                if (!ignore) {
                                                    Logger.log(StartupActivity.class.getName(), "--------------- showMessageOKCancel:BUTTON_POSITIVE()------------");
                                                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                                                    intent.setData(Uri.parse("package:" + packageName));
                                                    // The request is reissued with the same code, so its
                                                    // result returns to this case. The dialog and
                                                    // request repeat until the app is exempt or the
                                                    // prompt is skipped.
                                                    startActivityForResult(intent, 4);
                                                }
                                            }
                                        }
                                    }
                                },
                                appContext.getString(R.string.str_ok), getString(R.string.str_exit));
                    }


                    break;


                case 6: // write settings request
                    boolean canWriteSettings =  Settings.System.canWrite(getApplicationContext());
                    Logger.log(StartupActivity.class.getName(), "------MY_WRITE_TO_SETTINGS_REQUEST:canWriteSettings?----" +canWriteSettings);
                    // The write settings screen is reopened with the same request code until
                    // permission is granted. Only then does startup continue.
                    if(!canWriteSettings) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        try {
                            startActivityForResult(intent, 6);
                        } catch (Exception e) {
                            // If the settings screen cannot be started, the failure is only logged
                            // and startup does not continue from this case.
                            Logger.log(StartupActivity.class.getName(), "error starting permission intent", e);
                        }
                    } else {
                        Logger.log(StartupActivity.class.getName(), "--------------- MY_WRITE_TO_SETTINGS_REQUEST:calling taskOnCreate()------------");
                        taskOnCreate2();
                    }
                    break;


                // Unknown request codes are ignored; only the superclass handling above applies to
                // them.
                default:
                    break;
            }
        } catch (Exception e) {
            Logger.log(StartupActivity.class.getName(), "Error in onActivityResult: " + e.toString());
        }
    }

}
