/*
 * Sealed set of mode keys, each fixing the two type parameters P and R for its mode.
 */
package myai.mode

import com.ss.android.lark.myai.export.CommentSettings
import com.ss.android.lark.myai.export.GalleryPresenter

sealed class ModeKey<P, R> {
    object ProcessingMode : ModeKey<GalleryPresenter, CommentSettings>()
    object ReadyMode : ModeKey<Any, Any>()
}
