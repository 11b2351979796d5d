package obfuscated;

/**
 * Sends video call events to the web UI.
 */
public final class MessageSender {
    private static MessageSender instance;

    private MessageSender() {
    }

    public static synchronized MessageSender getInstance() {
        if (instance == null) {
            instance = new MessageSender();
        }
        return instance;
    }

    public static MessageSender get() {
        return getInstance();
    }

    public void send(org.json.JSONObject message) {
        throw new UnsupportedOperationException("J6: message");
    }

    public void sendMessage(org.json.JSONObject message) {
        throw new UnsupportedOperationException("J6: message");
    }
}
