/*
 * Turns a failed TtsResult into a failure toast for the user. Successful results are logged and
 * dropped. Every other result has its code checked against default-error, player, model and access
 * codes, and each matched code shows one string resource through the application context. Several
 * codes share the same string. Codes that match no branch are only logged.
 */
package tts.items

import com.bytedance.ee.bear.facade.common.widget.Toast
import com.bytedance.ee.bear.tts.TtsResult
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.utils.LarkContext

import log.Logger

object TtsErrorHandler {

    fun showErrorToast(result: TtsResult) {
        Logger.info(TAG, "toast, result: $result")
        // Returns before reading the code, so a successful result never reaches the when block and
        // never shows a toast.
        if (result.isSuccess()) {
            return
        }
        val code = result.getCode()

        // Branches are tested in order and only the first matching one runs. Because there is no
        // else branch, an unrecognised code shows nothing.
        when {
            // The comparison code comes from a fresh defaultError() result on each call, not from
            // a constant. Callers that build their failure with defaultError() land in this
            // branch.
            code == TtsResult.Companion.defaultError().getCode() -> {
                // 加载失败
                Toast.showFailureText(LarkContext.getApplication(), R.string.LarkCCM_Docs_ReadAloud_LoadAudioFail_Toast)
            }
            code == TtsResult.PlayerCode.UNKNOWN -> {
                // 播放失败
                Toast.showFailureText(LarkContext.getApplication(), R.string.LarkCCM_Docs_ReadAloud_LoadAudioFail_Toast)
            }
            code == TtsResult.ModelCode.M3U8_LINK_INVALID -> {
                // 链接过期
                Toast.showFailureText(LarkContext.getApplication(), R.string.LarkCCM_Docs_ReadAloud_LoadAudioFail_Toast)
            }
            code == TtsResult.ModelCode.M3U8_SERVER_LIMIT -> {
                // 人数上限
                Toast.showFailureText(LarkContext.getApplication(), R.string.LarkCCM_Docs_ReadAloud_HighTrafficLater_Toast)
            }
            code == TtsResult.ModelCode.TONE_LIST_INVALID -> {
                Toast.showFailureText(LarkContext.getApplication(), R.string.LarkCCM_Docs_ReadAloud_LoadVoiceFail_Toast)
            }
            code == TtsResult.AccessCode.NETWORK_ERROR -> {
                // 网络异常
                Toast.showFailureText(LarkContext.getApplication(), R.string.Doc_Doc_NetException)
            }
            code == TtsResult.AccessCode.FILE_NOT_EXISTS -> {
                // 文档不存在
                Toast.showFailureText(LarkContext.getApplication(), R.string.LarkCCM_Docs_ReadAloud_FailNoExist_Toast)
            }
            // Three different permission codes are folded into one branch, so they all show the
            // same no-view-permission message.
            code == TtsResult.AccessCode.NO_VIEW_PERMISSION
                    || code == TtsResult.AccessCode.NO_PREVIEW_PERMISSION
                    || code == TtsResult.AccessCode.NO_PERCEIVE_PERMISSION -> {
                // 无权限
                Toast.showFailureText(LarkContext.getApplication(), R.string.LarkCCM_Docs_ReadAloud_NoViewPerm_Toast)
            }
            // This generic permission code is matched separately from the three above and uses its
            // own no-access string.
            code == TtsResult.AccessCode.NO_PERMISSION_DEFAULT -> {
                Toast.showFailureText(LarkContext.getApplication(), R.string.LarkCCM_Docs_ReadAloud_FailNoAccess_Toast)
            }
        }
    }

    private const val TAG = "TtsErrorHandler"
}
