/*
 * Keeps one process-wide state code, a page number and a saved state for media previews, all
 * reached through the singleton. The codes 0 to 5 are handed out by accessor methods rather than
 * exposed. pause stores the live state and switches to STATE_IMAGE. capture and current return
 * that stored value, while restore and apply write a value back as the live state, so a preview
 * ends with restore(capture()).
 */
package obfuscated;

/**
 * Which state the native capture and media screens are in, and which page of the web UI is
 * showing.
 */
public final class DisplayStateManager {
    /**
     * Plain ints with no range check: setState accepts any value, including ones outside 0 to 5.
     */
    private static final int STATE_DEFAULT = 0;
    private static final int STATE_IDLE = 1;
    private static final int STATE_CLOSING = 2;
    private static final int STATE_IMAGE = 3;
    private static final int STATE_ACTIVE = 4;
    private static final int STATE_STOPPED = 5;
    private static final int DEFAULT_PAGE = 0;

    private static DisplayStateManager instance;

    /**
     * Both fields start at 0 (the default state and default page) until a setter runs.
     */
    private int state = STATE_DEFAULT;
    private int currentPage = DEFAULT_PAGE;

    private DisplayStateManager() {
    }

    public static synchronized DisplayStateManager getInstance() {
        if (instance == null) {
            instance = new DisplayStateManager();
        }
        return instance;
    }

    public static int getState() {
        return getInstance().state;
    }

    public static void setState(int newState) {
        getInstance().state = newState;
    }

    public static int stateDefault() {
        return STATE_DEFAULT;
    }

    public static int stateIdle() {
        return STATE_IDLE;
    }

    public static int stateClosing() {
        return STATE_CLOSING;
    }

    public static int stateImage() {
        return STATE_IMAGE;
    }

    /** The camera records: a pause gives the camera back, and a resume opens the preview again. */
    public static int getStateActive() {
        return STATE_ACTIVE;
    }

    /** Push-to-talk media stopped; nothing in the app enters this state. */
    public static int getStateStopped() {
        return STATE_STOPPED;
    }

    public static int getCurrentPage() {
        return getInstance().currentPage;
    }

    public static int getDefaultPage() {
        return DEFAULT_PAGE;
    }

    public static void setCurrentPage(int page) {
        getInstance().currentPage = page;
    }

    /** The state a media preview paused; it is restored when the preview is done. */
    private int pausedState = STATE_DEFAULT;

    /**
     * Alias of capture: returns the state saved by pause, not the live state.
     */
    public static int current() {
        return capture();
    }

    /**
     * Alias of restore: sets the live state.
     */
    public static void apply(int displayState) {
        restore(displayState);
    }

    public static int capture() {
        return getInstance().pausedState;
    }

    public static void restore(int displayState) {
        setState(displayState);
    }

    /** A media preview comes over the screen: the state is kept and the preview's state set. */
    public static void pause(DisplayStateManager manager) {
        // Example: in STATE_ACTIVE (4), pause saves 4 and sets 3, and a later restore(capture())
        // sets 4 again. A second pause before that restore overwrites the saved 4 with 3.
        manager.pausedState = manager.state;
        manager.state = STATE_IMAGE;
    }
}
