package com.ss.android.lark.guide.export

/**
 * Marks a provider of the guide keys that are synced with the server.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class GuideSyncKeyPlugin
