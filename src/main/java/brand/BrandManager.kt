package brand

import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import sd4.BrandApi

/**
 * The brand of this build, as the registered brand API tells: the mainland brand serves the mainland
 * market from mainland servers, the other brand the rest of the world.
 */
class BrandManager private constructor() {
    class BrandInfo(private val mainland: Boolean) {
        fun isFeishuBrand(): Boolean = mainland

        fun isChinaMainlandGeo(): Boolean = mainland
    }

    fun getBrandInfo(): BrandInfo = BrandInfo(ClaymoreServiceLoader.loadFirstOrNull(BrandApi::class.java)?.isFeishuBrand == true)

    companion object {
        private val INSTANCE = BrandManager()

        @JvmStatic
        fun getInstance(): BrandManager = INSTANCE
    }
}
