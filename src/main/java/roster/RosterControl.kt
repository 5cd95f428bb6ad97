package roster

/**
 * The meeting's roster (everyone invited or in it); its listeners hear it change.
 */
interface RosterControl {
    interface Listener
}
