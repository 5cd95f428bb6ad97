/*
 * Hands out one shared SharedHelper that is created on the first request.
 */
package app.holder;

import shared.SharedHelper;

/**
 * 以双重检查锁延迟创建共享的SharedHelper实例
 */
public class InstanceHolder {
    /**
     * Volatile, so a thread that sees a non-null reference outside the lock also sees a fully
     * built instance.
     */
    private static volatile SharedHelper sharedHelper;

    public static SharedHelper getInstance() {
        if (null == sharedHelper) {
            synchronized (InstanceHolder.class) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited.
                if (null == sharedHelper) {
                    sharedHelper = new SharedHelper();
                }
            }
        }
        return sharedHelper;
    }
}
