/*
 * Builds the https link of a file's preview from one app setting and the model's meta.
 */
package com.bytedance.ee.bear.drive.loader.download.platform.abs

import android.net.Uri
import com.bytedance.ee.bear.appsetting.AppSetting
import previewmodel.PreviewFileModel

/** The URL of a file's preview, on the docs API domain of the settings. */
object PreviewUrlHelper {
    /**
     * The authority is the docs_api_domain setting, empty when it is unset. The file id becomes an
     * encoded path segment after drive/preview, and preview type, version and mount point are
     * added as query parameters.
     */
    @JvmStatic
    fun getPreviewUrl(model: PreviewFileModel): String = Uri.Builder().scheme("https")
        .authority(AppSetting.getInstance().getValue("docs_api_domain", "") as String)
        .appendEncodedPath("drive/preview").appendPath(model.meta.fileId)
        .appendQueryParameter("preview_type", model.previewType.toString())
        .appendQueryParameter("version", model.meta.version)
        .appendQueryParameter("mount_point", model.meta.mountPoint)
        .build().toString()
}
