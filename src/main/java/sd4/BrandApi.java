package sd4;

/**
 * Which brand of the app this build is: the mainland brand serves the mainland market, the other brand
 * the rest of the world.
 */
public interface BrandApi {
    boolean isFeishuBrand();
}
