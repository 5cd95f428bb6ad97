package sd4;

/**
 * Which brand of the app this build is: the Feishu brand serves the mainland market, the other one
 * the rest of the world.
 */
public interface BrandApi {
    boolean isFeishuBrand();
}
