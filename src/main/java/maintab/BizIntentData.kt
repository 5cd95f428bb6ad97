package maintab

import android.os.Bundle

/**
 * As a data class, equality includes the Bundle, which compares by reference.
 */
data class BizIntentData(
    val source: String,     //跳转来源，方便使用方判别跳转源
    val bizExtra: Bundle?   //各 Tab 业务自定义参数
)
