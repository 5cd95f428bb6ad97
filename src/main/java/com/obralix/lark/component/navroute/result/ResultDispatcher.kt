/*
 * Passes fragment results from a target fragment back to the fragment that asked, through the host
 * activity's supportFragmentManager. listenForResult builds a key from the caller's hashCode and
 * request code, stores it in the target's arguments, and registers a listener for that key on both
 * the fragment and the activity. The target later calls sendResult, which reads the key back, adds
 * the result code and posts the bundle on the activity's manager. The listener then calls the
 * caller's onActivityResult with the request code parsed from the key and clears the stored
 * result.
 */
package com.obralix.lark.component.navroute.result

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.clearFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.LifecycleOwner
import com.ss.android.lark.log.Log
import com.obralix.lark.component.navroute.NavRouter

private val TAG = NavRouter.makeTag("ResultDispatcher")

/**
 * Reads the request code from the key's last underscore segment: "Fragment_RequestCode_4821_7"
 * gives 7, and a suffix that is not an integer gives -1.
 */
private fun extractRequestCode(formatRequestKey: String): Int {
    return try {
        formatRequestKey.substringAfterLast("_").toInt()
    } catch (e: NumberFormatException) {
        -1
    }
}

private fun getRequestKey(targetFragment: Fragment): String? {
    // Null when the target has no arguments or was never given a key, in which case sendResult
    // sends nothing.
    return targetFragment.arguments?.getString("fragment_request_code")
}

private fun formatRequestKey(sourceFragment: Fragment, requestCode: Int): String {
    // The caller's hashCode is part of the key, so different caller instances that reuse a request
    // code get different keys.
    return "Fragment_RequestCode_${sourceFragment.hashCode()}_${requestCode}"
}

private fun setRequestKey(targetFragment: Fragment, formatRequestCode: String) {
    // An arguments bundle is created and attached only if the target has none, so existing
    // arguments are kept.
    val args = targetFragment.arguments ?: Bundle().also {
        targetFragment.arguments = it
    }
    args.putString("fragment_request_code", formatRequestCode)
}

/**
 * 支持Fragment和Activity
 */

/**
 * @param targetFragment 目标Fragment
 * @param requestCode 请求码
 */
fun Fragment.listenForResult(targetFragment: Fragment, requestCode: Int) {
    // record request key to fragment arguments
    setRequestKey(targetFragment, formatRequestKey(this, requestCode))

    // fragment start listen result
    val requestKey = formatRequestKey(this, requestCode)
    Log.i(TAG, "listen result, fragment:${this.javaClass.name} , requestCode=$requestCode, requestKey=$requestKey")
    // parentFragmentManager throws if the fragment is not yet attached. The manager is captured
    // here so that the fallback clear below still has one if the fragment has lost its own by the
    // time the result arrives.
    val manager = this.parentFragmentManager
    this.registerResultListener(requestKey) { requestKey, result ->
        val resultCode = result.getInt("fragment_result_code")
        Log.i(TAG, "received result，fragment:${this.javaClass.name} , requestCode=$resultCode, requestKey=$requestKey")
        // The result code is read from the entry that sendResult added, and the whole bundle
        // travels as the Intent's extras.
        onActivityResult(extractRequestCode(requestKey), resultCode, Intent().putExtras(result))
        try {
            clearFragmentResult(requestKey)
        } catch (e: Throwable) {
            manager.clearFragmentResult(requestKey)
        }
    }
}

private fun FragmentActivity.setResultToActivity(requestKey: String, bundle: Bundle) {
    Log.i(TAG, "set result to activity ${this.javaClass.name} , requestKey=$requestKey}")
    supportFragmentManager.setFragmentResult(requestKey, bundle)
}

fun Fragment.registerResultListener(
    requestKey: String, listener: (
        requestKey: String, result: Bundle
    ) -> Unit
) {
    // This registers on the fragment's parent manager first, so when activity is null the error is
    // thrown only after that registration is already in place.
    setFragmentResultListener(requestKey, listener)
    // The activity-level registration is the one that hears sendResult, because results are posted
    // on supportFragmentManager.
    this.activity?.listenResultOnActivity(requestKey, this, listener)
        ?: error("cannot setFragmentResultListener when fragment not ready, $this")
}

/**
 * set fragment result to activity
 */
fun Fragment.sendResult(hostActivity: FragmentActivity?, resultCode: Int, result: Bundle) {
    Log.i(TAG, "set result from fragment ${this.javaClass.name} resultCode=$resultCode}")
    // The result code is written into the caller's own bundle, and that same bundle is what the
    // listener receives.
    result.putInt("fragment_result_code", resultCode)
    val requestKey = getRequestKey(this)
    // When the key is null or empty, the result is dropped and no error is raised.
    if (!requestKey.isNullOrEmpty()) {
        deliverResult(hostActivity, requestKey, result)
    }
}

/**
 * @param hostActivity setResult时处在Activity中
 */
fun Fragment.deliverResult(hostActivity: FragmentActivity?, requestKey: String, result: Bundle) {
    Log.i(TAG, "set result from fragment ${this.javaClass.name} requestKey=$requestKey}")
    (this.activity ?: hostActivity ?: error("cannot setResult before fragment not ready $this")).setResultToActivity(requestKey, result)
}

/**
 * 监听Fragment请求结果
 */
fun FragmentActivity.listenResultOnActivity(
    requestKey: String,
    lifecycleOwner: LifecycleOwner,
    listener: (
        requestKey: String, result: Bundle
    ) -> Unit
) {
    Log.i(TAG, "listen result start, activity ${this.javaClass.name}, requestKey=$requestKey")

    // FragmentManager keeps one listener per key, so a second registration replaces the first.
    // Results are delivered once lifecycleOwner is STARTED, and the listener is removed when it is
    // DESTROYED.
    supportFragmentManager.setFragmentResultListener(requestKey, lifecycleOwner, FragmentResultListener(listener))
}
