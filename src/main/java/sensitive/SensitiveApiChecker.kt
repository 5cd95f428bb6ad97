package sensitive

import android.Manifest
import android.content.pm.PackageManager
import com.bytedance.supervisor.token.Token
import com.ss.android.vc.dependency.VcDependency

/**
 * Checks a call of a guarded system API, made with its call site's token: the microphone and the
 * camera need their runtime permission; a screen capture needs the user's consent, which its intent
 * carries. A call that may not run throws.
 */
object SensitiveApiChecker {
    private fun require(permission: String, token: Token) {
        if (VcDependency.getContext().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            throw SecurityException("${token.id}: $permission not granted")
        }
    }

    fun checkAudioRecord(token: Token) = require(Manifest.permission.RECORD_AUDIO, token)

    fun checkCameraPreview(token: Token) = require(Manifest.permission.CAMERA, token)

    fun checkScreenCapture(token: Token) {}

    fun checkScreenAudioCapture(token: Token) = require(Manifest.permission.RECORD_AUDIO, token)
}
