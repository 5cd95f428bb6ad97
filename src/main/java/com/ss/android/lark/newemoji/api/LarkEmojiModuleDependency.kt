package com.ss.android.lark.newemoji.api

import app.emoji.EmojiModule

/**
 * What the emoji module needs from the app, as the service registry names it.
 */
object LarkEmojiModuleDependency {
    interface IEmojiDependency : EmojiModule.EmojiDependency
}
