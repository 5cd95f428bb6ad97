package dynamicstate;

/**
 * One state change of the dynamic Flutter container, e.g. "viewDestroyed:default".
 */
public class LobbyStateListenerHolder {
    public final String event;
    public final String id;

    public LobbyStateListenerHolder(String event, String id) {
        this.event = event;
        this.id = id;
    }

    @Override
    public String toString() {
        return event + ":" + id;
    }
}
