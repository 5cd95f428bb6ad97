/*
 * Fills ModelRegistry with one factory per in-meeting model key. Each factory builds its model
 * from the root service and root model handed to it. A key looked up before initialize runs has no
 * factory from this object.
 */
package com.ss.vc.core.inmeeting.module

import com.ss.vc.core.inmeeting.module.rollcall.RollCallModule
import com.ss.vc.core.inmeeting.module.vote.model.VoteModel
import com.ss.vc.core.inmeeting.module.follow.viewmodel.ControlEventHolder
import follow.content.FollowContentModel
import follow.content.IFollowContentModel
import presenter.BaseModel2
import vc.gallery.GalleryModel
import vc.gallery.GalleryPresenter
import vc.gallery.GalleryView
import vc.webinar.WebinarModel
import vc.webinar.WebinarModelDependency
import vc.webinar.WebinarModelImpl

/**
 * Registers the factories of the in-meeting models that every model container creates.
 */
internal object Initializer {
    fun initialize() {
        // Vote, roll call and follow content wrap the root model in BaseModel2. Gallery and
        // webinar wrap it in their own types, and the gallery key yields a presenter rather than a
        // bare model.
        ModelRegistry.register(VoteModel.symbol()) { rootService, rootModel -> VoteModel(rootService, BaseModel2(rootModel)) }
        ModelRegistry.register(RollCallModule.symbol()) { rootService, rootModel -> RollCallModule(rootService, BaseModel2(rootModel)) }
        ModelRegistry.register(GalleryView.galleryModel) { rootService, rootModel -> GalleryPresenter(rootService, GalleryModel(rootModel)) }
        ModelRegistry.register(IFollowContentModel.key) { rootService, rootModel -> FollowContentModel<ControlEventHolder>(rootService, BaseModel2(rootModel)) }
        ModelRegistry.register(WebinarModel.webinarModel) { rootService, rootModel -> WebinarModelImpl(rootService, WebinarModelDependency(rootModel)) }
    }
}
