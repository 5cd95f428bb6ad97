// Stands in for the RTC engine's (ByteRTC) base: the callback of a camera preview.
package rtcbase;

public interface PreviewCallback {
    void onPreviewStarted();
}
