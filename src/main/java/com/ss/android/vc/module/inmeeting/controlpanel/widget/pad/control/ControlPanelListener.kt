package com.ss.android.vc.module.inmeeting.controlpanel.widget.pad.control

/**
 * Hears the pad's control panel.
 */
interface ControlPanelListener
