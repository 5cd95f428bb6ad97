package com.ss.android.vc.entity

/**
 * A text of the server given as an i18n key, with the parameters that fill it.
 */
class VcI18nKeyInfo
