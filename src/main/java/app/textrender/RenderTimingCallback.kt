/*
 * Receives three Long durations: before, text-setting and after phases.
 */
package app.textrender

/**
 * 回调原生渲染各阶段的耗时
 */
interface RenderTimingCallback {

    fun onTimings(beforeDuration: Long, setTextDuration: Long, afterDuration: Long)

}
