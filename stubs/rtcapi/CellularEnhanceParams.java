// Stands in for the RTC engine's (ByteRTC) API: whether the engine may add cellular data to wifi,
// up and down.
package rtcapi;

public class CellularEnhanceParams {
    public boolean enableUplink;
    public boolean enableDownlink;
}
