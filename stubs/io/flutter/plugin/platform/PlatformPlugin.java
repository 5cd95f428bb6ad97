// Stand-in for the Flutter engine's PlatformPlugin (system chrome and clipboard channel).
package io.flutter.plugin.platform;

public class PlatformPlugin {
}
