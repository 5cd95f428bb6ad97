/*
 * Keeps an ordered, weakly held record of live activities from lifecycle callbacks once registered
 * with the Application: a start moves the activity to the end, a destroy removes it, and
 * `activities` reads the remaining entries in order.
 */
package com.ss.android.lark.multitask.task

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.LinkedHashSet

object ActivityTracker : Application.ActivityLifecycleCallbacks
{
	// Started activities, most recently started last; destroyed ones are removed
	private var startedActivities = LinkedHashSet<WeakReference<Activity>>()

	// Entries whose activity was garbage collected are skipped here but stay in the set until that
	// activity's destroy callback.
	val activities : List<Activity> get() = startedActivities.mapNotNull { it.get() }

	override fun onActivityCreated( activity: Activity, savedInstanceState: Bundle? )
	{
	}

	override fun onActivityStarted( activity: Activity )
	{
		// WeakReference compares by identity, so the existing entry must be removed first or the
		// activity would appear twice; this also moves a restarted activity last.
		startedActivities.removeAll { it.get() == activity }
		startedActivities += WeakReference( activity )
	}

	override fun onActivityResumed( activity: Activity )
	{
	}

	override fun onActivityStopped( activity: Activity )
	{
	}

	override fun onActivityDestroyed( activity: Activity )
	{
		startedActivities.removeAll { it.get() == activity }
	}

	override fun onActivitySaveInstanceState( activity: Activity, outState: Bundle )
	{
	}

	override fun onActivityPaused( activity: Activity )
	{
	}
}
