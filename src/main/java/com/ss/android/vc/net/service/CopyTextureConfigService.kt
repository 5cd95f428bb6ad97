/*
 * Reads the renderer's settings object from the settings manager on every call and falls back
 * field by field. Each getter returns its field when it is set, and otherwise a fixed default: 20
 * EGL contexts, 15 fps, zero wait times and false for each flag. Nothing is cached, so a settings
 * change shows on the next call.
 */
package com.ss.android.vc.net.service

import com.google.gson.annotations.SerializedName
import com.ss.android.lark.appsetting.annotation.AppConfig
import com.ss.android.lark.appsetting.api.SettingManager

/**
 * The settings of the engine's renderer (texture copies, EGL contexts, surface teardown), each with
 * its default when the settings have none.
 */
object CopyTextureConfigService {
    /**
     * Gson fills these fields by their JSON names. A key absent from the settings JSON stays null,
     * and the getters below turn that into a default.
     */
    @AppConfig(key = "vc_copy_texture_config")
    class Config {
        @SerializedName("egl_context_upper_limit") val eglContextUpperLimit: Int? = null
        @SerializedName("copy_texture_max_fps") val copyTextureMaxFps: Int? = null
        @SerializedName("enable_egl_dispatcher") val enableEglDispatcher: Boolean? = null
        @SerializedName("sync_wait_destroy_surface") val syncWaitDestroySurface: Boolean? = null
        @SerializedName("pad_sync_wait_destroy_surface") val padSyncWaitDestroySurface: Boolean? = null
        @SerializedName("sync_wait_destroy_texture_surface") val syncWaitDestroyTextureSurface: Boolean? = null
        @SerializedName("sync_wait_time") val syncWaitTime: Int? = null
        @SerializedName("pad_sync_wait_time") val padSyncWaitTime: Int? = null
        @SerializedName("egl_make_current_try_catch") val eglMakeCurrentTryCatch: Boolean? = null
        @SerializedName("render_with_sync_lock") val renderWithSyncLock: Boolean? = null
        @SerializedName("without_lock_check_handler") val withoutLockCheckHandler: Boolean? = null
        @SerializedName("egl_context_create_fail_try_catch") val eglContextCreateFailTryCatch: Boolean? = null
        @SerializedName("clear_render_message_queue") val clearRenderMessageQueue: Boolean? = null
    }

    /**
     * This is a getter, so the manager is asked anew each time. When it returns null, every getter
     * gives its default.
     */
    private val config get() = SettingManager.getInstance().get(Config::class.java)

    /**
     * For example, a config of {"egl_context_upper_limit": 8} gives 8 here, while
     * copyTextureMaxFps still gives 15.
     */
    @JvmStatic fun eglContextUpperLimit(): Int = config?.eglContextUpperLimit ?: 20
    @JvmStatic fun copyTextureMaxFps(): Int = config?.copyTextureMaxFps ?: 15
    @JvmStatic fun enableEglDispatcher(): Boolean = config?.enableEglDispatcher ?: false
    @JvmStatic fun syncWaitDestroySurface(): Boolean = config?.syncWaitDestroySurface ?: false
    /**
     * The pad_ keys are separate from the plain ones and have their own defaults. An unset pad key
     * gives false or 0 even when the plain key is set.
     */
    @JvmStatic fun padSyncWaitDestroySurface(): Boolean = config?.padSyncWaitDestroySurface ?: false
    @JvmStatic fun syncWaitDestroyTextureSurface(): Boolean = config?.syncWaitDestroyTextureSurface ?: false
    @JvmStatic fun syncWaitTime(): Int = config?.syncWaitTime ?: 0
    @JvmStatic fun padSyncWaitTime(): Int = config?.padSyncWaitTime ?: 0
    @JvmStatic fun eglMakeCurrentTryCatch(): Boolean = config?.eglMakeCurrentTryCatch ?: false
    @JvmStatic fun renderWithSyncLock(): Boolean = config?.renderWithSyncLock ?: false
    @JvmStatic fun withoutLockCheckHandler(): Boolean = config?.withoutLockCheckHandler ?: false
    @JvmStatic fun eglContextCreateFailTryCatch(): Boolean = config?.eglContextCreateFailTryCatch ?: false
    @JvmStatic fun clearRenderMessageQueue(): Boolean = config?.clearRenderMessageQueue ?: false
}
