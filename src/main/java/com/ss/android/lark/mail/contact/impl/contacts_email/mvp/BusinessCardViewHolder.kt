/*
 * Holds the child views of one business card row in a RecyclerView, filling each annotated field
 * from the row view through ButterKnife when the holder is constructed.
 */
package com.ss.android.lark.mail.contact.impl.contacts_email.mvp

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.larksuite.component.blockit.hashtag.widget.SwipeLayout
import com.larksuite.component.ui.imageview.LKUIRoundedImageView
import com.larksuite.component.universe_design.checkbox.UDCheckBox

class BusinessCardViewHolder(businessCardView: View) : RecyclerView.ViewHolder(businessCardView) {
    @BindView(R.id.cardWrapper)
    lateinit var cardWrapper: View
    @BindView(R.id.slRoot)
    lateinit var slRoot: SwipeLayout
    @BindView(R.id.checkBox)
    lateinit var checkBox: UDCheckBox
    @BindView(R.id.userAvatarView)
    lateinit var userAvatarView: LKUIRoundedImageView
    @BindView(R.id.userNameView)
    lateinit var userNameView: TextView
    @BindView(R.id.deleteView)
    lateinit var deleteView: TextView
    @BindView(R.id.userSubTitleView)
    lateinit var userSubTitleView: TextView
    @BindView(R.id.driver)
    lateinit var driver: View


    init {
        // Binding during construction fills every lateinit field before anyone outside can read
        // it; a field read before binding throws, and each id must exist in the row layout.
        ButterKnife.bind(this, businessCardView)
    }
}
