/*
 * ViewModel that downloads a wallpaper image on a shared fixed thread pool and publishes it as a
 * BitmapDrawable through originImageLiveData. Both the background task and updateBitmapWallpaper
 * use postValue, so values can come from any thread and observers receive them on the main thread.
 */
package app.wallpaper

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.larksuite.framework.thread.CoreThreadPool
import com.ss.android.lark.image.ImageLoader
import com.ss.android.lark.image.entity.PassThroughImage
import com.ss.android.lark.log.Log
import report.ErrorReporter

class WallpaperViewModel : ViewModel() {

    val originImageLiveData: MutableLiveData<BitmapDrawable> = MutableLiveData()

    companion object {
        private const val TAG = "WallpaperViewModel"
    }

    /**
     * 下载
     */
    fun downloadWallpaper(context: Context?, key: String, fsUnit: String) {
        // Returns at once. The task keeps a reference to this ViewModel until it finishes running.
        CoreThreadPool.getDefault().getFixedThreadPool().execute(WallpaperDownloadTask(key, fsUnit, context, this))
    }

    fun updateBitmapWallpaper(bitmapDrawable: BitmapDrawable?) {
        // A null drawable is ignored, so the last posted image stays in the LiveData.
        bitmapDrawable ?: return
        originImageLiveData.postValue(bitmapDrawable)
    }

    private class WallpaperDownloadTask(val key: String, val fsUnit: String, val context: Context?, val viewModel: WallpaperViewModel) : Runnable {
        override fun run() {
            val passThroughImage = PassThroughImage(key, fsUnit, null)
            try {
                // Integer.MIN_VALUE is passed for both dimensions. The drawable is built from the
                // result's absolutePath, and a null result posts nothing.
                val result = ImageLoader.with(context).load(passThroughImage).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                result?.apply {
                    viewModel.originImageLiveData.postValue(BitmapDrawable(absolutePath))
                }
            } catch (e: Exception) {
                val message = "load wallpaper occur exception ${e.message}"
                ErrorReporter.report("modules/biz/im/chat-core/", "WallpaperViewModel\$downloadWallpaper\$1", "32")
                Log.e(TAG, message)
            }
        }
    }
}
