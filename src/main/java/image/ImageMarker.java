/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package image;

public interface ImageMarker {
}
