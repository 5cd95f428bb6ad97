/*
 * Builds a tab item in code: a vertical container, centred in the constraint layout, holds a 24dp
 * icon in a frame over an 11sp title. Icons come either as local drawables from setIcons or as the
 * remote sources' placeholders from setRemoteIcons. Both of these, and setSelected, end in
 * applyStyle, which picks the title colour and the icon by isSelected. Remote icons can also be
 * tinted or greyed when unselected, each by its own flag.
 */
package com.ss.android.lark.widget.tab

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import app.theme.ThemeOverlayHelper
import com.ss.android.lark.saxmsa667.R

/**
 * One item of the main tab bar: an icon over a title, drawn in its selected or unselected style.
 * It takes the theme overlay that the theme or its attributes name.
 */
open class MainTabItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(ThemeOverlayHelper.wrapWithOverlay(context, attrs, defStyleAttr, 0), attrs, defStyleAttr) {

    val iconContainer = FrameLayout(getContext())
    val icon = ImageView(getContext())
    private val title = TextView(getContext())

    /**
     * Remote icons in the unselected state are drawn without colour.
     */
    var useGrayscaleIcon = false
    private var remoteTintEnabled = false
    private var remoteIcons = false
    private var normalIcon: Drawable? = null
    private var selectedIcon: Drawable? = null

    /**
     * Initialisers run in declaration order, so these colours are read from the theme before init
     * calls setUnselectedStyle; later theme changes don't reach them.
     */
    private val selectedColor = themeColor(R.attr.mainTabSelectedColor)
    private val normalColor = themeColor(R.attr.mainTabNormalColor)

    init {
        // 24dp in pixels, e.g. 72 at density 3.
        val size = (24 * resources.displayMetrics.density).toInt()
        iconContainer.addView(icon, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        title.gravity = Gravity.CENTER
        val container = LinearLayout(getContext()).apply {
            id = R.id.layout_container
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(iconContainer, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            addView(title, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        addView(container, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            topToTop = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
        })
        setUnselectedStyle()
    }

    private fun themeColor(attr: Int): Int {
        val value = TypedValue()
        // With resolveRefs true, data is the resolved colour.
        getContext().theme.resolveAttribute(attr, value, true)
        return value.data
    }

    fun getTabTitle(): CharSequence = title.text

    fun setTabTitle(text: String) {
        title.text = text
    }

    fun setIcons(normal: Drawable?, selected: Drawable?) {
        remoteIcons = false
        normalIcon = normal
        selectedIcon = selected
        applyStyle()
    }

    /**
     * Shows each source's placeholder; without a selected logo the default one serves both states.
     */
    fun setRemoteIcons(normal: TabIconSource, selected: TabIconSource, hasSelectedLogo: Boolean) {
        normalIcon = normal.getPlaceholder()
        // Without a selected logo, one drawable serves both states, and applyStyle re-tints it on
        // each call.
        selectedIcon = if (hasSelectedLogo) selected.getPlaceholder() else normalIcon
        remoteIcons = true
        applyStyle()
    }

    /**
     * This is only stored, like useGrayscaleIcon; it takes effect at the next setIcons,
     * setRemoteIcons or selection change.
     */
    fun setRemoteDrawableTintEnabled(enabled: Boolean) {
        remoteTintEnabled = enabled
    }

    override fun setSelected(selected: Boolean) {
        // super runs first, so isSelected holds the new value when applyStyle reads it.
        super.setSelected(selected)
        if (selected) setSelectedStyle() else setUnselectedStyle()
    }

    /**
     * These are open hooks; an override that skips super leaves the title colour and icon
     * unchanged.
     */
    open fun setSelectedStyle() {
        applyStyle()
    }

    open fun setUnselectedStyle() {
        applyStyle()
    }

    private fun applyStyle() {
        val selected = isSelected
        title.setTextColor(if (selected) selectedColor else normalColor)
        var drawable = if (selected) selectedIcon else normalIcon
        // Only remote icons are tinted; mutate keeps the tint from reaching other users of the
        // same drawable, and wrap lets DrawableCompat tint it.
        if (remoteIcons && remoteTintEnabled && drawable != null) {
            drawable = DrawableCompat.wrap(drawable.mutate()).also {
                DrawableCompat.setTint(it, if (selected) selectedColor else normalColor)
            }
        }
        icon.setImageDrawable(drawable)
        // The grey comes from a zero-saturation colour filter on the view; it is cleared when
        // selected, for local icons, or when the flag is off.
        icon.colorFilter = if (remoteIcons && useGrayscaleIcon && !selected) {
            ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
        } else {
            null
        }
    }
}
