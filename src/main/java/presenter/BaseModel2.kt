package presenter

import com.ss.vc.core.inmeeting.module.RootModelContainer

/**
 * The dependencies of an in-meeting model: the container of the meeting's models, through which it
 * reaches the others.
 */
open class BaseModel2(val rootModel: RootModelContainer)
