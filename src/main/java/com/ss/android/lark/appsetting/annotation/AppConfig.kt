package com.ss.android.lark.appsetting.annotation

/**
 * Names the settings key whose JSON value a settings bean is read from.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class AppConfig(val key: String)
