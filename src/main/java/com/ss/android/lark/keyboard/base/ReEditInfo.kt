package com.ss.android.lark.keyboard.base

/** A recalled message put back in the input to edit again. */
class ReEditInfo
