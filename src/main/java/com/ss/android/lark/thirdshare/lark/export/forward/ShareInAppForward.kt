package com.ss.android.lark.thirdshare.lark.export.forward

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ss.android.lark.thirdshare.base.export.ShareEntity
import java.io.File

/**
 * Sends a shared text or image to a chat of this app: it hands the entity to the app's own share
 * target, for the result under the given request code; nothing when the app has none.
 */
class ShareInAppForward {
    companion object {
        fun forwardText(context: Context, entity: ShareEntity, requestCode: Int) =
            start(context, Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, entity.text), requestCode)

        fun forwardImage(context: Context, entity: ShareEntity, requestCode: Int) =
            start(context, Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(entity.imagePath.orEmpty()))), requestCode)

        private fun start(context: Context, intent: Intent, requestCode: Int): Boolean {
            intent.setPackage(context.packageName)
            if (context.packageManager.resolveActivity(intent, 0) == null) return false
            if (context is Activity) context.startActivityForResult(intent, requestCode) else context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            return true
        }
    }
}
