// Stand-in for the Flutter engine's v1 FlutterRunArguments.
package io.flutter.view;

public class FlutterRunArguments {
    public String bundlePath;
    public String entrypoint;
    public String libraryPath;
}
