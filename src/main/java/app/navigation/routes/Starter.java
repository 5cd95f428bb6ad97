/*
 * A single start method with no arguments and no result.
 */
package app.navigation.routes;

public interface Starter {
    void start();
}
