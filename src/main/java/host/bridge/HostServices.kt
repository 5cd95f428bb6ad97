/*
 * Declares what this module needs from the host app without implementing any of it: localized text
 * and language-change notification, image and avatar loading and cache lookup, user, tenant and
 * environment queries, feature flags, file-policy checks, icon lookups, date formatting, and
 * navigation to chats, threads, profiles, maps, search and links. The nested
 * LanguageChangeListener is registered through addLanguageChangeListener. mountDriveFile reports
 * progress and failure through an optional TransferListener and returns a String to its caller.
 * Policy checks come in two forms: validateFilePolicy answers through a
 * FilePolicyValidateCallback, while getFilePolicyResult returns a ValidateResult directly, which
 * isAuthorizationPassed reduces to a Boolean. getChatById also answers asynchronously, through an
 * IGetDataCallback. The interface holds no state itself; whatever state exists lives in the
 * implementation.
 */
package host.bridge

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import channel.ChannelParser
import com.bytedance.lark.pb.basic.v1.Chatter
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.image.entity.ImageCacheKey
import com.ss.android.lark.image.entity.ImageCacheResult
import com.ss.android.lark.myai.api.MyAIOnBoardingCallback
import com.ss.android.lark.search.dto.constant.SearchCommonConstants
import com.ss.android.lark.search.dto.env.AppEnvType
import com.ss.android.lark.security.compliance.api.model.filepolicy.AuthEntity
import com.ss.android.lark.security.compliance.api.model.filepolicy.PolicyModel
import com.ss.android.lark.security.compliance.api.model.filepolicy.ValidateConfig
import com.ss.android.lark.security.compliance.api.model.filepolicy.ValidateResult
import java.util.Locale
import jp.wasabeef.glide.transformations.BitmapTransformation
import policy.FilePolicyValidateCallback

/**
 * None of the members has a default body, so an implementation must provide all of them. Several
 * return types are nullable, namely getDynamicDomain, getLoginUserId, getLoginUserTenantId,
 * getCachedLanguageSetting, getUserUnit, getOpenedUserStatusDrawable and formatEventTimeRange, so
 * callers must handle null from these. The icon getters return plain Int values rather than
 * drawables. openPrivacyPolicy and tryMyAIOnBoarding report through their Boolean result whether
 * they went ahead.
 */
interface HostServices {

    /**
     * 添加语言变更监听
     */
    fun addLanguageChangeListener(languageChangeListener: LanguageChangeListener)

    /**
     * 获取本地化文案
     */
    fun getLocalizedString(key: String, id: String): String

    /**
     * 图片加载
     */
    fun loadImage(
        context: Context,
        pathOrUrl: String,
        view: ImageView,
        placeholder: Drawable,
        errorHolder: Drawable,
        width: Int,
        height: Int
    )

    /**
     * 头像加载
     */
    fun loadAvatarImage(
        context: Context,
        avatarKey: String?,
        avatarId: String?,
        fsUnit: String?,
        width: Int,
        height: Int,
        transformation: BitmapTransformation,
        view: ImageView
    )

    /**
     * 按 key 的顺序查找图片缓存
     * @param scene 场景
     * @param keyOrder 按顺序查找缓存的 key
     * @param originKey 原始 key
     */
    fun findImageCache(scene: String?, keyOrder: java.util.ArrayList<ImageCacheKey>, originKey: String): ImageCacheResult

    /**
     * 为 Dialog 添加全局水印
     */
    fun attachGlobalWatermark(dialog: Dialog?)

    /**
     * 是否处于免打扰模式
     */
    fun isInZenMode(timestamp: Long): Boolean

    /**
     * 获取 appId
     */
    fun getAppId(): Int

    /**
     * 获取当前环境
     */
    fun getAppEnv(): AppEnvType

    /**
     * FG Key：判断fg的开关
     */
    fun isFeatureEnabled(fgKey: String): Boolean

    /**
     * 根据key获取图片资源的id
     */
    fun getUDIconByKey(key: String): Int

    /**
     * 判断当前租户是否是简单租户
     */
    fun isSimpleTenant(): Boolean

    /**
     * 判断当前用户是否是外部人员
     */
    fun isCustomer(): Boolean

    /**
     * 尝试唤起 My AI 引导
     */
    fun tryMyAIOnBoarding(callback: MyAIOnBoardingCallback): Boolean

    /**
     * mount文件
     *
     */
    fun mountDriveFile(
        localPath: String,
        fileToken: String,
        mountNodePoint: String,
        mountPoint: String,
        priority: Int,
        dataVersion: String,
        callBack: TransferListener?
    ): String

    /**
     * 是否是Lark环境
     */
    fun isLarkEnv(): Boolean

    /**
     * 文件策略校验
     */
    fun validateFilePolicy(
        policyModels: Array<PolicyModel>,
        authEntity: AuthEntity,
        config: ValidateConfig,
        callback: FilePolicyValidateCallback
    )

    /**
     * 获取文件策略校验结果
     */
    fun getFilePolicyResult(
        defaultValue: Boolean
    ): ValidateResult

    /**
     * Turns a ValidateResult, such as the one getFilePolicyResult returns, into a single pass or
     * fail answer. How the result's fields are weighed is left entirely to the implementation, so
     * callers should branch on this answer rather than read the result themselves.
     */
    fun isAuthorizationPassed(validateResult: ValidateResult): Boolean;

    /**
     * 文档图标信息
     */
    fun getDocIconType(type: Int): Int

    /**
     * Doc内联的蓝图标
     */
    fun getDocInlineBlueIcon(type: Int): Int

    /**
     * 文件夹图标
     */
    fun getFolderIcon(isShareFolder: Boolean): Int

    /**
     * 获取定制化域名
     *
     * @param alias 定制化域名服务别名
     * @return 定制化域名
     */
    fun getDynamicDomain(alias: String): String?

    /**
     * 用户状态图标
     */
    fun getOpenedUserStatusDrawable(
        context: Context,
        statusList: List<Chatter.ChatterCustomStatus>,
        isScale: Boolean
    ): Drawable?

    /**
     * 返回年月组合的时间字符串
     */
    fun getYearMonthCombineStr(time: Long): String

    /**
     * 返回周一到周日
     */
    fun getWeeklyDay(time: Long): String

    /**
     * 获取登录用户的 id
     */
    fun getLoginUserId(): String?

    /**
     * 获取登录用户的 TenantId
     *
     */
    fun getLoginUserTenantId(): String?

    /**
     * 获取本地语言设置
     */
    fun getCachedLanguageSetting(): Locale?

    /**
     * 展示消息弹窗
     */
    fun showMessageDialog(context: Context, msgContent: String?, title: String?)

    /**
     * 获取 UserUnit
     */
    fun getUserUnit(): String?

    /**
     * 完成引导
     *
     */
    fun completeGuide(typeName: String)

    /**
     * 打开搜索页
     */
    fun startSearch(context: Context, fragment: Fragment, query: String)

    /**
     * 通过用户 id 打开 个人名片
     */
    fun startContactsProfileActivityByChatterId(context: Context, chatterId: String)

    /**
     * 通过机器人的 id 打开 机器人名片
     */
    fun startBotProfileActivityByBotId(context: Context, botId: String)

    /**
     * 展示拨打电话弹窗
     */
    fun showCallDialog(context: Context, title: String?, phone: String?)

    /**
     * 打开用户的个人页
     */
    fun openProfile(context: Context, userId: String?)

    /**
     * 打开当前坐标地图
     */
    fun openMap(context: Context, latitude: Double, longitude: Double)

    /**
     * 展示时间
     */
    fun formatEventTimeRange(
        time: Pair<Long, Long>,
        isAllDay: Boolean,
        eventTotalDays: Int,
        currentDay: Int
    ): String?

    /**
     * 获取 Geo
     */
    fun getGeo(): String

    /**
     * 获取设备id
     */
    fun getDeviceId(): String

    /**
     * 语言变更监听
     */
    interface LanguageChangeListener {
        /**
         * Carries no arguments, so a listener has to fetch the new state itself, for example
         * through getLocalizedString or getCachedLanguageSetting, to refresh what it shows.
         * Listeners are registered through addLanguageChangeListener on the enclosing interface.
         */
        fun onLanguageChange()
    }

    /**
     * 打开 thread
     */
    fun openThread(threadId: String, from: Int)

    /**
     * 打开会话
     */
    fun openChat(chatId: String, from: Int)

    /**
     * 打开隐私政策
     */
    fun openPrivacyPolicy(context: Context?): Boolean

    /**
     * feed card
     */
    fun peakFeedCard(feedId: String, feedType: SearchCommonConstants.FeedType)

    /**
     * 根据 id 获取 Chat
     */
    fun getChatById(chatID: String, callback: IGetDataCallback<Chat>)

    /**
     * 打开applink
     */
    fun openSchema(context: Context, schema: String)

    /**
     * 打开应用 Tab
     */
    fun openAppTab(activity: Activity, appID: String, tabName: String?)

    /**
     * 获取解析消息Channel的工具类
     */
    fun getChannelParser(): ChannelParser

    /**
     * 打开 thread 中的回复
     */
    fun openReplyInThread(threadId: String, from: Int)

    /**
     * 是否跳转到 thread 中的回复
     */
    fun isJumpToReplyInThread(threadId: String, from: Int): Boolean

    /**
     * card action
     */
    fun cardAction(id: String, triggerType: Int)

    /**
     * 获取登录用户租户的品牌
     */
    fun getTenantBrand(): String
}
