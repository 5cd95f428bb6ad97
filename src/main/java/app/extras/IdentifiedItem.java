/*
 * Contract for an item that exposes a title and a string identifier.
 */
package app.extras;

public interface IdentifiedItem {
    String getTitle();

    String getIdentifier();
}
