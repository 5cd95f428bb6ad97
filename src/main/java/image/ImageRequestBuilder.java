/*
 * Collects image load settings through chained setters, then build hands the builder itself to the
 * ImageRequest constructor, which reads every value back through the getters. Unset fields keep
 * Java defaults (0, false, null) except cacheable, which starts true. Nothing resets the builder
 * after build, so it can produce several requests, and those requests share its headers map and
 * transformations list.
 */
package image;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;

public class ImageRequestBuilder {
    
    private int width;
    private int height;
    private String key;
    private int placeholderId;

    private Bitmap.Config pixelConfig;
    private List<Object> transformations;
    private boolean animated;
    private boolean fadeIn;
    /**
     * Defaults to true, so requests are cacheable unless setCacheable(false) is called.
     */
    private boolean cacheable = true;
    private int radius;
    private int quality;
    private boolean circular;
    private Object tag;
    private boolean retry;
    private boolean preload;

    private Map<String, String> headers;

    public ImageRequestBuilder setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public ImageRequestBuilder setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public ImageRequestBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public ImageRequestBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public ImageRequestBuilder setKey(String key) {
        this.key = key;
        return this;
    }

    /**
     * Each call creates a new request from the current values. Changing primitive settings
     * afterward does not alter requests already built.
     */
    public ImageRequest build(){
        return new ImageRequest(this);
    }

    public boolean getFadeIn() {
        return fadeIn;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public Object getTag() {
        return tag;
    }

    public Bitmap.Config getPixelConfig() {
        return pixelConfig;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getQuality() {
        return quality;
    }

    public int getRadius() {
        return radius;
    }

    /**
     * Returns the stored list itself, not a copy, so the request and the builder share it.
     */
    public List<Object> getTransformations() {
        return transformations;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getKey() {
        return key;
    }

    public boolean getRetry() {
        return retry;
    }

    public boolean getCircular() {
        return circular;
    }

    public boolean getCacheable() {
        return cacheable;
    }

    public boolean getAnimated() {
        return animated;
    }

    public boolean getPreload() {
        return preload;
    }

    public ImageRequestBuilder setPixelConfig(Bitmap.Config pixelConfig) {
        this.pixelConfig = pixelConfig;
        return this;
    }

    public ImageRequestBuilder setTransformations(List<Object> transformations) {
        this.transformations = transformations;
        return this;
    }

    public ImageRequestBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Returns void, unlike most setters here, so it cannot sit inside a setter chain. Call it as a
     * separate statement before build.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * Also returns void. The int is stored unchecked, with no range enforced here.
     */
    public void setQuality(int quality) {
        this.quality = quality;
    }

    public ImageRequestBuilder setRetry(boolean retry) {
        this.retry = retry;
        return this;
    }

    public ImageRequestBuilder setCircular(boolean circular) {
        this.circular = circular;
        return this;
    }

    public ImageRequestBuilder setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
        return this;
    }

    public ImageRequestBuilder setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
        return this;
    }
}
