/*
 * Unchecked exception of the Flutter container, made from a message or a wrapped cause.
 */
package com.bytedance.flutter.vessel.common;

public class VesselRuntimeException extends RuntimeException {
    public VesselRuntimeException(String message) {
        super(message);
    }

    public VesselRuntimeException(Throwable cause) {
        super(cause);
    }
}
