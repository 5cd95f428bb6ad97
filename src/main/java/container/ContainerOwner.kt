package container

import android.content.Context

/**
 * What owns a message list: the context its views are made in.
 */
interface ContainerOwner {
    fun getContext(): Context
}
