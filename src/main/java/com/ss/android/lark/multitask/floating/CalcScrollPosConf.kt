package com.ss.android.lark.multitask.floating

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ss.android.lark.appcontext.applifecycle.ActivityLifecycleListener

/** Activity callbacks that give each created activity's lifecycle the observer they make, if any. */
abstract class CalcScrollPosConf : ActivityLifecycleListener() {
    abstract fun onCreateLifecycleObserver(): LifecycleObserver?

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is LifecycleOwner) onCreateLifecycleObserver()?.let(activity.lifecycle::addObserver)
    }
}
