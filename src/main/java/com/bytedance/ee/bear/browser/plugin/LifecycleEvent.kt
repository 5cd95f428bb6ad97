package com.bytedance.ee.bear.browser.plugin

import androidx.lifecycle.Lifecycle

/** A lifecycle event of a plugin's host, as its plugins hear it. */
class LifecycleEvent(val event: Lifecycle.Event)
