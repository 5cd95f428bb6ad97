package nd0

/** Observes a document's secret level. */
interface GalleryPresenter
