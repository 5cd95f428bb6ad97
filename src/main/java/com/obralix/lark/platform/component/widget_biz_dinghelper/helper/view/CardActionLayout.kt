/*
 * Lays out its children with a divider drawable drawn only between neighbours, never before the
 * first or after the last child; its one constructor requires an attribute set, so it is built by
 * inflation.
 */
package com.obralix.lark.platform.component.widget_biz_dinghelper.helper.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import com.larksuite.component.autolinearlayout.AutoLinearLayout
import com.ss.android.lark.saxmsa667.R

class CardActionLayout : AutoLinearLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        dividerDrawable = AppCompatResources.getDrawable(context, R.drawable.divider_card_action_layout)
        showDividers = SHOW_DIVIDER_MIDDLE
    }

}
