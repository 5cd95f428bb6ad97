package com.bytedance.ee.bear.contract.route.parcelable

/** The wiki facts that a route to a wiki page carries. */
class WikiInfo
