package com.ss.android.vc.meeting.utils

import com.ss.android.lark.featuregating.FeatureGating
import com.ss.android.vc.irtc.VideoSolution
import com.ss.android.vc.meeting.framework.meeting.rtcstream.ResolutionConfig

/**
 * Publishing video in several resolutions: the feature gates that allow it, and the encoder
 * solutions of a list of resolutions (16:9, turned for portrait).
 */
object MultiResolutionUtils {
    private fun gate(key: String) = FeatureGating.getInstance().isEnable(key)

    @JvmStatic fun isNewLayoutEnable(): Boolean = gate("vc.layout.new_layout")
    @JvmStatic fun isMultiResolution(): Boolean = gate("vc.rtc.multi_resolution")
    @JvmStatic fun isHighResolutionEnable(): Boolean = gate("vc.rtc.high_resolution")

    /** A device with at least eight cores counts as high-performance. */
    @JvmStatic fun isHighPerformanceDevice(): Boolean = Runtime.getRuntime().availableProcessors() >= 8

    @JvmStatic
    fun toVideoSolutions(landscape: Boolean, configs: List<ResolutionConfig>?): List<VideoSolution> =
        configs.orEmpty().map { toSolution(landscape, it.res, it.fps) }

    /** Without settings: 360 lines at 15 fps. */
    @JvmStatic
    fun getDefaultSolutions(landscape: Boolean): List<VideoSolution> = listOf(toSolution(landscape, 360, 15))

    /** The lowest of the resolutions, or null for none. */
    @JvmStatic
    fun getDefaultResolution(configs: List<ResolutionConfig>?): ResolutionConfig? = configs?.minByOrNull { it.res }

    private fun toSolution(landscape: Boolean, res: Int, fps: Int): VideoSolution {
        val width = (res * 16) / 9
        return if (landscape) VideoSolution(width, res, fps, 0, 0) else VideoSolution(res, width, fps, 0, 0)
    }
}
