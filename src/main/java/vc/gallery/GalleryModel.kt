/*
 * An empty model that only passes the root model container to BaseModel2.
 */
package vc.gallery

import com.ss.vc.core.inmeeting.module.RootModelContainer
import presenter.BaseModel2

class GalleryModel(
    rootModel: RootModelContainer
) : BaseModel2(rootModel) {
    companion object {

    }

}
