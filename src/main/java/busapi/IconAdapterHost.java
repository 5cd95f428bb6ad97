package busapi;

/**
 * A listener that a business hands to the global bus with its registration.
 */
public interface IconAdapterHost {
}
