package gallery

/**
 * The presenter that a content view binds to.
 */
interface GalleryPresenter
