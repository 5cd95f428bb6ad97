package com.ss.android.lark.framework.assembly.emoji

import android.content.Context
import app.emoji.DataFetcher
import app.emoji.EmojiDataSource
import com.ss.android.lark.newemoji.EmojiDataSourceImpl
import com.ss.android.lark.newemoji.EmojiEntity
import com.ss.android.lark.newemoji.api.LarkEmojiModuleDependency
import com.ss.android.lark.passportc.api.PassportRegistry
import org.json.JSONObject
import userswitch.UserSwitchListener

/**
 * Fetches the emoji set that ships with the app (assets/emoji/emojis.json) into the data source,
 * when the data source holds an older version.
 */
class UpdateEmojisTask(private val context: Context, private val dataSource: EmojiDataSource) : DataFetcher {
    @Volatile
    private var fetched = 0

    override fun fetch() {
        val json = JSONObject(context.assets.open("emoji/emojis.json").bufferedReader().use { it.readText() })
        val version = json.getInt("version")
        fetched = version
        if (version <= dataSource.version) return
        val list = json.getJSONArray("emojis")
        val emojis = (0 until list.length()).map { list.getJSONObject(it) }.map {
            EmojiEntity(it.getString("key"), it.getString("text"), it.getString("image"), it.getBoolean("emoji"), it.getBoolean("reaction"))
        }
        dataSource.syncEmojis(emojis.toSet(), version)
    }

    /** A version newer than the one fetched may be in the app's set: fetches again. */
    override fun onVersionChanged(version: Int, triggerKeys: List<String>) {
        if (version > fetched) fetch()
    }

    /** What the emoji module needs from the app: the passport's user switches. */
    class LarkEmojiModuleDependencyImpl : LarkEmojiModuleDependency.IEmojiDependency {
        override fun registerUserSwitchListener(userSwitchListener: UserSwitchListener) = PassportRegistry.register(userSwitchListener)
    }

    companion object {
        /** The emoji set, with this task as its data fetcher, fetched once at the start. */
        @JvmStatic
        fun start(context: Context): EmojiDataSource = EmojiDataSourceImpl(context).also { source ->
            UpdateEmojisTask(context, source).also { source.registerDataFetcher(it) }.fetch()
        }
    }
}
