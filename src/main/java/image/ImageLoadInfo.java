package image;

/**
 * What an image loader reports beside a loaded image.
 */
public class ImageLoadInfo {
}
