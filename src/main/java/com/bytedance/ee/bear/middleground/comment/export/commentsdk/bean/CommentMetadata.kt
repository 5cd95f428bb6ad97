package com.bytedance.ee.bear.middleground.comment.export.commentsdk.bean

/** What the comment panel keeps of one comment. */
class CommentMetadata
