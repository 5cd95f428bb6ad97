/*
 * Factory contract that builds NodeView instances for ContentNode values, with canHandle deciding
 * whether a factory applies and priority ranking it against others.
 */
package app.layout.node

import android.content.Context
import android.view.ViewGroup
import gallery.GalleryPresenter
import node.ContentNode

interface NodeViewFactory {

    fun priority(): Int
    fun canHandle(node: ContentNode): Boolean
    /**
     * index and currentViewGroup mirror the parameters of NodeView.attachAt, and isLastNode is
     * nullable, so callers may leave it unknown.
     */
    fun createView(context: Context, maxContentWidth: Int, index: Int, currentViewGroup: ViewGroup, node: ContentNode, isLastNode: Boolean?): NodeView
    fun createHeader(context: Context, maxContentWidth: Int, node: ContentNode, isLastNode: Boolean?): NodeView
    fun createContent(context: Context, node: ContentNode, content: GalleryPresenter, isLastNode: Boolean?): NodeView

}
