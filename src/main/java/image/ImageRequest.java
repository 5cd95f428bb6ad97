/*
 * Holds one image load's settings, copied field by field from an ImageRequestBuilder when its
 * build method runs. Only the package-private constructor creates it, so requests come from the
 * builder. Equality and hashing use only some of the settings, so two requests that differ only in
 * the skipped settings count as the same.
 */
package image;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ImageRequest {
    private final String key;
    private final int width;
    private final int height;
    private final Bitmap.Config pixelConfig;
    private final int placeholderId;
    private final Map<String,String> headers;
    private final List<Object> transformations;
    private final boolean animated;
    private final boolean fadeIn;
    private final int radius;
    /**
     * The initial true is overwritten by the constructor with the builder's value, which itself
     * defaults to true.
     */
    private boolean cacheable = true;
    private final int quality;
    private final boolean circular;
    private Object tag;
    private boolean retry;
    private boolean preload;

    /**
     * Copies each builder value once. The headers map and transformations list are stored as the
     * same references the builder holds, so later changes to those collections show through here.
     */
    ImageRequest(ImageRequestBuilder builder){
        this.key = builder.getKey();
        this.width = builder.getWidth();
        this.circular = builder.getCircular();
        this.quality = builder.getQuality();
        this.height = builder.getHeight();
        this.radius = builder.getRadius();
        this.pixelConfig = builder.getPixelConfig();
        this.fadeIn = builder.getFadeIn();
        this.headers = builder.getHeaders();
        this.placeholderId = builder.getPlaceholderId();
        this.transformations = builder.getTransformations();
        this.animated = builder.getAnimated();
        this.cacheable = builder.getCacheable();
        this.tag = builder.getTag();
        this.retry = builder.getRetry();
        this.preload = builder.getPreload();
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ImageRequest request = (ImageRequest) o;
        if ( width != request.width ) return false;
        if ( height != request.height ) return false;
        if (animated != request.animated) return false;
        if (fadeIn != request.fadeIn) return false;
        if (cacheable != request.cacheable) return false;
        if ( quality != request.quality ) return false;
        if (circular != request.circular) return false;
        if (!Objects.equals(this.key, request.key)) {
            return false;
        }
        if ( pixelConfig != request.pixelConfig ) return false;
        return Objects.equals(this.transformations, request.transformations);
    }

    @Override
    public int hashCode() {
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + width;
        result = 31 * result + height;
        result = 31 * result + (pixelConfig != null ? pixelConfig.hashCode() : 0);
        result = 31 * result + (animated ? 1 : 0);
        result = 31 * result + (fadeIn ? 1 : 0);
        result = 31 * result + (cacheable ? 1 : 0);
        result = 31 * result + quality;
        result = 31 * result + (circular ? 1 : 0);
        result = 31 * result + (transformations != null ? transformations.hashCode() : 0);
        return result;
    }
}
