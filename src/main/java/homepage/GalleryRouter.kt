package homepage

import androidx.fragment.app.Fragment
import logging.Logger2

/**
 * The docs home's injector: a page takes what it needs from its parent component when it is
 * created; the home pages declare nothing to inject, so only the injection is noted.
 */
object GalleryRouter {
    @JvmStatic
    fun inject(fragment: Fragment) {
        Logger2.info("GalleryRouter", "inject ${fragment.javaClass.simpleName}")
    }
}
