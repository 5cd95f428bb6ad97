package com.ss.android.lark.multitask.task

import android.content.Intent

/** A page the user has put aside as a task: its identifier, its title, and the intent that opens it again. */
class Task(val identifier: String, val title: String, val intent: Intent)
