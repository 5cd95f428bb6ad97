package monitorhook;

import java.util.Map;

/**
 * The collection size check under the name that ImageHelper uses.
 */
public class CollectionUtils2 {
    public static void checkCollection(Object owner, Map<?, ?> map) {
        monitor.CollectionUtils2.checkSize(owner, map);
    }
}
