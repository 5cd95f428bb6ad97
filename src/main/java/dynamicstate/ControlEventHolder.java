package dynamicstate;

/**
 * Listens to the dynamic Flutter container's state changes.
 */
public interface ControlEventHolder {
    void onStateChanged(LobbyStateListenerHolder state);
}
