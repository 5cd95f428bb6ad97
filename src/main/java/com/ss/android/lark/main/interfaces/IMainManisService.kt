package com.ss.android.lark.main.interfaces

/**
 * The main module's service in other processes.
 */
interface IMainManisService
