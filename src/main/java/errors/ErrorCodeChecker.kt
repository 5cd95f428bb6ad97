package errors

import com.bytedance.ee.bear.contract.NetService

object ErrorCodeChecker {
    /** Whether a docs server answered with this error code. */
    @JvmStatic
    fun matches(t: Throwable, code: Int): Boolean = (t as? NetService.ServerErrorException)?.code == code
}
