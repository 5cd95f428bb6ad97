// Stands in for the RTC engine's (ByteRTC) API: the controller of video effects.
package rtcapi;

public interface EffectController {
}
