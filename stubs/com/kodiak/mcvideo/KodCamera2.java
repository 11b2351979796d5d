/*
 * Stand-in for the video library's camera that feeds a video call. The camera and the video
 * stream belong to the push-to-talk engine; this stand-in keeps what it is told.
 */
package com.kodiak.mcvideo;

public class KodCamera2 {
    private static KodCamera2 instance;

    /** The device angle the orientation listener last reported. */
    public int cameraAngle;

    public static synchronized KodCamera2 getInstance() {
        if (instance == null) {
            instance = new KodCamera2();
        }
        return instance;
    }

    public void setVideoSize(int width, int height) {
        throw new UnsupportedOperationException("J6: video size");
    }

    public void setAspectRatio(int width, int height) {
        throw new UnsupportedOperationException("J6: aspect ratio");
    }

    public void setOrientationChange(int angle) {
        throw new UnsupportedOperationException("J6: orientation");
    }
}
