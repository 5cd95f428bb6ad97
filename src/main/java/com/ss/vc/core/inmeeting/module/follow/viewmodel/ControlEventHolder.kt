package com.ss.vc.core.inmeeting.module.follow.viewmodel

/**
 * What a follow view model hands its model to be called back through.
 */
interface ControlEventHolder
