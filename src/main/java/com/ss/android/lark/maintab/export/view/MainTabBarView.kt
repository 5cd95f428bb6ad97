/*
 * A tab-bar item view that takes its title and icon either from a TabConfig or from a remote logo.
 * It keeps a badge in the top-end corner and can swap the icon for a looping Lottie animation.
 * bind() sets the title, picks resource icons or logo URLs, and stores the config. onLogoChanged,
 * onNameChanged and showAnimation read that stored config, so they do nothing until bind runs with
 * a config. Badge setters forward to OwnerChecker and record badgeShouldShow, which hideAnimation
 * uses to bring the badge back. The companion flags isGrayscale and dotOffsetEnabled are shared by
 * every instance.
 */
package com.ss.android.lark.maintab.export.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.larksuite.component.ui.imageview.LKUILottieAnimationView
import com.larksuite.component.universe_design.badge.UDBadgeView
import com.larksuite.component.universe_design.color.UDColorUtils
import com.larksuite.component.universe_design.icon.UDIconUtils
import com.larksuite.framework.utils.Permission
import com.larksuite.framework.utils.UIUtils
import com.ss.android.lark.log.Log
import com.ss.android.lark.maintab.export.MainTabNavigationMode
import com.ss.android.lark.maintab.export.TabAppInfo
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.utils.UIHelper
import com.ss.android.lark.widget.tab.MainTabItemView
import com.ss.android.lark.widget.tab.TabIconSource
import debugging.DebugLogger
import display.ColorResolver
import maintab.BadgeController
import maintab.LogoRenderer
import maintab.OwnerChecker
import maintab.TabConfig
import tracing.ErrorReporter

/**
 * 主导航栏 Item View (Main tab bar view)。
 */
open class MainTabBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MainTabItemView(context, attrs, defStyleAttr), BadgeController, MainTabBarListener {

    /**
     * Created by loadAnimation on the first showAnimation that has an animation resource. After
     * that it is reused, and it stays null if no animation is ever shown.
     */
    private var animationView: LottieAnimationView? = null

    /**
     * True only when bind rendered a local custom logo through LogoRenderer. It is reset at every
     * bind, and the grayscale filter in the selected and unselected styles applies only while it
     * is true.
     */
    private var customLogoApplied = false

    /**
     * Loaded once per view on first use. It serves only as the remote-icon placeholder in
     * grayscale mode.
     */
    private val defaultIcon: Drawable by lazy {
        UIHelper.getDrawable(R.drawable.ud_icon_global_link_outlined)
    }

    /**
     * The badge state remembered at the last update. hideAnimation reads it to decide whether to
     * show redDotView again.
     */
    protected var badgeShouldShow = false

    @JvmField
    val viewCache = mutableMapOf<Int, View?>()

    val redDotView = UDBadgeView.Builder()
        .style(R.style.UDBadge_Text)
        .build(context)

    /**
     * Holds all badge state. Each badge setter except setRemindInNav delegates here and then calls
     * updateBadgeVisibility.
     */
    private val badgeHelper = OwnerChecker(context, redDotView)
    /**
     * Set by bind and null before that. While it is null, onLogoChanged, onNameChanged and
     * showAnimation do nothing.
     */
    private var tabConfig : TabConfig? = null

    var tabNavMode = MainTabNavigationMode.BOTTOM_MODE

    /**
     * Lets onAttachedToWindow resume the animation only on a re-attach after a detach, not on the
     * first attach.
     */
    protected var hasDetached = false

    /**
     * The badge is pinned to the top and end of layout_container and starts GONE. dotOffsetEnabled
     * is read only here, so changing it later affects only views built afterwards.
     */
    init {
        val redDotViewLayoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        redDotViewLayoutParams.topToTop = R.id.layout_container
        redDotViewLayoutParams.endToEnd = R.id.layout_container
        redDotView.visibility = View.GONE
        if (dotOffsetEnabled) {
            redDotView.translationY = -UIUtils.dp2px(context, 8f).toFloat()
        }
        addView(redDotView, redDotViewLayoutParams)
    }

    override fun setBadgeIconRes(iconRes: Int) {
        badgeHelper.setBadgeIconRes(iconRes)
        updateBadgeVisibility()
    }

    override fun setBadgeBackgroundColor(bgColorRes: Int?) {
        badgeHelper.setBadgeBackgroundColor(bgColorRes)
        updateBadgeVisibility()
    }

    override fun setBadgeText(text: String) {
        badgeHelper.setBadgeText(text)
        updateBadgeVisibility()
    }

    /**
     * Unlike the other badge setters, this one does not call updateBadgeVisibility.
     */
    override fun setRemindInNav(isRemind: Boolean) {
        badgeHelper.setRemindInNav(isRemind)
    }

    override fun setBadgeCount(badgeCount: Int) {
        badgeHelper.setBadgeCount(badgeCount)
        updateBadgeVisibility()
    }

    override fun showBadge(count: Int, textColor: Int?, bgColorRes: Int?) {
        badgeHelper.setBadgeCountWithColor(count, textColor, bgColorRes)
        updateBadgeVisibility()
    }

    /**
     * Setting badgeShouldShow to false stops a later hideAnimation from showing the dot again.
     * redDotView itself is not touched here.
     */
    override fun clearBadge() {
        badgeHelper.clearBadge()
        badgeShouldShow = false
    }

    override fun hasBadge(): Boolean = badgeHelper.hasBadge()

    override fun useDotOffset(): Boolean {
        return dotOffsetEnabled
    }

    /**
     * When the animation is visible and a badge exists, the dot is forced GONE. Otherwise
     * redDotView is left as it is, and hideAnimation restores it later using badgeShouldShow.
     */
    protected open fun updateBadgeVisibility() {
        badgeShouldShow = hasBadge()
        if (animationView?.visibility == View.VISIBLE && hasBadge()) {
            redDotView.visibility = View.GONE
        }
    }

    /**
     * In grayscale mode a custom local logo gets its full colour back only while the tab is
     * selected.
     */
    override fun setSelectedStyle() {
        super.setSelectedStyle()

        if (isGrayscale && customLogoApplied) {
            icon.clearColorFilter()
        }
    }

    override fun setUnselectedStyle() {
        super.setUnselectedStyle()

        if (isGrayscale && customLogoApplied) {
            val colorMatrix = ColorMatrix()
            // A saturation of 0 turns the colour matrix into a grayscale filter.
            colorMatrix.setSaturation(0f)
            val colorMatrixFilter = ColorMatrixColorFilter(colorMatrix)
            icon.colorFilter = colorMatrixFilter
        }
    }

    /**
     * The normal icon is tinted with ud_N500, while the selected icon keeps the colours of its
     * drawable.
     */
    private fun setIconsFromResources(defaultIconRes: Int, selectedIconRes: Int) {
        val normalIcon = UDIconUtils.getIconDrawable(
            context,
            defaultIconRes,
            UDColorUtils.getColor(context, R.color.ud_N500)
        )
        val selectedIcon = UDIconUtils.getIconDrawable(context, selectedIconRes)
        setIcons(normalIcon, selectedIcon)
    }

    /**
     * A local custom logo wins: if it renders, no remote URLs are set. Otherwise URL choice goes
     * in this order. First, both mobile PNGs, untinted. Next, primaryColorPng for both states,
     * tinted. Last, primaryDefault/primarySelected, untinted. For example, if only
     * mobilePrimaryDefaultPng is set, the first branch fails and primaryColorPng is tried.
     */
    private fun applyLogo(
        logo: TabAppInfo.Logo,
        config: TabConfig?,
        openMode: TabAppInfo.NavigationOpenMode?
    ) {
        // With grayscale on and no config, the grayscale icon is used.
        if (isGrayscale && config == null) {
            useGrayscaleIcon = true
        }
        val localResource = logo.getCustomNavigationAppLogo()
        // The && short-circuits, so render runs only when a local resource exists.
        val loadLocalIcon = localResource != null
                && LogoRenderer.render(localResource, context, icon, true)
        if (loadLocalIcon) {
            customLogoApplied = true
            return
        }

        var defaultUrl = logo.mobilePrimaryDefaultPng
        var selectedUrl = logo.mobilePrimarySelectedPng
        var shouldApplyTintColor = true

        val defaultPngLogoUrl = logo.mobilePrimaryDefaultPng
        val selectedPngLogoUrl = logo.mobilePrimarySelectedPng
        val primaryColorPng = logo.primaryColorPng

        if (!defaultPngLogoUrl.isNullOrEmpty() && !selectedPngLogoUrl.isNullOrEmpty()) {
            defaultUrl = defaultPngLogoUrl
            selectedUrl = selectedPngLogoUrl
            shouldApplyTintColor = false
        } else if (!primaryColorPng.isNullOrEmpty()) {
            defaultUrl = primaryColorPng
            selectedUrl = primaryColorPng
        } else {
            defaultUrl = logo.primaryDefault
            selectedUrl = logo.primarySelected
            shouldApplyTintColor = false
        }

        setRemoteDrawableTintEnabled(shouldApplyTintColor)

        // isNoSelectedLogo is true only for SWITCH_MODE, and its negation is passed as the last
        // argument of setRemoteIcons.
        val isNoSelectedLogo = openMode == TabAppInfo.NavigationOpenMode.SWITCH_MODE
        setRemoteIcons(
            object : TabIconSource {
                override fun getUrl(): String? = defaultUrl

                override fun getPlaceholder(): Drawable {
                    // The placeholder is the shared default icon in grayscale mode and a
                    // transparent drawable otherwise. The selected source below uses the same
                    // rule.
                    val drawable: Drawable = if (isGrayscale) {
                        defaultIcon
                    } else {
                        ColorDrawable(resources.getColor(R.color.transparent))
                    }
                    return drawable
                }
            },
            object : TabIconSource {
                override fun getUrl(): String? = selectedUrl

                override fun getPlaceholder(): Drawable {
                    val drawable: Drawable = if (isGrayscale) {
                        defaultIcon
                    } else {
                        ColorDrawable(resources.getColor(R.color.transparent))
                    }
                    return drawable
                }
            },
            !isNoSelectedLogo
        )
    }

    /**
     * Returns early with a warning when both logo and config are null. Because of that check, a
     * null logo here always comes with a non-null config. The logo is masked before it is logged.
     */
    open fun bind(
        logo: TabAppInfo.Logo?,
        openMode: TabAppInfo.NavigationOpenMode?,
        remoteName: String,
        config: TabConfig?
    ) {
        if (logo == null && config == null) {
            val errorMsg = "something went wrong, the logo and config are empty"
            ErrorReporter.markLogSite("modules/biz/core/main-tab-export/", "MainTabBarView", "133")
            Log.w(TAG, errorMsg)
            return
        }
        customLogoApplied = false
        ("MainTabBarView.bind logo=${Permission.mask(logo?.toString())}, "
                + "openModel=$openMode, remoteName=$remoteName, config=$config").also {
            ErrorReporter.markLogSite("modules/biz/core/main-tab-export/", "MainTabBarView", "137")
            Log.i(TAG, it)
        }
        tabConfig = config
        // A static title comes from the config's title resource; if getTitleRes returns null, the
        // title is left unchanged. A dynamic title, or no config at all, uses remoteName.
        if (config != null && !config.isDynamicTitle()) {
            config.getTitleRes()?.let {
                setTabTitle(context.getString(it))
            }
        } else {
            setTabTitle(remoteName)
        }

        // Resource icons are used when there is no logo or the config disables remote logos. With
        // a logo and no config, applyLogo is used.
        if (logo == null || (config != null && !config.isRemoteLogoEnabled())) {
            config?.also {
                setIconsFromResources(it.getDefaultIconRes(), it.getSelectedIconRes())
            }
        } else {
            applyLogo(logo, config, openMode)
        }
    }

    /**
     * Does nothing if no delete view has been added.
     */
    fun removeDeleteView() {
        findViewById<ImageView>(R.id.item_edit_main_tab_delete)?.also {
            removeChildView(this, it)
        }
    }

    override fun onLogoChanged(oldLogo: TabAppInfo.Logo, newLogo: TabAppInfo.Logo) {
        val config = tabConfig
        // Runs only when the config stored by bind enables remote logos. It follows the same URL
        // order and tinting as applyLogo but skips the local-logo step. Its placeholders are the
        // config's resource icons, and the last argument is always false.
        if (config?.isRemoteLogoEnabled() == true) {
            // logo变化之后，尝试更新图标
            var defaultUrl: String?
            var selectedUrl: String?
            var shouldTintRemoteDrawable: Boolean
            val mobilePrimaryDefaultPng = newLogo.mobilePrimaryDefaultPng
            val mobilePrimarySelectedPng = newLogo.mobilePrimarySelectedPng
            val primaryColorPng = newLogo.primaryColorPng
            if (!mobilePrimaryDefaultPng.isNullOrEmpty()
                && !mobilePrimarySelectedPng.isNullOrEmpty()
            ) {
                defaultUrl = mobilePrimaryDefaultPng
                selectedUrl = mobilePrimarySelectedPng
                shouldTintRemoteDrawable = false
            } else if (!primaryColorPng.isNullOrEmpty()) {
                defaultUrl = primaryColorPng
                selectedUrl = primaryColorPng
                shouldTintRemoteDrawable = true
            } else {
                defaultUrl = newLogo.primaryDefault
                selectedUrl = newLogo.primarySelected
                shouldTintRemoteDrawable = false
            }
            setRemoteDrawableTintEnabled(shouldTintRemoteDrawable)
            setRemoteIcons(
                object : TabIconSource {
                    override fun getUrl(): String? = defaultUrl

                    override fun getPlaceholder(): Drawable {
                        return UDIconUtils.getIconDrawable(context, config.getDefaultIconRes())
                    }
                },
                object : TabIconSource {
                    override fun getUrl(): String? = selectedUrl

                    override fun getPlaceholder(): Drawable {
                        return UDIconUtils.getIconDrawable(context, config.getSelectedIconRes())
                    }
                },
                false
            )
        }
    }

    override fun onNameChanged(oldName: String, newName: String) {
        val config = tabConfig
        // TextUtils.equals accepts nulls. The title changes only for a dynamic-title config and
        // only when the name really differs.
        if (config?.isDynamicTitle() == true && !TextUtils.equals(oldName, newName)) {
            setTabTitle(newName)
        }
    }

    /**
     * Needs a stored config with an animation resource; otherwise nothing happens. The static icon
     * is hidden while the animation plays, and the dot is hidden if a badge exists.
     */
    open fun showAnimation() {
        val config = tabConfig
        if (config != null) {
            val animationRes = config.getAnimationRes()
            if (animationRes != null) {
                loadAnimation(animationRes)
                animationView?.visibility = View.VISIBLE
                animationView?.playAnimation()
                icon.visibility = View.GONE
                badgeShouldShow = hasBadge()
                if (badgeShouldShow) {
                    redDotView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * If no animation was ever loaded, the null-checked calls do nothing. The icon is then just
     * made visible, and the dot is restored only if badgeShouldShow is true.
     */
    open fun hideAnimation() {
        animationView?.cancelAnimation()
        animationView?.visibility = View.GONE
        icon.visibility = View.VISIBLE
        if (badgeShouldShow) {
            redDotView.visibility = View.VISIBLE
        }
    }

    private fun loadAnimation(animationRes: Int) {
        // The animation view is built only once. A later call with another resource returns here
        // and keeps the first animation.
        if (animationView != null) {
            return
        }

        animationView = LKUILottieAnimationView(context).apply {
            repeatCount = ValueAnimator.INFINITE
            setAnimation(animationRes)
        }

        // A 22dp square, centred horizontally at the bottom of iconContainer.
        val width = UIHelper.dp2px(22f)
        val height = UIHelper.dp2px(22f)
        val layoutParams = FrameLayout.LayoutParams(width, height)
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        animationView?.layoutParams = layoutParams
        iconContainer.addView(animationView)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes a visible animation that stopped while the view was detached, and only after a
        // real detach.
        if (hasDetached) {
            hasDetached = false
            animationView?.also {
                if (View.VISIBLE == it.visibility) {
                    if (!it.isAnimating) {
                        it.playAnimation()
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Marks the detach so the next attach can resume the animation. A visible animation is
        // only logged here.
        hasDetached = true
        animationView?.also {
            if (View.VISIBLE == it.visibility) {
                ErrorReporter.markLogSite("modules/biz/core/main-tab-export/", "MainTabBarView", "359")
                Log.i(TAG, "detached stop anim")
            }
        }
    }

    companion object {
        private const val TAG = "TabModule_MainTabBarView"

        /**
         * Shared by all instances. It is read on every style change, on logo binding and for
         * placeholders.
         */
        var isGrayscale = false

        /**
         * Shared by all instances. The init block and setDeleteClickListener read it to shift the
         * badge and the delete view upward.
         */
        var dotOffsetEnabled = false

        /**
         * 删除指定View (Remove a specified [View] from [parent])
         */
        @JvmStatic
        fun removeChildView(parent: MainTabBarView, removeView: View) {
            DebugLogger.log("removeView", null)
            parent.removeView(removeView)
        }
    }

    fun setDeleteClickListener(onClickListener: View.OnClickListener) {
        // If the delete view already exists, only its listener is replaced, so an item never gets
        // a second delete view.
        findViewById<ImageView>(R.id.item_edit_main_tab_delete)
            ?.also {
                it.setOnClickListener(onClickListener)
                return
            }

        val deleteView = ImageView(context).apply {
            val iconDrawable = UDIconUtils.getIconDrawable(context, R.drawable.icon_tab_delete)
            (iconDrawable as? LayerDrawable)?.run {
                // mutate() gives the inner layer its own state before tinting, so the tint does
                // not reach other drawables sharing that state.
                findDrawableByLayerId(R.id.icon_inner_delete)?.mutate()?.run {
                    setTint(ContextCompat.getColor(context, R.color.icon_n3))
                }
            }
            setImageDrawable(iconDrawable)
            id = R.id.item_edit_main_tab_delete
            setOnClickListener(onClickListener)
        }

        // An 18dp square at the top-end of layout_container, lifted 5dp when dotOffsetEnabled is
        // set.
        val size = ColorResolver.dp2px(18)
        val deleteViewLayoutParams = ConstraintLayout.LayoutParams(
            size,
            size
        )
        deleteViewLayoutParams.topToTop = R.id.layout_container
        deleteViewLayoutParams.endToEnd = R.id.layout_container
        if (dotOffsetEnabled) {
            deleteView.translationY = -ColorResolver.dp2px(5).toFloat()
        }
        addView(deleteView, deleteViewLayoutParams)
    }
}
