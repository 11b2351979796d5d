/*
 * Forwards presence changes to the push-to-talk engine. Each method passes one of the engine's two
 * presence constants, foreground or background, either to set that presence or to leave it; no
 * presence is remembered here.
 */
package obfuscated;

/**
 * Tells the push-to-talk engine whether calls are taken in the foreground or the background.
 */
public final class CallStateManager {
    private static CallStateManager instance;

    private CallStateManager() {
    }

    /**
     * Synchronized, so two threads racing on the first call still share one instance.
     */
    public static synchronized CallStateManager getInstance() {
        if (instance == null) {
            instance = new CallStateManager();
        }
        return instance;
    }

    public void enterForeground() {
        com.kn.jni.PttEngine.getInstance().setCallPresence(com.kn.jni.PttEngine.PRESENCE_FOREGROUND);
    }

    public void enterBackground() {
        com.kn.jni.PttEngine.getInstance().setCallPresence(com.kn.jni.PttEngine.PRESENCE_BACKGROUND);
    }

    public void leaveForeground() {
        com.kn.jni.PttEngine.getInstance().leaveCallPresence(com.kn.jni.PttEngine.PRESENCE_FOREGROUND);
    }

    public void leaveBackground() {
        com.kn.jni.PttEngine.getInstance().leaveCallPresence(com.kn.jni.PttEngine.PRESENCE_BACKGROUND);
    }
}
