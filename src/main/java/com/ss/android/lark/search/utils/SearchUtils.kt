package com.ss.android.lark.search.utils

/**
 * Search's text helpers.
 */
class SearchUtils
