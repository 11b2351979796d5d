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

    private int videoWidth;
    private int videoHeight;
    private int aspectWidth;
    private int aspectHeight;
    private int orientation;

    /** The size of the video the camera sends; it follows the sent view's size. */
    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void setAspectRatio(int width, int height) {
        aspectWidth = width;
        aspectHeight = height;
    }

    public void setOrientationChange(int angle) {
        orientation = angle;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getOrientation() {
        return orientation;
    }
}
