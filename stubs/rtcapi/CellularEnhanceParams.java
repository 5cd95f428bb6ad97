// Stands in for the maker's RTC engine's API: whether the engine may add cellular data to wifi,
// up and down.
package rtcapi;

public class CellularEnhanceParams {
    public boolean enableUplink;
    public boolean enableDownlink;
}
