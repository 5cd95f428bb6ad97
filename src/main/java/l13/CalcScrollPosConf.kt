package l13

import az5.AppLogDependency
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.preview.PinUrlPreviewHangPoint

/** Builds the renders of link previews, for the chat that they are shown in. */
object CalcScrollPosConf {
    class TransContext(val chatId: String)

    /** The render of [hangPoint]: its card's title, else its URL. */
    @JvmStatic
    fun buildRender(hangPoint: PinUrlPreviewHangPoint, transContext: TransContext) =
        AppLogDependency(hangPoint.urlCardPreviewEntity?.inlineEntity?.title ?: hangPoint.title ?: hangPoint.url)
}
