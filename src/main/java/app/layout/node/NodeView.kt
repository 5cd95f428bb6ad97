/*
 * Lets content place itself into a ViewGroup, either appended or at an index.
 */
package app.layout.node

import android.view.ViewGroup

interface NodeView {
    fun attachTo(parent: ViewGroup)
    fun attachAt(index: Int, currentViewGroup: ViewGroup)
}
