package u03

import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.icon.PinIcon
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.preview.PinUrlPreviewHangPoint

/**
 * A pin as the add-pin screen gets it: its id, its card's token, its title, icon and link preview.
 */
data class IconAdapterHost(
    val pinId: Long,
    val cardToken: String?,
    val formatted: String?,
    val icon: PinIcon?,
    val previewData: PinUrlPreviewHangPoint?,
    val isTitleEdited: Boolean,
) {
    fun interface StatusResolver {
        fun resolve(model: IconAdapterHost): Int
    }

    companion object {
        const val STATUS_NONE = 0
        const val STATUS_LOADING = 1
        const val STATUS_LOADED = 2

        /** A pin's preview is loaded once its card has come, loading while only its link is known. */
        @JvmField
        val statusResolver = StatusResolver { if (it.previewData?.urlCardPreviewEntity != null) STATUS_LOADED else if (it.previewData != null) STATUS_LOADING else STATUS_NONE }
    }
}
