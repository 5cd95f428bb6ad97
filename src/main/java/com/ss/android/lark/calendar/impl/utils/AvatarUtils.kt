package com.ss.android.lark.calendar.impl.utils

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.larksuite.framework.thread.CoreThreadPool
import com.ss.android.lark.image.ImageLoader
import com.ss.android.lark.image.entity.PassThroughImage
import com.ss.android.lark.saxmsa667.R

object AvatarUtils {
    /**
     * Shows a user's avatar image, from the app's image cache, at the given size; until it is there
     * (or when the user has none) a colour of the entity stands in.
     */
    @JvmStatic
    fun bindAvatar(context: Context, view: ImageView, width: Int, height: Int, avatarKey: String, entityId: String, listener: ((Boolean) -> Unit)?) {
        val placeholder = ColorDrawable(0xFF000000.toInt() or (entityId.hashCode() and 0xFFFFFF))
        view.setImageDrawable(placeholder)
        view.setTag(R.id.avatar_key, avatarKey)
        CoreThreadPool.getDefault().getFixedThreadPool().execute {
            val file = runCatching { ImageLoader.with(context).load(PassThroughImage(avatarKey, null, null)).downloadOnly(width, height) }.getOrNull()
            view.post {
                // A view bound again since shows the later avatar, not this one.
                if (view.getTag(R.id.avatar_key) != avatarKey) return@post
                if (file != null) Glide.with(context).load(file).placeholder(placeholder).override(width, height).into(view)
                listener?.invoke(file != null)
            }
        }
    }
}
