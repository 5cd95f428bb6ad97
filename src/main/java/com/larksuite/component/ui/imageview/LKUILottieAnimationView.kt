package com.larksuite.component.ui.imageview

import android.content.Context
import com.airbnb.lottie.LottieAnimationView

/**
 * The app's Lottie animation view.
 */
class LKUILottieAnimationView(context: Context) : LottieAnimationView(context)
