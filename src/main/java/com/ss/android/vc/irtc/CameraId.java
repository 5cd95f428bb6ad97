/*
 * Names the device's front and back cameras.
 */
package com.ss.android.vc.irtc;

public enum CameraId {
    CAMERA_ID_FRONT, CAMERA_ID_BACK
}
