package com.ss.android.lark.forwardv3.messageforward

/**
 * Marks an int that tells where a single message is forwarded from.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class SingleSource
