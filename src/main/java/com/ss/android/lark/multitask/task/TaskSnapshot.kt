package com.ss.android.lark.multitask.task

import android.os.Bundle

/** What the floating window keeps of a task: its identifier, its title and its saved state. */
data class TaskSnapshot(val identifier: String, val title: String, val state: Bundle = Bundle())
