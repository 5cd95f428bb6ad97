/*
 * Receives first-start, foreground and background callbacks from ApplicationStateManager.
 */
package com.bytedance.flutter.vessel.dynamic.state;

public interface ApplicationStateListener {
    void intoFront();

    void intoBackground();

    void startFirstActivity();
}
