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

    private boolean loggedIn;
    /** The key source that holds the floor (the user is talking), or null. */
    private String talkSource;
    private org.json.JSONArray dialedContacts;

    /** The server's answer to sign-in; the sign-in itself is not part of this project. */
    public void setLoggedIn(boolean signedIn) {
        loggedIn = signedIn;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /** The floor is granted unless another source holds it. */
    public boolean requestFloor(String source) {
        if (talkSource == null || talkSource.equals(source)) {
            talkSource = source;
            return true;
        }
        return false;
    }

    /** Only the source that holds the floor releases it. */
    public void releaseFloor(String source) {
        if (source != null && source.equals(talkSource)) {
            talkSource = null;
        }
    }

    public String getTalkSource() {
        return talkSource;
    }

    /** Calls the contacts ([{channelIndex, teluri}]); the call goes on from then. */
    public void dial(org.json.JSONArray contacts) {
        dialedContacts = contacts;
    }

    public org.json.JSONArray getDialedContacts() {
        return dialedContacts;
    }

    public boolean isInCall() {
        return dialedContacts != null;
    }


    // ---- Calls and connection (lifecycle) ----

    /** Where incoming calls are taken: in the app's foreground or in the background. */
    public static final String PRESENCE_FOREGROUND = "FOREGROUND";
    public static final String PRESENCE_BACKGROUND = "BACKGROUND";

    private boolean connected;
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

    private long videoCallId;
    private KN_VIDEO_TRANSMISSION_STATUS videoStatus;
    private int videoWidth;
    private int videoHeight;
    private Object shareSurface;
    private Object sharedWindowSurface;
    private int videoOrientation;

    /**
     * The engine's event for a video stream of a call: received (RX) or sent (TX), at the stream's
     * resolution. The app's views follow what is kept here.
     */
    public synchronized void onVideoStream(long callId, KN_VIDEO_TRANSMISSION_STATUS status, int width, int height) {
        videoCallId = callId;
        videoStatus = status;
        videoWidth = width;
        videoHeight = height;
    }

    /** The status of the current video stream; null while there is none. */
    public synchronized KN_VIDEO_TRANSMISSION_STATUS getVideoTransmissionStatus() {
        return videoStatus;
    }

    /** The id of the current video call; 0 while there is none. */
    public synchronized long getVideoCallId() {
        return videoCallId;
    }

    public synchronized boolean isVideoCallActive() {
        return videoCallId != 0;
    }

    /** Connected once video flows, received or sent. */
    public synchronized boolean isVideoCallConnected() {
        return videoStatus == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_RX_STARTED
                || videoStatus == KN_VIDEO_TRANSMISSION_STATUS.KN_TRANSMISSION_TX_STARTED;
    }

    public synchronized int getVideoWidth() {
        return videoWidth;
    }

    public synchronized int getVideoHeight() {
        return videoHeight;
    }

    /** The view whose window is shared when sharing starts. */
    public synchronized void setShareSurface(Object surface) {
        shareSurface = surface;
    }

    public synchronized void startWindowShare() {
        sharedWindowSurface = shareSurface;
    }

    /** The surface being shared; null while nothing is. */
    public synchronized Object getSharedWindowSurface() {
        return sharedWindowSurface;
    }

    /** The sent video is turned to the device angle given. */
    public synchronized void refreshVideoOrientation(int angle) {
        videoOrientation = angle;
    }

    public synchronized int getVideoOrientation() {
        return videoOrientation;
    }
}
