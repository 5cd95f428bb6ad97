/*
 * Dependency for the webinar model, built on the root model container.
 */
package vc.webinar

import presenter.BaseModel2
import com.ss.vc.core.inmeeting.module.RootModelContainer

class WebinarModelDependency(rootModel: RootModelContainer) : BaseModel2(rootModel)
