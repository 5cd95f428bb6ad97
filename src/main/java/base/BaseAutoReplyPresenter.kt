package base

import com.larksuite.framework.mvp.ILifecycle

/** Base of the auto-reply presenters: made with the screen and let go with it. */
interface BaseAutoReplyPresenter : ILifecycle
