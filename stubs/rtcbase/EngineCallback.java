// Stands in for the maker's RTC engine's base: the callback of the engine's own life.
package rtcbase;

public interface EngineCallback {
    void onEngineCreated(String sdkVersion);
}
