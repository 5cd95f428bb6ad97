package com.bytedance.ee.bear

/** A document's meta information, as a report carries it. */
class DocMetaInfo
