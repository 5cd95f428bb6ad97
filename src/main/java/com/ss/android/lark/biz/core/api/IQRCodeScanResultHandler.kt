package com.ss.android.lark.biz.core.api

/**
 * A handler of what a QR code scan reads.
 */
interface IQRCodeScanResultHandler
