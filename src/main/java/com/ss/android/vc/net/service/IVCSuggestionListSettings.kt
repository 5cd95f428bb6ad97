package com.ss.android.vc.net.service

/**
 * The settings of the participant suggestion list.
 */
interface IVCSuggestionListSettings
