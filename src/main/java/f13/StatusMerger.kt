package f13

import u03.IconAdapterHost

object StatusMerger {
    /** A preview once loaded stays loaded while it loads again; any other status gives way to the new one. */
    @JvmStatic
    fun mergeStatus(origin: Int, status: Int) = if (origin == IconAdapterHost.STATUS_LOADED && status == IconAdapterHost.STATUS_LOADING) origin else status
}
