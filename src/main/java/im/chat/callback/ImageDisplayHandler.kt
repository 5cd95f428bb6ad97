package im.chat.callback

import android.content.Context
import android.widget.ImageView
import com.ss.android.lark.chat.entity.message.Message

/**
 * 图片显示处理接口
 */
interface ImageDisplayHandler {

    /**
     * 加载图片
     *
     * @param context Context
     * @param permanent 是否永久保存
     * @param width 宽度
     * @param height 高度
     * @param key 图片的 key
     * @param view ImageView
     * @param placeholder 占位图
     * @param errorRes 加载失败时显示的图片
     */
    fun loadImage(context: Context?, permanent: Boolean, width: Int, height: Int, key: String?, view: ImageView?, placeholder: Int, errorRes: Int)

    /**
     * 预览图片
     *
     * @param context 上下文
     * @param message 消息
     */
    fun previewImage(context: Context, message: Message)
}
