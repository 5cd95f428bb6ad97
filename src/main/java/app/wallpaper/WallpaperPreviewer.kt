/*
 * A MessageViewContract that can also show a chat background preview built from a
 * ChatBackgroundEntity.
 */
package app.wallpaper

import android.content.Context
import com.ss.android.lark.chat.entity.wallpaper.ChatBackgroundEntity
import contract.MessageViewContract

interface WallpaperPreviewer : MessageViewContract {
    //展示背景预览
    fun showBackground(context: Context, imageEntity: ChatBackgroundEntity)
}
