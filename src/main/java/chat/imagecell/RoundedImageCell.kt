/*
 * Chooses the image content a message cell shows, the scene its image loads under, and the corner
 * and border style of the cell's rounded layout. The style follows the custom-border flag fixed at
 * construction. With the flag on, the stored radius and border width are applied as they are. With
 * it off, the style comes from compact mode, whether the sender has an avatar key, standalone
 * state, reply-in-thread state and a feature gate. The border colour is applied on every bind,
 * after whichever branch ran.
 */
package chat.imagecell

import android.text.TextUtils
import chat.vo.AbsMessageVO
import cellconfig.CalcScrollPosConf
import chatcontext.ListContainer
import com.ss.android.lark.appreciablelib.Scene
import com.ss.android.lark.chat.base.view.vo.message.GalleryRouter
import com.ss.android.lark.chat.chatwindow.biz.component.messagelist.render.cell.image.IconAdapterHost
import com.ss.android.lark.chat.chatwindow.biz.component.messagelist.render.cell.image.ImageMessageViewHolder
import com.ss.android.lark.chat.chatwindow.biz.component.messagelist.render.cell.image.LobbyStateListenerHolder
import com.ss.android.lark.chat.core.api.ControlEventHolder
import com.ss.android.lark.chat.utils.MessageCornerUtil
import com.ss.android.lark.chat.utils.ReplyInThreadUtil
import com.ss.android.lark.image.api.DiskCacheStrategy
import com.ss.android.lark.app.R
import com.ss.android.lark.utils.UIHelper
import imageclick.OnImageClickListener

class RoundedImageCell(
    chatContext: ListContainer,
    private val bigRadiusInDp: Float,
    private val borderWidthInDp: Float,
    private val isCustomBorderStyle: Boolean,
    onImageClickListener: OnImageClickListener,
    private val messageCellConfig: CalcScrollPosConf
) : LobbyStateListenerHolder(chatContext, onImageClickListener, messageCellConfig) {

    /**
     * These copies are private and are set only at construction in this file, so every bind of one
     * cell uses the same custom radius and border width.
     */
    private var currentRadius: Float = bigRadiusInDp
    private var currentBorderWidth: Float = borderWidthInDp
    private var useCustomBorderStyle: Boolean = isCustomBorderStyle

    /**
     * Passes zero radius, zero border and a false flag, so bindViewHolder always takes the derived
     * styling branch and the zero values are never applied.
     */
    constructor(
        chatContext: ListContainer,
        onImageClickListener: OnImageClickListener,
        messageCellConfig: CalcScrollPosConf
    ) : this(
        chatContext,
        0f,
        0f,
        false,
        onImageClickListener,
        messageCellConfig
    )

    /**
     * The original content is used only when hasOriginContent() is true and getOriginContent() is
     * non-null; otherwise the message's own content is returned unchanged.
     */
    override fun AbsMessageVO<GalleryRouter>.unwrapImageItem(): GalleryRouter {
        return getContent().let { vo ->
            if (vo.hasOriginContent() && vo.getOriginContent() != null) {
                vo.getOriginContent() as GalleryRouter
            } else {
                vo
            }
        }
    }

    /**
     * Thread mode and thread detail both load under Scene.Thread, and any other container loads
     * under Scene.Chat, with full disk caching in both cases.
     */
    override fun getImageLoadOptions(): IconAdapterHost.LoadOption.Params {
        return IconAdapterHost.LoadOption.Params(
            if (chatContext.isThreadMode() || chatContext.isThreadDetail()) {
                Scene.Thread
            } else {
                Scene.Chat
            },
            DiskCacheStrategy.ALL, false
        )
    }

    override fun bindViewHolder(holder: ImageMessageViewHolder, item: AbsMessageVO<GalleryRouter>) {
        // The custom style ignores the item, so every message in this cell gets the same shape.
        if (useCustomBorderStyle) {
            holder.mRoundLayout.setRadius(currentRadius)
            holder.mRoundLayout.setBorderWidth(currentBorderWidth)
        } else {
            // Example: in compact mode a non-standalone item takes the inner branch, while a
            // standalone item always gets radius 4 with no border, whatever its avatar key.
            if ((chatContext.isCompactMode() || TextUtils.isEmpty(item.fromAvatarKey)) && !item.isStandalone()) {
                // Thread replies get a uniform radius of 4 only when the named feature gate is
                // enabled; with the gate off they fall through to the per-corner radii.
                if (ReplyInThreadUtil.isReplyInThread(item) && ControlEventHolder.getModuleDependency().featureGatingDependency.isEnable("im.message.thread_reply_bubble_optimize")) {
                    holder.mRoundLayout.setRadius(4f)
                    holder.mRoundLayout.setBorderWidth(0.5f)
                } else {
                    // The first four entries of the returned array are passed as the four corner
                    // radii.
                    val c = MessageCornerUtil.getCornerRadii(item)
                    holder.mRoundLayout.setCornerRadii(c[0], c[1], c[2], c[3])
                    holder.mRoundLayout.setBorderWidth(0.5f)
                }
            } else {
                // A zero border width leaves the colour set below with nothing visible to draw.
                holder.mRoundLayout.setRadius(4f)
                holder.mRoundLayout.setBorderWidth(0f)
            }
        }
        // The colour is set after every branch, so a holder reused from another style still ends
        // up with this colour.
        holder.mRoundLayout.setBorderColor(UIHelper.getColor(R.color.line_border_card))
    }

    companion object
}
