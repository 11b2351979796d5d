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


    // ---- Video streams and window sharing (video call views) ----

}
