package com.ss.android.lark.biz.core.api

import android.os.Bundle

/**
 * What comes with a URL to open: the extras of the request that opens it.
 */
class UrlParams(val extras: Bundle?)
