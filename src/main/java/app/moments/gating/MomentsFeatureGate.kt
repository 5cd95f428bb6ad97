/*
 * Exposes moments-related feature flags as named boolean queries. Each query reads one key from a
 * FeatureGatingDependency fetched at construction, with false passed as the default.
 */
package app.moments.gating

import com.ss.android.lark.moments.dependency.MomentsModule
import featuregating.FeatureGatingDependency

class MomentsFeatureGate {
    /**
     * Fetched once per instance from MomentsModule, and every query below goes through it.
     */
    private val featureGating: FeatureGatingDependency = MomentsModule.Companion.getDependency().featureGatingDependency()

    fun isFollowDisabled(): Boolean = featureGating.isEnabled("moments.follow.disable", false)

    /**
     * Uses isStaticEnabled, as isPublishBindCategoryEnabled does, while the other eight queries
     * call isEnabled.
     */
    fun isNewRefreshEnabled(): Boolean = featureGating.isStaticEnabled("moments.new.refresh", false)

    fun isCoverImageUploaderEnabled(): Boolean = featureGating.isEnabled("moments.cover.image_uploader", false)

    fun isClientTranslationEnabled(): Boolean = featureGating.isEnabled("moments.client.translation", false)

    //“使用另一个名称”功能
    fun isChatterNameWithAnotherNameEnabled(): Boolean = featureGating.isEnabled("lark.chatter.name_with_another_name_p2", false)

    fun isProfileNewEnabled(): Boolean = featureGating.isEnabled("moments.profile.new", false)

    //评论置顶
    fun isPostCommentPinEnabled(): Boolean = featureGating.isEnabled("moments.client.enable_post_comment_pin", false)


    fun isPublishBindCategoryEnabled(): Boolean = featureGating.isStaticEnabled("moments.publish.bind_category", false)

    //动态url处理
    fun isUrlSpanRefactorEnabled(): Boolean = featureGating.isEnabled("lark.urlspan.refactor.moments", false)

    //search icon
    fun isSearchIconEnabled(): Boolean = featureGating.isEnabled("moments.search.icon", false)

    companion object {
    }
}
