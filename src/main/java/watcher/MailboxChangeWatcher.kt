package watcher

/** The account-setting change listener, under the name that the OAuth login page uses. */
typealias MailboxChangeWatcher = CommentSender
