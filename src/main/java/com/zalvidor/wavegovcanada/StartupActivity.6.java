package com.zalvidor.wavegovcanada;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.kodiak.videotrimmer.ImagePreview;
import com.kodiak.videotrimmer.ImageZoomPreview;
import com.kodiak.videotrimmer.VideoRecordingTextureView;
import com.kodiak.videotrimmer.VideoTrimmerClass;
import java.util.List;

import obfuscated.AppStateManager;
import obfuscated.MediaPlayerState;
import obfuscated.PttKeyController;
import obfuscated.TouchFeedbackManager;
import obfuscated.AppConstants;
import obfuscated.LifecycleCallbacks;
import obfuscated.ActivityResultHandler;
import obfuscated.DeviceUtils;
import obfuscated.ActivityHolder;
import obfuscated.BackPressListener;
import obfuscated.AppPreferences;
import obfuscated.CordovaJsBridge;
import obfuscated.ToneSettings;
import obfuscated.SpeedDialManager;
import obfuscated.InputSessionState;
import obfuscated.Logger;
import obfuscated.GestureManager;

import org.apache.cordova.AllowListPlugin;
import org.apache.cordova.CordovaActivity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity that sees every hardware key before Cordova does. It runs long-press speed dial, turns
 * many push-to-talk keys into key code 228, handles volume keys, and sends some keys to the page's
 * JavaScript through CordovaJsBridge.
 */
@SuppressLint("NewApi") public class StartupActivity extends CordovaActivity implements ComponentCallbacks, View.OnTouchListener, ActivityResultHandler, LifecycleCallbacks, BackPressListener {
	/**
	 * keyCodeFromString gives KEYCODE_UNKNOWN when the platform has no key of that name. On such
	 * devices this field equals KEYCODE_UNKNOWN.
	 */
	public static final int headsetPttKeyCode = KeyEvent.keyCodeFromString("KEYCODE_HEADSETHOOK_PTT");
	public ImageZoomPreview previewImage;
	public ImageView imageView;
	public RelativeLayout videoLayout;
	public RelativeLayout flipCameraLayout;
	public RelativeLayout flashLayout;
	public RelativeLayout trimLayout;
	public CordovaJsBridge cordovaPlugin;
	public TextView statusTextView;
	public FrameLayout controlsFrame;
	public Rect cachedRect;
	public FrameLayout previewFrame;
	public ProgressDialog progressDialog;
	public ProgressDialog compressionDialog;
	public VideoTrimmerClass videoTrimmer;
	public ImagePreview imagePreview;
	public WebView webView;
	public Context appContext = null;
	public AllowListPlugin allowListPlugin = null;
	public boolean firstLaunch = true;
	public boolean dialogShown = false;
	public boolean isActive = false;
	public boolean isCameraReady = false;
	/**
	 * These three follow the same rule as headsetPttKeyCode: KEYCODE_UNKNOWN when the name is not
	 * defined on the device.
	 */
	public final int userKeyCode = KeyEvent.keyCodeFromString("KEYCODE_USER");
	public final int pttKeyCode = KeyEvent.keyCodeFromString("KEYCODE_PTT");
	public final int speakerKeyCode = KeyEvent.keyCodeFromString("KEYCODE_SPEAKER");
	public final int ninthKeyCode;
	public final int eighthKeyCode;
	public final int fifthKeyCode;
	public final int firstKeyCode;
	public final int homeKeyCode;
	public List<Integer> pendingKeyCodes;
	public final int callKeyCode;
	public final int cameraKeyCode;
	public final int menuKeyCode;
	public final int cameraKeyCodeJB;
	public final int alternateKeyCode;
	public long keyDownTime;
	public int videoHeight;
	public int videoWidth;
	public int screenWidth;
	public int renderHeight;
	public RelativeLayout overlayLayout;
	public SurfaceView previewSurfaceView;
	public SurfaceView surfaceView;
	public int frameHeight;
	public RelativeLayout hiddenLayout;
	public int mediaHeight;
	public int maxHighlightPos;
	public RelativeLayout previewLayout;
	public VideoRecordingTextureView backupRecordingTexture;
	public RelativeLayout controlsLayout;
	public String mediaFilePath;
	public WebView webView2;
	public RelativeLayout bottomControlsLayout;
	public final int cameraRequestCode;
	public final int galleryRequestCode;
	public WebView secondaryWebView;
	public int filePreviewState;
	public int cameraState;
	public boolean keyboardVisible;
	public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	public long lastUpdateTime;
	public Runnable pendingRunnable;
	public TextureView.SurfaceTextureListener surfaceTextureListener;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int i = event.getKeyCode();
		Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "----- key code is: " + i);

		// Unknown and SOS key codes are not handled at all.
		if (i == KeyEvent.KEYCODE_UNKNOWN || KeyEvent.keyCodeToString(i).equals("KEYCODE_SOS")) {
			return false;
		}
		if(i != KeyEvent.KEYCODE_1) {
			// Every key except KEYCODE_1 resets the inactivity time, including keys that are
			// dropped later.
			AppStateManager.getInstance().setInactivityTime(0);
		}

		// Speed dial runs only for long presses, when enabled or allowed, and never during a call.
		// When logged in, this block always returns. If logged out, the key falls through to
		// normal handling below.
		if (event.isLongPress()) {
			Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "----- event.isLongPress() is: " + i);
			boolean speedDialEnabled = MediaPlayerState.isSpeedDialEnabled();
			if (!speedDialEnabled) {
				MediaPlayerState.getInstance();
				speedDialEnabled = MediaPlayerState.isSpeedDialAllowed();
			}
			if (speedDialEnabled && !AppStateManager.getInstance().isInCall()) {
				if (AppStateManager.getInstance().isLoggedIn()) {
					// Speed dial numbers are read from the preference file named after the package
					// with "_preferences_new" added.
					SharedPreferences sharedPref = DeviceUtils.getSharedPreferences(appContext, appContext.getPackageName() + "_preferences_new");
					boolean result = true;
					JSONArray speedDialContactsWraper = new JSONArray();

					// Each digit key and KEYCODE_SLEEP reads its own channel key. A missing entry
					// gives an empty teluri, which is still dialed. The array always holds exactly
					// one entry.
					switch (i) {
					case KeyEvent.KEYCODE_0:
						try {
							String teluri = sharedPref.getString(AppConstants.speedDialChannel0(), "");
							JSONObject json = new JSONObject();
							json.put("channelIndex", AppConstants.speedDialChannel0());
							json.put("teluri", teluri);
							speedDialContactsWraper.put(json);
						} catch (Exception ex) {
							result = false;
						}
						break;

					case KeyEvent.KEYCODE_1:

						try {

							String teluri = sharedPref.getString(AppConstants.speedDialChannel1(), "");
							JSONObject json = new JSONObject();
							json.put("channelIndex", AppConstants.speedDialChannel1());
							json.put("teluri", teluri);
							speedDialContactsWraper.put(json);

						} catch (Exception ex) {
							result = false;
						}

						break;

					case KeyEvent.KEYCODE_2:
						try {

							String teluri = sharedPref.getString(AppConstants.speedDialChannel2(), "");
							JSONObject json = new JSONObject();
							json.put("channelIndex", AppConstants.speedDialChannel2());
							json.put("teluri", teluri);
							speedDialContactsWraper.put(json);

						} catch (Exception ex) {
							result = false;
						}
						break;
					case KeyEvent.KEYCODE_3:
						try {

							String teluri = sharedPref.getString(AppConstants.speedDialChannel3(), "");
							JSONObject json = new JSONObject();
							json.put("channelIndex", AppConstants.speedDialChannel3());
							json.put("teluri", teluri);
							speedDialContactsWraper.put(json);

						} catch (Exception ex) {
							result = false;
						}
						break;
					case KeyEvent.KEYCODE_4:
						try {

							String teluri = sharedPref.getString(AppConstants.speedDialChannel4(), "");
							JSONObject json = new JSONObject();
							json.put("channelIndex", AppConstants.speedDialChannel4());
							json.put("teluri", teluri);
							speedDialContactsWraper.put(json);
						} catch (Exception ex) {
							result = false;
						}
						break;
					case KeyEvent.KEYCODE_5:
						try {

							String teluri = sharedPref.getString(AppConstants.speedDialChannel5(), "");
							JSONObject json = new JSONObject();
							json.put("channelIndex", AppConstants.speedDialChannel5());
							json.put("teluri", teluri);
							speedDialContactsWraper.put(json);

						} catch (Exception ex) {
							result = false;
						}
						break;
					case KeyEvent.KEYCODE_6:

						try {
							String teluri = sharedPref.getString(AppConstants.speedDialChannel6(), "");
							JSONObject json = new JSONObject();
							json.put("channelIndex", AppConstants.speedDialChannel6());
							json.put("teluri", teluri);
							speedDialContactsWraper.put(json);

						} catch (Exception ex) {
							result = false;
						}
						break;
					case KeyEvent.KEYCODE_7:

						try {

							String teluri = sharedPref.getString(AppConstants.speedDialChannel7(), "");
							JSONObject json = new JSONObject();
							json.put("channelIndex", AppConstants.speedDialChannel7());
							json.put("teluri", teluri);
							speedDialContactsWraper.put(json);

						} catch (Exception ex) {
							result = false;
						}
						break;

					case KeyEvent.KEYCODE_8:

						try {

							String teluri = sharedPref.getString(AppConstants.speedDialChannel8(), "");
							JSONObject json = new JSONObject();
							json.put("channelIndex", AppConstants.speedDialChannel8());
							json.put("teluri", teluri);
							speedDialContactsWraper.put(json);

						} catch (Exception ex) {
							result = false;
						}
						break;
					case KeyEvent.KEYCODE_9:
						try {
							String teluri = sharedPref.getString(AppConstants.speedDialChannel9(), "");
							JSONObject json = new JSONObject();
							json.put("channelIndex", AppConstants.speedDialChannel9());
							json.put("teluri", teluri);
							speedDialContactsWraper.put(json);

						} catch (Exception ex) {
							result = false;
						}
						break;

					case KeyEvent.KEYCODE_SLEEP:
						try {
							String teluri = sharedPref.getString(AppConstants.speedDialChannelSleep(), "");
							JSONObject json = new JSONObject();
							json.put("channelIndex", AppConstants.speedDialChannelSleep());
							json.put("teluri", teluri);
							speedDialContactsWraper.put(json);

						} catch (Exception ex) {
							result = false;
						}

						break;

					default:
						result = false;
						break;
					}

					// When result is false (an unmapped key or a JSON error), the key is neither
					// dialed nor passed to super.
					if (result) {
						SpeedDialManager.getInstance().dial(speedDialContactsWraper);
						return true;
					} else {
						return false;
					}
				}
				Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "Ignoring speed dial key codes as app is not logged in");
			}
		}

		MediaPlayerState.getInstance();
		boolean flag = false;
		// flag stays false unless the PTT state check is enabled. The later PTT handlers receive
		// it as the press permission.
		if (MediaPlayerState.isPttButtonConfigured()) {
			AppStateManager.getInstance().setToneSetting(ToneSettings.getInstance().getCurrentTone());
			if (MediaPlayerState.isPttStateCheckEnabled()) {
				AppStateManager.getInstance().setContext(PocApplication.appContext);
				flag = AppStateManager.getInstance().isPttAllowed();
			}
			try
			{
			// The button type is a numeric string. Type 3 skips this block, 0 makes the volume
			// keys PTT, and 1 makes the camera key and 223 PTT. A value that does not parse is
			// caught below; handling then goes on with the model checks.
			if (AppStateManager.getInstance().getPttButtonType()!= null && (Integer.parseInt((AppStateManager.getInstance().getPttButtonType()).trim()))!=3) {
				if ((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) && (Integer.parseInt((AppStateManager.getInstance().getPttButtonType()).trim()) == 0)) {
					// With volume PTT turned off, the volume key is dropped here and does not
					// reach the volume cases further down.
					if (!AppPreferences.getInstance().isVolumeKeyPttDisabled()) {
						PttKeyController.getInstance().handlePttKeyEvent(event, flag);
						return true;
					} else {
						return false;
					}
				} else if ((event.getKeyCode() == KeyEvent.KEYCODE_CAMERA || event.getKeyCode() == 223) && (Integer.parseInt((AppStateManager.getInstance().getPttButtonType()).trim()) == 1)) {
					PttKeyController.getInstance().handlePttKeyEvent(event, flag);
					return true;
				}
			}
			}catch(Exception e)
			{
				Logger.error("com.zalvidor.wavegovcanada.StartupActivity", "Exception in dispatchKeyEvent() :: "+e.getMessage());
			}
		}
		
		// This holds Build.MODEL, the model string. All checks on it are substring matches.
		String manufacturer = Build.MODEL;
		if (manufacturer.contains(AppConstants.getSleepKeyPttModel()) && i == 223) {
			PttKeyController.getInstance().handlePttKeyEvent(event, flag);
			return true;
		}
		if(manufacturer.contains(AppConstants.getE7110Model()) && i == 138){
			Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "Device Model: E7110,  keyCode: 138");
			return false;
		}

		// Headset PTT on this device acts only while the activity is in the foreground and the
		// flip is open. Cancelled events and repeats are consumed without action. When no floor
		// control is set, the press goes through with permission false.
		if (DeviceUtils.getDeviceName().contains(AppConstants.getGeneric5PoleDevice())) {
			if (i == headsetPttKeyCode && ActivityHolder.getInstance().isForeground() && AppPreferences.isFlipOpen()) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0 && !event.isCanceled()) {
					Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "----GENERIC_5POLE_WA_PTT_KEY----Is Floor Acquired ?" + AppPreferences.isFloorAcquired());
					if (AppPreferences.getInstance().isFloorControlEnabled()) {
						PttKeyController.getInstance().pressPtt(AppStateManager.getInstance().isPttAllowed(), AppConstants.getGeneric5PolePttSource());
					} else {
						PttKeyController.getInstance().pressPtt(false, AppConstants.getGeneric5PolePttSource());
					}
				} else if (event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0 && !event.isCanceled()) {
					Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "----GENERIC_5POLE_WA_PTT_KEY----Is Floor Acquired ?" + AppPreferences.isFloorAcquired());
					PttKeyController.getInstance().releasePtt(AppConstants.getGeneric5PolePttSource());
				}
				return true;
			} else if (i == headsetPttKeyCode && event.getRepeatCount() == 0) {
				Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "----GENERIC_5POLE_WA_PTT_KEY----ignore as app is BG and Flip is Closed");
				return true;
			}
		}

		// Outside a call, every key is reported to onHardKeyEvent before the remapping.
		if (!AppStateManager.getInstance().isInCall()) {
			AppStateManager.getInstance().onHardKeyEvent(event);
			if (i == 19 || i == 20) {
				return false;
			} else if (i == KeyEvent.KEYCODE_DPAD_LEFT || i == KeyEvent.KEYCODE_DPAD_RIGHT) {

				if (DeviceUtils.isHorizontalDpadIgnored()) {
					return false;
				}

			} else if (i == KeyEvent.KEYCODE_CALL && DeviceUtils.isCallKeyBlocked()) {

				return true;
			}
		}

		// Vendor specific push-to-talk keys are all mapped to key code 228.
		if ((i != KeyEvent.KEYCODE_UNKNOWN && (i == userKeyCode || i == pttKeyCode))
				|| (i == 211 && DeviceUtils.getDeviceName().contains(AppConstants.getZenkakuPttDevice()))
				|| i == 220
				|| i == 228
				|| i == 181 || DeviceUtils.isPttKeyCode(i) || (manufacturer.contains("KC-S701") && i == 223)|| (DeviceUtils.isWakeupKeyPtt() && i == 224) || ((i == 230 || i == 87) && manufacturer.contains(AppConstants.getMediaKeyPttModel())) || (ActivityHolder.getInstance().getPttMode() == DeviceUtils.getUnknownKeyPttMode().ordinal() && i == KeyEvent.KEYCODE_UNKNOWN && manufacturer.contains(AppConstants.getUnknownKeyPttModel())) || (DeviceUtils.getDeviceName().contains(AppConstants.getNavigationPttDevice()) && (i == 260 || i == 191)) || (manufacturer.contains(AppConstants.getInfoKeyPttModel()) && i == KeyEvent.KEYCODE_INFO)) {
			i = 228;
		} else if ((i != KeyEvent.KEYCODE_UNKNOWN) && (i == StartupActivity.headsetPttKeyCode)) {
			// The KEYCODE_UNKNOWN guard stops a key that has no code from matching a key name the
			// platform lacks.
			i = AppConstants.getHeadsetPttKeyCode();
		} else if ((DeviceUtils.getDeviceName().contains(AppConstants.getAllKeysPttDevice())) || ((DeviceUtils.getDeviceName().contains(AppConstants.getNexus5xDevice())) && (this.getPackageName().equals(AppConstants.getVolumeUpPttPackage())) && (i == KeyEvent.KEYCODE_VOLUME_UP))) {
			Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "Set Kodiak PTT Keycode for Nexus5X Volume UP Key");
			i = 228;
		}

		// Same guard: without it, an unknown key would equal an unresolved speakerKeyCode and be
		// sent to the 223 case.
		if (i != KeyEvent.KEYCODE_UNKNOWN && i == speakerKeyCode) {
			i = 223;
		}

		// The cases below match the rewritten i, not event.getKeyCode().
		switch (i) {
		case KeyEvent.KEYCODE_CALL:
			Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "----- key code is: " + i);
			// The call key is always consumed. The page sees it only on ACTION_UP, and only when
			// forwarding is on.
			if (DeviceUtils.isCallKeyForwarded() && event.getAction() == KeyEvent.ACTION_UP) {
				final String keyUpCall = "javascript: HardKeyEvents.onKeyUp(" + i + ")";
				CordovaJsBridge.getInstance().sendJavascript(keyUpCall);
			}
			return true;
		case KeyEvent.KEYCODE_MENU:
			// The menu key is consumed everywhere except an uncancelled ACTION_UP on this device.
			// That one goes to the page and is then dropped, not consumed.
			if (DeviceUtils.getDeviceName().contains(AppConstants.getMenuKeyUpDevice())) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					if (!event.isCanceled()) {
						Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "----- event.isCanceled(): " + event.isCanceled());
						final String backbuttonCall = "javascript: HardKeyEvents.onKeyUp(" + i + ")";
						CordovaJsBridge.getInstance().sendJavascript(backbuttonCall);
						return false;
					}
				}
			}
			return true;
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "dispatchKeyEvent: KEYCODE_MEDIA_PLAY_PAUSE");
			if (DeviceUtils.isMediaKeyPttSupported()) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
					// The key is passed to onKeyDown/onKeyUp directly and then consumed, so super
					// does not deliver it a second time.
					this.onKeyDown(i, event);
				} else {
					this.onKeyUp(i, event);
				}
				return true;
			} else {
				return false;
			}
		case 214:
			Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "----- key code is: " + i);
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				CordovaJsBridge.getInstance().sendJavascript("javascript: PlatformSpec.speakerKeyPressed()");
			}
			return true;
		case 223:
			Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", " CCFConstantsAccessor.KYOCERA_SPEAKER_KEY Pressed = " + i);
			if (DeviceUtils.isSpeakerKeyBlocked()) {
				return true;
			}
			if (event.getAction() == KeyEvent.ACTION_DOWN && !DeviceUtils.getDeviceName().contains(AppConstants.getSpeakerKeyExcludedDevice())) {
				final String speakerCall = "javascript: PlatformSpec.speakerKeyPressed()";
				CordovaJsBridge.getInstance().sendJavascript(speakerCall);
			}
			return true;
		case 228:
			if (DeviceUtils.isPttKeyBlocked()) {
				return true;
			} else {
				// flag is worked out again here, because the earlier check ran only when a PTT
				// button type was set. Whether the key is consumed is up to the PTT handler's
				// result.
				if (MediaPlayerState.isPttStateCheckEnabled()) {
					AppStateManager.getInstance().setContext(PocApplication.appContext);
					flag = AppStateManager.getInstance().isPttAllowed();
				}
				return PttKeyController.getInstance().handlePttKeyEvent(event, flag);
			}
		case 286:
			if (DeviceUtils.isUv350Device()) {
				Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "UV350 device was giving 286 key code for GPS Hard Key, So PLT avoided it.");
				return true;

			}
			// Only the first ACTION_DOWN presses PTT. ACTION_UP releases it but returns false, and
			// repeats are dropped.
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "---------KEYCODE_PTT_5POLE_WA_KEY--------");
				PttKeyController.getInstance().pressPtt(AppStateManager.getInstance().isPttAllowed(), AppConstants.get5PoleWaPttSource());
				return true;
			} else if (event.getAction() == KeyEvent.ACTION_UP) {
				PttKeyController.getInstance().releasePtt(AppConstants.get5PoleWaPttSource());
			}
			return false;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// Volume keys are handled only while a call, volume control, playback, recording or
			// alert is active. Otherwise they are dropped. ACTION_UP is consumed with no action,
			// and a failed broadcast is logged but still counts as consumed.
			if (AppPreferences.isCallActive() || AppStateManager.isVolumeControlActive() || AppPreferences.isPlaybackActive()|| AppPreferences.isRecordingActive()||AppPreferences.isAlertActive()) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					AppStateManager.getInstance().onVolumeKeyPressed();
					if(AppPreferences.isAlertActive()) {
						AppStateManager.getInstance().refreshVolume();
					}
					Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "---------Volume decreased: sending broadcast----");
					try {
						ActivityHolder.getInstance().sendBroadcast(DeviceUtils.getVolumeDownAction(), false, 0);
					} catch (Exception e) {
						Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "KEYCODE_VOLUME_DOWN exception " + e.getMessage());
					}
				}
			} else {
				return false;
			}
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			if (AppPreferences.isCallActive() || AppStateManager.isVolumeControlActive() || AppPreferences.isPlaybackActive() || AppPreferences.isRecordingActive()|| AppPreferences.isAlertActive()) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					AppStateManager.getInstance().onVolumeKeyPressed();
					if(AppPreferences.isAlertActive()) {
						AppStateManager.getInstance().refreshVolume();
					}
					Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "---------Volume increased: sending broadcast----");
					try {
						ActivityHolder.getInstance().sendBroadcast(DeviceUtils.getVolumeUpAction(), false, 0);
					} catch (Exception e) {
						Logger.debug("com.zalvidor.wavegovcanada.StartupActivity", "KEYCODE_VOLUME_UP exception " + e.getMessage());
					}
				}
			} else {
				return false;
			}

			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// When forwarding is set, left and right send a key-up event and are then dropped
			// instead of going to super.
			if (DeviceUtils.isDpadBlocked()) {
				return true;
			}
			if (DeviceUtils.isDpadKeyUpForwarded() && (i == KeyEvent.KEYCODE_DPAD_LEFT || i == KeyEvent.KEYCODE_DPAD_RIGHT)) {
				this.sendKeyUpEvent(event);
				return false;
			}
			break;
		default:
			break;
		}
		// On this device, 303 and 304 are dropped after any switch case that did not return.
		if (DeviceUtils.getDeviceName().contains(AppConstants.getDemoKeyBlockedDevice()) && (i == 303 || i == 304)) {
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Each new touch cancels an active gesture and closes touch feedback. The touch itself is
		// always dispatched as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (AppPreferences.getInstance().isGestureEnabled() && InputSessionState.getInstance().isGestureActive()) {
				GestureManager.getInstance().cancel();
			}
			if (AppPreferences.getInstance().isTouchFeedbackEnabled() && InputSessionState.getInstance().isFeedbackActive()) {
				TouchFeedbackManager.getInstance().dismiss();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void handleResult(final JSONArray array) {
		// Removing the view and handling the array change the view tree, so they run on the UI
		// thread. The record layout is removed only when the second web view exists. The array is
		// handled either way.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (StartupActivity.getSecondWebView(StartupActivity.this) != null) {
					StartupActivity.getSecondWebView(StartupActivity.this).removeView(StartupActivity.getRecordLayout(StartupActivity.this));
				}
				StartupActivity.handleJsonArray(StartupActivity.this, array);
				
			}
		});
	}
}
