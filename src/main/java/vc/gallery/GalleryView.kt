package vc.gallery

import com.ss.android.vc.entity.ByteviewUser
import logging.LoggerFactory
import modelkeys.ModelKeyFactory

/**
 * Implemented by GalleryPresenter, which forwards every call to the meeting's gallery module.
 */
interface GalleryView{
    companion object {
        val logger = LoggerFactory.getLogger("VC.IGalleryModel")

        /** The key of the gallery model in the meeting's model container. */
        val galleryModel = ModelKeyFactory.create<GalleryView>("VC.IGalleryModel")
    }

    fun dismiss()

    fun updateRollCallUser(newRollCallUser: ByteviewUser?)

    fun refreshLayout(needChangeLayout: Boolean)

    fun setAlpha(alpha: Float)

}
