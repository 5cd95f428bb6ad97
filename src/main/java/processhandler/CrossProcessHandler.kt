package processhandler

import com.ss.android.lark.openplatform.common.entity.CrossProcessDataEntity

/**
 * Answers the cross-process calls of its [getType].
 */
interface CrossProcessHandler {
    fun handle(params: CrossProcessDataEntity): CrossProcessDataEntity?

    fun getType(): String
}
