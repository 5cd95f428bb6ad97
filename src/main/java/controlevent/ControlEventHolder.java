package controlevent;

/**
 * A part that a host may adjust before it is used (the dynamic bundle adapter).
 */
public interface ControlEventHolder {
}
