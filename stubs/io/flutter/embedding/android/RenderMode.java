// Stand-in for the Flutter engine's RenderMode, with the maker's fork GL-functor mode.
package io.flutter.embedding.android;

public enum RenderMode {
    surface, texture, image, functor
}
