package im.chat.callback

import android.content.Context
import com.bytedance.supervisor.token.Token
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.content.LocationContent
import com.ss.android.lark.location.dto.Scene

/**
 * 位置分享处理接口
 */
interface LocationShareHandler {

    /**
     * 打开位置信息
     */
    fun openLocation(mContext: Context,
                     message: Message,
                     token: Token,
                     scene: Scene,
                     content: LocationContent)
}
