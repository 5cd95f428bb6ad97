/*
 * Shows a single RecyclerView on a padded, themed background. The list fills the width and wraps
 * its height. Callers supply the adapter and layout manager through setupList. The view also holds
 * a nullable delegate of the same LobbyStateListenerHolder type it implements.
 */
package com.obralix.lark.platform.component.widget_biz_chatfunctionview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.utils.UIHelper
import sidemenu.LobbyStateListenerHolder
import theme.ColorUtils

class ChatFunctionView : FrameLayout, LobbyStateListenerHolder {
    val recyclerView = RecyclerView(context)

    var sideMenuViewDelegate : LobbyStateListenerHolder? = null

    /**
     * Init runs after the super call and before each secondary constructor body, so the background
     * and relative padding (20dp start and end, 8dp bottom, none on top) are in place before the
     * list is added.
     */
    init {
        setBackgroundColor(ColorUtils.getColor(context, R.color.bg_body))
        setPaddingRelative(UIHelper.dp2px(20f), 0, UIHelper.dp2px(20f), UIHelper.dp2px(8f))
    }

    constructor(context: Context) : super(context) {
        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    fun setupList(adapter: RecyclerView.Adapter<*>, layoutManager: RecyclerView.LayoutManager) {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager
        // With overscroll set to never, the list shows no edge effect when scrolled past either
        // end.
        recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
    }
}
