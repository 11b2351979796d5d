package com.zalvidor.wavegovcanada;

import android.app.Activity;

/**
 * Stand-in for the sign-in (OpenID Connect) screen. Sign-in services are not rebuilt here; the
 * activity only exists so that its class can be registered and started.
 */
public class OIDCViewController extends Activity {
}
