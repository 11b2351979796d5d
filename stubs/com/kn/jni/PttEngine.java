/*
 * Stand-in for the native push-to-talk engine (the JNI library and its server): floor requests,
 * calls, login, video streams and window sharing. The engine is not part of this project; this
 * stand-in keeps what it is asked and answers from that, so that what the app asks can be seen.
 */
package com.kn.jni;

public final class PttEngine {
    private static PttEngine instance;

    private PttEngine() {
    }

    public static synchronized PttEngine getInstance() {
        if (instance == null) {
            instance = new PttEngine();
        }
        return instance;
    }

    // ---- Floor, talk and login (push-to-talk keys) ----


    // ---- Calls and connection (lifecycle) ----

    /** Where incoming calls are taken: in the app's foreground or in the background. */
    public static final String PRESENCE_FOREGROUND = "FOREGROUND";
    public static final String PRESENCE_BACKGROUND = "BACKGROUND";

    private boolean connected;
    private boolean sessionActive;
    private boolean ccSupported;
    private boolean ccLoggedIn;
    private boolean appInForeground;
    private String callPresence;

    /** The server tells the engine these; the stand-in keeps what it is told. */
    public void setConnected(boolean isConnected) {
        connected = isConnected;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setSessionActive(boolean active) {
        sessionActive = active;
    }

    public boolean isSessionActive() {
        return sessionActive;
    }

    public void setCcState(boolean supported, boolean loggedIn) {
        ccSupported = supported;
        ccLoggedIn = loggedIn;
    }

    public boolean isCcSupported() {
        return ccSupported;
    }

    public boolean isCcLoggedIn() {
        return ccLoggedIn;
    }

    public void setAppInForeground(boolean inForeground) {
        appInForeground = inForeground;
    }

    public boolean isAppInForeground() {
        return appInForeground;
    }

    public void setCallPresence(String presence) {
        callPresence = presence;
    }

    /** Leaving a presence the engine is not in changes nothing. */
    public void leaveCallPresence(String presence) {
        if (presence.equals(callPresence)) {
            callPresence = null;
        }
    }

    public String getCallPresence() {
        return callPresence;
    }


    // ---- Video streams and window sharing (video call views) ----

}
