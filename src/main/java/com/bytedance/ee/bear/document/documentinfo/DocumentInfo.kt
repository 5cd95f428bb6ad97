package com.bytedance.ee.bear.document.documentinfo

/** The attributes of an open document. */
class DocumentInfo
