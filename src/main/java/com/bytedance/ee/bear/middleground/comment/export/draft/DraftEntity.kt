package com.bytedance.ee.bear.middleground.comment.export.draft

/** A comment not sent yet. */
class DraftEntity
