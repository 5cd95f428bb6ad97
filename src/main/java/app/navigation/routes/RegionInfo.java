/*
 * A single query telling callers whether this is the US package.
 */
package app.navigation.routes;

public interface RegionInfo {

    boolean isUsPackage();
}
