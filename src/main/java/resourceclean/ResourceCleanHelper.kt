package resourceclean

import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.image.entity.ResourceCleanScene

/**
 * Tells whether a message's cached resources may go: those of a recalled or a secret (burned) one.
 */
object ResourceCleanHelper {
    @JvmStatic
    fun getResourceCleanScene(message: Message) = when {
        message.recalled -> ResourceCleanScene.RECALLED
        message.secret -> ResourceCleanScene.BURNED
        else -> ResourceCleanScene.NONE
    }

    @JvmStatic
    fun shouldCleanResource(message: Message) = getResourceCleanScene(message) != ResourceCleanScene.NONE
}
