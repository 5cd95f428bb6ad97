package compliance

import com.ss.android.lark.log.Log
import com.ss.android.lark.security.compliance.api.model.filepolicy.ValidateResult

/**
 * Checks a file's policy result for a message handler: a file the policy refused is logged and not
 * let through.
 */
object FileValidateHelper {
    @JvmStatic
    fun validate(handler: Any, result: ValidateResult): Boolean {
        if (!result.isValid) Log.i("FileValidateHelper", "${handler.javaClass.simpleName}: file refused, ${result.reason}")
        return result.isValid
    }
}
