package gallery

import symbol.Symbol

/**
 * Which of the meeting's models a view model reads: the key it is kept under.
 */
class GalleryPresenter(val modelKey: Symbol)
