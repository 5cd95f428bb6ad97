package roster

/**
 * The participants of a meeting; its listeners hear them change.
 */
interface ParticipantControl {
    interface Listener
}
