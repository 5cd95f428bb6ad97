/*
 * Receives an activity's result code and the Intent it returned, if any.
 */
package app.result

import android.content.Intent

/**
 * Desc: Activity返回结果监听器
 */
interface ActivityResultListener {
    fun onActivityResult(resultCode: Int, data: Intent?)
}
