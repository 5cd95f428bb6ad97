package busapi;

/**
 * Handle of a business registered on the global bus.
 */
public interface ControlEventHolder {
}
