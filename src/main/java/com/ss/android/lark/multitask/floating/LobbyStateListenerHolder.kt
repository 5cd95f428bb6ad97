package com.ss.android.lark.multitask.floating

/** Holds the floating manager's place as the task manager's lobby listener. */
internal class LobbyStateListenerHolder
