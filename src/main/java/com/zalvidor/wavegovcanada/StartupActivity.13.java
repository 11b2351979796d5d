package com.zalvidor.wavegovcanada;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kn.jni.KN_VIDEO_TRANSMISSION_STATUS;
import com.kodiak.couchbase.PtxMediaPlugin;
import com.kodiak.mcvideo.AutoFitTextureView;
import com.kodiak.mcvideo.KodCamera2;
import com.kodiak.videotrimmer.ImageZoomPreview;
import com.kodiak.videotrimmer.VideoRecordingTextureView;

import obfuscated.AppStateManager;
import obfuscated.MediaPlayerState;
import obfuscated.HtmlFormatter;
import obfuscated.AppConstants;
import obfuscated.LifecycleCallbacks;
import obfuscated.MessageSender;
import obfuscated.ActivityResultHandler;
import obfuscated.DeviceUtils;
import obfuscated.ActivityHolder;
import obfuscated.BackPressListener;
import obfuscated.AppPreferences;
import obfuscated.DisplayStateManager;
import obfuscated.CordovaJsBridge;
import obfuscated.ExitReason;
import obfuscated.Logger;
import obfuscated.VideoWindowType;
import obfuscated.ServiceLocator;
import org.apache.cordova.CordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The initial activity of the application.
 */
@SuppressLint("NewApi")
public class StartupActivity extends CordovaActivity implements  ComponentCallbacks, View.OnTouchListener, ActivityResultHandler, LifecycleCallbacks, BackPressListener {

    /**
     * keyCodeFromString returns KEYCODE_UNKNOWN (0) when the platform does not know this key name.
     */
    public static final int  headsetPttKeyCode =  KeyEvent.keyCodeFromString("KEYCODE_HEADSETHOOK_PTT");
    public final int  requestCodeB;
    public final int cameraKeyCode;

    public  final int callKeyCode;

    public final int backKeyCode;


    public final int cameraRequestCode;

    public final int secondaryRequestCode;

    public  CordovaJsBridge cordovaPlugin;
    public Context appContext = null;
    public SurfaceView surfaceView;
    public float lastPinchDistance2;
    public boolean firstLaunch = true;
    public int videoWidth, videoHeight, frameWidth, frameHeight;
    public ImageZoomPreview imageZoomPreview;
    public RelativeLayout videoLayout;
    public VideoRecordingTextureView videoTextureView;
    public AutoFitTextureView previewTextureView;
    public FrameLayout previewFrame;
    public RelativeLayout hiddenLayout;
    public Rect cachedRect;
    public ProgressDialog progressDialog;

    public  int orientation;
    public boolean resumed;

    public  int dropX, exposureIndex;

    public final int   cameraOrientation;

    public final int  frontCameraId;

    public FrameLayout cameraFrame;

    public RelativeLayout controlsLayout;




    /**
     * Exit the Application with the Exit dialog on Exception occurred and Root detected cases
     *
     * @param reason
     *            exit reason enum value to identify the reason for the application exit
     */
    @Override
    public void exitAppWithDialog(final ExitReason reason) {
        try {
            Logger.log(StartupActivity.class.getName(), "exitAppWithDialog called: Reason code: " + reason);
            // Any reason other than the two below leaves the message empty. The dialog still
            // shows, with just the header and the Exit button.
            String strErrorMessage = "";
            /**
             * identify the reason and pick the exit message
             **/
            if (reason == ExitReason.ENUM_APP_EXIT_WEB_VIEW) {
                strErrorMessage = "Not able to load the application";
            } else if (reason == ExitReason.ENUM_APP_EXIT_ROOTED_DEVICE) {
                strErrorMessage = PocApplication.application.getString(R.string.str_root_message);
            }


            // A full-screen, untitled light dialog. The layout is inflated without a parent, and
            // the dialog window holds it.
            final Dialog dialog = new Dialog(this, android.R.style.Theme_Light);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = (View) inflater.inflate(R.layout.customdialog, null);
            /** Setting title to the exit dialog **/
            TextView mHeader = (TextView) dialogView.findViewById(R.id.header_dlg);
            mHeader.setText("Information");
            /** Add the exit message to the exit dialog **/
            TextView contentText = (TextView) dialogView.findViewById(R.id.content_view_dlg);
            contentText.setText(strErrorMessage);

            /**
             * Exit button onClick exits the application
             **/
            Button okButton = (Button) dialogView.findViewById(R.id.custom_btn_dlg);
            okButton.setText(PocApplication.application.getString(R.string.str_exit));
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click that arrives after the dialog is gone does nothing.
                    if (dialog != null && dialog.isShowing()) {
                        // The web-view reason cleans up when overlay permission is missing, on any
                        // release. The next check covers the same reason on Q when the permission
                        // is granted. Together they decide whether the cleanup happens before the
                        // kill.
                        if (reason == ExitReason.ENUM_APP_EXIT_WEB_VIEW && ! Settings.canDrawOverlays(getApplicationContext())) {
                            AppStateManager.getInstance().resetState();
                            if (ServiceLocator.Companion.getInstance().getManager() != null) {
                                ServiceLocator.Companion.getInstance().getManager().shutdown(getApplicationContext());
                            }
                            finish();

                        }
                        if(reason == ExitReason.ENUM_APP_EXIT_WEB_VIEW && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && Settings.canDrawOverlays(getApplicationContext())) {
                            AppStateManager.getInstance().resetState();
                            if (ServiceLocator.Companion.getInstance().getManager() != null) {
                                ServiceLocator.Companion.getInstance().getManager().shutdown(getApplicationContext());
                            }
                            finish();
                        }

                        // Every click while the dialog is showing ends in a process kill, whatever
                        // the reason. Only the two web-view branches above run a state reset and
                        // manager shutdown first. A web-view exit with overlay permission on a
                        // release other than Q goes straight to the kill.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            });
            dialog.setContentView(dialogView);
            dialog.show();
        }catch (Exception e){
            Logger.log(StartupActivity.class.getName(), "Exception in exitAppWithDialog =" + e.getMessage());
        }
    }

    /**
     * Show the compression progress dialog on the UI thread
     *
     * @param message
     *            message shown in the progress dialog
     */
    @Override
    public void showCompressionDialog(final String message) {
        Logger.log(StartupActivity.class.getName(), "-------Entering showCompressionPD()------" + message);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call stores a new ProgressDialog. dismissProgressDialog then closes
                // whichever dialog was stored last.
                StartupActivity.setUploadDialog(StartupActivity.this, new ProgressDialog(StartupActivity.this));
                StartupActivity.getUploadDialog(StartupActivity.this).setCancelable(false);
                StartupActivity.getUploadDialog(StartupActivity.this).setTitle("Please wait");
                StartupActivity.getUploadDialog(StartupActivity.this).setMessage(message);
                if (StartupActivity.getUploadDialog(StartupActivity.this) != null) {
                    StartupActivity.getUploadDialog(StartupActivity.this).show();
                }
            }
        });

    }

    /**
     * Fail the pending media operations
     *
     * @param operation
     *            code of the media operation to fail
     */
    @Override
    public void failMediaOperations(int operation) {
        PtxMediaPlugin vm = new PtxMediaPlugin();
        // A new plugin instance is made for each call. It carries no state from earlier calls.
        vm.failPTXMediaOperations(operation);

    }

    /**
     * Show Location dialog when location permission is not granted
     */
    public void showLocationDialog() {
        // The home package gets the custom layout, and other packages get a themed AlertDialog.
        // Both paths record acceptance and then call checkPermissionGranted2.
        if(appContext.getPackageName().equals(AppConstants.getHomePackageName())){

            // The OK button takes focus so hardware keys can press it without touch.
            View view = LayoutInflater.from(StartupActivity.this).inflate(R.layout.alert_dialog, null);
            final Button btn2 = (Button) view.findViewById(R.id.ok);
            btn2.setFocusable(true);
            btn2.requestFocus();
            btn2.setFocusableInTouchMode(true);
            final android.app.AlertDialog alert = new android.app.AlertDialog.Builder(
                    StartupActivity.this).create();
            alert.setView(view);
            alert.show();

            btn2.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    alert.cancel();
                    Logger.log( StartupActivity.class.getName(),"location dialog onClick...");
                    AppPreferences.getInstance().setLocationAccepted(true);
                    checkPermissionGranted2();
                }
            });

        }else{

            ContextThemeWrapper ctw = new ContextThemeWrapper(StartupActivity.this, android.R.style.Theme_Holo_Light_Dialog);
            AlertDialog.Builder builderLocationInfo_Dialog = new AlertDialog.Builder(ctw);
            builderLocationInfo_Dialog.setMessage(R.string.str_location_info_details);
            builderLocationInfo_Dialog.setTitle(R.string.str_information);
            builderLocationInfo_Dialog.setCancelable(false);
            builderLocationInfo_Dialog.setPositiveButton(HtmlFormatter.format("<b>"+ getString(R.string.str_ok)+"</b>", 0),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Logger.log( StartupActivity.class.getName(),"location dialog onClick...");
                            AppPreferences.getInstance().setLocationAccepted(true);
                            checkPermissionGranted2();

                        }
                    });
            Dialog dialog = builderLocationInfo_Dialog.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {

                    AlertDialog dlg = (AlertDialog) dialog;
                    // AlertDialog buttons exist only once the dialog is shown, so styling and
                    // focus are applied in this listener rather than after create().
                    dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#088B7D"));
                    dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(15);
                    dlg.getButton(AlertDialog.BUTTON_POSITIVE).setFocusable(true);
                    dlg.getButton(AlertDialog.BUTTON_POSITIVE).setFocusableInTouchMode(true);
                    dlg.getButton(AlertDialog.BUTTON_POSITIVE).requestFocus();

                }
            });
            dialog.show();
        }
    }

    /**
     * Needs at least two pointers down, since pointer index 1 must exist. For example, points
     * (0,0) and (3,4) give sqrt(9 + 16) = 5.
     */
    public final float pinchDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Method to show a confirm dialog with buttons
     */
    public final void showConfirmDialog(String strMessage, android.content.DialogInterface.OnClickListener clickListener, String strButton1, String strButton2 ) {
        // Built on the activity held by ActivityHolder, not on this one. Unlike showMessageDialog,
        // the message is not wrapped in HTML.
        ContextThemeWrapper ctw = new ContextThemeWrapper(ActivityHolder.getInstance().getActivity(), android.R.style.Theme_Holo_Light_Dialog);
        AlertDialog.Builder builderInfo = new AlertDialog.Builder(ctw);
        builderInfo.setMessage(strMessage);
        builderInfo.setCancelable(false);
        builderInfo.setPositiveButton(HtmlFormatter.format("<b>" + strButton1 + "</b>", 0), clickListener);
        builderInfo.setNegativeButton(HtmlFormatter.format("<b>" + strButton2 + "</b>", 0),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button always finishes the held activity. The positive
                        // action comes only from the caller's listener.
                        ActivityHolder.getInstance().getActivity().finish();

                    }
                });
        Dialog dialog = builderInfo.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                AlertDialog dlg = (AlertDialog) dialog;
                dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#088B7D"));
                dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(15);
                dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#088B7D"));
                dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(15);

            }
        });
        dialog.show();
    }

    /**
     * Get Preview Layout
     */

    public FrameLayout getPreviewLayout() { return cameraFrame; };

    /**
     * Method to show a message dialog with a single button
     */
    public final void showMessageDialog(String strMessage, android.content.DialogInterface.OnClickListener clickListener, String strButton){
        ContextThemeWrapper ctw = new ContextThemeWrapper(StartupActivity.this, android.R.style.Theme_Holo_Light_Dialog);
        AlertDialog.Builder builderInfo = new AlertDialog.Builder(ctw);
        builderInfo.setMessage(HtmlFormatter.format("<font color='" + "#4F4E4E" + "'>" + strMessage + "</font>", 0));
        builderInfo.setCancelable(false);
        builderInfo.setPositiveButton(HtmlFormatter.format("<b>" + strButton
                + "</b>", 0), clickListener);
        Dialog dialog =builderInfo.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                AlertDialog dlg = (AlertDialog) dialog;

                dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#088B7D"));
                dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(18);
            }
        });
        dialog.show();
    }


    public AutoFitTextureView getPreviewTexture(){

        return previewTextureView;
    }

    /**
     * Start the Video transmission
     *
     */

    @Override
    public void startVideoTransmission() {

        // The pending flag is cleared before either preview starts. Image preview takes no media
        // argument, and video preview gets null for it.
        AppPreferences.setVideoPending(false);
        if(AppPreferences.isVideoPreviewEnabled()){
            previewImage(AppPreferences.getInstance().getVideoCallTarget(), AppPreferences.getInstance().isVideoRecordingEnabled(), false);
        }else{
            previewVideo(AppPreferences.getInstance().getVideoCallTarget(), null, AppPreferences.getInstance().isVideoRecordingEnabled(), false);
        }

    }

    public SurfaceTexture getSurfaceTexture(){
        // Returns null until the texture view's surface is available.
        return videoTextureView.getSurfaceTexture();
    }

    /**
     * Display a dialog to show READ PHONE STATE info before granting the permission
     */
    @Override
    public void showReadPhoneStateDialog() {
        Logger.log(StartupActivity.class.getName(), "showReadPhoneStateInfoDialog entry...");
        final ContextThemeWrapper ctw = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog);
        final Dialog builderLocationInfo_Dialog = new Dialog(ctw);
        builderLocationInfo_Dialog.setContentView(R.layout.phone_perm_dialogue);
        // Applied after setContentView so the window wraps the inflated layout instead of filling
        // the screen.
        builderLocationInfo_Dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        builderLocationInfo_Dialog.setCancelable(false);
        TextView msg = (TextView) builderLocationInfo_Dialog.findViewById(R.id.phone_msg_Text);
        builderLocationInfo_Dialog.setTitle(R.string.str_information);
        final Resources res = getResources();
        String encodedUrl = res.getString(R.string.str_privacy_policy_url);
        String legalTxt = res.getString(R.string.str_privacy_policy);
        // "(unused)" marks that no privacy-policy URL is configured. With a URL, the policy text
        // becomes an HTML link. Blank lines are turned into breaks because Html.fromHtml collapses
        // plain newlines. The info string must have exactly one %s for the link or text.
        if(!encodedUrl.equals("(unused)")) {
            String read_phone_state_info = res.getString(R.string.str_read_phone_state_permission_info).replace("\n \n", "<br/> <br/>");
            String formattedInfo = String.format(read_phone_state_info, "<a href=\"" + encodedUrl + "\">" + legalTxt + "</a>");
            msg.setText(Html.fromHtml(formattedInfo));
        } else {
            String read_phone_state_info = res.getString(R.string.str_read_phone_state_permission_info);
            msg.setText(String.format(read_phone_state_info, legalTxt));
        }
        // Makes the anchor from the HTML branch clickable. In the plain-text branch there is
        // nothing to click, and this has no effect.
        msg.setMovementMethod(LinkMovementMethod.getInstance());
        Button positiveButton = (Button)builderLocationInfo_Dialog.findViewById(R.id.phone_ok_button);
        positiveButton.setTextColor(Color.parseColor("#088B7D"));
        positiveButton.setText(R.string.str_ok_read_phone_state);
        positiveButton.setFocusable(true);
        positiveButton.setFocusableInTouchMode(true);
        positiveButton.requestFocus();
        positiveButton.setOnClickListener((view) -> onPhoneStateDialogClick(builderLocationInfo_Dialog, view));
        Button negativeButton = (Button)builderLocationInfo_Dialog.findViewById(R.id.phone_cancel_button);
        negativeButton.setText(R.string.str_exit_app);
        negativeButton.setTextColor(Color.parseColor("#088B7D"));
        negativeButton.setOnClickListener((view) -> onExitDialogClick(builderLocationInfo_Dialog, view));
        builderLocationInfo_Dialog.show();

    }

    /*
     * This method is called when trimming is done successfully and sends the compressed video back to UI
     * */
    @Override
    public void onTrimmingCompleted(Uri outputUri, boolean isRecordingEnabled) {

        Logger.log(StartupActivity.class.getName(), "After Trimming Completed isFromCamera : " + isRecordingEnabled);

        Logger.log(StartupActivity.class.getName(), "After Trimming Completed uri.getPath() : " + outputUri.getPath());
        // Null when no progress dialog was shown. The media path is sent on either way.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        PtxMediaPlugin mediaPlugin = new PtxMediaPlugin();
        mediaPlugin.sendVideoDataToUI(outputUri.getPath(), isRecordingEnabled);
        DisplayStateManager.restore(DisplayStateManager.capture());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted with runOnUiThread so the view is removed on the UI thread, whichever
                // thread calls this.
                if (StartupActivity.getSecondWebView(StartupActivity.this) != null) {
                    StartupActivity.getSecondWebView(StartupActivity.this).removeView(StartupActivity.getRecordLayout(StartupActivity.this));
                }
            }
        });
    }


    @Override
    public void showVideoView( VideoWindowType type) {
        Logger.log(StartupActivity.class.getName(), "showVideoView. Show surfaceview on TX/RX start");

        // When the UI has asked for video to be hidden, nothing is positioned or resized, and no
        // touch listener is attached.
        if (AppPreferences.getInstance().isVideoHidden()) {
            Logger.log(StartupActivity.class.getName(), "showVideoView. UI has requested to hide the surfaceview. So not showing");
            return;
        }
        View videoView = null;
        FrameLayout videoSurfaceLayout = null;
        // The preview window uses the camera texture inside cameraFrame. Every other window type
        // uses surfaceView inside previewFrame.
        if(type == VideoWindowType.ENUM_VIDEO_WINDOW_PREVIEW){
            videoView = previewTextureView;
            videoSurfaceLayout = cameraFrame;
        } else {
            videoView = surfaceView;
            videoSurfaceLayout = previewFrame;
        }


        videoWidth = AppPreferences.getInstance().getVideoWidth();
        videoHeight = AppPreferences.getInstance().getVideoHeight();
        frameWidth= AppPreferences.getInstance().getPreviewMode();
        frameHeight = AppPreferences.getInstance().getFrameHeight();
        // The container is positioned before the view inside it is resized to the frame size.
        positionSurfaceView(videoWidth, videoHeight, 0, 0, 1, frameWidth,frameHeight, videoSurfaceLayout);
        resizeViewToVideo(videoView, frameWidth, frameHeight);

        if(type == VideoWindowType.ENUM_VIDEO_WINDOW_PREVIEW){
            // Clears any earlier listener before attaching one, so the texture has only one.
            previewTextureView.setOnTouchListener(null);
            setTextureTouchListener(previewTextureView);
        }
    }

    /**
     * Get Video Container
     */

    public ViewGroup getVideoContainer() {
        return hiddenLayout;
    }

    /**
     * Displays SYSTEM_ALERT_WINDOW Permission dialog
     */
    public void showSystemAlertDialog() {
        ContextThemeWrapper ctw = new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog);
        AlertDialog.Builder builderInfo = new AlertDialog.Builder(ctw);
        builderInfo.setMessage(R.string.str_system_alert);
        builderInfo.setCancelable(false);
        builderInfo.setPositiveButton(HtmlFormatter.format("<b>"+ getString(R.string.str_ok)+"</b>", 0),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        // Opens the overlay-permission screen for this package. The outcome
                        // returns through onActivityResult with request code 889.
                        startActivityForResult(intent, 889);
                        dialog.dismiss();
                        AppStateManager.getInstance().markOverlayPromptShown();
                    }
                });
        builderInfo.setNegativeButton(HtmlFormatter.format("<b>" + getString(R.string.str_system_alert_dismiss) + "</b>", 0),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dismiss button restores state instead of opening settings. Both
                        // buttons mark the overlay prompt as shown.
                        StartupActivity.restoreState(StartupActivity.this);
                        dialog.dismiss();
                        AppStateManager.getInstance().markOverlayPromptShown();

                    }
                });

        Dialog dialog = builderInfo.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                AlertDialog dlg = (AlertDialog) dialog;
                dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#088B7D"));
                dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(15);
                dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#088B7D"));
                dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(15);
                dlg.getButton(AlertDialog.BUTTON_POSITIVE).setFocusable(true);
                dlg.getButton(AlertDialog.BUTTON_POSITIVE).setFocusableInTouchMode(true);
                dlg.getButton(AlertDialog.BUTTON_POSITIVE).requestFocus();

            }
        });
        dialog.show();
    }

    /**
     *  This method is used fetch the webview
     */
    public WebView getEngineWebView()
    {
        // Assumes the Cordova engine's view is a WebView. Any other engine view type throws
        // ClassCastException here.
        return (WebView) this.appView.getEngine().getView();
    }
    /**
     * Start an instance of the OrientationListener for the device orientation detection during video transmission;
     * the video TX orientation is updated whenever the angle changes by 20 degrees or more
     */
    public void startOrientationListener() {
       orientation = 0;
        // Only this local variable holds the listener, and orientation is reset to 0 first. Each
        // call enables one more listener.
        OrientationEventListener mOrientationListener = new OrientationEventListener(getApplicationContext(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int iAngle) {
               // The camera angle is updated on every callback, even when nothing is transmitting.
               // It can also be ORIENTATION_UNKNOWN (-1) when the device lies flat, and that value
               // is stored and compared like any angle.
               KodCamera2.getInstance(). cameraAngle = iAngle;
                if (AppPreferences.getInstance().isTransmitting() && AppPreferences.getInstance().getTransmissionStatus() == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED) {
                    KodCamera2.getInstance().setOrientationChange(iAngle);
                    // Compares the plain difference, not a circular one, so a change of 20 degrees
                    // or more either way counts. For example, with 0 stored, an angle of 15
                    // changes nothing, and 25 stores 25 and refreshes. With 5 stored, 355 also
                    // triggers, because 355 - 5 = 350.
                    if ((iAngle - StartupActivity.getOrientation(StartupActivity.this)) >= 20 || (StartupActivity.getOrientation(StartupActivity.this) - iAngle) >= 20) {
                        StartupActivity.setOrientation(StartupActivity.this, iAngle);
                        Logger.log(StartupActivity.class.getName(), "calling upDateVideoTXOrientation -- iAngle--" + iAngle);
                        DeviceUtils.refreshVideoOrientation();
                    }
                }
            }
        };
        // On devices that cannot detect orientation, the listener is never enabled. The camera
        // angle is then never set from here, and the stored orientation stays 0.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
    }


    /**
     * This method is used to dismiss the progress dialog
     */

    @Override
    public void dismissProgressDialog(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (StartupActivity.getUploadDialog(StartupActivity.this) != null) {
                    StartupActivity.getUploadDialog(StartupActivity.this).dismiss();
                }
            }
        });
    }

    /**
     * This methos is used to send video event with the eventId
     *
     * @param eventId event type sent with the video call id
     */

        public final void notifySwipedVideoCall(int eventId) {
            if (AppPreferences.getInstance().isVideoHidden()) {
                Logger.log(StartupActivity.class.getName(), "swipedVideoCallScreen. UI has requested to hide the surfaceview. So not calling");
                return;
            }

            // Sends, for example, {"videoCallId": 42, "eventType": 3}. If the JSON cannot be
            // built, the error is logged and nothing is sent.
            long videocallId = DeviceUtils.getVideoCallId();

            try {
                JSONObject json = new JSONObject();
                json.put("videoCallId", videocallId);
                json.put("eventType", eventId);
                MessageSender.getInstance().sendMessage(json);
                Logger.log(StartupActivity.class.getName(), "swipedVideoCallScreen:"+json.toString());
            } catch (JSONException e) {
                Logger.log(StartupActivity.class.getName(), "Exception in json packet creation:" + e.getMessage());
            }

        }

    /**
     * This is used to hide the soft keyboard event from the UI layer
     *
     */
    @Override
    public void hideSoftKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view there is no window token, so the keyboard is left as it is.
            if(this.getCurrentFocus() != null) {
                inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
                Logger.log(StartupActivity.class.getName(),"------------Success in HideSoftKeyboard-----");
            }
        }catch (Exception e){
            Logger.log(StartupActivity.class.getName(),"Exception in HideSoftKeyboard ="+e.getMessage());
        }
    }

    public final void setupVideoWindow() {
        // Order matters: the keyboard flag and soft-input mode are set first, and overlay need is
        // read from the current permission, all before taskOnCreate2 runs.
        AppStateManager.getInstance().setSoftKeyboardHandled(true);
        // adjustResize | stateVisible
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // The overlay is marked as required exactly when the overlay permission is not granted.
        MediaPlayerState.setOverlayRequired( ! Settings.canDrawOverlays(PocApplication.application));
        taskOnCreate2();
    }

}
