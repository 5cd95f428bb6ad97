package q22

/**
 * The refresh layout's kernel, handed to a header or footer when it is laid out.
 */
interface GalleryRouter {
    fun setFooterBackgroundColor(color: Int)
}
