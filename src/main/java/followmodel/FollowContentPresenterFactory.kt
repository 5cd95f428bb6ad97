package followmodel

import follow.content.IFollowContentModel
import gallery.GalleryPresenter

/**
 * Makes what the follow view model reads its model through.
 */
object FollowContentPresenterFactory {
    @JvmStatic
    fun create(): GalleryPresenter = GalleryPresenter(IFollowContentModel.key)
}
