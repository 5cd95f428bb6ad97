package app.chat

/**
 * 特性开关管理接口
 */
interface FeatureGate {

    /**
     * 判断是否是精简模式
     */
    fun isLeanModeOn(): Boolean

    /**
     * 判断某个特性是否启用
     */
    fun isOn(featureKey: String): Boolean
}
