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


    // ---- Video streams and window sharing (video call views) ----

}
