package im.chat.callback

import android.content.Context

/**
 * 电话拨打器
 */
interface PhoneCallLauncher {

    /**
     * 拨打电话
     *
     * @param context 上下文
     * @param phoneNum 电话号码
     */
    fun dialPhone(context: Context, phoneNum: String)
}
