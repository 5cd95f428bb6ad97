package com.ss.android.lark.maintab.export

/**
 * Marks a TabAppSpec that the app registers as a main tab.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class MainTabRegister
