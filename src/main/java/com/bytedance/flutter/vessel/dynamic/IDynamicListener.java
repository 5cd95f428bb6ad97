/*
 * Callbacks for a bundle install's outcome, typed by the source it reports.
 */
package com.bytedance.flutter.vessel.dynamic;

public interface IDynamicListener<E> {
    void onBundleInstallFail(E from);

    void onBundleInstallSuccess(E from);
}
