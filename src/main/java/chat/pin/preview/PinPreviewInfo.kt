/*
 * Holds the editable preview state of each pin in an add-pin list and turns incoming pin models
 * into that state. buildPreviewList maps each IconAdapterHost to a PinPreviewInfo, filling a
 * missing title or icon from the original preview data, and toUiModel maps an entry back. The
 * update functions return a new list in which the targeted entries are copies, leaving the entries
 * of the list they were given unchanged. mergePreviewState carries selection, a user-edited title
 * and status from an earlier list onto a rebuilt one, changing the entries of the new list in
 * place.
 */
package chat.pin.preview

import android.text.TextUtils
import az5.AppLogDependency
import com.ss.android.lark.chat.chatwindow.chat.newstruct.add.confirm.view.TextTruncator
import com.ss.android.lark.chat.chatwindow.chat.newstruct.add.search.entity.viewdata.AddPinPreviewViewData
import com.ss.android.lark.chat.chatwindow.chat.newstruct.add.search.entity.viewdata.SpacePinPreviewViewData
import com.ss.android.lark.chat.chatwindow.chat.newstruct.add.search.entity.viewdata.UrlPinPreviewViewData
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.icon.ColorIcon
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.icon.PinIcon
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.preview.PinUrlPreviewHangPoint
import f13.StatusMerger
import kotlin.jvm.JvmStatic
import l13.CalcScrollPosConf
import u03.IconAdapterHost
import diff.Diffable
import yz4.CollectionUtils2

/**
 * Identity is the pin id; title, status, selection and the edit flag can change through setters,
 * while the id, icon and token are vals fixed at construction.
 */
class PinPreviewInfo : Diffable<PinPreviewInfo> {

    /**
     * pin ID
     */
    fun getPinId(): Long {
        return pinId
    }


    /**
     * 标题（可被用户修改）
     */
    private var title: String? = null


    /**
     * icon
     */
    fun getIcon(): PinIcon? {
        return icon
    }


    /**
     * 预览状态
     */
    fun getPreviewHangPoint(): PinUrlPreviewHangPoint? {
        return previewHangPoint
    }


    /**
     * 渲染类
     */
    fun getRender(): AppLogDependency? {
        return render
    }


    /**
     * 卡片状态
     */
    fun getStatus(): Int {
        return status
    }

    fun setStatus(status: Int) {
        this.status = status
    }


    /**
     * 是否选中
     */
    fun isSelected(): Boolean {
        return selected
    }

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }


    /**
     * 是否可选择
     */
    fun isSelectable(): Boolean {
        return selectable
    }

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }


    /**
     * 标题
     */
    fun getTitle2(): String? {
        return title
    }

    fun setTitle(title: String?) {
        this.title = title
    }


    /**
     * 标题是否被用户修改
     */
    fun isTitleEdited(): Boolean {
        return titleEdited
    }

    fun setTitleEdited(titleEdited: Boolean) {
        this.titleEdited = titleEdited
    }


    /**
     * cardToken
     */
    fun getToken(): String? {
        return token
    }


    /**
     * Builds a new instance from every field: the icon goes through its own copy and the hang
     * point through the PinUrlPreviewHangPoint copy constructor, while render and token are passed
     * as the same references. The update functions use it so that changes land on the copy and not
     * on the entry in the caller's list.
     */
    fun copy(): PinPreviewInfo {
        return PinPreviewInfo(
            pinId = pinId,
            title = title,
            icon = icon?.copy(),
            previewHangPoint = previewHangPoint?.let { PinUrlPreviewHangPoint(it) },
            render = render,
            token = token,
            status = status,
            isSelected = selected,
            isSelectable = this.isSelectable(),
            isTitleEdited = titleEdited
        )
    }

    /**
     * Maps back to the UI model with the current, possibly user-edited, title as formatted;
     * status, selection, selectability and render are not carried over.
     */
    fun toUiModel(): IconAdapterHost {
        return IconAdapterHost(
            pinId = pinId,
            cardToken = token,
            formatted = title,
            icon = icon,
            previewData = previewHangPoint,
            isTitleEdited = titleEdited,
        )
    }

    /**
     * Set only by the constructor; isItemSame and every id lookup in the companion functions key
     * on this value.
     */
    private val pinId: Long
    private val icon: PinIcon?


    /**
     * 预览状态
     */
    private var previewHangPoint: PinUrlPreviewHangPoint? = null

    /**
     * 渲染类
     */
    private var render: AppLogDependency? = null

    /**
     * cardToken
     */
    private val token: String?

    /**
     * 卡片状态
     */
    private var status: Int = 0

    /**
     * 是否选中
     */
    private var selected: Boolean = false

    /**
     * 是否可以选择
     */
    private var selectable: Boolean = false

    /**
     * 是否标题被修改过
     */
    private var titleEdited: Boolean = false

    /**
     * All ten fields are taken as given; buildPreviewInfo passes isSelected false and isSelectable
     * true for every fresh entry.
     */
    constructor(
        pinId: Long,
        title: String?,
        icon: PinIcon?,
        previewHangPoint: PinUrlPreviewHangPoint?,
        render: AppLogDependency?,
        token: String?,
        status: Int,
        isSelected: Boolean,
        isSelectable: Boolean,
        isTitleEdited: Boolean
    ) {
        this.pinId = pinId
        this.title = title
        this.icon = icon
        this.previewHangPoint = previewHangPoint
        this.render = render
        this.token = token
        this.status = status
        this.selected = isSelected
        this.selectable = isSelectable
        this.titleEdited = isTitleEdited
    }

    /**
     * Compares what the list shows: id, title, icon, hang point, selection, selectability and
     * status. Token, render and titleEdited are left out, so an entry that differs only in its
     * edit flag counts as the same content.
     */
    override fun isContentSame(other: PinPreviewInfo?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as PinPreviewInfo

        if (pinId != other.pinId) return false
        if (title != other.title) return false
        // Icon and hang point are compared through their own isContentSame rather than equals.
        if (icon?.isContentSame(other.icon) == false) return false
        if (previewHangPoint?.isContentSame(other.previewHangPoint) == false) return false
        if (selected != other.selected) return false
        if (selectable != other.selectable) return false

        return status == other.status
    }

    /**
     * Two entries are the same item when their pin ids match, whatever else differs; a null
     * argument is never the same item.
     */
    override fun isItemSame(diffable: PinPreviewInfo?): Boolean {
        return diffable != null && pinId == diffable.pinId
    }

    /**
     * Unlike isContentSame, compares all ten fields by equals, including token, render and
     * titleEdited; hashCode below mixes the same ten fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PinPreviewInfo) return false

        if (pinId != other.pinId) return false
        if (title != other.title) return false
        if (icon != other.icon) return false
        if (previewHangPoint != other.previewHangPoint) return false
        if (render != other.render) return false
        if (token != other.token) return false
        if (status != other.status) return false
        if (selected != other.selected) return false
        if (selectable != other.selectable) return false
        if (titleEdited != other.titleEdited) return false

        return true
    }

    /**
     * Uses the 31-multiplier chain; title and token go through Kotlin's nullable hashCode, which
     * yields 0 for null, so entries that are equal get equal hashes.
     */
    override fun hashCode(): Int {
        var result = pinId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + if (icon != null) icon.hashCode() else 0
        result = 31 * result + if (previewHangPoint != null) previewHangPoint.hashCode() else 0
        result = 31 * result + if (render != null) render.hashCode() else 0
        result = 31 * result + token.hashCode()
        result = 31 * result + status
        result = 31 * result + if (selected) 1 else 0
        result = 31 * result + if (selectable) 1 else 0
        result = 31 * result + if (titleEdited) 1 else 0
        return result
    }

    override fun toString(): String {
        return "PinPreviewInfoVO(" +
                "id=" + pinId +
                ", title=" + title +
                ", icon=" + icon +
                ", previewHangPoint=" + previewHangPoint +
                ", render=" + render +
                ", token=" + token +
                ", status=" + status +
                ", isSelected=" + selected +
                ", isSelectable=" + selectable +
                ", titleEdited=" + titleEdited +
                ")"
    }

    companion object {
        /**
         * Returns an empty list for no models; otherwise one entry per model in input order. With
         * no inline entity in the preview, a non-empty formatted text and the model's icon are
         * used, falling back to getPreviewTitle and createPinIcon; with an inline entity, its
         * title and a CUSTOM icon built from its header icon, UD icon, net icon key and
         * pass-through image are used instead.
         */
        fun buildPreviewList(
            pinUIModel: List<IconAdapterHost>,
            originPreviewData: AddPinPreviewViewData<*>,
            transContext: CalcScrollPosConf.TransContext
        ): List<PinPreviewInfo> {
            if (pinUIModel.size == 0) {
                return emptyList()
            }

            val pinList = ArrayList<PinPreviewInfo>()
            for (pin in pinUIModel) {
                val inlineEntity = pin.previewData
                    ?.urlCardPreviewEntity
                    ?.inlineEntity
                // Example: for a URL preview with no inline entity, an empty formatted text and no
                // icon on the model, the pair is the preview's url and an UNKNOWN icon.
                val titleIconPair: Pair<String?, PinIcon?> =
                    if (inlineEntity == null)
                        Pair(
                            if (TextUtils.isEmpty(pin.formatted)) getPreviewTitle(originPreviewData) else pin.formatted
                                ?: getPreviewTitle(originPreviewData),
                            pin.icon ?: createPinIcon(originPreviewData)
                        )
                    else
                        Pair(
                            if (TextUtils.isEmpty(inlineEntity.title)) getPreviewTitle(originPreviewData) else inlineEntity.title
                                ?: getPreviewTitle(originPreviewData),
                            PinIcon(
                                PinIcon.ChatPinIconType.CUSTOM,
                                inlineEntity.headerInfo?.icon?.let { ColorIcon.fromExport(it) },
                                inlineEntity.udIcon?.key,
                                inlineEntity.udIcon?.unicode,
                                inlineEntity.netIconKey,
                                null,
                                inlineEntity.passThroughImage,
                            ).let {
                                // A CUSTOM icon that fails isValid is replaced by the default from
                                // createPinIcon, with showHolder left false.
                                if (it.isValid()) it else createPinIcon(originPreviewData)
                            }
                        )

                pinList.addSafely(
                    buildPreviewInfo(
                        pin,
                        titleIconPair,
                        transContext
                    )
                )
            }
            // A lone model's entry comes back selected; with two or more models every entry starts
            // unselected.
            if (pinUIModel.size == 1 && pinList.size > 0) {
                pinList.first().setSelected(true)
            }
            return pinList
        }

        /**
         * Render is built only when the model has preview data, and status comes from the
         * statusResolver on IconAdapterHost; the title truncation applies to whichever title the
         * pair chose, fallbacks included.
         */
        private fun buildPreviewInfo(
            pinIconModel: IconAdapterHost,
            titleIconPair: Pair<String?, PinIcon?>?,
            transContext: CalcScrollPosConf.TransContext
        ): PinPreviewInfo {
            return PinPreviewInfo(
                pinId = pinIconModel.pinId,
                // 标题最多保留 60 个显示宽度
                title = titleIconPair?.first?.let { TextTruncator.truncate(it, 60) },
                icon = titleIconPair?.second,
                previewHangPoint = pinIconModel.previewData,
                render = pinIconModel.previewData?.let {
                    CalcScrollPosConf.buildRender(
                        it,
                        transContext
                    )
                },
                token = pinIconModel.cardToken,
                status = IconAdapterHost.statusResolver.resolve(pinIconModel),
                isSelected = false,
                isSelectable = true,
                isTitleEdited = pinIconModel.isTitleEdited
            )
        }

        /**
         * Returns a new list in the same order in which each entry with the given pin id is
         * replaced by a copy whose status is StatusMerger.mergeStatus of the old and the passed
         * status; other entries are the same instances as in the input, and if no id matches the
         * result holds only the input's entries.
         */
        @JvmStatic
        fun updateStatus(
            originPreviewList: List<PinPreviewInfo>,
            pinId: Long,
            status: Int
        ): List<PinPreviewInfo> {
            val retList = ArrayList<PinPreviewInfo>()
            for (info in originPreviewList) {
                if (info.getPinId() == pinId) {
                    val copyInfo: PinPreviewInfo = info.copy()
                    val originStatus: Int = copyInfo.getStatus()
                    copyInfo.setStatus(StatusMerger.mergeStatus(originStatus, status))
                    retList.addSafely(copyInfo)
                } else {
                    retList.addSafely(info)
                }
            }
            return retList
        }

        /**
         * Works like updateStatus but sets the title and the edit flag on the copy; the title is
         * stored as given, without the 60-width truncation that buildPreviewInfo applies.
         */
        @JvmStatic
        fun updateTitle(
            originPreviewList: List<PinPreviewInfo>,
            pinId: Long,
            title: String,
            isTitleEdited: Boolean
        ): List<PinPreviewInfo> {
            val retList = ArrayList<PinPreviewInfo>()
            for (info in originPreviewList) {
                if (info.getPinId() == pinId) {
                    val copyInfo: PinPreviewInfo = info.copy()
                    copyInfo.setTitle(title)
                    copyInfo.setTitleEdited(isTitleEdited)
                    retList.addSafely(copyInfo)
                } else {
                    retList.addSafely(info)
                }
            }
            return retList
        }

        /**
         * Every entry is copied, so the selectable flags reset at the end touch only the returned
         * list. The targeted entry takes the new selection only if it is currently selectable, and
         * selectedCount counts selected entries after that change.
         */
        @JvmStatic
        fun updateSelection(
            originPreviewList: List<PinPreviewInfo>,
            pinId: Long,
            selected: Boolean
        ): List<PinPreviewInfo> {
            var selectedCount = 0
            val retList = ArrayList<PinPreviewInfo>()
            for (info in originPreviewList) {
                var selectedUrl = false
                if (pinId == info.getPinId()) {
                    // A target that cannot be selected is copied as it is and, through continue,
                    // skips the count.
                    if (!info.isSelectable()) {
                        retList.addSafely(info.copy())
                        continue
                    }
                    val copyInfo: PinPreviewInfo = info.copy()
                    copyInfo.setSelected(selected)
                    retList.addSafely(copyInfo)
                    selectedUrl = copyInfo.isSelected()
                } else {
                    val copyInfo: PinPreviewInfo = info.copy()
                    retList.addSafely(copyInfo)
                    selectedUrl = copyInfo.isSelected()
                }
                if (selectedUrl) {
                    selectedCount++
                }
            }

            // 选中数达到 10 个后，只有已选中的项可继续选择
            if (selectedCount >= 10) {
                retList.forEach { pinPreviewInfo ->
                    pinPreviewInfo.setSelectable(pinPreviewInfo.isSelected())
                }
            } else {
                retList.forEach { pinPreviewInfo ->
                    pinPreviewInfo.setSelectable(true)
                }
            }

            return retList
        }

        /**
         * Space previews give their title, URL previews their url, and any other preview type an
         * empty string.
         */
        fun getPreviewTitle(originPreviewData: AddPinPreviewViewData<*>): String {
            val title: String
            if (originPreviewData is SpacePinPreviewViewData) {
                title = originPreviewData.title
            } else if (originPreviewData is UrlPinPreviewViewData) {
                title = originPreviewData.url
            } else {
                title = ""
            }
            return title
        }

        /**
         * Only a space preview with showHolder true gets a type-specific icon, taken from its
         * docType through iconTypeOf; every other case, including each call from buildPreviewList,
         * gets an UNKNOWN icon.
         */
        fun createPinIcon(
            originPreviewData: AddPinPreviewViewData<*>,
            showHolder: Boolean = false
        ): PinIcon {
            return when (originPreviewData) {
                is SpacePinPreviewViewData -> if (!showHolder) PinIcon(
                    PinIcon.ChatPinIconType.UNKNOWN
                ) else PinIcon(SpacePinPreviewViewData.iconTypeOf(originPreviewData.docType))
                is UrlPinPreviewViewData -> PinIcon(PinIcon.ChatPinIconType.UNKNOWN)
                else -> PinIcon(PinIcon.ChatPinIconType.UNKNOWN)
            }
        }

        /**
         * Returns newList itself when there is no earlier list. Otherwise the result follows
         * newList's order and membership: pins absent from newList are dropped, new pins pass
         * through untouched, and pins seen before keep their earlier selectability, selection and
         * edit flag, take the earlier title only if it was edited, and get a status merged from
         * old and new.
         */
        @JvmStatic
        fun mergePreviewState(
            newList: List<PinPreviewInfo>,
            originList: List<PinPreviewInfo>?
        ): List<PinPreviewInfo> {
            if (originList.isNullOrEmpty()) {
                return newList
            }

            // If the earlier list holds the same pin id twice, the later entry wins.
            val originListMap: MutableMap<Long, PinPreviewInfo> = HashMap()
            originList.forEach {
                originListMap[it.getPinId()] = it
            }

            val newMergedList = ArrayList<PinPreviewInfo>()
            newList.forEach {
                val originInfo = originListMap[it.getPinId()]
                if (originInfo == null) {
                    newMergedList.addSafely(it)
                } else {
                    // 如果已有历史数据，和解选中状态和标题
                    it.setSelectable(originInfo.isSelectable())
                    it.setSelected(originInfo.isSelected())
                    if (originInfo.isTitleEdited()) {
                        it.setTitle(originInfo.getTitle2())
                    }
                    it.setTitleEdited(originInfo.isTitleEdited())
                    it.setStatus(StatusMerger.mergeStatus(originInfo.getStatus(), it.getStatus()))
                    newMergedList.addSafely(it)
                }
            }
            return newMergedList
        }

        /**
         * Calls CollectionUtils2.reserve on the list before appending and returns add's result,
         * which for ArrayList is always true.
         */
        fun <T> ArrayList<T>.addSafely(
            element: T
        ): Boolean {
            CollectionUtils2.reserve(this, null)
            return add(element)
        }
    }
}
