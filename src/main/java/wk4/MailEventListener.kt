package wk4

/** The account-setting change listener, under the name that the free-bind page uses. */
typealias MailEventListener = watcher.CommentSender
