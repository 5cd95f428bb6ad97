package maintab

/**
 * A tab's local look: its title and icons as resources (0 for none) and an optional animation.
 * Without a title resource the title follows the tab data; without icons the remote logo is used.
 */
class TabConfig(
    private val titleRes: Int,
    private val defaultIconRes: Int,
    private val selectedIconRes: Int,
    private val animationRes: Int
) {
    fun getTitleRes(): Int? = titleRes.takeIf { it != 0 }

    fun isDynamicTitle(): Boolean = titleRes == 0

    fun isRemoteLogoEnabled(): Boolean = defaultIconRes == 0

    fun getDefaultIconRes(): Int = defaultIconRes

    fun getSelectedIconRes(): Int = selectedIconRes

    fun getAnimationRes(): Int? = animationRes.takeIf { it != 0 }

    override fun toString(): String =
        "TabConfig(titleRes=$titleRes, defaultIconRes=$defaultIconRes, selectedIconRes=$selectedIconRes, animationRes=$animationRes)"
}
