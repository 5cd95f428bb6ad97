/*
 * Keeps TableInfoViewModel in step with the base, table and view ids that the page sends through
 * "biz.renvilix.updateTableInfo". The view model is fetched in onAttachToHost, so the handler
 * depends on that call having run. The handler reads the optional syncData and currentView objects
 * in that order, then tracks the grid layout tag and reports the table and view ids.
 */
package com.bytedance.ee.bear.bitable.plugin

import com.bytedance.ee.bear.bitable.cardview.GridViewLayoutType
import com.bytedance.ee.bear.browser.plugin.LifecycleEvent
import com.bytedance.ee.bear.browser.plugin.PluginLifecycleHelper
import com.bytedance.ee.bear.contract.EventTracker
import com.bytedance.ee.bear.document.DocHost
import com.bytedance.ee.bear.document.DocumentPlugin
import jsbridge.BridgeHandler
import jsbridge.ResultCallback
import log.Logger2
import org.json.JSONObject
import org.koin.java.KoinJavaComponent
import report.BizReporter
import tableinfo.TableInfoViewModel

class RenvilixTableInfoPlugin : DocumentPlugin() {

    companion object {
    }

    /**
     * Reading this before onAttachToHost throws UninitializedPropertyAccessException.
     */
    lateinit var tableInfoViewModel: TableInfoViewModel
        private set

    override fun getBridgeHandlers(handlersHolder: MutableMap<String, BridgeHandler<*>>) {
        // Calling super keeps any handlers that the base class registers.
        super.getBridgeHandlers(handlersHolder)

        handlersHolder["biz.renvilix.updateTableInfo"] = UpdateTableInfoHandler()
    }

    override fun onAttachToHost(host: DocHost) {
        super.onAttachToHost(host)
        tableInfoViewModel = viewModel(TableInfoViewModel::class.java)
    }

    override fun onPause(event: LifecycleEvent) {
        PluginLifecycleHelper.onPause(this, event)
    }

    inner class UpdateTableInfoHandler : BridgeHandler<String> {
        override fun handle(data: String?, callback: ResultCallback) {
            if (data != null) {
                try {
                    // optJSONObject returns null when the key is absent or not an object, so
                    // either block may be skipped; malformed JSON makes the constructor throw, and
                    // the catch logs it.
                    val tableObj = JSONObject(data).optJSONObject("syncData")
                    tableObj?.let {
                        // optString gives an empty string for a missing key, so an absent id
                        // overwrites the previous value with "".
                        val baseId = it.optString("baseId")
                        tableInfoViewModel.baseId = baseId
                        val tableId = it.optString("tableId")
                        tableInfoViewModel.tableId = tableId
                        // A missing flag reads as false.
                        tableInfoViewModel.isSyncTable = it.optBoolean("isSyncTable")
                    }
                    // This runs after syncData, so when both objects are present the currentView
                    // baseId and tableId win.
                    val currentViewObj = JSONObject(data).optJSONObject("currentView")
                    currentViewObj?.let {
                        val baseId = it.optString("baseId")
                        tableInfoViewModel.baseId = baseId
                        val tableId = it.optString("tableId")
                        tableInfoViewModel.tableId = tableId
                        val viewId = it.optString("viewId")
                        tableInfoViewModel.viewId = viewId
                        // optInt gives 0 when a key is missing, so GridViewLayoutType.from then
                        // receives 0.
                        tableInfoViewModel.viewType = it.optInt("viewType")
                        tableInfoViewModel.gridViewLayoutType = GridViewLayoutType.from(it.optInt("gridViewLayoutType"))
                        // The tag sent as mobile_grid_type may be null when no layout type is set.
                        KoinJavaComponent.get<EventTracker>(EventTracker::class.java)
                            .track("bizCommonParams", "mobile_grid_type", tableInfoViewModel.gridViewLayoutType?.tag)

                        BizReporter.report(
                            mapOf(
                                "table_id" to tableInfoViewModel.tableId,
                                "view_id" to tableInfoViewModel.viewId
                            )
                        )
                    }
                } catch (e: Exception) {
                    Logger2.error("RenvilixTableInfoPlugin", " parse data fails ;", e)
                }
            }
        }

    }
}
