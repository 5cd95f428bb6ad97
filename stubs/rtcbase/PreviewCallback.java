// Stands in for the maker's RTC engine's base: the callback of a camera preview.
package rtcbase;

public interface PreviewCallback {
    void onPreviewStarted();
}
