/*
 * Stand-in for the push-to-talk engine's native (JNI) video transmission status. The engine is
 * not part of this project; this enum only names the states the app reads.
 */
package com.kn.jni;

public enum KN_VIDEO_TRANSMISSION_STATUS {
    KN_TRANSMISSION_RX_INIT,
    KN_TRANSMISSION_RX_STARTED,
    KN_TRANSMISSION_TX_STARTED
}
