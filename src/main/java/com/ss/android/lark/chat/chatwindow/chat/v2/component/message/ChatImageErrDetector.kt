/*
 * Reports through AppreciableKit whether a chat image whose load failed stayed broken, and only
 * when the lark.image.err.detect feature gate is on. onImageLoadFailed records the failure as
 * false in a shared state map, opens an AppreciableKit trace and schedules checkImageLoad 1500 ms
 * later. If markSuccess runs during that delay, it flips the recorded failure to true.
 * checkImageLoad then looks at the visible range of the attached RecyclerView and adapter to pick
 * one ErrorType, and reportError sends it once and removes both map entries. The view and adapter
 * references and both maps live in the companion object, so attach must run before checks can
 * inspect visible messages, and reset clears all of it.
 */
package com.ss.android.lark.chat.chatwindow.chat.v2.component.message

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chat.vo.CardActionHandler
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.UICallbackExecutor
import com.ss.android.lark.appreciablelib.AppreciableKit
import com.ss.android.lark.appreciablelib.Biz
import com.ss.android.lark.appreciablelib.ErrorLevel
import com.ss.android.lark.appreciablelib.ErrorParams
import com.ss.android.lark.appreciablelib.Event
import com.ss.android.lark.appreciablelib.Scene
import com.ss.android.lark.chat.chatwindow.chat.ChatWindowAdapter
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.content.ImageContent
import com.ss.android.lark.chat.utils.ImageUtils
import com.ss.android.lark.image.impl.ImageErrorRecord
import com.ss.android.lark.log.Log
import errorreport.ErrorReporter
import featuregate.FeatureGateService
import java.lang.ref.WeakReference
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

/**
 * 对大图不显示进行埋点
 */
class ChatImageErrDetector(fgService: FeatureGateService) {

    /**
     * Read once in init from the feature gate; all four public methods return at once when it is
     * false, so nothing is recorded and no check is scheduled.
     */
    private val enabled: Boolean

    /**
     * Outcome classes sent by reportError: code becomes the reported error code unless an
     * ErrorResult supplies one, and errorMsg is the reported message. Only the real failure uses
     * -1; the other codes are 100–108.
     */
    enum class ErrorType(val code : Int, val errorMsg : String) {
        TYPE_EXIT_CHAT(100, "user exit chat"), // 已退出chat，attach未调用或已reset
        TYPE_SUCCESS(101, "load success"), // 已经load成功，对应markSuccess调用
        TYPE_DATA_LIST_EMPTY(102, "data list empty"), // 可见位置无效或者可见范围内没有数据
        TYPE_MESSAGE_RECALL(103, "message recall"), // 消息状态不是NORMAL
        TYPE_MESSAGE_NOT_IMAGE(104, "message not image"), // 消息类型不是image或内容不是ImageContent
        TYPE_IMAGE_SET_EMPTY(105, "imageSet is empty"), // imageSet为空
        TYPE_IMAGE_EMPTY(106, "image is empty"), // image为空
        TYPE_IMAGE_KEY_NOT_EQUAL(107, "image key is not equal"), // 消息中的image key和加载失败的key不一致
        TYPE_MESSAGE_NOT_EXIST(108, "message not exist"), // 可见消息中找不到该消息
        TYPE_IMAGE_LOAD_REAL_FAILED(-1, "image load real failed"); // 图片加载失败
    }

    init {
        enabled = fgService.isEnable("lark.image.err.detect")
    }

    // 数据类，包裹一些信息，重写了equals
    class DetectKey(val msgId : String, val imageKey: String) {
        /**
         * Value equality on both strings lets a newly built DetectKey(msgId, imageKey) find
         * entries stored under an earlier instance in reportedStates and appreciableTraces;
         * hashCode hashes the same two fields so the maps stay consistent.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other == null || other !is DetectKey) {
                return false
            }
            if (msgId != other.msgId) {
                return false
            }
            if (imageKey != other.imageKey) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return Objects.hash(msgId, imageKey)
        }

        override fun toString(): String {
            return "DetectData(msgId=$msgId, imageKey=$imageKey)"
        }

    }

    /**
     * Drops the view references and both maps. A delayed check still pending afterwards takes the
     * exit-chat branch, and reportError then finds no trace, so it only logs and sends nothing.
     */
    fun reset() {
        if (!enabled) {
            return
        }
        recyclerViewRef = null
        adapterRef = null
        reportedStates.clear()
        appreciableTraces.clear()
    }

    /**
     * Held weakly so the detector does not keep the view or adapter alive. A null recyclerView is
     * wrapped as is, and checkImageLoad then returns without reporting when get() yields null.
     */
    fun attach(recyclerView: RecyclerView?, adapter: ChatWindowAdapter) {
        if (!enabled) {
            return
        }
        recyclerViewRef = WeakReference(recyclerView)
        adapterRef = WeakReference(adapter)
    }

    /**
     * Only upgrades a failure already recorded by onImageLoadFailed to true. Keys never seen, or
     * already reported and removed, are ignored, so a later success never creates a new entry.
     */
    fun markSuccess(msgId: String, imageKey: String?) {
        if (!enabled) {
            return
        }
        imageKey ?: return
        if (!reportedStates.containsKey(DetectKey(msgId, imageKey))) {
            return
        }
        reportedStates[DetectKey(msgId, imageKey)] = true
    }

    /**
     * A null imageKey is skipped. Example: two failures for the same msgId and key within 1.5 s
     * overwrite the state with false, replace the trace key and schedule two checks; the first
     * check reports and removes both entries, and the second finds the state gone and only logs
     * "has reported".
     */
    fun onImageLoadFailed(msgId: String, imageKey: String?) {
        if (!enabled) {
            return
        }
        imageKey ?: return
        reportedStates[DetectKey(msgId, imageKey)] = false
        // The returned trace key is stored per DetectKey; reportError refuses to send anything for
        // a key without one.
        val appreciableKey = AppreciableKit.instance.start(Biz.Messenger, Scene.Chat, Event.image_load_real_failed, "ChatWindowActivity", true)
        appreciableTraces[DetectKey(msgId, imageKey)] = appreciableKey
        // 延迟1.5秒 执行检查
        UICallbackExecutor.executeDelayed(Runnable { runDelayedDetect(this, msgId, imageKey) }, 1500L)
    }

    /**
     * Checks, in order, the attachment, the recorded state and then the matching message in the
     * visible range, and the first check that matches decides the ErrorType. Only an
     * already-reported key, a cleared RecyclerView reference or a missing layout manager return
     * without calling reportError.
     */
    private fun checkImageLoad(msgId: String, imageKey: String) {
        // 检查是否退出了chat，没经历attach
        if (recyclerViewRef == null || adapterRef == null) {
            ErrorReporter.markLocation("modules/biz/im/chat-core/", "ChatImageErrDetector", "61")
            Log.i(TAG, "exit chat when detect")
            reportError(msgId, imageKey, ErrorType.TYPE_EXIT_CHAT)
            return
        } else if (reportedStates[DetectKey(msgId, imageKey)] == null) {
            // 已经上报过了
            ErrorReporter.markLocation("modules/biz/im/chat-core/", "ChatImageErrDetector", "68")
            // A null state means reportError already ran for this key or the map was cleared.
            Log.i(TAG, "has reported")
            return
        } else if (reportedStates[DetectKey(msgId, imageKey)] == true) {
            // 1.5秒后已经加载成功了
            ErrorReporter.markLocation("modules/biz/im/chat-core/", "ChatImageErrDetector", "74")
            Log.i(TAG, "success after failed")
            reportError(msgId, imageKey, ErrorType.TYPE_SUCCESS)
            return
        }
        // 获取当前数据
        var recyclerView: RecyclerView? = null
        if (recyclerViewRef != null) {
            recyclerView = recyclerViewRef!!.get()
        }
        if (recyclerView == null) {
            return
        }
        val layoutManager = recyclerView.layoutManager ?: return
        // Positions stay -1 unless the layout manager is a LinearLayoutManager, so any other
        // layout manager is reported as TYPE_DATA_LIST_EMPTY. So is a list with no visible items,
        // because RecyclerView.NO_POSITION is -1.
        var firstVisiblePosition = -1
        var lastVisiblePosition = -1
        if (layoutManager is LinearLayoutManager) {
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        }
        if (firstVisiblePosition < 0 || lastVisiblePosition < 0) {
            ErrorReporter.markLocation("modules/biz/im/chat-core/", "ChatImageErrDetector", "88")
            Log.i(TAG, "current data list is empty")
            reportError(msgId, imageKey, ErrorType.TYPE_DATA_LIST_EMPTY)
            return
        }
        // Only messages between the first and last visible positions are searched, so a failed
        // image scrolled off screen is reported as TYPE_MESSAGE_NOT_EXIST below.
        var chatMessages = adapterRef?.get()?.getMessagesInRange(firstVisiblePosition, lastVisiblePosition, true)
        if (chatMessages == null || chatMessages.isEmpty()) {
            ErrorReporter.markLocation("modules/biz/im/chat-core/", "ChatImageErrDetector", "94")
            Log.i(TAG, "current data list is empty")
            reportError(msgId, imageKey, ErrorType.TYPE_DATA_LIST_EMPTY)
            return
        }
        var chatMessage: CardActionHandler<*>? = null
        for (msg in chatMessages) {
            if (msg.id == msgId) {
                chatMessage = msg
                break
            }
        }
        if (chatMessage == null) {
            reportError(msgId, imageKey, ErrorType.TYPE_MESSAGE_NOT_EXIST)
            return
        }
        // Any status other than NORMAL is reported as a recall.
        if (chatMessage.getMessageStatus() != Message.Status.NORMAL) {
            reportError(msgId, imageKey, ErrorType.TYPE_MESSAGE_RECALL)
            return
        }
        if (chatMessage.type != Message.Type.IMAGE) {
            reportError(msgId, imageKey, ErrorType.TYPE_MESSAGE_NOT_IMAGE)
            return
        }
        // The type check and the content check both map to TYPE_MESSAGE_NOT_IMAGE; passing this
        // is-check is what makes the cast and the !! on the next lines hold.
        if (chatMessage.getData().getContent() !is ImageContent) {
            reportError(msgId, imageKey, ErrorType.TYPE_MESSAGE_NOT_IMAGE)
            return
        }
        val imageContent = chatMessage.getData().getContent() as ImageContent?
        if (imageContent!!.imageSet == null) {
            reportError(msgId, imageKey, ErrorType.TYPE_IMAGE_SET_EMPTY)
            return
        }
        // ImageUtils.selectImage picks the image to compare from the set. Its key must equal the
        // failing key, compared null-safely by Objects.equals, or TYPE_IMAGE_KEY_NOT_EQUAL is
        // sent.
        val image = ImageUtils.selectImage(imageContent.imageSet)
        if (image == null) {
            reportError(msgId, imageKey, ErrorType.TYPE_IMAGE_EMPTY)
            return
        }
        if (!Objects.equals(image.key, imageKey)) {
            reportError(msgId, imageKey, ErrorType.TYPE_IMAGE_KEY_NOT_EQUAL)
            return
        }
        // Every check passed, so this is sent as a real failure; a recorded ErrorResult for this
        // key, if any, supplies the reported code instead of -1.
        val errorResult = ImageErrorRecord.getErrorResult(imageKey)
        reportError(msgId, imageKey, ErrorType.TYPE_IMAGE_LOAD_REAL_FAILED, errorResult)
    }

    /**
     * Sends at most one report per trace. Without a trace key it only logs; after sending it
     * removes the trace and the state, which later checks read as already reported.
     */
    private fun reportError(msgId: String, imageKey: String, errorType: ErrorType, errorResult: ErrorResult? = null) {
        if (appreciableTraces[DetectKey(msgId, imageKey)] == null) {
            val message = "report key is empty, msgId:$msgId, imageKey:$imageKey, errorType:$errorType"
            ErrorReporter.markLocation("modules/biz/im/chat-core/", "ChatImageErrDetector", "143")
            Log.i(TAG, message)
            return
        }
        // Example: TYPE_SUCCESS with no errorResult reports 101, while TYPE_IMAGE_LOAD_REAL_FAILED
        // with a recorded ErrorResult reports that result's errorCode instead of -1.
        val errorCode = errorResult?.errorCode ?: errorType.code

        AppreciableKit.instance.error(
                ErrorParams(Biz.Messenger,
                        Scene.Chat,
                        Event.image_load_real_failed,
                        com.ss.android.lark.appreciablelib.ErrorType.Unknown,
                        ErrorLevel.Fatal,
                        errorCode,
                        null,
                        "ChatWindow",
                        errorType.errorMsg,
                        true,
                        null,
                        buildReportParams(msgId, imageKey),
                        null
                )
        )
        appreciableTraces.remove(DetectKey(msgId, imageKey))
        reportedStates.remove(DetectKey(msgId, imageKey))
    }

    /**
     * Extra fields attached to the error so each report can be matched to its message and image.
     */
    private fun buildReportParams(
        messageId: String,
        imageKey: String
    ): Map<String, Any?> {
        val params: MutableMap<String, Any?> = HashMap()

        params.put("message_id", messageId)
        params.put("image_key", imageKey)

        return params
    }

    /**
     * Shared by every ChatImageErrDetector instance, so attach or reset on one instance changes
     * what checks scheduled by any other instance see.
     */
    companion object {
        private const val TAG = "ChatImageDetector"
        /**
         * Null until attach and again after reset; checkImageLoad reports TYPE_EXIT_CHAT when
         * either reference is null.
         */
        private var recyclerViewRef: WeakReference<RecyclerView?>? = null
        private var adapterRef: WeakReference<ChatWindowAdapter?>? = null
        // 数据保存了每个记录的循环，避免重复上报, true表示已经加载成功, false表示整体加载失败，null表示已经上报过了
        private val reportedStates: ConcurrentMap<DetectKey, Boolean> = ConcurrentHashMap()
        // AppreciableKit 上报用的 key
        private val appreciableTraces = ConcurrentHashMap<DetectKey, String?>()
        /**
         * Called from the Runnable scheduled by onImageLoadFailed, which holds the detector
         * strongly until the delay ends.
         */
        private fun runDelayedDetect(
            imageErrDetector: ChatImageErrDetector,
            msgId: String,
            imageKey: String
        ) {
            imageErrDetector.checkImageLoad(msgId, imageKey)
        }
    }

}
