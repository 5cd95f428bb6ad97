package com.bytedance.ee.bear.middleground.comment.export

/** Decides, before the comment panel acts, whether a host takes an action over. */
interface CommentInterceptor

/** An action of the comment panel that its host handles. */
class Action

/** Sends what the comment panel's input holds. */
interface CommentSender

/** What the user may do with a document's comments. */
class Permission

/** Tells whether a user owns the commented document. */
interface OwnerChecker

/** Where the comment panel scrolls a comment to. */
class CalcScrollPosConf

/** The meeting that a document is shared in, when it is. */
class VcInfo

/** The comment panel's settings. */
interface CommentSettings
