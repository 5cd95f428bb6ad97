package com.bytedance.ee.bear.middleground.comment.export.bean

/** A comment thread of a document. */
class CommentBean {
    class CommentDetail {
        class ExtraEntity {
            /** An image in a comment. */
            class CommentImageEntity
        }
    }
}

/** What the comment panel's bottom popup shows. */
class CommentBottomPopupData

/** Which comments the panel lists. */
class CommentFilterBean

/** What the comment input opens with. */
class CommentInputRequest

/** The comment that the document scrolled to. */
class ScrollCommentBean

/** A user that a comment mentions. */
class UserInfo

/** A request to the document's owner for access. */
class AskOwnerBean

/** Who may see a comment. */
class VisibilityBean

/** Which filters the panel offers. */
class FilterVisibility

/** How comments are translated. */
class TranslateConfig
