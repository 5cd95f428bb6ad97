package com.ss.android.lark.feed.app.refactor.controller

/** The states of the feed's status machine. */
enum class State { IDLE_STATUS, LOADING_STATUS, DESTROYED_STATUS }
