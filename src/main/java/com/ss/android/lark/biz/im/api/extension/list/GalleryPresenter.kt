package com.ss.android.lark.biz.im.api.extension.list

/**
 * An extension registered into the main message list, found by its class.
 */
interface GalleryPresenter<VO>
