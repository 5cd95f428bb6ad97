package com.ss.android.vc.common.widget.settingblock

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.ss.android.lark.app.R

/**
 * A card of the meeting's settings: a header, the rows that a subclass adds to its content, and a
 * footer. A subclass calls initLayout from its own constructors, once its fields are set.
 */
open class SimpleSettingBlock : FrameLayout {
    protected var mHeader: TextView? = null
    protected var mContentContainer: ViewGroup? = null
    protected var mFooter: View? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    protected fun initLayout() {
        initView(LayoutInflater.from(context).inflate(R.layout.vc_setting_block, this, true))
    }

    open fun initView(rootView: View) {
        mHeader = rootView.findViewById(R.id.vc_setting_block_header)
        mContentContainer = rootView.findViewById(R.id.vc_setting_block_content)
        mFooter = rootView.findViewById(R.id.vc_setting_block_footer)
    }
}
