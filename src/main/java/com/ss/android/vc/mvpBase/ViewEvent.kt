package com.ss.android.vc.mvpBase

/**
 * An event of a module's view that its router hands on to the other modules: what happened, by name.
 */
class ViewEvent(val name: String)
