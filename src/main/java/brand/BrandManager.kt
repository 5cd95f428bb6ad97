package brand

import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import sd4.BrandApi

/**
 * The brand of this build, as the registered brand API tells: the Feishu brand serves the mainland
 * market from mainland servers.
 */
class BrandManager private constructor() {
    class BrandInfo(private val feishu: Boolean) {
        fun isFeishuBrand(): Boolean = feishu

        fun isChinaMainlandGeo(): Boolean = feishu
    }

    fun getBrandInfo(): BrandInfo = BrandInfo(ClaymoreServiceLoader.loadFirstOrNull(BrandApi::class.java)?.isFeishuBrand == true)

    companion object {
        private val INSTANCE = BrandManager()

        @JvmStatic
        fun getInstance(): BrandManager = INSTANCE
    }
}
