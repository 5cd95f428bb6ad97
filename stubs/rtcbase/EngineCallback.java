// Stands in for the RTC engine's (ByteRTC) base: the callback of the engine's own life.
package rtcbase;

public interface EngineCallback {
    void onEngineCreated(String sdkVersion);
}
