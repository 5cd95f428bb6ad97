package com.ss.android.encryption.upgrade.transfer.model

/**
 * Marks an Int as a status of the encryption upgrade's data transfer.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class UpdateStatus
