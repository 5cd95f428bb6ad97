/*
 * Puts the AvatarDecorationPlugin annotation on an AvatarDecorationProvider implementation that
 * declares no members of its own.
 */
package avatar.decoration

import com.ss.lark.android.avatar.plugin.AvatarDecorationPlugin
import com.ss.lark.android.avatar.plugin.AvatarDecorationProvider

@AvatarDecorationPlugin
class AvatarDecorationPluginImpl : AvatarDecorationProvider
