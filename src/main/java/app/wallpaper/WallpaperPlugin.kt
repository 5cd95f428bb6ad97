package app.wallpaper

import android.content.Context
import chat.window.ChatWindowContext
import chat.window.ChatWindowPlugin
import chat.window.InitParams
import com.ss.android.lark.chat.entity.wallpaper.ChatBackgroundEntity

/**
 * The chat window's wallpaper: shows the chat's background image behind its message list, and any
 * background it is asked to preview.
 */
class WallpaperPlugin : ChatWindowPlugin, WallpaperDelegate, WallpaperPreviewer {
    private val viewModel = WallpaperViewModel()

    override fun onAttach(chatWindow: ChatWindowContext, initParams: InitParams) {
        val list = chatWindow.getMessageList()
        viewModel.originImageLiveData.observe(list) { list.getRecyclerView()?.background = it }
        initParams.chat?.backgroundKey?.let { showBackground(chatWindow.context, ChatBackgroundEntity(it, FS_UNIT)) }
    }

    override fun showBackground(context: Context, imageEntity: ChatBackgroundEntity) =
        viewModel.downloadWallpaper(context, imageEntity.key, imageEntity.fsUnit)

    override fun onStop() = Unit

    companion object {
        const val FS_UNIT = "wallpaper"
    }
}
