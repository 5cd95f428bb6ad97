/*
 * Forwards GalleryView calls to the meeting's gallery module: dismiss becomes a layout refresh,
 * while roll-call, layout and alpha changes pass straight through.
 */
package vc.gallery

import com.ss.android.vc.entity.ByteviewUser
import com.ss.vc.core.inmeeting.model.service.RootService
import presenter.BasePresenter2

class GalleryPresenter (
    rootService :RootService,
    modelDependency: GalleryModel
) : BasePresenter2<GalleryModel, Any>(rootService, modelDependency), GalleryView{
    /**
     * Looked up once when the presenter is built, so the meeting and its modules must already
     * exist at that point.
     */
    private val gallery = rootService.getMeeting().getModules().getGallery()

    override fun dismiss() {
        gallery.refreshGalleryLayout()
    }

    override fun updateRollCallUser(newRollCallUser: ByteviewUser?) {
        gallery?.onRollCallUserChanged(newRollCallUser)
    }

    override fun refreshLayout(needChangeLayout: Boolean) {
        gallery?.setNeedChangeLayout(needChangeLayout)
    }

    override fun setAlpha(alpha: Float) {
        gallery.setGalleryAlpha(alpha)
    }

}
