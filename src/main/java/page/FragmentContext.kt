package page

/**
 * The host that a page's fragment is created in.
 */
interface FragmentContext
