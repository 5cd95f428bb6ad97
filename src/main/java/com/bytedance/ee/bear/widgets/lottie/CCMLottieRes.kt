package com.bytedance.ee.bear.widgets.lottie

/** A Lottie animation of the docs, by its asset's name. */
data class CCMLottieRes(val assetName: String)
