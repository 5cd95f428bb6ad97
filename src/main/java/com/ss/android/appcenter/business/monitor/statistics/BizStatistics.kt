/*
 * Builds each workplace event as a JSON object of named parameters and hands it to the app's
 * statistics sender. Most reports go through send, which puts the name and value pairs in the
 * order given. The main-page click instead sends the params its entity already collected, with its
 * five enum fields added on top.
 */
package com.ss.android.appcenter.business.monitor.statistics

import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

/** The workplace's events, sent to the app's event tracking. */
object BizStatistics {
    /** A click on the workplace's main page, with what was clicked and where. */
    class MainPageClickMonitorEntity {
        enum class Click { REMOVE, ICON_MENU_ITEM, LINK_MENU_ITEM }
        enum class RemoveType { ICON, LINK }
        enum class MyCommonType { COMMON, RECOMMEND, DISTRIBUTED_RECOMMEND }
        enum class Host { TEMPLATE }
        enum class MenuType { REMOVE, SORT }

        @JvmField var click: Click? = null
        @JvmField var removeType: RemoveType? = null
        @JvmField var myCommonType: MyCommonType? = null
        @JvmField var host: Host? = null
        @JvmField var menuType: MenuType? = null
        /**
         * Holds the ids set by the three setters below; reportMainPageClick writes the enum fields
         * into this same object before sending it, so the entity still holds them afterwards.
         */
        internal val params = JSONObject()

        fun setItemId(itemId: String?) { params.put("item_id", itemId) }

        fun setAppId(appId: String?) { params.put("app_id", appId) }

        fun setPageId(pageId: String?) { params.put("page_id", pageId) }
    }

    /**
     * A later pair with the same name replaces an earlier one, since each pair is a put on the
     * same JSONObject.
     */
    private fun send(event: String, vararg params: Pair<String, Any?>) =
        Statistics.sendEvent(event, JSONObject().apply { params.forEach { put(it.first, it.second) } })

    /**
     * For example, tab "common" gives the module key "workplace_common".
     */
    @JvmStatic
    fun getModuleKey(tab: String) = "workplace_$tab"

    @JvmStatic
    fun reportIconClick(tab: String, pageId: String, appId: String?, itemId: String, name: String, scene: String?,
                        moduleKey: String, isTemplate: Boolean, fromSearch: Boolean, isLink: Boolean, reportType: String) =
        send("appcenter_icon_click", "tab" to tab, "page_id" to pageId, "app_id" to appId, "item_id" to itemId, "name" to name,
            "scene" to scene, "module" to moduleKey, "template" to isTemplate, "from_search" to fromSearch, "is_link" to isLink,
            "type" to reportType)

    /**
     * Every put returns entity.params itself, so the five fields are written into the entity's own
     * object and sent with its ids; reporting the same entity again sends them once more, replaced
     * by the fields' current values.
     */
    @JvmStatic
    fun reportMainPageClick(entity: MainPageClickMonitorEntity) = Statistics.sendEvent("appcenter_main_page_click",
        entity.params.put("click", entity.click).put("remove_type", entity.removeType).put("my_common_type", entity.myCommonType)
            .put("host", entity.host).put("menu_type", entity.menuType))

    @JvmStatic
    fun reportSortResult(success: Boolean, source: String, pageId: String) =
        send("appcenter_sort_result", "success" to success, "source" to source, "page_id" to pageId)

    @JvmStatic
    fun reportModuleShow(module: String) = send("appcenter_module_show", "module" to module)

    @JvmStatic
    fun reportIconExposure(tab: String, appId: String?) = send("appcenter_icon_exposure", "tab" to tab, "app_id" to appId)

    @JvmStatic
    fun reportMenuShow(name: String, appId: String?) = send("appcenter_menu_show", "name" to name, "app_id" to appId)
}
