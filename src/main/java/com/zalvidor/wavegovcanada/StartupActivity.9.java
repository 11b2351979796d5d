package com.zalvidor.wavegovcanada;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.RelativeLayout;
import obfuscated.HtmlFormatter;
import obfuscated.LifecycleCallbacks;
import obfuscated.ActivityResultHandler;
import obfuscated.BackPressListener;
import obfuscated.AppPreferences;
import obfuscated.Logger;
import org.apache.cordova.CordovaActivity;

@SuppressLint("NewApi")
public class StartupActivity extends CordovaActivity implements ComponentCallbacks, View.OnTouchListener, ActivityResultHandler, LifecycleCallbacks, BackPressListener {
	    private static final String CLASS_NAME = "com.zalvidor.wavegovcanada.StartupActivity";	

	    public RelativeLayout videoLayout;

        public int requestCode;
        public final int callKeyCode;

        /**
         * Shows the information dialog about the Bluetooth connection permission.
         */
        public void showBluetoothDialog()
        {
        	Logger.log(CLASS_NAME, "inside showBluetoothDialog");

        		// Wrapping the activity gives the dialog the Holo light style.
        		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(StartupActivity.this, android.R.style.Theme_Holo_Light_Dialog);
 	            AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);

 	            builder.setMessage(R.string.str_bt_con_permission_info);
 	            builder.setTitle(R.string.str_information);
 	            // Not cancelable, so OK is the only way out and the chain always continues.
 	            builder.setCancelable(false);

 	            builder.setPositiveButton(HtmlFormatter.fromHtml("<b>" + getString(R.string.str_ok) + "</b>", 0), new DialogInterface.OnClickListener() {
 					public void onClick(DialogInterface dialog, int id) {
 	                    dialog.dismiss();
 	                    // The flag is stored only when OK is pressed.
 	                    AppPreferences.getInstance().setBluetoothInfoShown(true);

 	                    // The dialogs are chained: the phone-state dialog comes next only when
 	                    // neither it nor the general permission info has been shown yet; otherwise
 	                    // the permission check runs directly.
 	                    if (AppPreferences.getInstance().isPhoneStateInfoShown() || AppPreferences.getInstance().isPermissionInfoShown())
 	                    	checkPermissionGranted2();
 	                    else
 	                    	showReadPhoneStateDialog();
 					}
 	            });

 	            Dialog dialog = builder.create();
 	            // AlertDialog buttons are only created once the dialog is shown, so the OK button
 	            // is styled and given focus in the show listener rather than right after create().
 	            dialog.setOnShowListener(new Dialog.OnShowListener() {

 				    @Override
 				    public void onShow(DialogInterface dialog) {
 				        ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#088B7D"));
 				        ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(15);
 				        ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE).setFocusable(true);
 				        ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE).setFocusableInTouchMode (true);
 				        ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE).requestFocus();
 				    }
 				});

 	            dialog.show();
        }
}
