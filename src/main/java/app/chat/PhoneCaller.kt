package app.chat

import android.content.Context

/**
 * 电话拨打服务接口
 */
interface PhoneCaller {

    /**
     * @param context  上下文
     * @param phoneNum 电话号码
     */
    fun dialPhone(context: Context, phoneNum: String)
}
