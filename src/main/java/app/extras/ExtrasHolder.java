/*
 * Contract for a store of extras keyed by string, with generic get and put, removal, clearing, a
 * map view, and binding to another holder.
 */
package app.extras;

import java.util.Map;

public interface ExtrasHolder {

    void clear();

    void removeExtra(String key);

    <T> T getExtra(String key);

    Map<String, Object> getExtras();

    void bindTo(ExtrasHolder holder);

    <T> void putExtra(String key, T extra);
}
